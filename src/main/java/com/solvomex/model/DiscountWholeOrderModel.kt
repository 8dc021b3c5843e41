/*
 * Applies one discount to a whole bill. discountWholeOrder sends eleven positional strings: rate,
 * discounted amount, type, reason, approving employee, password, totals and bill identifiers. Only
 * the password is changed first, through RSAUtils. An accepted reply carries the recalculated
 * NewOrderBean to the listener, and the callback supplies a fallback error text when the reply has
 * no Message.
 */
package com.solvomex.model

import android.text.TextUtils
import com.solvomex.R
import com.solvomex.activity.bean.NewOrderBean
import com.solvomex.sys.utils.RSAUtils
import com.solvomex.sys.utils.StringUtils
import com.bralario.retrofit.BaseDataResultListener

/**
 * Description : 整单打折
 */
class DiscountWholeOrderModel(dataResultListener: BaseDataResultListener<NewOrderBean>) : BaseModel<NewOrderBean>(dataResultListener) {

    /**
     * 整单折扣
     *strDiscountRate        整单折扣率
     * strAfterDiscountPrice  折后金额
     * strDiscountType        折扣类型
     * strAllDisCountReason   整单打折原因
     * strUserID              折扣员工
     * strPassword            折扣员工密码（RSA 加密后发送）
     * strAllConsumeMoney     消费总金额
     * strMemberCardNo        会员卡号
     * strTableNo             台号
     * strAccountNo           账单号
     * strConsumeDetails      修改后的消费详情
     */
    fun discountWholeOrder(strDiscountRate: String, strAfterDiscountPrice: String, strDiscountType: String
                           , strAllDisCountReason: String, strUserID: String, strPassword: String, strAllConsumeMoney: String
                           , strMemberCardNo: String, strTableNo: String, strAccountNo: String, strConsumeDetails: String) {
        val methodName = "discountWholeOrder"
        // The values follow the KDoc order; only the sixth value, the password, is converted, and
        // the rest are sent as given.
        val params: Array<String> = arrayOf(strDiscountRate, strAfterDiscountPrice, strDiscountType, strAllDisCountReason, strUserID, RSAUtils.getStringToRSAString(strPassword), strAllConsumeMoney, strMemberCardNo, strTableNo, strAccountNo, strConsumeDetails)
        val success = object : OnSuccessCallback<NewOrderBean>() {
            override fun invoke(iInfoBean: NewOrderBean) {
                // TextUtils.isEmpty is true for null or "", so an absent Message is replaced by
                // the string_normal_net_error resource before vertifyResult sees it. That lookup
                // runs even when the reply is accepted.
                if (vertifyResult(iInfoBean.IsResult, if (TextUtils.isEmpty(iInfoBean.Message)) StringUtils.getString(R.string.string_normal_net_error) else iInfoBean.Message)) {
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener.setResultData(iInfoBean)
                }
            }
        }
        getServerData(params, methodName, success)
    }
}
