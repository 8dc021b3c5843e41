package com.solvomex.view.stickyitemdecoration

interface OnStickyChangeListener {
    /** The pinned head is shown, moved up by -offset pixels while the next head pushes it out. */
    fun onScrollable(offset: Int)

    /** No head lies at or above the top of the list, so nothing is pinned. */
    fun onInVisible()
}
