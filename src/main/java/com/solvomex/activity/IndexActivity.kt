/*
 * Runs the main table screen: it shows each floor's tables in a four-column grid, lets staff pick
 * a table to open, order or settle, and offers a slide-out menu of other operations. onCreate
 * wires every view model's LiveData to observers, and onResume then sends the requests whose
 * results come back through those observers. A download-data result starts a full dish fetch, and
 * that result triggers another table refresh. tablesInfoBeans holds every floor and tableBeans
 * holds the visible tables; both are refilled in place because adapters hold them. selectTableBean
 * and customerNum carry the chosen table and party size from the people-count dialog to the
 * open-table result.
 */
package com.solvomex.activity

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.solvomex.R
import com.solvomex.StartOrderDishActivity
import com.solvomex.activity.adapter.RvDrawerlayoutAdapter
import com.solvomex.activity.adapter.RvFloorAdapter
import com.solvomex.activity.adapter.RvTableAdapter
import com.solvomex.activity.bean.DataInfoBean
import com.solvomex.activity.bean.FoodSmallClassBean
import com.solvomex.activity.bean.LoginBean
import com.solvomex.activity.bean.ResultBean
import com.solvomex.activity.bean.TableBean
import com.solvomex.activity.bean.TablesInfoBean
import com.solvomex.activity.oprate.AlreadyClickActivity
import com.solvomex.activity.oprate.BackDishActivity
import com.solvomex.activity.oprate.BillActivity
import com.solvomex.activity.oprate.ChangeTableActivity
import com.solvomex.activity.oprate.FastBackDishActivityNew
import com.solvomex.activity.oprate.FastReminderDishActivity
import com.solvomex.activity.oprate.HangUpActivity
import com.solvomex.activity.oprate.InventoryActivity
import com.solvomex.activity.oprate.PredetermineActivity
import com.solvomex.activity.oprate.PrintInventory
import com.solvomex.activity.oprate.ReminderDishActivity
import com.solvomex.activity.oprate.SettingActivity
import com.solvomex.activity.oprate.WithdrawTableActivity
import com.solvomex.activity.pushfood.PushFoodActivity
import com.solvomex.dao.AppDataBase
import com.solvomex.dao.FoodBeanDao
import com.solvomex.dao.HangUpOrderDao
import com.solvomex.popupwindow.SearchTablePopupWindow
import com.solvomex.sys.utils.AppConstants
import com.solvomex.sys.utils.DensityUtils
import com.solvomex.sys.utils.LogUtils
import com.solvomex.sys.utils.OnRvItemClickListener
import com.solvomex.sys.utils.OnRvItemLongClickListener
import com.solvomex.sys.utils.SaveUtils
import com.solvomex.sys.utils.StringUtils
import com.solvomex.sys.utils.T
import com.solvomex.sys.utils.ToastUtils
import com.solvomex.sys.utils.Utils
import com.solvomex.view.TableSpaceItemDecoration
import com.solvomex.viewmodel.GetAllDishInfoViewModel
import com.solvomex.viewmodel.GetDownloadDataInfoViewModel
import com.solvomex.viewmodel.GetTableStatusInfoViewModel
import com.solvomex.viewmodel.LoginOutViewModel
import com.solvomex.viewmodel.OpenATableViewModel
import com.solvomex.viewmodel.PrintOrderViewModel
import com.google.gson.Gson
import com.nineoldandroids.view.ViewHelper
import com.weldalia.tualisongcan.dialog.FastOperateDialog
import com.weldalia.tualisongcan.dialog.InputPeopleNumberDialog
import com.weldalia.tualisongcan.dialog.QueryOrderSaleOutPreorderDialog
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.ImmerBarUtils
import kotlinx.android.synthetic.main.activity_index.*

class IndexActivity : KotlinBaseActivity(), View.OnClickListener {

    // Each view model is created in onCreate, added as a lifecycle observer there, and has its
    // result, error and status LiveData observed by this activity.
    lateinit var loginOutViewModel: LoginOutViewModel
    lateinit var getTableStatusInfoViewModel: GetTableStatusInfoViewModel
    lateinit var getDownloadDataInfoViewModel: GetDownloadDataInfoViewModel
    lateinit var getAllDishInfoViewModel: GetAllDishInfoViewModel
    lateinit var openATableViewModel: OpenATableViewModel
    lateinit var printOrderViewModel: PrintOrderViewModel

    // Builds the explicit intent for StartOrderDishActivity with three extras. isPushFood is true
    // only when called from startGiftDish; table opening, search and the start-order button pass
    // false.
    fun skipStartOrder(tableBean: TableBean, customNumber: String, isPushFood: Boolean) {
        val intent = Intent(this, StartOrderDishActivity::class.java)
        intent.putExtra("TableBean", tableBean)
        intent.putExtra("ConsumerNum", customNumber)
        intent.putExtra("TRANS_IS_PUSH_FOOD", isPushFood)
        startActivity(intent)
        LogUtils.d("skipstartorder", "customer--:" + customNumber)
    }

    // Assigned only by the checkout branch of onClick, so it holds the most recent checkout
    // intent.
    internal var intent: Intent? = null
    var rvTableAdapter: RvTableAdapter? = null
    var rvFloorAdapter: RvFloorAdapter? = null
    var queryOrderSaleOutPreorderDialog: QueryOrderSaleOutPreorderDialog? = null
    var inputPeopleNumberDialog: InputPeopleNumberDialog? = null
    var fastOperateDialog: FastOperateDialog? = null
    // Every floor with its tables from the last status result. It is cleared and refilled rather
    // than replaced because the floor adapter and the search popup are given this same list
    // object.
    private var tablesInfoBeans = ArrayList<TablesInfoBean>()
    // Flattened tables of the chosen floor, or of all floors. RvTableAdapter holds this exact
    // list, so it must be mutated in place and followed by a notify.
    var tableBeans = ArrayList<TableBean>()
    // Cleared of all hang-up food entries when a logout result arrives.
    lateinit var hangUpOrderDao:HangUpOrderDao
    // Cleared before moving to the order screen from the start-order button or the search popup.
    lateinit var foodBeanDao:FoodBeanDao
    // Table picked by the start-order button or the search popup. The open-table result observer
    // reads it to know which table to open the order screen for.
    private var selectTableBean:TableBean?=null
    // Party size typed into the people-count dialog and sent as the ConsumerNum extra. Any tap on
    // a table resets it to an empty string.
    private var customerNum=""



    // Steps run in this order: views, DAOs, drawer animation, close receiver, view models and
    // observers, then menu handlers. Observers must be attached here, before onResume fires the
    // first requests, so that results are delivered.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_index)
        rv_drawerlayout.layoutManager = LinearLayoutManager(this)
        // 初始化 侧滑栏数据
        val drawerLayoutTitles =
            resources.getStringArray(R.array.strings_home_drawer)
        // Clicks are later matched by title text, not position. Each entry in the string array
        // must therefore equal one of the resource strings compared in the click handler.
        val rvDrawerlayoutAdapter = RvDrawerlayoutAdapter(drawerLayoutTitles)
        rv_drawerlayout.adapter = rvDrawerlayoutAdapter
        foodBeanDao = AppDataBase.getDatabase(this).foodBeanDao()
        hangUpOrderDao=AppDataBase.getDatabase(this).hangupOrderDao()
        ImmerBarUtils.initImmerBar(this, R.color.orange_dark)

        imageView_back.visibility = View.GONE
        textView_name?.visibility = View.VISIBLE
        imageView_more?.visibility = View.VISIBLE
        // 初始化 tableRecyclerview的divider
        rv_table.layoutManager = GridLayoutManager(this, 4, LinearLayoutManager.VERTICAL, false)
        rv_table.addItemDecoration(
            TableSpaceItemDecoration(
                DensityUtils.dp2px(this, 10F).toInt()
            )
        )
        tv_checkout.setOnClickListener(this)
        tv_refresh.setOnClickListener(this)
        tv_startorder.setOnClickListener(this)
        imageView_more.setOnClickListener(this)
        // 初始化 侧滑菜单 控制侧滑菜单的显示与隐藏
        drawerLayout.setDrawerListener(object : DrawerLayout.DrawerListener {

            @SuppressLint("NewApi")
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {

                val contentView = drawerLayout.getChildAt(0)
                // offset runs from 1 when the drawer is closed to 0 when it is fully open, the
                // reverse of slideOffset.
                val offset =
                    1 - slideOffset
                // Worked values at closed, half and open (slideOffset 0, 0.5, 1): leftScale is
                // 0.7, 0.85, 1.0; rightScale is 1.0, 0.9, 0.8; leftAlpha is 0.6, 0.8, 1.0.
                val leftScale = 1 - 0.3F * offset
                val rightScale = 0.8F + 0.2F * offset
                val leftAlpha = 0.6F + 0.4F * (1 - offset)
                // A drawer tagged LEFT grows and fades in itself. The content slides right by
                // drawer width times slideOffset and shrinks about its left-middle point. For
                // example, a 300 px drawer at slideOffset 0.5 shifts the content 150 px and scales
                // it to 0.9.
                if (drawerView.tag == "LEFT") {
                    ViewHelper.setScaleX(drawerView, leftScale)
                    ViewHelper.setScaleY(drawerView, leftScale)
                    ViewHelper.setAlpha(drawerView, leftAlpha)
                    ViewHelper.setTranslationX(
                        contentView,
                        drawerView.measuredWidth * (1 - offset)
                    )
                    ViewHelper.setPivotX(contentView, 0F)
                    ViewHelper.setPivotY(
                        contentView,
                        ((contentView?.measuredHeight ?: 0) / 2).toFloat()
                    )
                    contentView?.invalidate()
                    ViewHelper.setScaleX(contentView, rightScale)
                    ViewHelper.setScaleY(contentView, rightScale)
                }

                else {
                    // Any other drawer is left unscaled. Only the content moves left by the drawer
                    // width times slideOffset and shrinks about its right-middle point, so it
                    // stays next to the drawer opening from the right.
                    ViewHelper.setTranslationX(
                        contentView,
                        -drawerView.measuredWidth * slideOffset
                    )
                    ViewHelper.setPivotX(contentView, contentView?.measuredWidth?.toFloat() ?: 0F)
                    ViewHelper.setPivotY(
                        contentView,
                        ((contentView?.measuredHeight ?: 0) / 2).toFloat()
                    )
                    contentView?.invalidate()
                    ViewHelper.setScaleX(contentView, rightScale)
                    ViewHelper.setScaleY(contentView, rightScale)
                }
            }

            // DrawerListener is an interface, so these three callbacks must exist even though they
            // do nothing.
            override fun onDrawerOpened(drawerView: View) {

            }

            override fun onDrawerClosed(drawerView: View) {

            }

            override fun onDrawerStateChanged(newState: Int) {

            }
        })
        // 收到关闭广播后关闭本页面
        val intentFilter = IntentFilter("BROADCAST_ACTION_CLOSE_INDEX_ACTIVITY")
        // Paired with unregisterReceiver in onDestroy. Any broadcast with this action finishes the
        // screen through the broadcast field.
        registerReceiverNotExported(broadcast, intentFilter)

        // 更新显示酒店名字
        textView_title.text = SaveUtils.getLoginBean()?.OrganizationName
        textView_name.text = SaveUtils.getLoginBean()?.UserName
        loginOutViewModel = ViewModelProviders.of(this).get(LoginOutViewModel::class.java)
        getTableStatusInfoViewModel =
            ViewModelProviders.of(this).get(GetTableStatusInfoViewModel::class.java)
        getDownloadDataInfoViewModel =
            ViewModelProviders.of(this).get(GetDownloadDataInfoViewModel::class.java)
        getAllDishInfoViewModel =
            ViewModelProviders.of(this).get(GetAllDishInfoViewModel::class.java)
        openATableViewModel=ViewModelProviders.of(this).get(OpenATableViewModel::class.java)
        printOrderViewModel=ViewModelProviders.of(this).get(PrintOrderViewModel::class.java)
        // Registering the view models as lifecycle observers passes this activity's lifecycle
        // events to them.
        lifecycle.addObserver(loginOutViewModel)
        lifecycle.addObserver(getTableStatusInfoViewModel)
        lifecycle.addObserver(getDownloadDataInfoViewModel)
        lifecycle.addObserver(getAllDishInfoViewModel)
        lifecycle.addObserver(openATableViewModel)
        lifecycle.addObserver(printOrderViewModel)

        // 监听退出登录结果
        val loginBeanObserve = object : Observer<LoginBean> {
            // Runs on any posted value, null included. It wipes the saved login, hang-up orders
            // and hang-up party sizes, turns off auto login, blanks the password and closes the
            // screen.
            override fun onChanged(resultBean: LoginBean?) {
                SaveUtils.clearLoginStatus()
                hangUpOrderDao.deleteAllHangUpFoodBean()
                SaveUtils.clearHangUpCustomnums()
                SaveUtils.isAutoLogin = false
                SaveUtils.password = ""
                finish()
            }
        }
        // 监听桌台状态变化 以及选定楼层
        val tableStatusBeanObserve = object : Observer<List<TablesInfoBean>> {
            // A null result is ignored. An empty list only hides the floor bar and leaves the
            // table grid showing the old tables, because setTableInfo is not called on that path.
            override fun onChanged(tableStatusBeans: List<TablesInfoBean>?) {
                if (tableStatusBeans != null) {
                    tablesInfoBeans.clear()
                    tablesInfoBeans.addAll(tableStatusBeans)
                    if (tablesInfoBeans.size < 1) {
                        rv_floor.visibility = View.GONE
                    } else {
                        rv_floor.visibility = View.VISIBLE
                        // A fresh horizontal layout manager is set on every non-empty result.
                        rv_floor.layoutManager =
                            LinearLayoutManager(
                                this@IndexActivity,
                                LinearLayoutManager.HORIZONTAL,
                                false
                            )
                        // The floor adapter is built once over tablesInfoBeans. Later results only
                        // need a notify because that list was refilled in place.
                        if (rvFloorAdapter == null) {
                            rvFloorAdapter = RvFloorAdapter(tablesInfoBeans)
                            rv_floor.adapter = rvFloorAdapter
                        } else {
                            rvFloorAdapter?.notifyDataSetChanged()
                        }

                        // Every refresh resets the floor selection to position 0 and shows the
                        // tables of all floors, so a floor chosen before the refresh is not kept.
                        rvFloorAdapter?.selectPosition = 0
                        rvFloorAdapter?.notifyDataSetChanged()
                        // 传进去一个空值，为了动态刷新table状态
                        setTableInfo("")
                        // The listener is reassigned on each result. A single floor filters by its
                        // name, and the all-floors choice passes an empty string, which
                        // setTableInfo treats as no filter.
                        rvFloorAdapter?.onSelectFloorListener = object :
                            RvFloorAdapter.OnSelectFloorListener {
                            override fun selectSingleFloor(floorName: String) {
                                setTableInfo(floorName)
                            }

                            override fun selectAllFloor() {
                                setTableInfo("")
                            }
                        }
                    }
                }
            }
        }
        // 监听更新状态情况
        val dataInfoObserver = object : Observer<DataInfoBean> {
            // Stores the login bean's menu version as text (a null version becomes "null") and
            // saves the download result as JSON. It then starts the full dish fetch, which in turn
            // refreshes tables.
            override fun onChanged(dataInfoBean: DataInfoBean?) {
                SaveUtils.menuVersion = SaveUtils.getLoginBean()?.MenuVersion.toString()
                val json = Gson().toJson(dataInfoBean)
                SaveUtils.dataInfo = json

                getDishData()
            }
        }
        // 监听获取全量商品数据完成
        val dishDatabaseObserve = object : Observer<List<FoodSmallClassBean>?> {
            // The dish list itself is not used here. Its arrival only triggers another table
            // refresh, so a single onResume can request table status twice.
            override fun onChanged(allDishInfo: List<FoodSmallClassBean>?) {
                getTableStatus() // 获取成功后再次刷新桌台
            }
        }
        // 开台成功后跳入菜单页面
        val baseOpenOrderBeanObservers = object : Observer<ResultBean> {

            // Navigates whenever a result is posted, using the stored table and party size, and
            // then shows the result's ErrorInfo as a toast. The result's content does not gate the
            // navigation.
            override fun onChanged(resultBean: ResultBean?) {
                selectTableBean?.apply {
                    skipStartOrder(this,customerNum,false)
                }
                ToastUtils.showToast(this@IndexActivity,resultBean?.ErrorInfo)
            }
        }
        // 提示打印结果
        val printResultObserver = object : Observer<ResultBean> {
            // Print results are shown in a dialog, not a toast, so the user must dismiss them.
            override fun onChanged(resultBean: ResultBean?) {
                Utils.showUserDefinedDialog(this@IndexActivity,resultBean?.ErrorInfo)
            }
        }


        // With this activity as owner, LiveData delivers values only while the screen is started
        // and drops the observers when it is destroyed.
        loginOutViewModel.baseResultLiveData.observe(this,loginBeanObserve)
        getTableStatusInfoViewModel.baseResultLiveData.observe(this,tableStatusBeanObserve)
        getDownloadDataInfoViewModel.baseResultLiveData.observe(this,dataInfoObserver)
        getAllDishInfoViewModel.baseResultLiveData.observe(this,dishDatabaseObserve)
        openATableViewModel.baseResultLiveData.observe(this,baseOpenOrderBeanObservers)
        printOrderViewModel.baseResultLiveData.observe(this,printResultObserver)

        // Every view model reports errors and loading status to the same two shared observers,
        // errorMsgObserver and queryStatusObserver.
        loginOutViewModel.apply {
            errorMsgLiveData.observe(this@IndexActivity, errorMsgObserver)
            queryStatusLiveData.observe(this@IndexActivity, queryStatusObserver)
        }
        getTableStatusInfoViewModel.apply {
            errorMsgLiveData.observe(this@IndexActivity, errorMsgObserver)
            queryStatusLiveData.observe(this@IndexActivity, queryStatusObserver)
        }
        getDownloadDataInfoViewModel.apply {
            errorMsgLiveData.observe(this@IndexActivity, errorMsgObserver)
            queryStatusLiveData.observe(this@IndexActivity, queryStatusObserver)
        }

        getAllDishInfoViewModel.apply {
            errorMsgLiveData.observe(this@IndexActivity, errorMsgObserver)
            queryStatusLiveData.observe(this@IndexActivity, queryStatusObserver)
        }
        openATableViewModel.apply {
            errorMsgLiveData.observe(this@IndexActivity, errorMsgObserver)
            queryStatusLiveData.observe(this@IndexActivity, queryStatusObserver)
        }
        printOrderViewModel.apply {
            errorMsgLiveData.observe(this@IndexActivity, errorMsgObserver)
            queryStatusLiveData.observe(this@IndexActivity, queryStatusObserver)
        }


        // 侧滑菜单的点击
        rvDrawerlayoutAdapter.onRvItemClickListener = object : OnRvItemClickListener {
            // The clicked title is compared with each menu resource string. A title that matches
            // none of them does nothing.
            override fun OnItemClick(position: Int) {
                when (drawerLayoutTitles[position]) {
                    // 搜索餐桌
                    StringUtils.getString(R.string.string_search_table) -> {
                        // The popup receives the live floor list and is shown as a drop-down under
                        // the user head image. It needs the input method so a search can be typed,
                        // and the window pans to keep the field visible.
                        val searchTablePopupWindow =
                            SearchTablePopupWindow(
                                this@IndexActivity,
                                tablesInfoBeans
                            )
                        searchTablePopupWindow.inputMethodMode =
                            PopupWindow.INPUT_METHOD_NEEDED
                        searchTablePopupWindow.softInputMode =
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                        searchTablePopupWindow.showAsDropDown(
                            findViewById<View>(R.id.circleImageView_userHead),
                            0,
                            0,
                            Gravity.CENTER
                        )
                        searchTablePopupWindow.onSelectTableBeanListener = object :
                            SearchTablePopupWindow.OnSelectTableBeanListener {
                            // The picked bean is asserted non-null. An empty table is remembered
                            // and goes through the people-count dialog to be opened. A not-ordered
                            // or already-ordered table goes straight to ordering. Any other status
                            // does nothing.
                            override fun onSelectTableBean(tableBean: TableBean?) {
                                // 空台弹出选择人数进行开台
                                if (StringUtils.getString(R.string.string_status_empty) == tableBean!!.TableStatus) {
                                    selectTableBean = tableBean
                                    inputCustomerNums(tableBean)
                                }
                                // 跳转开单界面
                                if (StringUtils.getString(R.string.string_status_not_ordered) == tableBean.TableStatus
                                    ||
                                    StringUtils.getString(R.string.string_status_already_ordered) == tableBean.TableStatus
                                ) {
                                    foodBeanDao.deleteAllFoodBean()
                                    skipStartOrder(tableBean,customerNum,false)
                                }
                            }
                        }
                        // The drawer is closed right after the popup appears, whatever is picked
                        // later.
                        drawerLayout?.closeDrawers()
                    }
                    // 换台
                    StringUtils.getString(R.string.string_change_table) -> {
                        skipToActivityAndCloseDrawer(ChangeTableActivity::class.java)
                    }
                    // 撤台
                    StringUtils.getString(R.string.string_withdraw_table) -> {
                        skipToActivityAndCloseDrawer(WithdrawTableActivity::class.java)
                    }
                    // 催菜
                    StringUtils.getString(R.string.string_urge_food) -> {
                        skipToActivityAndCloseDrawer(ReminderDishActivity::class.java)
                    }
                    // 退菜
                    StringUtils.getString(R.string.string_return_dishes) -> {
                        // Returning dishes needs ReturnDishAuthority equal to the shared constant.
                        // Otherwise a message is shown and the drawer still closes.
                        if (AppConstants.RETURN_BACK_GIFT_DISH_AUTHORITY_TRUE == SaveUtils?.getLoginBean()?.ReturnDishAuthority) {
                            skipToActivityAndCloseDrawer(BackDishActivity::class.java)
                        } else {
                            showNormalMessage(
                                StringUtils.getString(R.string.string_no_return_dish_authority),
                                false
                            )
                            drawerLayout?.closeDrawers()
                        }
                    }
                    // 赠菜
                    StringUtils.getString(R.string.string_give_food) -> {
                        // Same check as returning dishes, but against GiftDishAuthority, before
                        // opening PushFoodActivity.
                        if (AppConstants.RETURN_BACK_GIFT_DISH_AUTHORITY_TRUE == SaveUtils?.getLoginBean()?.GiftDishAuthority) {
                            skipToActivityAndCloseDrawer(PushFoodActivity::class.java)
                        } else {
                            showNormalMessage(
                                StringUtils.getString(R.string.string_no_gift_dish_authority),
                                false
                            )
                            drawerLayout?.closeDrawers()
                        }
                    }
                    // 消耗
                    StringUtils.getString(R.string.string_consumption_list) -> {
                        skipToActivityAndCloseDrawer(PrintInventory::class.java)
                    }
                    // 查询单据
                    StringUtils.getString(R.string.string_query_order) -> {
                        // A new dialog is made on every click. The field keeps only the latest one
                        // so onDestroy can cancel it. Each of its three choices opens a different
                        // list screen.
                        queryOrderSaleOutPreorderDialog = QueryOrderSaleOutPreorderDialog(this@IndexActivity)
                        queryOrderSaleOutPreorderDialog?.show()
                        queryOrderSaleOutPreorderDialog?.onSelectQueryOrderItemListener = object :
                            QueryOrderSaleOutPreorderDialog.OnSelectQueryOrderItemListener {
                            override fun preOrder() {
                                skipToActivityAndCloseDrawer(PredetermineActivity::class.java)
                            }

                            override fun saleOut() {
                                skipToActivityAndCloseDrawer(InventoryActivity::class.java)
                            }

                            override fun order() {
                                skipToActivityAndCloseDrawer(AlreadyClickActivity::class.java)
                            }
                        }
                    }
                    // 挂单
                    StringUtils.getString(R.string.string_hangup) -> {
                        skipToActivityAndCloseDrawer(HangUpActivity::class.java)
                    }
                    // 预点餐下单
                    StringUtils.getString(R.string.string_preorder) -> {

                        skipToActivityAndCloseDrawer(SelectTableActivity::class.java)
                        LogUtils.d("preorder1","预点餐下单")
                    }
                    // 交接班
                    StringUtils.getString(R.string.string_tv_relief_shift) -> {
                        // Shift handover needs DoShiftAuthority equal to "1". On denial the drawer
                        // stays open, unlike the return and gift branches.
                        if ("1" == SaveUtils.getLoginBean()?.DoShiftAuthority) {
                            skipToActivityAndCloseDrawer(ReliefShiftActivity::class.java)
                        } else {
                            showNormalMessage(
                                StringUtils.getString(R.string.string_authority_normal_warning),
                                false
                            )
                        }
                    }
                    // 财务事物
                    StringUtils.getString(R.string.string_financial_thing) -> {
                        skipToActivityAndCloseDrawer(FinancialThingActivity::class.java)
                    }
                    // 设置
                    StringUtils.getString(R.string.string_setting) -> {
                        skipToActivityAndCloseDrawer(SettingActivity::class.java)
                    }
                    // 退出系统
                    StringUtils.getString(R.string.string_exit) -> {
                        // toString() on the optional ID never yields null, so the apply block
                        // always runs and logout is always requested. Its result is handled by
                        // loginBeanObserve.
                        SaveUtils?.getLoginBean()?.UserID.toString()?.apply {
                            loginOutViewModel.loginOut(this)
                        }
                        drawerLayout?.closeDrawers()
                    }
                }
            }

        }


    }

    // Starts the target through the base class's skipActivity, then closes the drawer. A Class of
    // any type is accepted.
    fun skipToActivityAndCloseDrawer(targetActivity: Class<out Any>) {
        skipActivity(targetActivity)
        drawerLayout?.closeDrawers()
    }

    // Every return to this screen refreshes table status and re-checks download data. This also
    // starts the dish-fetch chain described in onCreate.
    override fun onResume() {
        super.onResume()
        getTableStatus()
        getDownloadDataInfoViewModel.getDownLoadDataInfo()
    }

    /**
     * 获取或者刷新餐桌状态
     */
    private fun getTableStatus() {
        // The result arrives in tableStatusBeanObserve, not as a return value.
        getTableStatusInfoViewModel?.apply {
            getTableStatusInfo()
        }

    }


    /**
     * 设置显示哪个楼层的餐桌
     */
    private fun setTableInfo(floor: String) {
         // Rebuilds the visible list from tablesInfoBeans. For example, with floor A holding 3
         // tables and floor B holding 2, an empty floor gives 5 tables and "B" gives 2.
         tableBeans.clear()
        // 如果点兰中是全部直接全部添加,否则过滤后再添加
        if (TextUtils.isEmpty(floor)) {
            tablesInfoBeans.forEach {
                tableBeans.addAll(it.Table)
            }
        } else {
            // Floors are matched by exact name equality. A name that matches nothing leaves the
            // grid empty.
            val filter = tablesInfoBeans.filter {
                it.Floor == floor
            } as ArrayList<TablesInfoBean>
            filter.forEach {
                tableBeans.addAll(it.Table)
            }
        }

        // The adapter is created once around tableBeans. Later calls only notify, since that same
        // list was just refilled.
        if (rvTableAdapter == null) {
            rvTableAdapter = RvTableAdapter(tableBeans)
            rv_table.adapter = rvTableAdapter
        } else {
            rvTableAdapter?.notifyDataSetChanged()
        }
        // -1 is the position that the start-order and checkout buttons treat as no table chosen,
        // so every floor change or refresh clears the selection.
        rvTableAdapter?.initSelectPosition(-1)
        // Tapping a table clears the party size, so a size typed for an earlier table is not sent
        // with the next one.
        rvTableAdapter?.onRvItemClickListener = object : OnRvItemClickListener {
            override fun OnItemClick(position: Int) {
                customerNum=""
            }
        }
        // Positions index into the flattened tableBeans, not into a single floor's own table list.
        rvTableAdapter?.onLongRvItemClickListener = object : OnRvItemLongClickListener {
            override fun OnLongItemClick(position: Int) {
                showFastOperatePopupWindow(tableBeans[position])
            }
        }
    }

    /**
     * 获取菜品数据
     */
    private fun getDishData() {
        // 手动全量刷新菜品数据
        getAllDishInfoViewModel?.apply {
            // The result arrives in dishDatabaseObserve, which then refreshes tables.
            getAllDishInfo()
        }
    }

    /**
     * 输入开台人数进行开台
     */
    private fun inputCustomerNums(tableBean: TableBean?) {
        // Nothing is sent until the dialog reports a number. Then the party size is kept for the
        // open-table result, and the request goes out with table number, table name, user
        // credentials, party size and the flag "N". Missing values are sent as the text "null".
        inputPeopleNumberDialog =
            InputPeopleNumberDialog(
                this@IndexActivity
            )
        inputPeopleNumberDialog?.show()
        inputPeopleNumberDialog?.onChangePeopleNumListener = object :
            InputPeopleNumberDialog.OnChangePeopleNumListener {
            override fun changePoepleNum(peopleNum: String) {
                customerNum = peopleNum
                val tableNo=tableBean?.TableNo.toString()
                val tableName=tableBean?.TableName.toString()
                val userId=SaveUtils?.getLoginBean()?.UserID.toString()
                val userPass=SaveUtils?.getLoginBean()?.UserPass.toString()
                openATableViewModel.openATable(tableNo,tableName,userId,userPass,customerNum,"N")
            }
        }
    }
    /**
     * 长按桌台显示快速操作对话框
     */
    private fun showFastOperatePopupWindow(tableBean: TableBean) {
        // A new dialog is made for each long press. The field keeps it so onDestroy can cancel it.
        fastOperateDialog =  FastOperateDialog(this, tableBean)
        // One intent carrying the table is shared by the urge, return and bill buttons. Each
        // button sets its own target class before starting it.
        val intent = Intent()
        intent.putExtra("TableBean", tableBean)
        fastOperateDialog?.onClickFastOperateDialogListener = object : FastOperateDialog.OnClickFastOperateDialogListener {
                override fun clickGiveFood() {
                    startGiftDish(tableBean)
                }
                override fun clickUrgeFood() {
                    intent.setClass(this@IndexActivity, FastReminderDishActivity::class.java)
                    startActivity(intent)
                }
                override fun clickReturnFood() {
                    // Same return-dish authority check as the drawer menu, applied to the
                    // table-specific return screen.
                    if (AppConstants.RETURN_BACK_GIFT_DISH_AUTHORITY_TRUE == SaveUtils.getLoginBean()?.ReturnDishAuthority) {
                        intent.setClass(this@IndexActivity, FastBackDishActivityNew::class.java)
                        startActivity(intent)
                    } else {
                        showNormalMessage(StringUtils.getString(R.string.string_no_return_dish_authority), false)
                    }
                }
                override fun clickPrint() {
                    // Printing stays on this screen. Its outcome is shown by printResultObserver.
                    printAccount(tableBean.TableNo)
                }
                override fun clickAccountOrder() {
                    intent.setClass(this@IndexActivity, BillActivity::class.java)
                    startActivity(intent)
                }
            }
        fastOperateDialog?.show()
    }


    /**
     * 打印帐单
     */
    private fun printAccount(strTableNo: String) {
        // Sends only the table number, and the result arrives through printOrderViewModel's
        // LiveData.
        printOrderViewModel.startPrintOrder(strTableNo)
    }


    override fun onClick(paramView: View?) {
        when (paramView?.id) {
            R.id.tv_refresh -> {
                getTableStatus()
            }
            R.id.tv_startorder -> {
                // 如果选中位置小于0直接不允许开台
                if (rvTableAdapter?.selectPosition ?: 0 < 0) {
                    T.showShort(
                        this@IndexActivity,
                        StringUtils.getString(R.string.string_please_select_table)
                    )
                } else {
                    // Local food entries are cleared before any status check, so they are wiped
                    // even when the table is empty and only the people-count dialog follows.
                    foodBeanDao.deleteAllFoodBean()
                    selectTableBean = tableBeans?.get(rvTableAdapter?.selectPosition ?: 0)
                    // The empty-status match ignores case. A match opens the people-count dialog,
                    // and the open-table result then navigates.
                    if (StringUtils.getString(R.string.string_status_empty).equals(
                            selectTableBean?.TableStatus,
                            true
                        )
                    ) {
                        inputCustomerNums(selectTableBean)
                    }
                    when {
                        // The not-ordered match ignores case, while the already-ordered match is
                        // exact. Either one goes straight to the order screen with the current
                        // party size.
                        StringUtils.getString(R.string.string_status_not_ordered).equals(
                            selectTableBean?.TableStatus,
                            true
                        ) ||
                                StringUtils.getString(R.string.string_status_already_ordered) == selectTableBean?.TableStatus ->
                        {
                            foodBeanDao?.deleteAllFoodBean()
                            selectTableBean?.apply {
                                skipStartOrder(this,customerNum,false)
                            }
                        }
                    }
                }

            }
            R.id.tv_checkout -> {
                // 如果选中位置小于0直接不允许结账
                if (rvTableAdapter?.selectPosition ?: 0 < 0) {
                    T.showShort(
                        this@IndexActivity,
                        StringUtils.getString(R.string.string_please_select_table)
                    )
                } else {
                    // Settling needs MobilePayPower equal to the string_one resource. Then the
                    // selected table must be in the already-ordered status, matched ignoring case.
                    if (StringUtils.getString(R.string.string_one) == SaveUtils?.getLoginBean()?.MobilePayPower) {
                        val tableBean = tableBeans?.get(rvTableAdapter?.selectPosition ?: 0)
                        // 结账的条件，餐桌已点菜时才允许结账
                        if (StringUtils.getString(R.string.string_status_already_ordered).equals(
                                tableBean?.TableStatus,
                                true
                            )
                        ) {
                            // The checkout intent is stored in the intent field before being
                            // started.
                            intent = Intent(this@IndexActivity, NewCheckoutActivity::class.java)
                            intent?.putExtra("TableBean", tableBean)
                            intent?.let { startActivity(it) }
                        } else {
                            T.showShort(
                                this@IndexActivity,
                                StringUtils.getString(R.string.string_table_not_ordered)
                            )
                        }
                    } else {
                        T.showShort(
                            this@IndexActivity,
                            StringUtils.getString(R.string.string_no_settle_account_authority)
                        )
                    }
                }

            }
            R.id.imageView_more -> {
                // The menu button opens the drawer on the right edge, which gets the non-LEFT
                // slide animation.
                drawerLayout?.openDrawer(Gravity.RIGHT)
            }
        }
    }



    /**
     * 处理赠菜
     */
    fun startGiftDish(tableBean: TableBean) {
        // Gift dishes reuse the order screen with isPushFood set to true, but only when
        // GiftDishAuthority matches the constant. Otherwise a no-authority message is shown.
        if (AppConstants.RETURN_BACK_GIFT_DISH_AUTHORITY_TRUE == SaveUtils?.getLoginBean()?.GiftDishAuthority)
            skipStartOrder(tableBean,customerNum,true)
        else
            showNormalMessage(StringUtils.getString(R.string.string_no_gift_dish_authority), false)

    }

    /**
     * 拦截单独退出按钮，将应用移到后台
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Back key presses are consumed on ACTION_DOWN, and the task is sent to the background
        // instead. The activity is not finished, and other keys pass through to the default
        // handling.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.action == KeyEvent.ACTION_DOWN) {
                moveTaskToBack(true)
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    // Finishes the screen on any broadcast it receives. It is registered in onCreate for the close
    // action only.
    internal var broadcast = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            finish()
        }
    }

    // Unregisters the receiver registered in onCreate and cancels any dialogs still held, all
    // before the base class tears the activity down.
    override fun onDestroy() {
        unregisterReceiver(broadcast)
        queryOrderSaleOutPreorderDialog?.cancel()
        inputPeopleNumberDialog?.cancel()
        fastOperateDialog?.cancel()
        super.onDestroy()
    }

}
