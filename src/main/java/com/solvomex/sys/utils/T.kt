/*
 * Shows a centered short toast and drops calls that come too soon after the last one shown.
 */
package com.solvomex.sys.utils

import android.content.Context
import android.view.Gravity
import android.widget.Toast

class T {
    companion object {
        var toast: Toast? = null
        var isShow = true

        var lastClickTime: Long = 0

        /**
         * 短时间显示Toast
         *
         * @param context 上下文
         * @param message 提示内容
         */
        fun showShort(context: Context, message: CharSequence) {
            val time = System.currentTimeMillis()
            // 两次提示间隔过短时不显示
            if (time - lastClickTime < AppConstants.TOAST_DOUBLE_TIME_LIMIT * 2) {
                return
            }
            lastClickTime = time
            if (isShow) {
                toast = Toast.makeText(context, message, Toast.LENGTH_SHORT)
            }
            toast?.setGravity(Gravity.CENTER, 0, 0)
            toast?.show()
        }
    }
}
