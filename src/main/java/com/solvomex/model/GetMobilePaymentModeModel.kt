/*
 * Requests the mobile payment mode for one payment name and forwards the ResultBean when the
 * inherited result check passes.
 */
package com.solvomex.model

import com.solvomex.activity.bean.ResultBean
import com.bralario.retrofit.BaseDataResultListener

class GetMobilePaymentModeModel(dataResultListener: BaseDataResultListener<ResultBean>) :
    BaseModel<ResultBean>(dataResultListener) {

    fun getMobilePaymentMode(mobilePayName: String) {

        val callback: OnSuccessCallback<ResultBean> = object : OnSuccessCallback<ResultBean>() {
            override fun invoke(t: ResultBean) {

                // ResultBean carries its flag and text as Result and ErrorInfo, so these are what
                // vertifyResult receives in place of IsResult and Message.
                if (vertifyResult(t.Result, t.ErrorInfo)) {
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener.setResultData(t)
                }
            }
        }
        getServerData(arrayOf(mobilePayName), "getMobilePaymentMode", callback)
    }
}
