/*
 * Forwards table withdrawal requests to a model that is built with this view model and registered
 * in init, using the same ResultBean type as the urge view models.
 */
package com.solvomex.viewmodel

import com.solvomex.activity.bean.ResultBean
import com.solvomex.model.WithdrawTableModel

class WithdrawTableViewModel : BaseViewModel<ResultBean>() {
    var withdrawTableModel : WithdrawTableModel = WithdrawTableModel(this)
    init {
        setBaseModel(withdrawTableModel)
    }

    fun withDrawTable(strTableNo:String,strUserID:String,strUserPWD:String){
        // All three strings pass through unchanged.
        withdrawTableModel.withDrawTable(strTableNo, strUserID, strUserPWD)
    }
}
