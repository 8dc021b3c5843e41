/*
 * Forwards a discount confirmation to a model that reports a NewOrderBean back through this view
 * model's LiveData.
 */
package com.solvomex.viewmodel

import com.solvomex.activity.bean.NewOrderBean
import com.solvomex.model.ConfirmSingleFoodDiscountNewModel

class ConfirmSingleFoodDiscountNewViewModel : BaseViewModel<NewOrderBean>() {

    var confirmSingleFoodDiscountNewModel = ConfirmSingleFoodDiscountNewModel(this)

    init {
        baseModel = confirmSingleFoodDiscountNewModel
    }

    /**
     * All eight arguments reach the model in the same order, so the two parameter lists must be
     * changed together.
     */
    fun confirmSingleFoodDiscountNew(strConsumeDetails: String, strDishDiscount: String, strUserID: String, strPassword: String, strAccountNo: String, strMemberCardNo: String, bNotDiscountFlag: Boolean, strAllDiscount: String) {
        confirmSingleFoodDiscountNewModel.confirmSingleFoodDiscountNew(strConsumeDetails, strDishDiscount, strUserID, strPassword, strAccountNo, strMemberCardNo, bNotDiscountFlag, strAllDiscount)
    }
}
