package com.solvomex.recly

import com.solvomex.activity.SwipeListLayout

/**
 * Keeps at most one swipe row open: opening a row closes the one open before it.
 */
class SwipeLayoutManager private constructor() {

    private var openInstance: SwipeListLayout? = null

    internal fun setOpenInstance(layout: SwipeListLayout) {
        if (openInstance !== layout) openInstance?.close()
        openInstance = layout
    }

    internal fun clearOpenInstance(layout: SwipeListLayout) {
        if (openInstance === layout) openInstance = null
    }

    fun closeOpenInstance() {
        openInstance?.close()
        openInstance = null
    }

    companion object {
        private val instance = SwipeLayoutManager()

        @JvmStatic
        fun getInstance(): SwipeLayoutManager = instance
    }
}
