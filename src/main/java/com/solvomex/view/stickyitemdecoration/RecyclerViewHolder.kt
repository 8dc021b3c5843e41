/*
 * Looks the TextView up by id on every call, without caching, and sets its text; null shows empty.
 */
package com.solvomex.view.stickyitemdecoration

import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun setText(@IdRes viewId: Int, text: CharSequence?) {
        itemView.findViewById<TextView>(viewId).text = text
    }
}
