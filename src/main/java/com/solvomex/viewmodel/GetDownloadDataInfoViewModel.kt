/*
 * getDownLoadDataInfo forwards to the model's getDownloadDataInfo; GetDownloadDataInfoModel is
 * built with this view model and set as baseModel, with DataInfoBean as the result type.
 */
package com.solvomex.viewmodel

import com.solvomex.activity.bean.DataInfoBean
import com.solvomex.model.GetDownloadDataInfoModel

class GetDownloadDataInfoViewModel : BaseViewModel<DataInfoBean>() {

    var getDownloadDataInfoModel = GetDownloadDataInfoModel(this)

    init {
        baseModel = getDownloadDataInfoModel
    }

    fun getDownLoadDataInfo() {
        getDownloadDataInfoModel.getDownloadDataInfo()
    }
}
