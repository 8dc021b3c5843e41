/*
 * Forwards a financial type name lookup to its model, which was built with this view model as its
 * listener.
 */
package com.solvomex.viewmodel

import com.solvomex.activity.bean.FinancialTypeNameBean
import com.solvomex.model.GetFinancialTypeNameModel

class GetFinancialTypeNameViewModel : BaseViewModel<FinancialTypeNameBean>() {
    var  getFinancialTypeNameModel: GetFinancialTypeNameModel = GetFinancialTypeNameModel(this)

    init {
        // This needs the field above to be set first, which holds because Kotlin runs initializers
        // in declaration order.
        setBaseModel(getFinancialTypeNameModel)
    }

    fun getFinancialTypeNames(strtype: String){
        getFinancialTypeNameModel.getFinancialTypeNames(strtype)
    }
}
