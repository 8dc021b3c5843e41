/*
 * Sends the table number, user ID and password to getServerData under the call name "urgeTable".
 * When the returned ResultBean passes vertifyResult, it sets the shared dataResultListener's
 * queryStatus to a success value and stores the bean as its resultData.
 */
package com.solvomex.model

import com.solvomex.activity.bean.ResultBean
import com.bralario.retrofit.BaseDataResultListener

/**
 * remarks: 模型类,用于处理urgeTable的数据交付
 * @param dataResultListener 数据结果监听
 */
class UrgeTableModel(dataResultListener: BaseDataResultListener<ResultBean>) :
    BaseModel<ResultBean>(dataResultListener) {

    fun urgeTable(strTableNo: String, strUserID: String, strUserPWD: String) {
        val mCallback = object : OnSuccessCallback<ResultBean>() {
            override fun invoke(t: ResultBean) {
                // If vertifyResult rejects Result and ErrorInfo, this callback leaves the
                // listener's status and data as they were.
                if (vertifyResult(t.Result, t.ErrorInfo)) {
                    dataResultListener.queryStatus = "QUERYSTATUSSUCCESS"
                    dataResultListener.resultData = t
                }
            }
        }
        getServerData(
            arrayOf(strTableNo, strUserID, strUserPWD),
            "urgeTable", mCallback
        )
    }
}
