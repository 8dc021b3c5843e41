/*
 * Forwards a shop balance history query over a start date, end date and shop number to
 * FinancialShopBalanceHistoryModel, whose single instance is built with this view model and set as
 * baseModel in init.
 */
package com.solvomex.viewmodel

import com.solvomex.activity.bean.FinancialShopBalanceHistoryBean
import com.solvomex.model.FinancialShopBalanceHistoryModel

class FinancialIShopBalanceHistoryViewModel : BaseViewModel<FinancialShopBalanceHistoryBean>() {

    var financialShopBalanceHistoryModel = FinancialShopBalanceHistoryModel(this)

    init {
        baseModel = financialShopBalanceHistoryModel
    }

    fun getFinancialBalanceHistory(startDate: String, endDate: String, shopNo: String) {
        financialShopBalanceHistoryModel.getFinancialBalanceHistory(startDate, endDate, shopNo)
    }
}
