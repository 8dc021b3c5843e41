/*
 * Runs the table operations of the waiter app against the in-process server, logged in as waiter
 * 1001 or as 1002, who may not return dishes. Each test opens a screen from the index drawer or
 * from the quick-operations dialog of a long-pressed table. It follows the started activity, taps
 * rows and buttons, then waits for a toast, a dialog text, or the urges, returns, prints and table
 * states the server records. Before each tap the helpers reset the toast throttle, and while
 * waiting they idle the main looper so lists lay out their rows. Server state is read only through
 * state, under its lock.
 */
package com.solvomex.jobs

import android.app.Activity
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.solvomex.JobTest
import com.solvomex.R
import com.solvomex.activity.IndexActivity
import com.solvomex.activity.adapter.NewBackDishListAdapter
import com.solvomex.activity.bean.AccountTableBean
import com.solvomex.activity.bean.BackReasonBean
import com.solvomex.activity.oprate.PredetermineActivity
import com.solvomex.sys.utils.T
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** Jobs 15-22: urge, return dishes, change/merge and withdraw tables, print and view a bill, reservations, sold-out list. */
class TableOpsTest : JobTest() {
    /** The app drops a toast that follows another within two seconds of wall time; the user takes that long between taps. */
    private fun pause() {
        // Zero puts the previous toast far in the past, so the next one is not dropped.
        T.lastClickTime = 0
    }

    /** Waits with the clock running, so layout passes (list rows) happen as on a device. */
    private fun await(what: String, done: () -> Boolean) =
        waitUntil(what) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); done() }

    /**
     * Only the latest toast is read, so a check after two toasts sees the second.
     */
    private fun toast(): String? = ShadowToast.getTextOfLatestToast()
    /**
     * A dialog counts only while showing and while some view in its window has the text.
     */
    private fun dialogShows(text: String) = ShadowDialog.getShownDialogs().any { it.isShowing && it.window!!.decorView.byText(text) != null }

    /**
     * Runs read with the server state as receiver while holding its lock, so lists such as urges
     * are mapped before another thread can change them.
     */
    private fun <V> state(read: stubserver.State.() -> V): V = synchronized(server.state) { server.state.read() }

    /** Long-presses a table on the index grid and taps an action of the quick-operations dialog. */
    private fun quick(index: IndexActivity, table: String, action: Int) {
        (index.findViewById<View>(R.id.rv_table).byText(table)!!.parent as View).performLongClick()
        // The dialog is read without waiting, so the long press must open it at once.
        ShadowDialog.getLatestDialog().findViewById<View>(action).performClick()
    }

    /** Taps the row of a list or grid that shows [text]. */
    private fun Activity.tapRow(list: Int, text: String) {
        pause()
        val view = findViewById<AdapterView<*>>(list)
        // Rows exist only after the adapter is filled and laid out, hence the wait for the text.
        await("row $text") { view.byText(text) != null }
        var row = view.byText(text)!!
        // byText may find a view nested in the row, so the loop climbs to the direct child of the
        // list, which is passed to performItemClick.
        while (row.parent !== view) row = row.parent as View
        val pos = view.getPositionForView(row)
        // Calls the list's item click listener as a tap would, with the row's position and item
        // id.
        view.performItemClick(row, pos, view.adapter.getItemId(pos))
    }

    private fun Activity.tap(id: Int) {
        pause()
        findViewById<View>(id).performClick()
    }

    @Test
    fun urgeWholeTableFromDrawerAndChosenDishFromQuickOperations() {
        val index = index("1001", "123456")
        drawer(index, R.string.string_urge_food)
        val reminder = follow(index)
        // a dish ticked, then another table picked and this one again: the whole table is urged
        reminder.tapRow(R.id.gridView_table, "大厅03")
        reminder.tapRow(R.id.listView_dish, "可乐 x2")
        reminder.tapRow(R.id.gridView_table, "大厅01")
        // 大厅01 has no dishes, so its query ends in this toast; waiting for it makes sure the
        // switch is done before going back.
        await("query") { toast() == "该桌台没有点菜" }
        reminder.tapRow(R.id.gridView_table, "大厅03")
        // Going back to 大厅03 reloads its three dish lines; the count is awaited before the tap.
        await("dishes") { reminder.findViewById<AdapterView<*>>(R.id.listView_dish).adapter.count == 3 }
        reminder.tap(R.id.button_determine)
        await("urge table") { dialogShows("催菜成功") }
        // Three records, all with whole set, one for each of the three lines.
        assertEquals(listOf(true, true, true), state { urges.map { it["whole"] } })
        // Confirming the success dialog closes the urge screen.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_ok).performClick()
        await("urge screen closed") { reminder.isFinishing }

        quick(index, "大厅03", R.id.tv_urge_food)
        val fast = follow(index)
        // byText finds the first 宫保鸡丁 row both times, so that row is ticked and then unticked,
        // leaving only 可乐 chosen, as the check below shows.
        for (row in listOf("可乐 x2", "宫保鸡丁 x1", "宫保鸡丁 x1")) fast.tapRow(R.id.listView_dish, row)
        assertEquals("催菜", fast.findViewById<TextView>(R.id.button_determine).text.toString())
        fast.tap(R.id.button_determine)
        await("urge dish") { dialogShows("催菜成功") }
        // The urges after the first three come from this screen: one record, for 可乐, not whole.
        assertEquals(listOf("可乐" to false), state { urges.drop(3).map { it["DishName"] to it["whole"] } })
        // The 可乐 line of A03 has been urged twice: once by the whole-table urge and once here.
        assertEquals(2, state { lines("A03").single { it.DishName == "可乐" }.urges })
    }

    @Test
    fun urgeRefusals() {
        val index = index("1001", "123456")
        drawer(index, R.string.string_urge_food)
        val reminder = follow(index)
        // The grid is awaited first, so the refusal that follows is for no table chosen, not for a
        // list still loading.
        await("grid") { reminder.findViewById<View>(R.id.gridView_table).byText("大厅01") != null }
        reminder.tap(R.id.button_determine)
        assertEquals("请选择桌台!", toast())
        reminder.tapRow(R.id.gridView_table, "大厅01")
        await("query") { toast() == "该桌台没有点菜" }
        reminder.tap(R.id.button_determine)
        // A chosen table without dishes gets a different toast from no table at all.
        assertEquals("桌台没有点菜!", toast())
        // Neither refusal reached the server.
        assertTrue(state { urges.isEmpty() })
    }

    @Test
    fun returnDishesFromDrawerAndWholeTableFromQuickOperations() {
        val index = index("1001", "123456")
        drawer(index, R.string.string_return_dishes)
        val tables = follow(index)
        tables.tapRow(R.id.gridView_table, "大厅03")
        // Picking a table starts the return screen from the table list, so that activity is
        // followed from tables, not from index.
        val back = follow(tables)
        val list = back.findViewById<View>(R.id.listView_dish)
        await("dishes") { list.byText("可乐") != null }
        (list.byText("可乐")!!.parent as View).findViewById<View>(R.id.imageView_check).performClick()
        // The looper idles between the two taps, so the row is redrawn after the tick before its
        // minus button is pressed.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        (list.byText("可乐")!!.parent as View).findViewById<View>(R.id.imageView_reduce).performClick()
        back.tap(R.id.back_determine)
        val reasons = shadowOf(app).latestPopupWindow.contentView
        pickReason(reasons, "上错菜")
        reasons.findViewById<View>(R.id.button_determine).performClick()
        await("return") { dialogShows("退菜成功") }
        // Each of A03's three lines still has an active quantity of 1.0, so 可乐, ordered as x2, was
        // cut by one.
        assertEquals(listOf(1.0, 1.0, 1.0), state { lines("A03").map { it.active() } })
        assertEquals("上错菜", state { returns.single()["reason"] })

        quick(index, "大厅03", R.id.tv_return_food)
        val whole = follow(index)
        await("dishes") { whole.findViewById<View>(R.id.listView_dish).byText("宫保鸡丁") != null }
        whole.tap(R.id.button_determine)
        val wholeReasons = shadowOf(app).latestPopupWindow.contentView
        pickReason(wholeReasons, "客人不要了")
        wholeReasons.findViewById<View>(R.id.button_determine).performClick()
        await("whole return") { dialogShows("整桌退菜成功") }
        // The whole-table return removes every line of A03 and sets it to status N.
        assertTrue(state { lines("A03").isEmpty() })
        assertEquals("N", state { table("A03").TableStatus })
    }

    @Test
    fun returnListShowsAWholeNumberQuantity() {
        val dish = AccountTableBean().apply { AccountTableName = "可乐"; AccountTableNum = "2" }
        // One dish whose count is the text "2" is enough to render a group row; the row must show
        // 2, not a decimal form.
        val adapter = NewBackDishListAdapter(listOf(dish), app, 1, arrayListOf("2"), arrayListOf(true))
        // With no convertView, a new row is inflated against a throwaway FrameLayout parent.
        val row = adapter.getGroupView(0, false, null, FrameLayout(app))
        assertEquals("2", row.findViewById<TextView>(R.id.textView_num).text.toString())
    }

    private fun pickReason(popup: View, reason: String) {
        val grid = popup.findViewById<AdapterView<*>>(R.id.gridView_reseaon)
        // The position comes from the adapter's items, not visible text; first throws if no reason
        // has that name.
        val pos = (0 until grid.adapter.count).first { (grid.adapter.getItem(it) as BackReasonBean).WReasonName == reason }
        // The child index equals the adapter position only while the grid shows its items from the
        // first; the position also serves as item id.
        grid.performItemClick(grid.getChildAt(pos), pos, pos.toLong())
    }

    @Test
    fun returnRefusals() {
        val index = index("1002", "888888")
        drawer(index, R.string.string_return_dishes)
        // For 1002 the permission dialog appears straight from the drawer.
        assertTrue(dialogShows("您没有退菜权限"))
        ShadowDialog.getLatestDialog().dismiss()
        quick(index, "大厅03", R.id.tv_return_food)
        assertTrue(dialogShows("您没有退菜权限"))
        // Neither refused route started a screen.
        assertEquals(null, shadowOf(index).nextStartedActivity)

        // The same index screen is used again after logging in as 1001.
        loginAs("1001", "123456")
        drawer(index, R.string.string_return_dishes)
        val tables = follow(index)
        tables.tapRow(R.id.gridView_table, "大厅01")
        val empty = follow(tables)
        await("query") { toast() == "该桌台没有点菜" }
        empty.tap(R.id.back_determine)
        assertEquals("桌台没有点菜!", toast())

        tables.tapRow(R.id.gridView_table, "大厅03")
        val back = follow(tables)
        val list = back.findViewById<View>(R.id.listView_dish)
        await("dishes") { list.byText("可乐") != null }
        back.tap(R.id.back_determine)
        // Confirming with no dish ticked is refused with a toast.
        assertEquals("请选择退菜菜品！", toast())
        (list.byText("可乐")!!.parent as View).findViewById<View>(R.id.imageView_check).performClick()
        back.tap(R.id.back_determine)
        // The reason popup is confirmed without picking a reason.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.button_determine).performClick()
        assertEquals("请选择原因!", toast())
        // No return reached the server.
        assertTrue(state { returns.isEmpty() })
    }

    @Test
    fun changeThenMergeTables() {
        val index = index("1001", "123456")
        drawer(index, R.string.string_change_table)
        val change = follow(index)
        change.tapRow(R.id.gridView_table, "大厅03")
        // After the current table is picked, this tap switches the grid to choosing the target.
        change.tap(R.id.textView_target)
        change.tapRow(R.id.gridView_table, "大厅01")
        change.tap(R.id.button_determine)
        await("change") { dialogShows("换台成功") }
        // Moving A03 onto A01, which has no dishes, carries its three lines over and leaves A03
        // with status V.
        assertEquals(3, state { lines("A01").size })
        assertEquals("V", state { table("A03").TableStatus })

        drawer(index, R.string.string_change_table)
        val merge = follow(index)
        merge.tapRow(R.id.gridView_table, "大厅01")
        merge.tap(R.id.textView_target)
        merge.tapRow(R.id.gridView_table, "大厅04")
        merge.tap(R.id.button_determine)
        // A04 is already open, and this ends in a merge: A04 holds three lines, all from A01.
        await("merge") { dialogShows("合台成功") }
        assertEquals(3, state { lines("A04").size })
        assertEquals(listOf("V", "O"), state { listOf(table("A01").TableStatus, table("A04").TableStatus) })
    }

    @Test
    fun changeTableRefusals() {
        val index = index("1001", "123456")
        drawer(index, R.string.string_change_table)
        val change = follow(index)
        change.tap(R.id.button_determine)
        assertEquals("请选择当前桌台!", toast())
        change.tapRow(R.id.gridView_table, "大厅03")
        change.tap(R.id.button_determine)
        assertEquals("请选择目标桌台!", toast())
        // Neither refusal recorded a change on the server.
        assertTrue(state { tableChanges.isEmpty() })
    }

    @Test
    fun withdrawTable() {
        val index = index("1001", "123456")
        drawer(index, R.string.string_withdraw_table)
        val withdraw = follow(index)
        await("grid") { withdraw.findViewById<View>(R.id.gridView_table).byText("大厅04") != null }
        withdraw.tap(R.id.button_determine)
        assertEquals("请选择桌台!", toast())
        withdraw.tapRow(R.id.gridView_table, "大厅04")
        withdraw.tap(R.id.button_determine)
        await("withdraw") { dialogShows("清台成功") }
        // Withdrawing A04 sets it to V and removes its account.
        assertEquals("V", state { table("A04").TableStatus })
        assertEquals(null, state { account("A04") })
    }

    @Test
    fun printBillFromDrawerAndQuickOperations() {
        val index = index("1001", "123456")
        drawer(index, R.string.string_consumption_list)
        val print = follow(index)
        await("grid") { print.findViewById<View>(R.id.gridView_table).byText("大厅03") != null }
        print.tap(R.id.button_determine)
        // Without a table the hint is a dialog, not a toast.
        assertTrue(dialogShows("请选择要打印消费单桌台号"))
        print.tapRow(R.id.gridView_table, "大厅03")
        print.tap(R.id.button_determine)
        await("print") { dialogShows("打印成功") }
        // Exactly one print record: for A03, of kind bill.
        assertEquals(listOf("A03" to "bill"), state { prints.map { it["TableNo"] to it["kind"] } })

        quick(index, "大厅03", R.id.tv_print)
        // The quick route prints with no further tap. The wait needs the second record as well as
        // the dialog, since the first success dialog may still be showing.
        await("quick print") { state { prints.size } == 2 && dialogShows("打印成功") }
        // The printed text ends with the total 62.00, the same total the bill screen shows for
        // A03.
        assertTrue(state { prints[1]["text"].toString().endsWith("合计 62.00") })
    }

    @Test
    fun viewBillFromQueryAndQuickOperations() {
        val index = index("1001", "123456")
        drawer(index, R.string.string_query_order)
        // The query dialog leads on to orders, reservations and sold-out dishes; tv_order opens
        // the table list.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_order).performClick()
        val tables = follow(index)
        tables.tapRow(R.id.gridView_table, "大厅03")
        val bill = follow(tables)
        // The total comes with the bill data, so it is awaited; the other field then already shows
        // 4.
        await("bill") { bill.findViewById<TextView>(R.id.textview2).text.toString() == "62.00" }
        assertEquals("4", bill.findViewById<TextView>(R.id.textview1).text.toString())
        await("lines") { bill.findViewById<View>(R.id.list).byText("拍黄瓜") != null }
        assertEquals(3, bill.findViewById<AdapterView<*>>(R.id.list).adapter.count)

        quick(index, "大厅03", R.id.tv_account_order)
        // The quick-operations dialog labels this action 账单.
        assertEquals("账单", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_account_order).text.toString())
        val quickBill = follow(index)
        await("quick bill") { quickBill.findViewById<TextView>(R.id.textview2).text.toString() == "62.00" }
        // The title is the table name followed by 账单.
        assertEquals("大厅03账单", quickBill.findViewById<TextView>(R.id.textView_title).text.toString())

        // The table list from the query is still usable: an empty table still starts the bill
        // screen, which only toasts that nothing is ordered.
        tables.tapRow(R.id.gridView_table, "大厅01")
        follow(tables)
        await("empty table") { toast() == "该桌台没有点菜" }
    }

    @Test
    fun reservationsAllThenByPhone() {
        val index = index("1001", "123456")
        drawer(index, R.string.string_query_order)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_pre_order).performClick()
        val pre = follow(index)
        val list = pre.findViewById<AdapterView<*>>(R.id.listView_preserve)
        // Both reservations are listed before any phone number is entered.
        await("all") { list.adapter.count == 2 }
        val phone = pre.findViewById<EditText>(R.id.editText_phone)
        phone.setText("13800138000")
        pre.tap(R.id.button_determine)
        await("by phone") { list.adapter.count == 1 && list.byText("王先生") != null }
        val statuses = mutableListOf<String>()
        (pre as PredetermineActivity).queryPreserveViewModel.queryStatusLiveData.observeForever { statuses += it }
        // Landlines with an area code, with or without an extension, are all queried.
        for (landline in listOf("010-62345678", "0571-87654321", "010-62345678-123")) {
            statuses.clear()
            phone.setText(landline)
            pre.tap(R.id.button_determine)
            await("queried $landline") { "QUERYSTATUSEMPTY" in statuses }
        }
        phone.setText("1391234567")
        pre.tap(R.id.button_determine)
        // A ten-digit number is refused with a toast.
        assertEquals("请输入正确的电话号码", toast())
        phone.setText("")
        // Clearing the field lists both reservations again without a tap.
        await("all again") { list.adapter.count == 2 }
    }

    @Test
    fun soldOutList() {
        val index = index("1001", "123456")
        drawer(index, R.string.string_query_order)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sale_out).performClick()
        val soldOut = follow(index)
        await("list") { soldOut.findViewById<View>(R.id.listView_sold_out).byText("麻婆豆腐") != null }
        // Exactly one dish is sold out.
        assertEquals(1, soldOut.findViewById<AdapterView<*>>(R.id.listView_sold_out).adapter.count)
        assertEquals("以下是沽清菜品:", soldOut.findViewById<TextView>(R.id.textView_tips).text.toString())
    }
}
