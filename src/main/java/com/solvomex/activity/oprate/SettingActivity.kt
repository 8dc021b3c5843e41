/*
 * Settings screen that offers a back button, a link to the change-password screen, a manual
 * version check and a switch for receiving authorization requests. onCreate wires the clicks,
 * registers a non-exported receiver for "setting_activity" and observes version results from
 * GetAppVersionViewModel. A click on the version text starts a ViewModel request, and its result
 * is stored in selectVersionBean. If a newer version is reported, an update dialog appears, and
 * confirming it hands that bean's FileUrl to UpdateManager. The receiver is unregistered in
 * onDestroy.
 */
package com.solvomex.activity.oprate

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.solvomex.R
import com.solvomex.activity.bean.SelectVersionBean
import com.solvomex.dialog.AppVersionDialog
import com.solvomex.sys.updata.UpdateManager
import com.solvomex.sys.utils.SaveUtils
import com.solvomex.sys.utils.Utils
import com.solvomex.viewmodel.GetAppVersionViewModel
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.ImmerBarUtils
import com.wl.orderwaiterkotlin.utils.StringUtilsKotlin

class SettingActivity : KotlinBaseActivity(), View.OnClickListener {

    /**
     * Installed version code, read in onCreate. The server's AppVersion must be strictly greater
     * to offer an update: 13 against 12 shows the dialog, while 12 against 12 shows the up-to-date
     * toast.
     */
    private var versionCode = 0
    /**
     * Holds the latest observed result, which determines later reads when the user confirms the
     * update.
     */
    private var selectVersionBean: SelectVersionBean? = null
    lateinit var getAppVersionViewModel: GetAppVersionViewModel//更新版本
    private var appVersionDialog: AppVersionDialog? = null//这是更新对话框
    private val mContent: SettingActivity = this


    override fun onClick(paramView: View) {
        when (paramView.id) {
            R.id.imageView_back -> finish()
            R.id.textView_change_pass -> startActivity(Intent(mContent, ChangePassActivity::class.java))
            R.id.textView_getVersion -> appVersion()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        versionCode = Utils.getVersionCode(this)
        ImmerBarUtils.initImmerBar(this, R.color.tittle_bar_bg)
        findViewById<TextView>(R.id.textView_change_pass).setOnClickListener(this)
        findViewById<ImageView>(R.id.imageView_back).setOnClickListener(this)
        findViewById<TextView>(R.id.textView_getVersion).setOnClickListener(this)
        val intentFilter = IntentFilter("setting_activity")
        // Must stay paired with the unregisterReceiver call in onDestroy, because a second
        // unregister or a missing one throws or leaks.
        registerReceiverNotExported(broadcast, intentFilter)
        findViewById<TextView>(R.id.textView_title).text = "设置"
        findViewById<TextView>(R.id.textView_version_name).text = "版本:" + "V" + Utils.getVersionName(mContent)
        //添加ViewModel
        getAppVersionViewModel = ViewModelProviders.of(this).get(GetAppVersionViewModel::class.java)
        lifecycle.addObserver(getAppVersionViewModel)

        val appVersionObserver = Observer<SelectVersionBean> {
            selectVersionBean = it
            // A null result or one with Result false is dropped without any message to the user.
            if (selectVersionBean != null && selectVersionBean?.Result == true) {
                if (StringUtilsKotlin.parseInt(selectVersionBean?.AppVersion) > versionCode) {
                    // The dialog is forced only when IsForce is exactly "Y". Any other value,
                    // including null, makes it optional.
                    appVersionDialog = selectVersionBean?.let { it1 -> AppVersionDialog(this, selectVersionBean?.IsForce == "Y", it1) }
                    appVersionDialog?.show()
                    appVersionDialog?.onAppVersionDialogClickListener = object :
                        AppVersionDialog.OnAppVersionDialogClickListener {
                        override fun clickDetermine() {
                            determines()
                        }

                        override fun clickClickCancel() {
                            appVersionDialog?.dismiss()
                        }

                    }
                } else {
                    Utils.Toastshow(mContent, "已经是最新版本!")
                }
            }
        }

        getAppVersionViewModel.getBaseResultLiveData().observe(this, appVersionObserver)

        findViewById<SwitchCompat>(R.id.sc_receive_authorization_request).isChecked = SaveUtils.getIsReceiveAuthorizationRequest()
        // Each toggle saves the new value before calling restartAuthorization.
        findViewById<SwitchCompat>(R.id.sc_receive_authorization_request).setOnCheckedChangeListener { buttonView, isChecked ->
            SaveUtils.setIsReceiveAuthorizationRequest(isChecked)
            restartAuthorization()
        }
    }

    private fun appVersion() {
        getAppVersionViewModel.getAppVersion("安卓乐点（手机版）", "")
    }

    /**
     * On any "setting_activity" broadcast, this screen closes and asks the main screen to close as
     * well.
     */
    internal var broadcast: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            finish()
            //退出主界面
            sendBroadcast(Intent("BROADCAST_ACTION_CLOSE_INDEX_ACTIVITY"))
        }
    }

    fun determines() {
        // Uses the bean stored by the observer, so it depends on a version result having arrived
        // first.
        val updateManager = UpdateManager(this, selectVersionBean?.FileUrl)
        updateManager.showDownloadDialog()
    }

    override fun onDestroy() {
        unregisterReceiver(broadcast)
        super.onDestroy()
    }

}
