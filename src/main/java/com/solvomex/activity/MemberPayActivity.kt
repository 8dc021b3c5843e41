/*
 * Lets a member cover a payment with stored balance, points and coupons, then hands the chosen
 * payment lines back to the calling screen. The member and the amount due come from the launch
 * intent. One view model loads the balance, points and coupons, which fill a stepper list. Only
 * after that load is the confirm button wired: it checks the entered amounts against the loaded
 * figures and sends them, with the selected coupons, to a second view model. When that result
 * arrives, the screen builds PayMethod entries, sets result code 104 with them and the selected
 * coupons, and closes.
 */
package com.solvomex.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.solvomex.R
import com.solvomex.activity.adapter.RvMemberCouponAdapter
import com.solvomex.activity.bean.CzCoupon
import com.solvomex.activity.bean.MemberBalanceConfirmResultBean
import com.solvomex.activity.bean.MemberBean
import com.solvomex.activity.bean.MemberInfoCouponBean
import com.solvomex.activity.bean.PayMethod
import com.solvomex.sys.utils.LogUtils
import com.solvomex.sys.utils.RSAUtils
import com.solvomex.sys.utils.SaveUtils
import com.solvomex.sys.utils.StringUtils
import com.solvomex.sys.utils.T
import com.solvomex.viewmodel.ConfirmBalanceIntegralCouponViewModel
import com.solvomex.viewmodel.GetMemberBalanceIntegralCouponViewModel
import com.google.gson.Gson
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.ImmerBarUtils
import com.wl.orderwaiterkotlin.utils.StringUtilsKotlin
import kotlinx.android.synthetic.main.activity_member_pay.*

class MemberPayActivity : KotlinBaseActivity() {

    // Read from the intent; its Data.MemberCardNo is used both for the load request and as the
    // number on every returned PayMethod.
    var memberInfoBean: MemberBean? = null
    // Falls back to an empty string when the extra is absent; shown with the currency suffix and
    // sent as the first confirm argument.
    var needPayPrice: String = ""
    // Backing list of the coupon adapter; the steppers change each coupon's Num in place, and
    // every load replaces its contents.
    var memberCouponBeans = arrayListOf<CzCoupon>()
    // Filled by the confirm observer, one entry per returned Data item, and passed back to the
    // caller.
    var payMethodBeans = ArrayList<PayMethod>()
    // Rebuilt on each confirm press from the coupons whose Num is above zero, and returned to the
    // caller alongside the payment lines.
    var selectMemberCouponBeans = arrayListOf<CzCoupon>()
    lateinit var getMemberBalanceIntegralCouponViewModel: GetMemberBalanceIntegralCouponViewModel;
    lateinit var confirmBalanceIntegralCouponViewModel: ConfirmBalanceIntegralCouponViewModel;
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_member_pay)
        ImmerBarUtils.initImmerBar(this, R.color.orange_dark);
        // The safe cast leaves this null if the extra is missing or of another type, so later
        // reads go through ?. chains.
        memberInfoBean = intent?.getSerializableExtra("TRANS_MEMBERINFO_BEAN") as? MemberBean
        needPayPrice = intent?.getStringExtra("TRANS_NEED_PAY_PRICE") ?: ""
        LogUtils.d("dsfsdkf", Gson().toJson(memberInfoBean))
        tv_need_pay_money.text = needPayPrice + StringUtils.getString(R.string.string_yuan)

        index_toolbar.setNavigationOnClickListener { finish() }

        (rv_coupon.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        rv_coupon.layoutManager = LinearLayoutManager(this)
        tv_title.text = StringUtils.getString(R.string.string_member_pay)

        index_toolbar.setNavigationOnClickListener { finish() }

        getMemberBalanceIntegralCouponViewModel = ViewModelProviders.of(this).get(GetMemberBalanceIntegralCouponViewModel::class.java)
        confirmBalanceIntegralCouponViewModel = ViewModelProviders.of(this).get(ConfirmBalanceIntegralCouponViewModel::class.java)
        // Added as lifecycle observers so each view model receives this activity's lifecycle
        // events.
        lifecycle.addObserver(getMemberBalanceIntegralCouponViewModel)
        lifecycle.addObserver(confirmBalanceIntegralCouponViewModel)
        // Runs on every load result; it rebuilds the adapter and rebinds the confirm button so the
        // checks use the latest Balance and Integral.
        var loadMemberBalanceIntegralCoupon = Observer<MemberInfoCouponBean> { memberInfoCouponBean ->
            tv_member_balance.text = StringUtilsKotlin.makeDoubleDecimalTwo(memberInfoCouponBean.Data.Balance) + StringUtils.getString(R.string.string_yuan)
            tv_member_integral.text = memberInfoCouponBean.Data.Integral.toString()
            tv_member_coupon.text = (memberInfoCouponBean.Data.listCzCoupon?.size ?: 0).toString()

            memberCouponBeans.clear()
            memberCouponBeans.addAll(memberInfoCouponBean.Data.listCzCoupon)
            var rvMemberCouponAdapter = RvMemberCouponAdapter(memberCouponBeans);
            rv_coupon.adapter = rvMemberCouponAdapter
            rvMemberCouponAdapter.onAddMinusMemberCouponListener = object : RvMemberCouponAdapter.OnAddMinusMemberCouponListener {
                override fun onAddFood(couponBean: CzCoupon, position: Int) {
                    // Caps the count at CouponNum, e.g. Num "2" with CouponNum "2" shows the max
                    // message, while Num "1" becomes "2" and the row is redrawn.
                    if (couponBean.Num == couponBean.CouponNum) {
                        T.showShort(this@MemberPayActivity, StringUtils.getString(R.string.string_already_choose_max_num))
                    } else {
                        couponBean.Num = (StringUtilsKotlin.parseInt(couponBean.Num) + 1).toString()
                        rvMemberCouponAdapter.notifyItemChanged(position)
                    }
                }

                override fun onMinusFood(couponBean: CzCoupon, position: Int) {
                    // At "0" the press does nothing, so the stepper never drives a count below
                    // zero.
                    if (couponBean.Num == "0") {

                    } else {
                        couponBean.Num = (StringUtilsKotlin.parseInt(couponBean.Num) - 1).toString()
                        rvMemberCouponAdapter.notifyItemChanged(position)
                    }

                }

            }

            tv_sure.setOnClickListener {
                // With no balance, no points and no coupon counted, the screen closes without
                // calling setResult.
                if (TextUtils.isEmpty(et_balance_money.text) && TextUtils.isEmpty(et_integral_money.text) && getSelectCouponNums() == 0) {

                    finish()
                } else {
                    // The entry is compared as a double, e.g. balance 50.0 and input "60" flags
                    // the field and stops here.
                    if (StringUtilsKotlin.parseDouble(et_balance_money.text.toString()) > memberInfoCouponBean.Data.Balance) {
                        StringUtilsKotlin.setEdittextError(et_balance_money, StringUtils.getString(R.string.string_balance_larger_than_member_balance))
                        return@setOnClickListener
                    }
                    // Points are compared as whole numbers against the member's Integral.
                    if (StringUtilsKotlin.parseInt(et_integral_money.text.toString()) > StringUtilsKotlin.parseInt(memberInfoCouponBean.Data.Integral.toString())) {
                        StringUtilsKotlin.setEdittextError(et_integral_money, StringUtils.getString(R.string.string_integral_larger_than_member_balance))
                        return@setOnClickListener
                    }
                    LogUtils.d("memberpay", "balance:" + et_balance_money.text.toString() + "-intergal:" + et_integral_money.text)
                    selectMemberCouponBeans = memberCouponBeans.filter { StringUtilsKotlin.parseInt(it.Num) > 0 } as ArrayList<CzCoupon>
                    for (czCoupon in selectMemberCouponBeans) {
                        LogUtils.d("memberpay", "couponName:" + czCoupon.CouponName + "--couponNum:" + czCoupon.Num)
                    }

                    // The price and a non-empty balance go through RSAUtils.getStringToRSAString;
                    // an empty balance is sent as "", empty points as "0", and points otherwise as
                    // typed, with the coupons as JSON.
                    confirmBalanceIntegralCouponViewModel.confirmBalanceIntegralCoupon(RSAUtils.getStringToRSAString(needPayPrice),
                            if (TextUtils.isEmpty(et_balance_money.text.toString())) "" else RSAUtils.getStringToRSAString(et_balance_money.text.toString()), if (TextUtils.isEmpty(et_integral_money.text.toString())) "0" else et_integral_money.text.toString(),
                            Gson().toJson(selectMemberCouponBeans))

                }
            }
        }
        // Handles the confirm result by turning each returned item into a payment line for the
        // caller.
        var memberBalanceIntegralCoupon = Observer<MemberBalanceConfirmResultBean> {
            LogUtils.d("responsebody:", "result:" + Gson().toJson(it))
            for (datasBean in it.Data) {

                var payMethodBean = PayMethod();

                payMethodBean.PayStyle = datasBean.PayStyleName
                payMethodBean.PayMoney = datasBean.PayMoney
                payMethodBean.PayMoneyNumber = memberInfoBean?.Data?.MemberCardNo
                payMethodBeans.add(payMethodBean);
            }
            var intent = Intent()
            intent.putExtra("TRANS_MEMBER_PAY_BALANCE_INTEGRAL_COUPON_DATES", payMethodBeans)
            intent.putExtra("TRANS_MEMBER_PAY_COUPONS", selectMemberCouponBeans)
            // The caller receives code 104 together with the payment lines and selected coupons,
            // and this screen then finishes.
            setResult(104, intent);
            finish()
            LogUtils.d("responsebody:", "result:" + Gson().toJson(payMethodBeans))


        }
        // Observers are attached before the request below is issued, so the load result, status
        // and errors all reach this screen.
        getMemberBalanceIntegralCouponViewModel.baseResultLiveData.observe(this, loadMemberBalanceIntegralCoupon)
        getMemberBalanceIntegralCouponViewModel.queryStatusLiveData.observe(this, queryStatusObserver)
        getMemberBalanceIntegralCouponViewModel.errorMsgLiveData.observe(this, errorMsgObserver)
        // The request uses the member card number and the ShopNo from the saved login bean.
        getMemberBalanceIntegralCouponViewModel.getMemberBalanceIntegralCoupon(memberInfoBean?.Data?.MemberCardNo.toString(), SaveUtils.getLoginBean()?.ShopNo.toString())


        // Confirm observers are attached here, ahead of any confirm press.
        confirmBalanceIntegralCouponViewModel.baseResultLiveData.observe(this, memberBalanceIntegralCoupon)
        confirmBalanceIntegralCouponViewModel.queryStatusLiveData.observe(this, queryStatusObserver)
        confirmBalanceIntegralCouponViewModel.errorMsgLiveData.observe(this, errorMsgObserver)
        StringUtilsKotlin.setEditTextNotStartWithZero(et_integral_money)
    }

    // Sums Num over every coupon, e.g. "2", "0" and "1" give 3; the confirm handler only checks
    // whether the total is zero.
    fun getSelectCouponNums(): Int {
        var selectCouponNums = 0;
        for (couponBean in memberCouponBeans) {

            selectCouponNums += StringUtilsKotlin.parseInt(couponBean.Num)
        }
        return selectCouponNums
    }

    // Returns the balance and points input ids to the base activity through hideSoftByEditViewIds.
    override fun hideSoftByEditViewIds(): IntArray {
        return intArrayOf(R.id.et_balance_money, R.id.et_integral_money)
    }
}
