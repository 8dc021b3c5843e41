/*
 * Places an order by forwarding the cart object, device type, time string and key ID to a
 * ShopcartOrderModel assigned as baseModel.
 */
package com.solvomex.viewmodel

import com.solvomex.activity.bean.ResultBean
import com.solvomex.model.ShopcartOrderModel

/**
 * 发送菜单相关
 */
class ShopcartOrderViewModel : BaseViewModel<ResultBean>() {

    var shopcartModel = ShopcartOrderModel(this)

    init {
        baseModel = shopcartModel
    }

    /**
     * 下单
     */
    fun shopcartOrder(strObject: String, hasDialogME: Boolean, strDeviceType: String, timeStr: String, preCodeKeyID: String) {
        // The Boolean flag is passed on as text, either "true" or "false".
        shopcartModel.shopcartOrder(strObject, hasDialogME.toString(), strDeviceType, timeStr, preCodeKeyID)
    }
}
