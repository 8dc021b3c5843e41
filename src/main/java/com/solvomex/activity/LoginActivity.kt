/*
 * Runs the login screen. onCreate clears stored hang-up orders and the login status, restores the
 * two checkboxes, and binds the LiveData of two view models to this screen. It then asks for
 * storage, camera and microphone permissions; once they are granted, it runs one app version
 * check. A newer server version opens an update dialog; otherwise judgeAutoLogin fills in saved
 * credentials and may log in. A login result is written to SaveUtils and opens IndexActivity.
 */
package com.solvomex.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.solvomex.R
import com.solvomex.activity.bean.LoginBean
import com.solvomex.activity.bean.SelectVersionBean
import com.solvomex.dao.AppDataBase
import com.solvomex.dao.HangUpOrderDao
import com.solvomex.dialog.AppVersionDialog
import com.solvomex.sys.updata.UpdateManager
import com.solvomex.sys.utils.ActivityUtil
import com.solvomex.sys.utils.KeyBoardUtils
import com.solvomex.sys.utils.SaveUtils
import com.solvomex.sys.utils.StringUtil
import com.solvomex.sys.utils.StringUtils
import com.solvomex.sys.utils.Utils
import com.solvomex.viewmodel.GetAppVersionViewModel
import com.solvomex.viewmodel.LoginViewModel
import com.weldalia.tualisongcan.dialog.NormalMsgDialog
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.ImmerBarUtils
import com.wl.orderwaiterkotlin.utils.StringUtilsKotlin
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Permission
import com.yanzhenjie.permission.PermissionListener
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity:KotlinBaseActivity(),View.OnLongClickListener, View.OnClickListener {

    // Makes the version check run once per activity instance, even though onRestart asks for
    // permissions again and onSucceed can fire more than once.
    private var hasRequestUrlsBefore = false      //是否请求过检测接口？
    // Kept as a field so that onDestroy can cancel the dialog and the cancel callback can dismiss
    // it.
    var appVersionDialog: AppVersionDialog? = null
    lateinit var loginViewModel:LoginViewModel
    lateinit var getAppVersionViewModel:GetAppVersionViewModel
    lateinit var hangupTableFoodBeanDao: HangUpOrderDao

    override fun hideSoftByEditViewIds(): IntArray {
        return intArrayOf(R.id.et_username,R.id.et_password)
    }
    override fun onCreate(savedInstanceState:Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        //挂单数据库
        val db = AppDataBase.getDatabase(this)
        hangupTableFoodBeanDao = db.hangupOrderDao()
        // Runs on every onCreate, so any hang-up orders stored earlier are deleted each time this
        // screen is created.
        hangupTableFoodBeanDao.deleteAllHangUpFoodBean()
        SaveUtils.clearLoginStatus()
        ImmerBarUtils.initImmerBar(this)

        // Restores the saved checkbox state before the click listeners are attached;
        // saveAccountParams writes it back.
        cb_save_account.isChecked = SaveUtils.isSaveAccount
        cb_login_auto.isChecked = SaveUtils.isAutoLogin

        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)
        getAppVersionViewModel= ViewModelProviders.of(this).get(GetAppVersionViewModel::class.java)
        lifecycle.addObserver(loginViewModel)
        lifecycle.addObserver(getAppVersionViewModel)
        // When the bean is non-null it is stored. If the bean is null, bean?.UserID.toString()
        // gives the text "null", and that text is saved as the account. The same happens for the
        // password.
        val observer=object :Observer<LoginBean>{
            override fun onChanged(bean:LoginBean?) {
                if (bean!=null){
                    SaveUtils.setLoginBean(bean)
                }
                // The fields are cleared only when the account is not being saved, before the
                // screen moves on.
                if (!cb_save_account.isChecked) {
                    et_username.setText("")
                    et_password.setText("")
                }
                SaveUtils.account=bean?.UserID.toString()
                SaveUtils.password=bean?.UserPass.toString()
                skipActivity(IndexActivity::class.java)
            }
        }
        val observer1=object :Observer<SelectVersionBean>{
            override fun onChanged(bean:SelectVersionBean?) {
                // A false Result or a null bean skips the version compare and goes straight to
                // judgeAutoLogin.
                if (bean?.Result == true) {
                    // Compares the server AppVersion, parsed as an int, with the local version
                    // code. For example, server "12" against local 11 opens the dialog, while 11
                    // against 11 goes to judgeAutoLogin.
                    if (StringUtilsKotlin.parseInt(bean?.AppVersion)
                        > Utils.getVersionCode(this@LoginActivity)) {//服务器版本比本地版本高，更新APP
                        appVersionDialog = AppVersionDialog(
                            this@LoginActivity,
                            bean?.IsForce?.toUpperCase() == StringUtils.getString(R.string.string_y).toUpperCase(),
                            bean
                        )
                            // The listener is assigned right after show in the same main-thread
                            // pass, before any click can be delivered.
                            appVersionDialog?.show()
                        appVersionDialog?.onAppVersionDialogClickListener = object :
                            AppVersionDialog.OnAppVersionDialogClickListener{
                            override fun clickDetermine() {
                                UpdateManager(
                                    this@LoginActivity,
                                    bean?.FileUrl
                                ).showDownloadDialog()
                            }

                            override fun clickClickCancel() {
                                // On a forced update, cancelling exits the app. Otherwise the flow
                                // goes on to auto-login only after the dialog is closed.
                                if (bean?.IsForce?.toUpperCase() == StringUtils.getString(R.string.string_y).toUpperCase()) {//强制更新
                                    ActivityUtil.exitApp()//强制退出APP
                                } else {
                                    appVersionDialog?.dismiss()
                                    judgeAutoLogin()
                                }
                            }

                        }
                    } else {//无需更新，判断是否自动登录
                        judgeAutoLogin()
                    }
                } else {
                    judgeAutoLogin()
                }
            }
        }

        //设置页面监听
        loginViewModel.apply {
            // Both view models share the base class's errorMsgObserver and queryStatusObserver, so
            // errors and loading state look the same for login and for the version check.
            baseResultLiveData.observe(this@LoginActivity,observer)
            errorMsgLiveData.observe(this@LoginActivity,errorMsgObserver)
            queryStatusLiveData.observe(this@LoginActivity,queryStatusObserver)
        }
        getAppVersionViewModel.apply {
            baseResultLiveData.observe(this@LoginActivity,observer1)
            errorMsgLiveData.observe(this@LoginActivity,errorMsgObserver)
            queryStatusLiveData.observe(this@LoginActivity,queryStatusObserver)
        }


        et_username.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // Only the visibility of the clear icon reacts to edits.
                updateClearUsernameIconStatus()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

        })
        // Sets the icon once for the text the field starts with.
        updateClearUsernameIconStatus()
        bt_login.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0:View?) {
                // With no IP saved, login does not start. The listener is attached after
                // showNormalMessage, so it applies to the dialog just shown, and confirming opens
                // InitActivity.
                if (TextUtils.isEmpty(SaveUtils.IP)){
                    showNormalMessage(StringUtils.getString(R.string.string_please_input_ip), true)
                    normalMsgDialog?.onClickNormalMsgListener = object : NormalMsgDialog.OnClickNormalMsgListener{
                        override fun clickSure() {
                            skipActivity(InitActivity::class.java)
                        }
                    }
                }else{
                    startLogin()
                }

            }
        })

        // A long press on the logo opens InitActivity, the same screen reached when no IP is
        // saved.
        iv_logo.setOnLongClickListener(this)
        cb_save_account.setOnClickListener(this)
        iv_clear_username.setOnClickListener(this)
        iv_is_show_pwd.setOnClickListener(this)
        cb_login_auto.setOnClickListener(this)

        requestPermission()

    }

    fun updateClearUsernameIconStatus() {
        if (TextUtils.isEmpty(et_username.text.toString())) {
            iv_clear_username.visibility = View.GONE
        } else {
            iv_clear_username.visibility = View.VISIBLE
        }
    }

    override fun onLongClick(v:View):Boolean {
        when (v.id) {
            R.id.iv_logo -> {
                val intent = Intent(this, InitActivity::class.java)
                startActivity(intent)
            }
        }
        // Returns false, so the long press is not consumed.
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the dialog so it does not outlive this activity's window.
        appVersionDialog?.cancel()
    }

    override fun onClick(view:View) {
        // Matches by view identity against the synthetic view references.
        when (view) {
            cb_save_account -> {//保存账号
                // Keeps the rule that auto-login implies saving the account. Unchecking save also
                // unchecks auto-login, and checking auto-login also checks save. Both flags are
                // stored right away.
                if (!cb_save_account.isChecked) {
                    cb_login_auto.isChecked = false
                }
                saveAccountParams()
            }
            cb_login_auto -> {//自动登录
                if (cb_login_auto.isChecked) {
                    cb_save_account.isChecked = true
                }
                saveAccountParams()
            }
            iv_clear_username -> {//清除用户名
                et_username.setText("")
            }
            iv_is_show_pwd -> {//查看密码
                setPasswordEye()
            }
        }
    }

    private fun setPasswordEye() {
        // The check needs exact equality with the bare variation value. The first tap takes the
        // else branch unless the layout's inputType is exactly this value; after that, each tap
        // alternates.
        if (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD == et_password.inputType) {
            et_password.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD
            et_password.transformationMethod = PasswordTransformationMethod.getInstance()
            iv_is_show_pwd.setImageResource(R.drawable.icon_close_eye)
        } else {
            et_password.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            et_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
            iv_is_show_pwd.setImageResource(R.drawable.icon_open_eye)
        }
        // Puts the cursor back at the end of the text after the input type and transformation are
        // swapped.
        et_password.setSelection(et_password.text.toString().length)
    }

    fun saveAccountParams() {
        SaveUtils.isSaveAccount = cb_save_account.isChecked
        SaveUtils.isAutoLogin = cb_login_auto.isChecked
    }

    /**
     * 判断是否自动登录
     */
    fun judgeAutoLogin() {
        // Saving the account fills only the username. Auto-login fills both fields and goes
        // through startLogin's checks.
        if (SaveUtils.isSaveAccount) {
            et_username.setText(SaveUtils.account)
        }
        if (SaveUtils.isAutoLogin) {
            et_username.setText(SaveUtils.account)
            et_password.setText(SaveUtils.password)
            startLogin()
        }
    }

    /**
     * 登录
     */
    fun startLogin() {
        // Checks the username first, then the password, and shows the error on the field that is
        // empty. Only when both are non-empty does the request reach the view model.
        if (TextUtils.isEmpty(et_username.text.toString())){
            StringUtilsKotlin.setEdittextError(et_username,StringUtil.getString(R.string.string_please_input_username))
        }else if(TextUtils.isEmpty(et_password.text.toString())){
            StringUtilsKotlin.setEdittextError(et_password,StringUtil.getString(R.string.string_please_input_password))
        }else{
            loginViewModel.startLogin(et_username.text.toString(),et_password.text.toString())
        }
    }

    private fun requestPermission() {
        // Request code 100 is the value both listener callbacks check for.
        AndPermission.with(this)
            .requestCode(100)
            .permission(Permission.STORAGE, Permission.CAMERA,Permission.MICROPHONE)
            .callback(permissionListener)
            .start()
    }

    // Set at construction, so it already exists when onCreate calls requestPermission.
    private val permissionListener = object : PermissionListener {
        override fun onSucceed(requestCode:Int, grantedPermissions:MutableList<String>) {
            if (requestCode == 100) {
                if (hasRequestUrlsBefore){//避免多次授权时多次执行此代码
                    return
                }
                //检查版本更新
                getAppVersionViewModel.getAppVersion(StringUtils.getString(R.string.string_platform),"")
                hasRequestUrlsBefore = true
            }
        }

        override fun onFailed(requestCode:Int, deniedPermissions:MutableList<String>) {
            if (requestCode == 100) {
                // Any denial opens a dialog that cannot be skipped.
                showToSettingDialog()
            }
        }

    }


    private fun showToSettingDialog() {
        var builder = AlertDialog.Builder(this@LoginActivity)
        builder.setTitle(StringUtils.getString(R.string.string_friendly_hint))
        // The dialog cannot be dismissed, so the user must either exit the process or go to the
        // settings screen.
        builder.setCancelable(false)
        builder.setMessage(StringUtils.getString(R.string.string_need_serial_permission))
        builder.setNegativeButton(StringUtils.getString(R.string.string_cancel)) { _, _ ->
            finish()
            System.exit(0)//强制退出APP
        }
        builder.setPositiveButton(StringUtils.getString(R.string.string_sure)) { _, _ ->
            ToSetting()
        }
        builder.show()
    }

    fun ToSetting() {
            var intent = Intent()
            // The flag lets the settings screen open in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // On API 9 and above, this opens the system app-details screen for this package. Lower
            // versions use the legacy settings component, with the package passed as an extra.
            if (Build.VERSION.SDK_INT >= 9) {
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                intent.data = Uri.fromParts("package", this.packageName, null)
            } else if (Build.VERSION.SDK_INT <= 8) {
                intent.action = Intent.ACTION_VIEW
                intent.setClassName(
                    "com.android.settings",
                    "com.android.settings.InstalledAppDetails"
                );
                intent.putExtra("com.android.settings.ApplicationPkgName", this.packageName)
            }
            startActivity(intent)
    }

    override fun onRestart() {
        super.onRestart()
        // Refills the username and asks for permissions again. Because hasRequestUrlsBefore is
        // already set, neither the version check nor auto-login runs again.
        if (SaveUtils.isSaveAccount) {
            et_username.setText(SaveUtils.account)
        }
        requestPermission()
    }

    override fun onStart() {
        super.onStart()
        // Hides the soft keyboard every time the screen becomes visible.
        KeyBoardUtils.hideInputForce(this)
    }



}
