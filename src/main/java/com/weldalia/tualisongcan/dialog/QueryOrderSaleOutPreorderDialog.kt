/*
 * Shows a full-width dialog pinned to the bottom of the screen that offers three query choices
 * (pre-order, sale-out, order) and a cancel button. Each choice button routes through onClick to
 * the matching callback of onSelectQueryOrderItemListener and then dismisses the dialog; cancel
 * only dismisses it.
 */
package com.weldalia.tualisongcan.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StyleRes
import com.solvomex.R

class QueryOrderSaleOutPreorderDialog : Dialog, View.OnClickListener {
    interface OnSelectQueryOrderItemListener {
        fun preOrder()

        fun saleOut()

        fun order()
    }

    var onSelectQueryOrderItemListener: OnSelectQueryOrderItemListener? = null

    /**
     * Falls back to the shared normal dialog theme when no theme is given.
     */
    constructor(context: Context) : this(context, R.style.normal_dialog_theme) {}
    constructor(context: Context, @StyleRes themeResId: Int) : super(context, themeResId) {
        setContentView(R.layout.layout_dialog_query_order)
        val window = window
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.dialog_bottom_animation)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_pre_order).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_sale_out).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_order).setOnClickListener(this)
    }

    /**
     * Matches the clicked view by identity against each button; with no listener set, a choice
     * still closes the dialog but reports nothing.
     */
    override fun onClick(v: View?) {
        if (v == findViewById<TextView>(R.id.tv_cancel)) {
            dismiss()
        } else if (v == findViewById<TextView>(R.id.tv_pre_order)) {
            onSelectQueryOrderItemListener?.preOrder()
            dismiss()
        } else if (v == findViewById<TextView>(R.id.tv_sale_out)) {
            onSelectQueryOrderItemListener?.saleOut()
            dismiss()
        } else if (v == findViewById<TextView>(R.id.tv_order)) {
            onSelectQueryOrderItemListener?.order()
            dismiss()
        }
    }
}
