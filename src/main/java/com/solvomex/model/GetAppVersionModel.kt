/*
 * Looks up the current app version for a platform and member card number and hands the
 * SelectVersionBean to the listener without any result check.
 */
package com.solvomex.model

import com.solvomex.activity.bean.SelectVersionBean
import com.bralario.retrofit.BaseDataResultListener

class GetAppVersionModel(dataResultListener: BaseDataResultListener<SelectVersionBean>) : BaseModel<SelectVersionBean>(dataResultListener) {

    //获取软件更新版本
    fun getAppVersion(strPlatform: String, strMemberCardNo: String) {
        val methodName = "getAppVersion"
        val params: Array<String> = arrayOf(strPlatform, strMemberCardNo)
        val success = object : OnSuccessCallback<SelectVersionBean>() {
            override fun invoke(iInfoBean: SelectVersionBean) {
                dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                dataResultListener.setResultData(iInfoBean)
            }
        }
        // This model uses getTdlServerData rather than getServerData, which every other model here
        // calls.
        getTdlServerData(params, methodName, success)
    }
}
