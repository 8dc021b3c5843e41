package com.solvomex.activity.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solvomex.R
import com.solvomex.activity.bean.RequestBean
import com.solvomex.sys.utils.OnRvItemClickListener

/** The preset dish requirements (tastes); a tap reports the row. The list is kept by reference. */
class RvRequestAdapter(var requestBeans: ArrayList<RequestBean>) :
    RecyclerView.Adapter<RvRequestAdapter.ViewHolder>() {

    private var onRvItemClickListener: OnRvItemClickListener? = null

    fun setOnRvItemClickListener(listener: OnRvItemClickListener) {
        onRvItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_rv_request_item, parent, false))

    override fun getItemCount(): Int = requestBeans.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_request_name).text = requestBeans[position].WRequestName
        holder.itemView.setOnClickListener { onRvItemClickListener?.OnItemClick(position) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
