package com.solvomex.view.stickyitemdecoration

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Holds the pinned head view laid over the top of a list. StickyItemDecoration tells it which row's
 * head to show (through the DataCallback) and how far to push it up.
 */
class StickyHeadContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface DataCallback {
        fun onDataChange(pos: Int)
    }

    private var dataCallback: DataCallback? = null

    fun setDataCallback(dataCallback: DataCallback) {
        this.dataCallback = dataCallback
    }

    /** offset is 0 or negative; the children are clipped to this container. */
    fun scrollChild(offset: Int) {
        for (i in 0 until childCount) getChildAt(i).translationY = offset.toFloat()
    }

    fun reset() = scrollChild(0)

    internal fun onDataChange(pos: Int) {
        dataCallback?.onDataChange(pos)
    }
}
