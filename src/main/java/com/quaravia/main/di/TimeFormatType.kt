/*
 * Maps stored time-format codes "0", "1" and "2" to SimpleDateFormat patterns in Locale.US, with
 * one shared formatter per constant for both formatting and parsing. fetchValue turns a stored
 * code back into its constant.
 */
package com.quaravia.main.di

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

enum class TimeFormatType(val type: String, val entry: String, val pattern: String) {
    TIME_AM_PM("0", "hh:mm a", "hh:mm a"),
    TIME_24H("1", "HH:mm:ss", "HH:mm:ss"),
    TIME_24H_NO_SEC("2", "HH:mm", "HH:mm");

    private val timeFormat = SimpleDateFormat(pattern, Locale.US)

    fun format(date: Date): String {
        return timeFormat.format(date)
    }

    /**
     * Blank input and unparseable text both yield null, because the ParseException is printed and
     * swallowed. For example, "14:30" under TIME_AM_PM fails for lack of an AM/PM marker.
     */
    fun parse(timeStr: String?): Date? {
        if (timeStr.isNullOrBlank())
            return null
        var date: Date? = null
        try {
            date = timeFormat.parse(timeStr)
        } catch (p: ParseException) {
            p.printStackTrace()
        }
        return date
    }
    companion object {
        fun fetchValue(value: String): TimeFormatType
        {
            return when (value) {
                TIME_AM_PM.type -> {
                    TIME_AM_PM
                }
                TIME_24H.type -> {
                    TIME_24H
                }
                TIME_24H_NO_SEC.type -> {
                    TIME_24H_NO_SEC
                }
                else -> {
                    TIME_AM_PM
                }
            }
        }
    }
}
