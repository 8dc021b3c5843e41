package com.solvomex.view

import android.content.Context
import android.util.AttributeSet
import com.solvomex.sys.utils.PinnedHeaderExpandableListView

/**
 * The expandable list for use inside a ScrollView: it is as tall as all its shown rows.
 */
class PinnedHeaderListViewForScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.expandableListViewStyle
) : PinnedHeaderExpandableListView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST))
    }
}
