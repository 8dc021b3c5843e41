/*
 * Converts a list of FoodSelectedBean to a JSON string and back with Gson, so Room can store such
 * a list in one column.
 */
package com.solvomex.dao

import androidx.room.TypeConverter
import com.solvomex.activity.bean.FoodSelectedBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class HangupOrderConverter {

    @TypeConverter
    fun getHangUpOrderBeanFromString(jsonContent: String): java.util.ArrayList<FoodSelectedBean> {
        // The TypeToken keeps the element type, so Gson builds FoodSelectedBean items instead of
        // generic maps.
        val listType = object : TypeToken<ArrayList<FoodSelectedBean>>() {}.type
        return Gson().fromJson(jsonContent, listType)
    }

    @TypeConverter
    fun storeHangUporderBeanToString(list: java.util.ArrayList<FoodSelectedBean>): String {
        return Gson().toJson(list)
    }

}
