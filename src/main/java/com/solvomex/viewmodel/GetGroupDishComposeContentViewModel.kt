/*
 * Forwards group dish compose content requests to its model.
 */
package com.solvomex.viewmodel

import com.solvomex.activity.bean.CompositeBean
import com.solvomex.model.GetGroupDishComposeContentModel

class GetGroupDishComposeContentViewModel : BaseViewModel<ArrayList<CompositeBean>>() {

    var getGroupDishComposeContentModel: GetGroupDishComposeContentModel
    init{
        // The view model hands itself to the model's constructor, then registers the model through
        // setBaseModel. The field is set here before any request can use it.
        getGroupDishComposeContentModel = GetGroupDishComposeContentModel(this)
        setBaseModel(getGroupDishComposeContentModel)
    }

    fun getGroupDishComposeContent(groupDishID :String) {
        getGroupDishComposeContentModel.getGroupDishComposeContent(groupDishID)
    }
}
