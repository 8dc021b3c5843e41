package com.solvomex.sys.utils

import com.solvomex.R
import com.tencent.mmkv.MMKV

object Common {

    /**
     * 版本检查服务的地址，以"/"结尾；取设置MMKV_TDL_URL_KEY，未设置时取R.string.tdl_url
     */
    fun getTDLURL(): String =
        MMKV.defaultMMKV().getString("MMKV_TDL_URL_KEY", null) ?: StringUtils.getString(R.string.tdl_url)
}
