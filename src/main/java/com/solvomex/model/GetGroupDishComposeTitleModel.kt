package com.solvomex.model

import com.solvomex.activity.bean.CompositeBean
import com.bralario.retrofit.BaseDataResultListener

class GetGroupDishComposeTitleModel(dataResultListener: BaseDataResultListener<ArrayList<CompositeBean>>) :
    BaseModel<ArrayList<CompositeBean>>(dataResultListener) {

    fun getGroupDishComposeTitle(){

        val callback: OnSuccessCallback<ArrayList<CompositeBean>> =
            object : OnSuccessCallback<ArrayList<CompositeBean>>() {
                // No result flag is checked; any delivered list, including an empty one, is
                // reported as success.
                override fun invoke(t: ArrayList<CompositeBean>) {

                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener.setResultData(t)
                }
            }
        // A one-element array is sent even though this method takes no input.
        getServerData(arrayOf("NO_PARAMS"), "getGroupDishComposeTitle", callback)
    }
}
