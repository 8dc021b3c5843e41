/*
 * Looks up a food card coupon by strOrgNo and strTicketNo. They are passed in that order as the
 * two positional arguments of getFoodCardCoupon.
 */
package com.solvomex.model

import com.solvomex.activity.bean.FoodCardBean
import com.bralario.retrofit.BaseDataResultListener

class GetFoodCardCouponModel(dataResultListener: BaseDataResultListener<FoodCardBean>) :
    BaseModel<FoodCardBean>(dataResultListener) {

    fun getFoodCardCoupon(strOrgNo: String, strTicketNo: String) {

        val callback: OnSuccessCallback<FoodCardBean> = object : OnSuccessCallback<FoodCardBean>() {
            override fun invoke(t: FoodCardBean) {


                // Success is reported only when vertifyResult returns true. Otherwise this
                // callback sets neither a status nor any data.
                if (vertifyResult(t.IsResult, t.Message)) {
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener.setResultData(t)
                }
            }
        }
        getServerData(arrayOf(strOrgNo, strTicketNo), "getFoodCardCoupon", callback)
    }
}
