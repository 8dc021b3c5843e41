/*
 * Settles a table's bill for the mobile cashier with a single "startMobileCashierNew" call. The
 * method turns its thirteen inputs into an ordered string array, sending the cashier password and
 * member card number through RSAUtils first. The success callback publishes the ResultBean only
 * when vertifyResult accepts it.
 */
package com.solvomex.model

import com.solvomex.activity.bean.ResultBean
import com.solvomex.sys.utils.RSAUtils
import com.bralario.retrofit.BaseDataResultListener

/**
 * 移动收银结账
 */
class StartMobileCashierNewModel(dataResultListener: BaseDataResultListener<ResultBean>) : BaseModel<ResultBean>(dataResultListener) {


    /**
     * strPassword and strMemberCardNo are the only inputs passed through
     * RSAUtils.getStringToRSAString; the other strings go out unchanged.
     */
    fun startMobileCashierNew(strUser: String, strPassword: String, tableNo: String, payMethod: String, strPrintPayBill: String, strMemberCardNo: String, bNotDiscountFlag: Boolean, bNotIntegralFlag: Boolean, strAllDiscount: String, strAllDisCountReason: String, consumeDetails: String, strMskObj: String, strMemberCzCouponObj: String) {
        // The array order is the request's contract: thirteen positions, where the two Boolean
        // flags become "true" or "false" through toString, so a false discount flag is sent as
        // "false".
        getServerData(arrayOf(
                strUser,                                                       //收银员工号
                RSAUtils.getStringToRSAString(strPassword),          //密码收银员密钥
                tableNo,
                payMethod,
                strPrintPayBill,
                RSAUtils.getStringToRSAString(strMemberCardNo),                //会员卡号（RSA加密）
                bNotDiscountFlag.toString(),                                         //指示是否禁用折扣，true/false,true为禁 用折扣
                bNotIntegralFlag.toString(),                                          //指示是否禁用积分，true/false,true为禁 用积分
                strAllDiscount,
                strAllDisCountReason,
                consumeDetails,
                strMskObj,
                strMemberCzCouponObj),
                "startMobileCashierNew", object : OnSuccessCallback<ResultBean>() { override fun invoke(t: ResultBean) {
            // The listener gets the status and the bean only when vertifyResult accepts Result and
            // ErrorInfo; otherwise nothing is set in this callback.
            if (vertifyResult(t.Result, t.ErrorInfo)) {
                dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                dataResultListener.resultData = t
            }
        }})
    }
}
