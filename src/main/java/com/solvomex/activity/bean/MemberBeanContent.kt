/*
 * Holds one member record as an immutable value that can be passed through Java serialization.
 */
package com.solvomex.activity.bean

import java.io.Serializable

/**
 * All 28 constructor properties are read-only and non-null, and 27 are strings, so any numeric or
 * date values stay as text for callers to parse; equals, hashCode and copy cover every property.
 */
data class MemberBeanContent
(val AcceptBalanceFlag: String,
 val AcceptDiscountFlag: String,
 val AcceptIntegralFlag: String,
 val CardDiscount: String,
 val CardStyleExplain: String,
 val CardStyleName: String,
 val CardVIPDiscount: String,
 val CardVIPDiscount1: String,
 val ExpireDate: String,
 val IntegralMultiple: String,
 val LevelBirthDaylDiscount: String,
 val LevelDiscount: String,
 val MemberBalance: String,
 val MemberBirthday: String,
 val MemberCardNo: String,
 val MemberIntegral: String,
 val MemberLevel: String,
 val MemberMobile: String,
 val MemberName: String,
 val MemberNo: String,
 val MemberNowDiscount: String,
 val MemberNowIntegralMuttiple: String,
 val MemberStatus: String,
 val OrganizationName: String,
 val PayPassword: String,
 val StaffBirthDiscount: String,
 val StaffBirthYear: String,
 val bStaffBirthFlag: Boolean
)

    : Serializable
