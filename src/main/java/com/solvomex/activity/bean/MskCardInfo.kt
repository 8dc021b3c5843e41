/*
 * Mutable card record whose empty and zero defaults make a no-argument instance valid.
 */
package com.solvomex.activity.bean

import java.io.Serializable

class MskCardInfo : Serializable {
    var CardName = ""
    var CardNo: String = ""
    var PastTime = ""
    var CardAllMoney = 0.0
    var CardPayMoney = 0.0
    var listMskCoupon = ArrayList<MskCoupon>()
    var RevertCouponIds = ""

    /**
     * Serializable too, since serializing the card also writes every coupon in its list.
     */
    class MskCoupon : Serializable {
        var CouponID = ""
        var Num = 0
        var EndvalidityTime = ""
    }
}
