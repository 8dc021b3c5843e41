/*
 * Forwards a food card coupon query, keyed by strOrgNo and strTicketNo, to a model that reports
 * back to this view model.
 */
package com.solvomex.viewmodel

import com.solvomex.activity.bean.FoodCardBean
import com.solvomex.model.GetFoodCardCouponModel

class GetFoodCardCouponViewModel : BaseViewModel<FoodCardBean>() {

    var getFoodCardCouponModel: GetFoodCardCouponModel = GetFoodCardCouponModel(this)

    init {
        setBaseModel(getFoodCardCouponModel)
    }

     fun getFoodCardCoupon(strOrgNo: String, strTicketNo: String) {
         getFoodCardCouponModel.getFoodCardCoupon(strOrgNo, strTicketNo)
    }
}
