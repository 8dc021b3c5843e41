/*
 * Holds one pay-history record as an immutable value, every field a String.
 */
package com.solvomex.activity.bean

/**
 * OutlayPrice is text, so callers must parse it; data-class equality compares all eleven fields.
 */
data class FinancialShopPayHistoryItemBean(
    val ImageUrl: String,
    val KeyID: String,
    val No: String,
    val OperateTime: String,
    val Operator: String,
    val OrganizationNo: String,
    val OutlayBZ: String,
    val OutlayID: String,
    val OutlayName: String,
    val OutlayPrice: String,
    val UploadFlag: String
)
