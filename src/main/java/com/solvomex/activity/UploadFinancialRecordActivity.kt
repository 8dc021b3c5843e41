/*
 * Shows the history of one kind of financial record (income, spending or balance) for a date
 * range, picked by comparing the "TRANS_IMAGE_ORDER_TYPE" intent extra against localized strings.
 * Three ViewModels are created and all of them are observed, but getHistoryData queries only the
 * one that matches uploadTypeTitle. Each result observer maps its own bean type into the shared
 * historyBeans list and then calls setRvAdapter. The start and end date text views are both what
 * the user sees and the query parameters. Picking a valid date in the time picker writes the text
 * and reloads, while tv_sure reloads with the current texts. uploadTypeTitle must be set before
 * any query or adapter call.
 */
package com.solvomex.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.solvomex.R
import com.solvomex.activity.adapter.RvUploadFinancialRecordAdapter
import com.solvomex.activity.bean.BaseHistoryOrderItemBean
import com.solvomex.activity.bean.FinancialIncomeHistoryBean
import com.solvomex.activity.bean.FinancialShopBalanceHistoryBean
import com.solvomex.activity.bean.FinancialShopPayHistoryBean
import com.solvomex.sys.utils.SaveUtils
import com.solvomex.sys.utils.StringUtils
import com.solvomex.sys.utils.T
import com.solvomex.viewmodel.FinancialIShopBalanceHistoryViewModel
import com.solvomex.viewmodel.FinancialIShopPayHistoryViewModel
import com.solvomex.viewmodel.FinancialIncomeHistoryViewModel
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.DateUtils
import com.bralario.util.ImmerBarUtils
import kotlinx.android.synthetic.main.layout_upload_financial_record.*
import java.util.Calendar

class UploadFinancialRecordActivity : KotlinBaseActivity(), View.OnClickListener {

    /**
     * Compared against the localized income, spending and balance strings. If it matches none of
     * them, the title keeps its layout text and getHistoryData queries nothing, so the list stays
     * empty. It is also passed to the adapter.
     */
    lateinit var uploadTypeTitle: String
    /**
     * A new picker is built on every showTimePicker call; the latest one is kept so onDestroy can
     * dismiss it.
     */
    var timePickerView: TimePickerView? = null

    lateinit var financialIncomeHistoryViewModel: FinancialIncomeHistoryViewModel
    lateinit var financialShopPayHistoryViewModel: FinancialIShopPayHistoryViewModel
    lateinit var financialBalanceHistoryViewModel: FinancialIShopBalanceHistoryViewModel

    /**
     * Handed to the adapter once, and later updates only call notifyDataSetChanged. The observers
     * therefore clear and refill this same instance; assigning a new list would leave the adapter
     * holding the old one.
     */
    var historyBeans = arrayListOf<BaseHistoryOrderItemBean>()

    //reccyleviewadapter
    var rvUploadFinancialRecordAdapter: RvUploadFinancialRecordAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmerBarUtils.initImmerBar(this, R.color.orange_dark)
        setContentView(R.layout.layout_upload_financial_record)
        setGloadView(rv_order_record)
        index_toolbar.setNavigationOnClickListener {
            finish()
        }

        // The !! throws if the activity is started without this extra.
        uploadTypeTitle = intent.getStringExtra("TRANS_IMAGE_ORDER_TYPE")!!
        if (uploadTypeTitle == StringUtils.getString(R.string.string_income)) {
            tv_title.text = StringUtils.getString(R.string.string_nonbusiness_income) +
                    StringUtils.getString(R.string.string_history_record)
        } else if (uploadTypeTitle == StringUtils.getString(R.string.string_spending)) {
            tv_title.text = StringUtils.getString(R.string.string_stores_spending) +
                    StringUtils.getString(R.string.string_history_record)
        } else if (uploadTypeTitle == StringUtils.getString(R.string.string_balance)) {
            tv_title.text = StringUtils.getString(R.string.string_financial_balance) +
                    StringUtils.getString(R.string.string_history_record)
        }

        rv_order_record.layoutManager = LinearLayoutManager(this)
        tv_start_time.setOnClickListener(this)
        tv_end_time.setOnClickListener(this)
        tv_sure.setOnClickListener(this)
        // These texts are parsed back by DateUtils.getTransDate and sent as query parameters, so
        // they must stay in the format DateUtils produces.
        tv_start_time.text = DateUtils.getLastWeekdayMonthDay()
        tv_end_time.text = DateUtils.getNowDayYearMonthDay()

        financialIncomeHistoryViewModel =
            ViewModelProviders.of(this)[FinancialIncomeHistoryViewModel::class.java]
        financialShopPayHistoryViewModel =
            ViewModelProviders.of(this)[FinancialIShopPayHistoryViewModel::class.java]
        financialBalanceHistoryViewModel =
            ViewModelProviders.of(this)[FinancialIShopBalanceHistoryViewModel::class.java]

        // Registered on this activity's lifecycle so each ViewModel receives its lifecycle events.
        lifecycle.addObserver(financialIncomeHistoryViewModel)
        lifecycle.addObserver(financialShopPayHistoryViewModel)
        lifecycle.addObserver(financialBalanceHistoryViewModel)

        //监听结果
        val historyObserver = Observer<FinancialIncomeHistoryBean> {
            // Cleared first so a new query replaces the rows rather than appending to them. An
            // empty Data still refreshes the adapter and shows an empty list.
            historyBeans.clear()
            for (bean in it.Data) {
                val historyFinancialImageBean = BaseHistoryOrderItemBean()
                historyFinancialImageBean.typeName = bean.OtherIncomeName
                // The income price is converted with toString, while the spending and balance
                // observers assign their money values directly.
                historyFinancialImageBean.money = bean.OtherIncomePrice.toString()
                historyFinancialImageBean.mark = bean.OtherIncomeBZ
                historyFinancialImageBean.imageUrl = bean.ImageUrl
                historyFinancialImageBean.operateTime = bean.OperateTime
                historyFinancialImageBean.operator = bean.Operator
                // Income records carry no change value, so an empty string is stored; only the
                // balance observer fills this field.
                historyFinancialImageBean.change = ""

                historyBeans.add(historyFinancialImageBean)
            }
            setRvAdapter()
        }

        val historyPayObserver = Observer<FinancialShopPayHistoryBean> {
            historyBeans.clear()
            for (bean in it.Data) {
                val historyFinancialImageBean = BaseHistoryOrderItemBean()
                historyFinancialImageBean.typeName = bean.OutlayName
                historyFinancialImageBean.money = bean.OutlayPrice
                historyFinancialImageBean.mark = bean.OutlayBZ
                historyFinancialImageBean.imageUrl = bean.ImageUrl
                historyFinancialImageBean.operateTime = bean.OperateTime
                historyFinancialImageBean.operator = bean.Operator
                historyFinancialImageBean.change = ""
                historyBeans.add(historyFinancialImageBean)
            }
            setRvAdapter()
        }

        val historyBalanceObserver = Observer<FinancialShopBalanceHistoryBean> {
            historyBeans.clear()
            for (bean in it.Data) {
                val historyFinancialImageBean = BaseHistoryOrderItemBean()
                historyFinancialImageBean.typeName = bean.BankBillName
                historyFinancialImageBean.money = bean.Balances
                historyFinancialImageBean.mark = bean.BankBillBZ
                historyFinancialImageBean.imageUrl = bean.ImageUrl
                historyFinancialImageBean.operateTime = bean.OperateTime
                historyFinancialImageBean.operator = bean.Operator
                historyFinancialImageBean.change = bean.Change
                historyBeans.add(historyFinancialImageBean)
            }
            setRvAdapter()
        }
        // Every ViewModel reports loading state and error messages through the same base-class
        // observers, gLoadingQueryStatusObserver and errorMsgObserver.
        financialIncomeHistoryViewModel.baseResultLiveData.observe(this, historyObserver)
        financialIncomeHistoryViewModel.queryStatusLiveData
            .observe(this, gLoadingQueryStatusObserver)
        financialIncomeHistoryViewModel.errorMsgLiveData
            .observe(this, errorMsgObserver)

        financialShopPayHistoryViewModel.baseResultLiveData.observe(this, historyPayObserver)
        financialShopPayHistoryViewModel.queryStatusLiveData
            .observe(this, gLoadingQueryStatusObserver)
        financialShopPayHistoryViewModel.errorMsgLiveData
            .observe(this, errorMsgObserver)

        financialBalanceHistoryViewModel.baseResultLiveData.observe(this, historyBalanceObserver)
        financialBalanceHistoryViewModel.queryStatusLiveData
            .observe(this, gLoadingQueryStatusObserver)
        financialBalanceHistoryViewModel.errorMsgLiveData
            .observe(this, errorMsgObserver)
        // The first load uses the default range set above.
        getHistoryData()
    }

    /**
     * The first call creates the adapter over historyBeans and attaches it. Later calls only
     * notify it, because the list was changed in place. The image listener is set again on every
     * call, replacing the previous one with an equivalent listener.
     */
    fun setRvAdapter() {
        if (rvUploadFinancialRecordAdapter == null) {
            rvUploadFinancialRecordAdapter =
                RvUploadFinancialRecordAdapter(
                    uploadTypeTitle,
                    historyBeans
                )
            rv_order_record.adapter = rvUploadFinancialRecordAdapter
        } else {
            rvUploadFinancialRecordAdapter!!.notifyDataSetChanged()
        }
        rvUploadFinancialRecordAdapter!!.showBigImageListener = object :
            RvUploadFinancialRecordAdapter.ShowBigImageListener {
            override fun showBigImage(imagePath: String) {
                // Opens BigImageActivity with the tapped image path under the "TRANS_IMAGE_BIG"
                // key.
                val intent = Intent(this@UploadFinancialRecordActivity,BigImageActivity::class.java)
                intent.putExtra("TRANS_IMAGE_BIG",imagePath)
                startActivity(intent)
            }

        }
    }

    /**
     * The start and end views open the picker for their own field, and tv_sure re-queries with
     * whatever the two texts currently hold.
     */
    override fun onClick(view: View?) {
        if (view == tv_start_time) {
            showTimePicker(true)
        } else if (view == tv_end_time) {
            showTimePicker(false)
        } else if (view == tv_sure) {
            getHistoryData()
        }
    }

    /**
     * 日期选择
     */

    fun showTimePicker(isStartDate: Boolean) {
        // The calendar starts at the current time and is then overwritten by the parsed text of
        // the field being edited, so the picker opens on the date already shown.
        val selectedDate = Calendar.getInstance()//系统当前时间
        val currentStartTime = selectedDate.time
        if (isStartDate) {
            selectedDate.time = DateUtils.getTransDate(tv_start_time.text.toString())
        } else {
            selectedDate.time = DateUtils.getTransDate(tv_end_time.text.toString())
        }
        timePickerView =
            TimePickerBuilder(this,
                OnTimeSelectListener { date, v ->//选中事件回调
                    val selectTime = DateUtils.getStringDate(date)
                    // A new start date is rejected if it is later than the current end date. For
                    // example, if the end shows the 10th and the user picks the 12th, a toast
                    // appears and nothing changes. Otherwise the text is updated and the data
                    // reloads.
                    if (isStartDate) {
                        if (DateUtils.isDateStartBigger(
                                selectTime,
                                tv_end_time.text.toString()
                            )
                        ) {
                            val message = StringUtils.getString(R.string.string_startdate_is_bigger)
                            T.showShort(this, message)
                        } else {
                            tv_start_time.text = selectTime
                            getHistoryData()
                        }
                    } else {
                        // The end-date branch applies the same rule from the other side: the end
                        // must not come before the current start.
                        if (DateUtils.isDateStartBigger(
                                tv_start_time.text.toString(),
                                selectTime
                            )
                        ) {
                            val message = StringUtils.getString(R.string.string_startdate_is_bigger)
                            T.showShort(this, message)
                        } else {
                            tv_end_time.text = selectTime
                            getHistoryData()
                        }
                    }
                })
                .setType(booleanArrayOf(true, true, true, true, true, false))
                .setDate(selectedDate)
                .build()
        timePickerView?.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The picker is dismissed only while it is showing, and the reference is cleared only in
        // that case.
        if (timePickerView?.isShowing == true) {
            timePickerView?.dismiss()
            timePickerView = null
        }
    }

    /**
     * Queries only the ViewModel matching uploadTypeTitle, using the two date texts and the shop
     * number from the saved login. If no login bean is saved, the ?. call gives null and
     * toString() turns it into the text "null", which is then passed along.
     */
    fun getHistoryData() {
        if (uploadTypeTitle == StringUtils.getString(R.string.string_income)) {
            financialIncomeHistoryViewModel.getFinancialIncomeHistory(
                tv_start_time.text.toString(),
                tv_end_time.text.toString(),
                SaveUtils.getLoginBean()?.ShopNo.toString()
            )
        } else if (uploadTypeTitle == StringUtils.getString(R.string.string_spending)) {
            financialShopPayHistoryViewModel.getFinancialPayHistory(
                tv_start_time.text.toString(),
                tv_end_time.text.toString(),
                SaveUtils.getLoginBean()?.ShopNo.toString()
            )
        } else if (uploadTypeTitle == StringUtils.getString(R.string.string_balance)) {
            financialBalanceHistoryViewModel.getFinancialBalanceHistory(
                tv_start_time.text.toString(),
                tv_end_time.text.toString(),
                SaveUtils.getLoginBean()?.ShopNo.toString()
            )
        }

    }

}
