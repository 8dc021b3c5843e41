/*
 * Pairs a list of FinancialIncomeHistoryItemBean records with an IsResult flag and a Message, in
 * the same shape as DiscountReasonBean.
 */
package com.solvomex.activity.bean

data class FinancialIncomeHistoryBean(
    val Data: List<FinancialIncomeHistoryItemBean>,
    val IsResult: Boolean,
    val Message: String
)
