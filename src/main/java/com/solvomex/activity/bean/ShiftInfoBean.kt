/*
 * Pairs a shift item list with a result flag and message.
 */
package com.solvomex.activity.bean

data class ShiftInfoBean(
    val Data: List<ShiftInfoBeanItem>,
    val IsResult: Boolean,
    val Message: String
)
