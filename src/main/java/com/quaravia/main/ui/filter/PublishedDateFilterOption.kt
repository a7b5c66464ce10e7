/*
 * Turns a published-date model into display text for a filter choice: a year string for the YEAR
 * type, or a localized label for the other types. Each instance keeps the last date model passed
 * in and the Date derived from it. The one-argument text method therefore reuses whatever the
 * two-argument one stored. Companion helpers work on raw date strings: they cut the first four
 * characters as a year, parse them with a shared yyyy formatter, and check that the parsed year
 * has four digits.
 */
package com.quaravia.main.ui.filter

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.quaravia.main.R
import com.quaravia.main.di.DateFormatter
import com.quaravia.main.model.PublishedDateModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.jvm.JvmStatic

class PublishedDateFilterOption(val type: YearType) {

    var publishedDate: PublishedDateModel? = null
    var publishedYear: Date? = null

    enum class YearType {
        YEAR,
        ALL_YEARS,
        NA
    }

    /**
     * Return the valid publication year.
     * For example, if publishedDate is 2022-12-12, then returns 2022 string
     */
    fun getFilterOptionText(context: Context?): String {
        return getFilterOptionText(publishedDate, context)
    }

    fun getFilterOptionText(
        publishedDate: PublishedDateModel?,
        context: Context?
    ): String {
        // Overwrites the stored date, so the no-argument overload reuses this value later.
        this.publishedDate = publishedDate
        // NA falls to the na string; a null context makes either label null, which becomes an
        // empty string below.
        val res = when (type) {
            YearType.YEAR -> getValidPublishedYearStr(publishedDate)
            YearType.ALL_YEARS -> context?.getString(R.string.published_years_all)
            else -> context?.getString(R.string.na)
        }
        return res ?: ""
    }

    @VisibleForTesting()
    fun getValidPublishedYearStr(publishedDateModel: PublishedDateModel?): String? {
        val publishedDate: Date? = publishedDateModel?.timestamp?.let { Date(it) }
        // Reset to null whenever there is no timestamp, so it never keeps an earlier year.
        publishedYear = publishedDate
        return if (publishedDate == null) {
            null
        } else {
            // The year is read from the epoch-millisecond timestamp in the device's default time
            // zone.
            val calendar = Calendar.getInstance(Locale.US)
            calendar.time = publishedDate
            calendar.get(Calendar.YEAR).toString()
        }
    }

    companion object {

        private val df: SimpleDateFormat = SimpleDateFormat("yyyy", Locale.US)

        @JvmStatic
        fun getPublishedDateTextWithoutMonthAndDay(publishedDateStr: String?): String? {
            // Rejects null, blank, shorter than four characters, and any string starting with '0'.
            // For example, "2022-12-12" gives "2022" and "0999" gives null.
            return if (publishedDateStr.isNullOrBlank() || publishedDateStr.length < 4 || publishedDateStr.first() == '0') {
                null
            } else {
                publishedDateStr.substring(0, 4)
            }
        }

        @JvmStatic
        fun isValidPublishedDate(publishedDateStr: String?): Boolean {
            val publishedDate: Date? =
                parsePublishedDateStr(DateFormatter.removeRedundantWords(publishedDateStr?.trim(), null))
            val yearTxt = if (publishedDate == null) {
                null
            } else {
                val calendar = Calendar.getInstance(Locale.US)
                calendar.time = publishedDate
                calendar.get(Calendar.YEAR).toString()
            }
            // For example, "12ab" parses to year 12, whose two-character text fails this check.
            return yearTxt?.length == 4
        }

        @JvmStatic
        fun parsePublishedDateStr(publishedDateStr: String?): Date? {
            val year = getPublishedDateTextWithoutMonthAndDay(publishedDateStr) ?: return null
            return try {
                // Any parse failure is printed and turned into null, so callers see the same
                // result as for an unusable string.
                df.parse(year)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

    }

}
