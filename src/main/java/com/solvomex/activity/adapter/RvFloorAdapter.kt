/*
 * Drives a floor selector whose first item stands for all floors and whose later items show each
 * TablesInfoBean's Floor. Every item is as wide as the screen width divided by the item count. A
 * click stores the position in selectPosition, rebinds all items so only that one is marked
 * selected, then calls selectAllFloor for the first item or selectSingleFloor with the floor name.
 */
package com.solvomex.activity.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solvomex.R
import com.solvomex.activity.bean.TablesInfoBean
import com.solvomex.sys.utils.ScreenUtils
import com.solvomex.sys.utils.StringUtils

class RvFloorAdapter(var tablesInfoBeans: List<TablesInfoBean>) :
        RecyclerView.Adapter<RvFloorAdapter.ViewHolder>() {
    var onSelectFloorListener: OnSelectFloorListener? = null
    var selectPosition: Int = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.layout_rv_floor_item, parent, false)
        // Each item takes an equal share of the screen width
        view.layoutParams.width = ScreenUtils.getScreenWidth(parent.context) / itemCount
        // With a 1080 px screen and 3 beans, itemCount is 4, so each item is 270 px wide.
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Position 0 is the "all floors" entry, the rest map to tablesInfoBeans[position - 1]
        if (position == 0) {
            holder.itemView.findViewById<TextView>(R.id.tv_floor_name).text = StringUtils.getString(R.string.string_all)
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_floor_name).text = tablesInfoBeans[position - 1].Floor
        }
        // The selected state marks at most one item, and none while selectPosition is -1.
        holder.itemView.isSelected = selectPosition == position

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // selectPosition is updated before the listener runs, so the listener already sees
                // the new selection.
                selectPosition = position
                notifyDataSetChanged()
                if(position==0){
                    onSelectFloorListener?.selectAllFloor()
                }else{
                    val floorName = tablesInfoBeans[position - 1].Floor
                    onSelectFloorListener?.selectSingleFloor(floorName)
                }
            }
        })
    }

    override fun getItemCount(): Int {
        // The extra item is the all-floors entry, so an empty list still shows one item.
        return tablesInfoBeans.size + 1
    }


    /**
     * Receives floor choices: selectAllFloor for the leading entry, selectSingleFloor with the
     * Floor value for any other.
     */
    interface OnSelectFloorListener {
        fun selectAllFloor()
        fun selectSingleFloor(floorName: String)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
