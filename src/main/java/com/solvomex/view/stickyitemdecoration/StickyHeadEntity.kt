package com.solvomex.view.stickyitemdecoration

/**
 * One row of a list with sticky heads: its data, its view type (the head type is the one given to
 * StickyItemDecoration) and the text its head shows.
 */
class StickyHeadEntity<T>(val data: T, val itemType: Int, val stickyHeadValue: String?)
