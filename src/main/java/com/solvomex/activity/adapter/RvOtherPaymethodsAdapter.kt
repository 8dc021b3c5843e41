package com.solvomex.activity.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solvomex.R
import com.solvomex.activity.bean.PayMethodBean
import com.solvomex.sys.utils.OnRvItemClickListener
import com.solvomex.sys.utils.StringUtils

/**
 * The RecyclerView form of OtherPayMethodAdapter, with the same row look: food card and member
 * balance in the title colour (food card with a thick line under it), IsTop "Y" rows on gray, and
 * the ZJF mark on the right. The list is kept by reference.
 */
class RvOtherPaymethodsAdapter(var payMethodBeans: ArrayList<PayMethodBean>) :
    RecyclerView.Adapter<RvOtherPaymethodsAdapter.ViewHolder>() {

    private var onRvItemClickListener: OnRvItemClickListener? = null

    fun setOnRvItemClickListener(listener: OnRvItemClickListener) {
        onRvItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_rv_other_pay_method_item, parent, false))

    override fun getItemCount(): Int = payMethodBeans.size

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = payMethodBeans[position]
        val isFoodCard = bean.MethodName == StringUtils.getString(R.string.string_pay_type_foodcard)
        val isMemberBalance = bean.MethodName == StringUtils.getString(R.string.string_pay_type_member_balance)
        val textColor = StringUtils.getColor(if (isFoodCard || isMemberBalance) R.color.tittle_bar_bg else R.color.design_text_black)
        val tvName = holder.itemView.findViewById<TextView>(R.id.textView_methodName)
        val tvMark = holder.itemView.findViewById<TextView>(R.id.tv_mark)
        tvName.text = bean.MethodName
        tvName.setTextColor(textColor)
        tvMark.text = "${bean.ZJF}${StringUtils.getString(R.string.string_blank_space)}"
        tvMark.setTextColor(textColor)
        holder.itemView.findViewById<View>(R.id.viewLineBig).visibility = if (isFoodCard) View.VISIBLE else View.GONE
        holder.itemView.findViewById<View>(R.id.viewLineSmall).visibility = if (isFoodCard) View.GONE else View.VISIBLE
        holder.itemView.findViewById<LinearLayout>(R.id.llRoot).setBackgroundColor(
            StringUtils.getColor(
                if (StringUtils.getString(R.string.string_y).equals(bean.IsTop, ignoreCase = true)) R.color.alpha_gray_white
                else R.color.white
            )
        )
        holder.itemView.setOnClickListener { onRvItemClickListener?.OnItemClick(position) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
