/*
 * Wraps a list of type-name items with an IsResult flag and Message.
 */
package com.solvomex.activity.bean

data class FinancialTypeNameBean(
    val Data: List<FinancialTypeNameItemBean>,
    val IsResult: Boolean,
    val Message: String
)
