/*
 * Shows a list of payment method names, one TextView row per string, as a BaseAdapter. getView
 * inflates paymentmethod_tv only when no recycled row is passed in. It keeps the row's TextView in
 * a ViewHolder stored in the view's tag, so recycled rows skip findViewById and only get new text.
 */
package com.solvomex.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.solvomex.R

class PaymentmethodAdapter(private val context: Context, private val methodlist: List<String>) : BaseAdapter(){
    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    override fun getCount(): Int {
        return methodlist.size
    }

    override fun getItem(position: Int): Any {
        return methodlist[position]
    }

    override fun getItemId(position: Int): Long {
        // The position serves as the id, so ids follow list order rather than the items
        // themselves.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var convertView = convertView
        var holder: ViewHolder? = null
        if (convertView == null) {
            holder = ViewHolder()
            // With a null parent, the layout params of the row layout's root are not applied.
            convertView = inflater.inflate(R.layout.paymentmethod_tv, null)
            holder.pay_tv = convertView?.findViewById<View>(R.id.pay_tv) as TextView
            convertView.tag = holder
        } else {
            //取出holder
            holder = convertView.tag as ViewHolder
        }

        //设置控件的数据

        holder.pay_tv?.text = methodlist[position]
        return convertView
    }


    inner class ViewHolder {
        var pay_tv: TextView? = null
    }

}
