/*
 * Collects a guest count, a table choice and a print flag in a full-screen popup, then passes them
 * to the caller's Handler as message 2 and closes. The init block runs four setup steps in a fixed
 * order: inflate the layout, look up the views, attach listeners, then build the table grid
 * adapter. WTable and the adapter hold the same list, and the adapter's selector indexes into
 * WTable when the order is sent. Floor tabs come from setTableTextView, and their clicks go to the
 * listener passed in by the caller rather than to this class.
 */
package com.solvomex.popupwindow

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.GridView
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.solvomex.R
import com.solvomex.activity.adapter.SelectTableAdapter
import com.solvomex.activity.bean.DataInfoBean
import com.solvomex.activity.bean.FloorBean
import com.solvomex.activity.bean.TableBean
import com.solvomex.sys.utils.SaveUtils
import com.solvomex.sys.utils.Utils

class OrderDishPopupWindow(private val mContext: Activity, // 上下文环境
                           private val mHandler: Handler, // UI句柄
                           private val clickListener: View.OnClickListener//楼层点击事件
) : PopupWindow(), View.OnClickListener, AdapterView.OnItemClickListener {

    private var popupView: View? = null // 主布局
    private var imageView_close: ImageView? = null // 关闭
    private var editText_consumerNum: EditText? = null // 顾客人数
    private var button_determine: Button? = null // 确定
    private var selectTableAdapter: SelectTableAdapter? = null
    private var gridView_table: GridView? = null
    private var LinearLayout_floor: LinearLayout? = null // 装楼层
    private var checkBox_print: CheckBox? = null
    private var horizontalScrollView_floor: HorizontalScrollView? = null//楼层容器
    /**
     * Kept alongside the adapter so orderDish can read the selected table's TableNo by the
     * adapter's selector index.
     */
    private var WTable: List<TableBean> = ArrayList()

    private var spUtils: SaveUtils? = null
    private var dataInfoBean: DataInfoBean? = null

    private val textViewList: ArrayList<TextView> = ArrayList()

    /**
     * Replaces both this class's list and the adapter's list so that selector indices stay valid
     * for the same data.
     */
    fun setList(list: List<TableBean>) {
        WTable = list
        selectTableAdapter?.setList(list)
        selectTableAdapter?.notifyDataSetInvalidated()
    }

    private fun orderDish() {

        val bundle = Bundle()
        bundle.putString("ConsumerNum", editText_consumerNum?.text.toString()) // 桌上人数
        // onClick stops the send when the selector is negative; a missing adapter falls back to
        // index 0.
        bundle.putString("TableNo", WTable[selectTableAdapter?.selector ?: 0].TableNo)//桌号
        bundle.putBoolean("IsPrint", checkBox_print?.isChecked ?: false)//是否打印
        val message = Message()
        message.what = 2
        message.data = bundle
        mHandler.sendMessage(message)

        // The popup closes only after the message has been queued, so the handler gets the data
        // even though the views are gone.
        dismiss()
    }

    /**
     * 加载布局文件
     */
    private fun initLayout() {
        // 主布局View
        popupView = (mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.popup_window_order_dish, null)
        contentView = popupView // 装载布局
        width = ViewGroup.LayoutParams.MATCH_PARENT// 设置宽，填充父容器
        height = ViewGroup.LayoutParams.MATCH_PARENT// 设置高，填充父容器
        // A focusable popup is needed before the EditText can receive keyboard input.
        isFocusable = true // 获得焦点
        animationStyle = R.style.Animation // 动画
        // 背景
        setBackgroundDrawable(ColorDrawable(-0x50000000))
    }

    /**
     * 实例化控件
     */
    private fun initView() {
        imageView_close = popupView?.findViewById(R.id.imageView_close) as ImageView
        button_determine = popupView?.findViewById(R.id.button_determine) as Button
        editText_consumerNum = popupView?.findViewById(R.id.editText_consumerNum) as EditText
        checkBox_print = popupView?.findViewById(R.id.checkBox_print) as CheckBox
        gridView_table = popupView?.findViewById(R.id.gridView_table) as GridView
        LinearLayout_floor = popupView?.findViewById(R.id.LinearLayout_floor) as LinearLayout
        horizontalScrollView_floor = popupView?.findViewById(R.id.horizontalScrollView_floor) as HorizontalScrollView
    }

    /**
     * 设置监听器
     */
    private fun initListener() {
        // 关闭
        imageView_close?.setOnClickListener(this)
        // 确定
        button_determine?.setOnClickListener(this)
        gridView_table?.onItemClickListener = this
        popupView?.findViewById<View>(R.id.inputPeople)?.setOnClickListener(this)
    }

    /**
     * 逻辑处理
     */
    private fun processLogic() {
        selectTableAdapter = SelectTableAdapter(WTable, mContext)
        gridView_table?.adapter = selectTableAdapter
        // Code 3 is posted only after the grid has its adapter, and it is handled later from the
        // queue, after construction has finished.
        mHandler.sendEmptyMessage(3)
    }

    fun setTableTextView(width: Int, floorBeans: List<FloorBean>) {
        // With zero or one floor the tab strip is hidden; for example, two floors make it visible.
        if (floorBeans.size <= 1) {
            horizontalScrollView_floor?.visibility = View.GONE
        } else {
            horizontalScrollView_floor?.visibility = View.VISIBLE
        }

        // Each tab is appended to whatever LinearLayout_floor already holds. Its tag carries the
        // Floor value, which can be read from the view passed to the shared click listener.
        for (i in floorBeans.indices) {
            val textView = TextView(mContext)
            textView.layoutParams = ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT)
            textView.gravity = Gravity.CENTER
            textView.text = floorBeans[i].Title
            textView.tag = floorBeans[i].Floor
            textView.background = mContext.resources.getDrawable(R.drawable.floor_select)
            textView.setOnClickListener(clickListener)
            // The first tab starts out selected so that one floor is marked before any click.
            if (i == 0) {
                textView.isSelected = true
            }
            LinearLayout_floor?.addView(textView)
        }
    }

    /**
     * 点击事件
     * @param v
     */
    override fun onClick(v: View) {
        when (v.id) {
            // A tap on the inputPeople area only hides the soft keyboard for the guest-count
            // field.
            R.id.inputPeople -> {
                val localInputMethodManager = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                localInputMethodManager.hideSoftInputFromWindow(editText_consumerNum?.windowToken, 0)
                return
            }
            R.id.button_determine -> {
                // The guest count must be non-empty before a table check happens. A negative
                // selector means no table is chosen, and a toast is shown instead of sending.
                if (editText_consumerNum?.text.toString() != null && "" != editText_consumerNum?.text.toString()) {
                    if ((selectTableAdapter?.selector ?: 0) < 0) {
                        Utils.Toastshow(mContext, "请选择桌台!")
                        return
                    }
                    orderDish()
                } else {
                    Utils.Toastshow(mContext, "请输入顾客人数!")
                }
            }
            R.id.imageView_close -> dismiss()
        }
    }

    /**
     * 桌台点击事件
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // 设置选中
        selectTableAdapter?.selector = position
        // Redraws the grid so that the adapter can render the new selector position.
        selectTableAdapter?.notifyDataSetChanged()

    }

    /**
     * 构造器
     */
    init {
        // The order matters: initView needs popupView from initLayout, initListener needs those
        // views, and processLogic needs gridView_table.
        initLayout()
        initView()
        initListener()
        processLogic()
    }
}
