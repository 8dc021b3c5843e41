/*
 * Shows checkout for one table: it reads the TableBean from the intent, fetches the order through
 * GetOrderInfoNewViewModel and fills the totals and the dish list. The member card, whole-order
 * discount and single-dish discount screens are opened with startActivityForResult.
 * onActivityResult stores what they return, then either fetches the order again or redraws it from
 * the order they send back. Tapping a dish first runs the discountable check, and only its result
 * opens the dish discount screen, using the dish and row saved at tap time. Continue passes the
 * totals and discount state to payment, and onDestroy unregisters the close broadcast and unlocks
 * the table once an order has loaded.
 */
package com.solvomex.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.solvomex.R
import com.solvomex.activity.adapter.RvFoodOrderedAdapter
import com.solvomex.activity.bean.AccountTableModel
import com.solvomex.activity.bean.CanFoodDiscountBean
import com.solvomex.activity.bean.MemberBean
import com.solvomex.activity.bean.NewOrderBean
import com.solvomex.activity.bean.NewOrderContentBean
import com.solvomex.activity.bean.TableBean
import com.solvomex.activity.bean.UnlockTableResultBean
import com.solvomex.sys.utils.LogUtils
import com.solvomex.sys.utils.OnRvItemClickListener
import com.solvomex.sys.utils.SaveUtils
import com.solvomex.sys.utils.StringUtils
import com.solvomex.viewmodel.GetFoodDiscountAbleViewModel
import com.solvomex.viewmodel.GetOrderInfoNewViewModel
import com.solvomex.viewmodel.UnlockTableViewModel
import com.google.gson.Gson
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.ImmerBarUtils
import com.weldalia.tualisongcan.dialog.NormalMsgDialog
import com.wl.orderwaiterkotlin.utils.StringUtilsKotlin
import kotlinx.android.synthetic.main.layout_checkout_new.*

class NewCheckoutActivity : KotlinBaseActivity(), View.OnClickListener {

    // Its result LiveData is what opens FoodDiscountActivity, so the dish tap handler only starts
    // the check.
    lateinit var getFoodDiscountAbleModel: GetFoodDiscountAbleViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_checkout_new)
        ImmerBarUtils.initImmerBar(this, R.color.orange_dark)

        // Callers must put a TableBean under this key, because later methods read the lateinit
        // tableBean without checks.
        tableBean = intent.getSerializableExtra("TableBean") as TableBean

        tv_title.text = StringUtils.getString(R.string.string_checkout)
        index_toolbar.setNavigationOnClickListener {
            finish()
        }
        index_toolbar.inflateMenu(R.menu.menu_checkout)
        // Any menu item opens the member card screen with the current member info, and its answer
        // comes back as result code 101.
        index_toolbar.setOnMenuItemClickListener {
            var intent = Intent(this, MembercardActivity::class.java)
            intent.putExtra("TRANS_MEMBERINFO_BEAN", memberInfoBean)
            startActivityForResult(intent, REQUEST_CODE_FOR_MEMBER_INFO)
            return@setOnMenuItemClickListener true
        }
        tv_table_name.text = tableBean.TableName + StringUtils.getString(R.string.string_table)
        rv_food_ordered.layoutManager = LinearLayoutManager(this)


        var intentFilter = IntentFilter()
        intentFilter.addAction("ACTION_CLOSE_NEW_CHECK_OUT")
        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        registerReceiverNotExported(broadcastReceiver, intentFilter)
        getOrderInfoNewViewModel = ViewModelProviders.of(this).get(GetOrderInfoNewViewModel::class.java)
        getFoodDiscountAbleModel = ViewModelProviders.of(this).get(GetFoodDiscountAbleViewModel::class.java)
        unlockTableViewModel = ViewModelProviders.of(this).get(UnlockTableViewModel::class.java)
        lifecycle.addObserver(getOrderInfoNewViewModel)
        lifecycle.addObserver(getFoodDiscountAbleModel)
        lifecycle.addObserver(unlockTableViewModel)

        // Handles both the first load and every later fetch: each response replaces orderBean with
        // its Data and redraws the screen.
        getOrderInfoNewViewModel.baseResultLiveData.observe(this, Observer<NewOrderBean> { t ->
            orderBean = t.Data
            setOrderBeanDataView()
        })
        getOrderInfoNewViewModel.queryStatusLiveData.observe(this, queryStatusObserver)
        // An order load error shows a dialog whose confirm button closes checkout.
        getOrderInfoNewViewModel.errorMsgLiveData.observe(this, Observer<String> { errorMsg ->
            normalMsgDialog = NormalMsgDialog(this, errorMsg, false)
            normalMsgDialog?.onClickNormalMsgListener = object : NormalMsgDialog.OnClickNormalMsgListener {
                override fun clickSure() {
                    finish()
                }
            }
            normalMsgDialog?.show()
        })

        // The response t is not read, because only its arrival matters. The extras come from the
        // dish and row saved by the click handler in setOrderBeanDataView, and the result returns
        // as code 105.
        getFoodDiscountAbleModel.baseResultLiveData.observe(this, Observer<CanFoodDiscountBean> { t ->
            var intent = Intent(this, FoodDiscountActivity::class.java)
            intent.putExtra("TRANS_CHECKOUT_SINGLE_BEAN", clickDiscountFoodBean)
            intent.putExtra("TRANS_ORDER_INFO", orderBean)
            intent.putExtra("TRANS_DISCOUNT_RATE", discountrate)
            intent.putExtra("TRANS_MEMBERINFO_BEAN", memberInfoBean)
            intent.putExtra("TRANS_IS_DISCOUNT", isUseDiscount)
            intent.putExtra("TRANS_FOOD_ROW_NUM", clickFoodDiscountRowNumber)
            startActivityForResult(intent, REQUEST_CODE_FOR_FOOD_ORDER_DISCOUNT)
        })
        getFoodDiscountAbleModel.queryStatusLiveData.observe(this, queryStatusObserver)
        getFoodDiscountAbleModel.errorMsgLiveData.observe(this, errorMsgObserver)

        // The unlock result is ignored.
        unlockTableViewModel.baseResultLiveData.observe(this, Observer<UnlockTableResultBean> { t ->

        })

        // The first fetch sends an empty card number, "false" for the discount flag and empty dish
        // details, because hasSingleFoodDiscount starts false.
        getOrderInfo()
    }

    // Called from onDestroy and skipped if no order ever loaded, for example after a load error; a
    // null AccountNo is sent as an empty string.
    fun unlockTable() {
        LogUtils.d("tablebeanss",tableBean.toString() )
        if (orderBean!=null) {
            unlockTableViewModel.unlockTable(
                tableBean.TableNo
                ,orderBean?.AccountNo?:""
            )
        }
    }

    fun getOrderInfo() {
        LogUtils.d("gelrtwer", hasSingleFoodDiscount.toString())
        LogUtils.d(
            "getOrderInfos--", "strTableNo:" + (tableBean.TableNo?:"") + "\nstrMemberCardNo:" + (memberInfoBean?.Data?.MemberCardNo?:"")
                    + "\nbNotDiscountFlag:" + isUseDiscount.toString()
                    + "\n strUserName:" + SaveUtils.getLoginBean()?.UserName
                    + "\nstrConsumeDetails:" + if (hasSingleFoodDiscount) Gson().toJson(orderBean?.AccountTableModel) else ""
        )
        // With a null TableNo no request is made, so the screen stays empty.
        tableBean.TableNo?.let {
            // After a dish discount the current rows are sent as JSON, otherwise an empty string.
            // A missing login bean sends the text "null", because toString on a null receiver
            // returns that.
            getOrderInfoNewViewModel.getOrderInfoNew(
                it,
                memberInfoBean?.Data?.MemberCardNo?:""
                , isUseDiscount.toString()
                , SaveUtils.getLoginBean()?.UserName.toString(),
                if (hasSingleFoodDiscount) Gson().toJson(orderBean?.AccountTableModel) else ""
            )
        }
    }

    // Each money string goes through parseDouble and then makeDoubleDecimalTwo before it is shown.
    fun setOrderBeanDataView() {
        tv_food_nums.text = orderBean?.AllTotalNum
        tv_original_money.text = StringUtilsKotlin.makeDoubleDecimalTwo(StringUtilsKotlin.parseDouble(orderBean?.AllConsumeMoney))
        tv_discount_money.text = StringUtilsKotlin.makeDoubleDecimalTwo(StringUtilsKotlin.parseDouble(orderBean?.DiscountPrice))
        tv_pay_money.text = StringUtilsKotlin.makeDoubleDecimalTwo(StringUtilsKotlin.parseDouble(orderBean?.AllMoney))
        // The list is refilled in place because the adapter holds this same ArrayList; giving it a
        // new list would leave the adapter showing the old rows.
        tableAccountBeans.clear()
        orderBean?.AccountTableModel?.let {
            tableAccountBeans.addAll(it)
        }
        if (rvFoodOrderedAdapter == null) {
            rvFoodOrderedAdapter = RvFoodOrderedAdapter(tableAccountBeans)
            rv_food_ordered.adapter = rvFoodOrderedAdapter
        } else {
            rvFoodOrderedAdapter?.notifyDataSetChanged()
        }

        // The listener is set again on each redraw; position indexes tableAccountBeans as it was
        // last filled.
        rvFoodOrderedAdapter?.onRvItemClickListener = object : OnRvItemClickListener {
            override fun OnItemClick(position: Int) {
                clickDiscountFoodBean = tableAccountBeans[position]
                getFoodDiscountAbleModel.getFoodDiscountAble(tableAccountBeans[position].OperateType,tableAccountBeans[position].DishName)
                clickFoodDiscountRowNumber = position
                LogUtils.d("fooddiscountable","before--operatetipe:"+tableAccountBeans[position].OperateType+ "--dishName:"+tableAccountBeans[position].DishName)

            }

        }
        // The listeners are attached only after an order arrives, so both buttons do nothing
        // before the first load.
        tv_continue.setOnClickListener(this)
        tv_order_discount.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        if (view == tv_order_discount) {
            var intent = Intent(this, OrderDiscountActivity::class.java)
            intent.putExtra("TRANS_CHECKOUT_ORDER_BEAN", orderBean)
            intent.putExtra("TRANS_MEMBERINFO_BEAN", memberInfoBean)
            intent.putExtra("TableBean",tableBean)
            startActivityForResult(intent, REQUEST_CODE_FOR_ALL_ORDER_DISCOUNT)
        } else if (view == tv_continue) {
            var intent = Intent(this, PaymentMethodActivity::class.java)
            intent.putExtra("tableNO", tableBean.TableNo)
            // The price passed is the formatted text on screen, not the raw AllMoney value.
            intent.putExtra("price", tv_pay_money.text.toString())
            intent.putExtra("TRANS_ORDER_INFO", orderBean)
            intent.putExtra("TRANS_DISCOUNT_REASON", discountReason)
            intent.putExtra("TRANS_DISCOUNT_RATE", discountrate)
            intent.putExtra("TRANS_MEMBERINFO_BEAN", memberInfoBean)
            intent.putExtra("TRANS_IS_DISCOUNT", isUseDiscount)
            intent.putExtra("TRANS_IS_INTEGRAL", isUseIntegral)
            startActivity(intent)
        }
    }

    // Filled by result 101 and cleared by result 102, so a whole-order discount drops the member
    // card from later fetches.
    var memberInfoBean: MemberBean? = null
    var isUseDiscount = false
    var isUseIntegral = false
    // Both values come from the member card (101) or from the order discount screen (102); each
    // stays an empty string when not supplied.
    var discountReason = ""
    var discountrate = ""
    lateinit var unlockTableViewModel: UnlockTableViewModel
    lateinit var tableBean: TableBean
    lateinit var getOrderInfoNewViewModel: GetOrderInfoNewViewModel
    var orderBean: NewOrderContentBean? = null
    var tableAccountBeans = ArrayList<AccountTableModel>()
    var rvFoodOrderedAdapter: RvFoodOrderedAdapter? = null
    var clickDiscountFoodBean: AccountTableModel? = null
    var clickFoodDiscountRowNumber: Int = 0
    // Set by result 105 and never reset, so every later fetch sends the dish rows.
    var hasSingleFoodDiscount = false
    // These are the request codes; onActivityResult branches on resultCode instead.
    val REQUEST_CODE_FOR_MEMBER_INFO: Int = 1
    val REQUEST_CODE_FOR_ALL_ORDER_DISCOUNT: Int = 2
    val REQUEST_CODE_FOR_FOOD_ORDER_DISCOUNT: Int = 3
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only 101, 102 and 105 are handled, and any other code, cancel included, changes nothing.
        when (resultCode) {
            101 -> {//得到会员信息的回调
                // The cast to non-null MemberBean requires result 101 to carry the extra, and it
                // throws if data is null.
                memberInfoBean = data?.getSerializableExtra("TRANS_MEMBERINFO_BEAN") as MemberBean
                isUseDiscount = data?.getBooleanExtra("TRANS_IS_DISCOUNT", false) ?: false
                isUseIntegral = data?.getBooleanExtra("TRANS_IS_INTEGRAL", false) ?: false
                LogUtils.d("memberInfoBeand", "infos:" + Gson().toJson(memberInfoBean) + "--isUseDiscount:" + isUseDiscount + "--isUseIntegral:" + isUseIntegral)
                // A null CardStyleExplain makes equals return null, not false, so the result is
                // ""; "" also gives "", while a value such as "Gold" is kept.
                discountReason = if (memberInfoBean?.Data?.CardStyleExplain?.equals("") == false) memberInfoBean?.Data?.CardStyleExplain ?: "" else ""
                discountrate = if (memberInfoBean?.Data?.CardDiscount?.equals("") == false) memberInfoBean?.Data?.CardDiscount ?: ""  else ""

                // Fetches again with the new card number and discount flag so the server totals
                // apply the member card.
                getOrderInfo()
            }
            102 -> { //账单折扣
                // The returned order is shown directly without a fetch; setOrderBeanDataView runs
                // before the reason and rate are read.
                orderBean = (data?.getSerializableExtra("TRANS_ORDER_INFO") as NewOrderBean).Data
                setOrderBeanDataView()
                discountReason = data?.getStringExtra("TRANS_DISCOUNT_REASON") ?: ""
                discountrate = data?.getStringExtra("TRANS_DISCOUNT_RATE") ?: ""

                isUseIntegral = false
                isUseDiscount = false
                memberInfoBean = null
            }
            105 -> { //菜品折扣
                orderBean = (data?.getSerializableExtra("TRANS_ORDER_INFO") as NewOrderBean).Data
                setOrderBeanDataView()
                // Later fetches, such as after choosing a member, then send the rows so the dish
                // discounts are included.
                hasSingleFoodDiscount = true
            }
        }
    }

    // Closes checkout when ACTION_CLOSE_NEW_CHECK_OUT arrives; any other action is ignored.
    var broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "ACTION_CLOSE_NEW_CHECK_OUT" -> {
                    finish()
                }
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(broadcastReceiver)
        // Runs after unregistering; the lateinit view models are always set by then because
        // onCreate assigns them.
        unlockTable()
    }


}
