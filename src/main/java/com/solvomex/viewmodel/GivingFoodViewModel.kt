/*
 * Forwards a giving food request to its model; the four String arguments pass through unchanged,
 * and the ResultBean outcome comes back to this view model.
 */
package com.solvomex.viewmodel

import com.solvomex.activity.bean.ResultBean
import com.solvomex.model.GivingFoodModel

class GivingFoodViewModel : BaseViewModel<ResultBean>() {
    var givingFoodModel: GivingFoodModel = GivingFoodModel(this)
    init {
        setBaseModel(givingFoodModel)
    }
    fun givingFood(strObject: String,hasDialogME: String,strDeviceType: String,timeStr: String) {
       givingFoodModel.givingFood(strObject,hasDialogME,strDeviceType,timeStr)
    }
}
