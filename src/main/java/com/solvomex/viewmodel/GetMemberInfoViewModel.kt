/*
 * Looks up a member by number through a model that reports the MemberBean result back to this view
 * model as its listener.
 */
package com.solvomex.viewmodel

import com.solvomex.activity.bean.MemberBean
import com.solvomex.model.GetMemberInfoModel

class GetMemberInfoViewModel : BaseViewModel<MemberBean>() {
    var getMemberInfoModel: GetMemberInfoModel = GetMemberInfoModel(this)

    init {
        setBaseModel(getMemberInfoModel)
    }

    fun getMemberInfo(memberNumber : String) {
        getMemberInfoModel.getMemberInfo(memberNumber)
    }
}
