package com.solvomex.model

import com.solvomex.activity.bean.CompositeBean
import com.solvomex.viewmodel.BaseViewModel
import com.solvomex.viewmodel.GetGroupDishComposeContentModel

class GetGroupDishComposeContentViewModel : BaseViewModel<ArrayList<CompositeBean>>() {

    var getGroupDishComposeContentModel: GetGroupDishComposeContentModel
    /**
     * The model is built with this view model as its argument and then registered through
     * setBaseModel.
     */
    init{
        getGroupDishComposeContentModel = GetGroupDishComposeContentModel(this)
        setBaseModel(getGroupDishComposeContentModel)
    }

    fun getGroupDishComposeContent(groupDishID :String) {
        getGroupDishComposeContentModel.getGroupDishComposeContent(groupDishID)
    }
}
