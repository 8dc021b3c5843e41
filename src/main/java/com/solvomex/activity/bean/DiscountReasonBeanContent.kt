/*
 * Describes one discount reason as three non-nullable String values: ReasonID, ReasonName and
 * ReasonZJF.
 */
package com.solvomex.activity.bean

data class DiscountReasonBeanContent(
    val ReasonID: String,
    val ReasonName: String,
    val ReasonZJF: String
)
