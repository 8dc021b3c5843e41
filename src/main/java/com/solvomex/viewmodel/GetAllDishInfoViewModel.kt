/*
 * Asks GetAllDishInfoModel, built with this view model and set as baseModel, to load all dish
 * info; the result type is a list of FoodSmallClassBean.
 */
package com.solvomex.viewmodel

import com.solvomex.activity.bean.FoodSmallClassBean
import com.solvomex.model.GetAllDishInfoModel

class GetAllDishInfoViewModel : BaseViewModel<List<FoodSmallClassBean>>() {

    var getAllDishInfoModel = GetAllDishInfoModel(this)

    init {
        baseModel = getAllDishInfoModel
    }

    fun getAllDishInfo() {
        getAllDishInfoModel.getAllDishInfo()
    }
}
