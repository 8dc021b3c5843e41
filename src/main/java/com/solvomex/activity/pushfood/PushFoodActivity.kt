/*
 * Shows the tables of a restaurant, grouped by floor, and lets the user pick one before moving to
 * StartOrderDishActivity. On creation the activity sets up the grid, the floor tabs and a shake
 * animation, then asks GetTableStatusInfoViewModel for table status. Each result from its LiveData
 * rebuilds the floor tabs and fills the grid with every table. Tapping a floor tab filters the
 * grid to that floor, tapping a table records it and shakes its cell, and the confirm button
 * forwards the chosen table only after a table has been tapped.
 */
package com.solvomex.activity.pushfood

import android.annotation.SuppressLint
import android.content.Context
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
import android.widget.Button
import android.widget.GridView
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.solvomex.R
import com.solvomex.StartOrderDishActivity
import com.solvomex.activity.adapter.SelectTableAdapter
import com.solvomex.activity.bean.FloorBean
import com.solvomex.activity.bean.TableBean
import com.solvomex.activity.bean.TablesInfoBean
import com.solvomex.sys.utils.Utils
import com.solvomex.viewmodel.GetTableStatusInfoViewModel
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.ImmerBarUtils

import java.io.Serializable

class PushFoodActivity : KotlinBaseActivity(), View.OnClickListener {
    private var selectTableAdapter: SelectTableAdapter? = null
    /**
     * Stays -100 until any grid item is tapped, then becomes 100; onClick uses this to refuse
     * confirmation when no table was picked.
     */
    private var tag = -100
    /**
     * Set and cleared by the animation listener so a second tap during a running shake does not
     * restart it.
     */
    private var isAnimaStart = false // 标识四个动画是否执行
    private val mContent: Context = this
    private var shake: Animation? = null
    /**
     * Floor groups from the last non-null LiveData result; a null result keeps the previous
     * groups.
     */
    private var tablesInfoBeans: List<TablesInfoBean> = ArrayList()
    private val floorBeans = ArrayList<FloorBean>()
    /**
     * List handed to SelectTableAdapter at creation; later content arrives through the adapter's
     * setList.
     */
    private val WTable = ArrayList<TableBean>()
    private var selectedTable: TableBean? = null
    /**
     * Table number of the tapped table, sent on as the ConsumerNum extra.
     */
    private var strTableNo: String? = ""
    fun getSelectedTable(): TableBean? {
        return selectedTable
    }

    fun setSelectedTable(selectedTable: TableBean?) {
        this.selectedTable = selectedTable
    }

    lateinit var getTableStatusInfoViewModel: GetTableStatusInfoViewModel

    private fun getTableStatus() {
        getTableStatusInfoViewModel.getTableStatusInfo()
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_push_food)
        ImmerBarUtils.initImmerBar(this, R.color.tittle_bar_bg)
        //四个震动的动画
        shake = TranslateAnimation(0f, 10f, 0f, 0f)
        shake?.setDuration(500)
        // The 10-pixel horizontal translation runs over 500 ms, and the cycle interpolator makes
        // it swing back and forth four times instead of sliding once.
        val cycleInterpolator = CycleInterpolator(4f)
        shake?.setInterpolator(cycleInterpolator)
        val imageViewBack = findViewById<ImageView>(R.id.imageView_back)
        imageViewBack?.setOnClickListener(this)
        val determine = findViewById<Button>(R.id.button_determine)
        determine?.setOnClickListener(this)

        val gridView = findViewById<GridView>(R.id.gridView_table)
        gridView?.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // Marks the tapped position in the adapter so the grid redraws it as selected.
                selectTableAdapter?.selector = position
                selectTableAdapter?.notifyDataSetChanged()
                tag = 100
                val tappedTable: TableBean? = parent.adapter.getItem(position) as TableBean?
                val tableNo = tappedTable!!.TableNo
                setSelectedTable(parent.adapter.getItem(position) as TableBean)
                strTableNo = (tableNo)
                // Message 0 makes mHandler invalidate the adapter on a later pass of the main
                // loop.
                mHandler.sendEmptyMessage(0)
                //动画未执行完时不重复播放
                if (!isAnimaStart) {
                    // The animation start is posted to run after the current click handling.
                    Handler().post(object : Runnable {
                        override fun run() {
                            view.startAnimation(shake)
                        }
                    })
                }
            }
        }
        shake?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                isAnimaStart = true
            }

            override fun onAnimationEnd(animation: Animation) {
                isAnimaStart = false
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })

        val textView_title = findViewById<TextView>(R.id.textView_title)
        textView_title.text = "赠 菜"

        selectTableAdapter = SelectTableAdapter(WTable, this)
        val gridView_table = findViewById<GridView>(R.id.gridView_table)
        gridView_table.adapter = selectTableAdapter;

        getTableStatusInfoViewModel = ViewModelProviders.of(this).get(GetTableStatusInfoViewModel::class.java)
        lifecycle.addObserver(getTableStatusInfoViewModel)
        getTableStatusInfoViewModel.getBaseResultLiveData().observe(this, object : Observer<List<TablesInfoBean>?> {
            override fun onChanged(baseResult: List<TablesInfoBean>?) { //当观察者数据变化时更新ui 
                // When baseResult is null, the tabs and grid are still rebuilt from the previous
                // data.
                if (baseResult != null) {
                    tablesInfoBeans = baseResult
                }
                val floor = FloorBean()
                floorBeans.clear()
                // An extra tab tagged "0" is added only when there are two or more floors;
                // setTableInfo treats "0" as every floor.
                if (tablesInfoBeans.size > 1) {
                    floor.Floor = "0"
                    floor.Title = "全部"
                    floorBeans.add(floor)
                }
                // The grid always starts with all tables, which matches the first tab being
                // preselected in setTableTextView.
                setList(setTableInfo("0"))
                for (i in 0 until tablesInfoBeans.size) {
                    val floorBean = FloorBean()
                    floorBean.Floor = tablesInfoBeans.get(i).Floor
                    floorBean.Title = tablesInfoBeans.get(i).Floor
                    floorBeans.add(floorBean)
                }
                // Three or more floors give quarter-width tabs, so four fit on screen and the rest
                // scroll. Fewer floors divide by the tab count. For example, two floors plus the
                // all tab give width / 3, and one floor gives width / 2.
                val width = if (tablesInfoBeans.size >= 3) {
                    Utils.getAreaThree(this@PushFoodActivity).mWidth / 4
                } else {
                    Utils.getAreaThree(this@PushFoodActivity).mWidth / ((tablesInfoBeans.size + 1) % 4)
                }
                setTableTextView(width, floorBeans)
            }
        })
        getTableStatusInfoViewModel.getQueryStatusLiveData().observe(this, queryStatusObserver)
        getTableStatusInfoViewModel.getErrorMsgLiveData().observe(this, errorMsgObserver)
        getTableStatus()
    }

    /**
     * Floor "0" returns a new list with the tables of every floor in order. Any other value
     * returns the Table list of the matching floor group, or an empty list if none matches.
     */
    private fun setTableInfo(floor: String): List<TableBean> { // 传一个楼层，取出对应的 桌台
        var tableBeans: MutableList<TableBean> = ArrayList()
        if ("0" == floor) {
            for (i in tablesInfoBeans.indices) {
                val tableBean = tablesInfoBeans.get(i).Table
                tableBeans.addAll(tableBean)
            }
            return tableBeans
        } else {
            for (i in tablesInfoBeans.indices) {
                if (tablesInfoBeans.get(i).Floor == floor) {
                    val tableBean = tablesInfoBeans.get(i).Table
                    // This takes the group's own list reference rather than a copy. If several
                    // groups share the floor value, the last one wins.
                    tableBeans = tableBean
                }
            }
        }
        return tableBeans
    }

    fun setTableTextView(width: Int, floorBeans: List<FloorBean>) { //动态加载桌台文本控件
        // The scroll strip is hidden when there is at most one tab. The tabs are still built, so
        // the first one exists and is selected.
        if (floorBeans.size <= 1) {
            val horizontalScrollView_floor = findViewById<HorizontalScrollView>(R.id.horizontalScrollView_floor)
            horizontalScrollView_floor.visibility = View.GONE
        } else {
            val horizontalScrollView_floor = findViewById<HorizontalScrollView>(R.id.horizontalScrollView_floor)
            horizontalScrollView_floor.visibility = View.VISIBLE
        }
        // Clears the old tabs first, because this runs again on every LiveData update.
        findViewById<LinearLayout>(R.id.LinearLayout_floor).removeAllViews()
        for (i in floorBeans.indices) {
            val tv = TextView(this)
            val lp = ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT)
            tv.layoutParams = lp
            tv.gravity = Gravity.CENTER //层心居中      
            tv.text = floorBeans[i].Title
            // The tab's tag holds the floor value that clickListener passes to setTableInfo.
            tv.tag = floorBeans[i].Floor
            tv.setTextColor(resources.getColor(R.color.white))
            tv.background = resources.getDrawable(R.drawable.floor_selector)
            tv.setOnClickListener(clickListener)
            if (i == 0) {
                tv.isSelected = true
            }
            findViewById<LinearLayout>(R.id.LinearLayout_floor).addView(tv)
        }
    }

    /**
     * Deselects every tab, reloads the grid with the clicked tab's floor, then selects only that
     * tab.
     */
    internal var clickListener = View.OnClickListener { v ->
        for (i in 0 until (findViewById<LinearLayout>(R.id.LinearLayout_floor)?.getChildCount() ?: 0)) {
            findViewById<LinearLayout>(R.id.LinearLayout_floor)?.getChildAt(i)?.isSelected = false
        }
        val tv = v as TextView
        setList(setTableInfo(tv.tag.toString()))
        tv.isSelected = true
    }

    /**
     * Handles only message 0, which both setList and the grid click send to invalidate the table
     * adapter.
     */
    internal var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                0 -> selectTableAdapter?.notifyDataSetInvalidated()
            }
        }
    }


    /**
     * Swaps the adapter's data and then queues the invalidate message so the grid redraws.
     */
    private fun setList(tablesInfoBeans: List<TableBean>) { ///传进来一个list对象    
        selectTableAdapter?.setList(tablesInfoBeans)
        mHandler.sendEmptyMessage(0)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.imageView_back -> finish() //返回  
            R.id.button_determine -> {
                // A tag of -100 means no table has been tapped yet, so a dialog is shown and
                // nothing starts.
                if (tag == -100) {
                    Utils.showUserDefinedDialog(mContent, "请选择桌台号")
                } else {
                    // Assigning intent replaces this activity's own intent through setIntent
                    // before the new activity is started. The extras carry the selected TableBean,
                    // its table number and a push-food flag of true.
                    intent = Intent(this, StartOrderDishActivity::class.java)
                    intent.putExtra("TableBean", selectedTable as Serializable?)
                    intent.putExtra("ConsumerNum", strTableNo)
                    intent.putExtra("TRANS_IS_PUSH_FOOD", true)
                    startActivity(intent)
                }
            }
        }
    }

    companion object {
        private const val TAG = "PushFoodActivity"
    }
}
