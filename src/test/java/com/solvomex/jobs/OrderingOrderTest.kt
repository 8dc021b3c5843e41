/*
 * Builds the cart on the order screen by each input it offers: the + and − on a menu row, the dish
 * code box, the pinyin search popup and the weighing dialog. A sold-out row offers no +. Each step
 * is checked on the row's count, the category count and the badge. At the end, the local database
 * and the intent the cart icon starts are checked.
 */
package com.solvomex.jobs

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvomex.R
import com.solvomex.activity.ShopCarActivity
import com.solvomex.activity.bean.TableBean
import com.solvomex.dao.AppDataBase
import com.solvomex.popupwindow.SearchPopupWindow
import com.solvomex.sys.utils.T
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Job 7: building the cart on the order screen. */
class OrderingOrderTest : OrderingJobTest() {

    @Test
    fun orderDishes() {
        val order = orderScreen()
        val food = order.findViewById<RecyclerView>(R.id.rv_food)
        val badge = order.findViewById<TextView>(R.id.tv_shopcart_num)
        fun number(pos: Int) = row(food, pos).findViewById<TextView>(R.id.tv_number).text.toString()
        tap(order.findViewById(R.id.fl_shop_cart))
        // With nothing added, the cart icon shows a toast instead of opening the cart.
        assertEquals(order.getString(R.string.string_shopcart_empty), toast())
        // so does the search popup built without a table
        tap(SearchPopupWindow(order, Handler(Looper.getMainLooper()), emptyList(), 0).contentView.findViewById(R.id.imageView_shopcar))
        assertEquals("购物车是空的哦~", toast())
        // a category brings its head (drinks at 9) to the top
        assertEquals(4, rows(order, R.id.rv_category))
        tap(row(order, R.id.rv_category, 2).findViewById(R.id.ll_root))
        // The list is measured only 120 px tall so that a layout shows just the top rows, and the
        // first visible position then tells where the tap scrolled.
        food.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY))
        food.layout(0, 0, 1080, 120)
        assertEquals(9, (food.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
        // + and -
        assertEquals("宫保鸡丁", row(food, 1).findViewById<TextView>(R.id.tv_food_name).text)
        add(order, 1, 2)
        assertEquals("2", number(1))
        assertEquals("2", badge.text)
        // The first category's count follows the two portions of 宫保鸡丁.
        assertEquals("2", row(order, R.id.rv_category, 0).findViewById<TextView>(R.id.tv_category_nums).text)
        tap(row(food, 1).findViewById(R.id.iv_minus))
        assertEquals("1", number(1))
        // dish code box
        val code = order.findViewById<EditText>(R.id.et_food_code)
        val byCode = order.findViewById<View>(R.id.tv_add_food_from_code)
        tap(byCode)
        assertEquals(order.getString(R.string.string_warning_food_code_empty), toast())
        // Two digits are refused for length, and the box is cleared.
        code.setText("12")
        tap(byCode)
        assertEquals(order.getString(R.string.string_warning_food_code_length_error), toast())
        assertEquals("", code.text.toString())
        // Three digits that match no dish are refused with a different message.
        code.setText("999")
        tap(byCode)
        assertEquals(order.getString(R.string.string_food_code_error), toast())
        // Code 201 adds 拍黄瓜 at row 7.
        code.setText("201")
        tap(byCode)
        assertEquals("1", number(7))
        // search popup: by pinyin code, a tap adds one
        tap(order.findViewById(R.id.ll_search_food_head))
        val popup = shadowOf(app).latestPopupWindow as SearchPopupWindow
        popup.contentView.findViewById<EditText>(R.id.editText_search).setText("gbjd")
        val results = popup.contentView.findViewById<ListView>(R.id.listView_result)
        assertEquals(1, results.adapter.count)
        // performItemClick does not go through tap(), so tap's two steps are repeated here by
        // hand.
        T.lastClickTime = 0
        results.performItemClick(results.adapter.getView(0, null, results), 0, 0)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("宫保鸡丁已加入购物车!", toast())
        // The search adds to the same row: the 1 left after the − becomes 2.
        assertEquals("2", number(1))
        popup.dismiss()
        // weighed dish
        tap(row(food, 4).findViewById(R.id.tv_weighing_food))
        val weigh = ShadowDialog.getLatestDialog()
        val weight = weigh.findViewById<EditText>(R.id.et_food_weight)
        // An empty box and "." both count as no weight, while "0" gets its own message.
        weight.setText("")
        tap(weigh.findViewById(R.id.tv_add_to_shop_cart))
        assertEquals(order.getString(R.string.string_please_input_weight), toast())
        weight.setText("0")
        tap(weigh.findViewById(R.id.tv_add_to_shop_cart))
        assertEquals(order.getString(R.string.string_hint_weight_must_not_equal_to_zero), toast())
        weight.setText(".")
        tap(weigh.findViewById(R.id.tv_add_to_shop_cart))
        assertEquals(order.getString(R.string.string_please_input_weight), toast())
        weight.setText("1.5")
        tap(weigh.findViewById(R.id.tv_add_to_shop_cart))
        assertFalse(weigh.isShowing)
        // The row shows the weight with two decimals.
        assertEquals("已选1.50斤", row(food, 4).findViewById<TextView>(R.id.tv_weighing_food).text)
        // a sold-out dish offers no +
        assertEquals(View.VISIBLE, row(food, 5).findViewById<View>(R.id.ll_sold_out).visibility)
        assertEquals(View.GONE, row(food, 5).findViewById<View>(R.id.ll_add_minus_food_num).visibility)
        // the badge follows the stored cart
        val cart = AppDataBase.getDatabase(order).foodBeanDao().getAllFoodBean().associate { it.DishName to it.DishQuantity }
        // The weighed dish is stored by its weight, as 1.50.
        assertEquals(mapOf("宫保鸡丁" to "2", "拍黄瓜" to "1", "清蒸鲈鱼" to "1.50"), cart)
        // The badge reads 4, not the 4.5 sum of the stored quantities 2 + 1 + 1.50.
        assertEquals("4", badge.text)
        tap(order.findViewById(R.id.fl_shop_cart))
        val next = shadowOf(order).nextStartedActivity
        assertEquals(ShopCarActivity::class.java.name, next.component!!.className)
        // The cart is started with the table as a serializable extra.
        assertEquals("A04", (next.getSerializableExtra("TableBean") as TableBean).TableNo)
    }
}
