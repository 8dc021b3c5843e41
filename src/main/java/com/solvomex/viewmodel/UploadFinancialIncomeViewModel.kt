/*
 * Forwards income uploads to a model that receives this view model when it is built and is then
 * registered through setBaseModel.
 */
package com.solvomex.viewmodel

import com.solvomex.activity.bean.UploadFinancialIncomeResultBean
import com.solvomex.model.UploadFinancialIncomeModel

class UploadFinancialIncomeViewModel : BaseViewModel<UploadFinancialIncomeResultBean>() {
    var uploadFinancialModel: UploadFinancialIncomeModel =
        UploadFinancialIncomeModel(this)

    init {
        setBaseModel(uploadFinancialModel)
    }

    fun uploadFinancialIncome(
        strKeyID: String,
        strAmount: String,
        strRemark: String,
        strUserID: String,
        strUserName: String,
        strImageBase64: String
    ) {
        // The six strings reach the model unchanged and in declaration order, and this layer does
        // no validation.
        uploadFinancialModel.uploadFinancialIncome(
            strKeyID, strAmount, strRemark, strUserID, strUserName, strImageBase64
        )
    }
}
