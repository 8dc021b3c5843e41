/*
 * Uploads an income entry (key ID, amount, remark, user ID, user name and a Base64 image string)
 * and turns the bean's IsResult flag into either a success status with the bean or a failure
 * status with a message.
 */
package com.solvomex.model

import android.text.TextUtils

import com.solvomex.R
import com.solvomex.activity.bean.UploadFinancialIncomeResultBean
import com.solvomex.sys.utils.LogUtils
import com.solvomex.sys.utils.StringUtils
import com.bralario.retrofit.BaseDataResultListener

class UploadFinancialIncomeModel(dataResultListener: BaseDataResultListener<UploadFinancialIncomeResultBean>) : BaseModel<UploadFinancialIncomeResultBean>(dataResultListener) {

    /**
     * 上传流入款项
     */
    fun uploadFinancialIncome(strKeyID: String, strAmount: String, strRemark: String, strUserID: String, strUserName: String, strImageBase64: String) {
        // The amount is sent as a string exactly as given; nothing here parses it or checks its
        // format.
        getServerData(arrayOf(
                strKeyID, strAmount, strRemark, strUserID, strUserName, strImageBase64),
                "uploadFinancialIncome", object : OnSuccessCallback<UploadFinancialIncomeResultBean>() { override fun invoke(t: UploadFinancialIncomeResultBean) {
            if (t.IsResult) {
                dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                dataResultListener.resultData = t
            } else {
                // Kotlin string concatenation turns a null Message into the text "null", so this
                // log line still runs when the server sends no message.
                LogUtils.d("messages" + t.Message)
                dataResultListener.setQueryStatus("QUERYSTATUSFAILED")
                // The fallback covers both a null and an empty Message; for example, a failure
                // with Message "x" shows "x", while Message "" shows the string_normal_net_error
                // resource.
                dataResultListener.setErrorMsg(if (TextUtils.isEmpty(t.Message)) StringUtils.getString(R.string.string_normal_net_error) else t.Message)
            }
        }})
    }
}
