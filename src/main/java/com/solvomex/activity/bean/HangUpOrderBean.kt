/*
 * Mutable, Serializable holder for a table's id, name, custom number and FoodSelectedBean list,
 * every field defaulting to empty.
 */
package com.solvomex.activity.bean

import java.io.Serializable

class HangUpOrderBean : Serializable {
    var tableNumberId: String = ""
    var tableName: String = ""
    var customNumber: String = ""
    var orderFoodBeans: ArrayList<FoodSelectedBean> = ArrayList()
}
