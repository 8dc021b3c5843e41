/*
 * Asks the server which kinds of money appear in one shift and reports the reply through the
 * listener passed to BaseModel. The user name and shift number go to getServerData with the name
 * "getShiftMoneyTypes", together with a success callback. That callback sets the listener's query
 * status to success or failed, and fills in either the result or an error message.
 */
package com.solvomex.model

import android.text.TextUtils
import com.solvomex.R
import com.solvomex.activity.bean.ShiftMoneyTypeBean
import com.solvomex.sys.utils.StringUtils
import com.bralario.retrofit.BaseDataResultListener

//获取班次出现的款项的种类
class GetShiftMoneyTypeModel(dataResultListener: BaseDataResultListener<ShiftMoneyTypeBean>) : BaseModel<ShiftMoneyTypeBean>(dataResultListener) {
    fun getShiftMoneyTypes(strUserName: String, strShiftNo: String) {
        //成功回调
        val onSuccessCallback = object : OnSuccessCallback<ShiftMoneyTypeBean>() {
            override fun invoke(t: ShiftMoneyTypeBean) {
                // Only a reply whose IsResult is true is stored as resultData, so on failure the
                // listener keeps its previous resultData.
                if (t.IsResult) {
                    dataResultListener.let {
                        it.queryStatus = "QUERYSTATUSSUCCESS"
                        it.resultData = t
                    }
                } else {
                    // TextUtils.isEmpty is true for both null and "", so a failed reply with no
                    // Message shows the generic network-error string resource instead of a blank
                    // message.
                    dataResultListener.queryStatus = "QUERYSTATUSFAILED"
                    dataResultListener.errorMsg =
                        if (TextUtils.isEmpty(t.Message)) StringUtils.getString(R.string.string_normal_net_error) else t.Message
                }
            }

        }

        getServerData(arrayOf(strUserName, strShiftNo), "getShiftMoneyTypes", onSuccessCallback)
    }
}
