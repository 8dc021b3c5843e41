/*
 * Passes a member card number and shop number to a model that fetches balance, integral and coupon
 * data for that member.
 */
package com.solvomex.viewmodel

import com.solvomex.activity.bean.MemberInfoCouponBean
import com.solvomex.model.GetMemberBalanceIntegralCouponModel

class GetMemberBalanceIntegralCouponViewModel : BaseViewModel<MemberInfoCouponBean>() {
    var getMemberBalanceIntegralCouponModel: GetMemberBalanceIntegralCouponModel = GetMemberBalanceIntegralCouponModel(this)

    init {
        // This relies on the field above being initialized first, because Kotlin runs initializers
        // in declaration order.
        setBaseModel(getMemberBalanceIntegralCouponModel)
    }

    fun getMemberBalanceIntegralCoupon(strMemberCardNo : String, shopNo : String){
        getMemberBalanceIntegralCouponModel.getMemberBalanceIntegralCoupon(strMemberCardNo, shopNo)
    }
}
