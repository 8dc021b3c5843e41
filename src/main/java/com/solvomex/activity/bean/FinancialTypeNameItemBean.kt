/*
 * Pairs a KeyID with its OutlayName, both held as plain strings.
 */
package com.solvomex.activity.bean

data class FinancialTypeNameItemBean(
    val KeyID: String,
    val OutlayName: String
)
