/*
 * Holds one pre-order's header values, all as Strings, together with its list of PreOrderItemBean
 * dish lines.
 */
package com.solvomex.activity.bean

data class PreOrderContentBean(
    val ConsumerNum: String,
    val Dish: List<PreOrderItemBean>,
    val GenerateNum: String,
    val IsPrint: String,
    val KeyId: String,
    val TableNo: String,
    val UserID: String,
    val UserName: String,
    val UserPWD: String
)
