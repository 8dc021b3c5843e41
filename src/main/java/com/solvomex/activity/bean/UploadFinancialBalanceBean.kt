/*
 * Immutable result with a Data string, an IsResult flag and a Message.
 */
package com.solvomex.activity.bean

data class UploadFinancialBalanceBean(val Data: String,
                                      val IsResult: Boolean,
                                      val Message: String)
