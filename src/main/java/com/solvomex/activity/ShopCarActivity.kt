/*
 * Shows the cart of dishes picked for one table and lets the waiter change quantities, weights and
 * taste requests, then submit the order or park it as a pending order. The list foodSelectedBeans
 * is shared by reference with RvShopCartAdapter, so every edit mutates it in place and then
 * notifies the adapter, and each edit is also broadcast to other screens. In pre-order mode the
 * local food table is emptied, refilled from a pre-order fetched by a typed or scanned code, and
 * quantity edits are written back to it. Server replies come back through LiveData observers that
 * onCreate registers after creating the four ViewModels.
 */
package com.solvomex.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.solvomex.R
import com.solvomex.StartOrderDishActivity
import com.solvomex.activity.adapter.RvShopCartAdapter
import com.solvomex.activity.bean.AddDishBean
import com.solvomex.activity.bean.CompositeBean
import com.solvomex.activity.bean.DataInfoBean
import com.solvomex.activity.bean.FoodSelectedBean
import com.solvomex.activity.bean.FoodSelectedBeanToServer
import com.solvomex.activity.bean.HangUpOrderBean
import com.solvomex.activity.bean.PreOrderBean
import com.solvomex.activity.bean.PreOrderItemBean
import com.solvomex.activity.bean.ResultBean
import com.solvomex.activity.bean.TableBean
import com.solvomex.dao.AppDataBase
import com.solvomex.dao.FoodBeanDao
import com.solvomex.dao.HangUpOrderDao
import com.solvomex.dialog.WeighingFoodWeightDialog
import com.solvomex.sys.utils.AppConstants
import com.solvomex.sys.utils.LogUtils
import com.solvomex.sys.utils.SaveUtils
import com.solvomex.sys.utils.StringUtil
import com.solvomex.sys.utils.StringUtils
import com.solvomex.sys.utils.T
import com.solvomex.viewmodel.GetDownloadDataInfoViewModel
import com.solvomex.viewmodel.GetPreOrderDishViewModel
import com.solvomex.viewmodel.GivingFoodViewModel
import com.solvomex.viewmodel.ShopcartOrderViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.weldalia.tualisongcan.dialog.IsPrintOrderDialog
import com.weldalia.tualisongcan.dialog.SelectTasteDialog
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.ImmerBarUtils
import com.wl.orderwaiterkotlin.utils.StringUtilsKotlin
import kotlinx.android.synthetic.main.activity_shop_car.*

class ShopCarActivity : KotlinBaseActivity(), View.OnClickListener {
    // Built in onCreate over the same list object as foodSelectedBeans, so the cart must only be
    // changed in place for the adapter to show it.
    var rvShopcartAdapter: RvShopCartAdapter? = null


    // Read from the "TableBean" extra; its TableNo and TableName go into orders and parked orders.
    var tableBean: TableBean? = null

    var selectTasteDialog: SelectTasteDialog? = null
    var isPrintOrderDialog: IsPrintOrderDialog? = null
    var weighingFoodWeightDialog:WeighingFoodWeightDialog?=null

    lateinit var getDownloadDataInfoViewModel: GetDownloadDataInfoViewModel
    lateinit var shopcartOrderViewModel: ShopcartOrderViewModel
    lateinit var givingFoodViewModel: GivingFoodViewModel
    lateinit var getPreOrderDishViewModel: GetPreOrderDishViewModel
    lateinit var foodBeanDao: FoodBeanDao
    lateinit var hangupTableFoodBeanDao: HangUpOrderDao

    // When true, the title gets the push-food suffix and orderDish sends through
    // givingFoodViewModel instead of shopcartOrderViewModel.
    var isPushFoodFlag: Boolean = false
    // Pre-order mode: the cart starts empty and is filled from a queried pre-order, the QR area is
    // shown, and the clear menu item and pending button are hidden.
    var isPreOrder = false
    // Replaced only in onCreate, before the adapter is created. Afterwards it is changed only with
    // clear, addAll and removeAt, because reassigning it would leave the adapter showing the old
    // list.
    var foodSelectedBeans: MutableList<FoodSelectedBean> = ArrayList()
    // Taken from the "ConsumerNum" extra, then sent as ConsumerNum in the order and stored in a
    // parked order.
    var customerNum = ""
    // Starts from the intent extra and is overwritten by the KeyId of each fetched pre-order. It
    // is passed to shopcartOrder and handed back to StartOrderDishActivity on back navigation.
    var preOrderKeyId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The DAOs must exist before the cart is loaded from, or cleared in, the food table below.
        foodBeanDao=AppDataBase.getDatabase(this).foodBeanDao()
        hangupTableFoodBeanDao=AppDataBase.getDatabase(this).hangupOrderDao()

        setContentView(R.layout.activity_shop_car)
        // Mode flags are read before the UI is set up, because the visibility and title choices
        // below depend on them.
        isPushFoodFlag = intent.getBooleanExtra("TRANS_IS_PUSH_FOOD",false)
        isPreOrder = intent.getBooleanExtra("TRANS_IS_PRE_ORDER", false)
        preOrderKeyId = intent.getStringExtra("TRANS_PRE_ORDER_KEY_ID") ?: ""
        LogUtils.d("preorderkeyid--shop",preOrderKeyId)
        rv_shopcart.layoutManager = LinearLayoutManager(this)
        ImmerBarUtils.initImmerBar(this, R.color.tittle_bar_bg)

        tv_order.setOnClickListener(this)
        bt_order_taste.setOnClickListener(this)
        textView_pending.setOnClickListener(this)
        iv_camera.setOnClickListener(this)
        tv_query_preorder_number.setOnClickListener(this)

        val intentFilter = IntentFilter()
        intentFilter.addAction(AppConstants.ACTION_SCREEN_QRCODE)
        // Delivers scanned codes while the screen is alive; onDestroy unregisters it.
        registerReceiverNotExported(broadcastReceiver, intentFilter)

        // The cast throws if the "TableBean" extra is absent, so callers must always supply it.
        tableBean = intent.getSerializableExtra("TableBean") as TableBean
        customerNum = intent.getStringExtra("ConsumerNum")

        // A pre-order starts from an empty food table, while a normal order reloads the dishes
        // already stored for this session.
        if(isPreOrder){
            foodBeanDao.deleteAllFoodBean()
        }else{
            foodSelectedBeans=foodBeanDao.getAllFoodBean() as ArrayList<FoodSelectedBean>
        }
        tv_table_name.text = tableBean?.TableName
        if (isPreOrder) {
            foodBeanDao.deleteAllFoodBean()
        }
        // Example: with the push flag set, the title is the shopcart string followed by the
        // push-food string; otherwise only the shopcart string.
        tv_title.text = StringBuilder(StringUtils.getString(R.string.string_shopcart)).append(if (isPushFoodFlag){
            StringUtils.getString(R.string.string_push_food)
        } else {
            ""
        }).toString()

        // In pre-order mode, back reopens the dish picker with the same table and key id, a blank
        // consumer number and the push flag off. Otherwise it just closes.
        index_toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isPreOrder) {
                    val intent = Intent(this@ShopCarActivity, StartOrderDishActivity::class.java)
                    intent.putExtra("TableBean", tableBean)
                    intent.putExtra("ConsumerNum", "")
                    intent.putExtra("TRANS_IS_PUSH_FOOD", false)
                    intent.putExtra("TRANS_IS_PRE_ORDER", isPreOrder)
                    intent.putExtra("TRANS_PRE_ORDER_KEY_ID", preOrderKeyId)
                    startActivity(intent)
                    finish()
                } else {
                    finish()
                }
            }
        })
        //获取toolBar中的menu
        index_toolbar.inflateMenu(R.menu.menu_clear_shopcart)
        // Tapping the menu item only broadcasts "order_dish_select_refresh" and closes; this
        // handler does not touch the list or the DAO.
        index_toolbar.setOnMenuItemClickListener(object : Toolbar.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem?): Boolean {
                val intent = Intent("order_dish_select_refresh")
                sendBroadcast(intent)
                finish()
                return true
            }

        })
        // Menu item 0 is the clear-cart item inflated just above.
        ll_qrcode.visibility = if (isPreOrder) View.VISIBLE else View.GONE
        index_toolbar.menu.getItem(0).isVisible = !isPreOrder
        textView_pending.visibility = if (isPreOrder) View.GONE else View.VISIBLE
        // The cast holds because the list is either the initial ArrayList or the DAO result
        // already cast to ArrayList.
        rvShopcartAdapter = RvShopCartAdapter(foodSelectedBeans as ArrayList<FoodSelectedBean>)
        rv_shopcart.adapter = rvShopcartAdapter
        // The broadcast reads the bean before removeAt, because after removal the same position
        // points at the next dish. This handler does not touch the food table.
        rvShopcartAdapter?.onChangeDeleteFoodListener = object : RvShopCartAdapter.OnChangeDeleteFoodListener {
            override fun onDeleteFood(position: Int, foodInfoBean: FoodSelectedBean) {
                val intent1 = Intent("ACTION_DELETE_FOOD")
                intent1.putExtra("BEAN_ADD_MINUS_FOOD", foodSelectedBeans[position])
                sendBroadcast(intent1)
                foodSelectedBeans.removeAt(position)
                rvShopcartAdapter?.notifyDataSetChanged()
                calculateTotal()
            }

            // Weighed dishes get a dialog for a decimal weight instead of +/- steps.
            override fun onChangeWeightFood(position: Int, foodInfoBean: FoodSelectedBean) {
                showWeighingFoodDialog(foodInfoBean,position)
            }

            // Maps the adapter's add/minus boolean to the flag values changeDishNum expects.
            override fun onChangeFood(position: Int, foodInfoBean: FoodSelectedBean, isAdd: Boolean) {
                changeDishNum(position, if (isAdd) FLAG_ADD else FLAG_MINUS)
            }
        }
        // Opens the taste dialog for one dish; position is later used to refresh just that row.
        rvShopcartAdapter?.onChangeTasteListener = object : RvShopCartAdapter.OnChangeTasteListener {
            override fun onChangeFoodTaste(position: Int, foodInfoBean: FoodSelectedBean) {
                selectTaste(foodInfoBean, position)
            }
        }

        // Totals are shown from the loaded cart before any server call starts.
        calculateTotal()

        // Each ViewModel is also a lifecycle observer, so it follows this activity's lifecycle.
        getDownloadDataInfoViewModel = ViewModelProviders.of(this).get(GetDownloadDataInfoViewModel::class.java)
        shopcartOrderViewModel = ViewModelProviders.of(this).get(ShopcartOrderViewModel::class.java)
        givingFoodViewModel = ViewModelProviders.of(this).get(GivingFoodViewModel::class.java)
        getPreOrderDishViewModel = ViewModelProviders.of(this).get(GetPreOrderDishViewModel::class.java)
        lifecycle.addObserver(getDownloadDataInfoViewModel)
        lifecycle.addObserver(shopcartOrderViewModel)
        lifecycle.addObserver(givingFoodViewModel)
        lifecycle.addObserver(getPreOrderDishViewModel)

        // Caches the downloaded data as a JSON string in SaveUtils.dataInfo for use elsewhere.
        val dataObserver: Observer<DataInfoBean> = object : Observer<DataInfoBean> {
            override fun onChanged(dataInfoBean: DataInfoBean?) {
                val gson = Gson()
                val dataInfoGson = gson.toJson(dataInfoBean)
                SaveUtils.dataInfo = dataInfoGson
            }
        }

        // Shared by the order and push-food ViewModels. On success it toasts ErrorInfo if present,
        // broadcasts "ACTION_CLOSE_ORDER_MENU" and closes; on failure it shows the message and
        // stays. The food table is cleared in both cases.
        val resultObserver: Observer<ResultBean> = object : Observer<ResultBean> {
            override fun onChanged(resultBean: ResultBean?) {
                if(resultBean?.Result==true){
                    resultBean?.ErrorInfo?.let { T.showShort(this@ShopCarActivity, it) }
                    val closeIntent=Intent("ACTION_CLOSE_ORDER_MENU")
                    sendBroadcast(closeIntent)
                    finish()
                } else {
                    val status=resultBean?.ErrorInfo ?:""
                    showNormalMessage(status,false)
                }
                foodBeanDao.deleteAllFoodBean()
            }
        }

        // Merges each fetched dish into the food table by DishID and then reloads the cart from
        // the table, so the list mirrors what was stored, including merges and removed zero
        // quantities. The pre-order KeyId is kept for the later order call.
        val preorderObserver: Observer<PreOrderBean> = object : Observer<PreOrderBean> {
            override fun onChanged(preOrderBean: PreOrderBean) {
                val preOrdergson = Gson().toJson(preOrderBean)
                LogUtils.d("preorderbean:",preOrdergson)

                val fibs = preOrderBean.Data.Dish
                for(fib in fibs) {
                    updateFoodToDao(fib)
                }
                preOrderKeyId = preOrderBean.Data.KeyId
                foodSelectedBeans.clear()
                foodSelectedBeans.addAll(foodBeanDao.getAllFoodBean() as ArrayList<FoodSelectedBean>)
                rvShopcartAdapter?.notifyDataSetChanged()
                calculateTotal()
            }
        }

        // Status and error messages from all four ViewModels go to the same two observers.
        getDownloadDataInfoViewModel.baseResultLiveData.observe(this, dataObserver)
        shopcartOrderViewModel.baseResultLiveData.observe(this, resultObserver)
        getDownloadDataInfoViewModel.queryStatusLiveData.observe(this, queryStatusObserver)
        getDownloadDataInfoViewModel.errorMsgLiveData.observe(this, errorMsgObserver)
        shopcartOrderViewModel.queryStatusLiveData.observe(this, queryStatusObserver)
        shopcartOrderViewModel.errorMsgLiveData.observe(this, errorMsgObserver)

        givingFoodViewModel.baseResultLiveData.observe(this, resultObserver)
        givingFoodViewModel.queryStatusLiveData.observe(this, queryStatusObserver)
        givingFoodViewModel.errorMsgLiveData.observe(this, errorMsgObserver)

        getPreOrderDishViewModel.baseResultLiveData.observe(this,preorderObserver)
        getPreOrderDishViewModel.queryStatusLiveData.observe(this, queryStatusObserver)
        getPreOrderDishViewModel.errorMsgLiveData.observe(this, errorMsgObserver)

        // Starts the data download as soon as the screen is set up; the result lands in
        // dataObserver.
        getDownloadDataInfoViewModel.getDownLoadDataInfo()
    }

    // Copies a pre-order line into a fresh FoodSelectedBean with a blank DishRequest, then upserts
    // it by DishID. If the table is empty it inserts directly. Otherwise it updates the quantity
    // and inserts only when the update reports 0 rows. Finally it deletes the row when its stored
    // quantity equals the zero string resource.
    private fun updateFoodToDao(fib:PreOrderItemBean) {
        val foodBean=FoodSelectedBean()
        foodBean.CookRoomNo=fib.CookRoomNo
        foodBean.DishID=fib.DishID
        foodBean.DishName=fib.DishName
        foodBean.DishPrice=fib.DishPrice
        foodBean.DishQuantity=fib.DishQuantity
        foodBean.DishRequest=""
        foodBean.DishUnit=fib.DishUnit
        foodBean.GroupDishFlag=fib.GroupDishFlag
        foodBean.SpecialFlag=fib.SpecialFlag
        foodBean.CategoryID = fib.CategoryId
        LogUtils.d("adddfood","dishName:"+foodBean.DishName)
        LogUtils.d("adddfood","groupdishflag--:"+foodBean.GroupDishFlag)
        // With no rows at all, the update step is skipped and the dish is inserted directly.
        if (foodBeanDao.getAllFoodBean().size == 0) {
            foodBeanDao.insertFoodBean(foodBean)
        } else {
            if(foodBeanDao.updateSingleFoodNumber(foodBean.DishID,foodBean.DishQuantity)==0){
                foodBeanDao.insertFoodBean(foodBean)
            }

        }
        // The comparison is between strings, so the stored quantity must match the zero resource
        // text exactly.
        if(foodBeanDao.getSingleFoodNumber(foodBean.DishID)==StringUtils.getString(R.string.string_zero)){
            foodBeanDao.deleteSingleFood(foodBean)
        }
    }

    // Same upsert as above, used by changeDishNum in pre-order mode. On update only DishQuantity
    // changes, so a stored DishRequest is kept; a newly inserted row gets a blank request.
    // Example: a dish at "1" minus-tapped becomes "0", the update stores "0", and the zero check
    // deletes the row.
    private fun updateFoodToDao(fib:FoodSelectedBean) {
        val foodBean=FoodSelectedBean()
        foodBean.CookRoomNo=fib.CookRoomNo
        foodBean.DishID=fib.DishID
        foodBean.DishName=fib.DishName
        foodBean.DishPrice=fib.DishPrice
        foodBean.DishQuantity=fib.DishQuantity
        foodBean.DishRequest=""
        foodBean.DishUnit=fib.DishUnit
        foodBean.GroupDishFlag=fib.GroupDishFlag
        foodBean.SpecialFlag=fib.SpecialFlag
        foodBean.CategoryID = fib.CategoryID
        LogUtils.d("adddfood","dishName:"+foodBean.DishName)
        LogUtils.d("adddfood","groupdishflag--:"+foodBean.GroupDishFlag)
        if (foodBeanDao.getAllFoodBean().size == 0) {
            foodBeanDao.insertFoodBean(foodBean)
        } else {
            if(foodBeanDao.updateSingleFoodNumber(foodBean.DishID,foodBean.DishQuantity)==0){
                foodBeanDao.insertFoodBean(foodBean)
            }

        }
        if(foodBeanDao.getSingleFoodNumber(foodBean.DishID)==StringUtils.getString(R.string.string_zero)){
            foodBeanDao.deleteSingleFood(foodBean)
        }
    }

    // Steps a cart line by one and broadcasts "ACTION_ADD_MINUS_FOOD" with that bean. In pre-order
    // mode it also writes the new quantity to the food table. Example: "3" plus becomes "4"; "2"
    // minus becomes "1"; "1" minus becomes "0" and the line is removed.
    private fun changeDishNum(position: Int, flag: Int) {
        val intent = Intent("ACTION_ADD_MINUS_FOOD")
        intent.putExtra("BEAN_ADD_MINUS_FOOD", foodSelectedBeans[position])

        if (flag == FLAG_ADD) {
            var i = StringUtilsKotlin.parseInt(foodSelectedBeans[position].DishQuantity)
            i += 1
            foodSelectedBeans[position].DishQuantity = i.toString()
            intent.putExtra("BEAN_IS_ADD_MINUS", true)
            if (isPreOrder) {
                updateFoodToDao(foodSelectedBeans[position])
            }
        }

        if (flag == FLAG_MINUS) {
            var i = StringUtilsKotlin.parseInt(foodSelectedBeans[position].DishQuantity)
            // Covers a quantity of 1 and anything parsed as 0 or below: the line is zeroed,
            // synced, then dropped from the cart.
            if (i <= 1) {
                foodSelectedBeans[position].DishQuantity = "0"
                if (isPreOrder) {
                    updateFoodToDao(foodSelectedBeans[position])
                }
                foodSelectedBeans.removeAt(position)
            } else {
                i -= 1
                foodSelectedBeans[position].DishQuantity = i.toString()
                if (isPreOrder) {
                    updateFoodToDao(foodSelectedBeans[position])
                }
            }

            intent.putExtra("BEAN_IS_ADD_MINUS", true)
        }
        // Sent after the change, then totals are redrawn; removing the last line closes the screen
        // via refreshMoneyAndFood.
        sendBroadcast(intent)
        refreshMoneyAndFood()
    }

    // Lines with DishMark "1" count as one item each and charge decimal quantity times price.
    // Other lines count their integer quantity and charge price times that integer. Example: a
    // DishMark "1" line at "1.5" x "20" plus a line at "2" x "12.5" gives 3 items and 55.0.
    private fun calculateTotal() {
        var totalMoney = 0.0
        var totalNumber = 0
        for (i in 0 until foodSelectedBeans.size) {
            if ("1" == foodSelectedBeans[i].DishMark) {
                totalMoney += StringUtilsKotlin.parseDouble(foodSelectedBeans[i].DishQuantity) * StringUtilsKotlin.parseDouble(foodSelectedBeans[i].DishPrice)
                totalNumber += 1
            } else {
                totalNumber += StringUtilsKotlin.parseInt(foodSelectedBeans[i].DishQuantity)
                totalMoney += StringUtilsKotlin.parseDouble(foodSelectedBeans[i].DishPrice) * StringUtilsKotlin.parseInt(foodSelectedBeans[i].DishQuantity).toDouble()
            }
        }
        tv_total_num.text = StringUtils.getString(R.string.string_total_num_title) + totalNumber + StringUtils.getString(R.string.string_normal_unit)
        tv_total_money.text = StringUtils.getString(R.string.string_money_format_zn_single) + StringUtil.makeDoubleDecimalTwo(totalMoney)
    }

    // Position -1 opens the dialog in whole-order mode; the boolean argument is exactly position
    // == -1. In per-dish mode the chosen taste is set on that bean, its row is refreshed, and it
    // is saved by DishID. In whole-order mode every cart line and every stored row get the same
    // taste.
    private fun selectTaste(foodInfoBean: FoodSelectedBean?, position: Int) {
        selectTasteDialog = SelectTasteDialog(this, foodInfoBean?.DishRequest ?: "", foodInfoBean, position==-1)
        selectTasteDialog?.onSelectTasteListener = object : SelectTasteDialog.OnSelectTasteListener {
            override fun onFoodSelectTaste(foodSelectedBean: FoodSelectedBean, taste: String) {
                foodSelectedBean.DishRequest = taste
                rvShopcartAdapter?.notifyItemChanged(position)
                foodBeanDao.updateSingleFoodDishRequest(foodSelectedBean.DishID,taste)
            }

            override fun onOrderSelectTaste(taste: String) {

                for (item in foodSelectedBeans) {
                    item.DishRequest = taste
                }

                rvShopcartAdapter?.notifyDataSetChanged()
                foodBeanDao.updateAllFoodsDishRequest(taste)
            }
        }
        selectTasteDialog?.show()
    }

    // The listener is attached after show, and the chosen print flag goes straight into orderDish
    // with the current consumer number and table.
    private fun selectIsPrintOrder() {
        isPrintOrderDialog = IsPrintOrderDialog(this)
        isPrintOrderDialog?.show()
        isPrintOrderDialog?.onClickIsPrintOrder = object : IsPrintOrderDialog.OnClickIsPrintOrder {
            override fun selectIsPrint(isPrint: Boolean) {
                orderDish(customerNum, tableBean?.TableNo, isPrint)
            }
        }

    }

    // Builds the order request from the login user, table, consumer number, print flag and one
    // server bean per cart line. It then sends it either as pushed food or as a normal order
    // carrying preOrderKeyId. The reply arrives in resultObserver.
    private fun orderDish(consumerNum: String, tableNo: String?, isPrint: Boolean) {
        val addDishBean = AddDishBean()
        addDishBean.ConsumerNum = consumerNum
        addDishBean.TableNo = tableNo
        addDishBean.IsPrint = isPrint.toString()
        addDishBean.UserID = SaveUtils.getLoginBean()?.UserID
        addDishBean.UserPWD = SaveUtils.getLoginBean()?.UserPass

        var foodSelectedBeansToServer: FoodSelectedBeanToServer
        val fels: MutableList<FoodSelectedBeanToServer> = ArrayList()

        for (element in foodSelectedBeans) {
            foodSelectedBeansToServer = FoodSelectedBeanToServer()
            // lstDishInfo is kept as a JSON string on the cart bean and parsed back into a list of
            // group compose dishes for the request.
            foodSelectedBeansToServer.lstDishInfo = Gson().fromJson<ArrayList<CompositeBean.ComposeDish.GroupComposeDish>>(element.lstDishInfo,object:TypeToken<List<CompositeBean.ComposeDish.GroupComposeDish>>(){}.type)

            foodSelectedBeansToServer.CookRoomNo = element.CookRoomNo
            foodSelectedBeansToServer.DishID = element.DishID
            foodSelectedBeansToServer.IsComposeDish = element.IsComposeDish
            foodSelectedBeansToServer.DishName = element.DishName
            foodSelectedBeansToServer.DishPrice = element.DishPrice
            foodSelectedBeansToServer.DishQuantity = element.DishQuantity
            foodSelectedBeansToServer.DishUnit = element.DishUnit
            foodSelectedBeansToServer.GroupDishFlag = element.GroupDishFlag
            foodSelectedBeansToServer.DishRequest = element.DishRequest
            foodSelectedBeansToServer.SpecialFlag = element.SpecialFlag
            foodSelectedBeansToServer.DishMark = element.DishMark
            foodSelectedBeansToServer.CategoryID = element.CategoryID
            fels.add(foodSelectedBeansToServer)
            LogUtils.d("singlefoodselectedbeat", "groupdishFlag:" + element.GroupDishFlag)
            val fesS = Gson().toJson(foodSelectedBeansToServer)
            LogUtils.d("singlefoodselectedbeat", fesS)
            LogUtils.d("dishrequest", "request:" + element.DishRequest)
        }
        addDishBean.Dish = fels

        val gson = Gson()
        // strObject is the full request that is sent; logObject holds only the dish list.
        val strObject = gson.toJson(addDishBean)
        // The full request carries the user's password, so only the dishes are logged
        val logObject = gson.toJson(addDishBean.Dish)
        LogUtils.d("uploadFoodDsd", "gson:$logObject")
        // The device type "phone" and a fresh order time tag are sent with either call.
        if (isPushFoodFlag) {
            givingFoodViewModel.givingFood(strObject,"false",
                    "phone", StringUtilsKotlin.getOrderTimeTag())
        } else {
            LogUtils.d("startorderview-","strObject:$logObject--hasDialogMEfalse-strDeviceTypephone--timeStr"+StringUtilsKotlin.getOrderTimeTag())
            shopcartOrderViewModel.shopcartOrder(strObject,false,"phone",StringUtilsKotlin.getOrderTimeTag(), preOrderKeyId)

        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_order -> {
                // An empty cart shows a toast and closes instead of ordering.
                if (foodSelectedBeans.size <= 0) {
                    val message = StringUtils.getString(R.string.string_shopcart_empty)
                    T.showShort(this, message)
                    finish()
                } else {
                    val j = foodSelectedBeans.size
                    for (i in 0 until j) {
                        // Float parsing catches weighed quantities such as "0.00". The first line
                        // that is 0 or less blocks the order before the print dialog opens.
                        if (StringUtilsKotlin.parseFloat(foodSelectedBeans[i].DishQuantity) <= 0) {
                            val message = StringUtils.getString(R.string.string_food_num_empty)
                            T.showShort(this, message)
                            return
                        }
                    }
                    selectIsPrintOrder()
                }
            }
            R.id.bt_order_taste -> {
                selectTaste(null, -1)
            }
            // A scanned code comes back through the receiver registered in onCreate when it is
            // broadcast with AppConstants.ACTION_SCREEN_QRCODE.
            R.id.iv_camera -> {
                skipActivity(ScanQrCodeActivityNew::class.java)
            }
            R.id.tv_query_preorder_number -> {
                // An empty line-number field gets an inline error; otherwise the typed text is
                // queried like a scanned code.
                if(TextUtils.isEmpty(et_line_qrcode.text)){
                    StringUtils.setEdittextError(et_line_qrcode, StringUtils.getString(R.string.string_please_input_linenumber))
                }else{
                    startQueryQrCode(et_line_qrcode.text.toString())
                }
            }
            R.id.textView_pending->{
                // Allows parking while fewer than 4 orders are stored. Example: with 3 parked, a
                // fourth is added; with 4 parked, the warning is shown.
                if(hangupTableFoodBeanDao.getAllHangUpFoodBean()!!.size<4) {
                    val hangUpOrderBean = HangUpOrderBean()
                    hangUpOrderBean.tableNumberId = tableBean?.TableNo.toString()
                    hangUpOrderBean.tableName = tableBean?.TableName.toString()
                    hangUpOrderBean.customNumber = customerNum.toString()
                    // The parked order holds the cart list itself, cast to ArrayList as elsewhere
                    // in this file.
                    hangUpOrderBean.orderFoodBeans = foodSelectedBeans as ArrayList<FoodSelectedBean>
                    // A table keeps one parked order; parking another one for it is refused.
                    if (hangupTableFoodBeanDao.getTableIdHangUpFoodBean(hangUpOrderBean.tableNumberId)!!.isNotEmpty()) {
                        showNormalMessage(StringUtils.getString(R.string.string_hangup_table_exists), false)
                        return
                    }
                    // Once parked, the order menu is told to close and this screen finishes.
                    hangupTableFoodBeanDao.insertHangUpFoodBean(hangUpOrderBean)
                    sendBroadcast(Intent("ACTION_CLOSE_ORDER_MENU"))
                    finish()
                }else{
                    val message=StringUtils.getString(R.string.string_hangup_toomuch_warning)
                    showNormalMessage(message,false)
                }
            }
            else -> {
            }
        }
    }


    // Puts the received code into the line-number field, so it stays visible, and queries it at
    // once.
    var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val qrcode = intent?.getStringExtra(AppConstants.TRANS_QRCODE).toString()
            et_line_qrcode.setText(qrcode)
            startQueryQrCode(qrcode)
        }
    }

    // Open dialogs are cancelled so none outlives the activity, and the receiver from onCreate is
    // released.
    override fun onDestroy() {
        super.onDestroy()
        weighingFoodWeightDialog?.cancel()
        selectTasteDialog?.cancel()
        isPrintOrderDialog?.cancel()
        unregisterReceiver(broadcastReceiver)
    }

    // Opens the weighing dialog with the dish's name, unit, price and current quantity. A
    // confirmed weight becomes the new DishQuantity through StringUtils.makeDoubleDecimalTwo, and
    // it is broadcast like a +/- change, then totals are redrawn.
    private fun showWeighingFoodDialog(foodInfoBean:FoodSelectedBean,position:Int) {
        weighingFoodWeightDialog= WeighingFoodWeightDialog(this,foodInfoBean.DishName,foodInfoBean.DishUnit,foodInfoBean.DishPrice,foodInfoBean.DishQuantity)
        weighingFoodWeightDialog?.show()
        weighingFoodWeightDialog?.onAddWeighingFoodToShopCart = object:WeighingFoodWeightDialog.OnAddWeighingFoodToShopCart{
                override fun onAddWeighingFood(foodWeight: Double) {
                    foodInfoBean.DishQuantity= StringUtils.makeDoubleDecimalTwo(foodWeight)
                    rvShopcartAdapter?.notifyItemChanged(position)
                    weighingFoodWeightDialog?.dismiss()
                    val intent = Intent("ACTION_ADD_MINUS_FOOD")
                    intent.putExtra("BEAN_ADD_MINUS_FOOD", foodSelectedBeans[position])
                    intent.putExtra("BEAN_IS_ADD_MINUS", true)
                    sendBroadcast(intent)
                    refreshMoneyAndFood()
                }
            }
    }

    // Redraws the list and totals. An empty cart sends "order_dish_select_refresh" and closes the
    // screen.
    private fun refreshMoneyAndFood() {
        rvShopcartAdapter?.notifyDataSetChanged()
        calculateTotal()
        if (foodSelectedBeans.size <= 0) {
            val intent = Intent("order_dish_select_refresh")
            sendBroadcast(intent)
            finish()
        }
    }

    /**
     * Values for the flag argument of changeDishNum.
     */
    val FLAG_ADD = 1
    val FLAG_MINUS = 2

    // Clears the cart, its view and the food table before fetching, so the fetched dishes are not
    // merged into older rows. The reply is handled by preorderObserver.
    fun startQueryQrCode(preOrderCode:String){
        foodSelectedBeans.clear()
        rvShopcartAdapter?.notifyDataSetChanged()
        foodBeanDao.deleteAllFoodBean()
        getPreOrderDishViewModel.getPreOrderDish(preOrderCode)
    }

}
