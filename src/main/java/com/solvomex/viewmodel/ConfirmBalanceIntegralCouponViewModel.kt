/*
 * Forwards four strings unchanged to a model that reports a MemberBalanceConfirmResultBean back
 * here.
 */
package com.solvomex.viewmodel

import com.solvomex.activity.bean.MemberBalanceConfirmResultBean
import com.solvomex.model.ConfirmBalanceIntegralCouponModel

class ConfirmBalanceIntegralCouponViewModel : BaseViewModel<MemberBalanceConfirmResultBean>() {

    /**
     * Built with this view model as its listener. The property initialiser runs before init, so
     * the model already exists when init stores it as baseModel.
     */
    var confirmBalanceIntegralCouponModel = ConfirmBalanceIntegralCouponModel(this)

    init {
        baseModel = confirmBalanceIntegralCouponModel
    }

    fun confirmBalanceIntegralCoupon(strNotEndPrice: String, strBalancePay: String, integralPay: String, strCouponObj: String) {
        confirmBalanceIntegralCouponModel.confirmBalanceIntegralCoupon(strNotEndPrice, strBalancePay, integralPay, strCouponObj)
    }
}
