/*
 * Shows a fixed-width dialog with the new version's notes and two buttons, and passes each button
 * press to a listener that the caller sets. The constructor stores the force-update flag and the
 * version bean. onCreate runs on the first show and fills the views from them, so changing these
 * fields later does not refresh the text.
 */
package com.solvomex.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.solvomex.R
import com.solvomex.activity.bean.SelectVersionBean
import com.solvomex.sys.utils.DensityUtils
import com.solvomex.sys.utils.StringUtils
import com.wl.orderwaiterkotlin.utils.StringUtilsKotlin

class AppVersionDialog(contexts: Context, isForceUpdate: Boolean, selectVersionBean: SelectVersionBean) : AlertDialog(contexts, R.style.FinalsDialogs), View.OnClickListener {
    /**
     * Starts as false and is then overwritten by the init block, because initializers and init
     * blocks run in declaration order.
     */
    var isForceUpdate = false
    var selectVersionBean: SelectVersionBean
    var onAppVersionDialogClickListener: OnAppVersionDialogClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.modify_pople_appversion)
        if (window != null) {
            window!!.setLayout(DensityUtils.dp2px(context, 300f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // A tap outside the dialog does not close it.
        setCanceledOnTouchOutside(false)
        findViewById<View>(R.id.tv_sure)!!.setOnClickListener(this)
        findViewById<View>(R.id.tv_cancel)!!.setOnClickListener(this)
        (findViewById<View>(R.id.tv_update_content) as TextView).text = selectVersionBean.NewInfo
        // With a forced update, the cancel button offers to quit without updating; what actually
        // happens is up to the listener.
        if (isForceUpdate) {
            (findViewById<View>(R.id.tv_cancel) as TextView).text = StringUtils.getString(R.string.string_not_update_and_quit)
        } else {
            (findViewById<View>(R.id.tv_cancel) as TextView).text = StringUtils.getString(R.string.string_next_time)
        }
        (findViewById<View>(R.id.tv_version_name) as TextView).text = StringUtils.getString(R.string.string_version_code) + StringUtilsKotlin.stripHtml(selectVersionBean.VersionInfo).trim()
    }

    /**
     * Only forwards the press. The dialog does not dismiss itself, and with no listener set a
     * press does nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_cancel -> if (onAppVersionDialogClickListener != null) {
                onAppVersionDialogClickListener!!.clickClickCancel()
            }
            R.id.tv_sure -> if (onAppVersionDialogClickListener != null) {
                onAppVersionDialogClickListener!!.clickDetermine()
            }
        }
    }

    interface OnAppVersionDialogClickListener {
        fun clickClickCancel()
        fun clickDetermine()
    }

    init {
        this.isForceUpdate = isForceUpdate
        this.selectVersionBean = selectVersionBean
    }
}
