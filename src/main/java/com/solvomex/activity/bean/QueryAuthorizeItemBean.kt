/*
 * Holds nine read-only string fields of an authorize record, with times kept as unparsed text.
 */
package com.solvomex.activity.bean

data class QueryAuthorizeItemBean(
    val AuthorizeModule: String,
    val AuthorizeNo: String,
    val AuthorizeStatus: String,
    val AuthorizeUser: String,
    val CreateTime: String,
    val CreateUserID: String,
    val CreateUserName: String,
    val OrgNo: String,
    val UpdateTime: String
)
