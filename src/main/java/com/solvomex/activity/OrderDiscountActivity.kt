/*
 * Screen for applying a discount to a whole order, either as a percentage rate or as a fixed
 * post-discount amount. On creation it reads the order, table and optional member from the intent
 * and asks one view model for discount reasons. The result fills a dropdown popup and wires the
 * click handlers. Confirm validates the active mode's input and the chosen reason, then sends the
 * request through the second view model. Its success observer shows a dialog whose confirm button
 * returns the updated order, reason and rate to the caller with result code 102 and finishes.
 */
package com.solvomex.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.solvomex.R
import com.solvomex.activity.bean.DiscountReasonBean
import com.solvomex.activity.bean.DiscountReasonBeanContent
import com.solvomex.activity.bean.MemberBean
import com.solvomex.activity.bean.NewOrderBean
import com.solvomex.activity.bean.NewOrderContentBean
import com.solvomex.activity.bean.TableBean
import com.solvomex.popupwindow.SelectItemsPopupWindow
import com.solvomex.sys.utils.LogUtils
import com.solvomex.sys.utils.OnRvItemClickListener
import com.solvomex.sys.utils.RSAUtils
import com.solvomex.sys.utils.SaveUtils
import com.solvomex.sys.utils.StringUtils
import com.solvomex.sys.utils.T
import com.solvomex.viewmodel.DiscountWholeOrderViewModel
import com.solvomex.viewmodel.GetDiscountReasonViewModel
import com.google.gson.Gson
import com.weldalia.tualisongcan.dialog.NormalMsgDialog
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.ImmerBarUtils
import com.wl.orderwaiterkotlin.utils.StringUtilsKotlin

class OrderDiscountActivity : KotlinBaseActivity(), View.OnClickListener {

    /**
     * Passed only to getDiscountReason to select which reasons to load; the two constants below
     * are sent as strDiscountType in the discount request.
     */
    var DISCOUNT_TYPE_TOTAL_ORDER = "3"
    val DISCOUNT_TYPE_RATE = "1"
    val DISCOUNT_TYPE_MONEY = "2"

    /**
     * True while the reason popup is open; onClick reads it to decide whether a tap on the reason
     * row opens or closes the popup.
     */
    var isShowReason = false

    lateinit var getDiscountReasonViewModel: GetDiscountReasonViewModel
    lateinit var discountWholeOrderViewModel: DiscountWholeOrderViewModel
    /**
     * Created only when reasons arrive, so it stays null until then and the ?. calls on it do
     * nothing.
     */
    var selectItemsPopupWindow: SelectItemsPopupWindow? = null
    var memberInfoBean: MemberBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_discount)

        ImmerBarUtils.initImmerBar(this, R.color.orange_dark)

        // The soft cast yields null when the extra is missing, and the request then sends an empty
        // member card number.
        memberInfoBean = intent?.getSerializableExtra("TRANS_MEMBERINFO_BEAN") as? MemberBean

        // Both extras are required: these plain casts throw if either is absent or of another
        // type.
        orderBean = intent.getSerializableExtra("TRANS_CHECKOUT_ORDER_BEAN") as NewOrderContentBean
        tableBean = intent.getSerializableExtra("TableBean") as TableBean

        findViewById<TextView>(R.id.tv_should_receive_money).text = orderBean?.AllConsumeMoney + StringUtils.getString(R.string.string_yuan)
        findViewById<TextView>(R.id.tv_after_discount_money).text = orderBean?.DiscountMoney + StringUtils.getString(R.string.string_yuan)

        findViewById<TextView>(R.id.tv_title).text= StringUtils.getString(R.string.string_order_discount)
        findViewById<Toolbar>(R.id.index_toolbar).setNavigationOnClickListener { finish() }


        // Both view models are also lifecycle observers of this activity.
        getDiscountReasonViewModel = ViewModelProviders.of(this).get(GetDiscountReasonViewModel::class.java)
        discountWholeOrderViewModel = ViewModelProviders.of(this).get(DiscountWholeOrderViewModel::class.java)
        lifecycle.addObserver(getDiscountReasonViewModel)
        lifecycle.addObserver(discountWholeOrderViewModel)

        //获取折扣原因
        val getDiscountReasoncomPletionObserver = Observer<DiscountReasonBean> { bean ->
            reasonBeans.clear()
            // The list is replaced, not appended, and names are added in the same order, so a
            // popup position indexes reasonBeans directly.
            reasonBeans.addAll(bean.Data)
            val reasonStrings = ArrayList<String>()
            reasonBeans?.forEach {reasonStrings?.add(it.ReasonName) }
            // Runs after layout so the reason row has a measured width, which the popup takes as
            // its own width.
            findViewById<LinearLayout>(R.id.ll_discount_reason).post {
                selectItemsPopupWindow = SelectItemsPopupWindow(this@OrderDiscountActivity,findViewById<LinearLayout>(R.id.ll_discount_reason).width,reasonStrings)
                // Dismissing the popup by any route marks it closed and puts the arrow back to pointing down.
                selectItemsPopupWindow?.setOnDismissListener {isShowReason = false; findViewById<ImageView>(R.id.iv_name_arrow_down).setImageResource(R.drawable.icon_triangle_gray_down) }
            }
            // Click handlers are attached only here, so taps on these views do nothing until the
            // reason list has loaded.
            findViewById<LinearLayout>(R.id.ll_discount_reason).setOnClickListener(this@OrderDiscountActivity)
            findViewById<TextView>(R.id.tv_sure).setOnClickListener(this@OrderDiscountActivity)
            findViewById<TextView>(R.id.tv_discount_rate_commit).setOnClickListener(this@OrderDiscountActivity)
            findViewById<TextView>(R.id.tv_quota_commit).setOnClickListener(this@OrderDiscountActivity)
        }


        //整单折扣
        val discountWholeOrderCompletionObserver = Observer<NewOrderBean> { bean ->
            LogUtils.d("discountResult","responseBody:" + Gson().toJson(bean) + "--reason:"+ strAllDisCountReason)
            // Shows the logged request parameters together with the response as JSON.
            findViewById<TextView>(R.id.tv_result).text = discountParams + "\n" + Gson().toJson(bean)

            showNormalMessage(StringUtils.getString(R.string.string_discount_success) + bean.Data.AllMoney, false)

            // The listener is attached to the dialog just shown, so the result is returned only
            // when the user confirms it.
            normalMsgDialog?.onClickNormalMsgListener = object : NormalMsgDialog.OnClickNormalMsgListener{
                override fun clickSure() {
                    //回传数据给上一个activity
                    val intent = Intent()

                    // Rate mode returns the typed rate; money mode derives a whole percent, e.g.
                    // 80 after discount on 100 gives 80, and 85.5 on 120 gives 71.25, truncated by
                    // toInt to 71.
                    if (isTypeRate) {
                        strAllDiscount = findViewById<EditText>(R.id.et_discount_rate).text.toString()
                    } else {
                        val doubleDiscountMoney = StringUtilsKotlin.parseDouble(findViewById<EditText>(R.id.et_after_discount_total_money).text.toString())
                        val doubleAllConsumeMoney = StringUtilsKotlin.parseDouble(orderBean?.AllConsumeMoney)

                        strAllDiscount = (doubleDiscountMoney / doubleAllConsumeMoney * 100).toInt().toString()
                    }

                    intent.putExtra("TRANS_ORDER_INFO",bean)
                    intent.putExtra("TRANS_DISCOUNT_REASON",strAllDisCountReason)
                    intent.putExtra("TRANS_DISCOUNT_RATE",strAllDiscount)

                    // Result code 102 lets the caller tell this outcome apart from a plain back
                    // navigation.
                    setResult(102, intent)
                    finish()
                }
            }
        }

        getDiscountReasonViewModel.baseResultLiveData.observe(this, getDiscountReasoncomPletionObserver)
        // Both view models share the same status and error observers.
        getDiscountReasonViewModel.queryStatusLiveData.observe(this, queryStatusObserver)
        getDiscountReasonViewModel.errorMsgLiveData.observe(this, errorMsgObserver)

        discountWholeOrderViewModel.baseResultLiveData.observe(this, discountWholeOrderCompletionObserver)
        discountWholeOrderViewModel.queryStatusLiveData.observe(this, queryStatusObserver)
        discountWholeOrderViewModel.errorMsgLiveData.observe(this, errorMsgObserver)

        getDiscountReasonViewModel.getDiscountReason(DISCOUNT_TYPE_TOTAL_ORDER)

        // The mode is set before the listener is attached, so setRateType is called directly. The
        // after-discount text is recomputed from the just-cleared rate field with the same formula
        // vertifyDiscountRate uses.
        findViewById<RadioGroup>(R.id.rg_discount_type).check(R.id.rb_discount_type_rate)
        setRateType(true)
        findViewById<EditText>(R.id.et_discount_rate).setText("")
        findViewById<TextView>(R.id.tv_after_discount_money).text = StringUtilsKotlin.makeDoubleDecimalTwo(StringUtilsKotlin.parseDouble(orderBean?.AllConsumeMoney)
                * StringUtilsKotlin.parseDouble(findViewById<EditText>(R.id.et_discount_rate).text.toString()) / 100) + StringUtils.getString(R.string.string_yuan)

        findViewById<RadioGroup>(R.id.rg_discount_type).setOnCheckedChangeListener { group, checkedId ->
            when(checkedId){
                R.id.rb_discount_type_rate -> setRateType(true)
                R.id.rb_discount_type_money-> setRateType(false)
            }
        }
    }

    /**
     * The reason text is stored when confirm passes validation and is sent back to the caller in
     * clickSure.
     */
    var strAllDisCountReason: String = ""
    /**
     * Filled only in clickSure, from the rate field or the derived percent.
     */
    var strAllDiscount: String = ""
    private var orderBean : NewOrderContentBean? = null
    var selectReasonBean : DiscountReasonBeanContent? = null
    var reasonBeans : ArrayList<DiscountReasonBeanContent> = ArrayList()
    lateinit var tableBean : TableBean
    /**
     * Log text of the last request, also shown in tv_result on success.
     */
    var discountParams : String = ""

    /**
     * Chooses which input is validated and sent, and how clickSure computes the returned rate.
     */
    var isTypeRate = true

    /**
     * Views are matched by comparing v with fresh findViewById lookups.
     */
    override fun onClick(v: View?) {

        if (v == findViewById<LinearLayout>(R.id.ll_discount_reason)){
            if (isShowReason) {
                setNameTypePopupWindowStatus(true)
            } else {
                setNameTypePopupWindowStatus(false)
                // Assigned on every open. A pick writes the reason name into the row, closes the
                // popup and keeps the chosen bean.
                selectItemsPopupWindow?.onRvItemClickListener = object : OnRvItemClickListener{
                    override fun OnItemClick(position: Int) {
                        findViewById<TextView>(R.id.tv_idscount_reason).text = reasonBeans[position].ReasonName
                        setNameTypePopupWindowStatus(true)
                        selectReasonBean = reasonBeans[position]
                    }
                }
            }
        }else if (v == findViewById<TextView>(R.id.tv_sure)){
            var strDiscountRate = ""
            var price = ""
            var strDiscountType = ""

            if (isTypeRate){
                // Validation also refreshes the after-discount display, so a passing input is
                // reflected on screen before sending.
                if (!vertifyDiscountRate()) return
                strDiscountRate = findViewById<EditText>(R.id.et_discount_rate).text.toString()
                strDiscountType = DISCOUNT_TYPE_RATE
            }else{
                if (!vertifyDiscountMoney()) return
                price = findViewById<EditText>(R.id.et_after_discount_total_money).text.toString()
                strDiscountType = DISCOUNT_TYPE_MONEY
            }

            //判断是否选择原因
            if (findViewById<TextView>(R.id.tv_idscount_reason).text.toString() == StringUtils.getString(R.string.string_please_select)) {
                T.showShort(this, StringUtils.getString(R.string.string_please_select_discount_reason))
                return
            }
            strAllDisCountReason = findViewById<TextView>(R.id.tv_idscount_reason).text.toString()

            // Only this log string masks the password; the request below passes the stored
            // UserPass.
            discountParams = "--strDiscountRate:"+ strDiscountRate +"--price:"+price+
                    "--strDiscountType:"+strDiscountType+
                    "--strAllDisCountReason:"+strAllDisCountReason+"-"+"-strUserID:"+SaveUtils.getLoginBean()?.UserID+
                    "--strPassword:"+"***"+ "strAllMoney:" + RSAUtils.getStringToRSAString(orderBean?.AllConsumeMoney) +
                    "strMemberCardNo:" + (memberInfoBean?.Data?.MemberCardNo?:"") + "strTableNo:" + tableBean.TableNo +
                    "strAccountNo:" + orderBean?.AccountNo + "strConsumeDetails:" + Gson().toJson(orderBean?.AccountTableModel?:"")

            LogUtils.d("discountRateAndMoney:", discountParams)

            // The total passes through RSAUtils before sending. A null AccountNo becomes the text
            // "null" through toString, and the consume details are the order's table model as
            // JSON.
            discountWholeOrderViewModel.discountWholeOrder(strDiscountRate,price,strDiscountType,
                    strAllDisCountReason, SaveUtils.getLoginBean()?.UserID.toString(), SaveUtils.getLoginBean()?.UserPass.toString(),
                    RSAUtils.getStringToRSAString(orderBean?.AllConsumeMoney),memberInfoBean?.Data?.MemberCardNo?:"",tableBean.TableNo,
                    orderBean?.AccountNo.toString(), Gson().toJson(orderBean?.AccountTableModel?:""))
        }else if (v == findViewById<TextView>(R.id.tv_discount_rate_commit)){

        } else if (v == findViewById<TextView>(R.id.tv_quota_commit)){

        }
    }

    /**
     * Gives the base activity the two input fields this screen uses.
     */
    override fun hideSoftByEditViewIds(): IntArray {
        return intArrayOf(R.id.et_after_discount_total_money, R.id.et_discount_rate)
    }

    /**
     * Rate is the percentage of the total still paid: it must be non-empty and within 0 to 100
     * inclusive. On success the display shows total × rate / 100 at two decimals, e.g. 200 at 85
     * gives 170.
     */
    fun vertifyDiscountRate(): Boolean {

        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_discount_rate).text.toString())){
            StringUtilsKotlin.setEdittextError(findViewById<EditText>(R.id.et_discount_rate), StringUtils.getString(R.string.string_please_input_discount_rate))
            return false
        }

        // Out-of-range values get an error on the field and stop the request.
        if (StringUtilsKotlin.parseDouble(findViewById<EditText>(R.id.et_discount_rate).text.toString()) > 100 || StringUtilsKotlin.parseDouble(findViewById<EditText>(R.id.et_discount_rate).text.toString()) < 0){
            StringUtils.setEdittextError(findViewById<EditText>(R.id.et_discount_rate),StringUtils.getString(R.string.string_please_input_discount_rate_right))
            return false
        }

        findViewById<TextView>(R.id.tv_after_discount_money).text = StringUtilsKotlin.makeDoubleDecimalTwo(StringUtilsKotlin.parseDouble(orderBean?.AllConsumeMoney)
                * StringUtilsKotlin.parseDouble(findViewById<EditText>(R.id.et_discount_rate).text.toString()) / 100) + StringUtils.getString(R.string.string_yuan)

        return true
    }

    /**
     * The amount is the final price. It must be non-empty and strictly below AllConsumeMoney, so
     * 100 on a 100 total is rejected. On success the display shows the amount at two decimals.
     */
    fun vertifyDiscountMoney(): Boolean {

        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_after_discount_total_money).text.toString())){
            StringUtilsKotlin.setEdittextError(findViewById<EditText>(R.id.et_after_discount_total_money), StringUtils.getString(R.string.string_please_input_quota))
            return false
        }

        if (StringUtilsKotlin.parseDouble(findViewById<EditText>(R.id.et_after_discount_total_money).text.toString()) >= StringUtilsKotlin.parseDouble(orderBean?.AllConsumeMoney)){
            StringUtilsKotlin.setEdittextError(findViewById<EditText>(R.id.et_after_discount_total_money), StringUtils.getString(R.string.string_please_input_discount_quto_right))
            return false
        }

        findViewById<TextView>(R.id.tv_after_discount_money).text = StringUtilsKotlin.makeDoubleDecimalTwo(StringUtilsKotlin.parseDouble(findViewById<EditText>(R.id.et_after_discount_total_money).text.toString()))

        return true
    }

    //设置popupWindow的显示状态
    fun setNameTypePopupWindowStatus(isDismiss: Boolean) {
        // Passing true closes the popup, marks it hidden and points the arrow down. Passing false
        // points the arrow up and shows the popup under the reason row.
        if (isDismiss) {
            isShowReason = false
            findViewById<ImageView>(R.id.iv_name_arrow_down).setImageResource(R.drawable.icon_triangle_gray_down)
            selectItemsPopupWindow?.dismiss()
        } else {
            findViewById<ImageView>(R.id.iv_name_arrow_down).setImageResource(R.drawable.icon_triangle_gray_up)
            isShowReason = true
            selectItemsPopupWindow?.showAsDropDown(findViewById<LinearLayout>(R.id.ll_discount_reason))
        }
    }

    /**
     * Stores the mode and shows only the matching input row: the rate row for true, the amount row
     * for false.
     */
    fun setRateType(boolean: Boolean){
        this.isTypeRate = boolean

        if (boolean){
            findViewById<LinearLayout>(R.id.ll_type_rate).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_type_money).visibility = View.GONE
        }else{
            findViewById<LinearLayout>(R.id.ll_type_rate).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_type_money).visibility = View.VISIBLE
        }
    }




}
