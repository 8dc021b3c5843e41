/*
 * Confirms paying part of a bill from member balance, points and coupons, and passes the accepted
 * reply to the listener as a MemberBalanceConfirmResultBean.
 */
package com.solvomex.model

import com.solvomex.activity.bean.MemberBalanceConfirmResultBean
import com.bralario.retrofit.BaseDataResultListener

class ConfirmBalanceIntegralCouponModel(dataResultListener: BaseDataResultListener<MemberBalanceConfirmResultBean>) :
        BaseModel<MemberBalanceConfirmResultBean>(dataResultListener) {

    /**
     * 确认余额 积分 卡券支付
     * strNotEndPrice           账单未折扣前金额
     * strBalancePay            余额支付
     * integralPay              积分支付
     * strCouponObj             卡券支付
     */
    fun confirmBalanceIntegralCoupon(strNotEndPrice: String, strBalancePay: String, integralPay: String, strCouponObj: String) {
        val methodName = "confirmBalanceIntegralCoupon"
        // All four amounts travel as strings in this fixed order, and strCouponObj is forwarded as
        // given, with no parsing here.
        val params: Array<String> = arrayOf(strNotEndPrice, strBalancePay, integralPay, strCouponObj)
        val success = object : OnSuccessCallback<MemberBalanceConfirmResultBean>() {
            override fun invoke(infoBean: MemberBalanceConfirmResultBean) {
                // Unlike the ResultBean models, this bean is checked through IsResult and Message;
                // only an accepted reply sets the success status and data.
                if (vertifyResult(infoBean.IsResult, infoBean.Message)) {
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener.setResultData(infoBean)
                }
            }
        }
        getServerData(params, methodName, success)
    }
}
