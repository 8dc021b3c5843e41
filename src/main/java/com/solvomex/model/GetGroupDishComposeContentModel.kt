/*
 * Fetches the composed contents of one group dish from the server and reports the outcome through
 * the listener given at construction.
 */
package com.solvomex.model

import com.solvomex.activity.bean.CompositeBean
import com.bralario.retrofit.BaseDataResultListener

class GetGroupDishComposeContentModel(dataResultListener: BaseDataResultListener<ArrayList<CompositeBean>>) : BaseModel<ArrayList<CompositeBean>>(dataResultListener) {
    public fun getGroupDishComposeContent(groupDishID : String) {
        val onSuccessCallback: OnSuccessCallback<ArrayList<CompositeBean>> = object : OnSuccessCallback<ArrayList<CompositeBean>>() { override fun invoke(it: ArrayList<CompositeBean>) {
            // An empty list sets only the empty status and hands no data to the listener.
            if (it.size == 0) {
                dataResultListener.setQueryStatus("QUERYSTATUSEMPTY")
            } else {
                dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                dataResultListener.setResultData(it)
            }
        }}
        // The ID is sent as the sole argument under this remote method name, together with the
        // callback above.
        getServerData(arrayOf(groupDishID),"getGroupDishComposeContent", onSuccessCallback)
    }
}
