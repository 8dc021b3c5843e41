/*
 * Covers parking a cart, resuming it from the hang-up list, and gifting dishes. Parked orders live
 * in the hang-up table of the local database, which the base class empties before each test. Tests
 * seed that table directly to reach the four-order cap and the one-per-table rule. Gifts use the
 * same cart and send as orders, reached from the drawer or a long press on a table, and are found
 * on the server among the table's lines by gift().
 */
package com.solvomex.jobs

import android.widget.GridView
import android.widget.ListView
import android.widget.TextView
import com.solvomex.R
import com.solvomex.activity.ShopCarActivity
import com.solvomex.activity.bean.HangUpOrderBean
import com.solvomex.activity.oprate.HangUpActivity
import com.solvomex.activity.pushfood.PushFoodActivity
import com.solvomex.dao.AppDataBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Jobs 12 and 13: parking and resuming an order, gifting dishes. */
class OrderingParkGiftTest : OrderingJobTest() {

    @Test
    fun parkAndResumeAnOrder() {
        val index = index()
        val order = orderScreen(3, index)
        add(order, 1)
        // One 宫保鸡丁 and two 米饭, three portions.
        add(order, 13, 2)
        tap(order.findViewById(R.id.fl_shop_cart))
        val cart = follow(order) as ShopCarActivity
        tap(cart.findViewById(R.id.textView_pending))
        // Parking closes both the cart and the order screen.
        assertTrue(cart.isFinishing && order.isFinishing)
        val parked = AppDataBase.getDatabase(app).hangupOrderDao()
        // One parked order, stored under the table A04.
        assertEquals(listOf("A04"), parked.getAllHangUpFoodBean()!!.map { it.tableNumberId })
        drawer(index, R.string.string_hangup)
        val hangUp = follow(index) as HangUpActivity
        val list = hangUp.findViewById<ListView>(R.id.listview_hangup)
        assertEquals(1, list.adapter.count)
        list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
        // Picking the parked order reopens the order screen with its dishes back on the menu rows.
        val resumed = menu(follow(hangUp))
        assertEquals("大厅04", resumed.findViewById<TextView>(R.id.textView_title).text)
        assertEquals("1", row(resumed, R.id.rv_food, 1).findViewById<TextView>(R.id.tv_number).text)
        assertEquals("2", row(resumed, R.id.rv_food, 13).findViewById<TextView>(R.id.tv_number).text)
        assertEquals("3", resumed.findViewById<TextView>(R.id.tv_shopcart_num).text)
        // Resuming takes the order out of the parked list.
        assertTrue(parked.getAllHangUpFoodBean()!!.isEmpty())
    }

    @Test
    fun atMostFourParkedOrders() {
        val parked = AppDataBase.getDatabase(app).hangupOrderDao()
        val order = orderScreen()
        // B00 to B03 fill the four places.
        repeat(4) { parked.insertHangUpFoodBean(HangUpOrderBean().apply { tableNumberId = "B0$it"; tableName = "B0$it" }) }
        add(order, 1)
        tap(order.findViewById(R.id.fl_shop_cart))
        val cart = follow(order) as ShopCarActivity
        tap(cart.findViewById(R.id.textView_pending))
        // A fifth order is refused, and nothing is added.
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains(cart.getString(R.string.string_hangup_toomuch_warning)))
        assertEquals(4, parked.getAllHangUpFoodBean()!!.size)
    }

    @Test
    fun aTableKeepsItsParkedOrder() {
        val parked = AppDataBase.getDatabase(app).hangupOrderDao()
        val order = orderScreen()
        // A parked order for A04, with no dishes, already exists.
        parked.insertHangUpFoodBean(HangUpOrderBean().apply { tableNumberId = "A04"; tableName = "大厅04"; customNumber = "2" })
        add(order, 1)
        tap(order.findViewById(R.id.fl_shop_cart))
        val cart = follow(order) as ShopCarActivity
        tap(cart.findViewById(R.id.textView_pending))
        assertEquals(cart.getString(R.string.string_hangup_table_exists), dialogMessage())
        // The existing entry is left as it was: 2 guests and still no dishes.
        assertEquals(listOf("2" to 0), parked.getAllHangUpFoodBean()!!.map { it.customNumber to it.orderFoodBeans.size })
        assertTrue(!cart.isFinishing)
    }

    @Test
    fun giftFromTheDrawerAndFromALongPress() {
        val index = index()
        drawer(index, R.string.string_give_food)
        val push = follow(index) as PushFoodActivity
        val grid = push.findViewById<GridView>(R.id.gridView_table)
        // The gift screen lists eight tables.
        waitUntil("tables") { grid.adapter.count == 8 }
        tap(push.findViewById(R.id.button_determine))
        // Confirming with no table picked is refused.
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("请选择桌台号"))
        // Grid position 2 is 大厅03, table A03.
        grid.performItemClick(grid.adapter.getView(2, null, grid), 2, 0)
        tap(push.findViewById(R.id.button_determine))
        val order = menu(follow(push))
        // The title marks the screen as a gift.
        assertEquals("大厅03" + order.getString(R.string.string_push_food), order.findViewById<TextView>(R.id.textView_title).text)
        add(order, 10)
        tap(order.findViewById(R.id.fl_shop_cart))
        val cart = follow(order) as ShopCarActivity
        send(cart)
        assertEquals("赠菜成功", toast())
        synchronized(server.state) {
            // Only lines that gift() accepts are compared, so other lines on A03 do not count.
            val gifts = server.state.lines("A03").filter { it.gift() }
            assertEquals(listOf("可乐" to 1.0), gifts.map { it.DishName to it.qty })
        }
        // long press on the ordered table, quick operation "give food"
        row(index, R.id.rv_table, 2).performLongClick()
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_give_food))
        val gift = menu(follow(index))
        assertTrue(gift.isPushFoodFlag)
        // Both routes reach the same gift state for A03.
        assertEquals("A03", gift.tableBean.TableNo)
    }

    @Test
    fun giftRefusedWithoutGiftAuthority() {
        // Opened with a different login, for which both gift routes below are refused with the
        // same message.
        val index = index("1002", "888888")
        val refusal = index.getString(R.string.string_no_gift_dish_authority)
        drawer(index, R.string.string_give_food)
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains(refusal))
        row(index, R.id.rv_table, 2).performLongClick()
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_give_food))
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains(refusal))
        // Neither refusal starts another screen.
        assertEquals(null, shadowOf(index).nextStartedActivity)
    }
}
