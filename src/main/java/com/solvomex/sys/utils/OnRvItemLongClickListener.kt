/*
 * Callback that receives the position of a long-pressed item.
 */
package com.solvomex.sys.utils

interface OnRvItemLongClickListener {
    fun OnLongItemClick(position: Int)
}
