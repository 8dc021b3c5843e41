/*
 * Lets the user pick a table and ask the kitchen to hurry its dishes, either the whole order or
 * only the dishes they select. On creation it loads table status, builds floor tabs and a grid of
 * tables, and tapping a table queries that table's ordered dishes into a list. Each request goes
 * through a ViewModel, and observers registered in onCreate take the LiveData results and refill
 * the cached lists and adapters. The floor data, the cached dish list and strDishIDS are shared
 * between handlers: strDishIDS is cleared on a table tap, rebuilt on each dish tap, and read by
 * the confirm button to choose which kind of urge to send.
 */
package com.solvomex.activity.oprate

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import android.widget.AdapterView
import android.widget.Button
import android.widget.GridView
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.solvomex.R
import com.solvomex.activity.adapter.ReminderdishListAdapter
import com.solvomex.activity.adapter.SelectTableAdapter
import com.solvomex.activity.bean.AccountTableBean
import com.solvomex.activity.bean.FloorBean
import com.solvomex.activity.bean.ResultBean
import com.solvomex.activity.bean.SelectAccountTableBean
import com.solvomex.activity.bean.TableBean
import com.solvomex.activity.bean.TablesInfoBean
import com.solvomex.activity.bean.UrgeFoodUpdateBean
import com.solvomex.sys.utils.SaveUtils
import com.solvomex.sys.utils.Utils
import com.solvomex.viewmodel.GetTableStatusInfoViewModel
import com.solvomex.viewmodel.QueryTableAccountViewModel
import com.solvomex.viewmodel.UrgeDishViewModel
import com.solvomex.viewmodel.UrgeTableViewModel
import com.google.gson.Gson
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.ImmerBarUtils

@Suppress("UNCHECKED_CAST")
class ReminderDishActivity : KotlinBaseActivity() , View.OnClickListener {
    private val mContent: ReminderDishActivity = this@ReminderDishActivity

    lateinit var getTableStatusInfoViewModel: GetTableStatusInfoViewModel
    lateinit var queryTableAccountViewModel: QueryTableAccountViewModel
    lateinit var urgeDishViewModel: UrgeDishViewModel
    lateinit var urgeTableViewModel: UrgeTableViewModel

    /**
     * Floor groups from the last table-status result; a null result keeps the previous value, and
     * every entry is dereferenced with !!, so entries must be non-null.
     */
    private var tablesInfoBeans: List<TablesInfoBean?> = ArrayList()
    /**
     * Scratch list rebuilt on each per-dish urge from the dishes whose isSelect flag is set.
     */
    private var selectedAccountTableModel: ArrayList<AccountTableBean?> = ArrayList()

    private val floorBeans = ArrayList<FloorBean>()

    /**
     * Starts empty and is the list the table adapter is built with; later table lists are passed
     * through setList.
     */
    private val WTable = ArrayList<TableBean>() //缓存表格数据
    /**
     * Dishes of the selected table. It starts as the empty list the dish adapter is built with, is
     * replaced by each query result (possibly with null), and is cleared in place when a floor tab
     * is tapped.
     */
    private var AccountTableModel: MutableList<AccountTableBean>? = ArrayList<AccountTableBean>() //缓存表格数据
    private var reminderdishListAdapter: ReminderdishListAdapter? = null
    /**
     * Comma-joined selection from the dish adapter; empty means the confirm button urges the whole
     * table.
     */
    private var strDishIDS = ""
    internal var selectTableAdapter: SelectTableAdapter? = null
    /**
     * True while the shake animation runs, so a second table tap does not restart it mid-cycle.
     */
    internal var isAnimaStart = false
    internal var shake: Animation? = null

    /**
     * Created while the activity is constructed, so it runs on the main thread's looper; message 0
     * redraws the table grid after its data or selector changes.
     */
    internal var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 0) {
                selectTableAdapter?.notifyDataSetInvalidated()
            }
        }
    }
    internal var clickListener: View.OnClickListener =
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Deselects every floor tab before the tapped one is marked, so only one tab
                    // stays highlighted.
                    for (i2 in 0 until (if (findViewById<LinearLayout>(R.id.LinearLayout_floor) != null) findViewById<LinearLayout>(R.id.LinearLayout_floor).childCount else 0)) {
                        val childAt: View = findViewById<LinearLayout>(R.id.LinearLayout_floor).getChildAt(i2)
                        childAt.isSelected = false
                    }
                    (view as TextView).let {
                        // The tab's tag holds its floor code: "0" gives every floor's tables, any
                        // other value gives that floor's tables.
                        val floor: List<TableBean?> = setTableInfo(it.tag.toString())
                        setList(floor as List<TableBean>)
                        it.isSelected = true
                        // Empties the cached dish list in place and hands it back to the dish
                        // adapter, so no dishes show until a table is tapped again.
                        AccountTableModel?.let { tableModel ->
                            if (tableModel.size > 0) tableModel.clear()
                            AccountTableModel?.let {
                                reminderdishListAdapter?.setList(it)
                            }
                        }
                        reminderdishListAdapter?.let { it.notifyDataSetChanged() }
                    }

                }
            }

    internal fun SelectAccountTable(strtableno: String) {
        queryTableAccountViewModel.queryTableAccount(strtableno)
    }

    /*
  subtype 0 整桌催菜  1 选菜催菜  */
    private fun reminderDish(subtype: Int, strtableno: String, strDishIDS: String) {
        // Whole-table urge. Credentials come from the login bean, and if that bean is null,
        // toString on the nullable values sends the text "null".
        if (subtype == 0) urgeTableViewModel.urgeTable(
                strtableno,
                SaveUtils.getLoginBean()?.UserID.toString(),
                SaveUtils.getLoginBean()?.UserPass.toString()
        )
        if (subtype == 1) {
            // Only the isSelect flags decide which dishes are sent; the strDishIDS argument is not
            // read here.
            if (selectedAccountTableModel.size != 0) selectedAccountTableModel.clear()
            AccountTableModel?.let { tableModel ->
                tableModel.forEach {
                    if (it.isSelect) selectedAccountTableModel.add(it)
                }
            }
            // Each selected dish becomes one UrgeFoodUpdateBean, and Gson writes the list as a
            // JSON array, so two selected dishes give a two-element array.
            val updateBeanList = arrayListOf<UrgeFoodUpdateBean>()

            for (i in selectedAccountTableModel.indices) {
                val urgeFoodUpdateBean = UrgeFoodUpdateBean()
                urgeFoodUpdateBean.dishID = selectedAccountTableModel[i]?.AccountDishID
                urgeFoodUpdateBean.dishName=selectedAccountTableModel[i]?.AccountTableName
                urgeFoodUpdateBean.dishQuantity = selectedAccountTableModel[i]?.AccountTableNum
                urgeFoodUpdateBean.dishUnit=selectedAccountTableModel[i]?.AccountTableUnit
                urgeFoodUpdateBean.sort=selectedAccountTableModel[i]?.Sort
                updateBeanList.add(urgeFoodUpdateBean)
            }
            val gson = Gson()
            val strUpdateDishList = gson.toJson(updateBeanList)

            urgeDishViewModel.urgeDish(strtableno, strUpdateDishList,
                    SaveUtils.getLoginBean()?.UserID.toString(), SaveUtils.getLoginBean()?.UserPass.toString())
        }
    }

    private fun getTableStatus() {
        getTableStatusInfoViewModel.getTableStatusInfo()
    }

    /**
     * For "0", builds a new list from every floor's tables in order. For any other code, it
     * returns the matching floor's own Table list, not a copy, and the last match wins if codes
     * repeat. An unknown code gives an empty list.
     */
    private fun setTableInfo(strFloor: String): List<TableBean?> {
        var list = arrayListOf<TableBean>()
        if ("0" == strFloor) {
            for (i in tablesInfoBeans.indices) {
                list.addAll(tablesInfoBeans[i]!!.Table)
            }
        } else {
            tablesInfoBeans.indices.forEach {
                if (tablesInfoBeans[it]!!.Floor == strFloor) {
                    list = tablesInfoBeans[it]!!.Table
                }
            }
        }
        return list
    }

    /**
     * Hides the floor scroller when there is at most one tab, then rebuilds every tab. Only the
     * first tab starts selected, which matches the grid's initial "0" or single-floor content.
     */
    fun setTableTextView(itemWidth: Int, floorBeans: List<FloorBean>) {
        if (floorBeans.size <= 1) {
            findViewById<HorizontalScrollView>(R.id.horizontalScrollView_floor).visibility = View.GONE
        } else {
            findViewById<HorizontalScrollView>(R.id.horizontalScrollView_floor).visibility = View.VISIBLE
        }
        findViewById<LinearLayout>(R.id.LinearLayout_floor).removeAllViews()
        for (i in floorBeans.indices) {
            TextView(this).let {
                it.layoutParams = ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                it.gravity = Gravity.CENTER
                it.text = floorBeans[i].Title
                it.tag = floorBeans[i].Floor
                it.setTextColor(this.resources.getColor(R.color.white))
                it.background = this.resources.getDrawable(R.drawable.floor_selector)
                it.setOnClickListener(clickListener)
                if (i == 0) it.isSelected = true
                findViewById<LinearLayout>(R.id.LinearLayout_floor).addView(it)
            }
        }
    }

    /**
     * The redraw goes through mHandler as a message, so it runs on a later pass of the main
     * looper, not inside the caller.
     */
    private fun setList(getTables: List<TableBean>) {
        selectTableAdapter?.setList(getTables)
        mHandler.sendEmptyMessage(0)
    }

    override fun onClick(paramView: View) {
        when (paramView.id) {
            R.id.imageView_back -> finish()
            // Checks run in order: a negative selector means no table is picked, then an empty or
            // null dish list blocks the urge. If the table adapter is null, the selector counts as
            // 0 and the first check passes.
            R.id.button_determine -> if ((selectTableAdapter?.selector ?: 0) < 0) Utils.Toastshow(this, "请选择桌台!") else if (AccountTableModel == null || AccountTableModel!!.size == 0) {
                Utils.Toastshow(this, "桌台没有点菜!")
            } else {
                // A non-empty strDishIDS means at least one dish tap left a selection, so the
                // per-dish urge is sent. If no table is selected, the number is sent as "null"
                // here and as an empty string in the whole-table branch.
                if (strDishIDS != "") {
                    Log.d(TAG, "onClickEvent: 选择催菜")
                    val tableBean = selectTableAdapter?.let { it.getItem(it.selector) } as TableBean?
                    reminderDish(1, tableBean?.TableNo.toString(), strDishIDS)
                } else {
                    Log.d(TAG, "onClickEvent: 整桌催菜")
                    val tableBean = selectTableAdapter?.let { it.getItem(it.selector) } as TableBean?
                    reminderDish(0, tableBean?.TableNo ?: "", "")
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reminder_dish)
        ImmerBarUtils.initImmerBar(this, R.color.tittle_bar_bg)

        // Shakes a tapped table cell 10 pixels horizontally. CycleInterpolator(4f) makes this four
        // back-and-forth cycles within the 500 ms duration.
        val mShowAction: Animation = TranslateAnimation(0f, 10f, 0f, 0f)
        shake = mShowAction
        mShowAction.setDuration(500)
        val interpolator = CycleInterpolator(4f)
        shake!!.interpolator = interpolator
        findViewById<ImageView>(R.id.imageView_back).setOnClickListener(this)
        findViewById<Button>(R.id.button_determine).setOnClickListener(this)
        findViewById<GridView>(R.id.gridView_table).onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // Selecting a new table drops any dish selection, so confirm urges the whole table
                // until dishes are tapped again.
                selectTableAdapter?.selector = position
                strDishIDS = ""
                mHandler.sendEmptyMessage(0)
                val tableBean = parent.adapter.getItem(position) as TableBean
                SelectAccountTable(tableBean.TableNo)
                if (!isAnimaStart) {
                    // Starting the animation is posted, so it begins after the click handling
                    // returns. The isAnimaStart check only skips it while a previous shake is
                    // still running.
                    Handler().post { view.startAnimation(shake) }
                }
            }
        }

        findViewById<ListView>(R.id.listView_dish).onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                reminderdishListAdapter?.setItemClick(position)
                reminderdishListAdapter?.notifyDataSetChanged()
                // Rebuilds the selection string from scratch on each tap: selector entries 3 and 7
                // give "3,7," with a trailing comma, and no entries give "", which switches
                // confirm back to whole-table mode.
                strDishIDS = ""

                for (i in 0 until (reminderdishListAdapter?.getSelectorList()?.size ?: 0)) {
                    strDishIDS = strDishIDS + reminderdishListAdapter?.getSelectorList()?.get(i) + ","
                }
            }
        }
        shake!!.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                isAnimaStart = true
            }

            override fun onAnimationEnd(animation: Animation) {
                isAnimaStart = false
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        findViewById<TextView>(R.id.textView_title).text = "催菜"

        // The table adapter starts with the empty WTable list. The 2 argument is passed as is.
        selectTableAdapter = SelectTableAdapter(WTable, this, 2)
        findViewById<GridView>(R.id.gridView_table).adapter = selectTableAdapter
        //点餐
        reminderdishListAdapter = AccountTableModel?.let { ReminderdishListAdapter(it, mContent) }
        findViewById<ListView>(R.id.listView_dish).adapter = reminderdishListAdapter

        getTableStatusInfoViewModel = ViewModelProviders.of(this).get(GetTableStatusInfoViewModel::class.java)
        queryTableAccountViewModel = ViewModelProviders.of(this).get(QueryTableAccountViewModel::class.java)
        urgeDishViewModel = ViewModelProviders.of(this).get(UrgeDishViewModel::class.java)
        urgeTableViewModel = ViewModelProviders.of(this).get(UrgeTableViewModel::class.java)
        // Each ViewModel is added as a lifecycle observer, so it receives this activity's
        // lifecycle events.
        lifecycle.addObserver(getTableStatusInfoViewModel)
        lifecycle.addObserver(queryTableAccountViewModel)
        lifecycle.addObserver(urgeDishViewModel)
        lifecycle.addObserver(urgeTableViewModel)

        val getTableStatusInfoObserver = Observer<List<TablesInfoBean?>?> { data ->
            data?.let { tablesInfoBeans = it }
            floorBeans.clear()
            // The "全部" tab with code "0" is added only when there are two or more floors; a single
            // floor gets just its own tab.
            if (tablesInfoBeans.size > 1) {
                val floorBean = FloorBean()
                floorBean.Floor = "0"
                floorBean.Title = "全部"
                floorBeans.add(floorBean)
            }
            // The grid always starts with every table across all floors, matching the first tab
            // that setTableTextView selects.
            setList(setTableInfo("0") as List<TableBean>)
            for (i in 0 until tablesInfoBeans.size) {
                val floorBean = FloorBean()
                floorBean.Floor = tablesInfoBeans[i]!!.Floor
                floorBean.Title = tablesInfoBeans[i]!!.Floor
                floorBeans.add(floorBean)
            }

            // Tab width divides the width from Utils.getAreaThree by the tab count, capped at four
            // visible tabs. For 0 floors this is width/1, for 1 floor width/2, for 2 floors ("全部"
            // plus two tabs) width/3, and for 3 or more floors width/4 with scrolling.
            val itemWidth: Int = if (tablesInfoBeans.size >= 3) {
                Utils.getAreaThree(this).mWidth / 4
            } else {
                Utils.getAreaThree(this).mWidth / ((tablesInfoBeans.size + 1) % 4)
            }
            setTableTextView(itemWidth, floorBeans)
        }

        // The dish cache is replaced even by a null result, and a null result or a false Result
        // shows StrInfo as a toast.
        val selectTableDishObserver = Observer<SelectAccountTableBean> { data ->
            AccountTableModel = data?.AccountTableModel
            if (data != null) {
                data.AccountTableModel?.let { reminderdishListAdapter?.setList(it) }
            }
            reminderdishListAdapter?.notifyDataSetInvalidated()
            if (data == null || !data.Result) {
                Utils.Toastshow(mContent, data?.StrInfo)
            }
        }

        // Shared by the whole-table and per-dish urges; any non-null result opens a dialog with
        // its ErrorInfo and Result.
        val urgeDishObserver =
                Observer<ResultBean> { data -> data?.let { Utils.showUserDefinedDialog(mContent, it.ErrorInfo, it.Result) } }
        getTableStatusInfoViewModel.baseResultLiveData.observe(this, getTableStatusInfoObserver)
        queryTableAccountViewModel.baseResultLiveData.observe(this, selectTableDishObserver)
        urgeDishViewModel.baseResultLiveData.observe(this, urgeDishObserver)
        urgeTableViewModel.baseResultLiveData.observe(this, urgeDishObserver)

        // Every ViewModel's status and error LiveData go to the same two observers, so loading and
        // error display behave the same for all four requests.
        getTableStatusInfoViewModel.queryStatusLiveData.observe(this, queryStatusObserver)
        getTableStatusInfoViewModel.errorMsgLiveData.observe(this, errorMsgObserver)
        queryTableAccountViewModel.queryStatusLiveData.observe(this, queryStatusObserver)
        queryTableAccountViewModel.errorMsgLiveData.observe(this, errorMsgObserver)
        urgeDishViewModel.queryStatusLiveData.observe(this, queryStatusObserver)
        urgeDishViewModel.errorMsgLiveData.observe(this, errorMsgObserver)
        urgeTableViewModel.queryStatusLiveData.observe(this, queryStatusObserver)
        urgeTableViewModel.errorMsgLiveData.observe(this, errorMsgObserver)

        // Loading table status is the first request. Its result builds the floor tabs and the
        // grid, and table taps depend on that data.
        getTableStatus()

    }

    companion object {
        private const val TAG = "ReminderDishActivity"
    }
}
