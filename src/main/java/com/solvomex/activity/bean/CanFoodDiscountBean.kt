/*
 * Pairs an IsResult flag with Data and Message typed Any, so readers must cast them.
 */
package com.solvomex.activity.bean

data class CanFoodDiscountBean(
    val Data: Any,
    val IsResult: Boolean,
    val Message: Any
)
