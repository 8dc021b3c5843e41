/*
 * Opens a table by passing the table number, name, user credentials, consumer count and type
 * unchanged to an OpenATableModel assigned as baseModel.
 */
package com.solvomex.viewmodel

import com.solvomex.activity.bean.ResultBean
import com.solvomex.model.OpenATableModel

/**
 * 开台相关
 */
class OpenATableViewModel : BaseViewModel<ResultBean>() {

    var openATableModel = OpenATableModel(this)

    init {
        // Reassigning openATableModel later leaves baseModel pointing at the first model.
        baseModel = openATableModel
    }

    /**
     * 开台
     */
    fun openATable(
        strTableNo: String,
        strTableNameKT: String,
        strUserID: String,
        strUserPWD: String,
        strConsumerNumS: String,
        type: String
    ) {
        openATableModel.openATable(strTableNo, strTableNameKT, strUserID, strUserPWD,
                strConsumerNumS, type)
    }
}
