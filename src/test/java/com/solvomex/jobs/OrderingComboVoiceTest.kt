/*
 * Orders through two more routes of the order screen: recognized speech, and the set-meal screens
 * reached from the composite button. For voice, the recognizer's result is set before the
 * microphone tap. One match goes straight into the cart, several go through a pick list, and a
 * sold-out match is refused. The set meal is built group by group in ExpandableActivity, stored as
 * one cart row, and sent with its components.
 */
package com.solvomex.jobs

import android.view.View
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.iflytek.cloud.SpeechRecognizer
import com.solvomex.R
import com.solvomex.activity.CompositeMode
import com.solvomex.activity.ExpandableActivity
import com.solvomex.activity.ShopCarActivity
import com.solvomex.dao.AppDataBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** Jobs 8 and 9: ordering by voice, ordering a set meal. */
class OrderingComboVoiceTest : OrderingJobTest() {

    @Test
    fun orderByVoice() {
        val order = orderScreen()
        // Reads the count shown on a menu row, laying the list out again on each call.
        fun number(pos: Int) = row(order, R.id.rv_food, pos).findViewById<TextView>(R.id.tv_number).text.toString()
        SpeechRecognizer.setUtterance("来一份宫保鸡丁")
        tap(order.findViewById(R.id.iv_voice))
        // Row 1 is 宫保鸡丁; a single recognized dish is added at once.
        waitUntil("one dish") { number(1) == "1" }
        assertEquals("来一份宫保鸡丁", order.findViewById<TextView>(R.id.tv_recognize_voice_text).text)
        assertEquals("1", order.findViewById<TextView>(R.id.tv_shopcart_num).text)
        // several matches: the pick list; listening restarts by itself
        SpeechRecognizer.setUtterance("水煮鱼和扬州炒饭")
        waitUntil("pick list") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.rv_food_result_list) != null }
        val picks = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_food_result_list)
        assertEquals(2, rows(picks))
        val second = row(picks, 1)
        val name = second.findViewById<TextView>(R.id.tv_food_name).text.toString()
        tap(second)
        // The pick list's order is not fixed, so the row to check follows the picked name: 水煮鱼 at
        // row 3, otherwise the other match at row 14.
        assertEquals("1", number(if (name == "水煮鱼") 3 else 14))
        // a sold-out match is refused
        SpeechRecognizer.setUtterance("麻婆豆腐")
        waitUntil("refused") { toast() == "麻婆豆腐" + order.getString(R.string.string_saveout) }
        // The badge stays at 2, for 宫保鸡丁 and the picked dish.
        assertEquals("2", order.findViewById<TextView>(R.id.tv_shopcart_num).text)
        tap(order.findViewById(R.id.iv_close_dialog_voice))
        assertEquals(View.GONE, order.findViewById<View>(R.id.cardview_voice).visibility)
    }

    @Test
    fun orderASetMeal() {
        val order = orderScreen()
        tap(order.findViewById(R.id.tv_composite))
        val sets = follow(order) as CompositeMode
        // Two set meals are listed, and the first is opened.
        waitUntil("set meals") { rows(sets, R.id.rv_composite) == 2 }
        tap(row(sets, R.id.rv_composite, 0))
        val set = follow(sets) as ExpandableActivity
        val button = set.findViewById<Button>(R.id.button_order)
        waitUntil("set contents") { button.text.startsWith("3") }
        val groups = set.findViewById<ExpandableListView>(R.id.lv_xpandable)
        // Builds a fresh child view from the adapter on each call, with no view to reuse, so it
        // shows the current picks and its + reaches the adapter's listener.
        fun child(g: Int, c: Int) = groups.expandableListAdapter.getChildView(g, c, false, null, groups)
        fun plus(g: Int, c: Int) = tap(child(g, c).findViewById(R.id.iv_plus))
        assertEquals("水煮鱼", child(0, 1).findViewById<TextView>(R.id.DishName).text)
        plus(0, 1)
        plus(0, 0)
        // Group 0 allows one pick, so a second pick in that group is refused.
        assertEquals("当前点击菜品已超过点菜限制", toast())
        plus(1, 1)
        tap(button)
        // While a group is still short of picks, ordering is refused in a dialog.
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains(set.getString(R.string.string_composite_not_checked_all)))
        ShadowDialog.getLatestDialog().dismiss()
        tap(set.findViewById(R.id.imageView_reduce))
        // The meal count cannot go below one.
        assertEquals(set.getString(R.string.string_only_left_one_meal_waring), toast())
        plus(1, 1)
        // The second pick in group 1 completes the meal, and the button switches to adding it to
        // the cart.
        assertEquals(set.getString(R.string.add_shopping_car), button.text)
        assertEquals("102.00", set.findViewById<TextView>(R.id.tv_sum_money).text)
        tap(button)
        assertTrue(set.isFinishing && sets.isFinishing)
        // A set meal is stored as a single row, priced as the whole meal.
        val stored = AppDataBase.getDatabase(app).foodBeanDao().getAllFoodBean().single()
        assertEquals(listOf("双人套餐", "102.00", "1"), listOf(stored.DishName, stored.DishPrice, stored.DishQuantity))
        assertEquals("1", order.findViewById<TextView>(R.id.tv_shopcart_num).text)
        tap(order.findViewById(R.id.fl_shop_cart))
        val cart = follow(order) as ShopCarActivity
        assertEquals("¥102.00", row(cart, R.id.rv_shopcart, 0).findViewById<TextView>(R.id.textView_price).text)
        send(cart)
        synchronized(server.state) {
            val line = server.state.lines("A04").single()
            assertEquals(listOf("双人套餐", 102.0, true), listOf(line.DishName, line.price, line.compose))
            // The components reach the server inside the one line.
            assertEquals(setOf("水煮鱼", "啤酒", "拍黄瓜", "米饭"), line.components.map { it.asJsonObject["DishName"].asString }.toSet())
        }
    }
}
