/*
 * Requests the money types of a shift, by user name and shift number, from a model that returns
 * them to this view model.
 */
package com.solvomex.viewmodel

import com.solvomex.activity.bean.ShiftMoneyTypeBean
import com.solvomex.model.GetShiftMoneyTypeModel

class GetShiftMoneyTypeViewModel : BaseViewModel<ShiftMoneyTypeBean>() {
    var getShiftMoneyTypeModel: GetShiftMoneyTypeModel = GetShiftMoneyTypeModel(this)

    init {
        setBaseModel(getShiftMoneyTypeModel)
    }

    fun getShiftMoneyTypes(strUserName: String, strShiftNo: String){
        getShiftMoneyTypeModel.getShiftMoneyTypes(strUserName, strShiftNo)
    }
}
