/*
 * Yes/no dialog asking whether to print an order. Each button reports its choice to
 * onClickIsPrintOrder, if set, and then dismisses. It extends plain Dialog rather than
 * CantCancelDialog, so the back key can close it without calling the listener.
 */
package com.weldalia.tualisongcan.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.solvomex.R
import com.solvomex.sys.utils.DensityUtils

class IsPrintOrderDialog : Dialog {
    var onClickIsPrintOrder: OnClickIsPrintOrder? = null

    constructor(context: Context) : this(context, R.style.normal_dialog_theme)
    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        setContentView(R.layout.layout_dialog_is_print_order)
        DensityUtils.setDialogWidowWidth(window, context)

        findViewById<TextView>(R.id.tv_no).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (onClickIsPrintOrder != null) {
                    onClickIsPrintOrder!!.selectIsPrint(false)
                }
                this@IsPrintOrderDialog.dismiss()
            }
        })

        findViewById<TextView>(R.id.tv_yes).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (onClickIsPrintOrder != null) {
                    onClickIsPrintOrder!!.selectIsPrint(true)
                }
                this@IsPrintOrderDialog.dismiss()
            }
        })

    }

    /**
     * selectIsPrint receives false from the no button and true from the yes button.
     */
    interface OnClickIsPrintOrder {
        fun selectIsPrint(isPrint: Boolean)
    }
}
