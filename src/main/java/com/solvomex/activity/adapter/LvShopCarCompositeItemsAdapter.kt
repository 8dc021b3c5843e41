/*
 * Lists the dishes of one composite group, each row showing the dish name and its quantity. A row
 * is inflated only when the ListView passes no view to reuse. Its two TextViews are looked up once
 * in the ViewHolder and fetched back from the view's tag afterwards.
 */
package com.solvomex.activity.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.solvomex.R
import com.solvomex.activity.bean.CompositeBean

class LvShopCarCompositeItemsAdapter(var lstDishInfo: List<CompositeBean.ComposeDish.GroupComposeDish>) : BaseAdapter() {
    override fun getCount(): Int {
        // Logs the list size each time the ListView asks for the row count.
        Log.d(TAG, "getCount: sizes"+lstDishInfo.size)
        return lstDishInfo.size
    }

    override fun getItem(i: Int): Any? {
        return lstDishInfo[i]
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View? {
        var resultView:View? = view
        var holder:ViewHolder? = null
        if(view == null){
            resultView = LayoutInflater.from(viewGroup.context).inflate(R.layout.rv_item_shopcar_composite_items_layout,null)
            holder = ViewHolder(resultView!!)
            resultView!!.tag = holder
        }else{
            resultView = view
            holder = resultView!!.tag as ViewHolder
        }
        holder!!.tvTitle.text= lstDishInfo[i].DishName
        // Prefixes the quantity with x, so a DishQuantity of 2 shows as x2.
        holder!!.tvNums.text = "x"+lstDishInfo[i].DishQuantity
        return resultView
    }

    private class ViewHolder(view: View) {

        internal var tvTitle: TextView
        internal var tvNums: TextView

        init {
                tvTitle = view.findViewById<View>(R.id.tv_item_name) as TextView
                tvNums = view.findViewById<View>(R.id.tv_nums) as TextView
        }
    }

    companion object{
        /**
         * Log tag used by getCount.
         */
        private var TAG = "LvShopCarCompositeItems"

    }
}
