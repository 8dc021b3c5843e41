/*
 * Refunds an entire table. It sends the table number, the user's ID and password, and a reason.
 * The ResultBean is stored only when vertifyResult accepts it.
 */
package com.solvomex.model

import com.solvomex.activity.bean.ResultBean
import com.bralario.retrofit.BaseDataResultListener

class RefundWholeTableModel(dataResultListener: BaseDataResultListener<ResultBean>) : BaseModel<ResultBean>(dataResultListener) {
    fun refundWholeTable(strTableNo: String,strUserID: String,strUserPWD: String,strReason: String) {
        val onSuccessCallback = object : OnSuccessCallback<ResultBean>() {
            override fun invoke(t: ResultBean) {
                // When this check fails, neither a status nor data is set here.
                if(vertifyResult(t.Result,t.ErrorInfo)) {
                    dataResultListener.let {
                        it.queryStatus = "QUERYSTATUSSUCCESS"
                        it.resultData = t
                    }
                }
            }

        }

        // The four values are positional, with the reason last.
        getServerData(arrayOf(strTableNo,strUserID,strUserPWD,strReason), "refundWholeTable",onSuccessCallback)
    }
}
