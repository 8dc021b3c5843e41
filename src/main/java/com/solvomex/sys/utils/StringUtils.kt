/*
 * Resolves string, colour and drawable resources against MyApp.instance, so callers need no
 * Context of their own, and turns Chinese text into pinyin for sorting. Decimal formatting and
 * EditText errors forward to StringUtilsKotlin.
 */
package com.solvomex.sys.utils

import android.graphics.drawable.Drawable
import android.widget.EditText
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.solvomex.MyApp
import com.wl.orderwaiterkotlin.utils.StringUtilsKotlin
import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType

object StringUtils {

    /**
     * Built once and shared by every getPingYin call: lowercase, no tone marks, and ü written as
     * v.
     */
    private val pinyinFormat = HanyuPinyinOutputFormat().apply {
        caseType = HanyuPinyinCaseType.LOWERCASE
        toneType = HanyuPinyinToneType.WITHOUT_TONE
        vCharType = HanyuPinyinVCharType.WITH_V
    }

    fun getString(@StringRes id: Int): String = MyApp.instance.getString(id)

    fun getColor(@ColorRes id: Int): Int = ContextCompat.getColor(MyApp.instance, id)

    /**
     * The result is nullable because ContextCompat.getDrawable may return null.
     */
    fun getDrawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(MyApp.instance, id)

    /**
     * Each Chinese character becomes its first toneless reading and other characters stay as they
     * are, so "宫保鸡丁" gives "gongbaojiding" and "A套餐" gives "Ataocan".
     */
    fun getPingYin(text: String): String {
        val sb = StringBuilder()
        for (c in text) {
            // The array is null for a character with no pinyin, such as a digit or a letter; for a
            // character with several readings only the first entry is kept.
            sb.append(PinyinHelper.toHanyuPinyinStringArray(c, pinyinFormat)?.firstOrNull() ?: c)
        }
        return sb.toString()
    }

    fun makeDoubleDecimalTwo(value: Double): String = StringUtilsKotlin.makeDoubleDecimalTwo(value)

    fun setEdittextError(editText: EditText, error: String) = StringUtilsKotlin.setEdittextError(editText, error)
}
