/*
 * Forwards a shop pay history query for a date range and shop number to
 * FinancialShopPayHistoryModel, which is built with this view model and also set as baseModel.
 */
package com.solvomex.viewmodel

import com.solvomex.activity.bean.FinancialShopPayHistoryBean
import com.solvomex.model.FinancialShopPayHistoryModel

class FinancialIShopPayHistoryViewModel : BaseViewModel<FinancialShopPayHistoryBean>() {

    var financialShopPayHistoryModel = FinancialShopPayHistoryModel(this)

    init {
        baseModel = financialShopPayHistoryModel
    }

    fun getFinancialPayHistory(startDate: String, endDate: String, shopNo: String) {
        financialShopPayHistoryModel.getFinancialPayHistory(startDate, endDate, shopNo)
    }
}
