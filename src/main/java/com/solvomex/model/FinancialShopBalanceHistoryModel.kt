/*
 * Fetches balance top-up records for a date range and shop number and reports the reply to the
 * listener as success with data, empty or failed. The callback judges IsResult, Data and Message
 * itself, with the same three-way logic as the other history models.
 */
package com.solvomex.model

import android.text.TextUtils
import com.solvomex.R
import com.solvomex.activity.bean.FinancialShopBalanceHistoryBean
import com.solvomex.sys.utils.StringUtils
import com.bralario.retrofit.BaseDataResultListener

/**
 * Description : 充值记录
 */
class FinancialShopBalanceHistoryModel(dataResultListener: BaseDataResultListener<FinancialShopBalanceHistoryBean>) :
        BaseModel<FinancialShopBalanceHistoryBean>(dataResultListener) {

    fun getFinancialBalanceHistory(startDate: String, endDate: String, shopNo: String) {
        val methodName = "getFinancialBalanceHistory"
        val params: Array<String> = arrayOf(startDate, endDate, shopNo)
        val success = object : OnSuccessCallback<FinancialShopBalanceHistoryBean>() {
            override fun invoke(iInfoBean: FinancialShopBalanceHistoryBean) {
                if (iInfoBean.IsResult) {
                    // When IsResult is true, success needs Data to be non-null with at least one
                    // item; for example, a reply with 0 records sets only QUERYSTATUSEMPTY.
                    if (iInfoBean.Data != null && iInfoBean.Data.size > 0) {
                        dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                        dataResultListener.setResultData(iInfoBean)
                    } else {
                        dataResultListener.setQueryStatus("QUERYSTATUSEMPTY")
                    }
                    // This return keeps an accepted reply, whether empty or not, from reaching the
                    // failure branch below.
                    return
                }
                dataResultListener.setQueryStatus("QUERYSTATUSFAILED")
                // QUERYSTATUSFAILED is set before the message, and an empty Message falls back to
                // the string_normal_net_error resource.
                dataResultListener.setErrorMsg(
                        if (TextUtils.isEmpty(iInfoBean.Message)) {
                            StringUtils.getString(R.string.string_normal_net_error)
                        } else {
                            iInfoBean.Message
                        }
                )
            }
        }
        getServerData(params, methodName, success)
    }
}
