/*
 * Envelope holding pre-order data with a success flag and message; unlike its siblings, not
 * Serializable.
 */
package com.solvomex.activity.bean

data class PreOrderBean(
    val Data: PreOrderContentBean,
    val IsResult: Boolean,
    val Message: String
)
