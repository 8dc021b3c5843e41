/*
 * Sends an urge-dish request for a table under the operation name "urgeDish" and publishes the
 * ResultBean only when vertifyResult accepts it.
 */
package com.solvomex.model

import com.solvomex.activity.bean.ResultBean
import com.bralario.retrofit.BaseDataResultListener

/**
 * 催菜
 */
class UrgeDishModel(dataResultListener: BaseDataResultListener<ResultBean>) : BaseModel<ResultBean>(dataResultListener) {

    /**
     * 客位催菜
     *
     * @parm:strTableNo 客位号
     */

    fun urgeDish(strTableNo: String, strDishInfoes: String, strUserID: String, strUserPWD: String) {
        // The user's password goes out here as given, without the RSAUtils step that the cashier
        // checkout applies to its password.
        getServerData(arrayOf(
                strTableNo, strDishInfoes, strUserID, strUserPWD),
                "urgeDish", object : OnSuccessCallback<ResultBean>() { override fun invoke(t: ResultBean) {
            // When vertifyResult rejects Result and ErrorInfo, no success status or data is set in
            // this callback.
            if (vertifyResult(t.Result, t.ErrorInfo)) {
                dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                dataResultListener.resultData = t
            }
        }})
    }
}
