/*
 * Forwards shop balance uploads to a model that is constructed with this view model and registered
 * as its base model.
 */
package com.solvomex.viewmodel

import com.solvomex.activity.bean.UploadFinancialBalanceBean
import com.solvomex.model.UploadFinancialBalanceModel

class UploadFinancialBalanceViewModel : BaseViewModel<UploadFinancialBalanceBean>() {
    var uploadFinancialBalanceModel: UploadFinancialBalanceModel =
        UploadFinancialBalanceModel(this)
    /**
     * Kotlin runs the property initializer first, so the model exists at this point.
     */
    init {
        setBaseModel(uploadFinancialBalanceModel)
    }
    /**
     * Each of the seven strings, including the image data, goes to the model unchanged and in the
     * same order.
     */
    fun uploadFinancialShopBalance(strKeyID:String,balances:String,changes:String,strRemark:String,strUserID:String,strUserName:String,strImageBase64:String){
        uploadFinancialBalanceModel.uploadFinancialShopBalance(
            strKeyID,
            balances,
            changes,
            strRemark,
            strUserID,
            strUserName,
            strImageBase64
        )
    }
}
