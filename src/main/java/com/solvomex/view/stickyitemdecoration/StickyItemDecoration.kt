package com.solvomex.view.stickyitemdecoration

import android.graphics.Canvas
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Pins the head of the section at the top of a LinearLayoutManager list into the container: the
 * nearest row of stickyHeadType at or above the first visible row. When the next head reaches the
 * container it pushes the pinned one up.
 */
class StickyItemDecoration(private val container: StickyHeadContainer, private val stickyHeadType: Int) :
    RecyclerView.ItemDecoration() {

    private var onStickyChangeListener: OnStickyChangeListener? = null
    private var stickyPosition = RecyclerView.NO_POSITION
    private var stickyAdapter: RecyclerView.Adapter<*>? = null

    fun setOnStickyChangeListener(listener: OnStickyChangeListener) {
        onStickyChangeListener = listener
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter ?: return
        val first = (parent.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: return
        var head = first
        while (head >= 0 && adapter.getItemViewType(head) != stickyHeadType) head--
        if (head < 0) {
            stickyPosition = RecyclerView.NO_POSITION
            onStickyChangeListener?.onInVisible()
            return
        }
        if (head != stickyPosition || adapter !== stickyAdapter) {
            stickyPosition = head
            stickyAdapter = adapter
            container.onDataChange(head)
        }
        var offset = 0
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val pos = parent.getChildAdapterPosition(child)
            if (pos > first && adapter.getItemViewType(pos) == stickyHeadType) {
                if (child.top < container.height) offset = child.top - container.height
                break
            }
        }
        onStickyChangeListener?.onScrollable(offset)
    }
}
