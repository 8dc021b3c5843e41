package com.solvomex.sys.utils

object AppConstants {
    // 网络超时（秒）
    const val TIMEOUT = 30
    // 两次Toast的最短间隔（毫秒）
    const val TOAST_DOUBLE_TIME_LIMIT = 1000
    const val ACTION_SCREEN_QRCODE = "com.solvomex.ACTION_SCREEN_QRCODE"
    const val TRANS_QRCODE = "TRANS_QRCODE"
    const val RETURN_BACK_GIFT_DISH_AUTHORITY_TRUE = "1"
    const val HIDE_LOADING_STATUS_MSG = "HIDE_LOADING_STATUS_MSG"
}
