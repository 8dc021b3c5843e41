/*
 * Sends a dish refund by passing one string object unchanged to a RefundDishModel, with results
 * typed as ResultBean.
 */
package com.solvomex.viewmodel

import com.solvomex.activity.bean.ResultBean
import com.solvomex.model.RefundDishModel

class RefundDishViewModel : BaseViewModel<ResultBean>() {

    var refundDishModel = RefundDishModel(this)

    init {
        baseModel = refundDishModel
    }

    fun refundDish(strObject: String) {
        refundDishModel.refundDish(strObject)
    }

}
