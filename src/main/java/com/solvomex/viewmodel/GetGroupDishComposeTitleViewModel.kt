/*
 * Requests the group dish compose titles with no arguments; the model, built with this view model
 * as its listener, returns a list of CompositeBean.
 */
package com.solvomex.viewmodel

import com.solvomex.activity.bean.CompositeBean
import com.solvomex.model.GetGroupDishComposeTitleModel

class GetGroupDishComposeTitleViewModel : BaseViewModel<ArrayList<CompositeBean>>() {
    var getGroupDishComposeTitleModel: GetGroupDishComposeTitleModel = GetGroupDishComposeTitleModel(this)

    init {
        setBaseModel(getGroupDishComposeTitleModel)
    }

    fun getGroupDishComposeTitle() {
        getGroupDishComposeTitleModel.getGroupDishComposeTitle()
    }
}
