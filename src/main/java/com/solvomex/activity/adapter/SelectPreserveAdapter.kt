/*
 * Lists booking filter results, each row from select_preserve_item showing consumer name, count,
 * phone, table number and arrival time. On getView, a fresh view gets its holder from
 * getListViewHolder and stores it in the tag, while a recycled view reuses that tag.
 * setContentView then fills the holder from the bean at the given position. The list may be null,
 * which counts as zero rows. setList replaces the list reference without notifying the view.
 */
package com.solvomex.activity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.solvomex.R
import com.solvomex.activity.bean.SelectPreserveBean

/**
 * book 筛选
 */
class SelectPreserveAdapter(selectPreserveBeans: List<SelectPreserveBean>?,
                            private val context: Context) : BaseAdapter() {

    /**
     * Starts as null, then the init block sets it to the constructor argument, because property
     * initializers and init blocks run in declaration order.
     */
    private var selectPreserveBeans: List<SelectPreserveBean>? = null

    private val mInflater: LayoutInflater

    override fun getCount(): Int {
        return if (selectPreserveBeans != null) selectPreserveBeans!!.size else 0
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Null only when the list is null; an out-of-range position throws from the list.
     */
    override fun getItem(position: Int): Any? {

        return if (selectPreserveBeans != null) selectPreserveBeans!![position]
        else null
    }

    override fun getView(position: Int, convertView: View?,
                         parent: ViewGroup): View {
        val view: View
        val listViewHolder: ListViewHolder
        if (convertView == null) {

            view = mInflater.inflate(R.layout.select_preserve_item,
                    null)
            // Lookups happen once per inflated view; recycled views reuse the holder through the
            // tag.
            listViewHolder = getListViewHolder(view)
            view.tag = listViewHolder

        } else {
            view = convertView
            listViewHolder = convertView.tag as ListViewHolder
        }

        // Runs for both new and recycled views, so every field is overwritten with the current
        // position's data.
        setContentView(listViewHolder, position)
        return view
    }

    private fun setContentView(viewHolder: ListViewHolder?,
                               position: Int) {

        if (null != selectPreserveBeans) {

            // Only an empty list skips binding; with zero items getCount is 0 anyway, so getView
            // is not reached.
            if (selectPreserveBeans!!.size > 0) {
                val bean = selectPreserveBeans!!.get(position)

                viewHolder?.textView_name?.text = bean.ConsumerName
                viewHolder?.textView_num?.text = bean.ConsumerNum
                viewHolder?.textView_phone?.text = bean.Phone
                viewHolder?.textView_table?.text = bean.TableNo
                // Hour and minute are joined as they are, with no padding; for example, 9 and 5
                // give "9:5".
                viewHolder?.textView_time?.text = "${bean.ArriveHour}:${bean.ArriveMinute}"
            }


        }
    }

    /**
     * Each TextView must exist in select_preserve_item; a missing id makes the cast throw.
     */
    private fun getListViewHolder(convertView: View): ListViewHolder {
        val listViewHolder = ListViewHolder()
        listViewHolder.textView_name = convertView
                .findViewById(R.id.textView_name) as TextView
        listViewHolder.textView_num = convertView
                .findViewById(R.id.textView_num) as TextView
        listViewHolder.textView_phone = convertView
                .findViewById(R.id.textView_phone) as TextView
        listViewHolder.textView_table = convertView
                .findViewById(R.id.textView_table) as TextView
        listViewHolder.textView_time = convertView
                .findViewById(R.id.textView_time) as TextView

        return listViewHolder
    }

    /**
     * Does not call notifyDataSetChanged; the caller must call it for the new list to appear.
     */
    fun setList(selectPreserveBeans: List<SelectPreserveBean>) {
        this.selectPreserveBeans = selectPreserveBeans
    }

    init {

        this.selectPreserveBeans = selectPreserveBeans
        // mInflater is a val, so it must be assigned here before any getView call.
        mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    inner class ListViewHolder {
        var textView_name: TextView? = null
        var textView_num: TextView? = null
        var textView_phone: TextView? = null
        var textView_table: TextView? = null
        var textView_time: TextView? = null
    }


}
