/*
 * Lets the user build one set meal (a composite dish) and add it to the order. The activity
 * receives a list of composite beans and a position, loads the full content of that bean through
 * GetGroupDishComposeContentViewModel, and swaps the loaded bean into the same slot of the list.
 * The user then picks dishes per group through MyexpandableAdapter callbacks and sets a set count.
 * Every change runs through UpdataClickNum, which rebuilds the bean's lstDishInfo from the picks
 * plus the fixed dishes and reprices it through calcSumMoney. The order button checks that each
 * required pick is made. It then stores a FoodSelectedBean through FoodBeanDao, broadcasts it and
 * closes both this screen and CompositeMode.
 */
package com.solvomex.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AbsListView
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.solvomex.R
import com.solvomex.activity.adapter.Expandable_Liseview_adapter
import com.solvomex.activity.adapter.MyexpandableAdapter
import com.solvomex.activity.bean.CompositeBean
import com.solvomex.activity.bean.FoodSelectedBean
import com.solvomex.dao.AppDataBase
import com.solvomex.dao.FoodBeanDao
import com.solvomex.dialog.NormalWarningDialog
import com.solvomex.viewmodel.GetGroupDishComposeContentViewModel
import com.solvomex.popupwindow.CompositeRequstPopupWindow
import com.solvomex.sys.utils.LogUtils
import com.solvomex.sys.utils.PinnedHeaderExpandableListView
import com.solvomex.sys.utils.PinyinComparator
import com.solvomex.sys.utils.StringUtil
import com.solvomex.sys.utils.StringUtils
import com.solvomex.sys.utils.T
import com.solvomex.sys.utils.ToastUtils
import com.solvomex.view.ListViewForScrollView
import com.solvomex.view.PinnedHeaderListViewForScrollView
import com.google.gson.Gson
import com.weldalia.tualisongcan.dialog.SelectTasteDialog
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.ImmerBarUtils
import java.util.Collections

/**
 * Serves as the click target for its own buttons and as the adapter's plus and minus callback. It
 * also acts as the pinned-header source for the group list, so all of that state lives in the
 * fields below.
 */
class ExpandableActivity : KotlinBaseActivity(), ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, PinnedHeaderExpandableListView.OnHeaderUpdateListener, MyexpandableAdapter.OnClickMinusPlusFood, View.OnClickListener {
    private var addRequstPopupWindow: CompositeRequstPopupWindow? = null
    private var adapter: MyexpandableAdapter? = null
    /**
     * Last set count written to the count TextView by the reduce or add buttons. The TextView
     * text, not this field, is what later code reads back.
     */
    internal var num: Int? = null
    /**
     * Filled from the intent in onCreate. The slot at lastpositions is replaced by the loaded
     * bean, so afterwards it and compositeBean are the same object.
     */
    var transCompositeModeBeans: ArrayList<CompositeBean> = ArrayList()
    private var headerView: ViewGroup? = null
    private var groupCount: Int = 0
    private var sumMoney = 0.0
    /**
     * Null until the view model delivers data. Every method that touches it tolerates null,
     * because processLogic and the click handlers can run before the load finishes.
     */
    private var compositeBean: CompositeBean? = null
    private var dialog: AlertDialog? = null
    private var lladapter: Expandable_Liseview_adapter? = null
    /**
     * Sum of selectedNum over all group children, rebuilt by UpdataClickNum. Callers zero it first
     * because UpdataClickNum only adds to it.
     */
    private var selectedTotal: Int = 0
    /**
     * Sum of ComposeNum over all groups, which is the number of picks the set requires. Like
     * selectedTotal, it is accumulated, so it must be zeroed before each UpdataClickNum call.
     */
    private var countnum: Int = 0
    /**
     * Index into transCompositeModeBeans of the set being edited, taken from the "position" extra.
     * It defaults to 0 when the extra is missing.
     */
    private var lastpositions: Int = 0
    /**
     * Empty bean handed to the whole-set request popup. The popup is built with mHandler, which
     * handles its results.
     */
    private val Lbean = FoodSelectedBean()
    private var warningDialog: NormalWarningDialog? = null
    internal var isskip = false
    /**
     * Required pick total shown on the order button. It is recomputed from ComposeNum each time
     * the view model delivers data.
     */
    internal var compositeMaxSelectedNum: Int = 0
    /**
     * Picks already made inside a single group, used by updateSelectChildItemNums to enforce that
     * group's ComposeNum limit.
     */
    internal var numcount = 0
    /**
     * Request text applied to the whole set. It is copied into every dish when a message arrives,
     * and into the order bean's DishRequest.
     */
    private var dishrequest: String? = null
    var selectTasteDialog: SelectTasteDialog? = null
    lateinit var getGroupDishComposeContentViewModel: GetGroupDishComposeContentViewModel
    lateinit var foodBeanDao: FoodBeanDao
    /**
     * Receives messages built with mHandler by CompositeRequstPopupWindow. Only what == 1 is
     * handled, carrying a serialized FoodSelectedBean under "foodSelectedBean".
     */
    private val mHandler = object : Handler() {

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    val foodSelectedBean = msg.data.getSerializable("foodSelectedBean") as FoodSelectedBean
                    // Keeps the latest request so getOrderBean can put it on the whole set.
                    dishrequest = foodSelectedBean.DishRequest
                    if (compositeBean?.FixedDishInfo != null) {
                        for (i in 0 until compositeBean?.FixedDishInfo!!.size) {
                            val dish = compositeBean?.FixedDishInfo!!.get(i)
                            if (dish != null) {
                                // Appends rather than replaces. Each dish keeps its own request
                                // with a space and the set request added after it, so a second
                                // message adds a second suffix.
                                dish.DishRequest = "${dish.DishRequest}" + " ${dishrequest}"
                            }
                        }
                    }

                    if (compositeBean?.ComposeDishInfo != null) {
                        for (i in 0 until compositeBean?.ComposeDishInfo!!.size) {
                            val dish = compositeBean?.ComposeDishInfo!![i]
                            if (dish?.GroupComposeDishInfo != null) {
                                for (j in 0 until dish.GroupComposeDishInfo!!.size) {
                                    val dish1 = dish.GroupComposeDishInfo!!.get(j)
                                    // Chosen-group dishes get the same suffix as fixed dishes, so
                                    // both kinds of lstDishInfo entries carry the set request.
                                    dish1.DishRequest = "${dish1.DishRequest}" + " ${dishrequest}"
                                }
                            }
                        }
                    }


                    // Both adapters are refreshed so the fixed list and the grouped list show the
                    // new request text.
                    lladapter?.notifyDataSetChanged()
                    adapter?.notifyDataSetChanged()

                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.expandable_layout)
        foodBeanDao = AppDataBase.getDatabase(this).foodBeanDao()
        ImmerBarUtils.initImmerBar(this, R.color.tittle_bar_bg)
        // Must be read before initView, which indexes transCompositeModeBeans with it.
        lastpositions = intent.extras?.getInt("position") ?: 0
        transCompositeModeBeans = intent.getSerializableExtra("TRANS_COMPOSITEBEANS") as ArrayList<CompositeBean>
        initView()
        initListener()
        // Runs here while compositeBean is still null, so at this point it only attaches the click
        // listeners. The observer calls it again once data has arrived.
        processLogic()
        // setGloadView comes from the base class and gets the scroll view holding the content.
        setGloadView(findViewById(R.id.sv_content) as ScrollView)
    }

    protected fun initView() {
        dishrequest = ""
        val mAddPrice = findViewById(R.id.tv_sum_money) as TextView
        mAddPrice.visibility = View.VISIBLE
        val qie = findViewById(R.id.E_title) as LinearLayout
        // 展开或收起固定菜品列表
        qie.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                // Toggles the fixed-dish list and flips the arrow icon to match, down when hidden
                // and up when shown.
                if ((findViewById(R.id.LL_expandable) as ListViewForScrollView).visibility == View.VISIBLE) {
                    (findViewById(R.id.LL_expandable) as ListViewForScrollView).visibility = View.GONE
                    (findViewById(R.id.iv_arrow) as ImageView).setImageResource(R.drawable.icon_gray_arrow_down)

                } else {
                    (findViewById(R.id.LL_expandable) as ListViewForScrollView).visibility = View.VISIBLE
                    (findViewById(R.id.iv_arrow) as ImageView).setImageResource(R.drawable.icon_gray_arrow_up)
                }

            }
        })

        // Nothing is loaded for an empty list, so compositeBean stays null and the screen keeps
        // empty adapters.
        if (transCompositeModeBeans.size != 0) {
            val groupDishId = transCompositeModeBeans[lastpositions].GroupDishId
            getGroupDishComposeContentViewModel = ViewModelProviders.of(this).get(GetGroupDishComposeContentViewModel::class.java)
            // The view model is also added as a lifecycle observer of this activity.
            lifecycle.addObserver(getGroupDishComposeContentViewModel)
            getGroupDishComposeContentViewModel.baseResultLiveData.observe(this, Observer<ArrayList<CompositeBean>> { t ->
                compositeMaxSelectedNum = 0
                // Only the first bean of the result is used. A null or empty result leaves the
                // previous state untouched.
                if (t != null && t!!.size > 0) {
                    compositeBean = t!!.get(0)
                    // The loaded bean replaces the passed-in one at the same index. Later reads of
                    // transCompositeModeBeans[lastpositions] and of compositeBean then hit the
                    // same object and the same lstDishInfo.
                    transCompositeModeBeans.removeAt(lastpositions)
                    transCompositeModeBeans.add(lastpositions, compositeBean!!)

                    if (compositeBean?.ComposeDishInfo != null) {
                        for (i in 0 until compositeBean?.ComposeDishInfo!!.size) {
                            val bean = compositeBean?.ComposeDishInfo!![i]
                            // Adds up the required picks. For example, groups with ComposeNum 2
                            // and 1 give 3, and the button reads "3" followed by the not-selected
                            // text. A null ComposeNum counts as 0.
                            compositeMaxSelectedNum += bean?.ComposeNum ?: 0
                        }
                    }

                    (findViewById(R.id.button_order) as Button).text = "" + compositeMaxSelectedNum + StringUtil.getRString(this@ExpandableActivity, R.string.string_not_selected)
                    (findViewById(R.id.button_order) as Button).setBackgroundResource(R.drawable.alpha_orange_shape)

                    if (compositeBean?.ComposeDishInfo != null) {
                        for (i in 0 until compositeBean?.ComposeDishInfo!!.size) {
                            val comparator = PinyinComparator<CompositeBean.ComposeDish.GroupComposeDish>()
                            val dish = compositeBean?.ComposeDishInfo!![i]
                            val groupComposeDishInfo = dish?.GroupComposeDishInfo
                            // Each group's children are sorted in place with PinyinComparator
                            // before the adapter is built, so adapter positions follow that order.
                            Collections.sort(groupComposeDishInfo, comparator)
                        }
                    }
                    var mLlSelectNum = findViewById(R.id.count) as TextView
                    // Every load resets the set count to 1.
                    mLlSelectNum.text = "1"

                    if (compositeBean != null) {
                        val mTextView_title = findViewById(R.id.textView_title) as TextView
                        mTextView_title.text = compositeBean?.GroupDishName
                    }
                    // The adapters are built only on the first delivery. A later delivery updates
                    // compositeBean and the list slot but keeps the adapter built from the earlier
                    // bean.
                    if (adapter == null) {
                        processLogic()
                    }
                }
            })
            // gLoadingQueryStatusObserver and errorMsgObserver come from the base class.
            getGroupDishComposeContentViewModel.queryStatusLiveData.observe(this, gLoadingQueryStatusObserver)
            getGroupDishComposeContentViewModel.errorMsgLiveData.observe(this, errorMsgObserver)
            // Starts the load for the set at lastpositions. Results arrive in the observers above.
            getGroupDishComposeContentViewModel.getGroupDishComposeContent(groupDishId)
        }
    }

    protected fun initListener() {
        (findViewById(R.id.imageView_back) as ImageView).setOnClickListener(this)
        (findViewById(R.id.imageView_reduce) as ImageView).setOnClickListener(this)
        (findViewById(R.id.imageView_add) as ImageView).setOnClickListener(this)
        (findViewById(R.id.button_all_requst) as Button).setOnClickListener(this)
        (findViewById(R.id.button_order) as Button).setOnClickListener(this)
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.imageView_back -> {

                // Clears the current bean's lstDishInfo before leaving, so no picks stay in the
                // shared bean.
                compositeBean?.lstDishInfo?.clear()
                finish()


            }
            R.id.imageView_reduce -> {
                // The count TextView is the source of truth for the set count. Trimming with it <=
                // ' ' removes spaces and control characters before parsing.
                val str = (findViewById(R.id.count) as TextView).text.toString().trim { it <= ' ' }
                val lastNum = str.toInt()
                // The count never drops below 1. At 1 a warning toast is shown instead.
                if (lastNum <= 1) {
                    ToastUtils.showToast(this, StringUtils.getString(R.string.string_only_left_one_meal_waring))
                } else {
                    num = lastNum - 1
                    var mllCount = findViewById(R.id.count) as TextView
                    mllCount.text = "" + num
                    setdata()
                }
            }
            R.id.imageView_add -> {
                val s = (findViewById(R.id.count) as TextView).text.toString().trim { it <= ' ' }
                // Has no upper limit. Each press raises the count by one and reprices through
                // setdata.
                num = s.toInt() + 1
                var mllCount = findViewById(R.id.count) as TextView
                mllCount.text = "" + num
                setdata()
            }
            R.id.button_all_requst -> {
                selectedTotal = 0
                countnum = 0
                // UpdataClickNum adds into selectedTotal and countnum, so both are zeroed before each
                // call.
                UpdataClickNum()
                // With both sums zero, the set has no required picks and nothing selected, so
                // there is nothing to attach a request to.
                if (selectedTotal == 0 && countnum == 0) {
                    ToastUtils.showToast(this, "您未选定菜品请选择套餐菜品")

                    return
                }
                // Every required pick must be made before a whole-set request can be entered. For
                // example, 2 of 3 picks is refused.
                if (selectedTotal < countnum) {
                    ToastUtils.showToast(this, "请先选择套餐菜品")
                    return
                }
                // Passes -1 as the edit flag to CompositeRequstPopupWindow.
                ShowComposPopupwindow(Lbean, -1)

            }
            R.id.button_order -> {
                selectedTotal = 0
                countnum = 0
                UpdataClickNum()
                if (selectedTotal == 0 && countnum == 0) {
                    ToastUtils.showToast(this, "您未选定菜品请选择套餐菜品")
                    return
                }
                // Incomplete sets are refused with a warning dialog. The list UpdataClickNum just
                // rebuilt is then cleared.
                if (selectedTotal < countnum) {
                    val mNoNum = StringUtils.getString(R.string.string_composite_not_checked_all)
                    warningDialog = NormalWarningDialog(this@ExpandableActivity, mNoNum)
                    warningDialog!!.show()
                    (transCompositeModeBeans)[lastpositions].lstDishInfo.clear()
                    return
                }

                // getOrderBean is called twice, building two separate beans from the same state:
                // one stored through the DAO and one sent in the broadcast.
                foodBeanDao.insertFoodBean(getOrderBean(transCompositeModeBeans[lastpositions]))
                val intent = Intent("ACTION_ADD_MINUS_FOOD")
                intent.putExtra("BEAN_ADD_MINUS_FOOD", getOrderBean(transCompositeModeBeans[lastpositions]))
                sendBroadcast(intent)
                // Also closes the CompositeMode screen through its static instance, if one exists,
                // so the user goes back past the set list.
                CompositeMode.intance?.finish()
                finish()
            }

            R.id.linearlayout_queding -> dialog?.dismiss()
        }

    }

    /**
     * Rebuilds the set's state from the group picks. It adds required picks into countnum and
     * selected quantities into selectedTotal, then refills lstDishInfo and reprices.
     */
    private fun UpdataClickNum() {

        if (compositeBean?.ComposeDishInfo != null) {
            for (i in 0 until compositeBean?.ComposeDishInfo!!.size) {
                val dish = compositeBean?.ComposeDishInfo!![i]
                countnum += dish?.ComposeNum ?: 0
            }
        }
        // Clearing first lets this method run after any change without duplicating entries.
        compositeBean?.lstDishInfo?.clear()
        if (compositeBean?.ComposeDishInfo != null) {
            for (position in 0 until compositeBean?.ComposeDishInfo!!.size) {
                val groupComposeDish = compositeBean?.ComposeDishInfo!![position]
                if (groupComposeDish?.GroupComposeDishInfo != null) {

                    for (i in 0 until groupComposeDish.GroupComposeDishInfo!!.size) {
                        val lstDish = groupComposeDish.GroupComposeDishInfo!!.get(i)
                        // Only children with a nonzero selectedNum enter lstDishInfo. Their
                        // DishQuantity is set to selectedNum, so two picks of one dish become one
                        // entry with quantity 2.
                        if (lstDish.selectedNum != 0) {
                            selectedTotal += lstDish.selectedNum
                            // The contains and indexOf checks use the element type's equals. When
                            // a match is found, only the stored entry's quantity is refreshed.
                            if (compositeBean?.lstDishInfo?.contains(lstDish) != true) {
                                // The alias is the same object, so setting DishQuantity here
                                // changes the child in the group list too.
                                val dish = lstDish
                                dish.DishQuantity = lstDish.selectedNum
                                compositeBean?.lstDishInfo?.add(lstDish)

                            } else {
                                val lstDish1 = compositeBean?.lstDishInfo?.get(compositeBean?.lstDishInfo?.indexOf(lstDish) ?: 0)
                                if (lstDish1 != null) {
                                    lstDish1.DishQuantity=lstDish.selectedNum
                                }

                            }

                        }
                    }
                }
            }
        }

        // Each fixed dish is appended as a GroupComposeDish copy with quantity 1. This works on
        // the list slot, which is the same object as compositeBean once data is loaded.
        if (compositeBean?.FixedDishInfo != null && compositeBean?.FixedDishInfo!!.size > 0) {
            for (i in 0 until compositeBean?.FixedDishInfo!!.size) {
                transCompositeModeBeans[lastpositions].lstDishInfo.add(compositeBean?.FixedDishInfo!![i]?.let { getFixedDish(it) })
            }

        }
        //计算总价
        calcSumMoney()
    }

    private fun ShowComposPopupwindow(foodSelectedBean: FoodSelectedBean, isEdit: Int) {
        addRequstPopupWindow = CompositeRequstPopupWindow(this, mHandler, foodSelectedBean, isEdit)
        // The popup takes text input and pans the window for the soft keyboard rather than
        // resizing it.
        addRequstPopupWindow!!.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED

        addRequstPopupWindow!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        // Anchored under the title view with no offset.
        addRequstPopupWindow!!.showAsDropDown(findViewById(R.id.title), 0, 0, Gravity.CENTER)
    }

    /**
     * 获取点餐数据
     */
    private fun getOrderBean(compositeBean1: CompositeBean): FoodSelectedBean {
        // Maps the set to one order line with the set as a single dish. Its chosen and fixed
        // dishes travel as a JSON string of lstDishInfo.
        val foodSelectedBean = FoodSelectedBean()
        foodSelectedBean.CookRoomNo = compositeBean1.CookRoomNo
        foodSelectedBean.DishID = compositeBean1.GroupDishId
        foodSelectedBean.DishName = compositeBean1.GroupDishName
        // Uses the price of one set from calcSumMoney, not the shown total multiplied by the
        // count.
        foodSelectedBean.DishPrice = StringUtil.makeDoubleDecimalTwo(sumMoney)
        // DishQuantity is the count string that setdata copied from the count TextView.
        foodSelectedBean.DishQuantity = compositeBean1.DishQuantity
        foodSelectedBean.DishRequest = dishrequest
        foodSelectedBean.DishUnit = compositeBean1.DishUnit
        foodSelectedBean.GroupDishFlag = compositeBean1.GroupDishFlag

        foodSelectedBean.SpecialFlag = compositeBean1.SpecialFlag
        val str = Gson().toJson(compositeBean1.lstDishInfo)
        LogUtils.d("afdtelsi", "info:" + str)
        foodSelectedBean.lstDishInfo = str
        foodSelectedBean.IsComposeDish = compositeBean1.IsComposeDish

        return foodSelectedBean
    }

    protected fun processLogic() {
        // The adapter and expansion steps run only once compositeBean is loaded, but the click
        // listeners are attached on every call.
        val lv_xpandable = findViewById(R.id.lv_xpandable) as PinnedHeaderListViewForScrollView

        if (compositeBean != null) {

            // With no fixed dishes, both the fixed list and its header row are hidden.
            if (compositeBean!!.FixedDishInfo == null || compositeBean!!.FixedDishInfo!!.size == 0) {
                (findViewById(R.id.LL_expandable) as ListViewForScrollView).visibility = View.GONE
                val qie = findViewById(R.id.E_title) as LinearLayout
                qie.visibility = View.GONE
            } else {
                val qie = findViewById(R.id.E_title) as LinearLayout
                qie.visibility = View.VISIBLE

                (findViewById(R.id.LL_expandable) as ListViewForScrollView).visibility = View.VISIBLE
                // 给固定菜品列表设置适配器
                lladapter = Expandable_Liseview_adapter(this, compositeBean!!.FixedDishInfo!!, findViewById(R.id.View1))
                (findViewById(R.id.LL_expandable) as ListViewForScrollView).setAdapter(lladapter)

            }
            // Passes this activity as the plus and minus callback, so adapter button presses come
            // back through onPlus and onMinus.
            adapter = MyexpandableAdapter(this, compositeBean!!, findViewById(R.id.View1), this)
            lv_xpandable.setAdapter(adapter)
            // The count is read before any group is expanded, when the list still shows only group
            // rows.
            groupCount = lv_xpandable.count
            for (i in 0 until groupCount) {
                // All groups are opened so every choice is visible at once.
                lv_xpandable.expandGroup(i)
            }
            adapter!!.notifyDataSetChanged()
            // Copies the count into the bean and builds the initial lstDishInfo, which includes
            // the fixed dishes, then prices it.
            setdata()
            calcSumMoney()
        }
        lv_xpandable.setOnChildClickListener(this)
        lv_xpandable.setOnGroupClickListener(this)
    }


    override fun onChildClick(parent: ExpandableListView, v: View, groupPosition: Int, childPosition: Int, id: Long): Boolean {
        // Returning true marks every child click as handled. Picks change only through the plus
        // and minus callbacks.
        return true
    }

    override fun onGroupClick(parent: ExpandableListView, v: View, groupPosition: Int, id: Long): Boolean {
        // Returning false keeps the list's default group click handling.
        return false
    }

    override fun getPinnedHeader(): View {

        // A new header view is inflated on each call. Layout params are set because it is inflated
        // without a parent.
        headerView = layoutInflater.inflate(R.layout.expandable_listview_item_header, null) as ViewGroup
        headerView!!.layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return headerView!!
    }

    /**
     * 刷新PinnedHeader的数据
     *
     * @param headerView 要显示的PinnedHeader
     * @param firstVisibleGroupPos 当前可显示的第一个组
     */
    override fun updatePinnedHeader(headerView: View, firstVisibleGroupPos: Int) {

        // Assumes groups are ComposeDish objects, as MyexpandableAdapter is built from
        // compositeBean.
        val firstVisibleGroup = adapter?.getGroup(firstVisibleGroupPos) as CompositeBean.ComposeDish
        val titleView = headerView.findViewById(R.id.header) as TextView
        // Shows the group name with its child count and required picks. For example, 5 children
        // with ComposeNum 2 reads "Name(5选2)".
        titleView.text = firstVisibleGroup.ComposeName + "(" + adapter?.getChildrenCount(firstVisibleGroupPos) + "选" + firstVisibleGroup.ComposeNum + ")"
    }

    /**
     * 外面的加号 执行该方法
     */
    override fun onPlus(groupPosition: Int, childPosition: Int) {
        // Routes the adapter's plus press into the shared update with isPlus true.
        updateSelectChildItemNums(groupPosition, childPosition, true)
    }

    /**
     * Copies a fixed dish into the same type as chosen dishes, with quantity 1, so lstDishInfo
     * holds one type and calcSumMoney treats both alike.
     */
    private fun getFixedDish(fixedDish: CompositeBean.FixedDish): CompositeBean.ComposeDish.GroupComposeDish {
        val groupComposeDish = CompositeBean.ComposeDish.GroupComposeDish()
        groupComposeDish.GroupDishId = fixedDish.GroupDishId
        groupComposeDish.DishQuantity = 1

        groupComposeDish.ComposeName = fixedDish.ComposeName
        groupComposeDish.DishRequest = fixedDish.DishRequest
        groupComposeDish.ComposeNum = fixedDish.ComposeNum
        groupComposeDish.BigImg = fixedDish.BigImg
        groupComposeDish.CategoryID = fixedDish.CategoryID
        groupComposeDish.CategoryName = fixedDish.CategoryName

        groupComposeDish.CookRoomNo = fixedDish.CookRoomNo
        groupComposeDish.DishID = fixedDish.DishID
        groupComposeDish.DishName = fixedDish.DishName
        groupComposeDish.DishPrice = fixedDish.DishPrice


        groupComposeDish.DishUnit = fixedDish.DishUnit
        groupComposeDish.DishZJF = fixedDish.DishZJF
        groupComposeDish.GroupDishFlag = fixedDish.GroupDishFlag
        groupComposeDish.RecommendDish = fixedDish.RecommendDish
        groupComposeDish.Remark = fixedDish.Remark
        groupComposeDish.SmallImg = fixedDish.SmallImg
        groupComposeDish.SpecialFlag = fixedDish.SpecialFlag



        return groupComposeDish
    }

    private fun setdata() {

        // Writes the count TextView's text into the bean's DishQuantity before rebuilding, so
        // getOrderBean reads the same count that is shown.
        val bean = transCompositeModeBeans[lastpositions]

        val mLlSelectNum = findViewById(R.id.count) as TextView
        val str = mLlSelectNum.text.toString()
        bean.DishQuantity = str.trim { it <= ' ' }
        UpdataClickNum()
    }

    /**
     * 外面的减号 执行该方法
     */
    override fun onMinus(groupPosition: Int, childPosition: Int) {
        // Routes the adapter's minus press into the shared update with isPlus false.
        updateSelectChildItemNums(groupPosition, childPosition, false)
    }

    /**
     * @param isPlus        是否是增加（减少）
     */
    private fun updateSelectChildItemNums(groupPosition: Int, childPosition: Int, isPlus: Boolean) {
        selectedTotal = 0
        countnum = 0
        // numcount is the group's pick total before this change. It is compared with that group's
        // own ComposeNum, not with the whole set.
        numcount = 0
        if (compositeBean?.ComposeDishInfo?.get(groupPosition)?.GroupComposeDishInfo != null) {
            for (i in 0 until compositeBean?.ComposeDishInfo?.get(groupPosition)?.GroupComposeDishInfo!!.size) {
                val dish = compositeBean?.ComposeDishInfo?.get(groupPosition)?.GroupComposeDishInfo!!.get(i)
                numcount += dish?.selectedNum ?: 0
            }
        }

        (transCompositeModeBeans)[lastpositions].lstDishInfo.clear()

        if (isPlus) {
            // A group with ComposeNum 2 and 2 picks refuses a third with a toast. A null
            // ComposeNum counts as 0, so that group refuses every plus.
            if (numcount >= (compositeBean?.ComposeDishInfo?.get(groupPosition)?.ComposeNum ?: 0)) {
                T.showShort(this@ExpandableActivity, "当前点击菜品已超过点菜限制")
            } else {
                if (compositeBean != null) {
                    val dish = compositeBean!!.ComposeDishInfo?.get(groupPosition)?.GroupComposeDishInfo?.get(childPosition)
                    if (dish != null) {
                        dish.selectedNum = dish.selectedNum + 1
                    }
                }
                adapter?.notifyDataSetChanged()
            }

        } else {
            // A child at zero cannot be decreased, so selectedNum never goes negative.
            if ((compositeBean?.ComposeDishInfo?.get(groupPosition)?.GroupComposeDishInfo?.get(childPosition)?.selectedNum ?: 0) == 0) {
                T.showShort(this@ExpandableActivity, "当前点击菜品数量为零")
            } else {
                if (compositeBean != null) {
                    val dish = compositeBean!!.ComposeDishInfo?.get(groupPosition)?.GroupComposeDishInfo?.get(childPosition)
                    if (dish != null) {
                        dish.selectedNum = dish.selectedNum - 1
                    }
                }
                adapter?.notifyDataSetChanged()
            }

        }

        // Runs whether or not the change was allowed. The list cleared above is rebuilt here in
        // both cases.
        UpdataClickNum()

        // The button label is refreshed after every plus or minus.
        setTitleStatus()
    }

    /**
     * 更新下单按钮的剩余可选数量与状态
     */
    private fun setTitleStatus() {
        // Sums picks across all groups, rather than using selectedTotal, so the result does not
        // depend on when the counters were last zeroed.
        var totalSelected = 0
        if (compositeBean?.ComposeDishInfo != null) {
            for (i in 0 until compositeBean?.ComposeDishInfo!!.size) {
                val dish = compositeBean?.ComposeDishInfo?.get(i)
                if (dish?.GroupComposeDishInfo != null) {
                    for (j in 0 until dish.GroupComposeDishInfo!!.size) {
                        val dish1 = dish.GroupComposeDishInfo?.get(j)
                        if (dish1 != null) {
                            totalSelected += dish1.selectedNum
                        }

                    }
                }
            }
        }
        //遍历每个组下的所有菜品。计算总选中数量，与最大数量进行比对

        if (totalSelected < compositeMaxSelectedNum) {
            //未选完
            (findViewById(R.id.button_order) as Button).text = "" + (compositeMaxSelectedNum - totalSelected) +
                    StringUtil.getRString(this, R.string.string_not_selected)
            (findViewById(R.id.button_order) as Button).setBackgroundResource(R.drawable.alpha_orange_shape)
        } else {
            //已选完
            (findViewById(R.id.button_order) as Button).text = StringUtil.getRString(this, R.string.add_shopping_car)
            (findViewById(R.id.button_order) as Button).setBackgroundResource(R.drawable.dark_orange_shape)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dialogs that may still be showing are cancelled with the activity.
        warningDialog?.cancel()
        selectTasteDialog?.cancel()
    }

    /**
     * sumMoney holds the price of one set: the group dish price plus each lstDishInfo entry's
     * AddPrice times its DishQuantity.
     */
    private fun calcSumMoney() {
        sumMoney = 0.0
        //计算主菜自选附加费（选项）
        if (compositeBean?.lstDishInfo != null && (compositeBean?.lstDishInfo?.size ?: 0) != 0) {
            for (i in 0 until compositeBean?.lstDishInfo!!.size) {
                val dishInfo = compositeBean?.lstDishInfo?.get(i)

                // Fixed dishes are in lstDishInfo with quantity 1, so their AddPrice counts once.
                // For example, an extra with AddPrice 2 picked twice adds 4.
                sumMoney += StringUtil.stringParseDouble(dishInfo?.AddPrice) * (dishInfo?.DishQuantity ?: 0).toDouble()
            }
        }
        //计算自定义主菜
        sumMoney += StringUtil.stringParseDouble(compositeBean?.GroupDishPrice)
        val tv_sum_money = findViewById(R.id.tv_sum_money) as TextView
        var countView = findViewById(R.id.count) as TextView

        // The shown total is one set's price times the count. For example, GroupDishPrice 30 plus
        // extras of 4 gives 34, and a count of 2 shows 68 through makeDoubleDecimalTwo.
        tv_sum_money.text = StringUtil.makeDoubleDecimalTwo(sumMoney * countView.text.toString().trim { it <= ' ' }.toInt())

    }
}
