/*
 * Sends a QR-code payment request under the operation name "startAliWechatQrcodePay" through
 * BaseModel.getServerData, and passes a ResultBean that vertifyResult accepts to the listener.
 */
package com.solvomex.model

import com.solvomex.activity.bean.ResultBean
import com.bralario.retrofit.BaseDataResultListener

class StartAliWechatQrcodePayModel(dataResultListener: BaseDataResultListener<ResultBean>) : BaseModel<ResultBean>(dataResultListener) {


    /**
     * 支付宝/微信扫码支付
     */
    fun startAliWechatQrcodePay(PayNum: String, FromPay: String, VerificationCode: String, TableNo: String, UserInfo: String, Moeny: String) {
        // The six arguments go in this fixed order, so each value's position is what identifies
        // it; swapping two same-typed strings would still compile.
        getServerData(arrayOf(
                PayNum, FromPay, VerificationCode, TableNo, UserInfo, Moeny),
                "startAliWechatQrcodePay", object : OnSuccessCallback<ResultBean>() { override fun invoke(t: ResultBean) {
            // The status and bean are set only when vertifyResult accepts Result and ErrorInfo;
            // when it returns false, this callback sets nothing on the listener.
            if (vertifyResult(t.Result, t.ErrorInfo)) {
                dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                dataResultListener.resultData = t
            }
        }})
    }


}
