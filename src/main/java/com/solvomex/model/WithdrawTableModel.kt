/*
 * Sends the table number, user ID and password to getServerData under the call name
 * "withDrawTable". When the returned ResultBean passes vertifyResult, it marks the shared
 * dataResultListener with a success queryStatus and stores the bean on it as resultData.
 */
package com.solvomex.model

import com.solvomex.activity.bean.ResultBean
import com.bralario.retrofit.BaseDataResultListener

/**
 * remarks: 模型类,用于处理withDrawTable的数据交付
 * @param dataResultListener 数据结果监听
 */
class WithdrawTableModel(dataResultListener: BaseDataResultListener<ResultBean>) :
    BaseModel<ResultBean>(dataResultListener) {

    fun withDrawTable(strTableNo: String, strUserID: String, strUserPWD: String) {
        val mCallback = object : OnSuccessCallback<ResultBean>() {
            override fun invoke(t: ResultBean) {
                if (vertifyResult(t.Result, t.ErrorInfo)) {
                    dataResultListener.queryStatus = "QUERYSTATUSSUCCESS"
                    dataResultListener.resultData = t
                }
            }
        }
        // The array is positional, so reordering the three strings changes which value the
        // "withDrawTable" call receives in each slot.
        getServerData(
            arrayOf(strTableNo, strUserID, strUserPWD),
            "withDrawTable", mCallback
        )
    }
}
