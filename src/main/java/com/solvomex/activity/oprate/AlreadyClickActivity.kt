/*
 * Shows a bill-selection screen that lists tables grouped by floor and opens BillActivity for the
 * tapped table. onCreate creates the grid adapter, subscribes to GetTableStatusInfoViewModel's
 * LiveData and then requests table status. Each result rebuilds the floor tabs and shows every
 * table. Tapping a tab filters the grid through setTableInfo and setList, and setList redraws the
 * grid through mHandler. tablesInfoBeans holds the last non-null result and is shared by the
 * observer and the tab listener.
 */
package com.solvomex.activity.oprate

import android.content.Intent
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
import android.widget.GridView
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.solvomex.R
import com.solvomex.activity.adapter.AlreadyOrderAdapter
import com.solvomex.activity.adapter.SelectTableAdapter
import com.solvomex.activity.bean.AccountTableBean
import com.solvomex.activity.bean.FloorBean
import com.solvomex.activity.bean.TableBean
import com.solvomex.activity.bean.TablesInfoBean
import com.solvomex.sys.utils.SaveUtils
import com.solvomex.sys.utils.Utils
import com.solvomex.viewmodel.GetTableStatusInfoViewModel
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.ImmerBarUtils
import java.io.Serializable

class AlreadyClickActivity : KotlinBaseActivity(), View.OnClickListener {
    private val mContent = this

    private var spUtils: SaveUtils? = null

    /**
     * Shake played on a tapped grid cell. It is built in onCreate, so it is null before then.
     */
    internal var shake: Animation? = null

    /**
     * Set by the shake's listener, so a tap during a running shake does not restart it.
     */
    internal var isAnimaStart = false

    var selectTableAdapter: SelectTableAdapter? = null
    lateinit var getTableStatusInfoViewModel: GetTableStatusInfoViewModel

    /**
     * One entry per floor. When the LiveData emits null, the observer keeps the previous value.
     */
    private var tablesInfoBeans: List<TablesInfoBean> = ArrayList<TablesInfoBean>()
    private val floorBeans = ArrayList<FloorBean>()
    private val WTable = ArrayList<TableBean>()

    internal var tag = -100

    private var alreadyOrderAdapter: AlreadyOrderAdapter? = null

    private var AccountTableModel: ArrayList<AccountTableBean>? = null

    private fun getTableStatus() {
        getTableStatusInfoViewModel.getTableStatusInfo()
    }

    /**
     * Floor "0" means every floor, so the tables of all floors are concatenated in order. Any
     * other value returns the Table list itself of the last floor whose Floor matches, or an empty
     * list when no floor matches.
     */
    private fun setTableInfo(floor: String): List<TableBean> {
        var list: MutableList<TableBean> = java.util.ArrayList<TableBean>()
        if ("0" == floor) {
            for (i1 in tablesInfoBeans.indices) {
                val table = tablesInfoBeans[i1].Table
                list.addAll(table)
            }
        } else {
            for (i1 in tablesInfoBeans.indices) {
                if (tablesInfoBeans[i1].Floor == floor) {
                    list = tablesInfoBeans[i1].Table
                }
            }
        }
        return list
    }

    /**
     * Each tab is w pixels wide and carries its floor id as its tag for clickListener. The first
     * tab starts selected. With one tab or none, the scroll row is hidden but is still filled.
     */
    fun setTableTextView(w: Int, floorBeans: List<FloorBean>) {

        var textView: TextView? = null
        var size = floorBeans.size

        if (size <= 1) {
            val horizontalScrollView_floor =
                findViewById<View>(R.id.horizontalScrollView_floor) as HorizontalScrollView
            horizontalScrollView_floor.visibility = View.GONE
        } else {
            val horizontalScrollView_floor =
                findViewById<View>(R.id.horizontalScrollView_floor) as HorizontalScrollView
            horizontalScrollView_floor.visibility = View.VISIBLE
        }
        val LinearLayout_floor =
            findViewById<View>(R.id.LinearLayout_floor) as LinearLayout
        LinearLayout_floor.removeAllViews()
        for (i in 0 until size) {
            textView = TextView(this)
            textView.layoutParams = ViewGroup.LayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT)
            textView.gravity = Gravity.CENTER
            textView.text = floorBeans[i].Title
            textView.tag = floorBeans[i].Floor
            textView.setTextColor(resources.getColor(R.color.white))
            textView.background = resources.getDrawable(R.drawable.floor_selector)
            textView.setOnClickListener(clickListener)
            if (i == 0) {
                textView.isSelected = true
            }

            LinearLayout_floor.addView(textView)
        }

    }

    /**
     * Clears the selection on every tab, selects the tapped tab and shows the tables of the floor
     * in its tag. A tag of "0" shows all floors.
     */
    internal var clickListener: View.OnClickListener = View.OnClickListener {
        val LinearLayout_floor = findViewById<View>(R.id.LinearLayout_floor) as LinearLayout
        val childCount = LinearLayout_floor.childCount
        for (i in 0 until childCount) {
            val childAt = LinearLayout_floor.getChildAt(i)
            childAt.isSelected = false
        }
        val tv = it as TextView
        val tabList = setTableInfo(tv.tag.toString())
        setList(tabList)
        tv.isSelected = true
    }


    /**
     * Message 0 makes the grid adapter drop and redraw all its views. onCreate creates the adapter
     * before any data arrives.
     */
    internal var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 0) {
                selectTableAdapter!!.notifyDataSetInvalidated()
            }
        }
    }

    /**
     * Swaps the grid data and queues a full redraw on mHandler instead of refreshing in place.
     */
    private fun setList(list: List<TableBean>) {
        selectTableAdapter?.setList(list)
        mHandler.sendEmptyMessage(0)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.imageView_back) finish() //返回退出
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.popup_window_consume_account)
        ImmerBarUtils.initImmerBar(this, R.color.tittle_bar_bg)

        // Swings the view up to 10 pixels either side of its position. CycleInterpolator(4f) makes
        // four full swings within the 500 ms.
        shake = TranslateAnimation(0f, 10f, 0f, 0f)
        shake!!.setDuration(500)
        shake!!.setInterpolator(CycleInterpolator(4f))
        val imageView_back = findViewById<ImageView>(R.id.imageView_back)
        imageView_back.setOnClickListener(this)

        val gridView_table = findViewById<GridView>(R.id.gridView_table)

        // Marks the cell as selected and shakes it unless a shake is already running. Then it
        // opens BillActivity with the tapped TableBean as a Serializable extra named "TableBean".
        gridView_table.setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->

            selectTableAdapter?.selector = position
            selectTableAdapter?.notifyDataSetChanged()
            tag = 100
            mHandler.sendEmptyMessage(0)
            if (!isAnimaStart) {// 选择餐台开始闪烁动画
                // Posted to the main looper, so the shake starts after the redraw queued just
                // above.
                Handler().post(Runnable { view.startAnimation(shake) })
            }
            val intent = Intent(this@AlreadyClickActivity, BillActivity::class.java)
            val tableBean = parent.adapter.getItem(position) as TableBean
            intent.putExtra("TableBean", tableBean as Serializable)
            startActivity(intent)
        })

        shake!!.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                isAnimaStart = true
            }

            override fun onAnimationEnd(animation: Animation) {
                isAnimaStart = false
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })


        val title = findViewById<TextView>(R.id.textView_title)
        title.text = "账单"

        selectTableAdapter = SelectTableAdapter(WTable, this)
        gridView_table.adapter = selectTableAdapter

        // The view model follows this activity's lifecycle. All LiveData subscriptions are made
        // before getTableStatus, so the first result reaches the observer.
        getTableStatusInfoViewModel = ViewModelProviders.of(this)
            .get(GetTableStatusInfoViewModel::class.java)
        this.lifecycle.addObserver(getTableStatusInfoViewModel)
        val getTableStatusInfoBeanObserver = Observer<List<TablesInfoBean>?> {
            if (it != null) {
                tablesInfoBeans = it
            }
            // The "全部" tab with key "0" is added only when there is more than one floor. A single
            // floor therefore gets one tab, and the row is hidden.
            val floorBean = FloorBean()
            floorBeans.clear()
            if (tablesInfoBeans.size > 1) {
                floorBean.Floor = "0"
                floorBean.Title = "全部"
                floorBeans.add(floorBean)
            }
            val tabList = setTableInfo("0")
            setList(tabList)

            for (i in tablesInfoBeans.indices) {
                val floorBean = FloorBean()
                floorBean.Floor = tablesInfoBeans[i].Floor
                floorBean.Title = tablesInfoBeans[i].Floor
                floorBeans.add(floorBean)
            }


            val mArea = Utils.getAreaThree(this)
            // With three or more floors, each tab takes a quarter of the area width and extra tabs
            // scroll. Otherwise the width is divided by the floor count plus one: two floors give
            // width/3 for "全部" plus two floor tabs, one floor gives width/2, and no floors give
            // the full width.
            val w = if (tablesInfoBeans.size >= 3) {
                mArea.mWidth / 4
            } else {
                mArea.mWidth / ((tablesInfoBeans.size + 1) % 4)
            }
            setTableTextView(w, floorBeans)

        }

        getTableStatusInfoViewModel.baseResultLiveData.observe(this,
            getTableStatusInfoBeanObserver)
        getTableStatusInfoViewModel.queryStatusLiveData.observe(this, queryStatusObserver)
        getTableStatusInfoViewModel.errorMsgLiveData.observe(this, errorMsgObserver)

        getTableStatus()

    }

}
