/*
 * Submits the shopping-cart order with five string arguments. Every ResultBean that comes back is
 * stored on the listener as a success.
 */
package com.solvomex.model

import com.solvomex.activity.bean.ResultBean
import com.bralario.retrofit.BaseDataResultListener

class ShopcartOrderModel(dataResultListener: BaseDataResultListener<ResultBean>) :
        BaseModel<ResultBean>(dataResultListener) {
    fun shopcartOrder(strObject: String, hasDialogME: String, strDeviceType: String, timeStr: String, preCodeKeyID: String) {
        val onSuccessCallback = object : OnSuccessCallback<ResultBean>() {
            // Like givingFood, this callback never checks Result, so a refused order is still
            // reported as QUERYSTATUSSUCCESS.
            override fun invoke(t: ResultBean) {
                dataResultListener.let {
                    it.queryStatus = "QUERYSTATUSSUCCESS"
                    it.resultData = t
                }
            }

        }

        // The argument order matches givingFood's four values, with preCodeKeyID added as the
        // fifth.
        getServerData(arrayOf(strObject, hasDialogME, strDeviceType, timeStr, preCodeKeyID), "shopcartOrder", onSuccessCallback)
    }
}
