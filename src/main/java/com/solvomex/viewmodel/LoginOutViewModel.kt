/*
 * Sends a log-out request for one user ID through a model that reports the LoginBean result to
 * this view model.
 */
package com.solvomex.viewmodel

import com.solvomex.activity.bean.LoginBean
import com.solvomex.model.LoginOutModel

class LoginOutViewModel : BaseViewModel<LoginBean>() {
    var loginOutModel: LoginOutModel = LoginOutModel(this)
    init {
        setBaseModel(loginOutModel)
    }

    fun loginOut(strUserID: String) {
        loginOutModel.loginOut(strUserID)
    }
}
