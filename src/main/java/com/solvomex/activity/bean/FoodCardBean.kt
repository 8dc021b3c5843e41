/*
 * Wraps one FoodCardContentBean with a boolean IsResult flag and Message text.
 */
package com.solvomex.activity.bean

data class FoodCardBean(val Data: FoodCardContentBean,
                        val IsResult: Boolean,
                        val Message: String)
