/*
 * Shows one row per ShiftInfoBeanItem. Each row holds a horizontal inner RecyclerView whose cells
 * come from RvShiftTitleAdapter. The cells show five values: start and end time formatted by
 * DateUtils.getTransServerDate, operator ID, operator name and CashFloor. The outer adapter keeps
 * the selected position, and each bind turns it into a background color. That color is handed to a
 * new inner adapter, so all cells of the selected row share the highlight. Touches on the inner
 * list are passed to the row view, so tapping a cell selects the whole row.
 */
package com.solvomex.activity.adapter

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solvomex.R
import com.solvomex.activity.bean.ShiftInfoBeanItem
import com.solvomex.sys.utils.LogUtils
import com.solvomex.sys.utils.OnRvItemClickListener
import com.bralario.util.DateUtils

import java.util.ArrayList

class RvShiftDataAdapter(shiftDatas: ArrayList<ShiftInfoBeanItem>) : RecyclerView.Adapter<RvShiftDataAdapter.ViewHolder>() {
    var onRvItemClickListener: OnRvItemClickListener? = null
    var shiftDatas = arrayListOf<ShiftInfoBeanItem>()
    var selectposition = -1
    /**
     * Overwritten on every bind, so it only holds the color of whichever row was bound last.
     */
    var bgcolor = R.color.white

    init {
        this.shiftDatas = shiftDatas
    }
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int {
        return shiftDatas.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.rv_shift_data_item, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // A new horizontal, non-reversed layout manager is set on every bind, placing the cells
        // left to right.
        viewHolder.itemView.findViewById<RecyclerView>(R.id.rv_shift_data_item).layoutManager = LinearLayoutManager(viewHolder.itemView.context,RecyclerView.HORIZONTAL,false)
        LogUtils.d("ongdisf--shiftdata")
        // The order here is the column order. RvShiftTitleAdapter makes positions 0 and 1 wider,
        // so the two dates must stay first.
        var values = arrayListOf<String>()
        values.add(DateUtils.getTransServerDate(shiftDatas[position].ShiftStartTime))
        values.add(DateUtils.getTransServerDate(shiftDatas[position].ShiftEndTime))
        values.add(shiftDatas[position].ShiftOperatorID)
        values.add(shiftDatas[position].ShiftOperatorName)
        values.add(shiftDatas[position].CashFloor)
        bgcolor = if(selectposition == position) R.color.shift_select_bg else R.color.white
        // A new inner adapter is built per bind. This is how a selection change, after
        // notifyDataSetChanged, reaches every cell in the row.
        val adapter = RvShiftTitleAdapter(values,bgcolor)
        viewHolder.itemView.findViewById<RecyclerView>(R.id.rv_shift_data_item).adapter = adapter
        // Forward touches on the inner list to the row so the row's click listener fires
        viewHolder.itemView.findViewById<RecyclerView>(R.id.rv_shift_data_item).setOnTouchListener(object :View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {

                // Returning the row's result means that when the row consumes the event, the inner
                // list's own touch handling is skipped.
                return viewHolder.itemView.onTouchEvent(event)
            }

        })
        viewHolder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                onRvItemClickListener?.OnItemClick(position)
                updateSelectPosition(position)
            }
        })
    }

    fun updateSelectPosition(position: Int){
        selectposition = position
        // A full rebind rebuilds each row's inner adapter, so the old selected row returns to
        // white.
        notifyDataSetChanged()
    }
}
