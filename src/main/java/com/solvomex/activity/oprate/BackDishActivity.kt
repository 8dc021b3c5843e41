/*
 * Shows the restaurant's tables by floor so that one can be picked for returning dishes. Tapping a
 * table opens FastBackDishActivityNew with that table and shakes the tapped cell. onCreate wires
 * the grid, the shake animation and the observers on GetTableStatusInfoViewModel, then asks it for
 * table status. Each result replaces tablesInfoBeans, rebuilds the floor tabs and lists every
 * table. A floor tab filters the list through setTableInfo, and setList hands the list to the
 * adapter and posts message 0 so mHandler redraws the grid.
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
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.solvomex.R
import com.solvomex.activity.adapter.SelectTableAdapter
import com.solvomex.activity.bean.AccountTableBean
import com.solvomex.activity.bean.BackDishBean
import com.solvomex.activity.bean.FloorBean
import com.solvomex.activity.bean.TableBean
import com.solvomex.activity.bean.TablesInfoBean
import com.solvomex.popupwindow.AllSelectReseasonPopupWindow
import com.solvomex.popupwindow.BackDishNumPopupWindow
import com.solvomex.sys.utils.SaveUtils
import com.solvomex.sys.utils.Utils
import com.solvomex.viewmodel.GetTableStatusInfoViewModel
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.ImmerBarUtils

import kotlinx.android.synthetic.main.activity_back_dish.*

/**
 * 选择退菜桌台
 */
class BackDishActivity : KotlinBaseActivity(), View.OnClickListener {

    companion object{
        /**
         * Set at the end of onCreate and cleared in onDestroy, so it is non-null only between
         * those two points.
         */
        var  instance : BackDishActivity? = null
    }

    lateinit var  getTableStatusInfoViewModel  : GetTableStatusInfoViewModel
    private var backDishNumPopupWindow: BackDishNumPopupWindow? = null
    private val mContent = this
    // Latest floor groups from the view model; it starts empty, so filtering before the first
    // result yields an empty list.
    private var tablesInfoBeans: List<TablesInfoBean> = ArrayList()
    private val floorBeans = ArrayList<FloorBean>()
    private val WTable = ArrayList<TableBean>()
    private val AccountTableModel = ArrayList<AccountTableBean>()
    private var selectReseasonPopupWindow: AllSelectReseasonPopupWindow? = null
    var bdb = BackDishBean()
    private val dishName = ""
    var shake: Animation? = null
    // True from the start to the end of the shake; a tap is checked against it so a running shake
    // is not restarted.
    var isAnimaStart = false
    public lateinit var spUtils: SaveUtils

    var selectTableAdapter: SelectTableAdapter? = null
    // Only message 0 is handled, and it invalidates the grid; setList and the grid's item click
    // both send it after changing adapter state.
    internal var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val data = msg.data
            if (msg.what == 0) {
                if (selectTableAdapter != null)
                    selectTableAdapter!!.notifyDataSetInvalidated()
            }
        }
    }

    /**
     * 获取数据
     */
    private fun getTableStatus(){
        getTableStatusInfoViewModel.getTableStatusInfo()
    }

    // "0" concatenates every floor's tables into a new list, e.g. floors with 3 and 2 tables give
    // 5. Any other value returns the matching floor's own Table list, not a copy, and an empty
    // list when no floor matches.
    private fun setTableInfo(floor: String): List<TableBean> {
        var temp: MutableList<TableBean> = ArrayList()
        if ("0" == floor) {
            for (i in tablesInfoBeans.indices) {
                temp.addAll(tablesInfoBeans[i].Table)
            }
            return temp
        } else {
            // the last floor with a matching name wins
            for (i in tablesInfoBeans.indices) {
                if (tablesInfoBeans[i].Floor == floor) {
                    temp = tablesInfoBeans[i].Table
                }
            }
        }
        return temp
    }

    // The strip is hidden when there is at most one entry. Each tab gets the given width and
    // carries its floor id in its tag, which clickListener passes to setTableInfo; the first tab
    // starts selected.
    fun setTableTextView(width: Int, floorBeans: List<FloorBean>) {

        if (floorBeans.size <= 1) {
            horizontalScrollView_floor?.visibility = View.GONE
        } else {
            horizontalScrollView_floor?.visibility = View.VISIBLE
        }
        LinearLayout_floor?.removeAllViews()
        for (i in floorBeans.indices) {
            val tv = TextView(mContent)
            val lp =
                ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT)
            tv.layoutParams = lp
            tv.gravity = Gravity.CENTER
            tv.text = floorBeans[i].Title
            tv.tag = floorBeans[i].Floor
            tv.setTextColor(resources.getColor(R.color.white))
            tv.background = resources.getDrawable(R.drawable.floor_selector)
            tv.setOnClickListener(clickListener)
            if (i == 0) {
                tv.isSelected = true
            }
            LinearLayout_floor?.addView(tv)
        }
    }

    // Clears every tab's selection, shows the tapped floor's tables and marks only the tapped tab
    // selected; AccountTableModel is emptied on each floor change.
    internal var clickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View?) {
            val count = LinearLayout_floor?.childCount?:0
            for (i in 0 until count) {
                LinearLayout_floor?.getChildAt(i)?.isSelected = false
            }
            val tv = view as TextView
            setList(setTableInfo(tv.tag.toString()))
            tv.isSelected = true
            AccountTableModel.clear()
        }
    }

    // The adapter is updated first, and the queued message then makes the grid redraw from the new
    // list.
    private fun setList(
            list: List<TableBean>) {
        selectTableAdapter?.setList(list)
        mHandler.sendEmptyMessage(0)
    }


    override fun onClick(paramView: View) {
        if (paramView.id == R.id.imageView_back) {
            finish()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_back_dish)
        ImmerBarUtils.initImmerBar(this, R.color.tittle_bar_bg)

        // Moves the cell up to 10 pixels sideways over 500 ms; CycleInterpolator(4f) swings it
        // back and forth four times within that time.
        shake = TranslateAnimation(0f, 10f, 0f, 0f)
        shake?.duration = 500
        val cycler: CycleInterpolator = CycleInterpolator(4f)
        shake?.interpolator= cycler

        imageView_back?.setOnClickListener(this)
        gridView_table?.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // The adapter's selector marks the tapped cell, and message 0 redraws the grid so
                // the mark shows.
                selectTableAdapter?.selector = position
                mHandler.sendEmptyMessage(0)
                bdb = BackDishBean()
                val tb = parent.adapter.getItem(position) as TableBean
                val fastBackDish = Intent(this@BackDishActivity, FastBackDishActivityNew::class.java)
                fastBackDish.putExtra("TableBean",tb)
                startActivity(fastBackDish)//extra里装入桌台
                // Posting runs the shake on a later pass of the message loop, after this click
                // handling has finished.
                if (!isAnimaStart) {
                    val handler = Handler()
                    handler.post { view.startAnimation(shake) }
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
            override fun onAnimationRepeat(animation: Animation) {
            }
        })

        textView_title.text = "选择桌台(退菜)"
        selectTableAdapter = SelectTableAdapter(WTable, this, 2)
        gridView_table.adapter = selectTableAdapter


        getTableStatusInfoViewModel = ViewModelProviders.of(this).get(GetTableStatusInfoViewModel::class.java)
        // Registers the view model as a lifecycle observer of this activity so it receives the
        // activity's lifecycle events.
        lifecycle.addObserver(getTableStatusInfoViewModel)
        getTableStatusInfoViewModel.baseResultLiveData.observe(this,object : Observer<List<TablesInfoBean>> {
            override fun onChanged(list: List<TablesInfoBean>?) {
                // A null result keeps the previous tablesInfoBeans, so the tabs and grid are
                // rebuilt from the old data.
                list?.let {
                    tablesInfoBeans = list
                }
                val fb = FloorBean()
                this@BackDishActivity.floorBeans.clear()

                // The "全部" tab uses floor "0", which setTableInfo treats as all floors; it is
                // added only when there is more than one floor.
                if (tablesInfoBeans.size > 1) {
                    fb.Floor = "0"
                    fb.Title = "全部"
                    this@BackDishActivity.floorBeans.add(fb)
                }
                // Each new result shows all tables, matching the first tab, which setTableTextView
                // marks as selected.
                setList(setTableInfo("0"))
                for (i in tablesInfoBeans.indices) {
                    val fb2 = FloorBean()
                    fb2.Floor = tablesInfoBeans[i].Floor
                    fb2.Title = tablesInfoBeans[i].Floor
                    this@BackDishActivity.floorBeans.add(fb2)
                }
                val width = Utils.getAreaThree(mContent).mWidth
                // With 3 or more floors each tab takes a quarter of the width. With 2 floors (1 +
                // 2) % 4 = 3, so three tabs each get a third. With 1 floor it is width / 2, but
                // that single tab's strip is hidden. With 0 floors (0 + 1) % 4 = 1 gives the full
                // width.
                val mwidth =
                    if (tablesInfoBeans.size >= 3) width / 4 else width / ((tablesInfoBeans.size + 1) % 4)
                setTableTextView(mwidth, this@BackDishActivity.floorBeans)
            }
        })

        getTableStatusInfoViewModel.queryStatusLiveData.observe(this, queryStatusObserver)

        getTableStatusInfoViewModel.errorMsgLiveData.observe(this, errorMsgObserver)

        // The request is made only after every observer is attached, so the first result is not
        // missed.
        getTableStatus()
        instance=this
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared so the finished screen is not held; a newer one may already have replaced it.
        if (instance == this) instance = null
    }


}
