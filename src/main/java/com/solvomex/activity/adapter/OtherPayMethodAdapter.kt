/*
 * Backs a list of payment methods. Each row is drawn from a PayMethodBean, and one row can be
 * marked as checked. getView inflates a row once, keeps its child views in a ListViewHolder stored
 * in the row's tag, and setContentView fills that holder for the current position. setList swaps
 * in new data and puts a member-balance entry and a food-card entry at the head of the list. The
 * selector property marks the checked row; both it and setList redraw the list after changing
 * state.
 */
package com.solvomex.activity.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.solvomex.R
import com.solvomex.activity.bean.PayMethodBean
import com.solvomex.sys.utils.LogUtils
import com.solvomex.sys.utils.StringUtils

@SuppressLint("InflateParams")

class OtherPayMethodAdapter (payMethodBeans: ArrayList<PayMethodBean>, context: Context) :
    BaseAdapter() {
    private var payMethodBeans: ArrayList<PayMethodBean>? = ArrayList<PayMethodBean>()

    private var context: Context? = null

    private var mInflater: LayoutInflater? = null

    // 设置选中的position
    var selector = -1
        set(selector) {
            field = selector
            // Redraws every visible row so the check image follows the new position. The start
            // value -1 never equals a position, so no row is checked.
            notifyDataSetChanged()
        }

    init {
        // Keeps a reference to the caller's list, not a copy, so later inserts by setList also
        // change the list the caller holds.
        this.payMethodBeans = payMethodBeans
        this.context = context
        this.mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }


    override fun getCount(): Int {
        return if (payMethodBeans != null) payMethodBeans!!.size else 0
    }

    override fun getItem(position: Int): Any? {
        return if (payMethodBeans != null) payMethodBeans!![position] else null
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        val listViewHolder: OtherPayMethodAdapter.ListViewHolder
        var view: View? = convertView
        if (view == null) {
            view = mInflater!!.inflate(R.layout.other_pay_method_item, null)
            listViewHolder = getListViewHolder(view)
            // Stores the holder in the row's tag so a recycled row can skip the findViewById
            // lookups.
            view.tag = listViewHolder
        } else {
            listViewHolder = view.tag as OtherPayMethodAdapter.ListViewHolder
        }
        setContentView(listViewHolder, position)
        return view
    }

    @SuppressLint("SetTextI18n")
    private fun setContentView(viewHolder: OtherPayMethodAdapter.ListViewHolder?, position: Int) {
        var resultBean: PayMethodBean? = null
        // An empty list leaves the row unbound.
        if (payMethodBeans != null && payMethodBeans!!.size > 0) {
            if (payMethodBeans != null && payMethodBeans!![position] != null) {
                resultBean = payMethodBeans!![position]
            }
            if (viewHolder != null && viewHolder.textView_methodName != null) {
                viewHolder.textView_methodName!!.text = resultBean?.MethodName
            }

            //设置选中图片
            if (position == selector) {
                viewHolder?.imageView_check?.visibility = LinearLayout.VISIBLE
            } else
                viewHolder?.imageView_check?.visibility = LinearLayout.INVISIBLE

            // The food-card row gets the big divider and title-bar coloured texts, and every other
            // row gets the small divider and black texts. Each branch sets all four views, so a
            // recycled row never keeps the look of its previous position.
            if (payMethodBeans!![position].MethodName == StringUtils.getString(R.string.string_pay_type_foodcard)) {
                viewHolder?.viewLineBig?.visibility = LinearLayout.VISIBLE
                viewHolder?.viewLineSmall?.visibility = LinearLayout.GONE
                viewHolder?.textView_methodName?.setTextColor(
                    StringUtils.getColor(
                        R.color.tittle_bar_bg
                    )
                )
                viewHolder?.tvMark?.setTextColor(StringUtils.getColor(R.color.tittle_bar_bg))
            } else {
                viewHolder?.viewLineBig?.visibility = LinearLayout.GONE
                viewHolder?.viewLineSmall?.visibility = LinearLayout.VISIBLE
                viewHolder?.textView_methodName?.setTextColor(
                    StringUtils.getColor(
                        R.color.design_text_black
                    )
                )
                viewHolder?.tvMark?.setTextColor(StringUtils.getColor(R.color.design_text_black))
            }

            // This check runs after the black colours above. The member-balance row therefore ends
            // with title-bar coloured texts but keeps the small divider. Moving it before the
            // food-card block would let the black colours win.
            if (payMethodBeans!![position].MethodName == StringUtils.getString(R.string.string_pay_type_member_balance)) {
                viewHolder?.tvMark?.setTextColor(StringUtils.getColor(R.color.tittle_bar_bg))
                viewHolder?.textView_methodName?.setTextColor(
                    StringUtils.getColor(
                        R.color.tittle_bar_bg
                    )
                )
            }

            // The background is tinted only when IsTop matches string_y, ignoring case. Otherwise
            // it is reset to white, so a recycled row loses an earlier tint.
            if (StringUtils.getString(R.string.string_y)
                    .equals(payMethodBeans?.get(position)?.IsTop, ignoreCase = true)
            ) {
                viewHolder?.llRoot?.setBackgroundColor(StringUtils.getColor(R.color.alpha_gray_white))
            } else {
                viewHolder?.llRoot?.setBackgroundColor(StringUtils.getColor(R.color.white))
            }

            // The mark shows ZJF followed by the blank-space string. For the member-balance entry
            // added by setList, that is "H" plus that string.
            viewHolder?.tvMark?.text = "${resultBean?.ZJF}${StringUtils.getString(R.string.string_blank_space) }"
        }
    }

    /**
     * Looks up each child view once per inflated row. The llRoot and line-view casts accept a null
     * result, but the TextView and ImageView casts throw if their id is missing from the layout.
     */
    private fun getListViewHolder(convertView: View): ListViewHolder {
        val holder = ListViewHolder()
        holder.textView_methodName =
            convertView.findViewById(R.id.textView_methodName) as TextView
        holder.imageView_check =
            convertView.findViewById(R.id.imageView_check) as ImageView
        holder.tvMark =
            convertView.findViewById(R.id.tv_mark) as TextView
        holder.llRoot =
            convertView.findViewById(R.id.llRoot) as LinearLayout?

        holder.viewLineBig =
            convertView.findViewById(R.id.viewLineBig) as View?
        holder.viewLineSmall =
            convertView.findViewById(R.id.viewLineSmall) as View?

        return holder
    }

    inner class ListViewHolder {
        var imageView_check: ImageView? = null
        var textView_methodName: TextView? = null
        var tvMark: TextView? = null
        var llRoot : LinearLayout?=null

        var viewLineBig: View? = null
        var viewLineSmall: View? = null
    }


    /**
     * Replaces the data with the given list and inserts into that same list. The member-balance
     * entry goes at index 0 and the food-card entry at index 1, which shifts the caller's items
     * down by two. A list of three methods becomes five rows. Calling this again with the same
     * list inserts both entries a second time.
     */
    fun setList(payMethodBeans: ArrayList<PayMethodBean>) {

        this.payMethodBeans = payMethodBeans

        val payMethodBean =  PayMethodBean().apply {
            MethodName = StringUtils.getString(R.string.string_pay_type_member_balance)
            IsTop = "N"
            ZJF = "H"
        }
        var payFood = PayMethodBean().apply {
            MethodName = StringUtils.getString(R.string.string_pay_type_foodcard)
            IsTop = "N"
            ZJF = "M"
        }

        payMethodBeans.add(0,payMethodBean)
        payMethodBeans.add(1,payFood)

        // Logs the name of every entry, including the two just inserted.
        for (bean in payMethodBeans){
            LogUtils.d("paymethods","name:"+bean.MethodName)
        }

        notifyDataSetChanged()
    }
}
