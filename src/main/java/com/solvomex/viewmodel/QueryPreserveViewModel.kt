/*
 * Looks up preserve orders by mobile number through a QueryPreserveModel, and the view model's
 * result type is a list of SelectPreserveBean.
 */
package com.solvomex.viewmodel

import com.solvomex.activity.bean.SelectPreserveBean
import com.solvomex.model.QueryPreserveModel

class QueryPreserveViewModel : BaseViewModel<List<SelectPreserveBean>>() {

    var queryPreserveModel = QueryPreserveModel(this)
    init {
        baseModel = queryPreserveModel
    }

    fun getPreserveOrder (strMobile: String) {
        queryPreserveModel.getPreserveOrder(strMobile)
    }

}
