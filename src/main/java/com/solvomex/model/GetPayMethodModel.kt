/*
 * Fetches the list of pay methods with no caller input and passes it to the listener as a success
 * without any result check.
 */
package com.solvomex.model

import com.solvomex.activity.bean.PayMethodBean
import com.bralario.retrofit.BaseDataResultListener

class GetPayMethodModel(dataResultListener: BaseDataResultListener<List<PayMethodBean>>) :
    BaseModel<List<PayMethodBean>>(dataResultListener) {
    fun getPayMethod() {

        val callback: OnSuccessCallback<List<PayMethodBean>> =
            object : OnSuccessCallback<List<PayMethodBean>>() {
                override fun invoke(t: List<PayMethodBean>) {
                    // An empty list is still reported as QUERYSTATUSSUCCESS.
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener.setResultData(t)
                }
            }
        getServerData(arrayOf("NO_PARAMS"), "getPayMethod", callback)

    }
}
