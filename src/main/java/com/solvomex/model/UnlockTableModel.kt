/*
 * Sends a request to unlock a table, given its table number and account number, and passes the
 * UnlockTableResultBean to the listener when vertifyResult accepts it.
 */
package com.solvomex.model

import com.solvomex.activity.bean.UnlockTableResultBean
import com.bralario.retrofit.BaseDataResultListener

class UnlockTableModel(dataResultListener: BaseDataResultListener<UnlockTableResultBean>) : BaseModel<UnlockTableResultBean>(dataResultListener) {


    /**
     * 解锁客位（台桌）
     */
    fun unlockTable(strTableNo: String, strAccountNo: String) {
        // The table number comes before the account number, and this order must stay the same.
        getServerData(arrayOf(
                strTableNo, strAccountNo),
                "unlockTable", object : OnSuccessCallback<UnlockTableResultBean>() { override fun invoke(t: UnlockTableResultBean) {
            // This bean's IsResult and Data fill the two vertifyResult slots that ResultBean
            // models fill with Result and ErrorInfo.
            if (vertifyResult(t.IsResult, t.Data)) {
                dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                dataResultListener.resultData = t
            }
        }})
    }
}
