/*
 * Shows restaurant tables in a grid, optionally filtered by floor tabs, and asks for a consumption
 * slip to be printed for the chosen table. onCreate wires the views, registers both view models as
 * lifecycle observers, subscribes to their LiveData and only then requests table status. Each
 * table-info result rebuilds the floor tabs and fills the grid with every table. A floor tab tap
 * filters through setTableInfo and pushes the list through setList, which posts message 0 so
 * mHandler redraws the grid. Picking a grid cell records tag and strTableNo, which the confirm
 * button checks before calling printOrderViewModel.
 */
package com.solvomex.activity.oprate

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import android.widget.AdapterView
import android.widget.Button
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.solvomex.R
import com.solvomex.activity.adapter.SelectTableAdapter
import com.solvomex.activity.bean.FloorBean
import com.solvomex.activity.bean.ResultBean
import com.solvomex.activity.bean.TableBean
import com.solvomex.activity.bean.TablesInfoBean
import com.solvomex.sys.utils.SaveUtils
import com.solvomex.sys.utils.Utils
import com.solvomex.viewmodel.GetTableStatusInfoViewModel
import com.solvomex.viewmodel.PrintOrderViewModel
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.ImmerBarUtils
import kotlinx.android.synthetic.main.popup_window_print_account.*

class PrintInventory : KotlinBaseActivity(), View.OnClickListener {
    lateinit var getTableStatusInfoViewModel: GetTableStatusInfoViewModel
    lateinit var printOrderViewModel: PrintOrderViewModel
    private val mContent: PrintInventory = this

    private var spUtils: SaveUtils? = null
    private var selectTableAdapter: SelectTableAdapter? = null
    private var tablesInfoBeans: List<TablesInfoBean> = ArrayList<TablesInfoBean>()
    private val floorBeans = ArrayList<FloorBean>()
    private val WTable = ArrayList<TableBean>()
    private var button_determine: Button? = null
    private var shake: Animation? = null
    var isAnimaStart = false
    // Sentinel -100 means no table has been picked yet; the grid item listener sets it to 100 and
    // onClick refuses to print while it is still -100.
    private var tag = -100
    private var strTableNo = ""

    // Message 0 invalidates the adapter so the grid redraws; setList and the item listener both
    // post it after changing adapter state.
    internal var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                0 -> selectTableAdapter?.notifyDataSetInvalidated()
            }
        }
    }


    private fun getTableStatus() {
        getTableStatusInfoViewModel.getTableStatusInfo()
    }

    /**
     * 根据楼层获取数据
     */
    private fun setTableInfo(floor: String): MutableList<TableBean> {
        // "0" joins the Table lists of every floor, e.g. floor 1 with 3 tables plus floor 2 with 2
        // gives 5. Any other value returns the list of the last matching floor, or an empty list
        // when none matches.
        var table: MutableList<TableBean> = ArrayList()
        var i: Int
        //判断floor 楼层
        if ("0" == floor) {
            i = 0
            var size = tablesInfoBeans.size
            while (i < size) {
                table.addAll(tablesInfoBeans.get(i).Table)
                i++
            }
        } else {
            i = 0
            var size = tablesInfoBeans.size
            while (i < size) {
                if (tablesInfoBeans.get(i)!!.Floor == floor) {
                    table = tablesInfoBeans.get(i).Table
                }
                i++
            }
        }
        return table
    }

    /**
     * 添加楼层信息到底部
     * @param width 楼层的宽度
     * @param floorBeans 楼层列表
     */
    fun setTableTextView(width: Int, floorBeans: List<FloorBean>) {
        // The tab bar is hidden with one floor or none, since the observer adds the "all" tab only
        // for more than one floor.
        if (floorBeans.size <= 1) {
            horizontalScrollView_floor.visibility = View.GONE
        } else {
            horizontalScrollView_floor.visibility = View.VISIBLE
        }
        // Old tabs are removed first so a repeated table-info result does not stack duplicate
        // tabs.
        LinearLayout_floor.removeAllViews()
        var i = 0
        var size = floorBeans.size
        while (i < size) {
            val tv = TextView(this)
            tv.layoutParams = ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT)
            tv.gravity = Gravity.CENTER
            tv.text = floorBeans[i].Title
            // The tag holds the floor code that clickListener reads back to filter the grid.
            tv.tag = floorBeans[i].Floor
            tv.setTextColor(resources.getColor(R.color.white))
            tv.background = resources.getDrawable(R.drawable.floor_selector)
            tv.setOnClickListener(clickListener)
            // The first tab starts selected to match the grid, which the observer has just filled
            // via setTableInfo("0").
            if (i == 0) {
                //在一开始应该默认一下
                tv.isSelected = true
            }
            LinearLayout_floor.addView(tv)
            i++
        }
    }

    //楼层点击监听
    internal var clickListener = View.OnClickListener { view ->
        var i = 0
        // Every tab is cleared before the tapped one is marked, so exactly one tab shows as
        // selected.
        var size = LinearLayout_floor?.childCount ?: 0
        while (i < size) {
            LinearLayout_floor?.getChildAt(i)?.isSelected = false
            i++
        }
        val tv = view as TextView
        val floor = tv.tag.toString()
        var tableBeans = setTableInfo(floor)
        setList(tableBeans)
        tv.isSelected = true
    }

    // The adapter gets the new list at once, but the grid redraws only when mHandler handles
    // message 0.
    private fun setList(floor: List<TableBean>) {
        selectTableAdapter?.setList(floor)
        mHandler.sendEmptyMessage(0)

    }

    override fun onClick(paramView: View) {
        when {
            // A table must be picked in the grid first; otherwise a dialog asks for one.
            paramView.id == R.id.button_determine -> if (tag == -100) {
                Utils.showUserDefinedDialog(mContent, "请选择要打印消费单桌台号")
            } else {
                printAccount(strTableNo)
            }
            paramView.id == R.id.imageView_back -> finish()
        }
    }

    private fun printAccount(stableno: String) {
        printOrderViewModel.startPrintOrder(stableno)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.popup_window_print_account)
        ImmerBarUtils.initImmerBar(this, R.color.tittle_bar_bg)
        button_determine = findViewById<View>(R.id.button_determine) as Button
        // A 10-pixel horizontal shift over 500 ms; CycleInterpolator(4f) swings it back and forth
        // four times, giving a shake.
        shake = TranslateAnimation(0F, 10F, 0F, 0F)
        shake!!.duration = 500
        shake!!.interpolator = CycleInterpolator(4f)
        imageView_back.setOnClickListener(this)
        button_determine!!.setOnClickListener(this)
        gridView_table.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // The selector position tells the adapter which cell to highlight.
                selectTableAdapter?.selector = position
                selectTableAdapter?.notifyDataSetChanged()
                tag = 100
                val tableNo = (parent.adapter.getItem(position) as TableBean).TableNo
                strTableNo = tableNo
                mHandler.sendEmptyMessage(0)
                // A new shake is skipped while one is still running; the listener on shake keeps
                // isAnimaStart in step with the animation.
                if (!isAnimaStart) {
                    val handler = Handler()
                    handler.post(object : Runnable {
                        override fun run() {
                            view.startAnimation(shake)
                        }
                    })
                }
            }
        }

        shake!!.setAnimationListener(object : Animation.AnimationListener {
            // 动画结束
            override fun onAnimationEnd(animation: Animation) {
                isAnimaStart = false
            }

            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationStart(animation: Animation) {
                isAnimaStart = true
            }
        })
        textView_title.text = "打印消费单"
        // The adapter starts on the empty WTable; real rows arrive later through setList.
        selectTableAdapter = SelectTableAdapter(WTable, this)
        gridView_table.adapter = selectTableAdapter

        getTableStatusInfoViewModel = ViewModelProviders.of(this).get(GetTableStatusInfoViewModel::class.java)
        printOrderViewModel = ViewModelProviders.of(this).get(PrintOrderViewModel::class.java)
        // Registering the view models as lifecycle observers lets them react to this activity's
        // lifecycle events.
        lifecycle.addObserver(getTableStatusInfoViewModel)
        lifecycle.addObserver(printOrderViewModel)
        getTableStatusInfoViewModel.getBaseResultLiveData().observe(this, Observer<List<TablesInfoBean>?> {
            // A null result keeps the previously loaded tables instead of clearing them.
            if (it != null) {
                tablesInfoBeans = it
            }
            val bean = FloorBean()
            floorBeans.clear()
            // An "all" tab with floor code "0" is added only when there is more than one floor.
            if (tablesInfoBeans.size > 1) {
                bean.Floor = "0"
                bean.Title = "全部"
                floorBeans.add(bean)
            }
            setList(setTableInfo("0"))
            for (i in tablesInfoBeans.indices) {
                val floorBean = FloorBean()
                floorBean.Floor = tablesInfoBeans.get(i).Floor
                floorBean.Title = tablesInfoBeans.get(i).Floor
                floorBeans.add(floorBean)
            }
            //遍历完成之后 开始进行添加
            val areaThree = Utils.getAreaThree(this)
            val itemWidth: Int
            // With three or more floors there are at least four tabs, each a quarter of the area,
            // so the bar scrolls. Otherwise the tab count is floors + 1: two floors give width /
            // 3, and one floor gives width / 2 (that bar is hidden anyway). With no floors, (0 +
            // 1) % 4 is 1, so the divisor is never zero.
            itemWidth = if (tablesInfoBeans.size >= 3) {
                //长度大于或者等于3时 一个单位
                areaThree.mWidth / 4
            } else {
                //其实就是区域*除以几块
                areaThree.mWidth / ((tablesInfoBeans.size + 1) % 4)
            }
            setTableTextView(itemWidth, floorBeans)
        })
        getTableStatusInfoViewModel.getQueryStatusLiveData().observe(this, queryStatusObserver)
        getTableStatusInfoViewModel.getErrorMsgLiveData().observe(this, errorMsgObserver)

        printOrderViewModel.getBaseResultLiveData().observe(this, Observer<ResultBean> {
            // Each print result is shown to the user as the ErrorInfo text of the returned
            // ResultBean.
            Utils.showUserDefinedDialog(mContent, it?.ErrorInfo.toString())
        })
        printOrderViewModel.getQueryStatusLiveData().observe(this, queryStatusObserver)
        printOrderViewModel.getErrorMsgLiveData().observe(this, errorMsgObserver)

        // The request is made only after every observer is registered, so the first result is not
        // missed.
        getTableStatus()
    }
}
