/*
 * Queries which authorities a given user holds. The reply is logged before and after the check,
 * and it reaches the listener only when vertifyResult accepts it.
 */
package com.solvomex.model

import com.solvomex.activity.bean.QueryAuthorizeBean
import com.solvomex.sys.utils.LogUtils
import com.bralario.retrofit.BaseDataResultListener

class QueryAuthorizeModel(dataResultListener: BaseDataResultListener<QueryAuthorizeBean>):BaseModel<QueryAuthorizeBean>(dataResultListener){

    fun queryAuthority(authorizeUser:String){
        val onsuccessCallback = object : OnSuccessCallback<QueryAuthorizeBean>(){
            override fun invoke(t: QueryAuthorizeBean) {
                // Logging before the check records the raw IsResult and Message even for replies
                // that vertifyResult goes on to reject.
                LogUtils.d("queryauthorize","before:${t.IsResult}--${t.Message}")
                // This model checks IsResult rather than Result, and a null Message is replaced by
                // "" before the call.
                if(vertifyResult(t.IsResult,t.Message?:"")) {
                    LogUtils.d("queryauthorize","after:${t.IsResult}--${t.Message}")
                    dataResultListener.let {
                        it.queryStatus = "QUERYSTATUSSUCCESS"
                        it.resultData = t
                    }
                }
            }

        }

        getServerData(arrayOf(authorizeUser), "queryAuthority",onsuccessCallback)
    }
}
