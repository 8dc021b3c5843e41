/*
 * Uploads a shop balance record, which can carry a Base64 image string, as seven ordered strings.
 * Unlike the vertifyResult-based models, it reads the bean's IsResult flag directly and reports
 * either a success status with the bean or a failure status with an error message.
 */
package com.solvomex.model

import android.text.TextUtils

import com.solvomex.R
import com.solvomex.activity.bean.UploadFinancialBalanceBean
import com.solvomex.sys.utils.StringUtils
import com.bralario.retrofit.BaseDataResultListener

class UploadFinancialBalanceModel(dataResultListener: BaseDataResultListener<UploadFinancialBalanceBean>) : BaseModel<UploadFinancialBalanceBean>(dataResultListener) {

    /**
     * 上传营业款结存
     */
    fun uploadFinancialShopBalance(strKeyID: String, balances: String, changes: String, strRemark: String, strUserID: String, strUserName: String, strImageBase64: String) {
        // Seven positional values; strImageBase64 is passed as it is, so the caller must supply
        // the already-encoded image text.
        getServerData(arrayOf(
                strKeyID, balances, changes, strRemark, strUserID, strUserName, strImageBase64),
                "uploadFinancialShopBalance", object : OnSuccessCallback<UploadFinancialBalanceBean>() { override fun invoke(t: UploadFinancialBalanceBean) {
            // On success the bean is stored, and on failure only the status and the message are
            // set, so resultData is not updated on a failed upload.
            if (t.IsResult) {
                dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                dataResultListener.resultData = t
            } else {
                dataResultListener.setQueryStatus("QUERYSTATUSFAILED")
                // TextUtils.isEmpty treats both null and "" as empty, so a failure with Message ""
                // shows the string_normal_net_error text instead of a blank message.
                dataResultListener.setErrorMsg(if (TextUtils.isEmpty(t.Message)) StringUtils.getString(R.string.string_normal_net_error) else t.Message)
            }
        }})
    }
}
