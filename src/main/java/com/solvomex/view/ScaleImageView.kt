/*
 * Keeps one Matrix as the picture's whole transform and writes it to imageMatrix after each
 * change. fit sets it from the view and picture sizes. Gestures post scales and moves onto it, and
 * apply then pulls the edges back. zoom tracks the scale relative to the fitted one, so 1 means
 * fitted.
 */
package com.solvomex.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * An ImageView for looking at a picture closely: it starts fitted to the view, pinching zooms it
 * from 1x to 4x, a double tap switches between 1x and 2x, and a zoomed picture can be dragged
 * without its edges leaving the view.
 */
class ScaleImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val matrixNow = Matrix()
    /**
     * Zoom relative to the fitted size, kept between 1 and 4 by zoomBy and reset to 1 by fit.
     */
    private var zoom = 1f
    /**
     * Stays false while the superclass constructor runs, since that constructor may set a drawable
     * before this class's fields exist. fit is skipped then and runs later from onSizeChanged.
     */
    private var ready = false

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            zoomBy(detector.scaleFactor, detector.focusX, detector.focusY)
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, dx: Float, dy: Float): Boolean {
            // dx and dy are the distance scrolled since the last event, so the picture moves the
            // opposite way and follows the finger.
            matrixNow.postTranslate(-dx, -dy)
            apply()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            // From zoom 3 the factor 1/3 lands exactly on 1; from 1 the factor 2 gives 2.
            zoomBy(if (zoom > 1f) 1f / zoom else 2f, e.x, e.y)
            return true
        }
    })

    init {
        scaleType = ScaleType.MATRIX
        ready = true
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        if (ready) fit()
    }

    override fun setImageResource(resId: Int) {
        super.setImageResource(resId)
        if (ready) fit()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        fit()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        // The drag detector is skipped while a pinch is in progress, so two fingers do not also
        // move the picture.
        if (!scaleDetector.isInProgress) gestureDetector.onTouchEvent(event)
        return true
    }

    private fun fit() {
        val d = drawable ?: return
        if (width == 0 || height == 0 || d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0) return
        // The smaller ratio fits the whole picture. A 2000×1000 picture in a 1000×1000 view gives
        // 0.5, so it shows at 1000×500 and moves down by 250 to sit centred.
        val scale = minOf(width.toFloat() / d.intrinsicWidth, height.toFloat() / d.intrinsicHeight)
        matrixNow.setScale(scale, scale)
        matrixNow.postTranslate((width - d.intrinsicWidth * scale) / 2, (height - d.intrinsicHeight * scale) / 2)
        zoom = 1f
        imageMatrix = matrixNow
    }

    private fun zoomBy(factor: Float, focusX: Float, focusY: Float) {
        // The target is clamped, then posted as its ratio to the old zoom about the focus. For
        // example, zoom 3 times 2 is clamped to 4, so the matrix scales by 4/3.
        val target = (zoom * factor).coerceIn(1f, 4f)
        matrixNow.postScale(target / zoom, target / zoom, focusX, focusY)
        zoom = target
        apply()
    }

    /** Centres a side of the picture smaller than the view, and keeps a larger side covering it. */
    private fun apply() {
        val d = drawable ?: return
        val rect = RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
        matrixNow.mapRect(rect)
        // With a 1000 px wide view and a picture 2000 px wide whose left edge is at 100, the gap
        // on the left gives dx -100. A picture 600 px wide is centred instead.
        val dx = when {
            rect.width() <= width -> (width - rect.width()) / 2 - rect.left
            rect.left > 0 -> -rect.left
            rect.right < width -> width - rect.right
            else -> 0f
        }
        val dy = when {
            rect.height() <= height -> (height - rect.height()) / 2 - rect.top
            rect.top > 0 -> -rect.top
            rect.bottom < height -> height - rect.bottom
            else -> 0f
        }
        matrixNow.postTranslate(dx, dy)
        imageMatrix = matrixNow
    }
}
