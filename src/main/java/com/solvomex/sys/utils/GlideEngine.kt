package com.solvomex.sys.utils

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bralario.util.ImageViewUtils
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.widget.longimage.ImageSource
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

/**
 * PictureSelector's image loader. It decodes with ImageViewUtils (plain BitmapFactory) rather than
 * Glide; the name is the one the callers use.
 */
object GlideEngine : ImageEngine {

    private const val THUMB_SIDE = 240

    fun createGlideEngine(): GlideEngine = this

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        ImageViewUtils.showImage(context, imageView, url, 0, 0)
    }

    /** A long picture goes into the long-image view when the preview shows that one instead. */
    override fun loadImage(context: Context, url: String, imageView: ImageView,
                           longImageView: SubsamplingScaleImageView?, callback: OnImageCompleteCallback?) {
        callback?.onShowLoading()
        ImageViewUtils.load(context, url, ImageViewUtils.screenSide(context)) { bitmap ->
            callback?.onHideLoading()
            if (bitmap != null) {
                if (longImageView != null && longImageView.visibility == View.VISIBLE) {
                    longImageView.setImage(ImageSource.cachedBitmap(bitmap))
                } else {
                    imageView.setImageBitmap(bitmap)
                }
            }
        }
    }

    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) =
        ImageViewUtils.showImage(context, imageView, url, 0, 0, THUMB_SIDE)

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) =
        ImageViewUtils.showImage(context, imageView, url, 0, 0, THUMB_SIDE)
}
