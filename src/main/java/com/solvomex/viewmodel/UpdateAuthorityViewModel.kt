/*
 * Forwards authority updates to a model that is built with this view model and registered through
 * setBaseModel.
 */
package com.solvomex.viewmodel

import com.solvomex.activity.bean.UpdateAuthorizeResultBean
import com.solvomex.model.UpdateAuthorityModel

class UpdateAuthorityViewModel : BaseViewModel<UpdateAuthorizeResultBean>() {
    var updateAuthorityModel : UpdateAuthorityModel = UpdateAuthorityModel(this)
    /**
     * This runs after the property initializer above, so the model already exists when it is
     * registered.
     */
    init {
        setBaseModel(updateAuthorityModel)
    }
    fun updateAuthority(authorizeNo: String,status: String,strUserID: String){
        updateAuthorityModel.updateAuthority(authorizeNo, status, strUserID)
    }
}
