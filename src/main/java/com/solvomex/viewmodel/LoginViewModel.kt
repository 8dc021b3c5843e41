/*
 * Exposes login by forwarding the user name and password to a LoginModel that is built with this
 * view model.
 */
package com.solvomex.viewmodel

import com.solvomex.activity.bean.LoginBean
import com.solvomex.model.LoginModel

class LoginViewModel : BaseViewModel<LoginBean>() {

    var loginModel = LoginModel(this)

    init {
        baseModel = loginModel
    }

    fun startLogin(strUser: String, strPassword: String) {
        loginModel.startLogin(strUser, strPassword)
    }

}
