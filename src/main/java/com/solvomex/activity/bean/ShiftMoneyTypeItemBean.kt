/*
 * Links one pay style string to its Double pay amount.
 */
package com.solvomex.activity.bean

data class ShiftMoneyTypeItemBean(
    val PayMoney: Double,
    val PayStyle: String
)
