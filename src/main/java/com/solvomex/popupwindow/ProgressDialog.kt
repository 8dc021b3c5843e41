/*
 * Shows a progress dialog that cannot be dismissed by the user and whose text is set once from the
 * constructor.
 */
package com.solvomex.popupwindow

import android.app.Dialog
import android.content.Context
import android.widget.TextView

import com.solvomex.R

/**
 * themeResId is passed straight to Dialog, and progressmessage is used only during construction.
 */
class ProgressDialog(context: Context, themeResId: Int, progressmessage: String)
    : Dialog(context, themeResId) {
    // TextView
    private val tv_progress: TextView

    init {

        // 设置当前布局
        setContentView(R.layout.progressdialog_layout)

        setCancelable(false)// 按返回键不关闭对话框
        setCanceledOnTouchOutside(false)//点击外部区域不关闭对话框
        // 初始化
        tv_progress = findViewById(R.id.tv_progress)
        tv_progress.text = progressmessage// 设置当前进度描述


    }
}
