/*
 * Member account snapshot: stored-value balance, points, card and member numbers, and held
 * coupons.
 */
package com.solvomex.activity.bean

import java.io.Serializable

data class MemberInfoCouponContentBean(
    val Balance: Double,  // 会员储值卡余额
    val Integral: Int, // 会员积分
    val MemberCardNo: String, // 卡号(手机号)
    val MemberNo: String, // 会员编号
    val listCzCoupon: List<CzCoupon> // 优惠券集合
) : Serializable
