/*
 * Immutable result whose Data is a nested UploadShiftResultDataBean, with flag and message.
 */
package com.solvomex.activity.bean

data class UploadShiftResultBean(val Data: UploadShiftResultDataBean,
                                 val IsResult: Boolean,
                                 val Message: String)
