/*
 * Forwards table urge requests to a model that is created with this view model and registered as
 * its base model.
 */
package com.solvomex.viewmodel

import com.solvomex.activity.bean.ResultBean
import com.solvomex.model.UrgeTableModel

class UrgeTableViewModel : BaseViewModel<ResultBean>() {
    var urgetTableModel  :UrgeTableModel = UrgeTableModel(this)
    init {
        setBaseModel(urgetTableModel)
    }

    fun urgeTable(strTableNo:String,strUserID:String,strUserPWD:String){
        // The arguments pass through in order and unchanged.
        urgetTableModel.urgeTable(strTableNo,strUserID,strUserPWD)
    }
}
