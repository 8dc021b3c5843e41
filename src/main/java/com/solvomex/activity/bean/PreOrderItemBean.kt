/*
 * Describes a single dish line of a pre-order; every field, including price and quantity, is kept
 * as a String rather than a number.
 */
package com.solvomex.activity.bean

data class PreOrderItemBean(
    val CategoryId: String,
    val CategoryName: String,
    val CookRoomNo: String,
    val DishID: String,
    val DishName: String,
    val DishPrice: String,
    val DishQuantity: String,
    val DishRequest: String,
    val DishUnit: String,
    val GroupDishFlag: String,
    val IsComposeDish: String,
    val SpecialFlag: String,
    val lstDishInfo: String
)
