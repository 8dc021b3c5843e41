package com.wl.orderwaiterkotlin.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.core.text.HtmlCompat
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Money and number helpers. Text that does not parse (null, blank, "abc") counts as 0, and money
 * is rounded to two decimals half-up from its decimal form, so 2.675 gives "2.68".
 */
object StringUtilsKotlin {

    fun parseDouble(str: String?): Double = str?.trim()?.toDoubleOrNull() ?: 0.0

    fun parseInt(str: String?): Int = str?.trim()?.toIntOrNull() ?: 0

    fun parseFloat(str: String?): Float = str?.trim()?.toFloatOrNull() ?: 0f

    fun makeDoubleDecimalTwo(value: Double): String =
        BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString()

    fun makeDoubleDecimalTwoDouble(value: Double): Double =
        BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toDouble()

    fun makeDoubleDecimalTwoFromString(str: String): Double = makeDoubleDecimalTwoDouble(parseDouble(str))

    /**
     * The tag the server uses to drop a repeated order: the time to the second, so a second tap
     * within the same second sends the same tag.
     */
    fun getOrderTimeTag(): String = SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(Date())

    fun setEdittextError(editText: EditText, error: String) {
        editText.requestFocus()
        editText.error = error
    }

    /** Leading zeros are removed as they are typed, so "05" becomes "5" and "0" becomes "". */
    fun setEditTextNotStartWithZero(editText: EditText) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                while (s.isNotEmpty() && s[0] == '0') {
                    s.delete(0, 1)
                }
            }
        })
    }

    /** Tags are dropped and entities decoded: "<p>a&amp;b</p>" gives "a&b". */
    fun stripHtml(html: String?): String =
        if (html == null) "" else HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
}
