/*
 * Wraps a list of MemberBalanceConfirmResultContentBean entries with a boolean IsResult flag and
 * Message text.
 */
package com.solvomex.activity.bean

data class MemberBalanceConfirmResultBean(val Data: ArrayList<MemberBalanceConfirmResultContentBean>,
                                          val IsResult: Boolean,
                                          val Message: String)
