/*
 * Feeds an adapter view with table rows inflated from search_table_window, each showing TableName
 * and TableNo. The table list may be null, and a null list gives zero rows and null items. Each
 * row view caches its two TextViews in a TableHolder kept in the view's tag. setList only swaps
 * the list reference, so the caller must call notifyDataSetChanged afterwards.
 */
package com.solvomex.activity.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.solvomex.R
import com.solvomex.activity.bean.TableBean

/**
 * 搜索桌位
 */
class SearchTableAdapter(mContext: Activity, tables: List<TableBean>?) : BaseAdapter() {
    private val context: Context
    private val mInflater: LayoutInflater
    /**
     * The null initializer runs first; the init block below then assigns the constructor's list.
     */
    private var tables: List<TableBean>? = null

    override fun getCount(): Int {
        // A null list reports 0 rows, so getView is never asked for a position.
        return if (tables != null) tables!!.size else 0
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItem(position: Int): TableBean? {
        // Returns null only when the list is null; a position outside the list throws from the
        // list.
        return if (tables != null) tables!![position] else null
    }

    override fun getView(position: Int, convertView: View?,
                         parent: ViewGroup): View {
        val holder: TableHolder
        val view: View
        if (convertView == null) {
            holder = TableHolder()
            // A null root means the layout's root layout params are not applied.
            view = mInflater.inflate(R.layout.search_table_window, null)
            holder.tablename = view.findViewById(R.id.tablename) as TextView
            holder.tableno = view.findViewById(R.id.tableno) as TextView
            // The tag carries the holder, so a recycled convertView skips the findViewById
            // lookups.
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as TableHolder
        }

        if (holder.tablename != null) {
            holder.tablename!!.text = tables?.get(position)?.TableName
        }
        if (holder.tableno != null) {
            holder.tableno!!.text = tables?.get(position)?.TableNo
        }
        return view
    }

    init {
        this.context = mContext
        mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.tables = tables
    }

    /**
     * No notifyDataSetChanged here; the view keeps showing the old rows until the caller notifies.
     */
    fun setList(foodInfoBeans: List<TableBean>) {
        tables = foodInfoBeans
    }

    private inner class TableHolder {
        internal var tablename: TextView? = null
        internal var tableno: TextView? = null
    }
}
