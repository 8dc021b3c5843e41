/*
 * Asks getFoodDiscountAble about a dish for a given operate type and reports the
 * CanFoodDiscountBean or an error. Like the financial-type model, it branches on IsResult directly
 * rather than calling vertifyResult.
 */
package com.solvomex.model

import android.text.TextUtils
import com.solvomex.R
import com.solvomex.activity.bean.CanFoodDiscountBean
import com.solvomex.sys.utils.StringUtils
import com.bralario.retrofit.BaseDataResultListener

class GetFoodDiscountAbleModel(dataResultListener: BaseDataResultListener<CanFoodDiscountBean>) :
    BaseModel<CanFoodDiscountBean>(dataResultListener) {
    fun getFoodDiscountAble(strOperateType: String, strDishName: String) {

        val callback: OnSuccessCallback<CanFoodDiscountBean> =
            object : OnSuccessCallback<CanFoodDiscountBean>() {
                override fun invoke(t: CanFoodDiscountBean) {

                    if (t.IsResult) {
                        // On success the data is stored before the status. Every other success
                        // path here sets the status first.
                        dataResultListener.setResultData(t)
                        dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                    } else {
                        dataResultListener.setQueryStatus("QUERYSTATUSFAILED")
                        dataResultListener.setErrorMsg(
                            if (TextUtils.isEmpty((t.Message as Any?)?.toString())) {
                                StringUtils.getString(R.string.string_normal_net_error)
                            } else {
                                t.Message.toString()
                            }
                        )
                    }

                }
            }
        getServerData(arrayOf(strOperateType, strDishName), "getFoodDiscountAble", callback)
    }
}
