/*
 * Requests a list of table status entries, with no arguments, from a model that sends the list
 * back through this view model as its listener.
 */
package com.solvomex.viewmodel

import com.solvomex.activity.bean.TablesInfoBean
import com.solvomex.model.GetTableStatusInfoModel

class GetTableStatusInfoViewModel : BaseViewModel<List<TablesInfoBean>>() {
    var getTableStatusInfoModel: GetTableStatusInfoModel = GetTableStatusInfoModel(this)

    init {
        setBaseModel(getTableStatusInfoModel)
    }

    fun getTableStatusInfo() {
        getTableStatusInfoModel.getTableInfo()
    }
}
