/*
 * Forwards a mobile payment mode query, keyed by payment name, to a model whose ResultBean reply
 * comes back through this view model.
 */
package com.solvomex.viewmodel

import com.solvomex.activity.bean.ResultBean
import com.solvomex.model.GetMobilePaymentModeModel

class GetMobilePaymentModeViewModel : BaseViewModel<ResultBean>() {
    var getMobilePaymentModeModel: GetMobilePaymentModeModel = GetMobilePaymentModeModel(this)

    init {
        setBaseModel(getMobilePaymentModeModel)
    }

    fun getMobilePaymentMode(mobilePayName: String){
        getMobilePaymentModeModel.getMobilePaymentMode(mobilePayName)
    }
}
