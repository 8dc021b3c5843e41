/*
 * Forwards dish urge requests to a model built with this view model, with results typed as
 * ResultBean.
 */
package com.solvomex.viewmodel

import com.solvomex.activity.bean.ResultBean
import com.solvomex.model.UrgeDishModel

class UrgeDishViewModel :BaseViewModel<ResultBean>(){
    var urgeDishModel : UrgeDishModel = UrgeDishModel(this)
    init {
        setBaseModel(urgeDishModel)
    }

    /**
     * All four strings pass through unchanged.
     */
    fun urgeDish(strTableNo:String,strDishInfoes:String,strUserID:String,strUserPWD:String){
        urgeDishModel.urgeDish(strTableNo, strDishInfoes, strUserID, strUserPWD)
    }
}
