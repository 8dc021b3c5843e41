/*
 * Lets the user look up a food card by number, typed in or delivered by a QR scan broadcast,
 * choose how many of each coupon on it to use, and enter an amount to charge to the card balance.
 * getFoodCoupon sends the shop number and the typed card number to the view model. Its
 * baseResultLiveData then fills the card fields and refills foodCoupons, the list that the adapter
 * shows and that the plus and minus buttons change in place. Confirming checks the amounts against
 * needPayPrice, the card balance and foodCardSelectBeans, then returns an MskCardInfo and a
 * PayMethod list with result code 106. The receiver registered in onCreate is unregistered in
 * onDestroy.
 */
package com.solvomex.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.solvomex.R
import com.solvomex.activity.adapter.RvFoodCardAdapter
import com.solvomex.activity.bean.FoodCardBean
import com.solvomex.activity.bean.MSkCoupon
import com.solvomex.activity.bean.MskCardInfo
import com.solvomex.activity.bean.PayMethod
import com.solvomex.sys.utils.AppConstants
import com.solvomex.sys.utils.LogUtils
import com.solvomex.sys.utils.SaveUtils
import com.solvomex.sys.utils.StringUtils
import com.solvomex.sys.utils.T
import com.solvomex.viewmodel.GetFoodCardCouponViewModel
import com.google.gson.Gson
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.ImmerBarUtils
import com.wl.orderwaiterkotlin.utils.StringUtilsKotlin
import kotlinx.android.synthetic.main.activity_food_card.*

class FoodCardActivity : KotlinBaseActivity(), View.OnClickListener {
    // Assigned in onCreate, before any click or broadcast can call getFoodCoupon.
    lateinit var getFoodCardCouponViewModel: GetFoodCardCouponViewModel
    // Replaced by the caller's list when the intent carries one, otherwise left empty; it is read
    // only by hasInputFoodCouponSelected.
    var foodCardSelectBeans: ArrayList<MskCardInfo> = arrayListOf()//这个是已经选择使用的食券

    // Holds the raw extra, or an empty string when it is missing; on confirm it is parsed and
    // compared with the card amount plus the coupon total.
    var needPayPrice = ""//这个是还需要支付的价格，需要根据这个值去计算食券和余额一共能支付多少钱
    // Stays null until the first query result arrives, and confirming is refused while it is null.
    var foodCardBean: FoodCardBean? = null //这个是查询返回的食券数据

    //这个是返回前端显示的食券使用情况
    var foodCoupons: ArrayList<MSkCoupon> = arrayListOf()
    // Created on the first query result and bound to foodCoupons, so later results only need a
    // notify.
    var foodCardAdapter: RvFoodCardAdapter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_food_card)

        ImmerBarUtils.initImmerBar(this, R.color.orange_dark)

        // A missing extra or a null intent gives an empty string, not null.
        needPayPrice = intent?.getStringExtra("TRANS_NEED_PAY_PRICE") ?: ""
        // The cast is unchecked, so the caller must put an ArrayList of MskCardInfo under this
        // key.
        val foodCardSelectBeansintent = intent?.getSerializableExtra("TRANS_FOOD_CARD_SELECT_BEANS") as ArrayList<MskCardInfo>?
        if (foodCardSelectBeansintent != null) {
            this.foodCardSelectBeans = foodCardSelectBeansintent
        }

        // Turning off change animations lets notifyItemChanged from the plus and minus buttons
        // redraw a row without a cross-fade.
        LogUtils.d("dsflsdf", "result:" + Gson().toJson(foodCardSelectBeans))

        (rv_food_card.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        rv_food_card.layoutManager = LinearLayoutManager(this)


        tv_title.text = StringUtils.getString(R.string.string_food_card)

        index_toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })

        tv_need_pay_money.text = needPayPrice


        // Adding the view model as a lifecycle observer ties it to this activity's lifecycle
        // events.
        getFoodCardCouponViewModel = ViewModelProviders.of(this).get(GetFoodCardCouponViewModel::class.java)

        lifecycle.addObserver(getFoodCardCouponViewModel)
        val foodCardObserver = object : Observer<FoodCardBean> {
            override fun onChanged(foodCardBean: FoodCardBean?) {
                // Kept for the confirm checks and for building the returned MskCardInfo.
                this@FoodCardActivity.foodCardBean = foodCardBean
                tv_food_card_number.text = foodCardBean!!.Data.ID
                tv_out_of_date_time.text = foodCardBean.Data.PastTime
                tv_name_describe.text = foodCardBean.Data.TicketsName
                tv_food_card_balance.text = foodCardBean.Data.TotalMoney

                // Clearing and refilling keeps the same list object the adapter already holds, so
                // notifyDataSetChanged is enough to show a new card's coupons.
                foodCoupons.clear()
                foodCoupons.addAll(foodCardBean.Data.listMSkCoupon)

                if (foodCardAdapter == null) {
                    foodCardAdapter = RvFoodCardAdapter(foodCoupons)
                    rv_food_card.adapter = foodCardAdapter
                } else {
                    foodCardAdapter?.notifyDataSetChanged()
                }

                // Set again on every result, replacing the previous listener; the coupon objects
                // are edited in place, so getCouponMoney sees the new counts.
                foodCardAdapter?.onAddMinusFoodCouponListener = object : RvFoodCardAdapter.OnAddMinusFoodCouponListener {
                    override fun onAddFoodCoupon(couponBean: MSkCoupon, position: Int) {
                        // Num and CouponNum are compared as strings. For example, Num "2" with
                        // CouponNum "3" becomes "3", and one more tap shows the limit message.
                        if (couponBean.Num == couponBean.CouponNum) {
                            T.showShort(this@FoodCardActivity, StringUtils.getString(R.string.string_already_choose_max_num))
                        } else {
                            couponBean.Num = (StringUtilsKotlin.parseInt(couponBean.Num) + 1).toString()
                            foodCardAdapter?.notifyItemChanged(position)
                        }
                    }

                    override fun onMinusFoodCoupon(couponBean: MSkCoupon, position: Int) {
                        // A count of "0" is left as it is, so counts never drop below zero through
                        // this button.
                        if (couponBean.Num == "0") {
                        } else {
                            couponBean.Num = (StringUtilsKotlin.parseInt(couponBean.Num) - 1).toString()
                            foodCardAdapter?.notifyItemChanged(position)
                        }
                    }
                }
            }
        }
        // These observers are bound to the activity, so LiveData delivers updates only while it is
        // active and removes them when it is destroyed.
        getFoodCardCouponViewModel.baseResultLiveData.observe(this, foodCardObserver)
        getFoodCardCouponViewModel.queryStatusLiveData.observe(this, queryStatusObserver)
        getFoodCardCouponViewModel.errorMsgLiveData.observe(this, errorMsgObserver)
        LogUtils.d("shopbsd", "shopNo:" + SaveUtils.getLoginBean()?.ShopNo)

        //注册广播接收者
        val intentFilter = IntentFilter()
        // Only scan-result broadcasts reach the receiver.
        intentFilter.addAction(AppConstants.ACTION_SCREEN_QRCODE)
        // Must stay paired with unregisterReceiver in onDestroy.
        registerReceiverNotExported(broadcastReceiver, intentFilter)

        iv_camera.setOnClickListener(this)
        tv_query_membercard_number.setOnClickListener(this)
        tv_sure.setOnClickListener(this)

    }

    /*****************************定义广播接收者 接收二维码结果*******************************/
    var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The scanned text goes into the card field and is queried at once, skipping the empty
            // check the query button makes.
            val result = intent?.getStringExtra(AppConstants.TRANS_QRCODE) //得到传过来的结果
            et_foodcard_number.setText(result.toString())
            getFoodCoupon()
        }
    }

    // Adds Num times CouponMoney for each coupon and passes the sum through
    // makeDoubleDecimalTwoDouble. For example, Num "2" at "5.5" and Num "1" at "3" give 11.0 + 3.0
    // = 14.0.
    fun getCouponMoney(): Double {
        var couponMoney = 0.0
        foodCoupons.forEach {
            couponMoney += StringUtilsKotlin.parseDouble(it.Num) * StringUtilsKotlin.parseDouble(it.CouponMoney)
        }
        LogUtils.d("getCouponMoney:", "couponMoney:" + StringUtilsKotlin.makeDoubleDecimalTwoDouble(couponMoney))
        return StringUtilsKotlin.makeDoubleDecimalTwoDouble(couponMoney)
    }

    override fun onClick(v: View?) {
        // The clicked view is matched against the synthetic view references.
        when (v) {
            iv_camera -> {
                skipActivity(ScanQrCodeActivityNew::class.java)
            }
            tv_query_membercard_number -> {

                if (TextUtils.isEmpty(et_foodcard_number.text.toString())) {
                    StringUtils.setEdittextError(et_foodcard_number, StringUtils.getString(R.string.string_please_input_foodcard_number))
                    return
                }
                getFoodCoupon()
            }
            tv_sure -> {
                if (TextUtils.isEmpty(et_foodcard_number.text.toString())) {
                    StringUtils.setEdittextError(et_foodcard_number, StringUtils.getString(R.string.string_please_input_foodcard_number))
                    return
                }
                // Checks run in order: card already chosen, no query yet, total over needPayPrice,
                // card amount over balance, nothing to pay. For example, needPayPrice "50",
                // coupons 20 and card 35 give 55 > 50, which is rejected.
                if (hasInputFoodCouponSelected()) {
                    showNormalMessage(StringUtils.getString(R.string.string_already_choose_this_foodcoupon), false)
                    return

                } else if (foodCardBean == null) {
                    showNormalMessage(StringUtils.getString(R.string.string_please_click_query_to_get_foodcoupon_info), false)
                    return
                }else if(StringUtilsKotlin.parseDouble(et_pay_money.text.toString())+ getCouponMoney() > StringUtilsKotlin.parseDouble(needPayPrice)){
                    showNormalMessage(StringUtils.getString(R.string.string_food_coupon_money_over_selected), false)
                    return
                }else if (StringUtilsKotlin.parseDouble(et_pay_money.text.toString())> StringUtilsKotlin.parseDouble(foodCardBean?.Data?.TotalMoney)) {
                    showNormalMessage(StringUtils.getString(R.string.string_pay_money_over_balance), false)
                    return
                }  else if(StringUtilsKotlin.parseDouble(et_pay_money.text.toString())+ getCouponMoney() == 0.0){
                    return
                }
                val foodCardPayBalance = MskCardInfo()
                val listMskCoupon = arrayListOf<MskCardInfo.MskCoupon>()
                // Only coupons with a positive count are copied into the result.
                foodCoupons.forEach {
                    if (StringUtilsKotlin.parseDouble(it.Num) > 0) {
                        val mskCoupon = MskCardInfo.MskCoupon()
                        mskCoupon.CouponID = it.ID
                        mskCoupon.EndvalidityTime = it.EndvalidityTime
                        mskCoupon.Num = StringUtilsKotlin.parseInt(it.Num)
                        listMskCoupon.add(mskCoupon)
                    }
                }
                foodCardPayBalance.CardAllMoney = StringUtilsKotlin.makeDoubleDecimalTwoFromString(foodCardBean?.Data?.TotalMoney.toString())
                foodCardPayBalance.CardName = foodCardBean?.Data?.TicketsName.toString()
                foodCardPayBalance.CardNo = foodCardBean?.Data?.ID.toString()
                foodCardPayBalance.CardPayMoney = StringUtilsKotlin.makeDoubleDecimalTwoFromString(et_pay_money.text.toString())
                foodCardPayBalance.PastTime = foodCardBean?.Data?.PastTime.toString()
                foodCardPayBalance.RevertCouponIds = ""
                foodCardPayBalance.listMskCoupon = listMskCoupon
                LogUtils.d("foodcardbeaer", Gson().toJson(foodCardPayBalance).toString())

                var payMethods: ArrayList<PayMethod> = arrayListOf()
                // A card payment line is added only when the card amount is above zero.
                if (StringUtilsKotlin.parseDouble(foodCardPayBalance.CardPayMoney.toString()) > 0) {
                    val payMethod = PayMethod()
                    payMethod.PayStyle = StringUtils.getString(R.string.string_food_card)
                    payMethod.PayMoney = StringUtilsKotlin.makeDoubleDecimalTwo(foodCardPayBalance.CardPayMoney)
                    payMethod.PayMoneyNumber = foodCardPayBalance.CardNo

                    payMethods.add(payMethod)
                }
                // A coupon line is added only when the coupon total is above zero; it has no card
                // number.
                if (getCouponMoney()  > 0) {
                    val payMethod = PayMethod()
                    payMethod.PayStyle = StringUtils.getString(R.string.string_food_coupon)
                    payMethod.PayMoney = StringUtilsKotlin.makeDoubleDecimalTwo(getCouponMoney())
                    payMethod.PayMoneyNumber = ""

                    payMethods.add(payMethod)
                }

                // If neither line was added, no result is set, and finish still runs, so the
                // caller gets the default canceled result.
                if (payMethods.size > 0) {
                    val intent = Intent()
                    intent.putExtra("TRANS_FOODCARD_PAY_BALANCE", foodCardPayBalance)
                    intent.putExtra("TRANS_FOODCARD_PAY_PAYMETHOD", payMethods)
                    setResult(106, intent)
                }
                finish()
            }
        }
    }

    fun getFoodCoupon() {
        // Reads the card number from the input field at call time, so the broadcast path must set
        // the field first.
        getFoodCardCouponViewModel.getFoodCardCoupon(SaveUtils.getLoginBean()?.ShopNo.toString(), et_foodcard_number.text.toString())
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(broadcastReceiver)
    }

    override fun hideSoftByEditViewIds(): IntArray {
        // Gives KotlinBaseActivity the ids of the two input fields.
        return intArrayOf(R.id.et_foodcard_number, R.id.et_pay_money)
    }

    // Returns true when the entered or the queried card number matches a card already in the
    // chosen list. This keeps the same card from being added twice. An empty list always gives false.
    fun hasInputFoodCouponSelected(): Boolean {
        if (foodCardSelectBeans.size == 0) {
            return false
        }
        // A card counts as a match when its number equals either the typed number or the queried
        // card's ID.
        val toMutableList = foodCardSelectBeans.filter { //判断卡号是否一致
            it.CardNo == et_foodcard_number.text.toString() || it.CardNo == foodCardBean?.Data?.ID
        }.toMutableList()


        return toMutableList.size > 0
    }

}
