/*
 * Forwards a version check with a platform string and a member card number to GetAppVersionModel,
 * which is built with this view model and set as baseModel.
 */
package com.solvomex.viewmodel

import com.solvomex.activity.bean.SelectVersionBean
import com.solvomex.model.GetAppVersionModel

class GetAppVersionViewModel : BaseViewModel<SelectVersionBean>() {

    var getAppVersionModel = GetAppVersionModel(this)

    init {
        baseModel = getAppVersionModel
    }

    fun getAppVersion(strPlatform: String, strMemberCardNo: String) {
        getAppVersionModel.getAppVersion(strPlatform, strMemberCardNo)
    }
}
