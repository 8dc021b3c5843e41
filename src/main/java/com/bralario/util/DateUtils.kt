/*
 * Converts between date strings and Date objects, mostly in the "yyyy-MM-dd HH:mm" pattern, and
 * gives the current moment or the moment seven days earlier in that pattern. Every method builds
 * its own SimpleDateFormat with the default locale and time zone, so no formatter is shared
 * between calls. Parse failures are printed, then handled per method: an empty string, the current
 * time, or an exception.
 */
package com.bralario.util

import android.text.TextUtils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object DateUtils {
    const val normalDateFormat = "yyyy-MM-dd HH:mm"

    /**
     * @param fromDateFormat 当前传入时间格式
     * @param toDateFromat   将要转换成的时间格式
     * @param stringDate     时间
     * @return 转换后的时间 格式字符串
     */
    fun parseStringToDate(
        fromDateFormat: String,
        toDateFromat: String,
        stringDate: String
    ): String {
        val fromFormat = SimpleDateFormat(fromDateFormat)
        val toFormat = SimpleDateFormat(toDateFromat)
        val date: Date
        try {
            date = fromFormat.parse(stringDate)
            return toFormat.format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // This line is reached only after a ParseException, so callers get "" instead of an
        // exception.
        return ""
    }

    fun getTransDate(dateString: String): Date {
        val format = SimpleDateFormat(normalDateFormat)
        var date: Date
        try {
            date = format.parse(dateString)
        } catch (e: ParseException) {
            e.printStackTrace()
            // Unparseable input falls back to the current moment, so callers cannot tell a bad
            // string apart from "now".
            date = Date()
        }

        return date
    }

    fun getNowDayYearMonthDayDate(): Date {
        // The round trip through the string form drops seconds and milliseconds, leaving the
        // minute precision of normalDateFormat.
        return getTransDate(getNowDayYearMonthDay())
    }

    fun getLastWeekdayMonthDayDate(): Date {
        return getTransDate(getLastWeekdayMonthDay())
    }

    fun getNowDayYearMonthDay(): String {
        val date = SimpleDateFormat(normalDateFormat)
        val calendar = Calendar.getInstance()
        return date.format(calendar.getTime())
    }

    fun getLastWeekdayMonthDay(): String {
        val date = SimpleDateFormat(normalDateFormat)
        val calendar = Calendar.getInstance()
        // Calendar.add rolls the month and year as needed, so seven days before the 3rd of a month
        // lands in the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, -7)
        return date.format(calendar.getTime())
    }

    fun isDateStartBigger(
        startDate: String,
        endDate: String
    ): Boolean {
        val dateF = SimpleDateFormat(normalDateFormat)
        var s: Date? = null
        var e: Date? = null
        try {
            s = dateF.parse(startDate)
            e = dateF.parse(endDate)
        } catch (ex: ParseException) {
            ex.printStackTrace()
        }

        // Returns true when the start equals or follows the end. If either string fails to parse,
        // its variable stays null and the !! throws NullPointerException instead of returning.
        return s!!.compareTo(e!!) >= 0
    }

    fun getStringDate(date: Date): String {
        return SimpleDateFormat(normalDateFormat).format(date)
    }

    /**
     * 转换后台传回的日期格式
     *
     * @Param: [dateString]
     * @Return: java.lang.String
     */
    fun getTransServerDate(dateString: String?): String {
        // A null or empty input returns "" before any parsing is attempted.
        if (TextUtils.isEmpty(dateString)) return ""
        // Reads a local time joined by 'T' with no zone. The output keeps seconds and ends with a
        // space: "...T08:30:00" becomes "... 08:30:00 ".
        val fromFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        val to = SimpleDateFormat("yyyy-MM-dd HH:mm:ss ")
        var ret = ""
        try {
            ret = to.format(fromFormat.parse(dateString))
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return ret
    }

}
