/*
 * Non-cancellable message dialog that shows the given text with a sure button and an optional
 * cancel button. Sure calls clickSure on onClickNormalMsgListener when one is set and then
 * dismisses; cancel only dismisses, with no callback. The listener is read at click time.
 */
package com.weldalia.tualisongcan.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.solvomex.R
import com.solvomex.sys.utils.DensityUtils

class NormalMsgDialog : CantCancelDialog {
    var onClickNormalMsgListener: OnClickNormalMsgListener? = null

    constructor(context: Context, messageContent: String, isShowCancel: Boolean) : this(
        context,
        R.style.normal_dialog_theme,
        messageContent,
        isShowCancel
    )

    constructor(context: Context, themeResId: Int, messageContent: String, isShowCancel: Boolean) : super(context, themeResId) {
        setContentView(R.layout.layout_dialog_normal_message)
        DensityUtils.setDialogWidowWidth(window, context)

        findViewById<TextView>(R.id.tv_message).setText(messageContent)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@NormalMsgDialog.dismiss()
            }
        })

        // With isShowCancel false the cancel button is GONE, leaving sure as the only button that
        // closes the dialog, since the base class blocks back and outside touches.
        findViewById<TextView>(R.id.tv_cancel).visibility = if (isShowCancel) {
            View.VISIBLE
        } else {
            View.GONE
        }


        findViewById<TextView>(R.id.tv_sure).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (onClickNormalMsgListener != null) {
                    onClickNormalMsgListener!!.clickSure()
                }
                this@NormalMsgDialog.dismiss()
            }
        })

    }

    /**
     * Has only clickSure; a press on cancel is not reported.
     */
    interface OnClickNormalMsgListener {
        fun clickSure()
    }
}
