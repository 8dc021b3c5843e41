/*
 * Queries the account of one table by its number. The SelectAccountTableBean reaches the listener
 * only when vertifyResult accepts the reply.
 */
package com.solvomex.model

import com.solvomex.activity.bean.SelectAccountTableBean
import com.bralario.retrofit.BaseDataResultListener

class QueryTableAccountModel(dataResultListener: BaseDataResultListener<SelectAccountTableBean>):BaseModel<SelectAccountTableBean>(dataResultListener){

    fun queryTableAccount(strTableNo:String){
        val onSuccessCallback = object : OnSuccessCallback<SelectAccountTableBean>(){
            override fun invoke(t: SelectAccountTableBean) {
                // This reply carries its message in StrInfo, and that is what is handed to
                // vertifyResult with Result.
                if(vertifyResult(t.Result,t.StrInfo)) {
                    dataResultListener.let {
                        it.queryStatus = "QUERYSTATUSSUCCESS"
                        it.resultData = t
                    }
                }
            }

        }

        getServerData(arrayOf(strTableNo), "queryTableAccount",onSuccessCallback)
    }
}
