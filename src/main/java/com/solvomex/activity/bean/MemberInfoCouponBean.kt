/*
 * Envelope holding member coupon data with a success flag and message.
 */
package com.solvomex.activity.bean

import java.io.Serializable

data class MemberInfoCouponBean(
    val Data: MemberInfoCouponContentBean,
    val IsResult: Boolean,
    val Message: String
): Serializable
