/*
 * Converts between timestamps, Dates and display strings, using a date format read from shared
 * preferences on every call, or a default chosen from the current language when nothing is stored.
 * Published dates follow their own path: removeRedundantWords rewrites separators,
 * addMissedMonthAndDayForPublicationDate pads a missing month or day and records which parts were
 * present, DateFormatType.parse yields the Date, and PublishedDateModel keeps the timestamps with
 * those flags. format(PublishedDateModel) reverses this, picking a shorter pattern when month or
 * day was absent. The companion helpers keep no state and use Calendar.getInstance, so they follow
 * the device's default time zone.
 */
package com.quaravia.main.di

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.quaravia.main.model.PublishedDateModel
import com.quaravia.main.ui.base.define.Month
import com.quaravia.main.ui.settings.PreferenceKey
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject

class DateFormatter @Inject constructor(
    private val defaultSharedPref: DefaultSharedPreferences,
    private val localization: Localization
) {
    /**
     * Fallback for the published date preference; unlike the general date format, it does not
     * depend on language.
     */
    val defaultPublishedDateFormatType = DateFormatType.YYYYMMDDDASH


    /**
     * Reads the DATE_FORMAT preference on each call, so a changed setting applies to the next
     * call. When the key is missing or getString returns null, the language default's type string
     * is used, and DateFormatType.fetchValue maps the string back to a type.
     */
    fun getDateFormatType(): DateFormatType {
        val format = getDefaultDateFormatType().type
        val dateFormat = defaultSharedPref.getString(
            sharedPrefKey = PreferenceKey.DATE_FORMAT.key,
            defaultValue = format,
        ) ?: format

        return DateFormatType.fetchValue(dateFormat)
    }

    fun getDefaultDateFormatType(): DateFormatType {
        // Language codes are compared as exact strings: "ja" gives YYYYMMDD, the four listed codes
        // give DDMMYYYY, and any other value gives MMDDYYYY.
        return when (localization.language) {
            "ko", "zh", "vi", "th" ->
                DateFormatType.DDMMYYYY
            "ja" -> DateFormatType.YYYYMMDD
            else -> DateFormatType.MMDDYYYY
        }
    }

    /**
     * Same lookup as getDateFormatType, but under PUBLISHED_DATE_FORMAT and with
     * defaultPublishedDateFormatType as the fallback.
     */
    fun getPubDateFormatType(): DateFormatType {
        val format = defaultPublishedDateFormatType.type
        val dateFormat = defaultSharedPref.getString(
            sharedPrefKey = PreferenceKey.PUBLISHED_DATE_FORMAT.key,
            defaultValue = format,
        ) ?: format

        return DateFormatType.fetchValue(dateFormat)
    }

    fun getYearString(timestamp: Long): String {
        return getCalendarInstance(timestamp).get(Calendar.YEAR).toString()
    }

    /**
     * Calendar.MONTH is zero-based, and Month.fetchValue takes it as is; the result is the
     * localized month name, a space, then the four-digit year.
     */
    fun getYearMonthString(timestamp: Long, context: Context): String {
        val calendar = getCalendarInstance(timestamp)
        val year = calendar.get(Calendar.YEAR)
        val month = Month.fetchValue(calendar.get(Calendar.MONTH))

        return context.getString(month.nameStrId) + " " + year
    }

    fun format(date: Date): String {
        return getDateFormatType().format(date)
    }

    /**
     * A null timestamp passes through as null rather than being formatted.
     */
    fun format(timestamp: Long?): String? {
        return if (timestamp != null) {
            getDateFormatType().format(timestamp)
        } else {
            null
        }
    }

    /**
     * This parsed model always return a non null object.
     */
    fun format(model: PublishedDateModel?): Pair<String?, String?> {
        // Each side of the pair is formatted on its own; a side whose timestamp is null stays
        // null.
        if (model == null) return Pair(null, null)

        val formattedDate =
            model.timestamp?.let {
                // A null flag counts as shown, so the full pattern is used; e.g. isMonthShown
                // false gives a year-only string whatever the day flag says.
                val govInMonth = model.isMonthShown ?: true
                val govInDay = model.isDayShown ?: true

                getPublishedDateFormat(
                    dateFormatType = getPubDateFormatType(),
                    isMonthShown = govInMonth,
                    isDayShown = govInDay
                ).format(getCalendarInstance(it).time)
            }
        // The origin date uses its own flags but the same published format type as the main date,
        // not the general date format.
        val formattedOriginDate =
            model.originTimestamp?.let {
                val govInMonth = model.isOriginMonthShown ?: true
                val govInDay = model.isOriginDayShown ?: true

                getPublishedDateFormat(
                    dateFormatType = getPubDateFormatType(),
                    isMonthShown = govInMonth,
                    isDayShown = govInDay
                ).format(getCalendarInstance(it).time)
            }

        return Pair(formattedDate, formattedOriginDate)
    }

    fun formatDateTime(date: Date): String {
        return getDateTimeFormat().format(date)
    }

    /**
     * Null stays null; otherwise the timestamp becomes a Date in the default time zone before the
     * combined date-time pattern is applied.
     */
    fun formatDateTime(timestamp: Long?): String? {
        return if (timestamp != null) {
            formatDateTime(getDate(timestamp))
        } else {
            null
        }
    }

    fun parseDate(dateStr: String?): Date? {
        return getDateFormatType().parse(dateStr)
    }

    /**
     * Date & time format
     */
    @VisibleForTesting
    fun getDateTimeFormat(): SimpleDateFormat {
        // Combines the user's date format with the AM/PM time format into one pattern of the form
        // "<date>, <time>".
        return getDateTimeFormat(getDateFormatType(), defaultTimeFormatType)
    }

    fun getDateTimeFormat24hNoSec(): SimpleDateFormat {
        return getDateTimeFormat(getDateFormatType(), TimeFormatType.TIME_24H_NO_SEC)
    }

    fun parseDateTime(dateTimeStr: String?): Date? {
        // "0" is treated like a blank value and gives null without attempting a parse.
        if (dateTimeStr.isNullOrBlank() || dateTimeStr == "0") return null

        var parsedDate: Date? = null
        // SimpleDateFormat.parse(String) throws when the start of the text does not match; that
        // failure is printed and null is returned.
        try {
            parsedDate = getDateTimeFormat().parse(dateTimeStr)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return parsedDate
    }

    fun parsePublishedDate(pubDateStr: String?): PublishedDateModel? {
        // Uses the published date format from preferences and no origin date.
        return parsePublishedDate(pubDateStr, getPubDateFormatType())
    }

    fun getCurrentDateStr(): String {
        return format(getCurrentDate())
    }

    fun getCurrentYearMonthDate(context: Context): String {
        val cal = Calendar.getInstance()
        // The year is reduced modulo 100 and not zero-padded, so a year ending in 07 appears as 7;
        // the day is not padded either.
        val year = cal.get(Calendar.YEAR) % 100
        val month = Month.fetchValue(cal.get(Calendar.MONTH)).let { context.getString(it.nameStrId) }
        val date = cal.get(Calendar.DAY_OF_MONTH)

        // Output is a dash, the day number, the localized month name and the short year, with no
        // spaces between them.
        return "-$date$month$year"
    }

    companion object {
        /**
         * Time pattern used by getDateTimeFormat() and therefore by formatDateTime and
         * parseDateTime.
         */
        val defaultTimeFormatType = TimeFormatType.TIME_AM_PM

        /**
         * Calendar
         *
         * Calendar.MONTH: 0 starts from JANUARY
         * Calendar.DAY: 1 starts from 1st date
         */
        fun getCalendarInstance(timestamp: Long): Calendar {
            // Time zone and calendar system come from the device defaults, as with every
            // Calendar.getInstance call here.
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = timestamp
            return calendar
        }

        fun getCurrentDate(): Date {
            return Calendar.getInstance().time
        }

        /**
         * Midnight at the start of today in the default time zone.
         */
        fun getCurrentDateAtTheBegin(): Date {
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)

            return calendar.time
        }

        fun getCurrentTimestamp(): Long {
            return getCurrentDate().time
        }

        fun getCurrentYear(): Int {
            return Calendar.getInstance().get(Calendar.YEAR)
        }

        /**
         * Date
         */
        fun getDate(timestamp: Long): Date {
            val calendar =
                Calendar
                    .getInstance()
                    .also { it.timeInMillis = timestamp }

            return calendar.time
        }

        /**
         * Spans the current month, from 00:00:00.000 on its first day to 23:59:59.999 on its last;
         * getActualMaximum gives 28 to 31 depending on the month.
         */
        fun getDateRange(): Pair<Date, Date> {
            val startCalender = Calendar.getInstance()
            startCalender.set(Calendar.DAY_OF_MONTH, startCalender.getActualMinimum(Calendar.DAY_OF_MONTH))
            setTimeToBeginningOfDay(startCalender)
            val startOfMonth = startCalender.time

            val endCalendar = Calendar.getInstance()
            endCalendar.set(Calendar.DAY_OF_MONTH, endCalendar.getActualMaximum(Calendar.DAY_OF_MONTH))
            setTimeToEndOfDay(endCalendar)
            val endOfMonth = endCalendar.time

            return Pair(startOfMonth, endOfMonth)
        }

        private fun setTimeToBeginningOfDay(calendar: Calendar) {
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
        }

        private fun setTimeToEndOfDay(calendar: Calendar) {
            calendar.set(Calendar.HOUR_OF_DAY, 23)
            calendar.set(Calendar.MINUTE, 59)
            calendar.set(Calendar.SECOND, 59)
            calendar.set(Calendar.MILLISECOND, 999)
        }

        /**
         * Date & time
         */
        fun getDateTimeFormat(
            dateType: DateFormatType,
            timeType: TimeFormatType
        ): SimpleDateFormat {
            // Locale.US keeps month abbreviations and AM/PM markers in English whatever the device
            // locale; a new formatter is built on each call, so no SimpleDateFormat instance is
            // shared between callers.
            val pattern = "${dateType.pattern}, ${timeType.pattern}"
            return SimpleDateFormat(pattern, Locale.US)
        }

        @VisibleForTesting
        fun addMissedMonthAndDayForPublicationDate(
            dateStr: String?,
            dateFormatType: DateFormatType
        ): Triple<String, Boolean, Boolean>? {
            // Blank or null input gives null, so an empty string from removeRedundantWords yields
            // no date.
            if (dateStr.isNullOrBlank()) return null

            /**
             * Adds the missed month and day to the date
             */
            val dateSeparation =
                Separation.parseDate(dateStr) ?: Separation.parseDate(dateFormatType.pattern) ?: return null
            val separateValue = dateSeparation.value
            val dateList = dateStr.split(separateValue)
            val listSize = dateList.size

            // Splitting always yields at least one part. Four or more parts are more fields than day,
            // month and year, so the string is rejected.
            if (listSize == 0 || listSize >= 4) return null

            // Two parts mean month and year with no day; three parts are a full date and are
            // returned unchanged with both flags true.
            val isMonthShown = listSize == 2 || listSize == 3
            val isDayShown = listSize == 3

            if (isDayShown) return Triple(dateStr, isMonthShown, isDayShown)

            // Month and day of 01 fill in a year-only input in the numeric formats.
            val monthDay = "01${separateValue}01"
            val builder = StringBuilder()

            when (dateFormatType) {
                // Day-first formats prepend the missing fields: "2020" with "/" becomes
                // "01/01/2020", and "03/2020" becomes "01/03/2020".
                DateFormatType.DDMMYYYY, DateFormatType.DDMMYYYYDASH -> {
                    when (listSize) {
                        1 -> builder.append(monthDay)
                        2 -> builder.append("01")
                    }
                    builder.append(separateValue)
                    builder.append(dateStr)
                }
                // Year-first formats append instead: "2020" becomes "2020-01-01", and "2020-03"
                // becomes "2020-03-01".
                DateFormatType.YYYYMMDD, DateFormatType.YYYYMMDDDASH -> {
                    builder.append(dateStr)
                    builder.append(separateValue)
                    when (listSize) {
                        1 -> builder.append(monthDay)
                        2 -> builder.append("01")
                    }
                }
                // Month-first formats need the day between month and year, so a two-part input is
                // rebuilt from its pieces: "03/2020" becomes "03/01/2020".
                DateFormatType.MMDDYYYY, DateFormatType.MMDDYYYYDASH -> {
                    when (listSize) {
                        1 -> {
                            builder.append(monthDay)
                            builder.append(separateValue)
                            builder.append(dateStr)
                        }
                        2 -> {
                            builder.append(dateList[0]) //month
                            builder.append(separateValue)
                            builder.append("01") // day
                            builder.append(separateValue)
                            builder.append(dateList[1]) //year
                        }
                    }
                }
                DateFormatType.MonDDYYYY -> {
                    // This pattern expects a text month, so a year-only input gets the English
                    // short name of January in place of "01".
                    val monthDay = "${Month.JAN.englishShortName}${separateValue}01"
                    when (listSize) {
                        1 -> {
                            builder.append(monthDay)
                            builder.append(separateValue)
                            builder.append(dateStr)
                        }
                        2 -> {
                            builder.append(dateList[0]) //month
                            builder.append(separateValue)
                            builder.append("01") // day
                            builder.append(separateValue)
                            builder.append(dateList[1]) //year
                        }
                    }
                }
            }

            return Triple(builder.toString(), isMonthShown, isDayShown)
        }

        /**
         * No month means a year-only pattern, whatever the day flag says; a shown day means the
         * full pattern; otherwise a month-and-year pattern matching the type's order and separator
         * is chosen.
         */
        private fun getPublishedDateFormat(
            dateFormatType: DateFormatType,
            isMonthShown: Boolean,
            isDayShown: Boolean
        ): SimpleDateFormat {
            val pattern =
                when {
                    isMonthShown.not() -> {
                        InsufficientDateFormatType.YYYY.pattern
                    }
                    isDayShown -> dateFormatType.pattern
                    else -> {
                        when (dateFormatType) {
                            DateFormatType.DDMMYYYY, DateFormatType.MMDDYYYY -> {
                                InsufficientDateFormatType.MMYYYY.pattern
                            }
                            DateFormatType.DDMMYYYYDASH, DateFormatType.MMDDYYYYDASH -> {
                                InsufficientDateFormatType.MMYYYYDASH.pattern
                            }
                            DateFormatType.YYYYMMDD -> {
                                InsufficientDateFormatType.YYYYMM.pattern
                            }
                            DateFormatType.YYYYMMDDDASH -> {
                                InsufficientDateFormatType.YYYYMMDASH.pattern
                            }
                            DateFormatType.MonDDYYYY -> {
                                InsufficientDateFormatType.MonYYYY.pattern
                            }
                        }
                    }
                }
            return SimpleDateFormat(pattern, Locale.US)
        }

        /**
         * Only year, month and day are set on a calendar for the current moment, so hour, minute,
         * second and millisecond come from the time of the call and differ between calls.
         */
        fun getTheDateReleasedApp(): Date {
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.YEAR, 2018)
            calendar.set(Calendar.MONTH, Calendar.JUNE)
            calendar.set(Calendar.DAY_OF_MONTH, 28)

            return calendar.time
        }

        /**
         * Returns the same instant-building logic as getTheDateReleasedVersionCode199, so both
         * share its time-of-day behaviour.
         */
        fun getTheDateUpgradedToDbVersion25(): Date {
            return getTheDateReleasedVersionCode199()
        }

        fun getTheDateReleasedVersionCode199(): Date {
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.YEAR, 2022)
            calendar.set(Calendar.MONTH, Calendar.OCTOBER)
            calendar.set(Calendar.DAY_OF_MONTH, 30)

            return calendar.time
        }

        fun getTheDateReleasedTagFeatureFullProduction100Percent(): Date {
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.YEAR, 2023)
            calendar.set(Calendar.MONTH, Calendar.DECEMBER)
            calendar.set(Calendar.DAY_OF_MONTH, 31)

            return calendar.time
        }

        fun getTheFuture2050Date(): Date {
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.YEAR, 2050)
            calendar.set(Calendar.MONTH, Calendar.JANUARY)
            calendar.set(Calendar.DAY_OF_MONTH, 1)

            return calendar.time
        }

        fun getTheFirstDateOfYearAD1(): Date {
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.YEAR, 1)
            calendar.set(Calendar.MONTH, Calendar.JANUARY)
            calendar.set(Calendar.DAY_OF_MONTH, 1)

            return calendar.time
        }

        /**
         * Passing a null origin leaves the model's origin timestamp null and its origin flags
         * true.
         */
        fun parsePublishedDate(
            pubDateStr: String?,
            publishedDateFormat: DateFormatType
        ): PublishedDateModel? {
            return parsePublishedDate(
                pubDateStr = pubDateStr,
                originPubDateStr = null,
                pubDateFormatType = publishedDateFormat
            )
        }

        fun parsePublishedDate(
            pubDateStr: String?,
            originPubDateStr: String?,
            pubDateFormatType: DateFormatType
        ): PublishedDateModel? {
            // simplify date strings
            val pubDateStrSimplified =
                removeRedundantWords(
                    pubDateStr = pubDateStr,
                    dateFormatType = pubDateFormatType
                )
            // Both strings are simplified with the same format type before padding.
            val originPubDateStrSimplified =
                removeRedundantWords(
                    pubDateStr = originPubDateStr,
                    dateFormatType = pubDateFormatType
                )

            var isMonthShown = true
            var isDayShown = true
            var originIsMonthShown = true
            var originIsDayShown = true
            var parsedDate: Date? = null
            var originParsedDate: Date? = null

            // The main date and the origin date go through the same pad-then-parse steps
            // independently, so one failing does not affect the other.
            val govDateResult =
                addMissedMonthAndDayForPublicationDate(
                    dateStr = pubDateStrSimplified,
                    dateFormatType = pubDateFormatType
                )
            if (govDateResult != null) {
                govDateResult.let {
                    val dateStrWithMonthDay = it.first
                    isMonthShown = it.second
                    isDayShown = it.third

                    try {
                        // Padding does not guarantee a match; a ParseException is printed and
                        // parsedDate stays null.
                        parsedDate = pubDateFormatType.parse(dateStrWithMonthDay)
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }
                }
            }
            val originGovDateResult =
                addMissedMonthAndDayForPublicationDate(
                    dateStr = originPubDateStrSimplified,
                    dateFormatType = pubDateFormatType
                )
            if (originGovDateResult != null) {
                originGovDateResult.let {
                    val dateStrWithMonthDay = it.first
                    originIsMonthShown = it.second
                    originIsDayShown = it.third

                    try {
                        // Same failure handling as the main date; originParsedDate stays null on a
                        // parse error.
                        originParsedDate = pubDateFormatType.parse(dateStrWithMonthDay)
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }
                }
            }

            // A model is returned when at least one of the two dates parsed. The side that did not
            // parse keeps null and its flags stay true. `dateString` holds the raw input, not the
            // simplified one.
            return if (parsedDate != null || originParsedDate != null) {
                PublishedDateModel(
                    dateString = pubDateStr,
                    timestamp = parsedDate?.time,
                    isMonthShown = isMonthShown,
                    isDayShown = isDayShown,
                    originTimestamp = originParsedDate?.time,
                    isOriginMonthShown = originIsMonthShown,
                    isOriginDayShown = originIsDayShown
                )
            } else {
                null
            }
        }

        fun removeRedundantWords(
            pubDateStr: String?,
            dateFormatType: DateFormatType?
        ): String {
            // Without a format type, the slash variant is chosen when the input contains "/" and
            // the dash variant otherwise.
            val usedDateFormatType =
                dateFormatType
                    ?: if (pubDateStr?.contains("/") == true) {
                        DateFormatType.YYYYMMDD
                    } else {
                        DateFormatType.YYYYMMDDDASH
                    }
            val dateSeparation = Separation.parseDate(usedDateFormatType.pattern)
            // Null or empty input returns an empty string.
            return if (pubDateStr?.isNotEmpty() == true) {
                // Text-month input keeps its letters; only the opposite separator is replaced,
                // e.g. "-" becomes "/" when the pattern uses a slash. When the pattern yields no
                // known separator, "/" becomes "-".
                if (usedDateFormatType == DateFormatType.MonDDYYYY) {
                    val replaced = dateSeparation.let {
                        if (it == Separation.SLASH) {
                            Triple("-", "/", it)
                        } else {
                            Triple("/", "-", it)
                        }
                    }

                    pubDateStr.replace(replaced.first, replaced.second)
                } else {
                    val replaced: Triple<Regex, String, Separation?> =
                        if (dateSeparation == Separation.SLASH) {
                        // Every character other than a digit or the separator becomes the
                        // separator, then "---" and then "--" are each replaced by a single
                        // separator.
                        Triple(Regex("[^\\d/]"), "/", dateSeparation)
                    } else {
                        Triple(Regex("[^\\d-]"), "-", dateSeparation)
                    }

                    val mask = replaced.first
                    val separateChar = replaced.second
                    val pub1 = mask.replace(pubDateStr, separateChar)
                    val pub2 = pub1.replace("$separateChar$separateChar$separateChar", separateChar)
                    val pub3 = pub2.replace("$separateChar$separateChar", separateChar)

                    // One leading and one trailing separator are removed; e.g. "2020/03/15 " with
                    // the dash type becomes "2020-03-15-" and then "2020-03-15".
                    pub3.removePrefix(separateChar).removeSuffix(separateChar)
                }
            } else {
                ""
            }
        }

    }
}
