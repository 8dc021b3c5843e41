/*
 * Shows a dialog that lets the user pick the image source, gallery or camera, and reports the pick
 * through onSelectImageFromType as a boolean. Clicking either row does not close the dialog, so
 * closing it is left to the caller.
 */
package com.weldalia.tualisongcan.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.StyleRes
import com.solvomex.R
import com.solvomex.sys.utils.DensityUtils

class SelectImageFromDialog : Dialog, View.OnClickListener {

    constructor(context: Context) : this(context, R.style.normal_dialog_theme) {}

    constructor(context: Context, @StyleRes themeResId: Int) : super(context, themeResId) {
        setContentView(R.layout.layout_dialog_select_image_from)
        DensityUtils.setDialogWidowWidth(window, context)
        findViewById<LinearLayout>(R.id.ll_gallery).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_camera).setOnClickListener(this)
    }

    var onSelectImageFromType: OnSelectImageFromType? = null

    interface OnSelectImageFromType {
        fun selectType(isFromCamera: Boolean)// true is camera ,false is gallery
    }

    /**
     * Gallery passes false and camera passes true; a click with no listener set does nothing.
     */
    override fun onClick(v: View?) {
        if (v == findViewById<LinearLayout>(R.id.ll_gallery)) {
            onSelectImageFromType?.selectType(false)
        } else if (v == findViewById<LinearLayout>(R.id.ll_camera)) {
            onSelectImageFromType?.selectType(true)
        }
    }
}
