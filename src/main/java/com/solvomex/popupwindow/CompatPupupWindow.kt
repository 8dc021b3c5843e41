package com.solvomex.popupwindow

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.widget.PopupWindow

/**
 *@remarks 7.0适配
 */
open class CompatPupupWindow(context: Context) : PopupWindow(context) {
    override fun showAsDropDown(anchor: View) {
        var visiableRect: Rect? = null
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            visiableRect = Rect()
            anchor.getGlobalVisibleRect(visiableRect)
            // On Android 7.0 (N) and later, the height is set to the screen height below the
            // anchor's visible bottom before the window is shown there.
            height = anchor.resources.displayMetrics.heightPixels - visiableRect.bottom
        }
        super.showAsDropDown(anchor)
    }
}
