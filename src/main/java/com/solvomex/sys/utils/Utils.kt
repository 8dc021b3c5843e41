package com.solvomex.sys.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.solvomex.R
import com.solvomex.activity.bean.Dimension
import com.solvomex.sys.bean.EncryptionBean
import java.util.UUID

object Utils {

    /**
     * A fresh verify user and pass for one request; both are always set.
     */
    fun Random(): EncryptionBean =
        EncryptionBean(UUID.randomUUID().toString().replace("-", ""), UUID.randomUUID().toString().replace("-", ""))

    /**
     * The device id sent as IMEI: ANDROID_ID, else an id made once and kept for this install.
     */
    fun getPhoneIMEI(context: Context): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        if (!androidId.isNullOrEmpty()) return androidId
        val prefs = context.getSharedPreferences("device_id", Context.MODE_PRIVATE)
        return prefs.getString("id", null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString("id", it).apply() }
    }

    @Suppress("DEPRECATION")
    fun getVersionCode(context: Context): Int =
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode

    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    fun Toastshow(context: Context?, msg: String?) = ToastUtils.showToast(context, msg)

    /**
     * A message box with one OK button. With isFinish the calling activity closes once the box
     * goes away, which callers use after a finished job (server Result true) or when the screen
     * has nothing to show.
     */
    fun showUserDefinedDialog(context: Context?, msg: String?, isFinish: Boolean = false) {
        if (context == null || (context is Activity && context.isFinishing)) return
        val dialog = Dialog(context, R.style.normal_dialog_theme)
        dialog.setContentView(R.layout.layout_dialog_user_defined)
        DensityUtils.setDialogWidowWidth(dialog.window, context)
        dialog.findViewById<TextView>(R.id.tv_message).text = msg ?: ""
        dialog.findViewById<Button>(R.id.btn_ok).setOnClickListener { dialog.dismiss() }
        if (isFinish && context is Activity) {
            dialog.setOnDismissListener { context.finish() }
        }
        dialog.show()
    }

    /**
     * The size in pixels of the activity's content area (the screen less status and title bars),
     * or of the whole screen while that area is not laid out yet or the context is no activity.
     */
    fun getAreaThree(context: Context): Dimension {
        val dimension = Dimension()
        val content = (context as? Activity)?.findViewById<View>(android.R.id.content)
        if (content != null && content.width > 0) {
            dimension.mWidth = content.width
            dimension.mHeight = content.height
        } else {
            dimension.mWidth = context.resources.displayMetrics.widthPixels
            dimension.mHeight = context.resources.displayMetrics.heightPixels
        }
        return dimension
    }
}
