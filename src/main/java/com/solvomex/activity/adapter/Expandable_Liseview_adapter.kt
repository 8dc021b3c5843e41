/*
 * Shows the fixed dishes of a set meal as cart rows with a name, a hidden price and a taste
 * request field. Tapping the request field opens a taste popup anchored at viewP. getView inflates
 * composite_cart_adapter_layout only when no recycled view is given, keeps the views in an
 * EViewHolder in the tag, then binds the dish at that position. The click listener is replaced on
 * each bind, so it always refers to the position currently shown.
 */
package com.solvomex.activity.adapter

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.BaseAdapter
import android.widget.PopupWindow
import android.widget.TextView

import com.solvomex.R
import com.solvomex.activity.bean.CompositeBean
import com.solvomex.activity.widget.MarqueeTextView
import com.solvomex.popupwindow.CompositeRequstPopupWindowP
import com.solvomex.sys.utils.LogUtils

/**
 * 功能：套餐列表适配器
 * 套餐购物车lisview适配器
 * 需要继承BaseAdapter类，接受三个参数:上下文，数据，弹窗锚点View
 */
class Expandable_Liseview_adapter(private val mContext: Activity, private val datas: ArrayList<CompositeBean.FixedDish>?, private val viewP: View) :
    BaseAdapter() {
    private val mInflater: LayoutInflater
    override fun getCount(): Int {
        // A null list means no rows.
        if (datas == null) {
            return 0
        }
        return datas.size
    }

    override fun getItem(position: Int): Any? {
        return if (datas == null) {
            0
        } else datas.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val dataItem = datas?.get(position)
        val holder: EViewHolder
        val view: View
        if (convertView == null) {
            holder = EViewHolder()
            view = mInflater.inflate(R.layout.composite_cart_adapter_layout, null)
            holder.DishName = view.findViewById<View>(R.id.DishName) as TextView //购物车名字
            holder.DishPrice = view.findViewById<View>(R.id.DishPrice) as TextView
            holder.recommendDish = view.findViewById<View>(R.id.recommendDish) as MarqueeTextView
            view.tag = holder
        } else {
            holder = convertView.tag as EViewHolder
            view = convertView
        }
        holder.DishName?.text = dataItem?.DishName
        holder.DishPrice?.text = dataItem?.DishPrice
        // The price text is set but kept invisible; INVISIBLE still reserves its space in the row.
        holder.DishPrice?.visibility = View.INVISIBLE
        // Only an empty request shows the default placeholder; a null request, or a null item,
        // also takes the first branch and sets null text.
        if (dataItem?.DishRequest != "") {
            holder.recommendDish?.text = dataItem?.DishRequest
        } else {
            holder.recommendDish?.text = "口味"
        }
        holder.recommendDish?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (datas != null) {
                    val dish = datas[position]
                    if (dish != null) {
                       ShowComposPopupwindow(dish)
                    }
                }
            }
        })
        return view
    }

    inner class EViewHolder {
        var DishName: TextView? = null
        var DishPrice: TextView? = null
        var recommendDish: MarqueeTextView? = null
    }

    private fun ShowComposPopupwindow(foodSelectedBean: CompositeBean.FixedDish) {
        LogUtils.d("Expandable_listview_adapter", "显示口味弹窗")
        // The popup receives this adapter along with the tapped dish.
        val popupwindow = CompositeRequstPopupWindowP(
            mContext,
            foodSelectedBean, this@Expandable_Liseview_adapter
        )
        // INPUT_METHOD_NEEDED lets the popup take soft keyboard input, and ADJUST_PAN pans the
        // window rather than resizing it when the keyboard opens.
        popupwindow.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        popupwindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        popupwindow.showAsDropDown(viewP, 0, 0, Gravity.CENTER) // 调整菜谱窗口的位置

    }

    init {
        LogUtils.d("Expandable_Liseview_adapter", "setitem")
        mInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }
}
