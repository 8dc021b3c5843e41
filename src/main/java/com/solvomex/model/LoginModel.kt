/*
 * Logs a user in by sending the user name and password. The listener is filled in only when
 * vertifyResult accepts the reply's Result and Message.
 */
package com.solvomex.model

import com.solvomex.activity.bean.LoginBean
import com.bralario.retrofit.BaseDataResultListener

class LoginModel(dataResultListener: BaseDataResultListener<LoginBean>):BaseModel<LoginBean>(dataResultListener){

    fun startLogin(strUser:String,strPassword:String){
        val onSuccessCallback = object : OnSuccessCallback<LoginBean>(){
            override fun invoke(t: LoginBean) {
                // When vertifyResult returns false, this callback sets neither queryStatus nor
                // resultData on the listener.
                if(vertifyResult(t.Result,t.Message)) {
                    dataResultListener.let {
                        it.queryStatus= "QUERYSTATUSSUCCESS"
                        it.resultData=t
                    }
                }
            }

        }

        getServerData(arrayOf(strUser,strPassword), "startLogin",onSuccessCallback)
    }
}
