/*
 * Envelope holding new-order data with a success flag and message.
 */
package com.solvomex.activity.bean

import java.io.Serializable

data class NewOrderBean(
    val Data: NewOrderContentBean,
    val IsResult: Boolean,
    val Message: String
) : Serializable
