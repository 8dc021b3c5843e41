/*
 * Forwards an order information request to its model; all five arguments, including the discount
 * flag passed as a String, go through unchanged and in the same order.
 */
package com.solvomex.viewmodel

import com.solvomex.activity.bean.NewOrderBean
import com.solvomex.model.GetOrderInfoNewModel

class GetOrderInfoNewViewModel : BaseViewModel<NewOrderBean>() {
    var getOrderInfoNewModel: GetOrderInfoNewModel = GetOrderInfoNewModel(this)

    init {
        setBaseModel(getOrderInfoNewModel)
    }

    fun getOrderInfoNew(strTableNo: String, strMemberCardNo: String, bNotDiscountFlag: String, strUserName: String,
                        strConsumeDetails: String){
        getOrderInfoNewModel.getOrderInfoNew(strTableNo, strMemberCardNo, bNotDiscountFlag, strUserName, strConsumeDetails)
    }
}
