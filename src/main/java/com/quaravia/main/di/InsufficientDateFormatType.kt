/*
 * Lists date formats without a day, each pairing a display entry with a SimpleDateFormat pattern
 * built once per constant in Locale.US. Timestamps become a Date through DateFormatter.getDate
 * before formatting.
 */
package com.quaravia.main.di

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

enum class InsufficientDateFormatType(val entry: String, val pattern: String) {
    YYYY("YYYY", "yyyy"),
    MMYYYY("MM/YYYY", "MM/yyyy"),
    MMYYYYDASH("MM-YYYY", "MM-yyyy"),
    MonYYYY("MMM-YYYY", "MMM-yyyy"),
    YYYYMM("YYYY/MM", "yyyy/MM"),
    YYYYMMDASH("YYYY-MM", "yyyy-MM");

    val dateFormat = SimpleDateFormat(pattern, Locale.US)

    fun format(timestamp: Long): String {
        return format(DateFormatter.getDate(timestamp))
    }

    fun format(date: Date): String {
        return dateFormat.format(date)
    }
}
