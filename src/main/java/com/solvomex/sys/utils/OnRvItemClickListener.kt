/*
 * Callback that receives the position of a clicked item.
 */
package com.solvomex.sys.utils

interface OnRvItemClickListener {
    fun OnItemClick(position: Int)
}
