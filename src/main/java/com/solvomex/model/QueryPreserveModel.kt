/*
 * Looks up preserved orders by mobile number. An empty list is reported as QUERYSTATUSEMPTY, and a
 * non-empty list as a successful result.
 */
package com.solvomex.model

import com.solvomex.activity.bean.SelectPreserveBean
import com.bralario.retrofit.BaseDataResultListener

class QueryPreserveModel(dataResultListener: BaseDataResultListener<List<SelectPreserveBean>>):BaseModel<List<SelectPreserveBean>>(dataResultListener){

    fun getPreserveOrder(strMobile:String){
        val onsuccessCallback=object :OnSuccessCallback<List<SelectPreserveBean>>(){
            override fun invoke(t: List<SelectPreserveBean>) {
                // On an empty list only queryStatus changes and resultData is not assigned, so the
                // listener keeps any earlier data. Callers should check the status first.
                if (t.size == 0) {
                    dataResultListener.queryStatus= "QUERYSTATUSEMPTY"
                }else {
                    dataResultListener.let {
                        it.queryStatus = "QUERYSTATUSSUCCESS"
                        it.resultData = t
                    }
                }
            }
        }
        // The remote method name is "queryPreserveOrder", not getPreserveOrder.
        getServerData(arrayOf(strMobile), "queryPreserveOrder",onsuccessCallback)
    }
}
