/*
 * Pairs a Boolean result flag and a message with a list of QueryAuthorizeItemBean entries.
 */
package com.solvomex.activity.bean

data class QueryAuthorizeBean(
    val Data: List<QueryAuthorizeItemBean>,
    val IsResult: Boolean,
    val Message: String
)
