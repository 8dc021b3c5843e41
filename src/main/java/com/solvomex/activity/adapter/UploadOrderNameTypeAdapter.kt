/*
 * Shows a list of financial type names, one text row per item's OutlayName. Row taps are reported
 * by index to an optional OnRvItemClickListener.
 */
package com.solvomex.activity.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solvomex.R
import com.solvomex.activity.bean.FinancialTypeNameItemBean
import com.solvomex.sys.utils.OnRvItemClickListener

/**
 * The list is kept by reference, so callers that change it must notify the adapter themselves.
 */
class UploadOrderNameTypeAdapter(var financialTypeNames: ArrayList<FinancialTypeNameItemBean>) : RecyclerView.Adapter<UploadOrderNameTypeAdapter.ViewHolder>() {

    var onRvItemClickListener : OnRvItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_upload_name_item,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = financialTypeNames.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = financialTypeNames[position].OutlayName
        holder.itemView.setOnClickListener {
            // Reports the position captured when this row was bound; nothing happens when no
            // listener is set.
            onRvItemClickListener?.OnItemClick(position)
        }
    }

    class ViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
