/*
 * Shows the tables as a grid and lets the user pick one to clear (withdraw), with a row of floor
 * tabs to filter the grid. onCreate wires the views, the shake animation, the adapter and both
 * view models, then asks for table status. The status observer rebuilds the floor tabs and fills
 * the grid. Tapping a tab filters through setTableInfo, and the confirm button sends the selected
 * table with the saved login credentials. Each withdraw result shows a dialog and fetches the
 * status again, which rebuilds the whole screen.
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
import com.solvomex.viewmodel.WithdrawTableViewModel
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.ImmerBarUtils
import kotlinx.android.synthetic.main.activity_withdraw_table.*

class WithdrawTableActivity : KotlinBaseActivity(), View.OnClickListener {
    lateinit var withdrawTableViewModel: WithdrawTableViewModel
    lateinit var getTableStatusInfoViewModel: GetTableStatusInfoViewModel
    // Kept as the context passed to toasts and dialogs.
    private val mContent: WithdrawTableActivity = this
    private var tablesInfoBeans = mutableListOf<TablesInfoBean>()
    private val floorBeans: MutableList<FloorBean> = ArrayList()
    // Empty list given to the adapter at creation; real data arrives later through setList.
    private val WTable: MutableList<TableBean> = ArrayList()
    private var selectTableAdapter: SelectTableAdapter? = null
    // Set and cleared by the shake listener, so a second tap does not restart an animation that is
    // still running.
    private var isAnimaStart = false
    private var shake: Animation? = null

    private fun withdrawTable(strTableNo: String) {
        // Credentials come from the stored login bean on every call and are sent as strings.
        val userId: String = SaveUtils.getLoginBean()?.UserID.toString()
        val userPass: String = SaveUtils.getLoginBean()?.UserPass.toString()
        withdrawTableViewModel.withDrawTable(strTableNo, userId, userPass)
    }

    /**
     * 获取桌台状态信息
     */
    private fun getTableStatus() {
        getTableStatusInfoViewModel.getTableStatusInfo()
    }

    /**
     * 设置桌台显示
     */
    private fun setTableInfo(floor: String?): MutableList<TableBean> {
        var listTable: MutableList<TableBean> = ArrayList()
        // Floor "0" is the "全部" key and gathers the tables of every group into a new list.
        if ("0" == floor) {
            listTable = ArrayList()
            for (i in tablesInfoBeans.indices) {
                listTable.addAll(tablesInfoBeans[i]?.Table!!)
            }
        } else {
            for (i in tablesInfoBeans.indices) {
                if (tablesInfoBeans[i]?.Floor == floor) {
                    // Returns the group's own list, not a copy. If several groups share the floor,
                    // the last one wins. If none match, the result is the empty list created
                    // above.
                    listTable = tablesInfoBeans[i]?.Table!!
                }
            }
        }
        return listTable
    }

    /**
     * 设置楼层显示
     */
    fun setTableTextView(width: Int, floorBeans: List<FloorBean>) {
        // The strip only shows when there is something to switch between. A single group gives one
        // tab, so the strip stays hidden.
        if (floorBeans.size > 1) {
            horizontalScrollView_floor?.visibility = View.VISIBLE
        } else {
            horizontalScrollView_floor?.visibility = View.GONE
        }
        // Old tabs are removed because the status observer calls this again after every withdraw.
        LinearLayout_floor?.removeAllViews()
        for (i in floorBeans.indices) {
            val tvFloor = TextView(this)
            tvFloor.layoutParams = ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT)
            tvFloor.gravity = Gravity.CENTER
            tvFloor.text = floorBeans[i].Title
            // The tag carries the floor key that clickListener passes to setTableInfo.
            tvFloor.tag = floorBeans[i].Floor
            tvFloor.setTextColor(resources.getColor(R.color.white))
            tvFloor.background = resources.getDrawable(R.drawable.floor_selector)
            tvFloor.setOnClickListener(clickListener)
            // The first tab starts selected, matching the grid, which setList fills with all
            // tables first.
            if (i == 0) {
                tvFloor.isSelected = true
            }
            LinearLayout_floor?.addView(tvFloor)
        }
    }

    /**
     * 楼层的点击事件
     */
    internal var clickListener = View.OnClickListener { v ->
        for (i in 0 until (LinearLayout_floor?.childCount ?: 0)) {
            // Deselect every tab before marking the tapped one, so only one stays highlighted.
            LinearLayout_floor?.getChildAt(i)?.isSelected = false
        }
        val textView = v as TextView
        setList(setTableInfo(textView.tag.toString()))
        textView.isSelected = true
    }

    private fun setList(listTables: MutableList<TableBean>) {
        selectTableAdapter?.setList(listTables)
        // The grid redraw goes through the handler; message 0 is the only code it handles.
        mHandler.sendEmptyMessage(0)
    }

    internal var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                0 -> {
                    selectTableAdapter?.notifyDataSetInvalidated()
                }
            }
        }
    }

    override fun onClick(paramView: View) {
        when (paramView.id) {
            R.id.imageView_back -> finish()
            R.id.button_determine -> {
                // A selector of -1 means no cell has been chosen yet.
                if (selectTableAdapter != null && selectTableAdapter!!.selector == -1) {
                    Utils.Toastshow(mContent, "请选择桌台!")
                } else {
                    // Falls back to position 0 only when the adapter is null.
                    val tableBean: TableBean? = selectTableAdapter?.getItem(selectTableAdapter?.selector ?: 0) as TableBean?
                    withdrawTable(tableBean?.TableNo.toString())
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdraw_table)
        ImmerBarUtils.initImmerBar(this, R.color.tittle_bar_bg)
        //抖动Animation对象
        shake = TranslateAnimation(0F, 10F, 0F, 0F)
        // The view slides 10 px along x over 500 ms.
        shake?.setDuration(500)
        // CycleInterpolator(4) makes the offset swing back and forth four times within the
        // duration.
        shake?.setInterpolator(CycleInterpolator(4F))
        imageView_back.setOnClickListener(this)
        button_determine.setOnClickListener(this)

        gridView_table.setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->
            if (selectTableAdapter != null) selectTableAdapter!!.selector = position
            // The redraw shows the new selection before the shake starts.
            mHandler.sendEmptyMessage(0)
            if (!isAnimaStart) {
                // 通过Handler.post启动抖动动画
                Handler().post { view.startAnimation(shake) }
            }
        })
        /**
         * 抖动动画监听
         */
        shake?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                isAnimaStart = true
            }

            override fun onAnimationEnd(animation: Animation) {
                isAnimaStart = false
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        textView_title.text = "清台"
        // The adapter is created before the observers, so setList always has a target.
        selectTableAdapter = SelectTableAdapter(WTable, this)
        gridView_table.adapter = selectTableAdapter
        getTableStatusInfoViewModel = ViewModelProviders.of(this).get(GetTableStatusInfoViewModel::class.java)
        withdrawTableViewModel = ViewModelProviders.of(this).get(WithdrawTableViewModel::class.java)
        lifecycle.addObserver(getTableStatusInfoViewModel)
        lifecycle.addObserver(withdrawTableViewModel)
        getTableStatusInfoViewModel.baseResultLiveData.observe(this, Observer { tablesInfoBeanList ->
            if (tablesInfoBeanList != null) {
                // A null result keeps the previously loaded groups.
                tablesInfoBeans = tablesInfoBeanList as MutableList<TablesInfoBean>
            }
            val floorBean = FloorBean()
            floorBeans.clear()
            // The "全部" tab with key "0" is only added when there is more than one group.
            if (tablesInfoBeans.size > 1) {
                floorBean.Floor = "0"
                floorBean.Title = "全部"
                floorBeans.add(floorBean)
            }
            // The grid always starts with every table, whatever tab was selected before the
            // refresh.
            setList(setTableInfo("0"))
            for (i in tablesInfoBeans.indices) {
                val floorBean = FloorBean()
                floorBean.Floor = tablesInfoBeans[i]?.Floor
                // Each group's tab uses its floor value as both key and title.
                floorBean.Title = tablesInfoBeans[i]?.Floor
                floorBeans.add(floorBean)
            }
            val width = Utils.getAreaThree(this).mWidth

            // Tab width works out as follows for width 1080. Three or more groups give 270 px. Two
            // groups give 1080/3 = 360 px, one for "全部" and one per floor. One group gives 540 px.
            // Zero groups give 1080 px.
            val tw: Int = if (tablesInfoBeans.size >= 3) width / 4 else width / ((tablesInfoBeans.size + 1) % 4)
            setTableTextView(tw, floorBeans)
        })
        // Both view models route status and error messages to the same two observers.
        getTableStatusInfoViewModel.queryStatusLiveData.observe(this, queryStatusObserver)
        getTableStatusInfoViewModel.errorMsgLiveData.observe(this, errorMsgObserver)
        withdrawTableViewModel.baseResultLiveData.observe(this, Observer<ResultBean> { baseResultBean ->
            Utils.showUserDefinedDialog(mContent, baseResultBean?.ErrorInfo)
            // Refetch after each withdraw so the grid and tabs reflect the cleared table.
            getTableStatus()
        })
        withdrawTableViewModel.queryStatusLiveData.observe(this, queryStatusObserver)
        withdrawTableViewModel.errorMsgLiveData.observe(this, errorMsgObserver)


        // The first fetch is made after all observers are registered, so its result is not missed.
        getTableStatus()
    }
}
