package com.solvomex.activity.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solvomex.R
import com.solvomex.activity.bean.TableBean
import com.solvomex.sys.utils.OnRvItemClickListener

/**
 * The RecyclerView form of SearchTableAdapter: table name and table number; a tap reports the row.
 * The list is kept by reference.
 */
class RvSearchTableAdapter(var tables: MutableList<TableBean>) :
    RecyclerView.Adapter<RvSearchTableAdapter.ViewHolder>() {

    private var onRvItemClickListener: OnRvItemClickListener? = null

    fun setOnRvItemClickListener(listener: OnRvItemClickListener) {
        onRvItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_rv_search_table_item, parent, false))

    override fun getItemCount(): Int = tables.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tablename).text = tables[position].TableName
        holder.itemView.findViewById<TextView>(R.id.tableno).text = tables[position].TableNo
        holder.itemView.setOnClickListener { onRvItemClickListener?.OnItemClick(position) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
