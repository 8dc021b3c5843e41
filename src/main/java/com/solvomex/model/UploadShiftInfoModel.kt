/*
 * Uploads a shift record made of the shift number, user ID, user name and start time, and reports
 * success or failure to the listener from the bean's IsResult flag.
 */
package com.solvomex.model

import android.text.TextUtils

import com.solvomex.R
import com.solvomex.activity.bean.UploadShiftResultBean
import com.solvomex.sys.utils.StringUtils
import com.bralario.retrofit.BaseDataResultListener

class UploadShiftInfoModel(dataResultListener: BaseDataResultListener<UploadShiftResultBean>) : BaseModel<UploadShiftResultBean>(dataResultListener) {

    /**
     * 上传班次信息
     */
    fun uploadShiftInfo(strShiftNo: String, strUserID: String, strUserName: String, strShiftStartTime: String) {
        // strShiftStartTime is sent as the given string, so its format is whatever the caller
        // supplies.
        getServerData(arrayOf(
                strShiftNo, strUserID, strUserName, strShiftStartTime),
                "uploadShiftInfo", object : OnSuccessCallback<UploadShiftResultBean>() { override fun invoke(t: UploadShiftResultBean) {
            // A true IsResult stores the bean along with the success status; a false one takes the
            // failure branch below and leaves resultData unchanged.
            if (t.IsResult) {
                dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                dataResultListener.resultData = t
            } else {
                dataResultListener.setQueryStatus("QUERYSTATUSFAILED")
                // A null or empty Message is replaced by the string_normal_net_error resource
                // text.
                dataResultListener.setErrorMsg(if (TextUtils.isEmpty(t.Message)) StringUtils.getString(R.string.string_normal_net_error) else t.Message)
            }
        }})
    }
}
