/*
 * Feeds a ListView with already ordered dishes, one bill_list_item row per AccountTableBean
 * showing name, quantity, unit price and line total. getView inflates a row only when no recycled
 * view is given, caches its four TextViews in a ListViewHolder kept in the view's tag, and then
 * setContentView fills them from the bean at that position. The list may be null, in which case
 * getCount reports zero rows so getView is not asked for any; setList swaps in another list.
 */
package com.solvomex.activity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.solvomex.R
import com.solvomex.activity.bean.AccountTableBean
import com.wl.orderwaiterkotlin.utils.StringUtilsKotlin

import java.math.BigDecimal

/**
 * 数据展示适配器（已点菜）
 */
class AlreadyOrderAdapter(list: List<AccountTableBean>?, context: Context) :
    BaseAdapter() {
    /**
     * Null until a list is given, so getCount and getItem check it before use.
     */
    private var AccountTableModel: List<AccountTableBean>?
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return if (AccountTableModel != null) {
            AccountTableModel!!.size
        } else {
            0
        }
    }

    fun setList(list: List<AccountTableBean>) {
        AccountTableModel = list
    }

    override fun getItem(position: Int): Any? {
        return if (AccountTableModel != null) {
            AccountTableModel!![position]
        } else {
            null
        }
    }

    private val mInflater: LayoutInflater
    private val context: Context

    inner class ListViewHolder {
        var textView_tv1: TextView? = null
        var textView_tv2: TextView? = null
        var textView_tv3: TextView? = null
        var textView_tv4: TextView? = null
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val viewHolder: ListViewHolder
        if (null == convertView) {
            // Inflated without a parent; the holder is built once here and reused whenever this
            // view comes back recycled.
            convertView = mInflater.inflate(R.layout.bill_list_item, null)
            viewHolder = getListViewHolder(convertView)
            convertView.tag = viewHolder
        } else {
            viewHolder = convertView.tag as ListViewHolder
        }
        setContentView(viewHolder, position)
        return convertView!!
    }

    private fun setContentView(viewHolder: ListViewHolder?, position: Int) {
        var curent: AccountTableBean? = null
        // An empty list leaves the row untouched; position must lie within the list.
        if (AccountTableModel != null && AccountTableModel!!.size > 0) {
            if (AccountTableModel != null) {
                curent = AccountTableModel!![position]
            }
            viewHolder?.textView_tv1?.text = curent?.AccountTableName
            viewHolder?.textView_tv2?.text = curent?.AccountTableNum
            if (curent?.AccountDishPrice != null && "" != curent?.AccountDishPrice) {
                viewHolder?.textView_tv3?.text = curent.AccountDishPrice
                // Line total is unit price times quantity, rounded half up to two places: price
                // 0.125 and quantity 3 give 0.375, shown as 0.38. Because the result is a Double,
                // 10.50 is shown as 10.5.
                val price = BigDecimal.valueOf(StringUtilsKotlin.parseDouble(curent.AccountDishPrice))
                val number =
                    BigDecimal.valueOf(StringUtilsKotlin.parseDouble(curent.AccountTableNum))
                val result = price.multiply(number).setScale(
                    2,
                    BigDecimal.ROUND_HALF_UP
                ).toDouble()
                viewHolder?.textView_tv4?.text = (result).toString()
            } else {
                // A null or empty price puts placeholder texts in both the price and total fields
                // instead of a product.
                viewHolder?.textView_tv4?.text = "金额为空"
                viewHolder?.textView_tv3?.text = "单价为空"
            }
        }
    }

    private fun getListViewHolder(convertView: View): ListViewHolder {
        val viewHolder = ListViewHolder()
        viewHolder.textView_tv1 = convertView.findViewById<View>(R.id.tv1) as TextView
        viewHolder.textView_tv2 = convertView.findViewById<View>(R.id.tv2) as TextView
        viewHolder.textView_tv3 = convertView.findViewById<View>(R.id.tv3) as TextView
        viewHolder.textView_tv4 = convertView.findViewById<View>(R.id.tv4) as TextView
        return viewHolder
    }

    init {
        AccountTableModel = list
        this.context = context
        mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }
}
