/*
 * Serializable pair of a PayMoney string and a PayStyleName string.
 */
package com.solvomex.activity.bean

import java.io.Serializable

data class MemberBalanceConfirmResultContentBean(val PayMoney: String, val PayStyleName: String) :
    Serializable
