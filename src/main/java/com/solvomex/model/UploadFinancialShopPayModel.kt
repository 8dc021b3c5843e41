/*
 * Uploads an outgoing payment entry with the same six-field shape as the income upload and reports
 * the result through IsResult. A success stores the bean, and a failure sets "QUERYSTATUSFAILED"
 * and an error message.
 */
package com.solvomex.model

import android.text.TextUtils

import com.solvomex.R
import com.solvomex.activity.bean.UploadFinancialShopPayBean
import com.solvomex.sys.utils.StringUtils
import com.bralario.retrofit.BaseDataResultListener

class UploadFinancialShopPayModel(dataResultListener: BaseDataResultListener<UploadFinancialShopPayBean>) : BaseModel<UploadFinancialShopPayBean>(dataResultListener) {

    /**
     * 上传流出款项
     */
    fun uploadFinancialShopPay(strKeyID: String, strAmount: String, strRemark: String, strUserID: String, strUserName: String, strImageBase64: String) {
        // The positional order matches the income upload: key ID, amount, remark, user ID, user
        // name, image.
        getServerData(arrayOf(
                strKeyID, strAmount, strRemark, strUserID, strUserName, strImageBase64),
                "uploadFinancialShopPay", object : OnSuccessCallback<UploadFinancialShopPayBean>() { override fun invoke(t: UploadFinancialShopPayBean) {
            // The decision rests only on IsResult; Message is read only on the failure branch.
            if (t.IsResult) {
                dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                dataResultListener.resultData = t
            } else {
                dataResultListener.setQueryStatus("QUERYSTATUSFAILED")
                // Uses the server's Message when it is non-empty and otherwise the
                // string_normal_net_error resource, so the listener always receives some error
                // text on failure.
                dataResultListener.setErrorMsg(if (TextUtils.isEmpty(t.Message)) StringUtils.getString(R.string.string_normal_net_error) else t.Message)
            }
        }})
    }
}
