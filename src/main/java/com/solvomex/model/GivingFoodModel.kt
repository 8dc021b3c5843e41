/*
 * Sends a give-dish request with four string arguments. Whatever ResultBean comes back is stored
 * on the listener as a success.
 */
package com.solvomex.model

import com.solvomex.activity.bean.ResultBean
import com.bralario.retrofit.BaseDataResultListener

class GivingFoodModel(dataResultListener: BaseDataResultListener<ResultBean>):BaseModel<ResultBean>(dataResultListener){

    fun givingFood(strObject: String, hasDialogME: String, strDeviceType: String, timeStr: String){
        //成功回调
        val onSuccessCallback = object :OnSuccessCallback<ResultBean>(){
            // The reply's Result field is never checked, so even a server-side refusal reaches the
            // listener as QUERYSTATUSSUCCESS.
            override fun invoke(t: ResultBean) {
                dataResultListener.let {
                    it.queryStatus= "QUERYSTATUSSUCCESS"
                    it.resultData=t
                }
            }

        }
        // The remote method name is "givingDish", not the Kotlin name givingFood. The four values
        // are passed by position in this order.
        getServerData(arrayOf(strObject,hasDialogME,strDeviceType,timeStr),"givingDish",onSuccessCallback)
    }
}
