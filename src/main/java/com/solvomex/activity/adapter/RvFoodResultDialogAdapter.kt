/*
 * Lists dish names from voiceResultList, one FoodInfoBean per row, and reports a tapped row's
 * position to onItemClickListener. The caller then looks up the dish in the same list.
 */
package com.solvomex.activity.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solvomex.R
import com.solvomex.activity.bean.FoodInfoBean
import com.solvomex.sys.utils.OnRvItemClickListener

class RvFoodResultDialogAdapter(var voiceResultList: ArrayList<FoodInfoBean>) : RecyclerView.Adapter<RvFoodResultDialogAdapter.ViewHolder>() {

    var onItemClickListener : OnRvItemClickListener? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.item_rv_food_result, parent, false))
    }

    override fun getItemCount(): Int {
        return voiceResultList.size
    }

    override fun onBindViewHolder(
        viewholder: ViewHolder,
        position: Int, ) {
        viewholder.itemView.findViewById<TextView>(R.id.tv_food_name).text = voiceResultList[position].DishName
        // The position is fixed when the row is bound. If the list changes without notifying the
        // adapter, the reported index can point at a different dish than the one tapped.
        viewholder.itemView.setOnClickListener {
            onItemClickListener?.OnItemClick(position)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
