/*
 * Feeds an ExpandableListView with the dish groups of a set meal held in a CompositeBean: each
 * group row is a ComposeDish header, and each child row is a GroupComposeDish with its name, added
 * price, check state, selected count and plus/minus buttons. getSelectedMealNum sums selectedNum
 * over a group's children, and that total drives both the header's remaining-picks text and the
 * plus icon. Plus and minus taps go to OnClickMinusPlusFood with the group and child positions.
 * The adapter never changes counts itself, so the caller must update selectedNum and call
 * notifyDataSetChanged before rows show new values. Tapping a row's request text opens
 * CompositeRequstPopupWindowS anchored to viewP, with this adapter passed in.
 */
package com.solvomex.activity.adapter

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.BaseExpandableListAdapter
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.solvomex.R
import com.solvomex.activity.bean.CompositeBean
import com.solvomex.activity.bean.CompositeBean.ComposeDish
import com.solvomex.activity.bean.CompositeBean.ComposeDish.GroupComposeDish
import com.solvomex.activity.widget.MarqueeTextView
import com.solvomex.popupwindow.CompositeRequstPopupWindowS
import com.solvomex.sys.utils.StringUtil

/**
 * 加载套餐分组列表项自定义的Adapter适配器
 */
class MyexpandableAdapter(
        private val context: Activity,
        private val datas: CompositeBean,
        private val viewP: View,
        var onClickMinusPlusFood: OnClickMinusPlusFood
) : BaseExpandableListAdapter() {

    /**
     * The four state sets are ordered so their index equals 1 for expanded plus 2 for empty, as
     * the index comments mark.
     */
    companion object {
        private var TAG = "MyexpandableAdapter"
        private val EMPTY_STATE_SET = intArrayOf()
        private val GROUP_EXPANDED_STATE_SET = intArrayOf(android.R.attr.state_expanded)
        private val GROUP_EMPTY_STATE_SET = intArrayOf(android.R.attr.state_empty)
        private val GROUP_EXPANDED_EMPTY_STATE_SET = intArrayOf(android.R.attr.state_expanded,
                android.R.attr.state_empty)
        private val GROUP_STATE_SETS = arrayOf(
                EMPTY_STATE_SET, // 0
                GROUP_EXPANDED_STATE_SET, // 1
                GROUP_EMPTY_STATE_SET, // 2
                GROUP_EXPANDED_EMPTY_STATE_SET // 3
        )
    }

    /**
     * Caches the header row's views in the row's tag, so a recycled header view skips the
     * findViewById lookups.
     */
    inner class GroupHolder {
        var header: TextView? = null
        var ivArrow: ImageView? = null
    }

    /**
     * Holds the child row that was bound last. Every getChildView call reassigns it, so it is only
     * meaningful during that call.
     */
    internal var Chlder: ChildHolder? = null

    inner class ChildHolder {
        var DishName: TextView? = null
        var DishPrice: TextView? = null
        var recommendDish:MarqueeTextView? = null

        var checkbox: CheckBox? = null
        var tvNumber: TextView? = null
        var ivMinus: ImageView? = null
        var ivPlus: ImageView? = null
    }

    /**
     * Replaced by a new popup each time the request text is tapped.
     */
    private var requestPopup: CompositeRequstPopupWindowS? = null
    private var boundDish: GroupComposeDish? = null
    private val clickcount = -1

    private val inflater: LayoutInflater

    init {
        this.inflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    /**
     * A null ComposeDishInfo counts as zero groups.
     */
    override fun getGroupCount(): Int {
        return if (null == datas.ComposeDishInfo)
            0
        else
            datas.ComposeDishInfo.size
    }


    /**
     * A null child list counts as zero children. groupPosition must be a valid index into
     * ComposeDishInfo.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        return if (null == datas.ComposeDishInfo[groupPosition].GroupComposeDishInfo)
            0
        else
            datas.ComposeDishInfo[groupPosition].GroupComposeDishInfo
                    .size
    }

    /**
     * Returns null only when the group list is empty, which getGroupView checks before building
     * header text.
     */
    override fun getGroup(groupPosition: Int): Any? {
        return if (datas.ComposeDishInfo.size > 0)
            datas.ComposeDishInfo[groupPosition]
        else
            null
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return datas.ComposeDishInfo[groupPosition].GroupComposeDishInfo[childPosition]
    }

    /**
     * Ids are plain positions, and hasStableIds reports true, so the list treats a row's position
     * as its identity.
     */
    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    /**
     * Inflates and tags a GroupHolder on first use and reuses the tag on recycled views.
     */
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean,
                              convertView: View?, parent: ViewGroup): View {
        val holder: GroupHolder
        var v: View? = null
        if (convertView == null) {
            holder = GroupHolder()
            v = inflater.inflate(R.layout.expandable_listview_item_header,
                    null)
            holder.header = v?.findViewById<View>(R.id.header) as TextView
            holder.ivArrow = v?.findViewById<View>(R.id.iv_arrow) as ImageView
            v.tag = holder
        } else {
            v = convertView
            holder = v.tag as GroupHolder
        }

        if (getGroup(groupPosition) != null) {
            val group = getGroup(groupPosition) as ComposeDish?
            if (getSelectedMealNum(groupPosition) < group?.ComposeNum ?: 0) {
                holder.header?.text = "" + group?.ComposeName +
                        "(" +
                        getChildrenCount(
                                groupPosition) + "选" +
                        group?.ComposeNum +
                        ")" + "(" + ((group?.ComposeNum ?: 0) - getSelectedMealNum(groupPosition)) + StringUtil.getRString(context, R.string.string_not_selected) + ")"
            } else {
                holder.header?.text = "" + group?.ComposeName +
                        "(" +
                        getChildrenCount(
                                groupPosition) + "选" +
                        group?.ComposeNum +
                        ")" + "(" +  StringUtil.getRString(context, R.string.already_selected_finish) + ")"
            }

        }

        // The arrow is reset on every bind because a recycled view may still show another group's
        // arrow.
        setContentView(holder, groupPosition, isExpanded)

        return v
    }

    /**
     * Shows the up arrow for an expanded group and the down arrow for a collapsed one.
     */
    private fun setContentView(gholder: GroupHolder, groupPosition: Int, isExpanded: Boolean) {
        if (isExpanded) {
            if (gholder?.ivArrow != null)
                gholder?.ivArrow?.setImageResource(R.drawable.icon_gray_arrow_up)
        } else {
            if (gholder?.ivArrow != null)
                gholder?.ivArrow?.setImageResource(R.drawable.icon_gray_arrow_down)
        }

    }

    /**
     * Refreshing after collapse or expand reruns getGroupView, so the arrow and header text follow
     * the new state.
     */
    override fun onGroupCollapsed(groupPosition: Int) {
        onGroupCollapsedEx(groupPosition)
        notifyDataSetChanged()
    }

    protected fun onGroupCollapsedEx(groupPosition: Int) {

    }

    override fun onGroupExpanded(groupPosition: Int) {
        onGroupExpandedEx(groupPosition)
        notifyDataSetChanged()
    }

    protected fun onGroupExpandedEx(groupPosition: Int) {

    }

    /**
     * 设置箭头状态
     *
     * @param ivArrow
     * @param groupPosition
     * @param isExpanded
     */
    protected fun setIndicatorState(ivArrow: ImageView, tvcontent: TextView, groupPosition: Int, isExpanded: Boolean) {
        // Makes the same arrow choice as setContentView on a given ImageView, then logs the
        // position, state and row text.
        if (isExpanded) {
            ivArrow.setImageResource(R.drawable.icon_gray_arrow_up)
        } else {
            ivArrow.setImageResource(R.drawable.icon_gray_arrow_down)
        }
        Log.d(TAG, "setIndicatorState: groupposition:" + groupPosition + "isexpanded" + isExpanded + tvcontent.text.toString())
    }


    override fun getChildView(groupPosition: Int, childPosition: Int,
                              isLastChild: Boolean, convertView: View?, parent: ViewGroup): View? {
        var convertView = convertView


        // Fetches the dish for this row. The field is shared, so later binds overwrite it.
        boundDish = getChild(groupPosition, childPosition) as GroupComposeDish

        if (convertView == null) {
            this.Chlder = ChildHolder()
            // The child layout is inflated once and its views are stored in a ChildHolder tag for
            // reuse.
            convertView = inflater.inflate(
                    R.layout.composite_cart_adapter_item, null)
            Chlder?.DishName = convertView?.findViewById<View>(R.id.DishName) as TextView
            Chlder?.DishPrice = convertView?.findViewById<View>(R.id.DishPrice) as TextView
            Chlder?.recommendDish = convertView?.findViewById<View>(R.id.recommendDish) as MarqueeTextView
            Chlder?.checkbox = convertView?.findViewById<View>(R.id.checkbox) as CheckBox
            Chlder?.tvNumber = convertView.findViewById<View>(R.id.tv_number) as TextView
            Chlder?.ivMinus = convertView.findViewById<View>(R.id.iv_minus) as ImageView
            Chlder?.ivPlus = convertView.findViewById<View>(R.id.iv_plus) as ImageView
            convertView.tag = Chlder
        } else {
            this.Chlder = convertView.tag as ChildHolder
        }

        if (null != Chlder?.DishName) {
            Chlder?.DishName?.setText(boundDish?.DishName)

        }


        if (null != Chlder?.DishPrice) {
            Chlder?.DishPrice?.setText(boundDish?.AddPrice)
        }
        if (null != Chlder?.checkbox) {
            // A null dish or null ischecked leaves the box unchecked.
            Chlder?.checkbox?.isChecked = boundDish?.ischecked?:false
        }
        if (null != Chlder?.tvNumber) {
            Chlder?.tvNumber?.text = boundDish?.selectedNum.toString() + ""
        }
        if (null != Chlder?.ivPlus) {
            // Compares the group's picked total with this dish's own ComposeNum, not the group's.
            // With ComposeNum 2 and a total of 2, the alpha orange icon marks the group as full.
            if (getSelectedMealNum(groupPosition) < boundDish?.ComposeNum?:0) {
                Chlder?.ivPlus?.setImageResource(R.drawable.icon_add_orange_dark)
            } else {
                //全部套餐都选择完 设置成橘色
                Chlder?.ivPlus?.setImageResource(R.drawable.icon_orange_alpha)
            }
        }
        if (null != Chlder?.ivMinus) {
            // With nothing picked, the minus button is hidden and the count below is hidden too,
            // so only plus shows.
            Chlder?.ivMinus?.visibility = if (boundDish?.selectedNum == 0) View.INVISIBLE else View.VISIBLE
        }

        if (null != Chlder?.tvNumber) {
            Chlder?.tvNumber?.visibility = if (null != boundDish&&boundDish?.selectedNum == 0) View.INVISIBLE else View.VISIBLE
        }

        // Any DishRequest other than "", including null, is shown as the text. An empty request
        // falls back to a fixed label.
        if (boundDish?.DishRequest != "") {
            if (null != Chlder?.recommendDish) {
                Chlder?.recommendDish?.text = boundDish?.DishRequest

            }

        } else {
            if (null != Chlder?.recommendDish) {
                Chlder?.recommendDish?.text = "口味"
            }
        }

        // Listeners are set again on every bind so a recycled view calls back with the current
        // positions, not those of its earlier row.
        Chlder?.recommendDish?.setOnClickListener {
            // Fetched again at click time because the field boundDish is overwritten by every later
            // getChildView call and would point at another row.
            val dish = getChild(groupPosition, childPosition) as GroupComposeDish
            ShowComposPopupwindow(dish)
        }

        Chlder?.ivPlus?.setOnClickListener {
            // Only reports the tap. The listener decides whether the count changes.
            onClickMinusPlusFood.onPlus(groupPosition, childPosition)
        }

        Chlder?.ivMinus?.setOnClickListener {
            onClickMinusPlusFood.onMinus(groupPosition, childPosition)
        }


        return convertView


    }


    /**
     * Child rows are never selectable, so taps act only through the buttons and the request text.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return false
    }

    /**
     * INPUT_METHOD_NEEDED lets the popup take keyboard input, and ADJUST_PAN shifts the window
     * instead of resizing it while the keyboard is open.
     */
    private fun ShowComposPopupwindow(foodSelectedBean: GroupComposeDish) {
        requestPopup = CompositeRequstPopupWindowS(context, foodSelectedBean, this)
        requestPopup?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        requestPopup?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        requestPopup?.showAsDropDown(viewP, 0, 0, Gravity.CENTER)
    }

    /**
     * Example: children with selectedNum 1, 0 and 2 give 3. A group with no children gives 0.
     */
    fun getSelectedMealNum(groupPosition: Int): Int {
        var mealCount = 0
        val count = getChildrenCount(groupPosition)
        for (i in 0 until count) {
            mealCount += (getChild(groupPosition, i) as GroupComposeDish).selectedNum

        }
        return mealCount
    }

    /**
     * The host implements these to change a dish's selectedNum for the given group and child
     * position.
     */
    interface OnClickMinusPlusFood {
        fun onMinus(groupPosition: Int, childPosition: Int)
        fun onPlus(groupPosition: Int, childPosition: Int)
    }
}
