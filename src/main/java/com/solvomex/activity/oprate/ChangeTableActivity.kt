/*
 * Lets the user move a seating from one table to another by picking a current table and a target
 * table from a grid grouped by floor. processLogic wires two view models, attaches their observers
 * and then requests table status; the status result fills tablesInfoBeans, builds the floor tabs
 * and loads the grid. Tapping a floor tab reloads the grid, and tapping a grid cell writes into
 * whichever of the current or target fields is selected. The confirm button sends both chosen
 * table numbers to changeTableViewModel and shows its result in a dialog.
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
import android.widget.Button
import android.widget.GridView
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.solvomex.R
import com.solvomex.activity.adapter.SelectTableAdapter
import com.solvomex.activity.bean.FloorBean
import com.solvomex.activity.bean.TableBean
import com.solvomex.activity.bean.TablesInfoBean
import com.solvomex.sys.utils.SaveUtils
import com.solvomex.sys.utils.Utils
import com.solvomex.viewmodel.ChangeTableViewModel
import com.solvomex.viewmodel.GetTableStatusInfoViewModel
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.ImmerBarUtils

class ChangeTableActivity : KotlinBaseActivity(), View.OnClickListener {

    private val mContent = this
    lateinit var changeTableViewModel: ChangeTableViewModel
    lateinit var getTableStatusInfoViewModel: GetTableStatusInfoViewModel
    /**
     * Last non-null table status result, grouped by floor; setTableInfo reads it to filter tables,
     * and it stays empty until the first result arrives.
     */
    private var tablesInfoBeans: List<TablesInfoBean> = ArrayList()
    /**
     * Floor tab models rebuilt on each status result; an extra "0" entry meaning all floors is put
     * first only when there is more than one floor.
     */
    private val floorBeans = arrayListOf<FloorBean>()
    private val WTable = arrayListOf<TableBean>()
    private var selectTableAdapter: SelectTableAdapter? = null
    private var shake: Animation? = null
    private var isAnimaStart = false
    /**
     * TableNo values picked for the current and target fields; each stays null until a grid tap
     * fills it, and the confirm button checks both.
     */
    private var strBefTableNo: String? = null
    private var strAftTableNo: String? = null

    /**
     * Message 0 invalidates the grid adapter, so setList and grid taps refresh the cells through
     * the main-thread queue rather than directly.
     */
    internal var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 0) {
                selectTableAdapter?.notifyDataSetInvalidated()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_table)
        ImmerBarUtils.initImmerBar(this, R.color.tittle_bar_bg)
        initView()
        initListener()
        processLogic()
    }

    /**
     * Clears the selected state on every floor tab, loads the tables for the floor stored in the
     * tapped tab's tag, and then marks only that tab selected.
     */
    internal var clickListener : View.OnClickListener = View.OnClickListener { v ->
        for (i in 0 until (findViewById<LinearLayout>(R.id.LinearLayout_floor)?.childCount ?: 0)) {
            findViewById<LinearLayout>(R.id.LinearLayout_floor)?.getChildAt(i)?.isSelected = false
        }
        val textView = v as TextView
        setList(setTableInfo(textView.tag.toString()))
        v.isSelected = true
    }

    private fun changeTable(strBefTableNo: String, strAftTableNo: String) {
        changeTableViewModel.changeTable(strBefTableNo, strAftTableNo,
                SaveUtils.getLoginBean()?.UserID.toString(), SaveUtils.getLoginBean()?.UserPass.toString())
    }

    private fun getTableStatus() {
        getTableStatusInfoViewModel.getTableStatusInfo()
    }

    /**
     * Floor "0" concatenates the tables of every floor; any other value returns that floor's own
     * Table list, the last match if floors repeat, or an empty list if none matches.
     */
    private fun setTableInfo(floor: String): List<TableBean> {
        var list: MutableList<TableBean> = ArrayList()
        if ("0" == floor) {
            for (i in tablesInfoBeans.indices) {
                list.addAll(tablesInfoBeans[i].Table)
            }
            return list
        } else {
            for (i in tablesInfoBeans.indices) {
                if (tablesInfoBeans[i].Floor == floor) {
                    list = tablesInfoBeans[i].Table
                }
            }
            return list
        }
    }

    /**
     * Builds one fixed-width tab per floor, each tagged with its Floor value, and selects the
     * first tab so it matches the grid's initial all-floors load.
     */
    fun setTableTextView(width: Int, floorBeans: List<FloorBean>) {
        //数据层数小于等于1层则所有都不显示
        if (floorBeans.size <= 1) {
            findViewById<HorizontalScrollView>(R.id.horizontalScrollView_floor).visibility = View.GONE
        } else {
            findViewById<HorizontalScrollView>(R.id.horizontalScrollView_floor).visibility = View.VISIBLE
        }
        findViewById<LinearLayout>(R.id.LinearLayout_floor).removeAllViews()
        for (i in 0 until floorBeans.size) {
            val textView = TextView(this)
            textView.layoutParams = ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT)
            textView.gravity = Gravity.CENTER
            textView.text = floorBeans[i].Title
            textView.tag = floorBeans[i].Floor
            textView.setTextColor(resources.getColor(R.color.white))
            textView.background = resources.getDrawable(R.drawable.floor_selector)
            textView.setOnClickListener(clickListener)
            if (i == 0) {
                textView.isSelected = true
            }
            findViewById<LinearLayout>(R.id.LinearLayout_floor).addView(textView)
        }
    }

    /**
     * Hands the list to the adapter and then queues the redraw message.
     */
    private fun setList(list: List<TableBean>) {
        selectTableAdapter?.setList(list)
        mHandler.sendEmptyMessage(0)
    }

    /**
     * 点击事件
     *
     * @param v
     */
    override fun onClick(v: View) {
        // Exactly one of the current and target fields stays selected; that choice decides which
        // field the next grid tap fills.
        when (v.id) {
            R.id.textView_current -> {
                findViewById<TextView>(R.id.textView_current).isSelected = true
                findViewById<TextView>(R.id.textView_target).isSelected = false
            }

            R.id.textView_target -> {
                findViewById<TextView>(R.id.textView_current).isSelected = false
                findViewById<TextView>(R.id.textView_target).isSelected = true
            }

            R.id.button_determine -> {
                // Local copies let the null checks smart-cast the mutable properties before they
                // are passed on.
                val strBefTableNo = strBefTableNo
                val strAftTableNo = strAftTableNo
                if (strBefTableNo == null) {
                    Utils.Toastshow(mContent, "请选择当前桌台!")
                } else if (strAftTableNo == null) {
                    Utils.Toastshow(mContent, "请选择目标桌台!")
                } else {
                    changeTable(strBefTableNo, strAftTableNo)
                }
            }

            R.id.imageView_back -> {
                finish()
            }
        }
    }


    protected fun initView() {
        // A 10-pixel horizontal shift with CycleInterpolator(4f) over 500 ms makes the tapped cell
        // shake back and forth.
        shake = TranslateAnimation(0f, 10f, 0f, 0f)
        //动画执行4次，效果是右-》左-》右-》左
        val interpolator = CycleInterpolator(4f)
        //设置动画的时间
        shake?.duration = 500
        shake?.interpolator = interpolator
    }

    protected fun initListener() {
        findViewById<Button>(R.id.button_determine).setOnClickListener(this)
        findViewById<ImageView>(R.id.imageView_back).setOnClickListener(this)
        findViewById<TextView>(R.id.textView_current).setOnClickListener(this)
        findViewById<TextView>(R.id.textView_target).setOnClickListener(this)
        // Marks the tapped position in the adapter, redraws, and records the table's name and
        // TableNo in whichever field is selected.
        findViewById<GridView>(R.id.gridView_table).setOnItemClickListener { parent, view, position, id -> // 取得选中项的桌台对象
            val tableBean = parent.adapter.getItem(position) as TableBean
            // 将当前选中的位置设为选中值
            selectTableAdapter?.selector = position
            mHandler.sendEmptyMessage(0)
            if (findViewById<TextView>(R.id.textView_current).isSelected) {
                findViewById<TextView>(R.id.textView_current).text = tableBean.TableName
                strBefTableNo = tableBean.TableNo
            }
            if (findViewById<TextView>(R.id.textView_target).isSelected) {
                findViewById<TextView>(R.id.textView_target).text = tableBean.TableName
                strAftTableNo = tableBean.TableNo
            }
            // isAnimaStart is set and cleared by the shake listener below, so a tap during a
            // running shake does not start another one.
            if (!isAnimaStart) {
                Handler().post(object : Runnable {
                    override fun run() {
                        // 设置动画开始，就按钮开始动。
                        view.startAnimation(shake)
                    }
                })
            }
        }
        // Runs the shake only while no earlier shake is still playing, by keeping isAnimaStart in
        // step with the animation's start and end.
        shake?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                isAnimaStart = true
            }

            override fun onAnimationEnd(animation: Animation) {
                isAnimaStart = false
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
    }

    protected fun processLogic() {
        findViewById<TextView>(R.id.textView_title)?.text = "换台"
        // Selecting the current field here means the first grid tap picks the table being moved
        // from.
        findViewById<TextView>(R.id.textView_current)?.isSelected = true
        // The adapter starts on the empty WTable list and later receives filtered lists through
        // setList.
        selectTableAdapter = SelectTableAdapter(WTable, this)
        findViewById<GridView>(R.id.gridView_table)?.adapter = selectTableAdapter
        getTableStatusInfoViewModel = ViewModelProviders.of(this).get(GetTableStatusInfoViewModel::class.java)
        changeTableViewModel = ViewModelProviders.of(this).get(ChangeTableViewModel::class.java)
        // Both view models are registered as lifecycle observers of this activity before their
        // LiveData is observed.
        lifecycle.addObserver(getTableStatusInfoViewModel)
        lifecycle.addObserver(changeTableViewModel)
        getTableStatusInfoViewModel.baseResultLiveData.observe(this, Observer {
            if (it != null) {
                tablesInfoBeans = it
            }
            // A null result keeps the previous tablesInfoBeans but still rebuilds the tabs, from
            // an empty floor list.
            val bean = FloorBean()
            floorBeans.clear()
            if ((it?.size?: 0) > 1) {
                bean.Floor = "0"
                bean.Title = "全部"
                floorBeans.add(bean)
            }
            // The grid always starts on all floors, matching the first tab, which is the "0" tab
            // when it exists.
            setList(setTableInfo("0"))

            it?.let { it1 ->
                for (i in it1.indices) {
                    val floorBean = FloorBean()
                    floorBean.Floor = it1[i].Floor
                    // Floor tabs use the raw Floor value as their title.
                    floorBean.Title = it1[i].Floor
                    floorBeans.add(floorBean)
                }
            }

            //如果楼层数大于等于3则单屏显示4个楼层TextView，反之则显示楼层数+1
            val mWidth = if ((it?.size?: 0) >= 3) {
                Utils.getAreaThree(this).mWidth / 4
            } else {
                Utils.getAreaThree(this).mWidth / (((it?.size?: 0) + 1) % 4)
            }
            setTableTextView(mWidth, floorBeans)
        })
        //请求失败
        getTableStatusInfoViewModel.queryStatusLiveData.observe(this, queryStatusObserver)
        //错误崩溃日志
        getTableStatusInfoViewModel.errorMsgLiveData.observe(this, errorMsgObserver)
        // Shows the change result in a dialog, treating a missing Result as failure.
        changeTableViewModel.baseResultLiveData.observe(this, Observer {
            Utils.showUserDefinedDialog(mContent, it?.ErrorInfo, it?.Result?: false)
        })
        //请求失败
        changeTableViewModel.queryStatusLiveData.observe(this, queryStatusObserver)
        //错误崩溃日志
        changeTableViewModel.errorMsgLiveData.observe(this, errorMsgObserver)
        //请求桌台状态
        getTableStatus()
    }
}
