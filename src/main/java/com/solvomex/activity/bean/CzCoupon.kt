/*
 * Serializable coupon record whose fields are all strings; only Num is a var, so the count can
 * change in place.
 */
package com.solvomex.activity.bean

import java.io.Serializable

data class CzCoupon(
    val CouponMoney: String,
    val CouponName: String,
    val CouponNum: String,
    val EndvalidityTime: String,
    val ID: String,
    var Num: String
):Serializable
