/*
 * Passes the before and after table numbers with a user id and password to a model that reports a
 * ResultBean back here. As baseModel, the model is stopped on clearing.
 */
package com.solvomex.viewmodel

import com.solvomex.activity.bean.ResultBean
import com.solvomex.model.ChangeTableModel

class ChangeTableViewModel : BaseViewModel<ResultBean>() {

    var changeTableModel = ChangeTableModel(this)

    init {
        baseModel = changeTableModel
    }

    fun changeTable(strBefTableNo: String, strAftTableNo: String, strUserID: String, strUserPWD: String) {
        changeTableModel.changeTable(strBefTableNo, strAftTableNo, strUserID, strUserPWD)
    }
}
