/*
 * Unlocks a table by passing the table number and account number to an UnlockTableModel, with
 * results typed as UnlockTableResultBean.
 */
package com.solvomex.viewmodel

import com.solvomex.activity.bean.UnlockTableResultBean
import com.solvomex.model.UnlockTableModel

class UnlockTableViewModel : BaseViewModel<UnlockTableResultBean>() {

    var unlockTableModel = UnlockTableModel(this)

    init {
        baseModel = unlockTableModel
    }

    fun unlockTable(strTableNo: String, strAccountNo: String) {
        unlockTableModel.unlockTable(strTableNo, strAccountNo)
    }

}
