/*
 * Starts a member card payment by forwarding the card number and select type to a
 * StartMemberCardPayModel, with results typed as CardBean.
 */
package com.solvomex.viewmodel

import com.solvomex.activity.bean.CardBean
import com.solvomex.model.StartMemberCardPayModel

/**
 * 会员支付
 */
class StartMemberCardPayViewModel : BaseViewModel<CardBean>() {

    var startMemberCardPayModel = StartMemberCardPayModel(this)

    init {
        baseModel = startMemberCardPayModel
    }

    fun startMemberCardPay(cardNumber: String, selectType: String) {
        startMemberCardPayModel.startMemberCardPay(cardNumber,selectType)
    }

}
