/*
 * Queries sold-out dishes using a single dish-info string. An empty reply list becomes
 * QUERYSTATUSEMPTY, and any other list is stored as a success.
 */
package com.solvomex.model

import com.solvomex.activity.bean.SoldOutBean
import com.bralario.retrofit.BaseDataResultListener

class QuerySaleOutModel(dataResultListener: BaseDataResultListener<List<SoldOutBean>>) : BaseModel<List<SoldOutBean>>(dataResultListener) {
    fun querySaleOut(strDishInfo: String) {
        val onSuccessCallback = object : OnSuccessCallback<List<SoldOutBean>>() {
            override fun invoke(t: List<SoldOutBean>) {
                // With zero items only the status is set and resultData is left as it was. For
                // example, a list of 3 items sets both the success status and the data.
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

        getServerData(arrayOf(strDishInfo), "querySaleOut",onSuccessCallback)
    }
}
