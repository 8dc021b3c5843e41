/*
 * Sends the member card number and shop number to getMemberBalanceIntegralCoupon. The
 * MemberInfoCouponBean is forwarded only when the inherited result check passes.
 */
package com.solvomex.model

import android.text.TextUtils
import com.solvomex.R
import com.solvomex.activity.bean.MemberInfoCouponBean
import com.solvomex.sys.utils.StringUtils
import com.bralario.retrofit.BaseDataResultListener

class GetMemberBalanceIntegralCouponModel(dataResultListener: BaseDataResultListener<MemberInfoCouponBean>) :
    BaseModel<MemberInfoCouponBean>(dataResultListener) {
    fun getMemberBalanceIntegralCoupon(strMemberCardNo: String, shopNo: String) {

        val callback: OnSuccessCallback<MemberInfoCouponBean> =
            object : OnSuccessCallback<MemberInfoCouponBean>() {
                override fun invoke(t: MemberInfoCouponBean) {

                    // The message is resolved before vertifyResult sees it: a null or empty
                    // Message becomes the generic network-error string. Status and data are set
                    // only if the check returns true, and otherwise this callback does nothing.
                    if (vertifyResult(t.IsResult, if (TextUtils.isEmpty(t.Message)) {
                            StringUtils.getString(R.string.string_normal_net_error)
                        } else {
                            t.Message
                        }
                        )) {
                        dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                        dataResultListener.setResultData(t)
                    }

                }
            }
        getServerData(
            arrayOf(strMemberCardNo, shopNo),
            "getMemberBalanceIntegralCoupon",
            callback
        )
    }
}
