/*
 * Base dialog that ignores the back key and touches outside its window, so by default it closes
 * only through an explicit dismiss.
 */
package com.weldalia.tualisongcan.dialog

import android.app.Dialog
import android.content.Context
import com.solvomex.R

/**
 *  手动取消才能关闭对话框的对话框
 */

open class CantCancelDialog : Dialog {

    constructor(context: Context) : this(context, R.style.normal_dialog_theme)
    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }
}
