/*
 * Forwards a discount reason query for one discount type to GetDiscountReasonModel, which is built
 * with this view model and set as baseModel.
 */
package com.solvomex.viewmodel

import com.solvomex.activity.bean.DiscountReasonBean
import com.solvomex.model.GetDiscountReasonModel

class GetDiscountReasonViewModel : BaseViewModel<DiscountReasonBean>() {

    var getDiscountReasonModel = GetDiscountReasonModel(this)

    init {
        baseModel = getDiscountReasonModel
    }

    fun getDiscountReason(discountType: String) {
        getDiscountReasonModel.getDiscountReason(discountType)
    }
}
