/*
 * Robolectric tests of the checkout screen's bill, its member card and its two kinds of discount.
 * Most tests start from openCheckout on table A03, whose seeded bill has four dishes in three rows
 * and totals 62.00. Sub-screens are picked up with open() as the app starts them. back() destroys
 * a finished sub-screen and delivers its result to the checkout screen, which then reloads the
 * bill. Each success test checks both the amounts shown and what the server stored. The refusal
 * tests walk the validation messages in the order the screens check them, and they end by
 * asserting that the server kept nothing.
 */
package com.solvomex.jobs

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.king.zxing.CaptureHelper
import com.solvomex.R
import com.solvomex.activity.FoodDiscountActivity
import com.solvomex.activity.MembercardActivity
import com.solvomex.activity.NewCheckoutActivity
import com.solvomex.activity.OrderDiscountActivity
import com.solvomex.activity.ScanQrCodeActivityNew
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class CheckoutBillTest : CheckoutJobTest() {

    /** Job 23: the bill loads from the table screen and locks the account; leaving unlocks it. */
    @Test
    fun checkoutLoadsTheBillAndLeavingUnlocks() {
        val co = openCheckout()
        // Four dishes sit in three order rows, so at least one row holds more than one unit.
        assertEquals("4", text(co, R.id.tv_food_nums))
        assertEquals("62.00", text(co, R.id.tv_original_money))
        assertEquals("62.00", text(co, R.id.tv_pay_money))
        // The label is the first child of the row that holds the discounted amount.
        assertEquals("折后金额", ((co.findViewById<View>(R.id.tv_discount_money).parent as ViewGroup).getChildAt(0) as TextView).text.toString())
        assertEquals(3, co.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_food_ordered).adapter!!.itemCount)
        // Loading the bill locks the account under the cashier's name.
        assertEquals("张经理", server.state.account("A03").lockUser)
        navBack(co)
        close(co)
        // Unlocking happens against the server after the screen is destroyed, so the test waits
        // for it under the state lock.
        waitUntil("unlock") { synchronized(server.state) { server.state.account("A03").lockUser == null } }
    }

    @Test
    fun checkoutRefusals() {
        // User 1002 can reach the index but lacks the checkout right.
        var index = index("1002", "888888")
        // The table check comes first: with no table chosen, the checkout button only asks for
        // one.
        tap(index, R.id.tv_checkout)
        assertEquals("请选择桌台", ShadowToast.getTextOfLatestToast())
        tapTable(index, "A03")
        tap(index, R.id.tv_checkout)
        assertEquals("您没有结账权限", ShadowToast.getTextOfLatestToast())
        // A fresh index screen, using index()'s default login, runs the remaining refusals.
        index = index()
        // A04 has nothing ordered, so checkout is refused before any screen opens.
        tapTable(index, "A04")
        tap(index, R.id.tv_checkout)
        assertEquals("该桌台尚未点菜，无法结账", ShadowToast.getTextOfLatestToast())
        // Another cashier's lock, set directly on the server, is noticed only when the bill loads.
        // The checkout screen therefore opens, shows the error dialog and finishes once it is
        // confirmed.
        synchronized(server.state) { server.state.account("A03").lockUser = "王收银" }
        tapTable(index, "A03")
        tap(index, R.id.tv_checkout)
        val co = open(NewCheckoutActivity::class.java)
        waitUntil("refusal") { co.getOrderInfoNewViewModel.errorMsgLiveData.value != null }
        assertEquals("该桌台正在由王收银结账", dialogText())
        dialogTap(R.id.tv_sure)
        assertTrue(co.isFinishing)
    }

    /** Job 24: a card typed and one scanned; confirming reloads the bill with the member's prices. */
    @Test
    fun memberCardTypedOrScannedPricesTheBill() {
        val co = openCheckout()
        menu(co, R.id.menu_member)
        val mc = open(MembercardActivity::class.java)
        type(mc, R.id.et_membercard_number, "M0002")
        tap(mc, R.id.tv_query_membercard_number)
        waitUntil("typed card") { text(mc, R.id.tv_card_name) == "赵丽" }
        // The scanner is given the code's picture before the camera button starts the scan screen.
        CaptureHelper.setPicture(qr("M0001"))
        tap(mc, R.id.iv_camera)
        val scan = open(ScanQrCodeActivityNew::class.java)
        idle()
        close(scan)
        waitUntil("scanned card") { text(mc, R.id.tv_card_name) == "王小明" }
        // The scanned number replaces the typed M0002 in the field, not just the name shown.
        assertEquals("M0001", text(mc, R.id.et_membercard_number))
        assertEquals("500.00", text(mc, R.id.tv_card_balance))
        tap(mc, R.id.tv_sure)
        back(co, mc)
        // After the result comes back the bill reloads at member prices, so 62.00 drops to 56.00.
        waitUntil("member bill") { text(co, R.id.tv_pay_money) == "56.00" }
        assertEquals("M0001", server.state.account("A03").memberCard)
        assertEquals("会员折扣", co.orderBean!!.AccountTableModel[0].DishDiscountWay)
    }

    @Test
    fun memberCardRefusals() {
        val co = openCheckout()
        menu(co, R.id.menu_member)
        val mc = open(MembercardActivity::class.java)
        // An empty card number gives a field error without asking the server.
        tap(mc, R.id.tv_query_membercard_number)
        assertEquals("请输入会员卡号", error(mc, R.id.et_membercard_number))
        type(mc, R.id.et_membercard_number, "M0999")
        tap(mc, R.id.tv_query_membercard_number)
        waitUntil("refusal") { ShadowToast.getTextOfLatestToast() == "会员不存在" }
        // While no member is loaded, the confirm button has no click listener, so performClick
        // returns false.
        assertTrue(!mc.findViewById<android.view.View>(R.id.tv_sure).performClick())
        type(mc, R.id.et_membercard_number, "M0001")
        tap(mc, R.id.tv_query_membercard_number)
        waitUntil("card") { text(mc, R.id.tv_card_name) == "王小明" }
        // Clearing the toasts keeps the wait below from being met by the earlier refusal.
        ShadowToast.reset()
        type(mc, R.id.et_membercard_number, "M0999")
        tap(mc, R.id.tv_query_membercard_number)
        waitUntil("refusal") { ShadowToast.getTextOfLatestToast() == "会员不存在" }
        assertTrue(!mc.findViewById<android.view.View>(R.id.tv_sure).performClick()) // the member shown before is not handed back
    }

    /** Job 25: one dish discounted; the bill comes back with it. */
    @Test
    fun singleDishDiscountShowsOnTheBill() {
        val co = openCheckout()
        // Tapping an order row opens the dish discount screen for that dish.
        tapRow(co.findViewById(R.id.rv_food_ordered), 0)
        val fd = open(FoodDiscountActivity::class.java)
        waitUntil("reasons") { fd.reasonBeans.isNotEmpty() }
        assertEquals("宫保鸡丁", text(fd, R.id.tv_sonsumption_project))
        type(fd, R.id.et_discount_num, "1")
        type(fd, R.id.et_after_discount_single_money, "30")
        pickReason(fd, 1)
        assertEquals("上菜慢", text(fd, R.id.tv_idscount_reason))
        tap(fd, R.id.tv_sure)
        waitUntil("discount") { fd.isFinishing }
        back(co, fd)
        // One unit priced at 30 instead of 38 takes 8 off, so 62.00 becomes 54.00.
        assertEquals("54.00", text(co, R.id.tv_pay_money))
        assertEquals("单品折扣", co.orderBean!!.AccountTableModel[0].DishDiscountWay)
        // single() asserts that exactly one dish discount was stored.
        val single = server.state.account("A03").singles.values.single()
        assertEquals(30.0, single.price, 0.001)
        assertEquals("上菜慢", single.reason)
    }

    @Test
    fun singleDishDiscountRefusals() {
        val co = openCheckout()
        // Row 1's dish allows no discount, so a toast refuses it and no screen opens.
        tapRow(co.findViewById(R.id.rv_food_ordered), 1)
        waitUntil("refusal") { ShadowToast.getTextOfLatestToast() == "该菜品不允许打折" }
        tapRow(co.findViewById(R.id.rv_food_ordered), 0)
        val fd = open(FoodDiscountActivity::class.java)
        waitUntil("reasons") { fd.reasonBeans.isNotEmpty() }
        tap(fd, R.id.tv_sure)
        // The checks run in order: quantity, price, then reason, then quantity against the amount
        // ordered, then price against the original.
        assertEquals("请输入折扣数量", error(fd, R.id.et_discount_num))
        type(fd, R.id.et_discount_num, "2")
        tap(fd, R.id.tv_sure)
        assertEquals("请输入折后单价", error(fd, R.id.et_after_discount_single_money))
        type(fd, R.id.et_after_discount_single_money, "38")
        tap(fd, R.id.tv_sure)
        assertEquals("请选择折扣原因", ShadowToast.getTextOfLatestToast())
        pickReason(fd, 0)
        tap(fd, R.id.tv_sure)
        // Two units are more than the one ordered for this dish.
        assertEquals("折扣数量不能大于点菜数量", error(fd, R.id.et_discount_num))
        type(fd, R.id.et_discount_num, "1")
        tap(fd, R.id.tv_sure)
        // 38 is not below the dish's original price, so it is refused.
        assertEquals("折后单价必须小于原价", error(fd, R.id.et_after_discount_single_money))
        assertTrue(server.state.account("A03").singles.isEmpty())
    }

    /** Job 26: the whole bill discounted by rate, then by amount, each with a reason. */
    @Test
    fun wholeBillDiscountByRateAndByAmount() {
        val co = openCheckout()
        tap(co, R.id.tv_order_discount)
        var od = open(OrderDiscountActivity::class.java)
        waitUntil("reasons") { od.reasonBeans.isNotEmpty() }
        // The rate is a percentage. The server confirms with a 57.00 total, which becomes the pay
        // money after back().
        type(od, R.id.et_discount_rate, "90")
        pickReason(od, 0)
        tap(od, R.id.tv_sure)
        waitUntil("discount") { od.normalMsgDialog?.isShowing == true }
        assertEquals("折扣成功，折后总金额：57.00", dialogText())
        dialogTap(R.id.tv_sure)
        back(co, od)
        assertEquals("57.00", text(co, R.id.tv_pay_money))
        // A rate discount is stored as type "1" and an amount discount as type "2".
        assertEquals("1", server.state.account("A03").wholeType)

        tap(co, R.id.tv_order_discount)
        od = open(OrderDiscountActivity::class.java)
        waitUntil("reasons") { od.reasonBeans.isNotEmpty() }
        // The radio button switches the screen to an amount-after-discount mode.
        od.findViewById<android.view.View>(R.id.rb_discount_type_money).performClick()
        type(od, R.id.et_after_discount_total_money, "50")
        pickReason(od, 1)
        tap(od, R.id.tv_sure)
        waitUntil("discount") { od.normalMsgDialog?.isShowing == true }
        dialogTap(R.id.tv_sure)
        back(co, od)
        // The second discount replaces the first: the pay money is the 50 typed, not something
        // taken off 57.00.
        assertEquals("50.00", text(co, R.id.tv_pay_money))
        val a = server.state.account("A03")
        assertEquals("2", a.wholeType)
        assertEquals("经理招待", a.wholeReason)
    }

    @Test
    fun wholeBillDiscountRefusals() {
        val co = openCheckout()
        tap(co, R.id.tv_order_discount)
        val od = open(OrderDiscountActivity::class.java)
        waitUntil("reasons") { od.reasonBeans.isNotEmpty() }
        tap(od, R.id.tv_sure)
        assertEquals("请输入折扣率", error(od, R.id.et_discount_rate))
        // 120 is outside 0 to 100 and is refused locally.
        type(od, R.id.et_discount_rate, "120")
        tap(od, R.id.tv_sure)
        assertEquals("折扣率必须在0到100之间", error(od, R.id.et_discount_rate))
        type(od, R.id.et_discount_rate, "40")
        tap(od, R.id.tv_sure)
        assertEquals("请选择折扣原因", ShadowToast.getTextOfLatestToast())
        pickReason(od, 0)
        tap(od, R.id.tv_sure)
        // 40 passes the local checks but the server refuses it, because this user may go no lower
        // than 50%.
        waitUntil("refusal") { ShadowToast.getTextOfLatestToast() == "超出折扣权限（最低50%）" }
        od.findViewById<android.view.View>(R.id.rb_discount_type_money).performClick()
        tap(od, R.id.tv_sure)
        assertEquals("请输入折后金额", error(od, R.id.et_after_discount_total_money))
        // 62 equals the receivable amount, so it is not "less than" and is refused.
        type(od, R.id.et_after_discount_total_money, "62")
        tap(od, R.id.tv_sure)
        assertEquals("折后金额必须小于应收金额", error(od, R.id.et_after_discount_total_money))
        // No refused attempt reached the server.
        assertNull(server.state.account("A03").wholeType)
    }
}
