/*
 * Holds one record of a table's account as a Serializable data class, with every field, even
 * prices, quantities and times, kept as a String, so callers must parse numeric values themselves.
 */
package com.solvomex.activity.bean

import java.io.Serializable

/**
 * Being a data class, equality and copy cover all listed fields.
 */
data class AccountTableModel(
    val AccountNo: String,
    val Authorizer: String,
    val BarCode: String,
    val ComposeDishLst: String,
    val DiscountFlag: String,
    val DishDiscountWay: String,
    val DishID: String,
    val DishMark: String,
    val DishMoney: String,
    val DishName: String,
    val DishPrice: String,
    val DishPriceAfterDiscount: String,
    val DishQuantity: String,
    val DishUnit: String,
    val IsComposeDish: String,
    val OpenTime: String,
    val Opener: String,
    val OperateType: String,
    val Sort: String,
    val SpecialFlag: String,
    val TableNo: String
) : Serializable
