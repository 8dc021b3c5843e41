/*
 * Logs a user out by sending the user ID. The reply is treated as a LoginBean and is passed to the
 * listener only when vertifyResult accepts its Result and Message.
 */
package com.solvomex.model

import com.solvomex.activity.bean.LoginBean
import com.bralario.retrofit.BaseDataResultListener

class LoginOutModel(dataResultListener: BaseDataResultListener<LoginBean>) : BaseModel<LoginBean>(dataResultListener) {
    fun loginOut(strUserID: String) {
        val onSuccessCallback = object : OnSuccessCallback<LoginBean>() {
            override fun invoke(t: LoginBean) {
                // A rejected reply leaves the listener's status and data exactly as this callback
                // found them.
                if(vertifyResult(t.Result,t.Message)) {
                    dataResultListener.let {
                        it.queryStatus = "QUERYSTATUSSUCCESS"
                        it.resultData = t
                    }

                }
            }

        }

        getServerData(arrayOf(strUserID), "loginOut", onSuccessCallback)
    }
}
