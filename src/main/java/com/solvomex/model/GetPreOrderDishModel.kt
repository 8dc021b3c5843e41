/*
 * Looks up a pre-order by strCode through getPreOrderDish. The PreOrderBean is passed on only when
 * vertifyResult accepts IsResult and Message.
 */
package com.solvomex.model

import com.solvomex.activity.bean.PreOrderBean
import com.bralario.retrofit.BaseDataResultListener

class GetPreOrderDishModel(dataResultListener: BaseDataResultListener<PreOrderBean>) :
    BaseModel<PreOrderBean>(dataResultListener) {

    fun getPreOrderDish(strCode: String) {

        val callback: OnSuccessCallback<PreOrderBean> = object : OnSuccessCallback<PreOrderBean>() {
            override fun invoke(t: PreOrderBean) {

                // When the check fails, the listener gets neither a status nor data from this
                // callback.
                if (vertifyResult(t.IsResult, t.Message)) {
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener.setResultData(t)
                }
            }
        }
        getServerData(arrayOf(strCode), "getPreOrderDish", callback)

    }
}
