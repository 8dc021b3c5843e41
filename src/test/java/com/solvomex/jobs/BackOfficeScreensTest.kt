/*
 * Exercises the remaining back-office screens: the UDP sender, the pre-order cart and the mobile
 * checkout with its payment screen. The UDP tests bind a listener to loopback port 8009, read what
 * SendUdpActivity sends after each press, then use assertFallsSilent to show the send loop has
 * stopped. The checkout tests build table extras from the test server state, drive the screens
 * through views and popups, and check the intents started and the settlement the server recorded.
 */
package com.solvomex.jobs

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.solvomex.JobTest
import com.solvomex.R
import com.solvomex.StartOrderDishActivity
import com.solvomex.activity.PaymentMethodActivity
import com.solvomex.activity.PreOrderActivity
import com.solvomex.activity.ScanQrCodeActivityNew
import com.solvomex.activity.SendUdpActivity
import com.solvomex.activity.bean.TableBean
import com.solvomex.activity.oprate.MobileCheckoutActivity
import com.solvomex.sys.utils.T
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketTimeoutException

class BackOfficeScreensTest : JobTest() {

    /**
     * Builds the TableBean the screens take as an intent extra, copying the table name from the
     * server state so the screen text can be compared with it.
     */
    private fun table(no: String) = TableBean().apply { TableNo = no; TableName = server.state.table(no).TableName }

    @Test
    fun sendUdpRepeatsTheTypedTextToLoopbackUntilClosed() {
        // The listener is bound to loopback port 8009, and use closes it even when an assertion
        // fails; the 3 s timeout turns a missing packet into an exception.
        DatagramSocket(8009, InetAddress.getLoopbackAddress()).use { listener ->
            listener.soTimeout = 3000
            val screen = launch(SendUdpActivity::class.java)
            screen.findViewById<EditText>(R.id.et_msg).setText("table A01 ready")
            screen.findViewById<View>(R.id.bt_send_msg).performClick()
            val packet = DatagramPacket(ByteArray(256), 256)
            // The typed text is sent again and again; two packets in a row both carry it, sent
            // from port 8008.
            repeat(2) {
                listener.receive(packet)
                assertEquals("table A01 ready", String(packet.data, 0, packet.length))
                assertEquals(8008, packet.port)
            }
            screen.findViewById<View>(R.id.bt_close_udp).performClick()
            // Closing writes the sent data to the on-screen log.
            waitUntil("log") { screen.findViewById<TextView>(R.id.tv_msg).text.contains("SendUdpActivity data: table A01 ready") }
            assertFallsSilent(listener)
        }
    }

    /** After the packets already on their way, nothing more comes. */
    private fun assertFallsSilent(listener: DatagramSocket) {
        val packet = DatagramPacket(ByteArray(256), 256)
        // Sleeps 1.2 s so that packets already on their way arrive, drains them with 100 ms reads
        // until one times out, then a one-second read must also time out.
        Thread.sleep(1200)
        listener.soTimeout = 100
        try { while (true) listener.receive(packet) } catch (e: SocketTimeoutException) { }
        listener.soTimeout = 1000
        assertTrue(runCatching { listener.receive(packet) }.exceptionOrNull() is SocketTimeoutException)
    }

    @Test
    fun sendAgainKeepsOneLoopAndLeavingTheScreenEndsIt() {
        DatagramSocket(8009, InetAddress.getLoopbackAddress()).use { listener ->
            listener.soTimeout = 3000
            val controller = Robolectric.buildActivity(SendUdpActivity::class.java).setup()
            val screen = controller.get()
            val packet = DatagramPacket(ByteArray(256), 256)
            fun send(text: String) {
                screen.findViewById<EditText>(R.id.et_msg).setText(text)
                screen.findViewById<View>(R.id.bt_send_msg).performClick()
            }
            send("A")
            listener.receive(packet)
            // B is pressed after A's first packet and C right after close; of four packets,
            // everything from the first C on must be C, so neither an A nor a B loop keeps running
            // beside it.
            send("B") // pressed again while A is sent
            screen.findViewById<View>(R.id.bt_close_udp).performClick()
            send("C") // pressed right after close
            val texts = List(4) { listener.receive(packet); String(packet.data, 0, packet.length) }
            assertEquals(listOf("C"), texts.dropWhile { it != "C" }.distinct()) // no A or B after the first C
            // Ending the screen through its lifecycle, without close, must also stop the sending.
            controller.pause().stop().destroy() // left without close
            assertFallsSilent(listener)
        }
    }

    @Test
    fun preOrderScreenShowsItsCartAndLeadsOn() {
        val intent = Intent(app, PreOrderActivity::class.java).putExtra("TableBean", table("A01"))
        val screen = launch(PreOrderActivity::class.java, intent)
        assertEquals(server.state.table("A01").TableName, screen.findViewById<TextView>(R.id.tv_table_num).text.toString())
        // The cart for A01 shows ten rows.
        assertEquals(10, screen.findViewById<RecyclerView>(R.id.rv_shopcart).adapter!!.itemCount)
        screen.findViewById<View>(R.id.iv_camera).performClick()
        assertEquals(ScanQrCodeActivityNew::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        // The first ImageButton child of the toolbar is pressed; it starts StartOrderDishActivity
        // with the same table and an empty consumer count, and finishes this screen.
        val toolbar = screen.findViewById<Toolbar>(R.id.index_toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(StartOrderDishActivity::class.java.name, next.component!!.className)
        assertEquals("A01", (next.getSerializableExtra("TableBean") as TableBean).TableNo)
        assertEquals("", next.getStringExtra("ConsumerNum"))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun mobileCheckoutShowsTheBillAndGoesToPayment() {
        loginAs("1001", "123456")
        val screen = launch(MobileCheckoutActivity::class.java, Intent(app, MobileCheckoutActivity::class.java).putExtra("TableBean", table("A03")))
        val lines = synchronized(server.state) { server.state.lines("A03") }
        waitUntil("bill") { screen.findViewById<ListView>(R.id.listView_dish).adapter.count == lines.size }
        // The expected total is the sum of money() over the server's lines for A03, formatted with
        // two decimals, e.g. 12.5 and 30 give "42.50".
        val total = "%.2f".format(lines.sumOf { it.money() })
        assertEquals("合计：¥$total", screen.findViewById<TextView>(R.id.textView_money).text.toString())
        screen.findViewById<View>(R.id.next).performClick()
        val pay = shadowOf(screen).nextStartedActivity
        assertEquals(PaymentMethodActivity::class.java.name, pay.component!!.className)
        // The payment screen gets the table number and the same formatted total as strings.
        assertEquals(listOf("A03", total), listOf(pay.getStringExtra("tableNO"), pay.getStringExtra("price")))
        val account = synchronized(server.state) { server.state.account("A03").AccountNo }
        val pm = launch(PaymentMethodActivity::class.java, pay)
        waitUntil("pay methods") { pm.otherPayMethodBeans.isNotEmpty() }
        pm.findViewById<View>(R.id.textView_cash).performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.payment_bt).performClick() // the whole remainder
        // Waits until the one cash payment line is added.
        waitUntil { pm.paylist.size == 1 }
        pm.findViewById<View>(R.id.confirm).performClick()
        // The popup after confirm is answered with its textView_no view.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.textView_no).performClick()
        waitUntil("settlement") { synchronized(server.state) { server.state.settlements.isNotEmpty() } }
        synchronized(server.state) {
            // single fails if more than one settlement was recorded; it must hold the account
            // number, the paid total and one cash payment of the whole total, and the account must
            // be marked settled.
            val s = server.state.settlements.single()
            assertEquals(listOf(account, total.toDouble(), listOf(mapOf("PayStyle" to "现金", "PayMoney" to total.toDouble()))),
                listOf(s["AccountNo"], s["paid"], s["payments"]))
            assertTrue(server.state.accounts[account]!!.settled)
        }
    }

    @Test
    fun mobileCheckoutOfATableWithoutOrderGoesNowhere() {
        loginAs("1001", "123456")
        T.lastClickTime = 0 // as if the user waited out the app's toast throttle
        val screen = launch(MobileCheckoutActivity::class.java, Intent(app, MobileCheckoutActivity::class.java).putExtra("TableBean", table("A01")))
        // A01 has no order, so the screen shows the no-order toast as soon as it loads.
        waitUntil("refusal") { ShadowToast.getTextOfLatestToast() == "该桌台没有点菜" }
        // Reset again so the next toast is not swallowed by the throttle after the first one.
        T.lastClickTime = 0
        screen.findViewById<View>(R.id.next).performClick()
        // Without bill data, next only shows a toast and starts no screen.
        assertEquals("没有请求到账单数据请检查接口是否畅通", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(screen).nextStartedActivity)
    }
}
