/*
 * Hands a mobile cashier request to a MobileCasherModel built with this view model and assigned as
 * baseModel.
 */
package com.solvomex.viewmodel

import com.solvomex.activity.bean.ResultBean
import com.solvomex.model.MobileCasherModel

class MobileCasherViewModel : BaseViewModel<ResultBean>() {

    var mobileCasherModel = MobileCasherModel(this)

    init {
        // This runs after the property initializer above, so baseModel receives the constructed
        // model.
        baseModel = mobileCasherModel
    }

    fun startMobileCashier(payMethod: String, strPrintPayBill: String, strUser: String, strPassword: String, tableNo: String) {
        mobileCasherModel.startMobileCashier(payMethod, strPrintPayBill, strUser, strPassword, tableNo)
    }

}
