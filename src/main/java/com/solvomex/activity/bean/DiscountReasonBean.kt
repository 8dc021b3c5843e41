/*
 * Holds a list of DiscountReasonBeanContent entries with a Boolean IsResult flag and a Message
 * string.
 */
package com.solvomex.activity.bean

data class DiscountReasonBean(
    val Data: List<DiscountReasonBeanContent>,
    val IsResult: Boolean,
    val Message: String
)
