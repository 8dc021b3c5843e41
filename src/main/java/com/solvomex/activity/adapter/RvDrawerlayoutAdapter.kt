/*
 * Lists drawer titles, giving each row an equal share of the parent's height, and forwards a tap
 * on a row's text view to onRvItemClickListener with that row's position.
 */
package com.solvomex.activity.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solvomex.R
import com.solvomex.sys.utils.LogUtils
import com.solvomex.sys.utils.OnRvItemClickListener

class RvDrawerlayoutAdapter(var drawerLayoutTitles: Array<String>) :
        RecyclerView.Adapter<RvDrawerlayoutAdapter.ViewHolder>() {

    var onRvItemClickListener: OnRvItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_rv_drawer_item, parent, false)
        // Integer division drops the remainder, e.g. a 900 px parent with 7 titles gives rows of
        // 128 px; with an empty array no row is created, so the division never sees zero.
        val viewHolder = RvDrawerlayoutAdapter.ViewHolder(view)
        // Logs measuredHeight, while the sizing below uses height.
        LogUtils.d("getstrewr", "screenHeight:" + parent.measuredHeight)
        // Each item takes an equal share of the parent's height
        viewHolder.itemView.layoutParams.height = parent.height / drawerLayoutTitles.size
        return viewHolder
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_function).text = drawerLayoutTitles[position]
        // Only the text view is clickable, so taps on the rest of the row do nothing.
        holder.itemView.findViewById<TextView>(R.id.tv_function).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onRvItemClickListener?.OnItemClick(position)
            }
        })
    }

    override fun getItemCount(): Int {
        return drawerLayoutTitles.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }
}
