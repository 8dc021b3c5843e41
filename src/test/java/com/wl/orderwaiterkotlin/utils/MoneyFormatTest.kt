/*
 * Checks StringUtilsKotlin: its parsers give zero for null, blank or unreadable text, and its
 * two-decimal formatting rounds half up from the decimal value as written.
 */
package com.wl.orderwaiterkotlin.utils

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Money text from the server and the fields is parsed leniently and shown with two decimals, half-up. */
@RunWith(RobolectricTestRunner::class)
class MoneyFormatTest {

    @Test
    fun unreadableTextCountsAsZero() {
        assertEquals(12.5, StringUtilsKotlin.parseDouble(" 12.50 "), 0.0)
        for (text in listOf(null, "", "  ", "abc", "1.2.3")) {
            assertEquals(0.0, StringUtilsKotlin.parseDouble(text), 0.0)
            assertEquals(0, StringUtilsKotlin.parseInt(text))
            assertEquals(0f, StringUtilsKotlin.parseFloat(text), 0f)
        }
        assertEquals(3, StringUtilsKotlin.parseInt("3"))
        // parseInt gives 0 for "0.50", while parseFloat reads 0.5.
        assertEquals(0, StringUtilsKotlin.parseInt("0.50"))
        assertEquals(0.5f, StringUtilsKotlin.parseFloat("0.50"), 0f)
    }

    @Test
    fun twoDecimalsRoundHalfUpFromTheDecimalValue() {
        // 2.675 and 1.005 are stored as doubles just below the half, so rounding the binary value
        // would give 2.67 and 1.00; 0.1 + 0.2 is 0.30000000000000004.
        val cases = mapOf(2.675 to "2.68", 1.005 to "1.01", 0.125 to "0.13", 0.124 to "0.12",
            10.0 to "10.00", -1.005 to "-1.01", 0.1 + 0.2 to "0.30", 170.0 to "170.00")
        for ((value, text) in cases) {
            assertEquals(text, StringUtilsKotlin.makeDoubleDecimalTwo(value))
        }
        assertEquals(25.5, StringUtilsKotlin.makeDoubleDecimalTwoDouble(2 * 10.00 + 1 * 5.50), 0.0)
        assertEquals(0.3, StringUtilsKotlin.makeDoubleDecimalTwoDouble(0.1 + 0.2), 0.0)
        // Read from text, 12.345 rounds up to 12.35.
        assertEquals(12.35, StringUtilsKotlin.makeDoubleDecimalTwoFromString("12.345"), 0.0)
        assertEquals(0.0, StringUtilsKotlin.makeDoubleDecimalTwoFromString("x"), 0.0)
    }
}
