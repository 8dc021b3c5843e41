/*
 * Builds the status page from a layout with an icon and a message, keeps the current Gloading
 * status, and turns each status into a visibility, a text and a coloured circle. setStatus is the
 * entry point. The click listener set in init reads the stored status, so a tap retries only after
 * setStatus has stored the failed state.
 */
package com.solvomex.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.billy.android.loading.Gloading
import com.solvomex.R

/**
 * The page Gloading lays over the content while it loads, failed or came back empty; it is hidden
 * on success. Only the failed page reacts to a tap, by running the retry task.
 */
@SuppressLint("ViewConstructor")
class GlobalLoadingStatusView(context: Context, private val retryTask: Runnable?) : FrameLayout(context) {

    private val ivStatus: ImageView
    private val tvStatusMsg: TextView
    /**
     * Starts as loading, so a page that never gets a status ignores taps.
     */
    private var status = Gloading.STATUS_LOADING

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_global_loading_status, this, true)
        ivStatus = findViewById(R.id.iv_status)
        tvStatusMsg = findViewById(R.id.tv_status_msg)
        setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        setOnClickListener {
            if (status == Gloading.STATUS_LOAD_FAILED) retryTask?.run()
        }
    }

    fun setStatus(status: Int) {
        this.status = status
        // Success stores the status, hides the page and returns early, leaving the last text and
        // icon in place. Any status other than the three named ones gets the loading look.
        val (msg, color) = when (status) {
            Gloading.STATUS_LOAD_SUCCESS -> {
                visibility = View.GONE
                return
            }
            Gloading.STATUS_LOAD_FAILED -> "加载失败，点击重试" to R.color.red
            Gloading.STATUS_EMPTY_DATA -> "暂无数据" to R.color.gray
            else -> "加载中…" to R.color.tittle_bar_bg
        }
        visibility = View.VISIBLE
        tvStatusMsg.text = msg
        // A new oval drawable, filled with the status colour, is made on each call and serves as
        // the icon.
        ivStatus.setImageDrawable(GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(ContextCompat.getColor(context, color))
        })
    }

    /**
     * Only the message text is hidden; the icon and the tap handling stay as they are.
     */
    fun setMsgViewVisibility(visible: Boolean) {
        tvStatusMsg.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
