/*
 * Full-screen viewer for one image. The URL passed under the extra TRANS_IMAGE_BIG is loaded into
 * a ScaleImageView with placeholder and error drawables, and the close button leaves the screen.
 */
package com.solvomex.activity

import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import com.solvomex.R
import com.solvomex.view.ScaleImageView
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.ImageViewUtils

//用于放大图片和高清图片的查看
class BigImageActivity : KotlinBaseActivity() {
    var imageUrl: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_big_image)
        imageUrl = intent.getStringExtra("TRANS_IMAGE_BIG")
        val imageView = findViewById<ScaleImageView>(R.id.siv_img)
        ImageViewUtils.showImage(
            this, imageView, imageUrl, R.drawable.picture_image_placeholder,
            R.drawable.icon_error_image
        )
      findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            // finishAfterTransition exists from API 21 and lets a shared-element return animation
            // play. Older versions simply finish.
            if (Build.VERSION.SDK_INT >= 21) {
                finishAfterTransition()
            } else {
                finish()
            }
        }
    }
}
