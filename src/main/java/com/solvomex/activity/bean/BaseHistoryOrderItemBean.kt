/*
 * Mutable holder for one history-order entry, every property defaulting to an empty string.
 */
package com.solvomex.activity.bean

class BaseHistoryOrderItemBean{
    var typeName = ""
    var money = ""
    var mark = ""
    var imageUrl = ""
    var operateTime = ""
    var operator = ""
    var change = ""
}
