/*
 * Drives the cart screen through the app's own screens. cart() opens the order screen for A04,
 * adds dishes by row position and follows the cart icon to ShopCarActivity. It returns both
 * screens, so a test can check the order screen's badge and rows after editing the cart. line()
 * finds a cart row by dish name, and stored() reads the local database as dish name to quantity
 * text. Sends are checked on the server's recorded state, read while holding its lock.
 */
package com.solvomex.jobs

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.solvomex.R
import com.solvomex.StartOrderDishActivity
import com.solvomex.activity.ShopCarActivity
import com.solvomex.activity.bean.FoodSelectedBean
import com.solvomex.activity.bean.TableBean
import com.solvomex.dao.AppDataBase
import com.solvomex.dialog.WeighingFoodWeightDialog
import com.solvomex.sys.utils.SaveUtils
import com.solvomex.sys.utils.T
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** Jobs 10 and 11: the cart screen and sending the order. */
class OrderingCartTest : OrderingJobTest() {

    /** The taste dialog opens, without presets, while no data info has been saved (the download failed). */
    @Test
    fun tastesBeforeAnyDataInfo() {
        // Points the server address at loopback port 1, so the data download ends in the failed
        // status before the taste dialog opens.
        SaveUtils.IP = "127.0.0.1:1"
        // Launched directly with the extras the cart reads, table A04 and two guests, instead of
        // through the order screen.
        val cart = launch(ShopCarActivity::class.java, Intent(app, ShopCarActivity::class.java)
            .putExtra("TableBean", TableBean().apply { TableNo = "A04"; TableName = "大厅04" }).putExtra("ConsumerNum", "2"))
        waitUntil("download failed") { cart.getDownloadDataInfoViewModel.queryStatus == "QUERYSTATUSFAILED" }
        tap(cart.findViewById(R.id.bt_order_taste))
        // rows() counts a missing adapter as 0 too, so this holds whether the preset list is empty
        // or has no adapter at all.
        assertEquals(0, rows(ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_optional_requirements)))
    }

    /** The order screen for A04 with 宫保鸡丁 x2, 可乐 and 米饭, and the cart screen it opens. */
    private fun cart(): Pair<StartOrderDishActivity, ShopCarActivity> {
        val order = orderScreen()
        // Row 1 twice, then rows 10 and 13, gives 宫保鸡丁 x2, 可乐 and 米饭: four portions in three
        // lines.
        add(order, 1, 2)
        add(order, 10)
        add(order, 13)
        tap(order.findViewById(R.id.fl_shop_cart))
        return order to follow(order) as ShopCarActivity
    }

    private fun line(cart: ShopCarActivity, name: String): View {
        val rv = cart.findViewById<RecyclerView>(R.id.rv_shopcart)
        // The position comes from the activity's own list, so it follows the rows after a delete.
        // A name not in the list gives -1, and row() then fails on its non-null assertion.
        val pos = cart.foodSelectedBeans.indexOfFirst { it.DishName == name }
        return row(rv, pos)
    }

    /**
     * Quantities stay as stored text, such as "2" or "1.50". A repeated dish name would keep only
     * its last row.
     */
    private fun stored(cart: ShopCarActivity) =
        AppDataBase.getDatabase(cart).foodBeanDao().getAllFoodBean().associate { it.DishName to it.DishQuantity }

    @Test
    fun cartEditsTastesAndClear() {
        val (order, cart) = cart()
        val badge = order.findViewById<TextView>(R.id.tv_shopcart_num)
        assertEquals(3, rows(cart, R.id.rv_shopcart))
        // 2 + 1 + 1 portions over the three lines gives 共4份.
        assertEquals("共4份", cart.findViewById<TextView>(R.id.tv_total_num).text)
        assertEquals("¥84.00", cart.findViewById<TextView>(R.id.tv_total_money).text)
        tap(line(cart, "米饭").findViewById(R.id.imageView_add))
        tap(line(cart, "宫保鸡丁").findViewById(R.id.imageView_reduce))
        assertEquals("2", line(cart, "米饭").findViewById<TextView>(R.id.textView_num).text)
        // Adding one 米饭 and taking away one 宫保鸡丁 leaves 1 + 1 + 2 = 4, so the order screen's badge
        // still reads 4.
        assertEquals(mapOf("宫保鸡丁" to "1", "可乐" to "1", "米饭" to "2"), stored(cart))
        assertEquals("4", badge.text)
        tap(line(cart, "可乐").findViewById(R.id.tv_delete))
        // Delete drops the whole line, not one portion: three lines become two, and the badge
        // falls from 4 to 3.
        assertEquals(2, rows(cart, R.id.rv_shopcart))
        assertEquals(mapOf("宫保鸡丁" to "1", "米饭" to "2"), stored(cart))
        assertEquals("3", badge.text)
        // a taste for the whole order, then one more for one dish
        tap(cart.findViewById(R.id.bt_order_taste))
        var taste = ShadowDialog.getLatestDialog()
        tap(taste.findViewById(R.id.tv_add))
        // Adding with an empty box sets an error on the box instead of adding a blank taste.
        assertEquals(cart.getString(R.string.string_input_text), taste.findViewById<EditText>(R.id.et_input_taste).error)
        taste.findViewById<EditText>(R.id.et_input_taste).setText("打包")
        tap(taste.findViewById(R.id.tv_add))
        tap(taste.findViewById(R.id.tv_sure))
        // The whole-order taste lands on both remaining lines, each with a leading space before
        // the text.
        assertEquals(listOf(" 打包", " 打包"), cart.foodSelectedBeans.map { it.DishRequest })
        tap(line(cart, "宫保鸡丁").findViewById(R.id.button_requst))
        taste = ShadowDialog.getLatestDialog()
        val presets = taste.findViewById<RecyclerView>(R.id.rv_optional_requirements)
        assertEquals(3, rows(presets))
        // The second tap on the same preset is refused with the exists toast, which names preset 0
        // as 微辣.
        tap(row(presets, 0))
        tap(row(presets, 0))
        assertEquals("微辣" + cart.getString(R.string.string_taste_exists), toast())
        // a typed taste refused as already in the text leaves no trace
        for (typed in listOf("打包", "多放醋")) {
            T.lastClickTime = 0
            taste.findViewById<EditText>(R.id.et_input_taste).setText(typed)
            tap(taste.findViewById(R.id.tv_add))
        }
        // The last toast is for 打包, already in the dish's text from the whole-order taste, so only
        // 多放醋 is added.
        assertEquals("打包" + cart.getString(R.string.string_taste_exists), toast())
        tap(taste.findViewById(R.id.tv_sure))
        val request = AppDataBase.getDatabase(cart).foodBeanDao().getAllFoodBean().first { it.DishName == "宫保鸡丁" }.DishRequest
        // Compared as sorted words with empty pieces dropped, so neither the order of tastes nor
        // the leading space matters. The raw text is the assertion message.
        assertEquals(request, listOf("打包", "微辣", "多放醋").sorted(), request.split(" ").filter { it.isNotEmpty() }.sorted())
        assertEquals(request, line(cart, "宫保鸡丁").findViewById<Button>(R.id.button_requst).text)
        // clear from the toolbar menu
        val toolbar = cart.findViewById<Toolbar>(R.id.index_toolbar)
        // Fires the first toolbar menu item as if chosen, which clears the cart.
        toolbar.menu.performIdentifierAction(toolbar.menu.getItem(0).itemId, 0)
        // Clearing closes the cart screen and hides the order screen's badge.
        waitUntil("cleared") { cart.isFinishing && badge.visibility == View.GONE }
        assertEquals(emptyMap<String, String>(), stored(cart))
        // The order screen's row for 宫保鸡丁 goes back to 0 along with the database.
        assertEquals("0", row(order, R.id.rv_food, 1).findViewById<TextView>(R.id.tv_number).text)
    }

    @Test
    fun rowsShownAgainForAnotherDishKeepNothingOfTheLast() {
        val order = orderScreen()
        // Writes a set meal straight into the local cart with one component in its JSON list, so
        // the cart opens with a row that has composite items to expand.
        AppDataBase.getDatabase(app).foodBeanDao().insertFoodBean(FoodSelectedBean().apply {
            DishID = "T01"; DishName = "双人套餐"; DishPrice = "102.00"; DishQuantity = "1"; IsComposeDish = "true"
            lstDishInfo = """[{"DishName":"水煮鱼","DishQuantity":"1"}]"""
        })
        // Row 4 is the weighed dish, 清蒸鲈鱼. Entering 1.5 in its dialog adds it by weight.
        tap(row(order, R.id.rv_food, 4).findViewById(R.id.tv_weighing_food))
        val weigh = ShadowDialog.getLatestDialog()
        weigh.findViewById<EditText>(R.id.et_food_weight).setText("1.5")
        tap(weigh.findViewById(R.id.tv_add_to_shop_cart))
        add(order, 10)
        tap(order.findViewById(R.id.fl_shop_cart))
        val cart = follow(order) as ShopCarActivity
        // the set meal opened, then deleted: the dishes below move up into the rows that showed it and the weighed dish
        tap(line(cart, "双人套餐").findViewById(R.id.ll_dish_name))
        tap(line(cart, "双人套餐").findViewById(R.id.tv_delete))
        // After the delete, 清蒸鲈鱼 shows in the row that had held the expanded set meal, and its
        // composite list must be hidden again.
        assertEquals(View.GONE, line(cart, "清蒸鲈鱼").findViewById<View>(R.id.lv_composite_items).visibility)
        // 可乐 now shows in a row that had held the weighed dish, and tapping its number must not
        // open the weighing dialog.
        tap(line(cart, "可乐").findViewById(R.id.textView_num))
        assertFalse(ShadowDialog.getShownDialogs().any { it is WeighingFoodWeightDialog && it.isShowing })
    }

    @Test
    fun sendTheOrder() {
        val (order, cart) = cart()
        tap(line(cart, "米饭").findViewById(R.id.button_requst))
        val taste = ShadowDialog.getLatestDialog()
        // Preset 2 on 米饭, checked on the server below as 少盐.
        tap(row(taste.findViewById<RecyclerView>(R.id.rv_optional_requirements), 2))
        tap(taste.findViewById(R.id.tv_sure))
        // Print is answered yes, so the server's print list gets a kitchen entry for A04.
        send(cart, print = true)
        assertEquals("下单成功", toast())
        // Sending also closes the order screen and empties the local cart.
        assertTrue(order.isFinishing)
        assertEquals(emptyMap<String, String>(), stored(cart))
        synchronized(server.state) {
            val lines = server.state.lines("A04").associate { it.DishName to it.qty }
            // The server keeps quantities as numbers, so the cart's "2" arrives as 2.0.
            assertEquals(mapOf("宫保鸡丁" to 2.0, "可乐" to 1.0, "米饭" to 1.0), lines)
            assertEquals("少盐", server.state.lines("A04").first { it.DishName == "米饭" }.DishRequest.trim())
            // The table is recorded with status O and an account of 2 people.
            assertEquals("O", server.state.table("A04").TableStatus)
            assertEquals(2, server.state.account("A04").people)
            assertTrue(server.state.prints.any { it["kind"] == "kitchen" && it["TableNo"] == "A04" })
        }
    }

    @Test
    fun sendRefusedByTheServerShowsItsMessage() {
        val (_, cart) = cart()
        // Marks dish 03301 sold out on the server after it was added to the cart, so the refusal
        // comes from the server, whose message names 可乐.
        synchronized(server.state) { server.state.dish("03301").SaleOutFlag = "Y" }
        tap(cart.findViewById(R.id.tv_order))
        // Answers no to printing; the server's message then shows in a dialog.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_no))
        waitUntil("refused") { texts(ShadowDialog.getLatestDialog()).contains("可乐已沽清") }
        // A refused send stores no line for A04.
        synchronized(server.state) { assertTrue(server.state.lines("A04").isEmpty()) }
    }
}
