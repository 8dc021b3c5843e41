/*
 * Stores app settings, login details and a cached JSON data string in the default MMKV instance,
 * each under its own fixed key. Every getter and setter goes straight to MMKV with no in-memory
 * copy, so a write shows up on the next read. String getters fall back to an empty string when
 * nothing is stored, and Boolean getters fall back to false. The login bean and dataInfo are kept
 * as Gson JSON and turned back into objects on read.
 */
package com.solvomex.sys.utils

import android.text.TextUtils
import com.solvomex.activity.bean.DataInfoBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV

object SaveUtils {

    // Ip地址
    var IP: String
        get() = MMKV.defaultMMKV().getString("MMKV_IP_KEY", "") ?: ""
        set(ip) {
            MMKV.defaultMMKV().putString("MMKV_IP_KEY", ip)
        }

    var menuVersion: String
        get() = MMKV.defaultMMKV().getString("MenuVersion", "") ?: ""
        set(menu_version) {
            MMKV.defaultMMKV().putString("MenuVersion", menu_version)
        }

    /**
     * dataInfoBean parses this text, so it must hold DataInfoBean JSON or stay empty; a non-JSON
     * value makes that parse throw.
     */
    var dataInfo: String
        get() = MMKV.defaultMMKV().getString("MMKV_KEY_DATA_INFO", "") ?: ""
        set(dataInfo) {
            MMKV.defaultMMKV().putString("MMKV_KEY_DATA_INFO", dataInfo)
        }

    /**
     * Parsed again from the stored dataInfo JSON on every read, so changes made to the returned
     * object are not saved back. Before any dataInfo is saved, an empty DataInfoBean is returned.
     */
    val dataInfoBean: DataInfoBean
        get() = Gson().fromJson<DataInfoBean>(dataInfo, object : TypeToken<DataInfoBean>() {}.type) ?: DataInfoBean()

    // 保存账号密码
    var isSaveAccount: Boolean
        get() = MMKV.defaultMMKV().getBoolean("MMKV_IS_SAVEACCOUNT", false)
        set(isSave) {
            MMKV.defaultMMKV().putBoolean("MMKV_IS_SAVEACCOUNT", isSave)
        }

    // 自动登录
    var isAutoLogin: Boolean
        get() = MMKV.defaultMMKV().getBoolean("MMKV_IS_AUTO_LOGIN", false)
        set(isAuto) {
            MMKV.defaultMMKV().putBoolean("MMKV_IS_AUTO_LOGIN", isAuto)
        }

    // 账号
    var account: String
        get() = MMKV.defaultMMKV().getString("MMKV_ACCOUNT", "") ?: ""
        set(account) {
            MMKV.defaultMMKV().putString("MMKV_ACCOUNT", account)
        }

    // 密码
    var password: String
        get() = MMKV.defaultMMKV().getString("MMKV_PASSWORD", "") ?: ""
        set(pass) {
            MMKV.defaultMMKV().putString("MMKV_PASSWORD", pass)
        }

    // 清除挂单客人号码
    fun clearHangUpCustomnums() {
        // Writes an empty string instead of removing the key; nothing in this object reads it
        // back.
        MMKV.defaultMMKV().putString("MMKV_HANGUP_CUSTOMER_NUMBER", "")
    }

    /**
     * Only the saved login bean is dropped; account, password and the auto-login flag stay stored.
     */
    fun clearLoginStatus() {
        releaseLoginBean()
    }

    fun setLoginBean(loginBean: com.solvomex.activity.bean.LoginBean) {
        LogUtils.d("setloginBean" + loginBean.UserID)
        // The whole bean is stored as one JSON string and replaces any earlier one.
        MMKV.defaultMMKV().putString("KEY_LOGIN_BEAN", Gson().toJson(loginBean))
    }

    fun releaseLoginBean() {
        MMKV.defaultMMKV().putString("KEY_LOGIN_BEAN", "")
    }

    fun getLoginBean(): com.solvomex.activity.bean.LoginBean? {
        var loginBean: com.solvomex.activity.bean.LoginBean? = null
        val loginJson = MMKV.defaultMMKV().getString("KEY_LOGIN_BEAN", "")
        // A missing key and the empty value left by releaseLoginBean both skip parsing, so the
        // result is null.
        if (!TextUtils.isEmpty(loginJson)) {
            loginBean = Gson().fromJson(loginJson, com.solvomex.activity.bean.LoginBean::class.java)
        }
        return loginBean
    }

    // 是否接收授权提醒
    fun setIsReceiveAuthorizationRequest(isReceiveAuthorizationRequest: Boolean) {
        MMKV.defaultMMKV().putBoolean("KEY_PUT_IS_RECEIVE_AUTHORIZATION_REQUEST", isReceiveAuthorizationRequest)
    }

    fun getIsReceiveAuthorizationRequest(): Boolean {
        // Returns false until the setter has been called at least once.
        return MMKV.defaultMMKV().getBoolean("KEY_PUT_IS_RECEIVE_AUTHORIZATION_REQUEST", false)
    }
}
