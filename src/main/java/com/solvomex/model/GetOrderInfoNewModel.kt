/*
 * Requests new order info for a table and member card, together with a discount flag, user name
 * and consume details. The NewOrderBean is reported only after vertifyResult approves it.
 */
package com.solvomex.model

import com.solvomex.activity.bean.NewOrderBean
import com.bralario.retrofit.BaseDataResultListener

class GetOrderInfoNewModel(dataResultListener: BaseDataResultListener<NewOrderBean>) :
    BaseModel<NewOrderBean>(dataResultListener) {
    fun getOrderInfoNew(
        strTableNo: String,
        strMemberCardNo: String,
        bNotDiscountFlag: String,
        strUserName: String,
        strConsumeDetails: String
    ) {

        val callback: OnSuccessCallback<NewOrderBean> = object : OnSuccessCallback<NewOrderBean>() {
            override fun invoke(t: NewOrderBean) {

                if (vertifyResult(t.IsResult, t.Message)) {
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener.setResultData(t)
                }
            }
        }
        // The five values go out by position in this order, so reordering either the parameters or
        // the array changes what each argument means. bNotDiscountFlag is sent as a String.
        getServerData(
            arrayOf(
                strTableNo,
                strMemberCardNo,
                bNotDiscountFlag,
                strUserName,
                strConsumeDetails
            ), "getOrderInfoNew", callback
        )
    }
}
