/*
 * Wraps a list of pay-history items with an IsResult flag and Message.
 */
package com.solvomex.activity.bean

data class FinancialShopPayHistoryBean(
    val Data: List<FinancialShopPayHistoryItemBean>,
    val IsResult: Boolean,
    val Message: String
)
