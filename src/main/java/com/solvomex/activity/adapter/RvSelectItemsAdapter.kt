package com.solvomex.activity.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solvomex.R
import com.solvomex.sys.utils.OnRvItemClickListener

/** A plain list of texts to pick from; a tap reports the row. The list is kept by reference. */
class RvSelectItemsAdapter(var items: ArrayList<String>) :
    RecyclerView.Adapter<RvSelectItemsAdapter.ViewHolder>() {

    private var onRvItemClickListener: OnRvItemClickListener? = null

    fun setOnRvItemClickListener(listener: OnRvItemClickListener) {
        onRvItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_rv_select_items_item, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_item_name).text = items[position]
        holder.itemView.setOnClickListener { onRvItemClickListener?.OnItemClick(position) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
