/*
 * Queries authority for a given user by forwarding the user string to a QueryAuthorizeModel, with
 * results typed as QueryAuthorizeBean.
 */
package com.solvomex.viewmodel

import com.solvomex.activity.bean.QueryAuthorizeBean
import com.solvomex.model.QueryAuthorizeModel

class QueryAuthorizeViewModel : BaseViewModel<QueryAuthorizeBean>() {

    var queryAuthorizeModel = QueryAuthorizeModel(this)

    init {
        baseModel = queryAuthorizeModel
    }

    fun queryAuthority(authorizeUser: String) {
        queryAuthorizeModel.queryAuthority(authorizeUser)
    }

}
