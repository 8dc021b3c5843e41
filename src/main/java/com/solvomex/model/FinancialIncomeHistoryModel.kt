/*
 * Fetches income records for a date range and shop number and sorts the reply into one of three
 * listener statuses: success with data, empty, or failed with an error text. Unlike the
 * vertifyResult models, this callback decides the outcome itself from IsResult, Data and Message.
 */
package com.solvomex.model

import android.text.TextUtils
import com.solvomex.R
import com.solvomex.activity.bean.FinancialIncomeHistoryBean
import com.solvomex.sys.utils.StringUtils
import com.bralario.retrofit.BaseDataResultListener

/**
 * Description : 财务 收入记录
 */
class FinancialIncomeHistoryModel(dataResultListener: BaseDataResultListener<FinancialIncomeHistoryBean>) :
        BaseModel<FinancialIncomeHistoryBean>(dataResultListener) {

    fun getFinancialIncomeHistory(startDate: String, endDate: String, shopNumber: String) {
        val methodName = "getFinancialIncomeHistory"
        val params: Array<String> = arrayOf(startDate, endDate, shopNumber)
        val success = object : OnSuccessCallback<FinancialIncomeHistoryBean>() {
            override fun invoke(iInfoBean: FinancialIncomeHistoryBean) {
                if (iInfoBean.IsResult) {
                    // Data that is null or holds 0 items yields QUERYSTATUSEMPTY with no result
                    // data, so an empty list is never delivered as success.
                    if (iInfoBean.Data != null && iInfoBean.Data.size > 0) {
                        dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                        dataResultListener.setResultData(iInfoBean)
                    } else {
                        dataResultListener.setQueryStatus("QUERYSTATUSEMPTY")
                    }
                    // Without this return, an accepted reply would fall through and also be
                    // reported as QUERYSTATUSFAILED.
                    return
                }
                dataResultListener.setQueryStatus("QUERYSTATUSFAILED")
                // A null or empty Message is replaced by the string_normal_net_error resource, so
                // a failure always carries some text.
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
