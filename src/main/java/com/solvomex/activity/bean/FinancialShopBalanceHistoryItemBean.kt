/*
 * Holds one balance-history record as an immutable value, with every field kept as a String.
 */
package com.solvomex.activity.bean

/**
 * Balances and Change are Strings too, so callers must parse them before doing arithmetic;
 * equality compares all twelve fields.
 */
data class FinancialShopBalanceHistoryItemBean(
    val Balances : String,
    val BankBillBZ : String,
    val BankBillID : String,
    val BankBillName : String,
    val Change : String,
    val ImageUrl : String,
    val KeyID : String,
    val No : String,
    val OperateTime : String,
    val Operator : String,
    val OrganizationNo : String,
    val UploadFlag : String
)
