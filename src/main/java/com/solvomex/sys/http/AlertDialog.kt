package com.solvomex.sys.http

import android.app.Dialog
import android.content.Context
import androidx.annotation.StyleRes
import com.solvomex.R

/**
 * The loading indicator shown while a request runs: a spinner with "加载中…". Neither back nor an
 * outside touch closes it, so whoever shows it dismisses it.
 */
class AlertDialog(context: Context, @StyleRes themeResId: Int) : Dialog(context, themeResId) {

    init {
        setContentView(R.layout.layout_alert_dialog_loading)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }
}
