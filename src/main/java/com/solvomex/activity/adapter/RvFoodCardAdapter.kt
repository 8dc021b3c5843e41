/*
 * Binds a list of MSkCoupon entries to coupon rows, each showing name, usable count, face value
 * and expiry date, plus add and minus buttons. The adapter never changes a coupon's Num itself.
 * Button taps go to onAddMinusFoodCouponListener with the coupon and its position, and the row's
 * count changes only once the owner edits Num and the row is rebound. If the listener is null, the
 * buttons do nothing.
 */
package com.solvomex.activity.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solvomex.R
import com.solvomex.activity.bean.MSkCoupon
import com.wl.orderwaiterkotlin.utils.StringUtilsKotlin

/**
 * listMSkCoupon is read on every bind, so after replacing or editing it the owner must notify the
 * adapter for the rows to show the change.
 */
class RvFoodCardAdapter(var listMSkCoupon: ArrayList<MSkCoupon>) : RecyclerView.Adapter<RvFoodCardAdapter.ViewHolder>() {
    var onAddMinusFoodCouponListener: OnAddMinusFoodCouponListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_rv_food_card_pay_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = listMSkCoupon[position].CouponName
        holder.itemView.findViewById<TextView>(R.id.tv_can_use_number).text = listMSkCoupon[position].CouponNum
        holder.itemView.findViewById<TextView>(R.id.tv_denomination).text = listMSkCoupon[position].CouponMoney
        holder.itemView.findViewById<TextView>(R.id.tv_peroid_validity).text = listMSkCoupon[position].EndvalidityTime
        // The lambda captures position as of this bind, so a tap reports that index until the row
        // is rebound.
        holder.itemView.findViewById<ImageView>(R.id.iv_add).setOnClickListener {
            onAddMinusFoodCouponListener?.onAddFoodCoupon(listMSkCoupon[position], position)
        }
        holder.itemView.findViewById<ImageView>(R.id.iv_minus).setOnClickListener {
            onAddMinusFoodCouponListener?.onMinusFoodCoupon(listMSkCoupon[position], position)
        }
        // The minus button and the count appear only when Num parses above zero. For example, "2"
        // shows both and "0" hides both, so no minus tap is offered at zero.
        holder.itemView.findViewById<ImageView>(R.id.iv_minus).visibility = if (StringUtilsKotlin.parseInt(listMSkCoupon[position].Num) > 0) View.VISIBLE else View.GONE
        holder.itemView.findViewById<TextView>(R.id.tv_number).visibility = if (StringUtilsKotlin.parseInt(listMSkCoupon[position].Num) <= 0) View.GONE else View.VISIBLE
        holder.itemView.findViewById<TextView>(R.id.tv_number).text = listMSkCoupon[position].Num
    }

    override fun getItemCount(): Int {
        return listMSkCoupon.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface OnAddMinusFoodCouponListener {
        fun onAddFoodCoupon(couponBean: MSkCoupon, position: Int)
        fun onMinusFoodCoupon(couponBean: MSkCoupon, position: Int)
    }
}
