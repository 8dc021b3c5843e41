/*
 * Sends a request to refund a dish, with everything packed into one string argument. The
 * ResultBean is stored on the listener only when vertifyResult accepts Result and ErrorInfo.
 */
package com.solvomex.model

import com.solvomex.activity.bean.ResultBean
import com.bralario.retrofit.BaseDataResultListener

class RefundDishModel(dataResultListener: BaseDataResultListener<ResultBean>) :
        BaseModel<ResultBean>(dataResultListener) {

    fun refundDish(strObject: String) {
        val onSuccessCallback = object : OnSuccessCallback<ResultBean>() {
            override fun invoke(t: ResultBean) {
                // A rejected refund leaves the listener untouched by this callback.
                if (vertifyResult(t.Result, t.ErrorInfo)) {
                    dataResultListener.let {
                        it.queryStatus = "QUERYSTATUSSUCCESS"
                        it.resultData = t
                    }
                }
            }

        }

        getServerData(arrayOf(strObject), "refundDish", onSuccessCallback)
    }
}
