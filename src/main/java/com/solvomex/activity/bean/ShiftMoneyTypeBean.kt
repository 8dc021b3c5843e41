/*
 * Pairs money-type items with a result flag and message text.
 */
package com.solvomex.activity.bean

data class ShiftMoneyTypeBean(
    val Data: List<ShiftMoneyTypeItemBean>,
    val IsResult: Boolean,
    val Message: String
)
