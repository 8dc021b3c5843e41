/*
 * Shows one row per SoldOutBean in the already_order_item layout, and each row holds only the
 * bean's DishName. A null list counts as empty in getCount and getItem, and setList replaces the
 * list later without asking the view to redraw. getView inflates a row only when no recycled view
 * is offered, keeps its TextView in a ListViewHolder stored in the view's tag, and setContentView
 * writes the name each time a row is bound.
 */
package com.solvomex.activity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.solvomex.R
import com.solvomex.activity.bean.SoldOutBean

class SoldOutAdapter(private var soldOutBeans: List<SoldOutBean>?, private val context: Context) : BaseAdapter() {
    private val mInflater: LayoutInflater
    override fun getCount(): Int {
        return if (soldOutBeans != null) soldOutBeans!!.size else 0
    }

    override fun getItem(position: Int): Any? {
        return if (soldOutBeans != null) soldOutBeans!![position] else null
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val viewHolder: ListViewHolder
        val view: View
        if (convertView == null) {
            view = mInflater.inflate(R.layout.already_order_item, null)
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
        // When the list is null or empty, nothing is written. getCount returns 0 in that case, so
        // the view normally asks for no rows.
        if (soldOutBeans != null && soldOutBeans!!.size > 0) {
            val alreadyOrderBean = soldOutBeans!![position]
            viewHolder?.textView_dishName?.text = alreadyOrderBean.DishName
        }
    }

    private fun getListViewHolder(convertView: View): ListViewHolder {
        val holder = ListViewHolder()
        holder.textView_dishName = convertView.findViewById<View>(R.id.textView_dishName) as TextView
        return holder
    }

    fun setList(soldOutBeans: List<SoldOutBean>) {
        this.soldOutBeans = soldOutBeans
    }

    inner class ListViewHolder {
        var textView_dishName: TextView? = null
    }

    init {
        mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }
}
