/*
 * Starts a QR code payment by logging the request and then forwarding all six strings, in order,
 * to a StartAliWechatQrcodePayModel assigned as baseModel.
 */
package com.solvomex.viewmodel

import com.solvomex.activity.bean.ResultBean
import com.solvomex.model.StartAliWechatQrcodePayModel
import com.solvomex.sys.utils.LogUtils

/**
 * 启动阿里微信的扫码支付
 */
class StartAliWechatQrcodePayViewModel : BaseViewModel<ResultBean>() {

    var startAliWechatQrcodePayModel = StartAliWechatQrcodePayModel(this)

    init {
        baseModel = startAliWechatQrcodePayModel
    }

    fun startAliWechatQrcodePay(PayNum: String, FromPay: String, VerificationCode: String, TableNo: String, UserInfo: String, Moeny: String) {
        // payment code and user credentials are masked in the log
        LogUtils.d("aliwechat--PayNum:$PayNum--FromPay:$FromPay--VerificationCode:***--TableNo:$TableNo--UserInfo:***--Moeny:$Moeny")
        // The log line is written before this model call, so it appears even if the payment call
        // throws.
        startAliWechatQrcodePayModel.startAliWechatQrcodePay(PayNum, FromPay, VerificationCode, TableNo, UserInfo, Moeny)
    }

}
