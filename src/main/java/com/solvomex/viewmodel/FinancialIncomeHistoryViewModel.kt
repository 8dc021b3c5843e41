/*
 * Forwards an income history query for a date range and shop number to
 * FinancialIncomeHistoryModel, built with this view model and set as baseModel, with
 * FinancialIncomeHistoryBean as the result type.
 */
package com.solvomex.viewmodel

import com.solvomex.activity.bean.FinancialIncomeHistoryBean
import com.solvomex.model.FinancialIncomeHistoryModel

class FinancialIncomeHistoryViewModel : BaseViewModel<FinancialIncomeHistoryBean>() {

    var financialIncomeHistoryModel = FinancialIncomeHistoryModel(this)

    init {
        baseModel = financialIncomeHistoryModel
    }

    fun getFinancialIncomeHistory(startDate: String, endDate: String, shopNumber: String) {
        financialIncomeHistoryModel.getFinancialIncomeHistory(startDate, endDate, shopNumber)
    }
}
