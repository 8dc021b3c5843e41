package com.solvomex.sys.utils

import android.content.Context
import androidx.annotation.StringRes

/**
 * Goes through T.showShort, so it shares its rule that a toast right after another is dropped.
 * Nothing is shown without a context or a message.
 */
object ToastUtils {

    fun showToast(context: Context?, message: String?) {
        if (context == null || message.isNullOrEmpty()) return
        T.showShort(context, message)
    }

    fun showToast(context: Context, @StringRes id: Int) = showToast(context, context.getString(id))
}
