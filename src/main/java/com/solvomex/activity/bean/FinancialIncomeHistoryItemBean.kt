/*
 * Describes one income history record: every field is a non-nullable String except
 * OtherIncomePrice, a Double that can hold fractional amounts.
 */
package com.solvomex.activity.bean

data class FinancialIncomeHistoryItemBean(
    val ImageUrl: String,
    val KeyID: String,
    val No: String,
    val OperateTime: String,
    val Operator: String,
    val OrganizationNo: String,
    val OtherIncomeBZ: String,
    val OtherIncomeID: String,
    val OtherIncomeName: String,
    val OtherIncomePrice: Double,
    val UploadFlag: String
)
