/*
 * Updates the status of an authorization record from its number, a new status and a user ID, and
 * passes the result bean on only after vertifyResult accepts it.
 */
package com.solvomex.model

import com.solvomex.activity.bean.UpdateAuthorizeResultBean
import com.bralario.retrofit.BaseDataResultListener

class UpdateAuthorityModel(dataResultListener: BaseDataResultListener<UpdateAuthorizeResultBean>) : BaseModel<UpdateAuthorizeResultBean>(dataResultListener) {


    /**
     * 修改授权单的状态
     */
    fun updateAuthority(authorizeNo: String, status: String, strUserID: String) {
        // The three values are sent by position: authorization number, then status, then user ID.
        getServerData(arrayOf(
                authorizeNo, status, strUserID),
                "updateAuthority", object : OnSuccessCallback<UpdateAuthorizeResultBean>() { override fun invoke(t: UpdateAuthorizeResultBean) {
            // When the check fails, this callback leaves the listener's status and data untouched.
            if (vertifyResult(t.IsResult, t.Data)) {
                dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                dataResultListener.resultData = t
            }
        }})
    }
}
