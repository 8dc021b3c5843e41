/*
 * Passes a user id with old and new passwords to a model that reports a ResultBean back here.
 * Registered as baseModel, the model is stopped when this view model is cleared.
 */
package com.solvomex.viewmodel

import com.solvomex.activity.bean.ResultBean
import com.solvomex.model.ChangePasswordModel

class ChangePasswordViewModel : BaseViewModel<ResultBean>() {

    var changePasswordModel = ChangePasswordModel(this)

    init {
        baseModel = changePasswordModel
    }

    fun changePassWord(strUserID: String, strOldPWD: String, strNewPWD: String) {
        changePasswordModel.changePassWord(strUserID, strOldPWD, strNewPWD)
    }
}
