/*
 * Runs the login screens as a user would, on top of JobTest. Activities are opened with launch or
 * follow, background replies are awaited with waitUntil, and the StubServer's state is read or
 * changed only inside synchronized blocks on it. Tests that need the permission flow deny the four
 * permissions first and answer the request by hand. Started activities are peeked when they must
 * stay queued and taken off the queue when checked.
 */
package com.solvomex.jobs

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.solvomex.JobTest
import com.solvomex.R
import com.solvomex.activity.IndexActivity
import com.solvomex.activity.InitActivity
import com.solvomex.activity.LoginActivity
import com.solvomex.activity.oprate.SettingActivity
import com.solvomex.dialog.AppVersionDialog
import com.solvomex.sys.utils.SaveUtils
import com.solvomex.sys.utils.T
import com.solvomex.viewmodel.LoginViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Jobs 1-3: server address, log in, app update. */
class AccountLoginTest : JobTest() {

    /**
     * The same four permissions that the base grants before each test.
     */
    private val perms = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)


    private fun Activity.edit(id: Int) = findViewById<EditText>(id)
    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick()

    /** Login screen up and its version check answered (permissions granted beforehand). */
    private fun openLogin(): LoginActivity {
        // Waits until the version-check result is set, so any update dialog already exists before
        // the test goes on.
        val login = launch(LoginActivity::class.java)
        waitUntil("version check") { login.getAppVersionViewModel.baseResultLiveData.value != null }
        return login
    }

    /** Answers the permission request the login screen raised, as the user does in the system dialog. */
    private fun answerPermissions(login: Activity, grant: Boolean) {
        follow(login) // rationale check, restarts the request
        // The second started activity holds the request; its code and permission names are read
        // from its shadow.
        val system = follow(login)
        val ask = shadowOf(system).lastRequestedPermission
        shadowOf(system).nextStartedActivity // the system's permission dialog
        // The grant goes into the shadow before the result is delivered, so later permission
        // checks agree with that result.
        if (grant) shadowOf(app).grantPermissions(*ask.requestedPermissions)
        val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // Every requested permission gets the same answer.
        system.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
            IntArray(ask.requestedPermissions.size) { result })
    }

    /**
     * Takes the next started activity off the queue and returns its class, or null when nothing
     * was started.
     */
    private fun started(from: Activity): Class<*>? =
        shadowOf(from).nextStartedActivity?.component?.className?.let { Class.forName(it) }

    @Test
    fun serverAddressIsSetFromLoginAndUsedByLaterCalls() {
        // With the address cleared, tapping login asks for the address instead of calling the
        // server.
        SaveUtils.IP = ""
        val login = openLogin()
        login.edit(R.id.et_username).setText("1001")
        login.edit(R.id.et_password).setText("123456")
        login.tap(R.id.bt_login)
        val ask = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.string_please_input_ip), ask.findViewById<TextView>(R.id.tv_message).text.toString())
        ask.findViewById<View>(R.id.tv_sure).performClick()
        val init = follow(login) as InitActivity
        // An empty address sets the field error and keeps the screen open.
        init.tap(R.id.bt_save_init)
        assertEquals(app.getString(R.string.string_please_write_ip), init.edit(R.id.et_input_ip).error)
        assertFalse(init.isFinishing)
        // The spaces around the address are trimmed when it is saved, as the SaveUtils.IP check
        // below shows.
        init.edit(R.id.et_input_ip).setText(" 127.0.0.1:${server.port} ")
        init.tap(R.id.bt_save_init)
        assertEquals(app.getString(R.string.string_config_saved_success), ShadowToast.getTextOfLatestToast())
        assertTrue(init.isFinishing)
        assertEquals("127.0.0.1:${server.port}", SaveUtils.IP)

        login.tap(R.id.bt_login)
        // Peeked rather than taken, so started() below can still read it.
        waitUntil("login") { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals(IndexActivity::class.java, started(login))
        assertTrue(synchronized(server.state) { server.state.user("1001").online })
        // A long press on the logo opens InitActivity with the saved address filled in.
        login.findViewById<View>(R.id.iv_logo).performLongClick()
        assertEquals("127.0.0.1:${server.port}", (follow(login) as InitActivity).edit(R.id.et_input_ip).text.toString())
    }

    @Test
    fun loginAfterGrantingPermissionsOpensIndexAndIsRememberedForAutoLogin() {
        shadowOf(app).denyPermissions(*perms)
        val first = launch(LoginActivity::class.java)
        answerPermissions(first, grant = true)
        waitUntil("version check") { first.getAppVersionViewModel.baseResultLiveData.value != null }
        first.edit(R.id.et_username).setText("1001")
        first.edit(R.id.et_password).setText("123456")
        // Ticking auto-login also ticks the save-account box.
        first.tap(R.id.cb_login_auto)
        assertTrue(first.findViewById<CheckBox>(R.id.cb_save_account).isChecked)
        first.tap(R.id.bt_login)
        waitUntil("index") { shadowOf(first).peekNextStartedActivity() != null }
        val index = follow(first) as IndexActivity
        assertEquals("张经理", index.findViewById<TextView>(R.id.textView_name).text.toString())
        assertTrue(synchronized(server.state) { server.state.user("1001").online })

        // A new login screen opens IndexActivity on its own, with 1001 filled in and kept as the
        // stored login.
        val next = launch(LoginActivity::class.java)
        waitUntil("auto-login") { shadowOf(next).peekNextStartedActivity() != null }
        assertEquals(IndexActivity::class.java, started(next))
        assertEquals("1001", next.edit(R.id.et_username).text.toString())
        assertEquals("1001", SaveUtils.getLoginBean()?.UserID)

        // 自动登录 turned off and 记住密码 ticked alone are kept too
        next.tap(R.id.cb_login_auto)
        // Unticking auto-login clears the stored flag at once.
        assertFalse(SaveUtils.isAutoLogin)
        // Two taps leave save-account checked again, this time ticked on its own.
        next.tap(R.id.cb_save_account)
        next.tap(R.id.cb_save_account)
        next.edit(R.id.et_username).setText("1003")
        next.edit(R.id.et_password).setText("666666")
        // Earlier taps in this test have set T.lastClickTime, so it is reset again for this login.
        T.lastClickTime = 0
        next.tap(R.id.bt_login)
        waitUntil("index") { shadowOf(next).peekNextStartedActivity() != null }
        assertEquals(IndexActivity::class.java, started(next))
        // The third screen keeps save-account ticked and the user name 1003, but it does not log
        // in by itself.
        val third = openLogin()
        assertTrue(third.findViewById<CheckBox>(R.id.cb_save_account).isChecked)
        assertFalse(third.findViewById<CheckBox>(R.id.cb_login_auto).isChecked)
        assertEquals("1003", third.edit(R.id.et_username).text.toString())
        assertEquals(null, started(third))
    }

    @Test
    fun loginRefusals() {
        val login = openLogin()
        // The checks run in order: the user name error comes first, and the password error only
        // once a name is given.
        login.tap(R.id.bt_login)
        assertEquals(app.getString(R.string.string_please_input_username), login.edit(R.id.et_username).error)
        login.edit(R.id.et_username).setText("1001")
        login.tap(R.id.bt_login)
        assertEquals(app.getString(R.string.string_please_input_password), login.edit(R.id.et_password).error)
        login.edit(R.id.et_password).setText("wrong")
        login.tap(R.id.bt_login)
        // A wrong password ends with the refusal message as a toast and no new screen.
        waitUntil("refusal") { ShadowToast.getTextOfLatestToast() == "用户名或密码错误" }
        assertEquals(null, started(login))

        shadowOf(app).denyPermissions(*perms)
        val refused = launch(LoginActivity::class.java)
        answerPermissions(refused, grant = false)
        // When the request is refused, the dialog's positive button opens the system's app details
        // page for this package.
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("settings") { shadowOf(refused).peekNextStartedActivity() != null }
        val settings = shadowOf(refused).nextStartedActivity
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.action)
        assertEquals("package:com.solvomex", settings.data.toString())
    }

    /** A screen that fails on the answer with a bare NullPointerException (a `!!` on a missing field) gets a failure, not a crash. */
    @Test
    fun failureWithoutMessageIsReported() {
        val vm = LoginViewModel()
        // The observer throws on every value it receives, so handing over the successful login
        // fails, and the exception carries no message.
        vm.baseResultLiveData.observeForever { throw NullPointerException() }
        vm.startLogin("1001", "123456")
        waitUntil("failure") { vm.queryStatus == "QUERYSTATUSFAILED" }
        // Because the exception has no message, errorMsg falls back to string_normal_net_error.
        assertEquals(app.getString(R.string.string_normal_net_error), vm.errorMsg)
    }

    @Test
    fun newerVersionAtLoginIsDownloadedAndHandedToTheInstaller() {
        // With AppVersion set to 2 on the server, the login screen's check shows the update
        // dialog.
        synchronized(server.state) { server.state.version.AppVersion = "2" }
        val login = openLogin()
        val dialog = login.appVersionDialog!!
        assertTrue(dialog.isShowing)
        assertEquals("修复已知问题", dialog.findViewById<TextView>(R.id.tv_update_content)!!.text.toString())
        assertEquals("版本：1.0", dialog.findViewById<TextView>(R.id.tv_version_name)!!.text.toString())
        dialog.findViewById<View>(R.id.tv_sure)!!.performClick()
        // The download runs off the main thread, and the installer is started from the application
        // context, so the wait watches the app rather than the screen.
        waitUntil("installer") { shadowOf(app).peekNextStartedActivity() != null }
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("com.solvomex.fileprovider", install.data!!.authority)
        // update.apk is looked for in the external files directory, or in the cache directory when
        // getExternalFilesDir gives null, and its text must match exactly.
        val apk = File(app.getExternalFilesDir(null) ?: app.cacheDir, "update.apk")
        assertEquals("stand-in update package\n", apk.readText())
    }

    @Test
    fun versionCheckInSettingsAndRefusedForcedUpdate() {
        val settings = launch(SettingActivity::class.java)
        // With the server's default version, the check in settings answers that the app is up to
        // date.
        settings.tap(R.id.textView_getVersion)
        waitUntil("up to date") { ShadowToast.getTextOfLatestToast() == "已经是最新版本!" }

        // IsForce Y turns the cancel button into the quit choice.
        synchronized(server.state) { server.state.version.AppVersion = "2"; server.state.version.IsForce = "Y" }
        val login = openLogin()
        val cancel = login.appVersionDialog!!.findViewById<TextView>(R.id.tv_cancel)!!
        assertEquals(app.getString(R.string.string_not_update_and_quit), cancel.text.toString())
        // Cancelling kills the process and calls System.exit, which noExit turns into the
        // SecurityException checked here.
        val exit = runCatching { noExit { cancel.performClick() } }.exceptionOrNull()
        assertTrue(exit is SecurityException && ShadowProcess.wasKilled(android.os.Process.myPid()))
    }

    /** Runs [block], turning the app's System.exit into a SecurityException so the test JVM survives. */
    @Suppress("DEPRECATION")
    private fun noExit(block: () -> Unit) {
        val before = System.getSecurityManager()
        System.setSecurityManager(object : SecurityManager() {
            // Every other permission is allowed, so only exit is blocked.
            override fun checkPermission(perm: java.security.Permission?) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        // The previous security manager is put back even when block throws.
        try { block() } finally { System.setSecurityManager(before) }
    }
}
