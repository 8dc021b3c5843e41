package com.solvomex.sys.utils

import android.util.Base64
import java.io.File
import java.io.IOException

object Base64Util {

    /** The file's bytes as one line of Base64; "" when the file cannot be read. */
    fun imageToBase64(path: String): String =
        try {
            Base64.encodeToString(File(path).readBytes(), Base64.NO_WRAP)
        } catch (e: IOException) {
            LogUtils.e("Base64Util", "cannot read $path: $e")
            ""
        }
}
