/*
 * Describes a table with empty-string defaults, and can be written through Java serialization.
 */
package com.solvomex.activity.bean

import java.io.Serializable

class TableBean : Serializable {
    var AccountNo: String = ""
    var Barbecue: String = ""
    var Floor: String = ""
    var TableName: String = ""
    var TableNo: String = ""
    /**
     * Exposed to Java as a public field rather than through a getter and setter.
     */
    @JvmField
    var TableStatus: String = ""
}
