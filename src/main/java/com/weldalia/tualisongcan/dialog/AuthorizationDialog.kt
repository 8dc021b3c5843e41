/*
 * Shows a non-cancellable dialog asking the user to grant a named permission to a named user, with
 * deny and allow buttons. Each button first calls its matching method on onClickNormalMsgListener,
 * if one was set, and then dismisses the dialog. The listener is read only at click time, so it
 * can be assigned after construction.
 */
package com.weldalia.tualisongcan.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.solvomex.R
import com.solvomex.sys.utils.DensityUtils
import com.solvomex.sys.utils.StringUtils

/**
 * 如果需要得到权限之后再进行敏感操作，那么可以使用这个对话框
 */
class AuthorizationDialog : CantCancelDialog {
    var onClickNormalMsgListener: OnClickNormalMsgListener? = null

    constructor(context: Context, userName: String, permission: String) : this(
        context,
        R.style.normal_dialog_theme,
        userName,
        permission
    )

    constructor(context: Context, themeResId: Int, userName: String, permission: String) : super(context, themeResId) {
        setContentView(R.layout.layout_dialog_authorization)
        DensityUtils.setDialogWidowWidth(window, context)

        // The title is built as [userName], then the localized request text, then [permission] and
        // an exclamation mark.
        findViewById<TextView>(R.id.tv_authorization_title).setText(
            "[${userName}]" + StringUtils.getString(R.string.string_require_these_permission) + "[${permission}]!"
        )
        findViewById<TextView>(R.id.tv_deny).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (onClickNormalMsgListener != null) {
                    onClickNormalMsgListener!!.clickDeny()
                }
                this@AuthorizationDialog.dismiss()
            }
        })

        findViewById<TextView>(R.id.tv_allow).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (onClickNormalMsgListener != null) {
                    onClickNormalMsgListener!!.clickSure()
                }
                this@AuthorizationDialog.dismiss()
            }
        })

    }

    interface OnClickNormalMsgListener {
        fun clickDeny()
        fun clickSure()
    }
}
