/*
 * Holds the fields of one shift record returned by a shift upload.
 */
package com.solvomex.activity.bean

data class UploadShiftResultDataBean(
    val CashFloor: Any,
    val ShiftEndTime: String,
    val ShiftNo: String,
    val ShiftOperatorID: Any,
    val ShiftOperatorName: Any,
    val ShiftStartTime: Any,
    val ShiftStatus: String
)
