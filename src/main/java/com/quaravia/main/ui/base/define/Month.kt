/*
 * Maps the twelve months to zero-based java.util.Calendar month numbers and gives each one a fixed
 * English short name, an Android string resource id and its first and last instant in a given
 * year. Each entry's getStartAndEndDates just pairs the results of the shared getStartDateOfMonth
 * and getEndDateOfMonth. Those build a Calendar in the default time zone, move it to the month and
 * clamp the time of day through the companion's private helpers. The companion also turns a stored
 * month number or a short name back into an entry.
 */
package com.quaravia.main.ui.base.define

import com.quaravia.main.R
import java.util.Calendar
import java.util.Date

enum class Month(val value: Int) {

    /**
     * value must match the Calendar month numbering (JAN is 0, DEC is 11) because it is written
     * straight into Calendar.MONTH; the entries differ only in their name and resource.
     */
    JAN(0) {
        override val englishShortName: String
            get() = "Jan"
        override val nameStrId: Int
            get() = R.string.month_1_jan
        override fun getStartAndEndDates(year: Int): Pair<Date, Date> {
            val start = getStartDateOfMonth(year)
            val end = getEndDateOfMonth(year)
            return Pair(start, end)
        }
    },
    FEB(1) {
        override val englishShortName: String
            get() = "Feb"
        override val nameStrId: Int
            get() = R.string.month_2_feb
        override fun getStartAndEndDates(year: Int): Pair<Date, Date> {
            val start = getStartDateOfMonth(year)
            val end = getEndDateOfMonth(year)
            return Pair(start, end)
        }
    },
    MAR(2) {
        override val englishShortName: String
            get() = "Mar"
        override val nameStrId: Int
            get() = R.string.month_3_mar
        override fun getStartAndEndDates(year: Int): Pair<Date, Date> {
            val start = getStartDateOfMonth(year)
            val end = getEndDateOfMonth(year)
            return Pair(start, end)
        }
    },
    APR(3) {
        override val englishShortName: String
            get() = "Apr"
        override val nameStrId: Int
            get() = R.string.month_4_apr
        override fun getStartAndEndDates(year: Int): Pair<Date, Date> {
            val start = getStartDateOfMonth(year)
            val end = getEndDateOfMonth(year)
            return Pair(start, end)
        }
    },
    MAY(4){
        override val englishShortName: String
            get() = "May"
        override val nameStrId: Int
            get() = R.string.month_5_may
        override fun getStartAndEndDates(year: Int): Pair<Date, Date> {
            val start = getStartDateOfMonth(year)
            val end = getEndDateOfMonth(year)
            return Pair(start, end)
        }
    },
    JUN(5){
        override val englishShortName: String
            get() = "Jun"
        override val nameStrId: Int
            get() = R.string.month_6_jun
        override fun getStartAndEndDates(year: Int): Pair<Date, Date> {
            val start = getStartDateOfMonth(year)
            val end = getEndDateOfMonth(year)
            return Pair(start, end)
        }
    },
    JUL(6){
        override val englishShortName: String
            get() = "Jul"
        override val nameStrId: Int
            get() = R.string.month_7_jul
        override fun getStartAndEndDates(year: Int): Pair<Date, Date> {
            val start = getStartDateOfMonth(year)
            val end = getEndDateOfMonth(year)
            return Pair(start, end)
        }
    },
    AUG(7){
        override val englishShortName: String
            get() = "Aug"
        override val nameStrId: Int
            get() = R.string.month_8_aug
        override fun getStartAndEndDates(year: Int): Pair<Date, Date> {
            val start = getStartDateOfMonth(year)
            val end = getEndDateOfMonth(year)
            return Pair(start, end)
        }
    },
    SEP(8){
        override val englishShortName: String
            get() = "Sep"
        override val nameStrId: Int
            get() = R.string.month_9_sep
        override fun getStartAndEndDates(year: Int): Pair<Date, Date> {
            val start = getStartDateOfMonth(year)
            val end = getEndDateOfMonth(year)
            return Pair(start, end)
        }
    },
    OCT(9){
        override val englishShortName: String
            get() = "Oct"
        override val nameStrId: Int
            get() = R.string.month10_oct
        override fun getStartAndEndDates(year: Int): Pair<Date, Date> {
            val start = getStartDateOfMonth(year)
            val end = getEndDateOfMonth(year)
            return Pair(start, end)
        }
    },
    NOV(10){
        override val englishShortName: String
            get() = "Nov"
        override val nameStrId: Int
            get() = R.string.month11_nov
        override fun getStartAndEndDates(year: Int): Pair<Date, Date> {
            val start = getStartDateOfMonth(year)
            val end = getEndDateOfMonth(year)
            return Pair(start, end)
        }
    },
    DEC(11){
        override val englishShortName: String
            get() = "Dec"
        override val nameStrId: Int
            get() = R.string.month12_dec
        override fun getStartAndEndDates(year: Int): Pair<Date, Date> {
            val start = getStartDateOfMonth(year)
            val end = getEndDateOfMonth(year)
            return Pair(start, end)
        }
    };

    /**
     * Compared case-sensitively by parseShortName and independent of device locale, so respelling
     * one breaks parsing of text saved with the old spelling.
     */
    abstract val englishShortName: String
    /**
     * Android string resource for the localized name, which needs a Context to resolve, unlike
     * englishShortName.
     */
    abstract val nameStrId: Int
    /**
     * Returns the first and last instant of the month in year, both meant as inclusive bounds.
     */
    abstract fun getStartAndEndDates(year: Int): Pair<Date, Date>

    companion object {
        private fun setTimeToBeginningOfDay(calendar: Calendar) {
            calendar[Calendar.HOUR_OF_DAY] = 0
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0
        }

        // Pairs with the midnight start of day 1 so an inclusive range check covers every
        // millisecond of the month.
        private fun setTimeToEndOfDay(calendar: Calendar) {
            calendar[Calendar.HOUR_OF_DAY] = 23
            calendar[Calendar.MINUTE] = 59
            calendar[Calendar.SECOND] = 59
            calendar[Calendar.MILLISECOND] = 999
        }

        // Any number outside 0..11 falls back to JAN instead of failing, so for example 12 or -1
        // gives JAN.
        fun fetchValue(value: Int): Month {
            var month = JAN
            for (item in entries) {
                if (item.value == value) {
                    month = item
                    break
                }
            }
            return month
        }

        // Returns null for any text that is not one of the exact three-letter names, e.g. "jan" or
        // "January".
        fun parseShortName(monthName: String): Month? {
            for (item in entries) {
                if (item.englishShortName == monthName) {
                    return item
                }
            }
            return null
        }
    }

    /**
     * Gives the last millisecond of the month in the default time zone; for FEB that is day 29 at
     * 23:59:59.999 in a leap year and day 28 otherwise.
     */
    fun getEndDateOfMonth(year: Int): Date {
        val calendar = Calendar.getInstance()
        calendar[Calendar.YEAR] = year
        calendar[Calendar.MONTH] = value
        // The Calendar starts at today's date, so if today is the 31st, moving to FEB without this
        // reset would roll over into March and getActualMaximum would report 31.
        calendar[Calendar.DAY_OF_MONTH] = 1
        calendar[Calendar.DAY_OF_MONTH] = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        setTimeToEndOfDay(calendar) // Set time to 23:59:59.999
        return calendar.time
    }

    /**
     * The Calendar starts at the current date and time, so day and every time field are
     * overwritten below to keep the current moment out of the result.
     */
    fun getStartDateOfMonth(year: Int): Date {
        val calendar = Calendar.getInstance()
        calendar[Calendar.YEAR] = year
        calendar[Calendar.MONTH] = value
        calendar[Calendar.DAY_OF_MONTH] = 1
        setTimeToBeginningOfDay(calendar) // Set time to 00:00:00.000
        return calendar.time
    }
}
