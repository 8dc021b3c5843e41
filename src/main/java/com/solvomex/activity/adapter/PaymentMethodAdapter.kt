/*
 * Shows a list of payments, each row with its pay style, amount and a delete label, and passes
 * delete taps to a listener. getView inflates the row layout only when no view is recycled, and
 * keeps the three TextViews in a ViewHolders stored in its tag. Every bind sets a new click
 * listener on the delete label. That listener hands the row's PayMethod to the
 * OnChangePaymethodListener registered through setOnChangePaymethodListener. The adapter never
 * changes data itself.
 */
package com.solvomex.activity.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.solvomex.R
import com.solvomex.activity.SwipeListLayout
import com.solvomex.activity.bean.PayMethod

/**
 * @Description: 支付方式列表适配器
 *
 */

class PaymentMethodAdapter(private val mContext: Context, private val data: ArrayList<PayMethod>)
    : BaseAdapter() {

    /**
     * Receives the PayMethod whose delete label was tapped.
     */
    interface OnChangePaymethodListener{
        fun updatePayMethod(payMethod: PayMethod)
    }

    private var onChangePaymethodListener: OnChangePaymethodListener? = null

    private var inflater: LayoutInflater? = null

    init {
        inflater = mContext
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(position: Int): Any {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        val holders: ViewHolders
        var view: View? = convertView

        val payOrder = data[position]
        if (view == null) {
            holders = ViewHolders()
            view = inflater!!.inflate(R.layout.swipelayout, null)
            holders.payment_method = view.findViewById(R.id.payment_method) as TextView
            holders.payment_price = view.findViewById(R.id.payment_price) as TextView
            holders.tv_delete = view.findViewById(R.id.tv_delete) as TextView
            view.tag = holders
        } else {
            // A recycled row reuses the holder saved in its tag, so no lookups repeat.
            holders = convertView!!.tag as ViewHolders
        }

        holders.payment_method?.setText(payOrder.PayStyle)
        // PayMoney becomes text through a string template, so it shows in its default string form.
        holders.payment_price?.text = "${payOrder.PayMoney}"

        // Replaces the previous listener on every bind, so a recycled row's delete label reports
        // the position it is bound to now.
        holders.tv_delete?.setOnClickListener(object : View.OnClickListener{
          override fun onClick(v: View?) {

              // The row is looked up when the click happens. Without a listener registered through
              // setOnChangePaymethodListener, the click does nothing.
              onChangePaymethodListener?.updatePayMethod(data[position])
          }
        })

        return view
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    fun setOnChangePaymethodListener(listener: OnChangePaymethodListener) {
        this.onChangePaymethodListener = listener
    }

    inner class ViewHolders{
        var tv_delete: TextView? = null
        var payment_method: TextView? = null
        var sll_main: SwipeListLayout? = null
        var payment_price: TextView? = null
    }
}
