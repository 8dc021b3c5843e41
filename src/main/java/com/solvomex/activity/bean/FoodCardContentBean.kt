/*
 * Holds one card record as string fields plus its list of MSkCoupon entries.
 */
package com.solvomex.activity.bean

/**
 * Every scalar field, TotalMoney and PastTime included, is typed String, so numeric or time use
 * needs parsing first.
 */
data class FoodCardContentBean(val ID: String,
                               val OrganizationNo: String,
                               val PastTime: String,
                               val Scope: String,
                               val StatusFlag: String,
                               val TicketsName: String,
                               val TotalMoney: String,
                               val listMSkCoupon: ArrayList<MSkCoupon>)
