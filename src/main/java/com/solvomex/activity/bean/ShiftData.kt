/*
 * Mutable holder of six shift strings, each starting as empty.
 */
package com.solvomex.activity.bean

class ShiftData {

    var shiftCode: String = ""
    var startTime: String = ""
    var endTime: String = ""
    var account: String = ""
    var cashier: String = ""
    var site: String = ""
}
