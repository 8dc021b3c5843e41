/*
 * Backs a list of tables in which each row shows TableBean.TableName on a background chosen by its
 * TableStatus letter and by whether its index equals selector. The flag passed to the second
 * constructor picks the row layout, and setList swaps the data and clears the selection. getView
 * recycles views through a ListViewHolder kept in the view's tag, and setContentView sets the text
 * and background each time a row is bound.
 */
package com.solvomex.activity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.solvomex.R
import com.solvomex.activity.bean.TableBean

/**
 * 选择桌位适配器
 */
class SelectTableAdapter : BaseAdapter {
    private var WTable: List<TableBean>
    /**
     * Layout switch: 2 means select_table_item_two, and any other value, including the default 0
     * from the two-argument constructor, means select_table_item.
     */
    private var flag = 0
    private val mInflater: LayoutInflater
    /**
     * Highlighted index; -1 selects nothing. A change shows only when rows are bound again.
     */
    var selector = -1
    private val context: Context

    constructor(list: List<TableBean>, mContext: Context) {
        WTable = list
        context = mContext
        mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    constructor(list: List<TableBean>, mContext: Context, flag: Int) {
        WTable = list
        context = mContext
        this.flag = flag
        mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getCount(): Int {
        return WTable.size
    }

    override fun getItem(position: Int): Any {
        return WTable[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        val holder: ListViewHolder?
        var view = convertView
        if (view == null) {
            view = mInflater.inflate(R.layout.select_table_item, null)
            // The flag is read only when a new view is created, so a recycled view keeps the
            // layout it was built with.
            if (flag == 2) view = mInflater.inflate(R.layout.select_table_item_two, null)
            holder = view?.let { getListViewHolder(it) }
            view?.tag = holder
        } else {
            holder = view.tag as ListViewHolder
        }
        setContentView(holder, position)
        return view
    }

    private fun setContentView(viewHolder: ListViewHolder?, position: Int) {
        if (WTable.size > 0) {
            val bean = WTable[position]
            viewHolder?.textView_tableName?.text = bean.TableName
            // Each of the five status letters maps to its own pair of drawables, and the _select_
            // drawable is used when the row is selected. For example, status "O" at position 3
            // gets o_border_select_bg when selector is 3 and o_border_bg when selector is -1. A
            // status that matches none of the letters leaves the background the view already had,
            // which on a recycled view comes from the row it showed before.
            when (bean.TableStatus) {
                "N" -> if (selector == position) {
                    viewHolder?.textView_tableName?.background = context.resources.getDrawable(R.drawable.n_border_select_bg)
                } else {
                    viewHolder?.textView_tableName?.background = context.resources.getDrawable(R.drawable.n_border_bg)
                }
                "O" -> if (selector == position) {
                    viewHolder?.textView_tableName?.background = context.resources.getDrawable(R.drawable.o_border_select_bg)
                } else {
                    viewHolder?.textView_tableName?.background = context.resources.getDrawable(R.drawable.o_border_bg)
                }
                "P" -> if (selector == position) {
                    viewHolder?.textView_tableName?.background = context.resources.getDrawable(R.drawable.p_border_select_bg)
                } else {
                    viewHolder?.textView_tableName?.background = context.resources.getDrawable(R.drawable.p_border_bg)
                }
                "V" -> if (selector == position) {
                    viewHolder?.textView_tableName?.background = context.resources.getDrawable(R.drawable.v_border_select_bg)
                } else {
                    viewHolder?.textView_tableName?.background = context.resources.getDrawable(R.drawable.v_border_bg)
                }
                "D" -> if (selector == position) {
                    viewHolder?.textView_tableName?.background = context.resources.getDrawable(R.drawable.d_border_select_bg)
                } else {
                    viewHolder?.textView_tableName?.background = context.resources.getDrawable(R.drawable.d_border_bg)
                }
            }
        }
    }

    private fun getListViewHolder(convertView: View): ListViewHolder {
        val holder = ListViewHolder()
        holder.textView_tableName = convertView.findViewById<View>(R.id.textView_tableName) as TextView
        return holder
    }

    /**
     * Resetting selector stops the old highlighted index from marking the row at the same index in
     * the new list; this method does not itself ask the view to redraw.
     */
    fun setList(list: List<TableBean>) {
        WTable = list
        selector = -1
    }

    inner class ListViewHolder {
        var textView_tableName: TextView? = null
    }
}
