/*
 * Lists hung-up orders by table name, one hangup_item row per entry in listcount. Rows are
 * inflated only when no recycled view is given. The row's TextView is cached in a ViewHolder kept
 * in the view's tag, so recycled rows skip the lookup.
 */
package com.solvomex.activity.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.solvomex.R
import com.solvomex.activity.bean.HangUpOrderBean

class HangUpAdapter(var listcount: ArrayList<HangUpOrderBean>, private val context: Context) : BaseAdapter(){

    override fun getCount(): Int {
        return listcount.size
    }

    override fun getItem(position: Int): Any {
        return listcount[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, viewgroup: ViewGroup): View {
        val view:View
        val holder:ViewHolder
        if (convertView == null) {
            holder = ViewHolder()
            view = View.inflate(context, R.layout.hangup_item,null)
            holder.textView = view.findViewById<View>(R.id.textView) as TextView
            view.tag = holder
        }else{
            view = convertView
            holder = view.tag as ViewHolder
        }
        // Runs for both new and recycled rows, so a reused view always shows the current
        // position's table.
        holder.textView?.text = listcount[position].tableName

        return view
    }


    inner class ViewHolder {
        var textView:TextView? = null
    }
}
