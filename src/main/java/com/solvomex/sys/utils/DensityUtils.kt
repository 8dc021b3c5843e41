package com.solvomex.sys.utils

import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup
import android.view.Window

object DensityUtils {

    fun dp2px(context: Context, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    /** Dialog windows take 80% of the screen width and wrap their content's height. */
    fun setDialogWidowWidth(window: Window?, context: Context) {
        window?.setLayout((ScreenUtils.getScreenWidth(context) * 0.8f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
