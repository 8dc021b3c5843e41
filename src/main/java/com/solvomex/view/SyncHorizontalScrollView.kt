package com.solvomex.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.HorizontalScrollView

/**
 * A HorizontalScrollView that moves a linked view to the same sideways position whenever it
 * scrolls. Linking two of them to each other keeps a header and its rows lined up.
 */
class SyncHorizontalScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.horizontalScrollViewStyle
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    private var mSyncView: View? = null

    fun setmSyncView(view: View) {
        mSyncView = view
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        mSyncView?.let { if (it.scrollX != l) it.scrollTo(l, it.scrollY) }
    }
}
