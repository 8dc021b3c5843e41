package com.solvomex.activity.oprate

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.solvomex.R
import com.solvomex.activity.bean.ResultBean
import com.solvomex.sys.utils.SaveUtils
import com.solvomex.sys.utils.StringUtils
import com.solvomex.sys.utils.Utils
import com.solvomex.viewmodel.ChangePasswordViewModel
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.ImmerBarUtils
import kotlinx.android.synthetic.main.activity_change_pass.*

/**
 * Sends the old and new password. On success the "setting_activity" broadcast closes the settings
 * and main screens, so the user signs in again with the new password.
 */
class ChangePassActivity : KotlinBaseActivity() {

    lateinit var changePasswordViewModel: ChangePasswordViewModel

    override fun hideSoftByEditViewIds(): IntArray {
        return intArrayOf(R.id.et_old_pass, R.id.et_new_pass, R.id.et_confirm_pass)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_pass)
        ImmerBarUtils.initImmerBar(this, R.color.tittle_bar_bg)
        toolbar.setNavigationOnClickListener { finish() }

        changePasswordViewModel = ViewModelProviders.of(this).get(ChangePasswordViewModel::class.java)
        lifecycle.addObserver(changePasswordViewModel)
        changePasswordViewModel.baseResultLiveData.observe(this, Observer<ResultBean> {
            Utils.Toastshow(this, it?.ErrorInfo)
            SaveUtils.password = et_new_pass.text.toString()
            sendBroadcast(Intent("setting_activity"))
            finish()
        })
        changePasswordViewModel.queryStatusLiveData.observe(this, queryStatusObserver)
        changePasswordViewModel.errorMsgLiveData.observe(this, errorMsgDialogObserver)

        btn_confirm.setOnClickListener {
            val oldPass = et_old_pass.text.toString()
            val newPass = et_new_pass.text.toString()
            when {
                TextUtils.isEmpty(oldPass) -> StringUtils.setEdittextError(et_old_pass, "请输入原密码")
                TextUtils.isEmpty(newPass) -> StringUtils.setEdittextError(et_new_pass, "请输入新密码")
                newPass != et_confirm_pass.text.toString() -> StringUtils.setEdittextError(et_confirm_pass, "两次输入的新密码不一致")
                else -> changePasswordViewModel.changePassWord(SaveUtils.getLoginBean()?.UserID.toString(), oldPass, newPass)
            }
        }
    }
}
