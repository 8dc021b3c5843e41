/*
 * Sends a mobile checkout for a table. The payment method, print-bill flag, credentials and table
 * number are passed in a fixed order. The listener is updated only when vertifyResult accepts the
 * reply.
 */
package com.solvomex.model

import com.solvomex.activity.bean.ResultBean
import com.bralario.retrofit.BaseDataResultListener

class MobileCasherModel(dataResultListener: BaseDataResultListener<ResultBean>):BaseModel<ResultBean>(dataResultListener){

    fun startMobileCashier(payMethod:String,strPrintPayBill:String,strUser:String,strPassword:String,tableNo:String){
        val onSuccessCallback=object :OnSuccessCallback<ResultBean>(){
            override fun invoke(t: ResultBean) {
                // The reply's ErrorInfo, not a Message field, is the text handed to vertifyResult
                // together with Result.
                if(vertifyResult(t.Result,t.ErrorInfo)) {
                    dataResultListener.let {
                        it.queryStatus = "QUERYSTATUSSUCCESS"
                        it.resultData = t
                    }
                }
            }

        }

        // The five arguments are positional, so swapping for example strUser and strPassword would
        // send each value in the other's slot.
        getServerData(arrayOf(payMethod,strPrintPayBill,strUser,strPassword,tableNo), "startMobileCashier",onSuccessCallback)
    }
}
