package com.solvomex.sys.utils

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ExpandableListView

open class PinnedHeaderExpandableListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.expandableListViewStyle
) : ExpandableListView(context, attrs, defStyleAttr) {

    /** Supplies the view pinned over the list and fills it for the first visible group. */
    interface OnHeaderUpdateListener {
        fun getPinnedHeader(): View
        fun updatePinnedHeader(headerView: View, firstVisibleGroupPos: Int)
    }
}
