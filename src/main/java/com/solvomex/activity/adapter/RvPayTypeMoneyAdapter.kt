package com.solvomex.activity.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solvomex.R
import com.solvomex.activity.bean.ShiftMoneyTypeItemBean
import com.wl.orderwaiterkotlin.utils.StringUtilsKotlin

/**
 * One row per tender of a shift: its name and its total with two decimals. The list is kept by
 * reference.
 */
class RvPayTypeMoneyAdapter(var shiftMoneyTypes: ArrayList<ShiftMoneyTypeItemBean>) :
    RecyclerView.Adapter<RvPayTypeMoneyAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_rv_pay_type_money_item, parent, false))

    override fun getItemCount(): Int = shiftMoneyTypes.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_pay_style).text = shiftMoneyTypes[position].PayStyle
        holder.itemView.findViewById<TextView>(R.id.tv_pay_money).text =
            StringUtilsKotlin.makeDoubleDecimalTwo(shiftMoneyTypes[position].PayMoney)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
