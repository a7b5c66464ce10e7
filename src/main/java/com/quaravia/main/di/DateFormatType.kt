/*
 * Lists the supported date formats and converts Date values and timestamps to and from text with
 * them. Formatting and parsing go through a new US-locale SimpleDateFormat built from the
 * constant's pattern. parse first runs the string through the companion's separator and range
 * check, and returns null when that check fails or when a ParseException is thrown. Companion
 * lookups map a stored type or entry string back to a constant, defaulting to MMDDYYYY, and list
 * all entries and types.
 */
package com.quaravia.main.di

import com.quaravia.main.ui.base.define.Month

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

import timber.log.Timber

/**
 * Supported date formats, each with a type value, a readable entry
 * and the [SimpleDateFormat] pattern.
 */
enum class DateFormatType(
    val type: String,
    val entry: String,
    val pattern: String
) {
    /**
     * Type values run from "0" to "6" in declaration order. Patterns use lowercase dd and yyyy
     * because uppercase D and Y mean day-in-year and week-year in SimpleDateFormat, and MMM gives
     * a short month name.
     */
    MMDDYYYY("0", "MM/DD/YYYY", "MM/dd/yyyy"),
    MMDDYYYYDASH("1", "MM-DD-YYYY", "MM-dd-yyyy"),
    MonDDYYYY("2", "Mon-DD-YYYY", "MMM-dd-yyyy"),
    DDMMYYYY("3", "DD/MM/YYYY", "dd/MM/yyyy"),
    DDMMYYYYDASH("4", "DD-MM-YYYY", "dd-MM-yyyy"),
    YYYYMMDD("5", "YYYY/MM/DD", "yyyy/MM/dd"),
    YYYYMMDDDASH("6", "YYYY-MM-DD", "yyyy-MM-dd");

    fun format(timestamp: Long):String {
        return format(DateFormatter.getDate(timestamp))
    }

    fun format(date: Date):String {
        return getDateFormat().format(date)
    }

    /**
     * A new instance per call means no SimpleDateFormat, which is not thread-safe, is shared
     * between callers. Locale.US fixes the MMM month names to English abbreviations.
     */
    fun getDateFormat(): SimpleDateFormat {
        return SimpleDateFormat(pattern, Locale.US)
    }

    /**
     * Falls back to DASH when parseDate returns null for the entry.
     */
    fun getSeparation(): Separation {
        return Separation.parseDate(entry) ?: Separation.DASH
    }

    /**
     * The separator is taken from the input string, not from this format, and the companion helper
     * then checks it against the pattern.
     */
    fun isValidDateString(dateStr: String?) : Boolean {
        return isValidDateString(
            dateStr = dateStr,
            separation = Separation.parseDate(dateStr),
            dateFormatType = this,
        )
    }

    fun parse(dateStr: String?): Date? {
        if (isValidDateString(dateStr).not()) {
            Timber.w("Invalid date $dateStr")
            return null
        }

        return try {
            // The !! cannot fail here because the check above rejects null and blank input.
            getDateFormat().parse(dateStr!!)
        } catch (e: ParseException) {
            Timber.e("dateFormat pattern = ${getDateFormat().toPattern()}")
            e.printStackTrace()
            null
        }
    }

    companion object {
        /**
         * Checks that the date string has the same separators as the format
         * and that its day, month and year fields are in range.
         */
        private fun isValidDateString(
            dateStr: String?,
            separation: Separation?,
            dateFormatType: DateFormatType
        ): Boolean {
            var isValidDate = dateStr.isNullOrBlank().not()
            if (isValidDate) {
                val dateFields = if (separation != null) {
                    dateStr!!.split(separation.value)
                } else {
                    listOf(dateStr!!)
                }
                // Both counts use the separator found in the input. With '/' and pattern
                // MM/dd/yyyy, "1/2/3" gives 2 and 2 and passes, while "1/2" gives 1 and fails.
                // With no separator both counts are 0, so the result is false.
                val dateStrSeparationCount =
                    dateStr!!.count { separation != null && it == separation.value }
                val dateFormatSeparationCount =
                    dateFormatType.pattern.count { separation != null && it == separation.value }
                isValidDate =
                    dateStrSeparationCount == dateFormatSeparationCount &&
                            dateStrSeparationCount == 2

                if (isValidDate) {
                    // Reorders the three split fields into day, month and year. A DDMMYYYY input
                    // is taken as is, while a YYYYMMDD input is reversed.
                    val (day, month, year) = when (dateFormatType) {
                        MMDDYYYY, MMDDYYYYDASH, MonDDYYYY -> listOf(
                            dateFields[1], dateFields[0], dateFields[2]
                        )
                        DDMMYYYY, DDMMYYYYDASH  -> listOf(
                            dateFields[0], dateFields[1], dateFields[2]
                        )
                        YYYYMMDD, YYYYMMDDDASH -> listOf(
                            dateFields[2],dateFields[1],dateFields[0]
                        )
                    }

                    try {
                        // A non-numeric day or year throws NumberFormatException, which the catch
                        // below turns into false.
                        isValidDate = day.toInt().let { dayInt ->
                            val validMonth = parseMonth(
                                monthStr = month,
                                dateFormatType = dateFormatType,
                            )
                            // The year must be positive and no more than one past the current year
                            // reported by DateFormatter.
                            val validYear = year.toInt()
                                .let {
                                    it > 0
                                            && it <= DateFormatter.getCurrentYear() + 1
                                }
                            // A null month from parseMonth falls to else, so the day is also
                            // invalid.
                            val validDay = when (validMonth) {
                                1, 3, 5, 7, 8, 10, 12 -> {
                                    dayInt in 1..31
                                }
                                // 29 is allowed only in leap years.
                                2 -> {
                                    dayInt in 1..28 ||
                                            (dayInt == 29 && GregorianCalendar().isLeapYear(year.toInt()))
                                }
                                4, 6, 9, 11 -> {
                                    dayInt in 1..30
                                }
                                else -> {
                                    false
                                }
                            }

                            when (dateStrSeparationCount) {
                                0 -> {
                                    validYear
                                }
                                1 -> {
                                    validMonth in (1..12) && validYear
                                }
                                2 -> {
                                    validDay && validMonth in (1..12) && validYear
                                }
                                else -> {
                                    false
                                }
                            }
                        }
                    } catch (e: Exception) {
                        Timber.w("isValidDateString() - $e")
                        isValidDate = false
                    }
                }
            }

            return isValidDate
        }

        /**
         * Returns the month as a number that is then checked against 1 to 12, or null. Short names
         * go through Month.parseShortName with one added to its value, and digits go through
         * toInt. Unparseable numbers are logged and become null.
         */
        private fun parseMonth(
            monthStr: String,
            dateFormatType: DateFormatType,
        ) =
            if (dateFormatType == MonDDYYYY) {
                Month.parseShortName(monthStr)?.value?.plus(1)
            } else {
                try {
                    monthStr.toInt()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    null
                }
            }

        /**
         * Maps a display entry back to its constant. MMDDYYYY has no branch because it is the
         * fallback for any unknown string.
         */
        fun fetchEntry(entry: String): DateFormatType {
            return when(entry) {
                DDMMYYYY.entry -> DDMMYYYY
                MMDDYYYYDASH.entry -> MMDDYYYYDASH
                DDMMYYYYDASH.entry -> DDMMYYYYDASH
                YYYYMMDD.entry -> YYYYMMDD
                YYYYMMDDDASH.entry -> YYYYMMDDDASH
                MonDDYYYY.entry -> MonDDYYYY
                else -> MMDDYYYY
            }
        }

        /**
         * The same lookup, keyed by the stored type value, with the same MMDDYYYY fallback.
         */
        fun fetchValue(value: String): DateFormatType {
            return when(value) {
                MMDDYYYYDASH.type -> MMDDYYYYDASH
                MonDDYYYY.type -> MonDDYYYY
                DDMMYYYY.type -> DDMMYYYY
                DDMMYYYYDASH.type -> DDMMYYYYDASH
                YYYYMMDD.type -> YYYYMMDD
                YYYYMMDDDASH.type -> YYYYMMDDDASH
                else -> MMDDYYYY
            }
        }

        /**
         * Both list builders walk values() in declaration order, so index i in the entries array
         * and in the types array names the same constant.
         */
        fun getEntriesFullDayMonthYear(): Array<String> {
            return mutableListOf<String>().also { entries ->
                values().forEach { option ->
                    entries.add(option.entry)

                }
            }.toTypedArray()
        }

        fun getTypesFullDayMonthYear(): Array<String> {
            return mutableListOf<String>().also { entries ->
                values().forEach { option ->
                    entries.add(option.type)

                }
            }.toTypedArray()
        }
    }
}
