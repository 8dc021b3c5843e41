/*
 * Supplies a list view with one row per BackReasonBean, showing its WReasonName and colouring the
 * row at index selector red and every other row gray. The list is set once at construction, and
 * getCount and getItem treat a null list as empty. getView inflates select_reseaon_item only when
 * no recycled view is offered, keeps the TextView in a ListViewHolder stored as the view's tag,
 * and then setContentView fills it, so the tag of every row view must be a ListViewHolder.
 */
package com.solvomex.activity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.solvomex.R
import com.solvomex.activity.bean.BackReasonBean

class SelectReseaonAdapter(list: List<BackReasonBean>?, private val context: Context) : BaseAdapter() {
    private val WBackReason: List<BackReasonBean>?
    private val mInflater: LayoutInflater
    /**
     * Index of the highlighted row; -1 matches no position because positions start at 0, so no row
     * is red. For example, selector = 2 turns row 2 red and all other rows gray the next time rows
     * are bound.
     */
    var selector = -1
    override fun getCount(): Int {
        return if (WBackReason != null) WBackReason.size else 0
    }

    override fun getItem(position: Int): Any? {
        return if (WBackReason != null) WBackReason[position] else null
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val viewHolder: ListViewHolder
        val view: View
        if (convertView == null) {
            view = mInflater.inflate(R.layout.select_reseaon_item, null)
            viewHolder = getListViewHolder(view)
            view.tag = viewHolder
        } else {
            view = convertView
            viewHolder = convertView.tag as ListViewHolder
        }
        setContentView(viewHolder, position)
        return view
    }

    private fun setContentView(viewHolder: ListViewHolder?, position: Int) {
        if (WBackReason != null && WBackReason.size > 0) {
            val backReasonBean = WBackReason[position]
            viewHolder?.textView_reseaon?.text = backReasonBean.WReasonName
            if (selector == position) {
                viewHolder?.textView_reseaon?.setTextColor(context.resources.getColor(R.color.red))
            } else {
                viewHolder?.textView_reseaon?.setTextColor(context.resources.getColor(R.color.gray))
            }
        }
    }

    private fun getListViewHolder(convertView: View): ListViewHolder {
        val holder = ListViewHolder()
        holder.textView_reseaon = convertView.findViewById<View>(R.id.textView_reseaon) as TextView
        return holder
    }

    inner class ListViewHolder {
        var textView_reseaon: TextView? = null
    }

    init {
        WBackReason = list
        mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }
}
