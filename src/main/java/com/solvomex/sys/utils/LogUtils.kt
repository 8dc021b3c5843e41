/*
 * Thin forwards to android.util.Log; the one-argument d logs under the shared TAG.
 */
package com.solvomex.sys.utils

import android.util.Log

object LogUtils {
    private const val TAG = "solvomex"

    fun d(msg: String) = d(TAG, msg)

    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
