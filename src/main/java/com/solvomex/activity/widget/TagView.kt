package com.solvomex.activity.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.solvomex.R

/**
 * The chip TagListView shows for one Tag: orange outline and text when checked, gray otherwise.
 */
class TagView(context: Context) : AppCompatTextView(context) {

    init {
        val dp = resources.displayMetrics.density
        setPadding((12 * dp).toInt(), (6 * dp).toInt(), (12 * dp).toInt(), (6 * dp).toInt())
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        gravity = Gravity.CENTER
    }

    fun setChecked(checked: Boolean) {
        val color = ContextCompat.getColor(context, if (checked) R.color.tittle_bar_bg else R.color.gray)
        setTextColor(color)
        background = GradientDrawable().apply {
            cornerRadius = 4 * resources.displayMetrics.density
            setColor(ContextCompat.getColor(context, R.color.white))
            setStroke(resources.displayMetrics.density.toInt().coerceAtLeast(1), color)
        }
    }
}
