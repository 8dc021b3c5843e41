/*
 * Shorthands that forward to StringUtils, StringUtilsKotlin or the Kotlin standard library, for
 * callers that use this name.
 */
package com.solvomex.sys.utils

import android.content.Context
import androidx.annotation.StringRes
import com.wl.orderwaiterkotlin.utils.StringUtilsKotlin

object StringUtil {

    fun getRString(context: Context, @StringRes id: Int): String = context.getString(id)

    fun getString(@StringRes id: Int): String = StringUtils.getString(id)

    fun isBlank(str: String?): Boolean = str.isNullOrBlank()

    /**
     * A null input becomes an empty string, and trimToEmpty gives the same result.
     */
    fun trim(str: String?): String = str?.trim() ?: ""

    fun trimToEmpty(str: String?): String = trim(str)

    fun makeDoubleDecimalTwo(value: Double): String = StringUtilsKotlin.makeDoubleDecimalTwo(value)

    fun stringParseDouble(str: String?): Double = StringUtilsKotlin.parseDouble(str)
}
