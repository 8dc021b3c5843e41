/*
 * Serializable wrapper of one MemberBeanContent with a boolean IsResult flag and Message.
 */
package com.solvomex.activity.bean

import java.io.Serializable

data class MemberBean(val Data: MemberBeanContent, val IsResult: Boolean, val Message: String) :
    Serializable
