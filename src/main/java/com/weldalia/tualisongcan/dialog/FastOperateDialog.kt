/*
 * Shows one table's name with five quick-action buttons (give food, urge food, return food, print,
 * check out) and a close icon. The dialog itself is the click listener for all six views, and
 * onClick finds the source by comparing it with each view looked up again by id. Each action
 * button calls its matching method on onClickFastOperateDialogListener when one is set and then
 * dismisses, while the close icon only dismisses. The listener is read at click time, so it can be
 * set after construction.
 */
package com.weldalia.tualisongcan.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.solvomex.R
import com.solvomex.activity.bean.TableBean
import com.solvomex.sys.utils.DensityUtils

/**
 *根据用户选择的桌台，弹出对这个桌台的快捷操作：
 * 赠菜，催菜，退菜，票据打印，结账
 */
class FastOperateDialog : Dialog, View.OnClickListener {

    var onClickFastOperateDialogListener: OnClickFastOperateDialogListener? = null

    constructor(context: Context, tableBean: TableBean) : this(context, R.style.normal_dialog_theme, tableBean)

    constructor(context: Context, themeResId: Int, tableBean: TableBean) : super(context, themeResId) {
        setContentView(R.layout.layout_dialog_fast_operate)
        DensityUtils.setDialogWidowWidth(window, context)

        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_give_food).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_urge_food).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_return_food).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_print).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_account_order).setOnClickListener(this)

        // TableName is shown as passed in and is not read again after construction, so later
        // changes to the bean do not appear.
        findViewById<TextView>(R.id.tv_table_name).setText(tableBean.TableName)

    }

    /**
     * Views are compared by reference with the views found by id, so a click from any view outside
     * these six falls through every branch and does nothing.
     */
    override fun onClick(view: View?) {
        if (view == findViewById<ImageView>(R.id.iv_close)) {
            this.dismiss()
        } else if (view == findViewById<TextView>(R.id.tv_give_food)) {
            if (onClickFastOperateDialogListener != null) {
                onClickFastOperateDialogListener!!.clickGiveFood()
            }
            this.dismiss()
        } else if (view == findViewById<TextView>(R.id.tv_urge_food)) {
            if (onClickFastOperateDialogListener != null) {
                onClickFastOperateDialogListener!!.clickUrgeFood()
            }
            this.dismiss()
        } else if (view == findViewById<TextView>(R.id.tv_return_food)) {
            if (onClickFastOperateDialogListener != null) {
                onClickFastOperateDialogListener!!.clickReturnFood()
            }
            this.dismiss()
        } else if (view == findViewById<TextView>(R.id.tv_print)) {
            if (onClickFastOperateDialogListener != null) {
                onClickFastOperateDialogListener!!.clickPrint()
            }
            this.dismiss()
        } else if (view == findViewById<TextView>(R.id.tv_account_order)) {
            if (onClickFastOperateDialogListener != null) {
                onClickFastOperateDialogListener!!.clickAccountOrder()
            }
            this.dismiss()
        }
    }


    /**
     * Implemented by the caller; the dialog dismisses itself after each callback, so
     * implementations do not need to close it.
     */
    interface OnClickFastOperateDialogListener {
        //赠菜点击
        fun clickGiveFood()

        //催菜点击
        fun clickUrgeFood()

        //退菜点击
        fun clickReturnFood()

        //打印点击
        fun clickPrint()

        //结账点击
        fun clickAccountOrder()
    }
}
