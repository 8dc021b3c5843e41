package com.solvomex.view.stickyitemdecoration

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * An adapter over StickyHeadEntity rows: each row's itemType is its view type, getItemLayoutId
 * gives the layout for a type and bindData fills a row from its data. The list is kept by
 * reference, so changes to it show after a notify call.
 */
abstract class RecyclerViewAdapter<T, E : StickyHeadEntity<T>>(val data: List<E>) :
    RecyclerView.Adapter<RecyclerViewHolder>() {

    abstract fun getItemLayoutId(viewType: Int): Int

    abstract fun bindData(holder: RecyclerViewHolder, viewType: Int, position: Int, model: T)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder =
        RecyclerViewHolder(LayoutInflater.from(parent.context).inflate(getItemLayoutId(viewType), parent, false))

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) =
        bindData(holder, getItemViewType(position), position, data[position].data)

    override fun getItemCount(): Int = data.size

    /** A position outside the list (such as NO_POSITION for an empty one) has type 0. */
    override fun getItemViewType(position: Int): Int = data.getOrNull(position)?.itemType ?: 0
}
