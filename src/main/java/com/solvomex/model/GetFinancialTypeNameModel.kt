/*
 * Fetches financial type names for one type string and reports either the bean or an error to the
 * listener. The callback checks IsResult itself instead of calling vertifyResult. A false flag
 * sets QUERYSTATUSFAILED and an error message and leaves the result data unset.
 */
package com.solvomex.model

import android.text.TextUtils
import com.solvomex.R
import com.solvomex.activity.bean.FinancialTypeNameBean
import com.solvomex.sys.utils.StringUtils
import com.bralario.retrofit.BaseDataResultListener

class GetFinancialTypeNameModel(dataResultListener: BaseDataResultListener<FinancialTypeNameBean>) :
    BaseModel<FinancialTypeNameBean>(dataResultListener) {
    fun getFinancialTypeNames(strtype: String) {

        val callback: OnSuccessCallback<FinancialTypeNameBean> =
            object : OnSuccessCallback<FinancialTypeNameBean>() {
                override fun invoke(t: FinancialTypeNameBean) {

                    if (t.IsResult) {
                        dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                        dataResultListener.setResultData(t)
                    } else {
                        dataResultListener.setQueryStatus("QUERYSTATUSFAILED")
                        // TextUtils.isEmpty is true for both null and "", so either one is
                        // replaced by the generic network-error string.
                        dataResultListener.setErrorMsg(
                            if (TextUtils.isEmpty(t.Message)) {
                                StringUtils.getString(R.string.string_normal_net_error)
                            } else {
                                t.Message
                            }
                        )
                    }


                }
            }
        getServerData(arrayOf(strtype), "getFinancialTypeNames", callback)
    }
}
