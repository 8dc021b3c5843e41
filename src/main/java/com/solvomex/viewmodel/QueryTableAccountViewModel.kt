/*
 * Queries a table's account by table number through a QueryTableAccountModel, which is created
 * with this view model and assigned as baseModel.
 */
package com.solvomex.viewmodel

import com.solvomex.activity.bean.SelectAccountTableBean
import com.solvomex.model.QueryTableAccountModel

class QueryTableAccountViewModel : BaseViewModel<SelectAccountTableBean>() {

    var queryTableAccountModel = QueryTableAccountModel(this)

    init {
        baseModel = queryTableAccountModel
    }

    fun queryTableAccount(strTableNo: String) {
        queryTableAccountModel.queryTableAccount(strTableNo)
    }

}
