/*
 * Forwards shift information uploads to a model that is constructed with this view model and
 * registered through setBaseModel.
 */
package com.solvomex.viewmodel

import com.solvomex.activity.bean.UploadShiftResultBean
import com.solvomex.model.UploadShiftInfoModel

class UploadShiftInfoViewModel : BaseViewModel<UploadShiftResultBean>() {
    var uploadShiftInfoModel : UploadShiftInfoModel= UploadShiftInfoModel(this)
    init {
        setBaseModel(uploadShiftInfoModel)
    }

    fun uploadShiftInfo(strShiftNo:String,strUserID:String,strUserName:String,strShiftStartTime:String){
        // The shift number, user and start time strings pass through unchanged.
        uploadShiftInfoModel.uploadShiftInfo(strShiftNo, strUserID, strUserName, strShiftStartTime)
    }
}
