/*
 * Shows a drop-down list of plain strings at a width chosen by the caller and a fixed height of
 * 300 dp converted to pixels. It has a transparent background and closes on an outside touch. Row
 * taps are forwarded by position to onRvItemClickListener. The popup does not close itself, so the
 * caller decides when to dismiss.
 */
package com.solvomex.popupwindow

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvomex.R
import com.solvomex.activity.adapter.RvSelectItemsAdapter
import com.solvomex.sys.utils.DensityUtils
import com.solvomex.sys.utils.OnRvItemClickListener

class SelectItemsPopupWindow(context: Context, var popWidth: Int, var items: ArrayList<String>) :
    PopupWindow(context) {
    var onRvItemClickListener: OnRvItemClickListener? = null
    var rvSelectItemsAdapter: RvSelectItemsAdapter? = null

    init {
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.layout_popop_select_items_normal, null, false)
        this.contentView = contentView
        width = popWidth
        height = DensityUtils.dp2px(context, 300f).toInt()
        setBackgroundDrawable(ColorDrawable(0x00000000))
        isOutsideTouchable = true
        // Focusable, so the tap that closes it from outside does not also reach the row below.
        isFocusable = true
        val rv_select_items = contentView.findViewById<View>(R.id.rv_select_items) as RecyclerView
        rv_select_items.layoutManager = LinearLayoutManager(context)
        rvSelectItemsAdapter = RvSelectItemsAdapter(items)
        rv_select_items.adapter = rvSelectItemsAdapter
        // The inner listener reads onRvItemClickListener at tap time, so the caller can assign it
        // after construction; taps are ignored while it is null.
        rvSelectItemsAdapter?.setOnRvItemClickListener(object : OnRvItemClickListener {
            override fun OnItemClick(position: Int) {
                if (onRvItemClickListener != null) onRvItemClickListener!!.OnItemClick(position)
            }
        })
    }
}
