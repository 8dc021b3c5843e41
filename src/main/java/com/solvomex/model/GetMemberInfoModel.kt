/*
 * Looks up a member by memberNumber through getMemberInfo. The MemberBean is reported to the
 * listener once vertifyResult accepts its IsResult and Message.
 */
package com.solvomex.model

import com.solvomex.activity.bean.MemberBean
import com.bralario.retrofit.BaseDataResultListener

class GetMemberInfoModel(dataResultListener: BaseDataResultListener<MemberBean>) :
    BaseModel<MemberBean>(dataResultListener) {
    fun getMemberInfo(memberNumber: String) {

        val callback: OnSuccessCallback<MemberBean> = object : OnSuccessCallback<MemberBean>() {
            override fun invoke(t: MemberBean) {

                // Message is passed unchanged here, with no fallback text for an empty value as
                // the coupon model has.
                if (vertifyResult(t.IsResult, t.Message)) {
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener.setResultData(t)
                }
            }
        }
        getServerData(arrayOf(memberNumber), "getMemberInfo", callback)

    }
}
