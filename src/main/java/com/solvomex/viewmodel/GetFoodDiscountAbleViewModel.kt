/*
 * Forwards a food discount check, given an operation type and a dish name, to a model that
 * delivers its result back to this view model.
 */
package com.solvomex.viewmodel

import com.solvomex.activity.bean.CanFoodDiscountBean
import com.solvomex.model.GetFoodDiscountAbleModel

class GetFoodDiscountAbleViewModel : BaseViewModel<CanFoodDiscountBean>() {
    var getFoodDiscountAbleModel: GetFoodDiscountAbleModel = GetFoodDiscountAbleModel(this)

    init {
        setBaseModel(getFoodDiscountAbleModel)
    }

    fun getFoodDiscountAble(strOperateType: String, strDishName: String){
        getFoodDiscountAbleModel.getFoodDiscountAble(strOperateType, strDishName)
    }

}
