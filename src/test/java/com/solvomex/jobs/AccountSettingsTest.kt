/*
 * Drives the account screens against the test server from the JobTest base: answering
 * authorization requests that screens poll for, turning that polling on and off from the settings
 * switch, changing the password and logging out. Each test acts through real views, then checks
 * what the user sees (dialog text, toasts, field errors, finishing screens) and what server.state
 * or SaveUtils recorded. Every read or write of server.state is wrapped in synchronized on that
 * object, so it cannot interleave with the app's network calls reaching the same state from other
 * threads. Screens that poll are added to polling so the After hook can stop their timers.
 */
package com.solvomex.jobs

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.bralario.base.KotlinBaseActivity
import com.solvomex.JobTest
import com.solvomex.R
import com.solvomex.activity.IndexActivity
import com.solvomex.activity.LoginActivity
import com.solvomex.activity.oprate.ChangePassActivity
import com.solvomex.activity.oprate.SettingActivity
import com.solvomex.sys.utils.SaveUtils
import com.solvomex.sys.utils.T
import com.weldalia.tualisongcan.dialog.AuthorizationDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.ServerSocket

/** Jobs 35-38: authorization requests, the settings switch, change password, log out. */
class AccountSettingsTest : JobTest() {

    /** Screens that poll for requests; stopped after each test so no polling leaks into the next one. */
    private val polling = mutableListOf<KotlinBaseActivity>()


    /**
     * Runs after every test; timeSubscription is nullable, so a screen whose polling never started
     * is skipped by the safe call.
     */
    @After
    fun stopPolling() = polling.forEach { it.timeSubscription?.unsubscribe() }

    private fun Activity.edit(id: Int) = findViewById<EditText>(id)
    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick()
    /**
     * Looks up the newest authorization with number no under the server lock; last throws if none
     * exists, which fails the test. The checks expect "1" after allowing and "0" after denying.
     */
    private fun status(no: String) = synchronized(server.state) { server.state.authorizations.last { it.AuthorizeNo == no }.AuthorizeStatus }
    /**
     * ShadowDialog keeps every dialog shown during the test, dismissed ones included, so only
     * those still showing are kept.
     */
    private fun showing() = ShadowDialog.getShownDialogs().filter { it.isShowing }
    /**
     * The newest showing AuthorizationDialog, or null while none is up.
     */
    private fun request() = showing().lastOrNull { it is AuthorizationDialog }

    /** Waits for the polling screen to show a request dialog for [module], then answers it. */
    private fun answer(module: String, allow: Boolean) {
        waitUntil("request $module") { request() != null }
        // The title must hold the bracketed requester name, the permission prompt string and the
        // module in brackets, so a request for the wrong module fails here before it is answered.
        assertEquals("[李服务员]${app.getString(R.string.string_require_these_permission)}[$module]!",
            request()!!.findViewById<TextView>(R.id.tv_authorization_title).text.toString())
        // Allow and deny are separate views in the dialog; the click sends the answer whose status
        // the callers then wait for.
        request()!!.findViewById<View>(if (allow) R.id.tv_allow else R.id.tv_deny).performClick()
    }

    /**
     * The preference is switched on while the main screen is stopped, and the screen is then
     * restarted, so polling has to start on the way back rather than only at creation; SQ0001 is
     * the request already held in the server state.
     */
    @Test
    fun authorizationRequestsAreAllowedOrDenied() {
        // switched on in the settings while the main screen was covered, then back to it
        val index = indexController().pause().stop().also { polling += it.get() }
        SaveUtils.setIsReceiveAuthorizationRequest(true)
        index.restart().start().resume()
        answer("退菜", allow = true)
        // Waits on both the server status and the shown message, because the answer goes through a
        // network call before the dialog message changes.
        waitUntil("allowed") { status("SQ0001") == "1" && dialogMessage() == "已同意授权" }
        // addAuthorization returns the new request; its AuthorizeNo is kept so its status can be
        // read after denying.
        val raised = synchronized(server.state) { server.state.addAuthorization("打折", "1001", "1002").AuthorizeNo }
        answer("打折", allow = false)
        waitUntil("denied") { status(raised) == "0" && dialogMessage() == "已拒绝授权" }

        // a request handled elsewhere while the dialog is open: the server's refusal is shown
        val gone = synchronized(server.state) { server.state.addAuthorization("退菜", "1001", "1002") }
        waitUntil("request") { request() != null }
        // The request is marked handled on the server after its dialog is up and before Allow is
        // pressed, so the app answers a request that is no longer pending.
        synchronized(server.state) { gone.AuthorizeStatus = "1" }
        request()!!.findViewById<View>(R.id.tv_allow).performClick()
        // The refusal text comes from the server reply and is shown in place of the success
        // message.
        waitUntil("refusal") { dialogMessage() == "该授权已处理" }
    }

    @Test
    fun settingsSwitchTurnsPollingOnAndOffAndIsKept() {
        // The switch starts unchecked for this login. Clicking it both stores the preference and
        // starts polling on the settings screen itself, so the stored request appears without
        // leaving settings.
        loginAs("1001", "123456")
        val first = Robolectric.buildActivity(SettingActivity::class.java).setup().also { polling += it.get() }
        val switch = first.get().findViewById<SwitchCompat>(R.id.sc_receive_authorization_request)
        assertFalse(switch.isChecked)
        switch.performClick()
        assertTrue(SaveUtils.getIsReceiveAuthorizationRequest())
        answer("退菜", allow = false)
        waitUntil("denied") { status("SQ0001") == "0" && dialogMessage() == "已拒绝授权" }

        switch.performClick()
        assertFalse(SaveUtils.getIsReceiveAuthorizationRequest())
        val raised = synchronized(server.state) { server.state.addAuthorization("赠菜", "1001", "1002").AuthorizeNo }
        // waitUntil is used as a timed idle here: its condition only turns true after three
        // seconds, which gives any polling still running time to fire.
        val end = System.currentTimeMillis() + 3000
        waitUntil("off") { System.currentTimeMillis() > end }
        // getShownDialogs also counts dismissed dialogs, so exactly one means the new request
        // raised with the switch off never produced a dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is AuthorizationDialog })

        // Turning the switch back on and rebuilding the screen checks that the switch state is
        // read from the stored preference on creation.
        switch.performClick()
        first.pause().stop().destroy()
        val next = launch(SettingActivity::class.java).also { polling += it }
        assertTrue(next.findViewById<SwitchCompat>(R.id.sc_receive_authorization_request).isChecked)
        // The request raised while polling was off is still pending, so the new screen's polling
        // shows it and allowing it sets status "1".
        answer("赠菜", allow = true)
        waitUntil("allowed") { status(raised) == "1" }
    }

    @Test
    fun changedPasswordIsTheOnlyOneThatLogsIn() {
        // The SaveUtils values are set as a remembered auto-login leaves them, so the later
        // LoginActivity launch tries to log in by itself.
        val index = index()
        // logged in with 自动登录 ticked, as LoginActivity stores it
        SaveUtils.isSaveAccount = true; SaveUtils.isAutoLogin = true; SaveUtils.account = "1001"; SaveUtils.password = "123456"
        drawer(index, R.string.string_setting)
        val settings = follow(index) as SettingActivity
        settings.tap(R.id.textView_change_pass)
        val change = follow(settings) as ChangePassActivity
        change.edit(R.id.et_old_pass).setText("123456")
        change.edit(R.id.et_new_pass).setText("654321")
        change.edit(R.id.et_confirm_pass).setText("654321")
        change.tap(R.id.btn_confirm)
        // A successful change finishes the change screen, the settings screen and the main screen
        // together.
        waitUntil("changed") { change.isFinishing && settings.isFinishing && index.isFinishing }
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())
        assertEquals("654321", synchronized(server.state) { server.state.user("1001").password })

        val login = launch(LoginActivity::class.java)
        // LoginActivity starts IndexActivity with no input, which only works if the stored
        // password was updated to the new one.
        waitUntil("auto-login with the new password") { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals(IndexActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        login.edit(R.id.et_password).setText("123456")
        // Resetting T.lastClickTime lets the click past the app's click throttle, so the refusal
        // toast can appear.
        T.lastClickTime = 0
        login.tap(R.id.bt_login)
        waitUntil("old refused") { ShadowToast.getTextOfLatestToast() == "用户名或密码错误" }
    }

    @Test
    fun changePasswordRefusals() {
        // Each empty or mismatched field sets an error on its own EditText, one per press, before
        // any request is made.
        loginAs("1001", "123456")
        val change = launch(ChangePassActivity::class.java)
        change.tap(R.id.btn_confirm)
        assertEquals("请输入原密码", change.edit(R.id.et_old_pass).error)
        change.edit(R.id.et_old_pass).setText("000000")
        change.tap(R.id.btn_confirm)
        assertEquals("请输入新密码", change.edit(R.id.et_new_pass).error)
        change.edit(R.id.et_new_pass).setText("654321")
        change.edit(R.id.et_confirm_pass).setText("654322")
        change.tap(R.id.btn_confirm)
        assertEquals("两次输入的新密码不一致", change.edit(R.id.et_confirm_pass).error)
        change.edit(R.id.et_confirm_pass).setText("654321")
        change.tap(R.id.btn_confirm)
        // Only once all three fields are filled does the wrong old password reach the server,
        // whose refusal keeps the screen open and the stored password unchanged.
        waitUntil("refusal") { dialogMessage() == "用户名或密码错误" }
        assertFalse(change.isFinishing)
        assertEquals("123456", synchronized(server.state) { server.state.user("1001").password })
    }

    @Test
    fun logOutClearsTheStoredLoginAndReturnsToLogin() {
        val index = index()
        SaveUtils.isSaveAccount = true; SaveUtils.isAutoLogin = true
        SaveUtils.account = "1001"; SaveUtils.password = "123456"
        // with the server out of reach the user stays logged in
        val real = SaveUtils.IP
        // ServerSocket(0) takes a free port and use closes it again, so the exit request goes to a
        // closed local port and fails with the network error toast.
        SaveUtils.IP = "127.0.0.1:" + ServerSocket(0).use { it.localPort }
        drawer(index, R.string.string_exit)
        waitUntil("net error") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.string_normal_net_error) }
        // A failed logout leaves the main screen open.
        assertFalse(index.isFinishing)
        // Restores the real address so the second exit reaches the test server.
        SaveUtils.IP = real

        drawer(index, R.string.string_exit)
        waitUntil("logout") { index.isFinishing }
        assertFalse(synchronized(server.state) { server.state.user("1001").online })
        // Logout clears the login bean, auto-login and saved password, while the account name
        // stays stored, as the relaunched login screen shows.
        assertNull(SaveUtils.getLoginBean())
        assertFalse(SaveUtils.isAutoLogin)
        assertEquals("", SaveUtils.password)

        val login = launch(LoginActivity::class.java)
        // Waits for the version check result so the login screen has finished its startup work
        // before its fields and started activities are read.
        waitUntil("version check") { login.getAppVersionViewModel.baseResultLiveData.value != null }
        assertEquals("1001", login.edit(R.id.et_username).text.toString())
        assertEquals("", login.edit(R.id.et_password).text.toString())
        // With the password cleared, no auto-login starts another screen.
        assertNull(shadowOf(login).nextStartedActivity)
    }
}
