/*
 * Shows a grid or list of restaurant tables whose background reflects each table's status and
 * whether it is the selected one. A tap makes initSelectPosition store the tapped index and rebind
 * every row, and only then notifies onRvItemClickListener. A long press is passed to
 * onLongRvItemClickListener only for tables in the already-ordered status. Any other table shows a
 * short toast instead. The selection lives only in selectPosition, and every bind reads it to
 * choose the drawable and to decide whether to play the shake animation.
 */
package com.solvomex.activity.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solvomex.R
import com.solvomex.activity.bean.TableBean
import com.solvomex.sys.utils.AnimUtil
import com.solvomex.sys.utils.OnRvItemClickListener
import com.solvomex.sys.utils.OnRvItemLongClickListener
import com.solvomex.sys.utils.StringUtils
import com.solvomex.sys.utils.T

class RvTableAdapter(var tableBeans: ArrayList<TableBean>) :
    RecyclerView.Adapter<RvTableAdapter.ViewHolder>() {
    var onLongRvItemClickListener: OnRvItemLongClickListener? = null

    var onRvItemClickListener: OnRvItemClickListener? = null
    /**
     * -1 means no table is selected, so every row starts with its plain, non-select drawable.
     */
    var selectPosition: Int = -1;


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_rv_table_item, parent, false)
        return ViewHolder(view)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_table_name).text =
            tableBeans[position].TableName
        // initSelectPosition rebinds every row, so the selected table replays the shake each time
        // any full rebind happens, not only on the tap itself.
        if (selectPosition == position) {
            holder.itemView.startAnimation(AnimUtil.shakeAnimation(4))
        }

        val tableStatus = tableBeans[position].TableStatus
        // The status is matched against string resources, so a bean's TableStatus must hold the
        // same resource text. Each of the five statuses maps to a plain and a select drawable, so
        // a dirty, selected table gets d_border_select_bg.
        if (tableStatus == StringUtils.getString(R.string.string_status_already_ordered)) {
            holder.itemView.background = if (position == selectPosition) {
                StringUtils.getDrawable(R.drawable.o_border_select_bg)
            } else {
                StringUtils.getDrawable(R.drawable.o_border_bg)
            }
        } else if (tableStatus == StringUtils.getString(R.string.string_status_not_ordered)) {
            holder.itemView.background = if (position == selectPosition) {
                StringUtils.getDrawable(R.drawable.n_border_select_bg)
            } else {
                StringUtils.getDrawable(R.drawable.n_border_bg)
            }
        } else if (tableStatus == StringUtils.getString(R.string.string_status_empty)) {
            holder.itemView.background = if (position == selectPosition) {
                StringUtils.getDrawable(R.drawable.v_border_select_bg)
            } else {
                StringUtils.getDrawable(R.drawable.v_border_bg)
            }
        } else if (tableStatus == StringUtils.getString(R.string.string_status_dirty)) {
            holder.itemView.background = if (position == selectPosition) {
                StringUtils.getDrawable(R.drawable.d_border_select_bg)
            } else {
                StringUtils.getDrawable(R.drawable.d_border_bg)
            }

        } else if (tableStatus == StringUtils.getString(R.string.string_status_pre_ordered)) {
            holder.itemView.background = if (position == selectPosition) {
                StringUtils.getDrawable(R.drawable.p_border_select_bg)
            } else {
                StringUtils.getDrawable(R.drawable.p_border_bg)
            }
        }
        // The selection is stored before the listener runs, so inside OnItemClick selectPosition
        // already equals the tapped index.
        holder.itemView.setOnClickListener {
            initSelectPosition(position)
            onRvItemClickListener?.let {
                onRvItemClickListener!!.OnItemClick(position)
            }
        }
        holder.itemView.setOnLongClickListener {
            // The comparison ignores case, and only tables whose status equals the already-ordered
            // text reach the long-click listener.
            if (StringUtils.getString(R.string.string_status_already_ordered)
                    .equals(tableBeans[position].TableStatus, true)
            ) {
                onLongRvItemClickListener?.let {
                    onLongRvItemClickListener!!.OnLongItemClick(position)
                }
            } else {
                T.showShort(
                    holder.itemView.context,
                    StringUtils.getString(R.string.string_table_without_people)
                )

            }

            // Returning true consumes the long press, so the short-click listener does not also
            // fire for the same gesture.
            true
        }

    }


    override fun getItemCount(): Int {
        return tableBeans.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Rebinding the whole list removes the highlight from the previously selected row and applies
     * it to the new one. For example, calling this with 3 after 1 restyles both rows.
     */
    fun initSelectPosition(position: Int) {
        selectPosition = position
        notifyDataSetChanged()
    }


}
