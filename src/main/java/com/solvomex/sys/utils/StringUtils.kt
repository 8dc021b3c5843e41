package com.solvomex.sys.utils

import android.graphics.drawable.Drawable
import android.widget.EditText
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.solvomex.MyApp
import com.wl.orderwaiterkotlin.utils.StringUtilsKotlin

object StringUtils {

    fun getString(@StringRes id: Int): String = MyApp.instance.getString(id)

    fun getColor(@ColorRes id: Int): Int = ContextCompat.getColor(MyApp.instance, id)

    fun getDrawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(MyApp.instance, id)

    fun makeDoubleDecimalTwo(value: Double): String = StringUtilsKotlin.makeDoubleDecimalTwo(value)

    fun setEdittextError(editText: EditText, error: String) = StringUtilsKotlin.setEdittextError(editText, error)
}
