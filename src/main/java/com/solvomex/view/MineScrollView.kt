/*
 * A NestedScrollView that takes over a touch gesture from its children once the finger moves
 * vertically past the system touch slop. It also passes each scroll position change to one
 * optional listener.
 */
package com.solvomex.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.core.widget.NestedScrollView

class MineScrollView : NestedScrollView {

    private var downY = 0
    private var mTouchSlop = 0
    private var scrollInterface: ScrollInterface? = null

    /*
    * 监听滚动变化
    * */
    interface ScrollInterface {
        fun onScrollChange(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int)
    }

    constructor(context: Context) : super(context) {
        val configuration = ViewConfiguration.get(context)
        // Each constructor reads the touch slop, so the threshold is set however the view is
        // created.
        mTouchSlop = configuration.scaledTouchSlop
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val configuration = ViewConfiguration.get(context)
        mTouchSlop = configuration.scaledTouchSlop
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val configuration = ViewConfiguration.get(context)
        mTouchSlop = configuration.scaledTouchSlop
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        e.run {
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    downY = rawY.toInt()
                }
                MotionEvent.ACTION_MOVE -> {
                    val moveY: Int = rawY.toInt()
                    // Raw screen Y is compared, so sideways moves never trigger this. With a slop
                    // of 8, a press at 300 and a move to 309 gives 9 > 8, and the gesture is
                    // intercepted.
                    if (Math.abs(moveY - downY) > mTouchSlop) {
                        return true
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(e)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        // The listener runs before the superclass handles the scroll change.
        scrollInterface?.onScrollChange(l, t, oldl, oldt)
        super.onScrollChanged(l, t, oldl, oldt)
    }


    /**
     * This overload is separate from NestedScrollView's own listener setter; passing null removes
     * the listener.
     */
    fun setOnScrollChangeListener(t: ScrollInterface?) {
        scrollInterface = t
    }


}
