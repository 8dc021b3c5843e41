/*
 * Feeds a ListView with food entries, showing each one's DishName, DishID and DishZJF in a
 * fuzzy_query_item row. getView inflates a row only when no recycled view is passed in. It caches
 * the row's three TextViews in a ListViewHolder stored as the view's tag, then fills them through
 * setContentView. The backing list may be null, in which case the adapter reports zero rows, and
 * setList swaps it for another list.
 */
package com.solvomex.activity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.solvomex.R
import com.solvomex.activity.bean.FoodInfoBean

class FuzzyQueryAdapter(private var foodInfoBeans: List<FoodInfoBean>?,private val context: Context) : BaseAdapter() {

    /**
     * Obtained once from the given context and reused for every row inflation.
     */
    private val  mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int {
        // A null list counts as empty, so the ListView requests no rows.
        return foodInfoBeans?.size?:0
    }

    override fun getItem(position: Int): Any? {
        return foodInfoBeans?.get(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val viewHolder: ListViewHolder
        val view: View
        if (convertView == null) {
            view = mInflater.inflate(R.layout.fuzzy_query_item, null)
            viewHolder = this.getListViewHolder(view)
            view.tag = viewHolder

        } else {
            view = convertView
            viewHolder = convertView.tag as ListViewHolder
        }

        this.setContentView(viewHolder, position)
        return view
    }

    private fun setContentView(viewHolder: ListViewHolder, position: Int) {
        // Guards against a null list; for a non-empty list, position comes from getView and stays
        // below getCount.
        if(foodInfoBeans!=null && foodInfoBeans!!.size>0){

            val foodInfoBean = foodInfoBeans?.get(position)
            viewHolder.textView_name?.text = foodInfoBean?.DishName
            viewHolder.textView_id?.text = foodInfoBean?.DishID
            viewHolder.textView_mnemonic?.text = foodInfoBean?.DishZJF
        }
    }

    private fun getListViewHolder(convertView: View): ListViewHolder {
        val listViewHolder = ListViewHolder()
        listViewHolder.textView_name = convertView.findViewById<View>(R.id.tv_name) as TextView
        listViewHolder.textView_id = convertView.findViewById<View>(R.id.textView_id) as TextView
        listViewHolder.textView_mnemonic = convertView.findViewById<View>(R.id.textView_mnemonic) as TextView
        return listViewHolder
    }

    inner class ListViewHolder {
        var textView_name: TextView? = null
        var textView_id: TextView? = null
        var textView_mnemonic: TextView? = null
    }

    /**
     * Replaces the backing list; getCount and getView read the new one on their next call.
     */
    fun setList(foodInfoBeans: List<FoodInfoBean>) {
        this.foodInfoBeans = foodInfoBeans
    }
}
