/*
 * Requests printing of a table's order by forwarding the table number to a PrintOrderModel, which
 * is also assigned as baseModel.
 */
package com.solvomex.viewmodel

import com.solvomex.activity.bean.ResultBean
import com.solvomex.model.PrintOrderModel

class PrintOrderViewModel : BaseViewModel<ResultBean>() {

    var printOrderModel = PrintOrderModel(this)

    init {
        baseModel = printOrderModel
    }

    fun startPrintOrder(strTableNo: String) {
        printOrderModel.startPrintOrder(strTableNo)
    }
}
