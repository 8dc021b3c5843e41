/*
 * Binds CzCoupon entries to member coupon rows showing name, usable count, face value and expiry,
 * plus add and minus buttons with a count. Taps are forwarded to the onAddFood and onMinusFood
 * methods of onAddMinusMemberCouponListener, along with the coupon and its position. The adapter
 * never edits Num, so the shown count moves only after the owner updates it and the row is
 * rebound. If no listener is set, the buttons do nothing.
 */
package com.solvomex.activity.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solvomex.R
import com.solvomex.activity.bean.CzCoupon
import com.wl.orderwaiterkotlin.utils.StringUtilsKotlin

/**
 * listCzCoupon is typed as a read-only List, so the adapter cannot modify it. Changes come from
 * assigning a new list or from the caller's own mutable reference, followed by a notify call.
 */
class RvMemberCouponAdapter(var listCzCoupon: List<CzCoupon>) : RecyclerView.Adapter<RvMemberCouponAdapter.ViewHolder>() {
    var onAddMinusMemberCouponListener: OnAddMinusMemberCouponListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_rv_member_coupon_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = listCzCoupon[position].CouponName
        holder.itemView.findViewById<TextView>(R.id.tv_can_use_number).text = listCzCoupon[position].CouponNum
        holder.itemView.findViewById<TextView>(R.id.tv_denomination).text = listCzCoupon[position].CouponMoney
        holder.itemView.findViewById<TextView>(R.id.tv_peroid_validity).text = listCzCoupon[position].EndvalidityTime
        // Both click lambdas capture position at bind time, so taps report that index until the
        // row is rebound.
        holder.itemView.findViewById<ImageView>(R.id.iv_add).setOnClickListener {
            onAddMinusMemberCouponListener?.onAddFood(listCzCoupon[position], position)
        }
        holder.itemView.findViewById<ImageView>(R.id.iv_minus).setOnClickListener {
            onAddMinusMemberCouponListener?.onMinusFood(listCzCoupon[position], position)
        }
        // The minus button and the count are visible only when Num parses above zero. For example,
        // Num "3" shows "3" with a minus button, while Num "0" shows neither.
        holder.itemView.findViewById<ImageView>(R.id.iv_minus).visibility = if (StringUtilsKotlin.parseInt(listCzCoupon[position].Num) > 0) View.VISIBLE else View.GONE
        holder.itemView.findViewById<TextView>(R.id.tv_number).visibility = if (StringUtilsKotlin.parseInt(listCzCoupon[position].Num) <= 0) View.GONE else View.VISIBLE
        holder.itemView.findViewById<TextView>(R.id.tv_number).text = listCzCoupon[position].Num
    }

    override fun getItemCount(): Int {
        return listCzCoupon.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface OnAddMinusMemberCouponListener {
        fun onAddFood(couponBean: CzCoupon, position: Int)
        fun onMinusFood(couponBean: CzCoupon, position: Int)
    }
}
