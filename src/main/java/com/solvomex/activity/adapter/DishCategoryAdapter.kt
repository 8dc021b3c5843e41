/*
 * Lists the small dish categories, one expend_list_child_item row each with the category name, and
 * highlights the row whose position equals selector with a white background. Rows reuse recycled
 * views through a ListViewHolder in the view tag. setContentView repaints every row it binds, so
 * changing selector redraws the highlight through notifyDataSetChanged.
 */
package com.solvomex.activity.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.solvomex.R
import com.solvomex.activity.bean.FoodSmallClassBean

/**
 * 菜品小类列表适配器，选中项以白色背景显示
 */
class DishCategoryAdapter(list: List<FoodSmallClassBean>, private val context: Context) :
    BaseAdapter() {
    private val mInflater: LayoutInflater
    private var ScDishInfo: ArrayList<FoodSmallClassBean>
    /**
     * Starts at -1, which matches no position, so no row is highlighted until a position is
     * assigned.
     */
    var selector: Int = -1
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    inner class ListViewHolder {
        var textView_child_name: TextView? = null

    }

    override fun getCount(): Int {
        // Count comes straight from the list, which is never null here.
        return ScDishInfo.size
    }

    override fun getItem(position: Int): Any? {
        return ScDishInfo[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val viewHolder: ListViewHolder
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.expend_list_child_item, null)
            viewHolder = getListViewHolder(convertView)
            convertView.tag = viewHolder
        } else {
            viewHolder = convertView.tag as ListViewHolder
        }
        setContentView(viewHolder, position)
        return convertView!!
    }

    private fun setContentView(viewHgolder: ListViewHolder?, position: Int) {
        if (ScDishInfo.size > 0) {
            val Item = ScDishInfo[position]
            viewHgolder?.textView_child_name?.text = Item.SmallCategoryName
            // Recycled views keep their last background, so each unselected row is reset to
            // transparent here.
            if (position != selector) {
                viewHgolder?.textView_child_name?.setBackgroundColor(Color.TRANSPARENT)
            } else {
                viewHgolder?.textView_child_name?.setBackgroundColor(
                    context.resources.getColor(
                        R.color.white
                    )
                )
            }
        }
    }

    private fun getListViewHolder(convertView: View): ListViewHolder {
        val viewHolder = ListViewHolder()
        viewHolder.textView_child_name = convertView.findViewById<View>(R.id.textView_child_name) as TextView
        return viewHolder
    }

    init {
        // The given list must be an ArrayList at runtime for this cast to succeed.
        ScDishInfo = list as ArrayList<FoodSmallClassBean>
        mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }
}
