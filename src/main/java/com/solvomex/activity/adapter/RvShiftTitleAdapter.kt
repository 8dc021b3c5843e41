/*
 * Renders a list of strings as cells, one TextView each, all painted with the single background
 * color given at construction. RvShiftDataAdapter builds one per row from that row's values and
 * selection color. Cell width depends only on position: 160 for cells 0 and 1 and 100 for the
 * rest, both passed through DensityUtils.dp2px.
 */
package com.solvomex.activity.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solvomex.R
import com.solvomex.sys.utils.DensityUtils
import com.solvomex.sys.utils.StringUtils

import java.util.ArrayList

class RvShiftTitleAdapter(tableTitles: ArrayList<String>,bgColorId:Int) : RecyclerView.Adapter<RvShiftTitleAdapter.ViewHolder>() {
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    var tableTitles = arrayListOf<String>()
    /**
     * The white default is replaced at once in init, so changing the color means building a new
     * adapter or setting this field and rebinding.
     */
    var bgColorId = R.color.white
    init {
        this.tableTitles = tableTitles
        this.bgColorId = bgColorId
    }
    override fun getItemCount(): Int {
        return tableTitles.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.rv_shift_title_item, viewGroup,false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.tv_title_name).text = tableTitles[position]
        // The item was inflated against the RecyclerView parent, which gives it
        // RecyclerView.LayoutParams and makes this cast hold.
        val layoutParams = viewHolder.itemView.layoutParams as RecyclerView.LayoutParams
        // The first two columns hold dates and need more room
        if (position == 0 || position == 1) {
            layoutParams.width = DensityUtils.dp2px(viewHolder.itemView.context,160f).toInt()
        } else {
            layoutParams.width = DensityUtils.dp2px(viewHolder.itemView.context,100f).toInt()
        }
        // Both branches set a width, so a recycled cell never keeps the width from its previous
        // position, for example a 160 date cell reused at position 3 gets 100.
        viewHolder.itemView.layoutParams = layoutParams
        viewHolder.itemView.findViewById<TextView>(R.id.tv_title_name).setBackgroundColor(
            StringUtils.getColor(this.bgColorId))
    }

}
