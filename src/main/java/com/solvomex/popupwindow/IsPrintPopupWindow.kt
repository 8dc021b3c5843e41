/*
 * Shows a full-screen yes/no prompt with a caller-supplied title over a translucent backdrop. Both
 * choices go to the caller's click listener, and this class does not dismiss the popup on either
 * choice. Releasing a touch above or below LinearLayout1 dismisses it.
 */
package com.solvomex.popupwindow

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.solvomex.R

/**
 * The single listener passed in handles both answers.
 */
class IsPrintPopupWindow(private val mContext: Activity, private val click: View.OnClickListener, title: String) : PopupWindow() {
    private val popupView: View
    private val textView_yes: TextView
    private val textView_no: TextView
    private val textView_title: TextView

    init {
        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        popupView = inflater.inflate(R.layout.popup_window_is_print, null)
        textView_yes = popupView.findViewById<View>(R.id.textView_yes) as TextView
        textView_no = popupView.findViewById<View>(R.id.textView_no) as TextView
        textView_title = popupView.findViewById<View>(R.id.textView_title) as TextView
        textView_title.text = title
        // The caller tells the two apart by view id, R.id.textView_yes or R.id.textView_no.
        textView_yes.setOnClickListener(this.click)
        textView_no.setOnClickListener(this.click)
        // 设置PopupWindow的View
        contentView = popupView
        // 设置PopupWindow弹出窗体的宽
        width = ViewGroup.LayoutParams.MATCH_PARENT

        // 设置PopupWindow弹出窗体的高
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // 设置PopupWindow弹出窗体可点击
        isFocusable = true

        // 实例化一个ColorDrawable颜色为半透明
        val dw = ColorDrawable(-0x50000000)
        // 设置PopupWindow弹出窗体的背景
        setBackgroundDrawable(dw)
        // 在内容区域外抬起手指时关闭弹窗
        popupView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                // Bounds are read on every touch in popupView coordinates, matching event.y
                // because the listener sits on popupView.
                val top = popupView.findViewById<View>(R.id.LinearLayout1).top
                val bottom = popupView.findViewById<View>(R.id.LinearLayout1).bottom
                val y = event.y.toInt()
                if (event.action == MotionEvent.ACTION_UP) {
                    // Only the vertical position is checked, so a tap beside the content at the
                    // same height does not close the popup. With top 400 and bottom 900, a release
                    // at y 300 dismisses, while one at 600 does not.
                    if (y < top || y > bottom) {
                        dismiss()
                    }
                }
                // Every touch reaching popupView is consumed, including the down event, so the up
                // event is delivered here too.
                return true
            }
        })
    }
}
