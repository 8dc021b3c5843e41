package com.solvomex.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ListView

/**
 * A ListView inside a ScrollView: it is as tall as all its rows, so the ScrollView does the
 * scrolling.
 */
class ListViewForScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.listViewStyle
) : ListView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST))
    }
}
