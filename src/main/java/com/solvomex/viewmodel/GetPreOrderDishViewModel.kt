/*
 * Looks up a pre-order by strCode through a model that returns a PreOrderBean to this view model
 * as its listener.
 */
package com.solvomex.viewmodel

import com.solvomex.activity.bean.PreOrderBean
import com.solvomex.model.GetPreOrderDishModel

class GetPreOrderDishViewModel : BaseViewModel<PreOrderBean>() {
    var getPreOrderDishModel: GetPreOrderDishModel = GetPreOrderDishModel(this)

    init {
        setBaseModel(getPreOrderDishModel)
    }

    fun getPreOrderDish(strCode : String) {
        getPreOrderDishModel.getPreOrderDish(strCode)
    }
}
