/*
 * Picks up a pre-order on the cart screen, reached by choosing a table from the drawer. The
 * pre-order is found either by typing its code or by scanning a QR picture handed to the scanner.
 * Robolectric's native graphics mode gives bitmaps real pixels, which the generated QR picture
 * needs. A vacant table is first opened for three guests, the fetched dishes fill the cart, and
 * sending marks the pre-order used on the server.
 */
package com.solvomex.jobs

import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.king.zxing.CaptureHelper
import com.solvomex.R
import com.solvomex.activity.SelectTableActivity
import com.solvomex.activity.ShopCarActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** Job 14: picking up a pre-order by its code or by scanning its QR code. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OrderingPreOrderTest : OrderingJobTest() {

    /** The pre-order cart for the table at [table], reached from the drawer as the app does. */
    private fun preOrderCart(table: Int): ShopCarActivity {
        val index = index()
        drawer(index, R.string.string_preorder)
        val select = follow(index) as SelectTableActivity
        // Eight tables to pick from.
        waitUntil("tables") { rows(select, R.id.rv_table) == 8 }
        tap(select.findViewById(R.id.button_determine))
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains(select.getString(R.string.string_please_select_table)))
        tap(row(select, R.id.rv_table, table))
        tap(select.findViewById(R.id.button_determine))
        // Status V marks a vacant table, which asks for the guest count before the cart opens.
        val empty = select.selectTableBean!!.TableStatus == "V"
        if (empty) {
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<EditText>(R.id.et_people_num).setText("3")
            tap(dialog.findViewById(R.id.tv_confirm))
            waitUntil("opened") { select.isFinishing }
        }
        val cart = follow(select) as ShopCarActivity
        assertTrue(cart.isPreOrder)
        // the guests entered when opening reach the cart; an open table's count is left to the server
        assertEquals(if (empty) "3" else "", cart.intent.getStringExtra("ConsumerNum"))
        return cart
    }

    /**
     * Reads the dishes the cart screen holds, not the database.
     */
    private fun cartDishes(cart: ShopCarActivity) = cart.foodSelectedBeans.associate { it.DishName to it.DishQuantity }

    @Test
    fun preOrderByCodeSentWithItsKey() {
        val cart = preOrderCart(3)
        val code = cart.findViewById<EditText>(R.id.et_line_qrcode)
        tap(cart.findViewById(R.id.tv_query_preorder_number))
        // Querying with an empty code sets an error on the box.
        assertEquals(cart.getString(R.string.string_please_input_linenumber), code.error)
        code.setText("123456")
        tap(cart.findViewById(R.id.tv_query_preorder_number))
        waitUntil("pre-order") { rows(cart, R.id.rv_shopcart) == 2 }
        assertEquals(mapOf("宫保鸡丁" to "1", "米饭" to "2"), cartDishes(cart))
        // The fetched pre-order's key is kept on the cart and sent with it.
        assertEquals("PO001", cart.preOrderKeyId)
        send(cart, print = true)
        synchronized(server.state) {
            assertEquals(mapOf("宫保鸡丁" to 1.0, "米饭" to 2.0), server.state.lines("A04").associate { it.DishName to it.qty })
            // Sending marks that pre-order used on the server.
            assertTrue(server.state.preOrders.first { it.KeyId == "PO001" }.used)
        }
    }

    @Test
    fun preOrderByScanThenMoreFromTheMenu() {
        // Row 5 is table B01, which is vacant, so it is opened for three guests.
        val cart = preOrderCart(5)
        CaptureHelper.setPicture(qr("123456"))
        tap(cart.findViewById(R.id.iv_camera))
        val scan = follow(cart)
        waitUntil("scanned") { scan.isFinishing && rows(cart, R.id.rv_shopcart) == 2 }
        // The picture is set on the class, so it is cleared once it has been read.
        CaptureHelper.setPicture(null)
        // The scanned code is put into the code box.
        assertEquals("123456", cart.findViewById<TextView>(R.id.et_line_qrcode).text.toString())
        // back to the menu, which keeps the pre-ordered dishes, and one more dish
        val toolbar = cart.findViewById<Toolbar>(R.id.index_toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        // The toolbar's image button goes back to the order screen, whose rows keep the
        // pre-ordered counts.
        val order = menu(follow(cart))
        assertEquals("1", row(order, R.id.rv_food, 1).findViewById<TextView>(R.id.tv_number).text)
        add(order, 10)
        tap(order.findViewById(R.id.fl_shop_cart))
        val cart2 = follow(order) as ShopCarActivity
        send(cart2)
        synchronized(server.state) {
            assertEquals(mapOf("宫保鸡丁" to 1.0, "米饭" to 2.0, "可乐" to 1.0), server.state.lines("B01").associate { it.DishName to it.qty })
            // The three guests entered when opening B01 reach the server's account.
            assertEquals(3, server.state.account("B01").people)
            assertTrue(server.state.preOrders.first { it.KeyId == "PO001" }.used)
        }
    }
}
