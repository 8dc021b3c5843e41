/*
 * Wraps a list of FinancialShopBalanceHistoryItemBean records with an IsResult flag and a Message,
 * in the same shape as the other list wrappers.
 */
package com.solvomex.activity.bean

data class FinancialShopBalanceHistoryBean
    (
    val Data: List<FinancialShopBalanceHistoryItemBean>,
    val IsResult: Boolean,
    val Message: String
)
