/*
 * Binds ordered dishes, one AccountTableModel per row, to checkout lines showing name, quantity,
 * unit price, discounted price, amount and discount way. The three money fields arrive as strings;
 * each is parsed to a double and then passed through StringUtilsKotlin.makeDoubleDecimalTwo before
 * display. Quantity and discount way are shown exactly as given. Tapping a row reports only its
 * position to onRvItemClickListener, which must index tableAccountBeans itself.
 */
package com.solvomex.activity.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solvomex.R
import com.solvomex.activity.bean.AccountTableModel
import com.solvomex.sys.utils.OnRvItemClickListener
import com.wl.orderwaiterkotlin.utils.StringUtilsKotlin

class RvFoodOrderedAdapter(var tableAccountBeans: ArrayList<AccountTableModel>) : RecyclerView.Adapter<RvFoodOrderedAdapter.ViewHolder>() {

    var onRvItemClickListener: OnRvItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.layout_rv_checkout_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The position is captured at bind time, and if no listener is set the tap is a no-op.
        holder.itemView.setOnClickListener {
            onRvItemClickListener?.OnItemClick(position)
        }
        holder.itemView.findViewById<TextView>(R.id.tv_food_name).text = (tableAccountBeans[position].DishName)
        holder.itemView.findViewById<TextView>(R.id.tv_food_nums_normal).text = tableAccountBeans[position].DishQuantity
        // Each price is parsed and then reformatted, so a value such as "12.5" goes through
        // parseDouble before makeDoubleDecimalTwo decides the shown text.
        holder.itemView.findViewById<TextView>(R.id.tv_single_food_price).text = StringUtilsKotlin.makeDoubleDecimalTwo(StringUtilsKotlin.parseDouble(tableAccountBeans[position].DishPrice))
        holder.itemView.findViewById<TextView>(R.id.tv_single_food_price_discount).text = StringUtilsKotlin.makeDoubleDecimalTwo(StringUtilsKotlin.parseDouble(tableAccountBeans[position].DishPriceAfterDiscount))
        holder.itemView.findViewById<TextView>(R.id.tv_money).text = StringUtilsKotlin.makeDoubleDecimalTwo(StringUtilsKotlin.parseDouble(tableAccountBeans[position].DishMoney))
        holder.itemView.findViewById<TextView>(R.id.tv_discount_type).text = tableAccountBeans[position].DishDiscountWay
    }
    override fun getItemCount(): Int {
        return tableAccountBeans.size
    }
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
