/*
 * One shift record; only end time, number and status are reassignable after construction.
 */
package com.solvomex.activity.bean

data class ShiftInfoBeanItem(
    val CashFloor: String,
    var ShiftEndTime: String,
    var ShiftNo: String,
    val ShiftOperatorID: String,
    val ShiftOperatorName: String,
    val ShiftStartTime: String,
    var ShiftStatus: String
)
