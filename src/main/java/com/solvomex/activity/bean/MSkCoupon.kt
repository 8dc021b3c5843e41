/*
 * Holds one coupon's values as strings; only Num is var, so it alone can change after
 * construction.
 */
package com.solvomex.activity.bean

data class MSkCoupon(val CouponMoney: String,
                     val CouponName: String,
                     val CouponNum: String,
                     val EndvalidityTime: String,
                     val ID: String,
                     var Num: String)
