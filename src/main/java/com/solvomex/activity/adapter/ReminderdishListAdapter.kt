/*
 * Backs a ListView of AccountTableBean rows, each showing the table name with its quantity and a
 * check image that mirrors the bean's isSelect flag. Selection state lives on the beans
 * themselves: setItemClick flips a bean's flag, getView redraws the check image from it, and
 * getSelectorList collects the AccountDishID of every selected bean. The flag given to the
 * secondary constructor picks one of two row layouts for the adapter's lifetime. Neither
 * setItemClick nor setList calls notifyDataSetChanged, so redrawing is left to the caller.
 */
package com.solvomex.activity.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.solvomex.R
import com.solvomex.activity.bean.AccountTableBean

class ReminderdishListAdapter(
    list: List<AccountTableBean>,
    mContext: Context
) :
    BaseAdapter() {
    /**
     * Reused buffer: getSelectorList clears and refills it, so every call returns this same
     * instance and a later call overwrites what an earlier caller holds.
     */
    private val selectDish: ArrayList<String> = ArrayList()
    private var AccountTableModel: List<AccountTableBean>? = null
    private val selectPosition = ArrayList<Int>()
    private var context: Context? = null
    private var mInflater: LayoutInflater? = null
    /**
     * A value of 1 selects fast_reminder_dish_item and any other value selects reminder_dish_item;
     * only the secondary constructor sets it, so it stays 0 otherwise.
     */
    private var flag = 0

    fun getSelectorList(): List<String> {
        selectDish.clear()
        if (AccountTableModel != null) {
            for (ss in AccountTableModel!!) {
                if (ss.isSelect) {
                    // A selected bean with a null AccountDishID is skipped, so the result can be
                    // shorter than the number of checked rows.
                    ss.AccountDishID?.let { selectDish.add(it) }
                }
            }
        }
        return selectDish
    }


    override fun getCount(): Int {
        return AccountTableModel?.size ?: 0
    }

    override fun getItem(position: Int): Any? {
        return AccountTableModel?.get(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var convertView = convertView
        var viewHolder: ListViewHolder? = null;
            // The layout is chosen only when a row is first inflated; recycled rows keep their
            // layout, which stays consistent because flag never changes after construction.
            if (convertView == null) {
                if (flag==1) {
                    convertView = mInflater?.inflate(R.layout.fast_reminder_dish_item, null)
                } else {
                    convertView = mInflater?.inflate(R.layout.reminder_dish_item, null)

                }
                if(convertView!=null){
                    viewHolder = getListViewHolder(convertView)
                }
                convertView?.tag = viewHolder
            } else {
                // Recycled rows get their holder back from the tag set at inflation, which avoids
                // repeating findViewById on every scroll.
                viewHolder = convertView.tag as ListViewHolder
            }
            setContentView(viewHolder, position)
        return convertView
    }

    private fun setContentView(viewHolder: ListViewHolder?, position: Int) {
        var bean:AccountTableBean?=null;
        if (AccountTableModel != null && AccountTableModel!!.size > 0) {
            bean = AccountTableModel!![position]
            // The quantity has ".00" removed, so "2.00" shows as "2" while "2.50" stays as it is.
            viewHolder?.textView_dishName?.let {
                it?.text = context?.getString(R.string.already_order,
                    bean?.AccountTableName.toString(),
                    bean?.AccountTableNum?.replace(".00", ""))
            }
            var mDrawable: Drawable? = null
            if (bean?.isSelect == true) {
                viewHolder?.imageView_check?.let {
                    mDrawable = context?.resources?.getDrawable(R.drawable.is_check)
                    it.setImageDrawable(mDrawable)
                }

            } else {
                viewHolder?.imageView_check?.let {
                    mDrawable = context?.resources?.getDrawable(R.drawable.no_check)
                    it.setImageDrawable(mDrawable);
                }
            }
        }
    }

    private fun getListViewHolder(convertView: View): ListViewHolder {
        val viewHolder = ListViewHolder()
      viewHolder.textView_dishName = convertView.findViewById<View>(R.id.textView_dishName) as TextView
      viewHolder.imageView_check = convertView.findViewById<View>(R.id.imageView_check) as ImageView
        return viewHolder
    }

    inner class ListViewHolder {
         var textView_dishName: TextView? =null;
        var imageView_check:ImageView?=null;

    }

    /**
     * Toggles rather than sets the flag, so a second click on the same row unchecks it.
     */
    fun setItemClick(selector: Int) {
        AccountTableModel?.get(selector)?.let {
            it.isSelect = !it.isSelect
        }
    }


    fun setList(list: List<AccountTableBean?>) {
        // Stores the given list reference without copying it.
        this.AccountTableModel = list as List<AccountTableBean>
    }



    companion object {
        private const val TAG = "ReminderdishListAdapter"
    }

    /**
     * Runs before the secondary constructor's body, so context, list and inflater are ready before
     * flag is assigned.
     */
    init {
        context = mContext
        AccountTableModel = list
        mInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    constructor(
        list: List<AccountTableBean>,
        mContext: Context,
        flag: Int
    ) : this(list, mContext) {
        this.flag = flag
    }


}
