/*
 * Requests the list of pay methods without arguments; the model sends the list back through this
 * view model.
 */
package com.solvomex.viewmodel

import com.solvomex.activity.bean.PayMethodBean
import com.solvomex.model.GetPayMethodModel

class GetPayMethodViewModel : BaseViewModel<List<PayMethodBean>>() {

    var getPayMethodModel: GetPayMethodModel = GetPayMethodModel(this)

    init {
        setBaseModel(getPayMethodModel)
    }


    fun getPayMethod(){
        getPayMethodModel.getPayMethod()
    }
}
