/*
 * Drives the table screen from index() against the in-process server, whose state the tests read
 * and change under its lock. The first test checks the grid's rows, names and the background
 * colour of an ordered table. It then narrows the grid to one floor, marks another table ordered
 * on the server, and waits for a refresh to show all eight tables again. It also covers the
 * long-press refusal and the search popup that starts ordering. The second test reads the base
 * data saved in SaveUtils, and the third takes the guest-count dialog through its two refusals
 * before a table opens.
 */
package com.solvomex.jobs

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.solvomex.R
import com.solvomex.StartOrderDishActivity
import com.solvomex.activity.bean.DataInfoBean
import com.solvomex.activity.bean.TableBean
import com.solvomex.popupwindow.SearchTablePopupWindow
import com.solvomex.sys.utils.SaveUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Jobs 4-6: the tables by floor, the stored base data, opening a free table. */
class OrderingTablesTest : OrderingJobTest() {

    /**
     * Reads the fill colour of a row's GradientDrawable background; a row with another kind of
     * background or no colour throws, so a changed layout fails the test here.
     */
    private fun colour(v: View) = (v.background as GradientDrawable).color!!.defaultColor
    private fun name(v: View) = v.findViewById<TextView>(R.id.tv_table_name).text.toString()

    @Test
    fun tablesByFloorRefreshAndSearch() {
        val index = index()
        assertEquals("示范餐厅（测试店）", index.findViewById<TextView>(R.id.textView_title).text)
        val grid = index.findViewById<RecyclerView>(R.id.rv_table)
        assertEquals(8, rows(grid))
        assertEquals("大厅03", name(row(grid, 2)))
        // The third row's colour is kept for later: after B01 is ordered on the server, the
        // refresh must paint the sixth row the same.
        val ordered = colour(row(grid, 2))
        assertEquals(0xFFFFEBEE.toInt(), ordered)
        // one floor, then a table ordered elsewhere shows after a refresh (all floors again)
        tap(row(index, R.id.rv_floor, 2))
        assertEquals(3, rows(grid))
        assertEquals("牡丹厅", name(row(grid, 0)))
        // The lock on server.state is held while writing, since the app's requests read the same
        // object.
        synchronized(server.state) { server.state.table("B01").TableStatus = "O" }
        tap(index.findViewById(R.id.tv_refresh))
        // The refreshed list arrives later, so it is awaited; eight rows again means the floor
        // filter was dropped.
        waitUntil("refresh") { rows(grid) == 8 && colour(row(grid, 5)) == ordered }
        // a long press on a table without guests is refused
        row(grid, 0).performLongClick()
        assertEquals(index.getString(R.string.string_table_without_people), toast())
        // search popup from the drawer: filter by number, ignoring case, pick a not-ordered table
        drawer(index, R.string.string_search_table)
        val popup = shadowOf(app).latestPopupWindow as SearchTablePopupWindow
        val found = popup.contentView.findViewById<RecyclerView>(R.id.rv_tables)
        assertEquals(8, rows(found))
        // Lowercase "a0" still matches five of the eight tables, so table numbers are matched
        // without regard to case.
        popup.contentView.findViewById<EditText>(R.id.et_search).setText("a0")
        assertEquals(5, rows(found))
        popup.contentView.findViewById<EditText>(R.id.et_search).setText("百合")
        assertEquals(1, rows(found))
        // At "a04" only A04 is left, a table not ordered, so picking it closes the popup and
        // starts the ordering screen for it.
        popup.contentView.findViewById<EditText>(R.id.et_search).setText("a04")
        tap(row(found, 0))
        assertFalse(popup.isShowing)
        val order = shadowOf(index).nextStartedActivity
        assertEquals(StartOrderDishActivity::class.java.name, order.component!!.className)
        assertEquals("A04", (order.getSerializableExtra("TableBean") as TableBean).TableNo)
    }

    @Test
    fun baseDataAndMenuVersionStoredWhenTablesShow() {
        // Cleared first, so the wait below ends only once the app has stored the data again.
        SaveUtils.dataInfo = ""
        index()
        waitUntil("data info") { SaveUtils.dataInfo.isNotEmpty() }
        // The stored text is JSON that Gson maps onto DataInfoBean; each list checked holds the
        // server's base data in order.
        val info = Gson().fromJson(SaveUtils.dataInfo, DataInfoBean::class.java)
        assertEquals(8, info.WTable.size)
        assertEquals(listOf("微辣", "不要葱", "少盐"), info.WRequest.map { it.WRequestName })
        assertEquals(listOf("上错菜", "客人不要了", "等待太久"), info.WBackReason.map { it.WReasonName })
        assertEquals("3", SaveUtils.menuVersion)
    }

    @Test
    fun openAFreeTable() {
        val index = index()
        // With no table chosen, starting an order only shows a toast.
        tap(index.findViewById(R.id.tv_startorder))
        assertEquals(index.getString(R.string.string_please_select_table), toast())
        tap(row(index, R.id.rv_table, 0))
        tap(index.findViewById(R.id.tv_startorder))
        val dialog = ShadowDialog.getLatestDialog()
        val people = dialog.findViewById<EditText>(R.id.et_people_num)
        // Confirming an empty field sets an error on it rather than a toast.
        tap(dialog.findViewById(R.id.tv_confirm))
        assertEquals(index.getString(R.string.string_please_input_people_num), people.error)
        people.setText("0")
        tap(dialog.findViewById(R.id.tv_confirm))
        assertEquals(index.getString(R.string.string_people_num_cant_be_zero), people.error)
        // Neither refused count, empty or zero, has started a screen.
        assertNull(shadowOf(index).peekNextStartedActivity())
        people.setText("4")
        tap(dialog.findViewById(R.id.tv_confirm))
        assertFalse(dialog.isShowing)
        // Opening the table goes through the server, so the test waits for the ordering screen
        // before checking the toast.
        waitUntil("opened") { shadowOf(index).peekNextStartedActivity() != null }
        assertEquals("开台成功", toast())
        val order = shadowOf(index).nextStartedActivity
        assertEquals(StartOrderDishActivity::class.java.name, order.component!!.className)
        assertEquals("A01", (order.getSerializableExtra("TableBean") as TableBean).TableNo)
        // The guest count is passed as the text "4", not a number.
        assertEquals("4", order.getStringExtra("ConsumerNum"))
        // On the server, A01 now has status N and an account for four guests.
        synchronized(server.state) {
            assertEquals("N", server.state.table("A01").TableStatus)
            assertEquals(4, server.state.account("A01").people)
        }
    }
}
