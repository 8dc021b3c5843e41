/*
 * Forwards shop payment uploads to a model that is created with this view model and registered as
 * its base model in init.
 */
package com.solvomex.viewmodel

import com.solvomex.activity.bean.UploadFinancialShopPayBean
import com.solvomex.model.UploadFinancialShopPayModel

class UploadFinancialShopPayViewModel : BaseViewModel<UploadFinancialShopPayBean>() {
    var uploadFinancialModel: UploadFinancialShopPayModel =
        UploadFinancialShopPayModel(this)
    init {
        setBaseModel(uploadFinancialModel)
    }
    fun uploadFinancialShopPay(strKeyID:String,strAmount:String,strRemark:String,strUserID:String,strUserName:String,strImageBase64:String){
        // The arguments go to the model in order, without checks.
        uploadFinancialModel.uploadFinancialShopPay(strKeyID, strAmount, strRemark, strUserID, strUserName, strImageBase64);
    }
}
