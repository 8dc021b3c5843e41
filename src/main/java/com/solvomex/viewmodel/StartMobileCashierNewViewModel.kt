/*
 * Starts the newer mobile cashier flow by forwarding thirteen arguments, including credentials,
 * table, payment method, member card, discount and coupon data, to a StartMobileCashierNewModel
 * assigned as baseModel.
 */
package com.solvomex.viewmodel

import com.solvomex.activity.bean.ResultBean
import com.solvomex.model.StartMobileCashierNewModel

class StartMobileCashierNewViewModel : BaseViewModel<ResultBean>() {

    var startMobileCashierNewModel = StartMobileCashierNewModel(this)

    init {
        baseModel = startMobileCashierNewModel
    }

    fun startMobileCashierNew(strUser: String, strPassword: String, tableNo: String, payMethod: String,
                              strPrintPayBill: String, strMemberCardNo: String, bNotDiscountFlag: Boolean,
                              bNotIntegralFlag: Boolean, strAllDiscount: String, strAllDisCountReason: String,
                              consumeDetails: String, strMskObj: String, strMemberCzCouponObj: String) {
        // The arguments keep their declared order and the two flags stay Boolean, so any change to
        // this signature needs the model call changed to match.
        startMobileCashierNewModel.startMobileCashierNew(strUser, strPassword, tableNo, payMethod, strPrintPayBill,
                strMemberCardNo, bNotDiscountFlag, bNotIntegralFlag, strAllDiscount, strAllDisCountReason,
                consumeDetails, strMskObj, strMemberCzCouponObj)
    }

}
