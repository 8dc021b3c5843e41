/*
 * Shows a list of shift code strings, one TextView per row, and keeps track of one selected row.
 * Tapping a row's text first tells the optional listener its position, then records that position
 * and rebinds every row. On each bind the row whose position matches the selection gets the
 * shift_select_bg background and every other row gets white. The selection starts at -1, which
 * matches no position, so nothing is highlighted until the first tap.
 */
package com.solvomex.activity.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solvomex.R
import com.solvomex.sys.utils.DensityUtils
import com.solvomex.sys.utils.LogUtils
import com.solvomex.sys.utils.OnRvItemClickListener
import com.solvomex.sys.utils.StringUtils

import java.util.ArrayList

class RvShiftCodesAdapter(shiftCodes: ArrayList<String>) : RecyclerView.Adapter<RvShiftCodesAdapter.ViewHolder>() {
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Replaced in init by the constructor argument, so the adapter refers to the caller's own list
     * object and shows its later changes once notified.
     */
    var shiftCodes = arrayListOf<String>()

    var onRvItemClickListener: OnRvItemClickListener? = null

    var selectposition = -1

    init {
        this.shiftCodes = shiftCodes
    }

    override fun getItemCount(): Int {
        return shiftCodes.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.rv_shift_code_item, viewGroup,false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        LogUtils.d("ongdisf--")
        viewHolder.itemView.findViewById<TextView>(R.id.tv_title_name).text = shiftCodes[position]
        val layoutParams = viewHolder.itemView.layoutParams as RecyclerView.LayoutParams
        // Every row gets the same width, 160 passed through DensityUtils.dp2px, set again on each
        // bind because recycled views carry over earlier params.
        layoutParams.width = DensityUtils.dp2px(viewHolder.itemView.context,160f).toInt()
        viewHolder.itemView.layoutParams = layoutParams
        viewHolder.itemView.findViewById<TextView>(R.id.tv_title_name).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                // If no listener is set, the tap still moves the highlight.
                onRvItemClickListener?.OnItemClick(position)
                updateSelectPosition(position)
            }
        })
        viewHolder.itemView.findViewById<TextView>(R.id.tv_title_name).setBackgroundColor(StringUtils.getColor(if(selectposition == position) R.color.shift_select_bg else R.color.white))
    }
    fun updateSelectPosition(position:Int){
        selectposition = position
        // A full rebind is what repaints the previously selected row white; refreshing only the
        // new position would leave two rows highlighted.
        notifyDataSetChanged()
    }
}
