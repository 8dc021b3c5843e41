/*
 * Sends a member-card payment request built from a card number and a select type, and passes any
 * CardBean that comes back to the listener as a success.
 */
package com.solvomex.model

import com.solvomex.activity.bean.CardBean
import com.bralario.retrofit.BaseDataResultListener

/**
 * 刷卡
 */
class StartMemberCardPayModel(dataResultListener: BaseDataResultListener<CardBean>) : BaseModel<CardBean>(dataResultListener) {

    /**
     * 会员卡支付
     */
    fun startMemberCardPay(cardNumber: String, selectType: String) {

        getServerData(arrayOf(cardNumber, selectType),
                "startMemberCardPay", object : OnSuccessCallback<CardBean>() { override fun invoke(t: CardBean) {
            // Unlike the models that call vertifyResult, this callback has no result check, so
            // every CardBean that reaches it is marked "QUERYSTATUSSUCCESS".
            dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
            dataResultListener.resultData = t
        }})
    }
}
