/*
 * Shows a message in a dialog 300 dp wide, with a close button that dismisses it. The message is
 * stored at construction and written to the view in onCreate on the first show, so later changes
 * to message do not appear.
 */
package com.solvomex.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.solvomex.R
import com.solvomex.sys.utils.DensityUtils

class NormalWarningDialog(context: Context, message: String) : AlertDialog(context, R.style.NormalDialogTheme) {

    var message = ""

    init {
        this.message = message
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_normal_warning_dialog)
        if (window != null) {
            window!!.setLayout(DensityUtils.dp2px(context, 300f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        findViewById<TextView>(R.id.tv_close)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
        (findViewById<TextView>(R.id.tv_message))!!.text = message
    }
}
