/*
 * Asks the server to print the order for one table number. The reply reaches the listener only
 * when vertifyResult accepts its Result and ErrorInfo.
 */
package com.solvomex.model

import com.solvomex.activity.bean.ResultBean
import com.bralario.retrofit.BaseDataResultListener

class PrintOrderModel(dataResultListener: BaseDataResultListener<ResultBean>) : BaseModel<ResultBean>(dataResultListener) {
    fun startPrintOrder(strTableNo: String) {
        val onsuccessCallback = object : OnSuccessCallback<ResultBean>() {
            override fun invoke(t: ResultBean) {
                // A rejected reply produces no success status and no resultData from this
                // callback.
                if(vertifyResult(t.Result,t.ErrorInfo)) {
                    dataResultListener.let {
                        it.queryStatus = "QUERYSTATUSSUCCESS"
                        it.resultData = t
                    }
                }
            }

        }

        // The Kotlin method is startPrintOrder, and the same string "startPrintOrder" is the
        // remote method name.
        getServerData(arrayOf(strTableNo), "startPrintOrder", onsuccessCallback)
    }
}
