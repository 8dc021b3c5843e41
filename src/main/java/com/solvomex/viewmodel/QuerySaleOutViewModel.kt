/*
 * Fetches sold-out dishes through a QuerySaleOutModel, passing the dish info string as is, and the
 * result type is a list of SoldOutBean.
 */
package com.solvomex.viewmodel

import com.solvomex.activity.bean.SoldOutBean
import com.solvomex.model.QuerySaleOutModel

class QuerySaleOutViewModel : BaseViewModel<List<SoldOutBean>>() {

    var querySaleOutModel = QuerySaleOutModel(this)

    init {
        baseModel = querySaleOutModel
    }

    /**
     * 查询售罄菜品
     */
    fun querySaleOut(strDishInfo: String) {
        querySaleOutModel.querySaleOut(strDishInfo)
    }

}
