/*
 * Fetches shift information for a user, given both user ID and name, through a model that reports
 * back to this view model.
 */
package com.solvomex.viewmodel

import com.solvomex.activity.bean.ShiftInfoBean
import com.solvomex.model.GetShiftInfoModel

class GetShiftInfoViewModel : BaseViewModel<ShiftInfoBean>() {
    var getShiftInfoModel: GetShiftInfoModel = GetShiftInfoModel(this)

    init {
        setBaseModel(getShiftInfoModel)
    }

    fun getShiftInfo(userId: String, userName: String) {
        getShiftInfoModel.getShiftInfo( userId, userName)
    }
}
