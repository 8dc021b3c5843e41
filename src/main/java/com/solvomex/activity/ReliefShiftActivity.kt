/*
 * Shows a relief-shift screen: a horizontally scrolled table of the user's shifts, a payment-type
 * breakdown for the chosen shift, and an upload button. onCreate wires three ViewModels whose
 * LiveData feed this activity, then requests the shift list. Each shift result refills shiftCodes
 * and shiftDatas in the same order and re-selects the current shift. Clicking a row in either list
 * highlights it in the other and requests that shift's payment types. Uploading asks for
 * confirmation, and a successful upload reloads the shift list so that statuses and the selection
 * are refreshed.
 */
package com.solvomex.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.solvomex.R
import com.solvomex.activity.adapter.RvPayTypeMoneyAdapter
import com.solvomex.activity.adapter.RvShiftCodesAdapter
import com.solvomex.activity.adapter.RvShiftDataAdapter
import com.solvomex.activity.adapter.RvShiftTitleAdapter
import com.solvomex.activity.bean.ShiftInfoBean
import com.solvomex.activity.bean.ShiftInfoBeanItem
import com.solvomex.activity.bean.ShiftMoneyTypeBean
import com.solvomex.activity.bean.ShiftMoneyTypeItemBean
import com.solvomex.activity.bean.UploadShiftResultBean
import com.solvomex.sys.utils.OnRvItemClickListener
import com.solvomex.sys.utils.SaveUtils
import com.solvomex.sys.utils.StringUtils
import com.solvomex.sys.utils.T
import com.solvomex.viewmodel.GetShiftInfoViewModel
import com.solvomex.viewmodel.GetShiftMoneyTypeViewModel
import com.solvomex.viewmodel.UploadShiftInfoViewModel
import com.weldalia.tualisongcan.dialog.NormalMsgDialog
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.ImmerBarUtils
import kotlinx.android.synthetic.main.activity_relief_shift.*

class ReliefShiftActivity  : KotlinBaseActivity(), View.OnClickListener {
    lateinit var getShiftInfoViewModel: GetShiftInfoViewModel
    lateinit var getShiftMoneyTypeViewModel: GetShiftMoneyTypeViewModel
    lateinit var uploadShiftInfoViewModel: UploadShiftInfoViewModel
    var selectShiftInfoBean: ShiftInfoBeanItem? = null
    // Five column headers, read once when the activity object is built; onCreate copies them into
    // shiftTitleLists, which the title adapter shows.
    var shiftTitles = arrayOf(StringUtils.getString(R.string.string_start_time), StringUtils.getString(R.string.string_end_time),
            StringUtils.getString(R.string.string_account), StringUtils.getString(R.string.string_cashier), StringUtils.getString(R.string.string_site))
    var shiftTitleLists = ArrayList<String>()
    // shiftCodes and shiftDatas are filled together from one result, so index i in both lists, and
    // in that result's Data, is the same shift; the cross-list click handlers depend on this.
    var shiftCodes = ArrayList<String>()
    var shiftDatas = ArrayList<ShiftInfoBeanItem>()
    var shiftMoneyTypes = ArrayList<ShiftMoneyTypeItemBean>()
    // These adapters stay null until the first non-empty result and hold the lists above, so later
    // results clear and refill those same lists in place and only notify.
    var rvShiftDataAdapter: RvShiftDataAdapter? = null
    var rvTitleAdapter: RvShiftTitleAdapter? = null
    var rvShiftCodesAdapter: RvShiftCodesAdapter? = null
    var rvPayTypeMoneyAdapter: RvPayTypeMoneyAdapter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_relief_shift)
        ImmerBarUtils.initImmerBar(this, R.color.orange_dark)
        index_toolbar.setNavigationOnClickListener { finish() }
        tv_title.text = StringUtils.getString(R.string.string_tv_relief_shift)
        rv_title.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rv_shift_code.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_shift_data.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_pay_type_money.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        for (i in shiftTitles.indices) {
            shiftTitleLists.add(shiftTitles[i])
        }
        //标题
        rvTitleAdapter = RvShiftTitleAdapter(shiftTitleLists,R.color.bg_shift_blue)
        rv_title.adapter = rvTitleAdapter
        // Each horizontal scroll view is given the other, so the link between the header and the
        // data is set up in both directions.
        horizontal_scrollview_title.setmSyncView(horizontal_scrollview_data)
        horizontal_scrollview_data.setmSyncView(horizontal_scrollview_title)
        getShiftInfoViewModel = ViewModelProviders.of(this).get(GetShiftInfoViewModel::class.java)
        getShiftMoneyTypeViewModel = ViewModelProviders.of(this).get(GetShiftMoneyTypeViewModel::class.java)
        uploadShiftInfoViewModel = ViewModelProviders.of(this).get(UploadShiftInfoViewModel::class.java)
        // Registering ties each ViewModel to this activity's lifecycle events.
        lifecycle.addObserver(getShiftInfoViewModel)
        lifecycle.addObserver(getShiftMoneyTypeViewModel)
        lifecycle.addObserver(uploadShiftInfoViewModel)
        getShiftInfoViewModel.baseResultLiveData.observe(this, object :Observer<ShiftInfoBean> {
            override fun onChanged(shiftInfo: ShiftInfoBean) {
                // A null or empty Data shows the placeholder but leaves shiftCodes, shiftDatas and
                // selectShiftInfoBean as they were.
                if (shiftInfo.Data == null || shiftInfo.Data.size == 0) {
                    showMoneyInfoEmptyViewVisibility(true)
                } else {
                    showMoneyInfoEmptyViewVisibility(false)
                    shiftCodes.clear()
                    shiftDatas.clear()
                    for (i in shiftInfo.Data.indices) {
                        shiftCodes.add(shiftInfo.Data[i].ShiftNo)
                        shiftDatas.add(shiftInfo.Data[i])
                    }
                    // The selected shift is taken again from the new list, so an upload check sees
                    // its status as reloaded.
                    selectShiftInfoBean = shiftInfo.Data.firstOrNull { it.ShiftNo == selectShiftInfoBean?.ShiftNo }
                    // The adapters are built from the first filled result only; from then on the
                    // same list objects are refilled, so notifyDataSetChanged is enough.
                    if (rvShiftCodesAdapter == null || rvShiftDataAdapter == null) {
                        rvShiftCodesAdapter = RvShiftCodesAdapter(shiftCodes)
                        rv_shift_code.adapter = rvShiftCodesAdapter
                        rvShiftDataAdapter = RvShiftDataAdapter(shiftDatas)
                        rv_shift_data.adapter = rvShiftDataAdapter
                    } else {
                        rvShiftCodesAdapter?.notifyDataSetChanged()
                        rvShiftDataAdapter?.notifyDataSetChanged()
                    }
                    // a click on one list marks the row in the other list
                    rvShiftCodesAdapter?.onRvItemClickListener = object : OnRvItemClickListener {
                        override fun OnItemClick(position: Int) {
                            rvShiftDataAdapter?.selectposition = position
                            rvShiftDataAdapter?.notifyDataSetChanged()
                            // Besides the highlight, a click makes this the selected shift and
                            // loads its payment types.
                            getSelectPositionShiftMoneyTypes(shiftInfo.Data[position])
                        }
                    }
                    rvShiftDataAdapter?.onRvItemClickListener = object : OnRvItemClickListener {
                        override fun OnItemClick(position: Int) {
                            rvShiftCodesAdapter?.selectposition = position
                            rvShiftCodesAdapter?.notifyDataSetChanged()
                            getSelectPositionShiftMoneyTypes(shiftInfo.Data[position])
                        }
                    }
                }
            }
        })
        // All three ViewModels share one query-status observer and one error observer.
        getShiftInfoViewModel.queryStatusLiveData.observe(this, queryStatusObserver)
        getShiftInfoViewModel.errorMsgLiveData.observe(this, errorMsgObserver)
        getShiftMoneyTypeViewModel.baseResultLiveData.observe(this, object : Observer<ShiftMoneyTypeBean>{
            override fun onChanged(bean: ShiftMoneyTypeBean) {
                // On empty Data the list is hidden rather than cleared;
                // getSelectPositionShiftMoneyTypes has already emptied it if an adapter existed.
                if (bean.Data != null && bean.Data.size != 0) {
                    showMoneyTypeEmptyViewVisibility(false)
                    shiftMoneyTypes.clear()
                    shiftMoneyTypes.addAll(bean.Data)
                    // The adapter is created once around shiftMoneyTypes and reused for every
                    // later shift.
                    if (rvPayTypeMoneyAdapter == null) {
                        rvPayTypeMoneyAdapter = RvPayTypeMoneyAdapter(shiftMoneyTypes)
                        rv_pay_type_money.adapter = rvPayTypeMoneyAdapter
                    } else {
                        rvPayTypeMoneyAdapter?.notifyDataSetChanged()
                    }
                } else {
                    showMoneyTypeEmptyViewVisibility(true)
                }
            }
        })
        getShiftMoneyTypeViewModel.queryStatusLiveData.observe(this, queryStatusObserver)
        getShiftMoneyTypeViewModel.errorMsgLiveData.observe(this, errorMsgObserver)
        uploadShiftInfoViewModel.baseResultLiveData.observe(this, object : Observer<UploadShiftResultBean>{
            override fun onChanged(uploadResult: UploadShiftResultBean) {
                // After the success message the shift list is reloaded; the result reaches the
                // shift observer above, which takes the selected shift again, so a later upload
                // click checks the reloaded status.
                showNormalMessage(uploadResult.Data.ShiftNo + StringUtils.getString(R.string.string_upload_shift_success), false)
                // If getLoginBean() returns null, each safe call gives null and toString() turns
                // it into the text "null", which is then passed on.
                getShiftInfoViewModel.getShiftInfo(SaveUtils.getLoginBean()?.UserID.toString(), SaveUtils.getLoginBean()?.UserName.toString())
            }
        })
        uploadShiftInfoViewModel.queryStatusLiveData.observe(this, queryStatusObserver)
        uploadShiftInfoViewModel.errorMsgLiveData.observe(this, errorMsgObserver)
        // The first shift-list request is made only after every observer is attached.
        getShiftInfoViewModel.getShiftInfo(SaveUtils.getLoginBean()?.UserID.toString(), SaveUtils.getLoginBean()?.UserName.toString())
        tv_upload.setOnClickListener(this)
    }
    /**
     * 根据班次获取班次付款情况
     */
    fun getSelectPositionShiftMoneyTypes(shifInfoItemBean: ShiftInfoBeanItem) {
        // Old rows are cleared at once, so the previous shift's payments are not shown while the
        // new query runs; before any adapter exists there is nothing on screen to clear.
        if (rvPayTypeMoneyAdapter != null) {
            shiftMoneyTypes.clear()
            rvPayTypeMoneyAdapter?.notifyDataSetChanged()
        }
        // Remembered for the upload check in onClick.
        selectShiftInfoBean = shifInfoItemBean
        // A shift whose status upper-cased equals string_y is queried with an empty user name. Any
        // other shift is queried with the logged-in user's name.
        getShiftMoneyTypeViewModel.getShiftMoneyTypes(if (shifInfoItemBean.ShiftStatus?.toUpperCase()
                        .equals(StringUtils.getString(R.string.string_y))) "" else SaveUtils.getLoginBean()?.UserName.toString(), shifInfoItemBean.ShiftNo)
    }

    /**
     * 是否显示付款类别的空布局
     */
    fun showMoneyTypeEmptyViewVisibility(isEmpty: Boolean) {
        // The list and its placeholder always get opposite visibility.
        if (isEmpty) {
            ll_shift_money_type_empty.visibility = View.VISIBLE
            rv_pay_type_money.visibility = View.GONE
        } else {
            ll_shift_money_type_empty.visibility = View.GONE
            rv_pay_type_money.visibility = View.VISIBLE
        }
    }

    /**
     * 是否显示班次数据的空布局
     */
    fun showMoneyInfoEmptyViewVisibility(isEmpty: Boolean) {
        if (isEmpty) {
            ll_shift_info_empty.visibility = View.VISIBLE
            // This toggles the whole ll_shift_info block, not the single lists inside it.
            ll_shift_info.visibility = View.GONE
        } else {
            ll_shift_info_empty.visibility = View.GONE
            ll_shift_info.visibility = View.VISIBLE
        }
    }

    override fun onClick(view: View) {
        when (view) {
            tv_upload -> {
                // There are three outcomes: no selection gives a toast, a status matching string_y
                // gives an info message, and anything else opens a confirmation.
                if (selectShiftInfoBean != null) {
                    // A null status compares as unequal here, so it takes the confirmation path.
                    if (selectShiftInfoBean?.ShiftStatus?.toUpperCase()
                            == StringUtils.getString(R.string.string_y)) {
                        showNormalMessage("${selectShiftInfoBean?.ShiftNo}${StringUtils.getString(R.string.string_already_upload_shift)}", false)
                    } else {
                        showNormalMessage("${StringUtils.getString(R.string.string_sure_to)}${selectShiftInfoBean?.ShiftNo}${StringUtils.getString(R.string.string_upload_shift)}", true)
                        // This is set after showNormalMessage, so it goes on the dialog that
                        // normalMsgDialog holds at that point. The upload runs only on the
                        // sure click.
                        normalMsgDialog?.onClickNormalMsgListener = object : NormalMsgDialog.OnClickNormalMsgListener {
                            override fun clickSure() {
                                // The arguments are read when sure is clicked, from
                                // selectShiftInfoBean as it is at that moment; the reload after a
                                // successful upload comes from the result observer in onCreate.
                                uploadShiftInfoViewModel.uploadShiftInfo(selectShiftInfoBean?.ShiftNo.toString(),SaveUtils.getLoginBean()?.UserID.toString(), SaveUtils.getLoginBean()?.UserName.toString(),selectShiftInfoBean?.ShiftStartTime.toString())
                            }
                        }
                    }
                } else {
                    T.showShort(this,StringUtils.getString(R.string.string_please_select_shift_info))
                }
            }
        }
    }
}
