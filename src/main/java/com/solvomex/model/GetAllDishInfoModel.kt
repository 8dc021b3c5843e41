/*
 * Loads all dishes as a list of FoodSmallClassBean. The reply is a bare list with no result flag,
 * so any delivered list, even an empty one, is reported as success.
 */
package com.solvomex.model

import com.solvomex.activity.bean.FoodSmallClassBean
import com.bralario.retrofit.BaseDataResultListener

/**
 * Description: 手机点餐 获取菜品信息
 */
class GetAllDishInfoModel(dataResultListener: BaseDataResultListener<List<FoodSmallClassBean>>) :
        BaseModel<List<FoodSmallClassBean>>(dataResultListener) {

    fun getAllDishInfo() {
        // This name has a trailing s, unlike the Kotlin function name.
        val methodName = "getAllDishInfos"
        // No arguments are needed, but a single placeholder value is still sent in the array.
        val params: Array<String> = arrayOf("NO_PARAMS")
        val success = object : OnSuccessCallback<List<FoodSmallClassBean>>() {
            override fun invoke(data: List<FoodSmallClassBean>) {
                dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                dataResultListener.setResultData(data)
            }
        }
        getServerData(params, methodName, success)
    }
}
