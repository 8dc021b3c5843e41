package com.solvomex.jobs

import android.app.Activity
import android.os.Looper
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solvomex.StartOrderDishActivity
import androidx.recyclerview.widget.RecyclerView
import com.solvomex.JobTest
import com.solvomex.R
import com.solvomex.activity.IndexActivity
import com.solvomex.activity.ShopCarActivity
import com.solvomex.dao.AppDataBase
import org.junit.Before
import com.solvomex.sys.utils.T
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Shared steps of the ordering jobs: the table screen after login, list rows, toasts. */
abstract class OrderingJobTest : JobTest() {

    /** The cart and parked orders start empty, as after a login (the database outlives a test's screens). */
    @Before
    fun emptyLocalStore() {
        AppDataBase.getDatabase(app).foodBeanDao().deleteAllFoodBean()
        AppDataBase.getDatabase(app).hangupOrderDao().deleteAllHangUpFoodBean()
    }

    /** The order screen for the table at [table] of the grid (A04, not ordered), opened as the table screen opens it. */
    fun orderScreen(table: Int = 3, index: IndexActivity = index()): StartOrderDishActivity {
        tap(row(index, R.id.rv_table, table))
        tap(index.findViewById(R.id.tv_startorder))
        return menu(follow(index))
    }

    /** [screen] as the order screen once its menu shows. */
    fun menu(screen: Activity): StartOrderDishActivity {
        val order = screen as StartOrderDishActivity
        waitUntil("menu") { rows(order, R.id.rv_food) == 15 }
        return order
    }

    /** Taps + on the dish at [pos] of the order screen's list [times] times. */
    fun add(order: StartOrderDishActivity, pos: Int, times: Int = 1) =
        repeat(times) { tap(row(order, R.id.rv_food, pos).findViewById(R.id.iv_add)) }

    /** Sends the cart, answering the print question, and waits until the cart screen closes. */
    fun send(cart: ShopCarActivity, print: Boolean = false) {
        tap(cart.findViewById(R.id.tv_order))
        tap(ShadowDialog.getLatestDialog().findViewById(if (print) R.id.tv_yes else R.id.tv_no))
        waitUntil("sent") { cart.isFinishing }
    }

    /** Every text shown in the dialog, joined. */
    fun texts(d: Dialog): String = texts(d.window!!.decorView)

    fun texts(v: View): String = when (v) {
        is TextView -> v.text.toString()
        is ViewGroup -> (0 until v.childCount).joinToString(" ") { texts(v.getChildAt(it)) }
        else -> ""
    }

    /** Lays the list out and counts its rows. */
    fun rows(activity: Activity, id: Int): Int = rows(activity.findViewById<RecyclerView>(id))

    fun rows(rv: RecyclerView): Int {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        return rv.adapter?.itemCount ?: 0
    }

    /** The row at [pos] of the list, scrolled into view. */
    fun row(rv: RecyclerView, pos: Int): View {
        rv.scrollToPosition(pos)
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    fun row(activity: Activity, id: Int, pos: Int): View = row(activity.findViewById<RecyclerView>(id), pos)

    /** Taps [v] after the app's toast throttle has passed, so a toast it shows is not dropped. */
    fun tap(v: View) {
        T.lastClickTime = 0
        v.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()
}
