/*
 * Requests moving from one table number to another with a waiter's ID and password, then passes an
 * accepted ResultBean to the listener; the request is built the same way as the other models, as a
 * method name, a positional array and a success callback handed to getServerData.
 */
package com.solvomex.model

import com.solvomex.activity.bean.ResultBean
import com.bralario.retrofit.BaseDataResultListener

class ChangeTableModel(dataResultListener: BaseDataResultListener<ResultBean>) : BaseModel<ResultBean>(dataResultListener) {

    /**
     * 调台
     * strBefTableNo        调整前台号
     * strAftTableNo        调整后台号
     * strUserID            服务员编号
     * strUserPWD            服务员密码
     */
    fun changeTable(strBefTableNo: String, strAftTableNo: String, strUserID: String, strUserPWD: String) {
        val methodName = "changeTable"
        // The values are positional: table before the change, table after it, user ID, then
        // password.
        val params: Array<String> = arrayOf(strBefTableNo, strAftTableNo, strUserID, strUserPWD)
        val success = object : OnSuccessCallback<ResultBean>() {
            override fun invoke(infoBean: ResultBean) {
                // The listener is updated only when vertifyResult accepts Result and ErrorInfo.
                if (vertifyResult(infoBean.Result, infoBean.ErrorInfo)) {
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener.setResultData(infoBean)
                }
            }
        }
        getServerData(params, methodName, success)
    }
}
