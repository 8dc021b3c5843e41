/*
 * Shows CompositeBean entries as name and price rows and highlights a single selected row with the
 * gray_white background. A click reports the position to onRvItemClickListener, records it in
 * selectPosition and rebinds all rows, so the previous highlight returns to white.
 */
package com.solvomex.activity.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solvomex.R
import com.solvomex.activity.bean.CompositeBean
import com.solvomex.sys.utils.OnRvItemClickListener
import com.solvomex.sys.utils.StringUtils

class RvCompositeAdapter(var compositeBeans: List<CompositeBean>) :
    RecyclerView.Adapter<RvCompositeAdapter.ViewHolder>() {

    var onRvItemClickListener: OnRvItemClickListener? = null
    /**
     * -1 matches no position, so every row starts white.
     */
    var selectPosition: Int = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_rv_composite_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return compositeBeans.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        if (position == selectPosition) {
            viewHolder.itemView.setBackgroundColor(StringUtils.getColor(R.color.gray_white))
        } else {
            viewHolder.itemView.setBackgroundColor(StringUtils.getColor(R.color.white))
        }
        viewHolder.itemView.findViewById<TextView>(R.id.tv_composite_name).text =
            compositeBeans[position].GroupDishName
        viewHolder.itemView.findViewById<TextView>(R.id.tv_composite_price).text =
            compositeBeans[position].GroupDishPrice
        // The listener captures the position from this bind, and the full rebind after each click
        // refreshes it.
        viewHolder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The listener runs before selectPosition changes, so reading selectPosition
                // inside it still gives the previous selection.
                onRvItemClickListener?.OnItemClick(position)
                selectPosition = position
                notifyDataSetChanged()
            }
        })
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

}
