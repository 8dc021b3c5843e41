package com.solvomex.jobs

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.solvomex.JobTest
import com.solvomex.R
import com.solvomex.activity.IndexActivity
import com.solvomex.activity.NewCheckoutActivity
import com.solvomex.sys.utils.T
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** Shared start of the checkout jobs (table screen → table → checkout entry) and the user's gestures on them. */
abstract class CheckoutJobTest : JobTest() {
    private val controllers = HashMap<Activity, ActivityController<out Activity>>()
    private val requests = HashMap<Activity, Intent>()

    fun tapTable(index: IndexActivity, no: String) = tapRow(index.findViewById(R.id.rv_table), index.tableBeans.indexOfFirst { it.TableNo == no })

    /** Index → table → tv_checkout → the checkout screen with its bill loaded. */
    fun openCheckout(table: String = "A03", user: String = "1001", pass: String = "123456"): NewCheckoutActivity {
        val index = index(user, pass)
        tapTable(index, table)
        tap(index, R.id.tv_checkout)
        val co = open(NewCheckoutActivity::class.java)
        waitUntil("bill") { co.orderBean != null }
        return co
    }

    /** Opens the next screen of [type] the app started, with the app's intent, keeping its controller. */
    fun <T : Activity> open(type: Class<T>): T {
        var intent: Intent? = null
        waitUntil("${type.simpleName} to start") {
            do intent = shadowOf(app).nextStartedActivity while (intent != null && intent!!.component?.className != type.name)
            intent != null
        }
        val c = Robolectric.buildActivity(type, intent!!).setup()
        controllers[c.get()] = c
        requests[c.get()] = intent!!
        return c.get()
    }

    /** After [child] finished: destroys it and hands its result to [parent] as the system does. */
    fun back(parent: Activity, child: Activity) {
        close(child)
        shadowOf(parent).receiveResult(requests.remove(child), shadowOf(child).resultCode, shadowOf(child).resultIntent ?: Intent())
        idle()
    }

    /** Destroys a finished screen as the system does. */
    fun close(a: Activity) {
        check(a.isFinishing) { "${a.javaClass.simpleName} did not finish" }
        controllers.remove(a)?.pause()?.stop()?.destroy()
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun navBack(a: Activity) {
        val bar = a.findViewById<Toolbar>(R.id.index_toolbar)
        (0 until bar.childCount).map { bar.getChildAt(it) }.first { it is ImageButton }.performClick()
    }

    fun menu(a: Activity, id: Int) = check(a.findViewById<Toolbar>(R.id.index_toolbar).menu.performIdentifierAction(id, 0))

    // Taps reset T's clock: the user has read any toast before (the app drops toasts within 2 s of the last).
    fun tapRow(rv: RecyclerView, pos: Int) {
        rv.scrollToPosition(pos)
        idle()
        T.lastClickTime = 0
        check(rv.findViewHolderForAdapterPosition(pos)!!.itemView.performClick())
    }

    /** Opens the reason row's drop-down and picks [pos]. */
    fun pickReason(a: Activity, pos: Int) {
        tap(a, R.id.ll_discount_reason)
        idle()
        tapRow(shadowOf(app).latestPopupWindow.contentView.findViewById(R.id.rv_select_items), pos)
    }

    fun text(a: Activity, id: Int): String = a.findViewById<TextView>(id).text.toString()
    fun type(a: Activity, id: Int, s: String) = a.findViewById<EditText>(id).setText(s)
    fun tap(a: Activity, id: Int) {
        T.lastClickTime = 0
        check(a.findViewById<View>(id).performClick()) { "nothing listens on ${a.resources.getResourceEntryName(id)}" }
    }
    fun error(a: Activity, id: Int): String? = a.findViewById<EditText>(id).error?.toString()
    fun dialogText(id: Int = R.id.tv_message): String = ShadowDialog.getLatestDialog().findViewById<TextView>(id).text.toString()
    fun dialogTap(id: Int) = check(ShadowDialog.getLatestDialog().findViewById<View>(id).performClick())
    val latestDialog: Dialog get() = ShadowDialog.getLatestDialog()
}
