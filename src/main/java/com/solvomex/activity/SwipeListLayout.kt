package com.solvomex.activity

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.customview.widget.ViewDragHelper
import com.solvomex.recly.SwipeLayoutManager
import kotlin.math.abs

/**
 * A row whose first child (the delete button, at the end) lies under its second child (the row
 * content). Dragging the content to the left uncovers the button; let go past half its width the
 * row stays open, otherwise it closes again.
 */
class SwipeListLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var isOpen = false
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f

    private val behind: View get() = getChildAt(0)
    private val front: View get() = getChildAt(1)

    private val dragHelper = ViewDragHelper.create(this, object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int) = child === front

        override fun getViewHorizontalDragRange(child: View) = behind.width

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int) =
            left.coerceIn(-behind.width, 0)

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            settle(-front.left > behind.width / 2)
        }
    })

    private fun settle(open: Boolean) {
        isOpen = open
        if (open) SwipeLayoutManager.getInstance().setOpenInstance(this)
        else SwipeLayoutManager.getInstance().clearOpenInstance(this)
        if (dragHelper.smoothSlideViewTo(front, if (open) -behind.width else 0, front.top)) {
            postInvalidateOnAnimation()
        }
    }

    fun close() {
        dragHelper.abort()
        isOpen = false
        SwipeLayoutManager.getInstance().clearOpenInstance(this)
        front.offsetLeftAndRight(-front.left)
    }

    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) postInvalidateOnAnimation()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = dragHelper.shouldInterceptTouchEvent(ev)

    /** Once the finger has moved sideways more than up or down, the list may no longer take the gesture. */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = abs(event.x - downX)
                if (dx > touchSlop && dx > abs(event.y - downY)) parent?.requestDisallowInterceptTouchEvent(true)
            }
        }
        dragHelper.processTouchEvent(event)
        return true
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (isOpen && childCount > 1) front.offsetLeftAndRight(-behind.width)
    }
}
