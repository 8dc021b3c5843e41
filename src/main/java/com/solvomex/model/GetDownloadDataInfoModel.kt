/*
 * Sends a getDownloadDataInfo request with no caller input and hands the returned DataInfoBean
 * straight to the listener as a success, with no result flag checked.
 */
package com.solvomex.model

import com.solvomex.activity.bean.DataInfoBean
import com.bralario.retrofit.BaseDataResultListener

class GetDownloadDataInfoModel(dataResultListener: BaseDataResultListener<DataInfoBean>) : BaseModel<DataInfoBean>(dataResultListener) {
        
    fun getDownloadDataInfo(){
        
        val callback: OnSuccessCallback<DataInfoBean> = object: OnSuccessCallback<DataInfoBean>(){
            override fun invoke(t: DataInfoBean) {

                // The status is set before the data, as in most models here.
                dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                dataResultListener.setResultData(t)

            }
        }
        getServerData(arrayOf("NO_PARAMS"), "getDownloadDataInfo", callback)
    }
}
