/*
 * Fetches the status of all tables with no real parameters. Every list the success callback
 * receives, including an empty one, is stored on the listener as a successful result.
 */
package com.solvomex.model

import com.solvomex.activity.bean.TablesInfoBean
import com.bralario.retrofit.BaseDataResultListener

class GetTableStatusInfoModel(dataResultListener: BaseDataResultListener<List<TablesInfoBean>>) :
        BaseModel<List<TablesInfoBean>>(dataResultListener) {

    fun getTableInfo() {
        val onSuccessCallback = object : OnSuccessCallback<List<TablesInfoBean>>() {
            // There is no size check here, so an empty table list still counts as
            // QUERYSTATUSSUCCESS, unlike the "QUERYSTATUSEMPTY" handling in the preserve and
            // sold-out queries.
            override fun invoke(t: List<TablesInfoBean>) {
                dataResultListener.let {
                    it.queryStatus = "QUERYSTATUSSUCCESS"
                    it.resultData = t
                }
            }
        }
        //无参数接口，传一个占位值
        getServerData(arrayOf("NO_PARAMS"), "getTableInfo", onSuccessCallback)
    }
}
