/*
 * Backs an expandable list in which each group row is one AccountTableBean and its children are
 * the entries of that bean's ComposeDishLst. getGroupView inflates or reuses a row and passes its
 * holder to setContentView. That method fills the texts, chooses whether the add and reduce
 * buttons show from AccountTableNum, the Greenscount string and the GreensTag flag, and attaches
 * the click listeners. The listeners write a new quantity or selection back into the shared bean
 * list and then call notifyDataSetChanged, so every row is redrawn from that list. Greenscount and
 * GreensTag are read by group position and must have an entry for each bean.
 */
package com.solvomex.activity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import com.solvomex.R
import com.solvomex.activity.bean.AccountTableBean
import com.wl.orderwaiterkotlin.utils.StringUtilsKotlin

/**
 * Greenscount holds each group's count as a string, and GreensTag decides whether the add button
 * shows when a row's quantity is 1. Both are indexed by group position.
 */
class NewBackDishListAdapter(
    private var accountTableModels: List<AccountTableBean>?, private val context: Context,
    private val flage: Int,
    var Greenscount: ArrayList<String>,
    var GreensTag: ArrayList<Boolean>
) : BaseExpandableListAdapter() {
    /**
     * Assigned in the init block from the context's layout inflater service.
     */
    private val mInflater: LayoutInflater
    private var atb: AccountTableBean? = null
    private var istag: Boolean = false
    /**
     * Holds the quantity of the row bound most recently, with ".00" removed. Because it is
     * overwritten on each bind, it only ever describes the last group drawn.
     */
    private var replace: String? = null
    private var greenscount: Int? = null

    override fun getGroupCount(): Int {
        return accountTableModels?.size ?: 0
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        if (null != accountTableModels) {
            // A null list or a null ComposeDishLst counts as zero children.
            return accountTableModels!![groupPosition]?.ComposeDishLst?.size ?: 0
        }
        return 0
    }

    override fun getGroup(groupPosition: Int): AccountTableBean? {
        return accountTableModels?.get(groupPosition)
    }

    override fun getChild(
        groupPosition: Int,
        childPosition: Int
    ): AccountTableBean.composeDishLst? {
        return accountTableModels?.get(groupPosition)?.ComposeDishLst?.get(childPosition)
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Child ids are only unique within their own group.
        return childPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        var listViewHolder: ListViewHolder? = null
        var convertView: View? = convertView
        if (convertView == null) {
            // The row is inflated with no parent, and the holder is kept in the view's tag so that
            // reused views skip the findViewById lookups.
            convertView = mInflater.inflate(R.layout.activity_fast_back_dish_layout, null)
            listViewHolder = getListViewHolder(convertView)
            convertView.setTag(listViewHolder)
        } else {
            listViewHolder = convertView.getTag() as ListViewHolder
        }
        setContentView(listViewHolder, groupPosition,isExpanded)


        return convertView!!
    }

    private fun setContentView(holder: NewBackDishListAdapter.ListViewHolder?,
                               position: Int,
                               isExpanded: Boolean
    ) {

        // This is read before the list is checked, so Greenscount must have an index for this
        // position even when the list is empty.
        val count = Greenscount.get(position)
        if (accountTableModels != null && accountTableModels!!.size > 0) {
            atb = accountTableModels!![position]

            holder?.textView_dishName?.text = atb?.AccountTableName
            // "2.00" becomes "2", while "2.50" stays unchanged because it has no ".00".
            if (atb?.AccountTableNum?.contains(".00") == true)
                replace = atb?.AccountTableNum?.replace(".00", "")
            else
                replace = atb?.AccountTableNum
            // "3.50" splits to ["3", "50"]. The fractional part decides below whether the raw
            // value or the stripped one is shown; a whole number such as "3" has none.
            val s = atb?.AccountTableNum?.split("\\.".toRegex())?.dropLastWhile { it.isEmpty() }
                ?.toTypedArray()

            // A non-zero fractional part is shown as is, otherwise the whole number
            if (StringUtilsKotlin.parseInt(s?.getOrNull(1)) > 0) {
                istag = true
                holder?.textView_num?.setText(atb?.AccountTableNum)
            } else {
                holder?.textView_num?.setText(replace)
                istag = false
            }
            holder?.textView_count?.text = count
            // When DishMark is "1", neither button is shown, whatever the quantity is.
            if (atb?.DishMark.equals("1")) {
                holder?.imageView_add?.visibility = View.INVISIBLE
                holder?.imageView_reduce?.visibility = View.INVISIBLE
            } else {
                // This is the case where the quantity has reached the count. For example, count
                // "3" and quantity "3.00" give replace "3", so only reduce is shown. A count of
                // "1" falls through to the branches below.
                if (replace == count && !count.equals("1")) {
                    holder?.imageView_add?.visibility = View.INVISIBLE
                    holder?.imageView_reduce?.visibility = View.VISIBLE
                } else {
                    if (atb?.DishMark.equals("1")) {
                        holder?.imageView_add?.visibility = View.INVISIBLE
                        holder?.imageView_reduce?.visibility = View.INVISIBLE
                    } else {
                        // A quantity of 1 hides reduce, and add is shown only if GreensTag is set
                        // for this group. Any other quantity, such as "2.00" with count "3", shows
                        // both buttons.
                        if (replace.equals("1")) {
                            if (GreensTag.get(position)) {
                                holder?.imageView_add?.visibility = View.VISIBLE
                                holder?.imageView_reduce?.visibility = View.INVISIBLE
                            } else {
                                holder?.imageView_add?.visibility = View.INVISIBLE
                                holder?.imageView_reduce?.visibility = View.INVISIBLE
                            }
                        } else {
                            holder?.imageView_add?.visibility = View.VISIBLE
                            holder?.imageView_reduce?.visibility = View.VISIBLE
                        }
                    }
                }
            }


            // The checkbox image follows isSelect, which the listener below toggles.
            if (atb?.isSelect == true) {
                holder?.imageView_check?.setImageDrawable(context.resources.getDrawable(R.drawable.is_check))
            } else {
                holder?.imageView_check?.setImageDrawable(context.resources.getDrawable(R.drawable.no_check))
            }

            // The arrow is visible only for composed dishes, and its image follows whether the
            // group is expanded.
            if ("Y" == atb?.IsComposeDish) {
                holder?.pointto?.setVisibility(View.VISIBLE)
            } else {
                holder?.pointto?.setVisibility(View.INVISIBLE)
            }
            if (isExpanded) {
                holder?.pointto?.setImageResource(R.drawable.caipin_1)
            } else {
                holder?.pointto?.setImageResource(R.drawable.caipin)
            }
        }

        // Listeners are attached again on every bind and capture this position, so a reused view
        // always acts on the group it currently shows.
        holder?.imageView_check?.setOnClickListener {
            if (accountTableModels != null) {
                accountTableModels!![position]?.isSelect =
                    (!accountTableModels!![position]?.isSelect!!)
            }
            notifyDataSetChanged()
        }


        holder?.imageView_add?.setOnClickListener {
            // The count must be an integer string, because toInt throws NumberFormatException for
            // a value such as "3.5".
            greenscount = count.toInt()
            var num = accountTableModels?.get(position)?.AccountTableNum
            val tempNum = StringUtilsKotlin.parseFloat(num)
            // Adds one while the current value is below the count. For example, count "3"
            // and "2.00" give 3.0.
            if (tempNum < greenscount?:0) {
                num = (1f + tempNum).toString()
                holder?.imageView_add?.visibility = View.VISIBLE
            } else {
                num = tempNum.toString()
                holder?.imageView_add?.visibility = View.INVISIBLE
            }

            if (accountTableModels != null) {
                // Float.toString gives "3.0", and the appended "0" turns it into "3.00". That
                // matches the ".00" form that setContentView strips for display.
                accountTableModels!![position]?.AccountTableNum = num.toString() + "0"
            }

            // The text set here lasts only until notifyDataSetChanged rebinds the row from the
            // bean.
            holder?.textView_num?.setText("" + count)
            notifyDataSetChanged()


        }

        holder?.imageView_reduce?.setOnClickListener {
            greenscount = count.toInt()

            // Lowers the quantity by one without going below zero. For example, "2.00" gives 1.0,
            // which is stored as "1.00", and "0.00" stays "0.00".
            var num = StringUtilsKotlin.parseFloat(accountTableModels?.get(position)?.AccountTableNum)
            if (num > 0)
                num += -1f

            if (accountTableModels != null) {
                accountTableModels!![position]?.AccountTableNum = num.toString() + "0"
            }
            holder?.textView_num?.setText("" + num.toString())
            notifyDataSetChanged()

        }

    }


    /**
     * Looks up each view of the row layout once and keeps it in a holder.
     */
    private fun getListViewHolder(convertView: View): ListViewHolder {
        var holder: ListViewHolder = ListViewHolder()
        holder?.pointto = convertView.findViewById<ImageView>(R.id.pointto)
        holder?.textView_dishName = convertView.findViewById<TextView>(R.id.textView_dishName)
        holder?.textView_num = convertView.findViewById<TextView>(R.id.textView_num)
        holder?.textView_count = convertView.findViewById<TextView>(R.id.textView_count)
        holder?.imageView_check = convertView.findViewById<ImageView>(R.id.imageView_check)
        holder?.imageView_reduce = convertView.findViewById<ImageView>(R.id.imageView_reduce)
        holder?.imageView_add = convertView.findViewById<ImageView>(R.id.imageView_add)
        return holder
    }


    inner class ListViewHolder {
        var pointto: ImageView? = null
        var textView_dishName: TextView? = null
        var textView_num: TextView? = null
        var textView_count: TextView? = null
        var imageView_check: ImageView? = null
        var imageView_reduce: ImageView? = null
        var imageView_add: ImageView? = null
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        var convertView: View? = convertView
        val holder: ChildHolder
        if (convertView == null) {
            holder = ChildHolder()
            convertView = mInflater.inflate(R.layout.activity_fast_back_dish_childitem, null)
            holder.childname = convertView.findViewById(R.id.childname)
            holder.childnum = convertView.findViewById(R.id.childnum)
            convertView.setTag(holder)
        } else {
            holder = convertView.getTag() as ChildHolder
        }
        // A child is read from the same list the group rows use. When it is null, only the name is
        // hidden.
        val lst = accountTableModels
            ?.get(groupPosition)
            ?.ComposeDishLst
            ?.get(childPosition)
        if (lst != null) {
            holder.childname?.visibility = View.VISIBLE
            holder.childname?.setText(lst.DishName)
            var str = lst.DishQuantity
            // "2.00" is shown as "x2", and "1.50" as "x1.50".
            if (str?.contains(".00") == true) {
                str = str.replace(".00", "")
                holder.childnum?.setText("x" + str)
            } else {
                holder.childnum?.setText("x" + lst.DishQuantity)
            }
        } else {
            holder.childname?.setVisibility(View.GONE)
        }

        return convertView!!
    }

    private inner class ChildHolder {
        var childname: TextView? = null
        var childnum: TextView? = null
    }

    /**
     * Only the list reference is replaced. The caller must call notifyDataSetChanged for the rows
     * to be redrawn.
     */
    fun setList(accountTableModel: List<AccountTableBean>) {
        accountTableModels = accountTableModel
    }

    fun getSelector(): Int {
        return 0
    }

    fun setSelector(selector: Int) {

    }

    /**
     * Every child row can be selected.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    init {
        mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }
}
