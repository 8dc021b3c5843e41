/*
 * Robolectric tests of the payment-method screen reached from checkout's continue button. They
 * cover split tenders, the amount popup's validation, mobile pay with a scanned customer code,
 * card payments through the popup, member and food-card payment screens, and the final settlement.
 * enter() fills the most recent popup and taps pay; an empty amount takes the whole unpaid rest,
 * for example 20.0 after 30 cash and 12 group-buy on 62. Entries are compared as "style money"
 * strings, so their decimal formatting shows which route recorded them. settle() answers the
 * receipt question and waits until the server holds a settlement, and the test then checks what it
 * took off tables, members and cards.
 */
package com.solvomex.jobs

import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.king.zxing.CaptureHelper
import com.solvomex.R
import com.solvomex.activity.FoodCardActivity
import com.solvomex.activity.MemberPayActivity
import com.solvomex.activity.MembercardActivity
import com.solvomex.activity.NewCheckoutActivity
import com.solvomex.activity.PaymentMethodActivity
import com.solvomex.activity.ScanQrCodeActivity
import com.solvomex.activity.ScanQrCodeActivityNew
import com.solvomex.popupwindow.PaymentPopupwindow
import com.solvomex.sys.utils.AppConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@Config(qualifiers = "w411dp-h891dp")
class CheckoutPayTest : CheckoutJobTest() {

    /**
     * Waits for the other methods because other() picks rows from that list.
     */
    fun pay(co: NewCheckoutActivity): PaymentMethodActivity {
        tap(co, R.id.tv_continue)
        val pm = open(PaymentMethodActivity::class.java)
        waitUntil("pay methods") { pm.otherPayMethodBeans.isNotEmpty() }
        return pm
    }

    /** Types [amount] into the open amount popup and taps its pay button. */
    fun enter(amount: String) {
        // Only the most recent popup is read, so call this right after the popup opens.
        val v = shadowOf(app).latestPopupWindow.contentView
        v.findViewById<EditText>(R.id.payment_price).setText(amount)
        check(v.findViewById<View>(R.id.payment_bt).performClick())
        idle()
    }

    /**
     * A name missing from the list gives index -1, and tapRow then fails on a missing view holder.
     */
    fun other(pm: PaymentMethodActivity, name: String) {
        tap(pm, R.id.textView_others)
        tapRow(latestDialog.findViewById(R.id.rv_other_methods), pm.otherPayMethodBeans.indexOfFirst { it.MethodName == name })
    }

    fun entries(pm: PaymentMethodActivity) = pm.paylist.map { it.PayStyle + " " + it.PayMoney }

    /** The receiver of [action] takes no broadcast from other apps. */
    fun notExported(action: String) = assertEquals(Context.RECEIVER_NOT_EXPORTED,
        shadowOf(app).registeredReceivers.single { it.intentFilter.hasAction(action) }.flags and Context.RECEIVER_NOT_EXPORTED)

    /**
     * The popup after confirm asks about the receipt; the flag picks its yes or no button.
     */
    fun settle(pm: PaymentMethodActivity, print: Boolean) {
        tap(pm, R.id.confirm)
        check(shadowOf(app).latestPopupWindow.contentView.findViewById<View>(if (print) R.id.textView_yes else R.id.textView_no).performClick())
        waitUntil("settlement") { synchronized(server.state) { server.state.settlements.isNotEmpty() } }
    }

    /**
     * The member takes effect only when the reloaded bill marks its first row as
     * member-discounted, so the wait is on that.
     */
    fun attachMember(co: NewCheckoutActivity, card: String) {
        menu(co, R.id.menu_member)
        val mc = open(MembercardActivity::class.java)
        type(mc, R.id.et_membercard_number, card)
        tap(mc, R.id.tv_query_membercard_number)
        waitUntil("member") { mc.memberInfoBean != null }
        tap(mc, R.id.tv_sure)
        back(co, mc)
        waitUntil("member bill") { co.orderBean!!.AccountTableModel[0].DishDiscountWay == "会员折扣" }
    }

    /** Drags a row of the tender list to the left, as a finger would, to uncover its delete button. */
    fun swipeLeft(row: View) {
        // All events share one down time, as the parts of a single gesture do.
        val t = SystemClock.uptimeMillis()
        val y = row.height / 2f
        fun ev(action: Int, x: Float) = MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, x, y, 0).also { row.dispatchTouchEvent(it); it.recycle() }
        ev(MotionEvent.ACTION_DOWN, row.width - 10f)
        // The finger moves in steps of 20 px; on a 400 px row it goes 370, 350, … down to 10 and
        // then lifts at 10.
        for (x in row.width - 30 downTo 10 step 20) ev(MotionEvent.ACTION_MOVE, x.toFloat())
        ev(MotionEvent.ACTION_UP, 10f)
        // Half a second of main-looper time lets the row finish settling open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    /** Job 27: cash, bank card and another method in parts; same methods merge; a swipe removes one. */
    @Test
    fun splitPaymentMergesAndSwipeRemoves() {
        val pm = pay(openCheckout())
        // Nothing is paid yet, so the whole 62.00 is unpaid.
        assertEquals("62.00", text(pm, R.id.residueprice))
        tap(pm, R.id.textView_cash); enter("20")
        // The two cash parts merge into one entry of 30.00.
        tap(pm, R.id.textView_cash); enter("10")
        other(pm, "团购券")
        assertEquals("团购券支付操作", shadowOf(app).latestPopupWindow.contentView.findViewById<TextView>(R.id.payment_name).text.toString())
        enter("12")
        // With the amount empty the bank card takes the rest: 62 − 30 − 12 = 20.
        tap(pm, R.id.textView_bank_card); enter("")
        assertEquals(listOf("现金 30.00", "团购券 12.0", "银行卡 20.0"), entries(pm))
        assertEquals("62.00", text(pm, R.id.countprice))
        assertEquals("0.00", text(pm, R.id.residueprice))
        val list = pm.findViewById<ListView>(R.id.llss)
        // Row 1 is the group-buy entry.
        val row = list.getChildAt(1)
        swipeLeft(row)
        // The row's content child has moved left past the edge, uncovering the delete button.
        assertTrue((row as android.view.ViewGroup).getChildAt(1).left < 0)
        check(row.findViewById<View>(R.id.tv_delete).performClick())
        assertEquals(listOf("现金 30.00", "银行卡 20.0"), entries(pm))
        // Removing the 12 leaves 12.00 unpaid.
        assertEquals("12.00", text(pm, R.id.residueprice))
        // The remainder merges into the existing cash entry: 30 + 12 = 42.
        tap(pm, R.id.textView_cash); enter("")
        settle(pm, false)
        val s = server.state.settlements.single()
        assertEquals("[{PayStyle=现金, PayMoney=42.0}, {PayStyle=银行卡, PayMoney=20.0}]", s["payments"].toString())
    }

    @Test
    fun amountPopupRefusals() {
        val pm = pay(openCheckout())
        tap(pm, R.id.textView_cash)
        // Each bad amount is refused in the popup's info view; 70 is more than the 62 due.
        for ((typed, said) in listOf("1.2.3" to "输入的字符有误，请输入一个.号", "70" to "金额已经超过结账金额，请确认输入金额",
                "0" to "金额不能为0或者负数~", "." to "请输入对应的支付金额")) {
            enter(typed)
            assertEquals(said, dialogText(R.id.tv_info))
        }
        // The empty amount pays all 62 in cash, so the later bank-card tap has nothing left to
        // take.
        enter("")
        tap(pm, R.id.textView_bank_card); enter("")
        assertEquals("没有未结金额~请确认输入金额", dialogText(R.id.tv_info))
        assertEquals(listOf("现金 62.0"), entries(pm))
    }

    /** Job 28: Alipay in scan mode (the customer's code scanned, the replacement records it); WeChat just recorded. */
    @Test
    fun mobilePayScansTheCustomersCode() {
        val pm = pay(openCheckout())
        val methods = pm.findViewById<ListView>(R.id.ll_payment_method)
        tap(pm, R.id.textView_mobile_payment)
        // Item 0 is Alipay in scan mode; the pay mode must be loaded before the amount is entered.
        methods.performItemClick(null, 0, 0)
        waitUntil("pay mode") { pm.getMobilePaymentModeViewModel.baseResultLiveData.value != null }
        enter("30")
        CaptureHelper.setPicture(qr("286612345678901234"))
        val scan = open(ScanQrCodeActivity::class.java)
        idle()
        // back() delivers the scanned code, and the payment screen records the payment on the
        // server.
        back(pm, scan)
        waitUntil("mobile pay") { pm.paylist.isNotEmpty() }
        val p = synchronized(server.state) { server.state.mobilePays.single() }
        assertEquals("286612345678901234", p["payCode"])
        assertEquals(30.0, p["amount"])
        assertEquals("支付宝", p["FromPay"])
        // 30 paid leaves 32.00 unpaid.
        assertEquals("30.00" to "32.00", text(pm, R.id.countprice) to text(pm, R.id.residueprice))
        tap(pm, R.id.confirm)
        // Confirming with money still unpaid is refused.
        assertEquals("金额未处理完毕", dialogText())
        tap(pm, R.id.textView_mobile_payment)
        methods.performItemClick(null, 1, 1)
        // WeChat's mode, Info "0", records the amount without a scan.
        waitUntil("pay mode") { pm.getMobilePaymentModeViewModel.baseResultLiveData.value!!.Info == "0" }
        enter("")
        assertEquals(listOf("支付宝 30.0", "微信 32.0"), entries(pm))
        // Only the Alipay payment went through the server's mobile-pay record.
        assertEquals(1, server.state.mobilePays.size)
    }

    /** The amount popup's own card route: a part the card covers, the same card again after cash, another card, an unknown member card. */
    @Test
    fun cardAmountPopup() {
        // The food card F0001 is given a balance of 30.
        synchronized(server.state) { server.state.foodCard("F0001").TotalMoney = "30.00" }
        val pm = pay(openCheckout())
        fun card(name: String, no: String, amount: String) {
            // The popup is built directly on the payment screen and shown centred, sharing the
            // screen's tender list.
            PaymentPopupwindow(pm, name, "62.00", "-1", pm.paylist).showAtLocation(pm.window.decorView, Gravity.CENTER, 0, 0)
            shadowOf(app).latestPopupWindow.contentView.findViewById<EditText>(R.id.card_mark).setText(no)
            enter(amount)
            // The card is queried asynchronously, so the test waits until the query is no longer
            // loading.
            waitUntil("card") { pm.startMemberCardPayViewModel.queryStatus != "QUERYSTATUSLOADING" }
        }
        card("会员余额", "M0999", "10")
        assertEquals("会员卡不存在", dialogText(R.id.tv_info))
        tap(pm, R.id.textView_cash); enter("20")
        card("美食卡", "F0001", "10") // within the balance of 30, though 42 remain
        assertEquals(listOf("现金 20.0", "美食卡支付 10.0"), entries(pm))
        card("美食卡", "F0001", "5")
        // After F0001 has been used, a second food card number is refused.
        card("美食卡", "F0002", "1")
        assertEquals("只可以使用同一卡号的美食卡", dialogText(R.id.tv_info))
        card("美食卡", "F0001", "")
        // Parts on the same card merge, and the empty amount adds the rest: 10 + 5 + 27 = 42.
        assertEquals(listOf("现金 20.0", "美食卡支付 42.00"), entries(pm))
    }

    @Test
    fun mobilePayModeRefused() {
        // Without the WeChat mode on the server, picking item 1 is refused with a toast.
        synchronized(server.state) { server.state.mobilePayModes.remove("wxPayMode") }
        val pm = pay(openCheckout())
        tap(pm, R.id.textView_mobile_payment)
        pm.findViewById<ListView>(R.id.ll_payment_method).performItemClick(null, 1, 1)
        waitUntil("refusal") { ShadowToast.getTextOfLatestToast() == "未开通该支付方式" }
    }

    /** Job 29: member balance, points and a coupon; settling takes them off the member. */
    @Test
    fun memberBalancePointsAndCoupons() {
        val co = openCheckout()
        // Attaching the member first prices the bill at 56.00.
        attachMember(co, "M0001")
        val pm = pay(co)
        other(pm, "会员余额")
        val mp = open(MemberPayActivity::class.java)
        waitUntil("holdings") { text(mp, R.id.tv_member_balance) == "500.00元" }
        assertEquals("2000", text(mp, R.id.tv_member_integral))
        type(mp, R.id.et_balance_money, "20")
        // 500 points count as 5.00, as the entries below show.
        type(mp, R.id.et_integral_money, "500")
        val coupons = mp.findViewById<RecyclerView>(R.id.rv_coupon)
        idle()
        // Coupon row 1 adds a 10.00 coupon.
        check(coupons.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.iv_add).performClick())
        tap(mp, R.id.tv_sure)
        waitUntil("member pay") { mp.isFinishing }
        back(pm, mp)
        assertEquals(listOf("会员余额 20.00", "会员积分 5.00", "会员券 10.00"), entries(pm))
        // 56 − 20 − 5 − 10 leaves 21.00 for cash.
        assertEquals("21.00", text(pm, R.id.residueprice))
        tap(pm, R.id.textView_cash); enter("")
        settle(pm, false)
        val m = server.state.member("M0001")
        assertEquals("480.00", m.MemberBalance)
        // 1556 rather than 2000 − 500 = 1500, so settling changes the points by more than the 500
        // spent.
        assertEquals("1556", m.MemberIntegral)
        assertEquals("0", m.coupons[1].CouponNum)
    }

    @Test
    fun memberPayRefusals() {
        val co = openCheckout()
        var pm = pay(co)
        other(pm, "会员余额")
        // Member pay is refused until a member is attached.
        assertEquals("请先查询会员卡信息", dialogText())
        attachMember(co, "M0001")
        // A new payment screen is opened so that it carries the member bill.
        pm = pay(co)
        other(pm, "会员余额")
        val mp = open(MemberPayActivity::class.java)
        waitUntil("holdings") { text(mp, R.id.tv_member_balance) == "500.00元" }
        val add = { mp.findViewById<RecyclerView>(R.id.rv_coupon).findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.iv_add).performClick() }
        // The second add on the same coupon exceeds its limit.
        idle(); add(); idle(); add()
        assertEquals("该券已达到可选数量上限", ShadowToast.getTextOfLatestToast())
        // 600 is more than the 500 balance.
        type(mp, R.id.et_balance_money, "600")
        tap(mp, R.id.tv_sure)
        assertEquals("余额支付金额不能大于会员余额", error(mp, R.id.et_balance_money))
        type(mp, R.id.et_balance_money, "50")
        // 3000 is more than the 2000 points.
        type(mp, R.id.et_integral_money, "3000")
        tap(mp, R.id.tv_sure)
        assertEquals("积分不能大于会员积分", error(mp, R.id.et_integral_money))
        type(mp, R.id.et_integral_money, "")
        tap(mp, R.id.tv_sure)
        // 50 from the balance is more than the 46 left after the 10.00 coupon on 56, so the server
        // refuses it.
        waitUntil("refusal") { ShadowToast.getTextOfLatestToast() == "支付金额超过未结金额" }
        type(mp, R.id.et_balance_money, "10")
        tap(mp, R.id.tv_sure)
        waitUntil("member pay") { mp.isFinishing }
        back(pm, mp)
        other(pm, "会员余额")
        assertEquals("已选择会员支付，是否重新选择？", dialogText())
        // Agreeing to choose again clears the tender list and opens member pay anew.
        dialogTap(R.id.tv_sure)
        assertTrue(pm.paylist.isEmpty())
        open(MemberPayActivity::class.java)
    }

    /** Job 30: a scanned food card pays part and a coupon; settling takes them off the card. */
    @Test
    fun foodCardAndCoupons() {
        val pm = pay(openCheckout())
        other(pm, "美食卡")
        val fc = open(FoodCardActivity::class.java)
        // The receiver for the scanner's broadcast must be registered as not exported.
        notExported(AppConstants.ACTION_SCREEN_QRCODE)
        assertEquals("62.00", text(fc, R.id.tv_need_pay_money))
        CaptureHelper.setPicture(qr("F0001"))
        tap(fc, R.id.iv_camera)
        // The scan screen finishes on its own, and the card is then looked up.
        close(open(ScanQrCodeActivityNew::class.java).also { idle() })
        waitUntil("card") { text(fc, R.id.tv_food_card_balance) == "100.00" }
        idle()
        check(fc.findViewById<RecyclerView>(R.id.rv_food_card).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_add).performClick())
        type(fc, R.id.et_pay_money, "30")
        tap(fc, R.id.tv_sure)
        back(pm, fc)
        assertEquals(listOf("美食卡 30.00", "美食券 20.00"), entries(pm))
        // 30 on the card and a 20 coupon leave 12.00 unpaid.
        assertEquals("12.00", text(pm, R.id.residueprice))
        tap(pm, R.id.textView_cash); enter("")
        settle(pm, false)
        val card = server.state.foodCard("F0001")
        // The balance drops from 100 by the 30 paid.
        assertEquals("70.00", card.TotalMoney)
        assertEquals("2", card.coupons[0].CouponNum)
    }

    @Test
    fun foodCardRefusals() {
        // The card is given a balance of 50 for the limit checks.
        synchronized(server.state) { server.state.foodCard("F0001").TotalMoney = "50.00" }
        val pm = pay(openCheckout())
        other(pm, "美食卡")
        var fc = open(FoodCardActivity::class.java)
        tap(fc, R.id.tv_query_membercard_number)
        assertEquals("请输入美食卡号", error(fc, R.id.et_foodcard_number))
        type(fc, R.id.et_foodcard_number, "F0002")
        tap(fc, R.id.tv_query_membercard_number)
        // F0002 is refused as expired.
        waitUntil("refusal") { ShadowToast.getTextOfLatestToast() == "美食卡已过期" }
        tap(fc, R.id.tv_sure)
        assertEquals("请先点击查询获取美食卡信息", dialogText())
        type(fc, R.id.et_foodcard_number, "F0001")
        tap(fc, R.id.tv_query_membercard_number)
        waitUntil("card") { text(fc, R.id.tv_food_card_balance) == "50.00" }
        type(fc, R.id.et_pay_money, "70")
        tap(fc, R.id.tv_sure)
        // 70 is more than the 62 due.
        assertEquals("美食卡支付与美食券金额之和超过应付金额", dialogText())
        type(fc, R.id.et_pay_money, "55")
        tap(fc, R.id.tv_sure)
        // 55 is more than the card's balance of 50.
        assertEquals("支付金额不能大于美食卡余额", dialogText())
        type(fc, R.id.et_pay_money, "10")
        tap(fc, R.id.tv_sure)
        back(pm, fc)
        other(pm, "美食卡")
        fc = open(FoodCardActivity::class.java)
        type(fc, R.id.et_foodcard_number, "F0001")
        tap(fc, R.id.tv_sure)
        // Choosing the same card a second time is refused.
        assertEquals("该美食卡已使用，请勿重复选择", dialogText())
    }

    /** Job 31: a remainder is refused; then the receipt question, the replacement closes the bill, frees the table, the checkout closes. */
    @Test
    fun settleClosesTheBillAndFreesTheTable() {
        val co = openCheckout()
        // The broadcast that closes the checkout screen must be registered as not exported.
        notExported("ACTION_CLOSE_NEW_CHECK_OUT")
        val pm = pay(co)
        val account = server.state.account("A03").AccountNo
        tap(pm, R.id.confirm)
        // Confirming is refused while 62 is still unpaid.
        assertEquals("金额未处理完毕", dialogText())
        tap(pm, R.id.textView_cash); enter("")
        settle(pm, true)
        // The checkout screen finishing shows that the result reached it.
        waitUntil("result") { co.isFinishing }
        assertEquals("结账成功", dialogText())
        val s = server.state.settlements.single()
        assertEquals(account, s["AccountNo"])
        assertEquals(62.0, s["paid"])
        assertEquals("Y", s["print"])
        assertEquals("receipt", server.state.prints.last()["kind"])
        // The table's status becomes "D" and the account is marked settled.
        assertEquals("D", server.state.table("A03").TableStatus)
        assertTrue(server.state.accounts[account]!!.settled)
        dialogTap(R.id.btn_ok)
        idle()
        // Confirming the result dialog also finishes the payment screen.
        assertTrue(pm.isFinishing)
        close(co)
    }
}
