/*
 * Requests a password change for one user: changePassWord builds a method name, positional
 * parameters and a success callback, and the inherited getServerData receives all three.
 */
package com.solvomex.model

import com.solvomex.activity.bean.ResultBean
import com.bralario.retrofit.BaseDataResultListener

class ChangePasswordModel(dataResultListener: BaseDataResultListener<ResultBean>) : BaseModel<ResultBean>(dataResultListener) {

    /**
     * 修改密码
     * strUserID       员工编号
     * strOldPWD       原先密码
     * strNewPWD       新的密码
     */
    fun changePassWord(strUserID: String, strOldPWD: String, strNewPWD: String) {
        val methodName = "changePassWord"
        // The array has no keys, so position alone ties each value to its role: user ID, old
        // password, new password.
        val params: Array<String> = arrayOf(strUserID, strOldPWD, strNewPWD)
        val success = object : OnSuccessCallback<ResultBean>() {
            override fun invoke(infoBean: ResultBean) {
                // Status and result reach the listener only when vertifyResult accepts Result and
                // ErrorInfo; otherwise this callback sets nothing itself.
                if (vertifyResult(infoBean.Result, infoBean.ErrorInfo)) {
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener.setResultData(infoBean)
                }
            }
        }
        getServerData(params, methodName, success)
    }
}
