/*
 * Shows a full-screen popup where the user sets how many portions of one dish to return. A counter
 * steps between 1 and the dish's ordered quantity, and on confirm the count goes to the caller's
 * Handler. The constructor works on bdb.clone(), so the count written on confirm goes into that
 * clone rather than into the object passed in. init inflates the layout, looks up the views,
 * attaches click listeners and fills in the starting text in that order, since each step relies on
 * fields the previous one set.
 */
package com.solvomex.popupwindow

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.solvomex.R
import com.solvomex.activity.bean.BackDishBean

/**
 *remarks: 填写退菜份数的弹窗
 *@param mContext 传入的Activity的引用
 *@param bdb BackDishBean
 *@param dishName 菜名
 *@param mHandler 传入的handler
 */
class BackDishNumPopupWindow(private val mContext: Activity, bdb: BackDishBean, dishName: String, private val mHandler: Handler) : PopupWindow(), View.OnClickListener{
    private val bdb: BackDishBean
    private var popupView: View? = null
    private var imageView_close: ImageView? = null
    private var button_determine: Button? = null
    private var imageView_reduction: ImageView? = null
    private var imageView_add: ImageView? = null
    private var textView_back_dish_num: TextView? = null
    private var textView_dish_name: TextView? = null
    private var dishName = ""
    /**
     * The current return count starts at 1; the buttons keep it within 1..limitNum.
     */
    private var backNum = 1
    /**
     * The upper bound for backNum, taken from the bean's DishQuantity in processLogic.
     */
    private var limitNum = 0

    init {
        this.dishName = dishName
        this.bdb = bdb.clone() as BackDishBean
        initLayout()
        initView()
        initListener()
        processLogic()
    }

    /**
     * remarks: 布局加载
     */
    private fun initLayout() {
        val mInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        popupView = mInflater.inflate(R.layout.popup_window_back_dish_num, null)
        contentView = popupView
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
        isFocusable = true
        animationStyle = R.style.Animation
        setBackgroundDrawable(ColorDrawable(-0x50000000))
        // 点击内容区域以外时关闭弹窗
        popupView?.setOnTouchListener { v, event ->
            val top = this@BackDishNumPopupWindow.popupView?.findViewById<View>(R.id.LinearLayout1)?.top ?: 0
            // top and bottom are LinearLayout1's edges inside popupView. If that view is missing,
            // both fall back to 0, and any touch below y 0 then dismisses.
            val bottom = this@BackDishNumPopupWindow.popupView?.findViewById<View>(R.id.LinearLayout1)?.bottom ?: 0
            val y = event.y.toInt()
            if (event.action == MotionEvent.ACTION_UP) {
                // Only the vertical position is checked: with top 300 and bottom 900, releasing at
                // y 1000 or y 200 dismisses, while releasing at y 500 anywhere across the width
                // does not.
                if (y < top || y > bottom) {
                    dismiss()
                }
            }
            // Returning true consumes the touch from ACTION_DOWN on, so the later ACTION_UP is
            // delivered to this listener.
            true
        }
    }

    private fun initView() {
        textView_dish_name = popupView?.findViewById(R.id.textView_dish_name) as TextView
        textView_back_dish_num = popupView?.findViewById(R.id.textView_back_dish_num) as TextView
        imageView_reduction = popupView?.findViewById(R.id.imageView_reduction) as ImageView
        imageView_close = popupView?.findViewById(R.id.imageView_close) as ImageView
        imageView_add = popupView?.findViewById(R.id.imageView_add) as ImageView
        button_determine = popupView?.findViewById(R.id.button_determine) as Button
    }

    private fun initListener() {
        imageView_close?.setOnClickListener(this)
        button_determine?.setOnClickListener(this)
        imageView_reduction?.setOnClickListener(this)
        imageView_add?.setOnClickListener(this)
    }

    private fun processLogic() {
        // DishQuantity is a string parsed as a double and truncated. For example, "3" gives 3,
        // "2.5" gives 2, and "0.5" gives 0, which leaves the add button with no effect. Text that
        // is not a number throws NumberFormatException.
        limitNum = bdb.DishQuantity.toDouble().toInt()
        textView_back_dish_num?.text = "" + backNum.toString()
        textView_dish_name?.text = dishName
    }

    override fun onClick(v: View) {
        val bundle = Bundle()
        when (v.id) {
            R.id.imageView_close -> dismiss()
            R.id.button_determine ->{
                // The cloned bean's ordered quantity is replaced by the chosen return count: an
                // ordered "3" with backNum 2 is sent as "2".
                bdb.DishQuantity = "" + backNum.toString()
                bundle.putSerializable("BackDishBean", bdb)
                val message = Message()
                message.data = bundle
                // The receiving Handler identifies this portion-count result by what 1.
                message.what = 1
                mHandler.sendMessage(message)
                dismiss()
            }
            // Going below 1 is blocked, so a confirmed return always has at least one portion.
            R.id.imageView_reduction -> if (backNum > 1) {
                backNum--
                textView_back_dish_num?.text = "" + backNum.toString()
            }
            // Stops at the ordered quantity: with limitNum 3, taps move the count 1→2→3, and any
            // further taps leave it at 3.
            R.id.imageView_add -> if (backNum < limitNum) {
                backNum++
                textView_back_dish_num?.text = "" + backNum.toString()
            }
        }
    }
}
