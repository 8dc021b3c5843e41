/*
 * Shows a vertical list of food subcategories, each with its name and a count badge, and
 * highlights one row as selected. The host sets the highlighted row with updateSelectPosition, and
 * each call that changes it triggers a full rebind, so onBindViewHolder restyles every visible row
 * against the current selectPosition. Row taps are only forwarded to onRvItemClickListener with
 * the tapped index. This adapter never changes the selection by itself, so the caller must call
 * updateSelectPosition to move the highlight.
 */
package com.solvomex.activity.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solvomex.R
import com.solvomex.activity.bean.FoodSmallClassBean
import com.solvomex.sys.utils.OnRvItemClickListener
import com.solvomex.sys.utils.StringUtils

class RvStartOrderCategoryAdapter(
    foodSmallClassBeans: List<FoodSmallClassBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var foodSmallClassBeans: List<FoodSmallClassBean> = foodSmallClassBeans
    var onRvItemClickListener: OnRvItemClickListener? = null
    /**
     * Starts at -5, which matches no adapter position, so no row is highlighted until
     * updateSelectPosition is called.
     */
    var selectPosition: Int = -5

    /**
     * Rebinds only when the index really changes, so passing the same index twice redraws the list
     * once.
     */
    fun updateSelectPosition(selectPosition: Int) {
        if (selectPosition != this.selectPosition) {
            this.selectPosition = selectPosition
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.rv_food_category_item_layout, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return foodSmallClassBeans.size
    }

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int
    ) {
        viewHolder.itemView.findViewById<TextView>(R.id.tv_category_name).text =
            foodSmallClassBeans[position].SmallCategoryName
        // INVISIBLE rather than GONE keeps the badge's space, so a count of 0 shows nothing while
        // a count of 3 shows "3".
        if (foodSmallClassBeans[position].foodCategoryNums==0){
            viewHolder.itemView.findViewById<TextView>(R.id.tv_category_nums).visibility=View.INVISIBLE
        }else{
            viewHolder.itemView.findViewById<TextView>(R.id.tv_category_nums).visibility=View.VISIBLE
            viewHolder.itemView.findViewById<TextView>(R.id.tv_category_nums).text =foodSmallClassBeans[position].foodCategoryNums.toString()
        }
        // Both branches set the background, text colour and typeface, because a recycled holder
        // may still carry the previous row's selected or unselected style.
        if (position == selectPosition) {
            viewHolder.itemView.findViewById<FrameLayout>(R.id.ll_root)
                .setBackgroundColor(StringUtils.getColor(R.color.white))
            viewHolder.itemView.findViewById<TextView>(R.id.tv_category_name)
                .setTextColor(StringUtils.getColor(R.color.design_text_black))
            viewHolder.itemView.findViewById<TextView>(R.id.tv_category_name)
                .setTypeface(Typeface.DEFAULT_BOLD)
        } else {
            viewHolder.itemView.findViewById<FrameLayout>(R.id.ll_root)
                .setBackgroundColor(StringUtils.getColor(R.color.alpha_gray_white))
            viewHolder.itemView.findViewById<TextView>(R.id.tv_category_name)
                .setTextColor(StringUtils.getColor(R.color.design_text_gray))
            viewHolder.itemView.findViewById<TextView>(R.id.tv_category_name)
                .setTypeface(Typeface.DEFAULT)
        }

        // The position is captured at bind time and passed to the listener unchanged. Moving the
        // highlight is left to the caller.
        viewHolder.itemView.findViewById<FrameLayout>(R.id.ll_root).setOnClickListener {
            if (onRvItemClickListener != null) {
                onRvItemClickListener!!.OnItemClick(position)
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
