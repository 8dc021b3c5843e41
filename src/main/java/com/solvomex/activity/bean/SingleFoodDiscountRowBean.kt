/*
 * Holds one discount row for a dish, every field a mutable String, compared by value as a data
 * class.
 */
package com.solvomex.activity.bean

data class SingleFoodDiscountRowBean(var DiscountNum: String,
                                     var DiscountReason: String,
                                     var DishID: String,
                                     var DishPriceAfterDiscount: String,
                                     var RowNum: String)
