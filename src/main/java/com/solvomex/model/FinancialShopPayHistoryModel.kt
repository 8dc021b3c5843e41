/*
 * Fetches payment records for a date range and shop number and gives the listener one of three
 * outcomes. A non-empty accepted list yields success with data, an accepted empty or missing list
 * yields an empty status, and a rejected reply yields failure with an error message.
 */
package com.solvomex.model

import android.text.TextUtils
import com.solvomex.R
import com.solvomex.activity.bean.FinancialShopPayHistoryBean
import com.solvomex.sys.utils.StringUtils
import com.bralario.retrofit.BaseDataResultListener

/**
 * Description : 支付记录
 */
class FinancialShopPayHistoryModel(dataResultListener: BaseDataResultListener<FinancialShopPayHistoryBean>) : BaseModel<FinancialShopPayHistoryBean>(dataResultListener) {

    fun getFinancialPayHistory(startDate: String, endDate: String, shopNo: String) {
        val methodName = "getFinancialPayHistory"
        val params: Array<String> = arrayOf(startDate, endDate, shopNo)
        val success = object : OnSuccessCallback<FinancialShopPayHistoryBean>() {
            override fun invoke(iInfoBean: FinancialShopPayHistoryBean) {
                if (iInfoBean.IsResult) {
                    // Both checks are needed: a null Data is treated like a list of size 0 and
                    // gives QUERYSTATUSEMPTY without any result data.
                    if (iInfoBean.Data != null && iInfoBean.Data.size > 0) {
                        dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                        dataResultListener.setResultData(iInfoBean)
                    } else {
                        dataResultListener.setQueryStatus("QUERYSTATUSEMPTY")
                    }
                    // Returning here stops accepted replies from also being marked
                    // QUERYSTATUSFAILED.
                    return
                }
                dataResultListener.setQueryStatus("QUERYSTATUSFAILED")
                // TextUtils.isEmpty covers both null and "", so either case shows the
                // string_normal_net_error text instead.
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
