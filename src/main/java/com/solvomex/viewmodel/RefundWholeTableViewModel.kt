/*
 * Refunds a whole table by forwarding the table number, user ID, password and reason, in that
 * order, to a RefundWholeTableModel assigned as baseModel.
 */
package com.solvomex.viewmodel

import com.solvomex.activity.bean.ResultBean
import com.solvomex.model.RefundWholeTableModel

class RefundWholeTableViewModel : BaseViewModel<ResultBean>() {

    var refundWholeTableModel = RefundWholeTableModel(this)

    init {
        baseModel = refundWholeTableModel
    }

    fun refundWholeTable(strTableNo: String, strUserID: String, strUserPWD: String, strReason: String) {
        refundWholeTableModel.refundWholeTable(strTableNo, strUserID, strUserPWD, strReason)
    }

}
