/*
 * Applies a discount to one dish row of an order and returns the updated order to the screen that
 * launched it. The launching intent supplies the dish, the order, an optional member, a discount
 * flag, a rate and the row number. One view model loads the discount reasons, which fill a popup
 * picker. On confirm, the quantity, unit price and reason are checked, then the order's rows and a
 * serialized discount row go to a second view model. When that view model publishes the new order,
 * the activity returns it with result code 105 and finishes.
 */
package com.solvomex.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.solvomex.R
import com.solvomex.activity.bean.AccountTableModel
import com.solvomex.activity.bean.DiscountReasonBean
import com.solvomex.activity.bean.DiscountReasonBeanContent
import com.solvomex.activity.bean.MemberBean
import com.solvomex.activity.bean.NewOrderBean
import com.solvomex.activity.bean.NewOrderContentBean
import com.solvomex.activity.bean.SingleFoodDiscountRowBean
import com.solvomex.popupwindow.SelectItemsPopupWindow
import com.solvomex.sys.utils.LogUtils
import com.solvomex.sys.utils.OnRvItemClickListener
import com.solvomex.sys.utils.SaveUtils
import com.solvomex.sys.utils.StringUtils
import com.solvomex.sys.utils.T
import com.solvomex.viewmodel.ConfirmSingleFoodDiscountNewViewModel
import com.solvomex.viewmodel.GetDiscountReasonViewModel
import com.google.gson.Gson
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.ImmerBarUtils
import com.wl.orderwaiterkotlin.utils.StringUtilsKotlin

import kotlinx.android.synthetic.main.activity_food_discount.*

import kotlin.math.roundToInt

/**
 * 菜单项继续打折
 */
class FoodDiscountActivity : KotlinBaseActivity(), View.OnClickListener {
    /**
     * True while the reason popup is showing; it must stay in step with the arrow icon, so only
     * setNameTypePopupWindowStatus and the popup's dismiss listener change it.
     */
    var isShowNames = false
    var selectReasonBean: DiscountReasonBeanContent? = null
    /**
     * The dish row being discounted, assigned from the intent at the start of onCreate before any
     * view reads it.
     */
    lateinit var foodBean: AccountTableModel
    var resultOrderBean: NewOrderContentBean? = null
    var memberInfoBean: MemberBean? = null
    lateinit var getDiscountReasonViewModel: GetDiscountReasonViewModel
    lateinit var confirSingleFoodDiscountNewViewModel: ConfirmSingleFoodDiscountNewViewModel
    var selectItemsPopupWindow: SelectItemsPopupWindow? = null
    var isUseDiscount: Boolean = false
    /**
     * Reason type sent to getDiscountReason to select which reasons are loaded.
     */
    var DISCOUNT_TYPE_SINGLE_ORDER: String = "4"
    /**
     * Kept in the same order as the names shown in the popup, so a clicked popup position indexes
     * straight into this list.
     */
    var reasonBeans = ArrayList<DiscountReasonBeanContent>()
    /**
     * Received from the intent, forwarded unchanged to the confirm request and handed back in the
     * result intent.
     */
    var discountRate: String = ""
    /**
     * Row number of the tapped dish; it defaults to 0 when the extra is absent and is sent as text
     * inside the discount row bean.
     */
    var clickFoodRowNumber: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_food_discount)
        // The launcher must supply both of these extras, because a missing one makes the non-null
        // cast throw.
        foodBean = intent.getSerializableExtra("TRANS_CHECKOUT_SINGLE_BEAN") as AccountTableModel
        resultOrderBean = intent.getSerializableExtra("TRANS_ORDER_INFO") as NewOrderContentBean
        // The member is optional: the safe cast leaves it null, and the card number later falls
        // back to an empty string.
        memberInfoBean = intent?.getSerializableExtra("TRANS_MEMBERINFO_BEAN") as? MemberBean
        isUseDiscount = intent?.getBooleanExtra("TRANS_IS_DISCOUNT",false) ?: false
        discountRate = intent.getStringExtra("TRANS_DISCOUNT_RATE")
        clickFoodRowNumber = intent.getIntExtra("TRANS_FOOD_ROW_NUM",0)

        tv_sonsumption_project.text = foodBean.DishName
        // The price is formatted to two decimals with the currency unit appended, e.g. a DishPrice
        // of 30 shows as 30.00 plus the unit.
        tv_project_price.text = StringUtilsKotlin.makeDoubleDecimalTwo(StringUtilsKotlin.parseDouble(foodBean.DishPrice)) + StringUtils.getString(R.string.string_yuan)
        ImmerBarUtils.initImmerBar(this, R.color.orange_dark)
        tv_title.text = StringUtils.getString(R.string.string_single_food_discount)
        index_toolbar.setNavigationOnClickListener {
            finish()
        }
        // Both view models are activity-scoped and registered as lifecycle observers so they
        // receive this screen's lifecycle events.
        getDiscountReasonViewModel = ViewModelProviders.of(this).get(GetDiscountReasonViewModel::class.java)
        confirSingleFoodDiscountNewViewModel = ViewModelProviders.of(this).get(ConfirmSingleFoodDiscountNewViewModel::class.java)
        lifecycle.addObserver(getDiscountReasonViewModel)
        lifecycle.addObserver(confirSingleFoodDiscountNewViewModel)
        // Fills the reason list and prepares the reason popup once the reasons are loaded
        val discountTypeObserver = Observer<DiscountReasonBean> { discountReasonBean ->
            reasonBeans.clear()
            // A null Data leaves the list empty, so the popup opens with no choices.
            discountReasonBean?.Data?.let { reasonBeans.addAll(it) }
            val reasonNames = ArrayList<String>()
            for (reasonBean in reasonBeans) {
                reasonNames.add(reasonBean.ReasonName.toString())
            }
            // The popup is created only after reasons arrive and is sized to the reason row's
            // width; each new reason result replaces it.
            selectItemsPopupWindow = SelectItemsPopupWindow(this, ll_discount_reason.width, reasonNames)
            // Dismissing the popup by any route marks it closed and puts the arrow back to pointing down.
            selectItemsPopupWindow?.setOnDismissListener { isShowNames = false; iv_name_arrow_down.setImageResource(R.drawable.icon_triangle_gray_down) }
            // The reason row becomes clickable only here, so it does nothing until reasons have
            // loaded.
            ll_discount_reason.setOnClickListener(this)
        }
        // Runs when the confirm request returns. It returns the new order together with the reason
        // text on screen and the rate.
        val orderObserver = Observer<NewOrderBean> {
            val intent = Intent()
            intent.putExtra("TRANS_ORDER_INFO", it)
            intent.putExtra("TRANS_DISCOUNT_REASON",tv_idscount_reason.text.toString())
            intent.putExtra("TRANS_DISCOUNT_RATE",discountRate)
            setResult(105,intent)
            finish()
        }
        getDiscountReasonViewModel.baseResultLiveData.observe(this, discountTypeObserver)
        getDiscountReasonViewModel.queryStatusLiveData.observe(this, queryStatusObserver)
        getDiscountReasonViewModel.errorMsgLiveData.observe(this, errorMsgObserver)
        getDiscountReasonViewModel.getDiscountReason(DISCOUNT_TYPE_SINGLE_ORDER)

        confirSingleFoodDiscountNewViewModel.baseResultLiveData.observe(this, orderObserver)
        confirSingleFoodDiscountNewViewModel.queryStatusLiveData.observe(this, queryStatusObserver)
        confirSingleFoodDiscountNewViewModel.errorMsgLiveData.observe(this, errorMsgObserver)

        // When DishMark is "1", decimal input is allowed and the quantity shows two decimals (1.5
        // becomes 1.50). Otherwise only whole numbers are accepted and the quantity is rounded
        // (2.6 becomes 3).
        if (foodBean.DishMark.equals("1")){
            et_discount_num.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            tv_consumption.text = StringUtilsKotlin.makeDoubleDecimalTwo(StringUtilsKotlin.parseDouble(foodBean.DishQuantity)) + foodBean.DishUnit
        } else {
            et_discount_num.inputType = InputType.TYPE_CLASS_NUMBER
            tv_consumption.text = StringUtilsKotlin.parseDouble(foodBean.DishQuantity).roundToInt().toString() + foodBean.DishUnit
        }


        et_discount_num.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        et_after_discount_single_money.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        tv_sure.setOnClickListener(this)
    }


    override fun onClick(v: View?) {
        // Tapping the reason row toggles the popup: if it is open it closes, otherwise it opens
        // and the item listener is installed again.
        if (v == ll_discount_reason) {
            if (isShowNames) {
                setNameTypePopupWindowStatus(true)
            } else {
                setNameTypePopupWindowStatus(false)
                // Picking an item writes the reason name, closes the popup and records the chosen
                // bean.
                selectItemsPopupWindow?.onRvItemClickListener = object : OnRvItemClickListener {
                    override fun OnItemClick(position: Int) {
                        tv_idscount_reason.text = reasonBeans[position].ReasonName
                        setNameTypePopupWindowStatus(true)
                        selectReasonBean = reasonBeans[position]
                    }
                }
            }
        } else if (v == tv_sure) {
            // Checks run in order and the first failure stops confirmation. With DishQuantity 2
            // and DishPrice 30, a quantity of 3 is rejected. A price of 30 is rejected, while
            // 29.99 passes.
            if (TextUtils.isEmpty(et_discount_num.text.toString())) {
                StringUtils.setEdittextError(et_discount_num, StringUtils.getString(R.string.string_please_input_discount_num))
            } else if (TextUtils.isEmpty(et_after_discount_single_money.text.toString())) {
                StringUtils.setEdittextError(et_after_discount_single_money, StringUtils.getString(R.string.string_please_input_after_discount_single_price))
            } else if (tv_idscount_reason.text == StringUtils.getString(R.string.string_please_select)) {
                T.showShort(this, StringUtils.getString(R.string.string_please_select_discount_reason))
            } else if (StringUtilsKotlin.parseDouble(et_discount_num.text.toString()) > StringUtilsKotlin.parseDouble(foodBean.DishQuantity)) {
                StringUtils.setEdittextError(et_discount_num, StringUtils.getString(R.string.string_discount_num_is_overload))
            } else if (StringUtilsKotlin.parseDouble(et_after_discount_single_money.text.toString()) >= StringUtilsKotlin.parseDouble(foodBean.DishPrice)) {
                StringUtils.setEdittextError(et_after_discount_single_money, StringUtils.getString(R.string.string_discount_price_is_overload))

            } else {
                LogUtils.d("discountselectsingle:", "数量:${et_discount_num.text.toString()}--单价:${et_after_discount_single_money.text.toString()}--打折原因" + tv_idscount_reason.text)
                val discountPrice = StringUtilsKotlin.makeDoubleDecimalTwo(StringUtilsKotlin.parseDouble(et_after_discount_single_money.text.toString()) * (StringUtilsKotlin.parseDouble(et_discount_num.text.toString())))
                // Built from the raw field texts, not parsed numbers, plus the dish ID and the row
                // number.
                val bean = SingleFoodDiscountRowBean(et_discount_num.text.toString(),tv_idscount_reason.getText().toString(), foodBean.DishID, et_after_discount_single_money.text.toString(),clickFoodRowNumber.toString())
                // The whole order's row model is serialized; when it is null, an empty string is
                // serialized instead.
                var strConsumeDetails = Gson().toJson(resultOrderBean?.AccountTableModel?:"")
                var strDishDiscount = Gson().toJson(bean)
                // Both credentials come from the saved login bean; with no bean, each becomes the
                // text "null".
                var strUserID = SaveUtils.getLoginBean()?.UserID.toString()
                var strPassword = SaveUtils.getLoginBean()?.UserPass.toString()
                var strAccountNo = resultOrderBean?.AccountNo?:""
                var strMemberCardNo = memberInfoBean?.Data?.MemberCardNo?:""
                // The result comes back asynchronously through orderObserver, or through the
                // shared status and error observers.
                confirSingleFoodDiscountNewViewModel.confirmSingleFoodDiscountNew(strConsumeDetails,strDishDiscount,
   strUserID,strPassword,strAccountNo,strMemberCardNo,isUseDiscount,discountRate)
                // Repeats the request parameters for logging, with the password masked.
                LogUtils.d("params--","strConsumeDetails:${Gson().toJson(resultOrderBean?.AccountTableModel?:"")}" +
                        "\n**strDishDiscount:${Gson().toJson(bean)}" +
                        "\nstrUserID:${SaveUtils.getLoginBean()?.UserID.toString()}" +
                        "\nstrPassword:******" +
                        "\nstrAccountNo:${resultOrderBean?.AccountNo?:""}" +
                        "\nstrMemberCardNo:${memberInfoBean?.Data?.MemberCardNo?:""}" +
                        "\nbNotDiscountFlag:${isUseDiscount}" +
                        "\nstrAllDiscount:${discountRate}")

            }
        }

    }

    /**
     * Supplies the ids of the two numeric inputs to the base activity's hook.
     */
    override fun hideSoftByEditViewIds(): IntArray {
        return intArrayOf(R.id.et_discount_num, R.id.et_after_discount_single_money)
    }

    /**
     * True closes the popup and false opens it below the reason row. The flag and arrow icon
     * change together, and closing also fires the dismiss listener, which applies the same reset.
     */
    fun setNameTypePopupWindowStatus(isDismiss: Boolean) {
        if (isDismiss) {
            isShowNames = false
            iv_name_arrow_down.setImageResource(R.drawable.icon_triangle_gray_down)
            selectItemsPopupWindow?.dismiss()
        } else {
            iv_name_arrow_down.setImageResource(R.drawable.icon_triangle_gray_up)
            isShowNames = true
            selectItemsPopupWindow?.showAsDropDown(ll_discount_reason)
        }
    }
}
