/*
 * Opens a table by sending its number, its name, the user's ID and password, the guest count and a
 * type. All six are strings. The ResultBean reaches the listener only when vertifyResult accepts
 * it.
 */
package com.solvomex.model

import com.solvomex.activity.bean.ResultBean
import com.bralario.retrofit.BaseDataResultListener

class OpenATableModel(dataResultListener: BaseDataResultListener<ResultBean>):BaseModel<ResultBean>(dataResultListener){

    fun openATable(strTableNo:String,strTableNameKT:String,strUserID:String,strUserPWD:String,strConsumerNumS:String,type:String){
        val onSuccessCallback = object : OnSuccessCallback<ResultBean>(){
            override fun invoke(t: ResultBean) {
                // The check uses Result with ErrorInfo as its message. When it fails, this
                // callback sets nothing on the listener.
                if(vertifyResult(t.Result,t.ErrorInfo)) {
                    dataResultListener.let {
                        it.queryStatus = "QUERYSTATUSSUCCESS"
                        it.resultData = t
                    }
                }
            }

        }

        // The six values go by position in this order, so any new parameter must keep the existing
        // slots in place.
        getServerData(arrayOf(strTableNo,strTableNameKT,strUserID,strUserPWD,strConsumerNumS,type), "openATable",onSuccessCallback)
    }
}
