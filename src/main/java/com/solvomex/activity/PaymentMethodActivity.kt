/*
 * Runs the checkout screen that splits one bill across several payment methods. The amount due
 * arrives as the "price" extra, each payment chosen becomes a PayMethod in paylist, and after
 * every change the paid total (countpricenum) and the unpaid remainder (num) are worked out again
 * from paylist and shown in countprice and residueprice. Cash, bank card, scan and "other" methods
 * go through PaymentPopupwindow, while member balance and food card open MemberPayActivity and
 * FoodCardActivity and come back through onActivityResult. Confirm goes ahead only when num is not
 * positive, asks whether to print, then sends paylist with the member, discount and card data
 * through StartMobileCashierNewViewModel.
 */
package com.solvomex.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.PopupWindow
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.solvomex.R
import com.solvomex.activity.adapter.PaymentMethodAdapter
import com.solvomex.activity.bean.CardBean
import com.solvomex.activity.bean.CzCoupon
import com.solvomex.activity.bean.MemberBean
import com.solvomex.activity.bean.MskCardInfo
import com.solvomex.activity.bean.NewOrderContentBean
import com.solvomex.activity.bean.PayMethod
import com.solvomex.activity.bean.PayMethodBean
import com.solvomex.activity.bean.Pay_method
import com.solvomex.activity.bean.ResultBean
import com.solvomex.popupwindow.IsPrintPopupWindow
import com.solvomex.popupwindow.PaymentPopupwindow
import com.solvomex.recly.SwipeLayoutManager
import com.solvomex.sys.utils.LogUtils
import com.solvomex.sys.utils.RSAUtils
import com.solvomex.sys.utils.SaveUtils
import com.solvomex.sys.utils.StringUtils
import com.solvomex.sys.utils.Utils
import com.solvomex.viewmodel.GetMobilePaymentModeViewModel
import com.solvomex.viewmodel.GetPayMethodViewModel
import com.solvomex.viewmodel.MobileCasherViewModel
import com.solvomex.viewmodel.StartAliWechatQrcodePayViewModel
import com.solvomex.viewmodel.StartMemberCardPayViewModel
import com.solvomex.viewmodel.StartMobileCashierNewViewModel
import com.google.gson.Gson
import com.weldalia.tualisongcan.dialog.NormalMsgDialog
import com.weldalia.tualisongcan.dialog.OtherPayMethodsDialog
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.ImmerBarUtils
import com.wl.orderwaiterkotlin.utils.StringUtilsKotlin
import kotlinx.android.synthetic.main.activity_method_layout.*
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Lint's SetTextI18n warning is turned off because the amount views get literal or built strings
 * such as "0.00" directly.
 */
@SuppressLint("SetTextI18n")
class PaymentMethodActivity : KotlinBaseActivity(), PaymentMethodAdapter.OnChangePaymethodListener, View.OnClickListener {

    /**
     * Sum of PayMoney over paylist. It is reset to zero and summed again on each recount, not
     * updated step by step.
     */
    private var countpricenum: Double = 0.0

    /**
     * Adapter over methodlist for the Alipay/WeChat chooser list ll_payment_method.
     */
    private var payadapter:PaymentmethodAdapter?=null

    /**
     * Amount due as received. Each recount parses it again, so the remainder is always this price
     * minus the current paylist total.
     */
    private var price:String?=null
    /**
     * Table number passed to both the scan-payment call and the final checkout call.
     */
    private var tableNO:String?=null

    //会员信息
    var memberInfoBean:MemberBean?=null
    /**
     * isUseDiscount, isUseIntegral and discountRate come from the intent and are passed to
     * checkout unchanged.
     */
    var isUseDiscount:Boolean=false
    var isUseIntegral:Boolean=false
    var discountRate:String=""
    /**
     * Only its AccountTableModel is used, turned into JSON as consumeDetails.
     */
    var resultOrderBean:NewOrderContentBean?=null
    var consumeDetails:String=""
    /**
     * Replaced, not merged, each time MemberPayActivity returns, and sent as JSON at checkout.
     */
    var selectMemberCouponDatas:ArrayList<CzCoupon> = ArrayList()
    var discountReason:String=""
    /**
     * The dialog is built again from otherPayMethodBeans on each tap, so the list it shows depends
     * on whether getPayMethod has answered yet.
     */
    var otherPayMethodsDialog: OtherPayMethodsDialog? = null
    var otherPayMethodBeans: ArrayList<PayMethodBean> = ArrayList()
    /**
     * Food cards picked in FoodCardActivity, added on each return and sent back to that screen as
     * earlier selections. Cleared by updatePayMethod once no food card or coupon entry is left.
     */
    var foodCardMskCardInfos: ArrayList<MskCardInfo> = ArrayList()
    //打印弹框
    private var isPrintPopupWindow: IsPrintPopupWindow? = null

    /**
     * countprice and residueprice are registered with this listener too but have no branch, so
     * taps on them do nothing.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.confirm -> {
                // num is the unpaid remainder, so any positive value blocks checkout. For example,
                // price 100 with 60 paid leaves num 40 and shows the warning, while zero or an
                // overpaid negative remainder goes on to the print question.
                if (num > 0) {
                    //金额未处理完毕
                    normalMsgDialog = NormalMsgDialog(this, StringUtils.getString(R.string.string_money_not_deal_with_yet), false)
                    normalMsgDialog?.show()
                } else {
                    //如果金额处理完毕，则弹出是否打印收据
                    popupIsPrintWindow()
                }
            }
            R.id.textView_bank_card -> {
                // Bank card and cash open the payment popup directly, with "-1" as info because
                // they have no mobile-payment info.
                PaymentPopupwindows(this, "银行卡", "-1")
            }
            R.id.textView_cash -> {
                PaymentPopupwindows(this, "现金", "-1")
            }
            R.id.textView_mobile_payment -> {
                // Shows the Alipay/WeChat chooser and locks the other method buttons until clear
                // is tapped or the mode response arrives.
                RL_method.visibility = (View.VISIBLE)
                setclickbale(false)
                ll_payment_method.adapter = payadapter
                // The choice is kept in payMethodMode, because the mode response observer needs it
                // to open the matching popup. "支付宝" asks for "zfbPayMode" and any other entry asks
                // for "wxPayMode".
                ll_payment_method.onItemClickListener=object :AdapterView.OnItemClickListener{
                    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        payMethodMode = methodlist[position]
                        getMobilePaymentModeViewModel.getMobilePaymentMode(if (payMethodMode == "支付宝") "zfbPayMode" else "wxPayMode")
                    }
                }
            }
            //其他支付点击
            R.id.textView_others -> {
                getOtherPayMethod()
            }
            R.id.imageView_back -> {
                finish()
            }
            R.id.clear ->{
                // Closing the chooser without choosing gives the buttons their clicks back.
                RL_method.visibility = (View.GONE)
                setclickbale(true)
            }

        }
    }

    private var popup: PaymentPopupwindow? = null


    private var lladapter: PaymentMethodAdapter?=null

    //支付方式的集合
    var paylist: ArrayList<PayMethod> = ArrayList<PayMethod>()
    /**
     * Labels for the chooser, read by list position in the item click listener.
     */
    var methodlist:MutableList<String> = mutableListOf()
    //剩余的数字
    private var num: Double = 0.0
    //聚合、会员、餐饮、零售支付
    lateinit var getMobilePaymentModeViewModel: GetMobilePaymentModeViewModel // 获取扫码支付流水号
    lateinit var startAliWechatQrcodePayViewModel: StartAliWechatQrcodePayViewModel // 开始扫码支付
    lateinit var startMemberCardPayViewModel: StartMemberCardPayViewModel
    lateinit var getPayMethodViewModel: GetPayMethodViewModel
    lateinit var mobileCasherViewModel: MobileCasherViewModel
    lateinit var startMobileCashierNewViewModel:StartMobileCashierNewViewModel
    /**
     * Label chosen in the mobile chooser, read later when GetMobilePaymentModeViewModel answers.
     */
    private var payMethodMode: String = ""
    /**
     * payMethodFromQrcodeActivity and moneyFromQrcodeActivity hold the scan screen's result from
     * onActivityResult until startAliWechatQrcodePay succeeds, when they become a new PayMethod
     * entry.
     */
    private var payMethodFromQrcodeActivity: String = ""
    private var moneyFromQrcodeActivity: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_method_layout)
        ImmerBarUtils.initImmerBar(this,R.color.tittle_bar_bg)
        textView_title.text = StringUtils.getString(R.string.string_pay)        //标题
        clear.setOnClickListener(this)
        countprice.setOnClickListener(this)      //合计
        residueprice.setOnClickListener(this)    //剩余价格
        textView_cash.setOnClickListener(this)      //现金
        textView_bank_card.setOnClickListener(this) //银行卡
        textView_mobile_payment.setOnClickListener(this) //移动支付

        textView_others.setOnClickListener(this) // 其他支付

        imageView_back.setOnClickListener(this)
        confirm.setOnClickListener(this)         //确认结账


        // The list is rebuilt with exactly two entries before payadapter is created over it.
        methodlist = mutableListOf()
        methodlist.add("支付宝")
        methodlist.add("微信")
        payadapter= PaymentmethodAdapter(this,methodlist)

        //Intent传值
        tableNO=intent.getStringExtra("tableNO") as String
        price = intent.getStringExtra("price") as String   //价格
        // Nothing is paid yet, so the remainder starts as the full price and the total shows
        // "0.00".
        num = StringUtilsKotlin.parseDouble(price)
        LogUtils.d("pricerer","price;"+num)

        //会员信息
        memberInfoBean = intent?.getSerializableExtra("TRANS_MEMBERINFO_BEAN") as? MemberBean
        //折扣方式
        isUseDiscount = intent?.getBooleanExtra("TRANS_IS_DISCOUNT",false) ?: false
        discountRate = intent.getStringExtra("TRANS_DISCOUNT_RATE") ?: ""
        isUseIntegral = intent?.getBooleanExtra("TRANS_IS_INTEGRAL",false) ?: false
        resultOrderBean = intent.getSerializableExtra("TRANS_ORDER_INFO") as? NewOrderContentBean
        discountReason = intent.getStringExtra("TRANS_DISCOUNT_REASON") ?: ""
        //转json
        val gson = Gson()
        // With no order bean or no AccountTableModel, this serializes an empty string instead.
        consumeDetails = gson.toJson(resultOrderBean?.AccountTableModel?:"")
        countprice.text = "0.00"
        residueprice.text = price

        // lladapter shows the same paylist instance, so notifyDataSetChanged after any change to
        // paylist is enough to refresh the rows.
        lladapter=PaymentMethodAdapter(this,paylist)
        lladapter?.setOnChangePaymethodListener(this)

        llss.adapter = lladapter

        //ViewModel
        //聚合、会员、餐饮、零售支付
        getMobilePaymentModeViewModel = ViewModelProviders.of(this).get(GetMobilePaymentModeViewModel::class.java) // 获取扫码支付流水号
        startAliWechatQrcodePayViewModel = ViewModelProviders.of(this).get(StartAliWechatQrcodePayViewModel::class.java) // 开始扫码支付
        startMemberCardPayViewModel = ViewModelProviders.of(this).get(StartMemberCardPayViewModel::class.java)
        getPayMethodViewModel = ViewModelProviders.of(this).get(GetPayMethodViewModel::class.java)
        mobileCasherViewModel = ViewModelProviders.of(this).get(MobileCasherViewModel::class.java)
        startMobileCashierNewViewModel = ViewModelProviders.of(this).get(StartMobileCashierNewViewModel::class.java)

        // The ViewModels are added as lifecycle observers of this activity before their LiveData
        // is observed.
        lifecycle.addObserver(getMobilePaymentModeViewModel)
        lifecycle.addObserver(startAliWechatQrcodePayViewModel)
        lifecycle.addObserver(startMemberCardPayViewModel)
        lifecycle.addObserver(getPayMethodViewModel)
        lifecycle.addObserver(mobileCasherViewModel)
        lifecycle.addObserver(startMobileCashierNewViewModel)
        // The chooser is hidden and the buttons unlocked whatever the result. On success, Info is
        // passed to the popup for the method kept in payMethodMode; on failure, ErrorInfo is
        // shown.
        getMobilePaymentModeViewModel.baseResultLiveData.observe(this, object : Observer<ResultBean> {
            override fun onChanged(resultBean: ResultBean?) { //扫码支付流水号
                RL_method.visibility = (View.GONE)
                setclickbale(true)
                if (resultBean?.Result ?: false) {
                    PaymentPopupwindows(this@PaymentMethodActivity, payMethodMode, "${resultBean?.Info}") //弹出相应的支付链接
                } else {
                    normalMsgDialog = NormalMsgDialog(this@PaymentMethodActivity, "${resultBean?.ErrorInfo}", false)
                    normalMsgDialog?.show()
                }
            }
        })

        // Each ViewModel gets the same status and error observers, so loading and error handling
        // look the same across all six.
        getMobilePaymentModeViewModel.queryStatusLiveData.observe(this,queryStatusObserver)
        getMobilePaymentModeViewModel.errorMsgLiveData.observe(this, errorMsgObserver)

        startAliWechatQrcodePayViewModel.baseResultLiveData.observe(this, object : Observer<ResultBean> {
            override fun onChanged(resultBean: ResultBean?) { //开始扫码支付
                // A successful scan payment (the model passes no failure on) records the amount
                // brought back from the scan screen as a new entry, and the totals are counted again.
                updatPayMethodMoney(arrayListOf(PayMethod().apply {
                    PayStyle = payMethodFromQrcodeActivity
                    PayMoney = "$moneyFromQrcodeActivity"
                }), true)
            }
        })
        startAliWechatQrcodePayViewModel.queryStatusLiveData.observe(this,queryStatusObserver)
        startAliWechatQrcodePayViewModel.errorMsgLiveData.observe(this, errorMsgObserver)

        // Member card results go to the callback saved by Card_number, and null results are
        // dropped.
        startMemberCardPayViewModel.baseResultLiveData.observe(this, object : Observer<CardBean> {
            override fun onChanged(resultBean: CardBean?) {
                if (resultBean != null) {
                    callbackCard?.onSuccess(resultBean);
                }
            }
        })
        startMemberCardPayViewModel.queryStatusLiveData.observe(this,queryStatusObserver)
        startMemberCardPayViewModel.errorMsgLiveData.observe(this, errorMsgObserver)

        //获取其他支付方式的observer
        getPayMethodViewModel.baseResultLiveData.observe(this, object : Observer<List<PayMethodBean>> {
            override fun onChanged(resultBean: List<PayMethodBean>?) {
                // The list is replaced, not added to. The cast expects the model never to post
                // null.
                otherPayMethodBeans.clear()
                otherPayMethodBeans.addAll(resultBean as MutableCollection<out PayMethodBean>)
            }
        })
        getPayMethodViewModel.queryStatusLiveData.observe(this,queryStatusObserver)
        getPayMethodViewModel.errorMsgLiveData.observe(this, errorMsgObserver)
        //mobilecasherObserver
        mobileCasherViewModel.baseResultLiveData.observe(this, object : Observer<ResultBean> {
            override fun onChanged(resultBean: ResultBean?) {
                // A dialog shows ErrorInfo with the result flag, and the close broadcast is sent
                // on success and on failure alike.
                Utils.showUserDefinedDialog(this@PaymentMethodActivity, resultBean?.ErrorInfo, resultBean?.Result ?: false)
                var broadcastIntent = Intent("ACTION_CLOSE_NEW_CHECK_OUT")
                sendBroadcast(broadcastIntent)
            }
        })
        mobileCasherViewModel.queryStatusLiveData.observe(this,queryStatusObserver)
        mobileCasherViewModel.errorMsgLiveData.observe(this, errorMsgObserver)
        //startMobileCashierNewObserver
        startMobileCashierNewViewModel.baseResultLiveData.observe(this, object : Observer<ResultBean> {
            // This is the result of the call made by checkout. It shows the dialog and then
            // broadcasts ACTION_CLOSE_NEW_CHECK_OUT.
            override fun onChanged(resultBean: ResultBean?) {
                Utils.showUserDefinedDialog(this@PaymentMethodActivity, resultBean?.ErrorInfo, resultBean?.Result ?: false)
                var broadcastIntent = Intent("ACTION_CLOSE_NEW_CHECK_OUT")
                sendBroadcast(broadcastIntent)
            }
        })
        startMobileCashierNewViewModel.queryStatusLiveData.observe(this,queryStatusObserver)
        startMobileCashierNewViewModel.errorMsgLiveData.observe(this, errorMsgObserver)
        //支付方式
        getPayMethodViewModel.getPayMethod()
    }

    /**
     * Locks or unlocks the four method buttons and back. Confirm is not affected.
     */
    private fun setclickbale(isclickbale:Boolean){
        textView_bank_card.isClickable=isclickbale
        textView_mobile_payment.isClickable=isclickbale
        textView_others.isClickable=isclickbale
        textView_cash.isClickable=isclickbale
        imageView_back.isClickable=isclickbale
    }
    //支付方式弹框
    fun PaymentPopupwindows(Acontext: Activity, payname: String, info: String) {
        if (payname == StringUtils.getString(R.string.string_pay_type_member_balance)) {
            clickPayPayMethodMemberCard()
            return
        } else if (payname == StringUtils.getString(R.string.string_pay_type_foodcard)) {
            clickPayPayMethodFoodCard()
            return
        }
        popup = price?.let {
            PaymentPopupwindow(Acontext, payname, it, info, paylist)
        }
        popup?.showAtLocation(findViewById<View>(R.id.money_RelativeLayout), Gravity.CENTER, 0, 0)
        // Shows the backdrop behind the popup. Each recount hides it again through setBackdismiss.
        showBackdismiss()
        if (popup != null) {
            popup?.setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    // toggleSoftInput flips the keyboard's state, so it is called only when
                    // isSoftShowing reports the keyboard as shown.
                    val isSoftShowing = isSoftShowing()
                    if (isSoftShowing) {
                        val inputmanger = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        inputmanger.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
                    }
                    countpricenum = 0.0
                    lladapter?.notifyDataSetChanged()
                    for (i in 0 until paylist.size) {
                        countpricenum += paylist[i].PayMoney.toDouble()
                    }
                    num = StringUtilsKotlin.parseDouble(price)
                    num -= countpricenum
                    // BigDecimal is built from the double and rounded half-up to two decimals just
                    // for display, while num keeps the unrounded value.
                    val countprices = BigDecimal(countpricenum).setScale(2, RoundingMode.HALF_UP)
                    val nums = BigDecimal(num).setScale(2, RoundingMode.HALF_UP)
                      countprice.text=countprices.toString()
                    residueprice.text=nums.toString()

                    setBackdismiss()
                }
            })
        }

    }

    //软键盘是否显示
    private fun isSoftShowing(): Boolean {
        //获取当前屏幕内容的高度
        val screenHeight = this.window.decorView.height
        //获取View可见区域的bottom
        val rect = Rect()
        this.window.decorView.getWindowVisibleDisplayFrame(rect)
        // Any gap between the decor height and the visible frame's bottom counts as the keyboard
        // being shown.
        return screenHeight - rect.bottom != 0
    }

    /**
     * Holds only the latest caller of Card_number, which is the one told when the member card pay
     * result arrives.
     */
    private var callbackCard: PaymentPopupwindow.Card? = null
    fun Card_number(cardname: String, cardno: String, card: PaymentPopupwindow.Card) {
        callbackCard = card
        // The card number goes through RSAUtils.getStringToRSAString before startMemberCardPay,
        // and the reply comes back through the CardBean observer.
        val rsA_cardno = RSAUtils.getStringToRSAString(cardno)
        startMemberCardPayViewModel.startMemberCardPay(rsA_cardno, cardname)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Branches are checked in order. resultCode 101 is handled first whatever the requestCode,
        // then requestCode 222 whatever the result, then the member (103/104) and food card
        // (105/106) pairs.
        if (resultCode == 101) {
            val result = data?.getStringExtra("result")
            // A result of "*1*" ends handling with nothing stored.
            if (result == "*1*")  return
            // String templates turn missing extras into the text "null" instead of failing.
            payMethodFromQrcodeActivity = "${data?.getStringExtra("names")}"
            moneyFromQrcodeActivity = "${data?.getStringExtra("doubleValues")}"
            LogUtils.d("aliwechat-paynums" + result + "--rsa_" + RSAUtils.getStringToRSAString(result))
            val RSA_PaymentAcquiringRerialNo = RSAUtils.getStringToRSAString(result)
            // Rent mode is "支付宝" only when the returned name ends with that label, and "微信"
            // otherwise.
            val RSA_RentMode = if (payMethodFromQrcodeActivity.endsWith("支付宝")) "支付宝" else "微信"
            val RSA_Pass = RSAUtils.getStringToRSAString("PAY_PASS_PLACEHOLDER")
            val RSA_TableNo = "$tableNO"
            val RSA_UserCode = "${SaveUtils.getLoginBean()?.UserID}"
            val RSA_Consumptionamount = RSAUtils.getStringToRSAString(moneyFromQrcodeActivity)
            // No entry is added here. The entry is added in the observer, and only after this call
            // succeeds.
            startAliWechatQrcodePayViewModel.startAliWechatQrcodePay(RSA_PaymentAcquiringRerialNo, RSA_RentMode, RSA_Pass, RSA_TableNo, RSA_UserCode, RSA_Consumptionamount)
        } else if (requestCode == 222) {
            val result = data?.getStringExtra("result")
            if (result == "*1*") return
            // The card mark reaches the popup only while one exists and a result came back.
            if (popup != null && result != null) {
                popup?.setcard_mark(result)
            }
        } else if (requestCode == 103 && resultCode == 104) {
            // Member payment returns entries that are added to paylist and counted again. The
            // coupon selection replaces the earlier one.
            val updateBalancePayMethodList = data?.getSerializableExtra("TRANS_MEMBER_PAY_BALANCE_INTEGRAL_COUPON_DATES") as ArrayList<PayMethod>
            selectMemberCouponDatas = data?.getSerializableExtra("TRANS_MEMBER_PAY_COUPONS") as ArrayList<CzCoupon>
            updatPayMethodMoney(updateBalancePayMethodList, true)
        } else if (requestCode == 105 && resultCode == 106) { //餐卡
            val selectFoodCardInfo = data?.getSerializableExtra("TRANS_FOODCARD_PAY_BALANCE") as MskCardInfo
            val payMethodBeans = data?.getSerializableExtra("TRANS_FOODCARD_PAY_PAYMETHOD") as ArrayList<PayMethod>
            // Food card and coupon entries are merged into any existing entries of the same style
            // first, then totals are counted with isAdd false so nothing is added twice.
            foodCardMskCardInfos.add(selectFoodCardInfo)
            updateFoodCardCouponPayMethod(payMethodBeans.filter { it.PayStyle == StringUtils.getString(R.string.string_food_card) }, true)
            updateFoodCardCouponPayMethod(payMethodBeans.filter { it.PayStyle == StringUtils.getString(R.string.string_food_coupon) }, false)
            updatPayMethodMoney(payMethodBeans,false)
        }
    }

    //更新支付方式（餐卡与餐券）
    fun updateFoodCardCouponPayMethod(payMethod:List<PayMethod>,isFoodCard:Boolean) {
        if (payMethod.isNotEmpty()) {
            // Only the first existing entry of that style is updated, using only payMethod[0].
            // Example: an existing food card of 20 plus a returned 15 becomes one entry of 35
            // through makeDoubleDecimalTwo. With no existing entry, all given entries are added.
            val existfoodcard = paylist.filter { it.PayStyle == if (isFoodCard)StringUtils.getString(R.string.string_food_card) else StringUtils.getString(R.string.string_food_coupon) }
            if (existfoodcard.isNotEmpty()) existfoodcard[0].PayMoney = StringUtilsKotlin.makeDoubleDecimalTwo(StringUtilsKotlin.parseDouble(existfoodcard[0].PayMoney) + StringUtilsKotlin.parseDouble(payMethod[0].PayMoney))
            else paylist.addAll(payMethod)
        }
        LogUtils.d("updatefoodcarpre","paymethod:"+ Gson().toJson(paylist))
    }

    //更新支付方式
    fun updatPayMethodMoney(payMethodBeans: ArrayList<PayMethod>,isAdd:Boolean) {
        if (isAdd) {
            paylist.addAll(payMethodBeans)
        }
        countpricenum = 0.0
        lladapter?.notifyDataSetChanged()
        for (payMethod in paylist) {
            countpricenum += StringUtilsKotlin.parseDouble(payMethod.PayMoney)
        }
        num = StringUtilsKotlin.parseDouble(price)
        num -= countpricenum
        countprice.text = StringUtilsKotlin.makeDoubleDecimalTwo(countpricenum)
        residueprice.text = StringUtilsKotlin.makeDoubleDecimalTwo(num)
        setBackdismiss()
    }

    /**
     * Either answer dismisses the popup and checks out with the whole paylist. "No" sends "N" as
     * the print flag and "yes" sends "Y".
     */
    private fun popupIsPrintWindow() {
        val yesOrNoOnclick=View.OnClickListener { v ->
            var id = v.id
            when (id) {
                R.id.textView_no -> {
                    isPrintPopupWindow?.dismiss()
                    checkout(paylist, false)
                }
                R.id.textView_yes -> {
                    isPrintPopupWindow?.dismiss()
                    checkout(paylist, true)
                }
            }
        }
        isPrintPopupWindow = IsPrintPopupWindow(this, yesOrNoOnclick, "打印结账单")
        isPrintPopupWindow?.showAtLocation(findViewById<View>(R.id.LinearLayout1), Gravity.CENTER, 0, 0)
    }

    //其他支付方式弹框
    private fun getOtherPayMethod() {

        // A new dialog is built on each tap. The chosen MethodName goes through
        // PaymentPopupwindows, so member or food card names reach their own activities.
        otherPayMethodsDialog = OtherPayMethodsDialog(this, otherPayMethodBeans)

        otherPayMethodsDialog?.show()
        if (otherPayMethodsDialog != null) { //事件添加
            otherPayMethodsDialog?.onSelectPayMethodListener = object : OtherPayMethodsDialog.OnSelectPayMethodListener {
                override fun onSelectPayMethod(payMethodBean: PayMethodBean) {
                    PaymentPopupwindows(this@PaymentMethodActivity, payMethodBean.MethodName, "-1")
                    otherPayMethodsDialog?.dismiss()
                }
            }
        }
    }
    //点击支付-餐卡
    fun clickPayPayMethodFoodCard() {
        val intent = Intent(this, FoodCardActivity::class.java)
        // The remainder is sent as displayed text, together with cards chosen earlier. The answer
        // comes back as 105/106 in onActivityResult.
        intent.putExtra("TRANS_NEED_PAY_PRICE", residueprice.text.toString())
        intent.putExtra("TRANS_FOOD_CARD_SELECT_BEANS", foodCardMskCardInfos)
        startActivityForResult(intent, 105)
    }

    //点击支付-会员
    fun clickPayPayMethodMemberCard() {
        // Member payment needs a member with a card number; otherwise a warning is shown and
        // nothing opens.
        if (memberInfoBean == null || TextUtils.isEmpty(memberInfoBean?.Data?.MemberCardNo)) {
            showNormalMessage(StringUtils.getString(R.string.string_member_card_info_empty_warning), false)
            return
        }
        // filter makes a separate list, so updatePayMethod can remove these entries from paylist
        // while this list is looped over.
        var memberPayList = paylist.filter { resources.getStringArray(R.array.member_pay_type_arrays).contains(it.PayStyle) }
        if (memberPayList.isNotEmpty()) {
            showNormalMessage(StringUtils.getString(R.string.string_already_choose_memberpay), true)
            normalMsgDialog?.onClickNormalMsgListener = object : NormalMsgDialog.OnClickNormalMsgListener {
                override fun clickSure() {
                    // Member entries already made are removed first, which adds their money back
                    // to the remainder, so MemberPayActivity is offered the full unpaid amount.
                    memberPayList.forEach { payMethod ->
                        updatePayMethod(payMethod)
                    }
                    skipToMemberPayActivity()
                }
            }
            return
        }
        skipToMemberPayActivity()
    }

    //跳转到会员支付界面
    fun skipToMemberPayActivity() {
        val intent = Intent(this, MemberPayActivity::class.java)
        intent.putExtra("TRANS_MEMBERINFO_BEAN", memberInfoBean)
        // The displayed remainder is sent as the amount to pay. The answer comes back as 103/104.
        intent.putExtra("TRANS_NEED_PAY_PRICE", residueprice.text.toString())
        startActivityForResult(intent, 103)
    }

    //结账
    private fun checkout(payMethod: List<PayMethod>, isPrint: Boolean) {
        val json: String
        val Pay_method_pay_methodlist = ArrayList<Pay_method>()
        val gson = Gson()
        // Each entry becomes a Pay_method with the same PayMoney and PayStyle, and the list is
        // sent as a JSON array.
        for (i in payMethod.indices) {
            val pay_method = Pay_method()
            if (payMethod[i].PayStyle.contains("美食")) {
                pay_method.PayMoney = payMethod[i].PayMoney
                pay_method.PayStyle = payMethod[i].PayStyle
            } else if (payMethod[i].PayStyle.contains("会员")) {
                pay_method.PayMoney = payMethod[i].PayMoney
                pay_method.PayStyle = payMethod[i].PayStyle
            } else {
                pay_method.PayMoney = payMethod[i].PayMoney
                pay_method.PayStyle = payMethod[i].PayStyle
            }
            Pay_method_pay_methodlist.add(pay_method)
        }

        json = gson.toJson(Pay_method_pay_methodlist)
        LogUtils.d("dksjafs", "paymethod:Json:$json")



        LogUtils.d("strUser:" + SaveUtils.getLoginBean()?.UserID +
                "\n " +
                "strPassword:******" + "\n" +
                "tableNo:" + tableNO + "\n" +
                "IMEI:DEVICE_ID_PLACEHOLDER\n" +
                "payMethod:" + json + "\n" +
                "strPrintPayBill:" + (if (isPrint) "Y" else "N") + "\n" +
                "strVerify:VERIFY_USER_PLACEHOLDER\n" +
                "strVerifyPass:VERIFY_PASS_PLACEHOLDER\n" +
                "strMemberCardNo:" + (memberInfoBean?.Data?.MemberCardNo
                ?: "") + "\n" +
                "bNotDiscountFlag:" + isUseDiscount + "\n" +
                "bNotIntegralFlag:" + isUseIntegral + "\n" +
                "strAllDiscount:" + discountRate + "\n" +
                "strAllDisCountReason:" + discountReason + "\n" +
                "consumeDetails:" + consumeDetails + "\n" +
                "strMskObj:" + Gson().toJson(foodCardMskCardInfos) + "\n" +
                "strMemberCzCouponObj:" + Gson().toJson(selectMemberCouponDatas) + "\n")
        // User ID and UserPass come from SaveUtils.getLoginBean(), where templates give "null" if
        // it is missing. The card number falls back to an empty string, and the food cards and
        // coupons are sent as JSON.
        startMobileCashierNewViewModel.startMobileCashierNew("${SaveUtils.getLoginBean()?.UserID}","${SaveUtils.getLoginBean()?.UserPass}"
                ,"$tableNO",json,if (isPrint) "Y" else "N",memberInfoBean?.Data?.MemberCardNo?:"",isUseDiscount,isUseIntegral
        ,discountRate,discountReason,consumeDetails,Gson().toJson(foodCardMskCardInfos),Gson().toJson(selectMemberCouponDatas))
    }

    override fun onDestroy() {
        super.onDestroy()
        isPrintPopupWindow?.dismiss()
        // paylist is cleared and any open print popup or other-methods dialog is closed as the
        // screen goes away.
        paylist.clear()
        otherPayMethodsDialog?.cancel()
        RL_method.visibility = (View.GONE)
        setclickbale(true)
    }

    /**
     * Removes one entry using the amounts on screen instead of counting from paylist. Example:
     * total "75.50", remainder "24.50" and a removed 30 give remainder 54.50 and total 45.50. Both
     * texts must parse as numbers.
     */
    override fun updatePayMethod(payMethod: PayMethod) {
        num = 0.0
        //合计
        val prices = "${countprice?.text}".trim { it <= ' ' }.toDouble()
        val nums = "${residueprice?.text}".trim { it <= ' ' }.toDouble()
        val methodPrice = payMethod.PayMoney.toDouble()
        num = StringUtilsKotlin.makeDoubleDecimalTwoDouble(nums + methodPrice)
        countprice?.text = StringUtilsKotlin.makeDoubleDecimalTwo(prices - methodPrice)
        residueprice?.text = StringUtilsKotlin.makeDoubleDecimalTwo(num)
        paylist.remove(payMethod)
        // Closes any swiped-open row before the list refreshes.
        SwipeLayoutManager.getInstance().closeOpenInstance()
        lladapter?.notifyDataSetChanged()
        var foodCardPayMethods = paylist.filter { it.PayStyle == StringUtils.getString(R.string.string_food_coupon) || it.PayStyle == StringUtils.getString(R.string.string_food_card) }
        val isRef = foodCardPayMethods.isNotEmpty()
        // Once no food card or coupon entry is left, the chosen cards are dropped too, so checkout
        // sends no stale strMskObj.
        if (!isRef) foodCardMskCardInfos.clear()
        LogUtils.d("payMethod:", "$isRef")
    }

    //后台背景
    fun setBackdismiss() {
        // Hides the backdrop that showBackdismiss put behind the payment popup.
        bg_dismiss?.visibility = View.GONE
    }

    //后台背景
    fun showBackdismiss() {
        bg_dismiss?.visibility = View.VISIBLE
    }


}
