/*
 * Requests shift info for a user id and user name and reports either the ShiftInfoBean or a
 * failure. It checks IsResult directly. True sets QUERYSTATUSSUCCESS and the data. False sets
 * QUERYSTATUSFAILED and an error message without touching the data.
 */
package com.solvomex.model

import android.text.TextUtils
import com.solvomex.R
import com.solvomex.activity.bean.ShiftInfoBean
import com.solvomex.sys.utils.StringUtils
import com.bralario.retrofit.BaseDataResultListener

class GetShiftInfoModel(dataResultListener: BaseDataResultListener<ShiftInfoBean>) : BaseModel<ShiftInfoBean>(dataResultListener) {

    fun getShiftInfo(userId: String, userName: String) {

        val callback: OnSuccessCallback<ShiftInfoBean> = object : OnSuccessCallback<ShiftInfoBean>() {
            override fun invoke(t: ShiftInfoBean) {

                if (t.IsResult) {
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener.setResultData(t)
                } else {
                    dataResultListener.setQueryStatus("QUERYSTATUSFAILED")
                    // A null or empty Message is replaced by the generic network-error string from
                    // resources.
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
        getServerData(arrayOf(userId, userName), "getShiftInfo", callback)

    }
}
