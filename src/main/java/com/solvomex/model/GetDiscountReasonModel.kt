/*
 * Fetches the discount reasons for one discount type. discountType is the only positional
 * parameter, and an accepted DiscountReasonBean is forwarded to the listener.
 */
package com.solvomex.model

import com.solvomex.activity.bean.DiscountReasonBean
import com.bralario.retrofit.BaseDataResultListener

/**
 * Description : 获取折扣原因 [discountType] 折扣类型
 */
class GetDiscountReasonModel(dataResultListener: BaseDataResultListener<DiscountReasonBean>) :
        BaseModel<DiscountReasonBean>(dataResultListener) {

    fun getDiscountReason(discountType: String) {
        val methodName = "getDiscountReason"
        val params: Array<String> = arrayOf(discountType)
        val success = object : OnSuccessCallback<DiscountReasonBean>() {
            override fun invoke(infoBean: DiscountReasonBean) {
                // The listener gets a status and data only when vertifyResult accepts IsResult and
                // Message; a rejected reply leaves both unset here.
                if (vertifyResult(infoBean.IsResult, infoBean.Message)) {
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener.setResultData(infoBean)
                }
            }
        }
        getServerData(params, methodName, success)
    }
}
