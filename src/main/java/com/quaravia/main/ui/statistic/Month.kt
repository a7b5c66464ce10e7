/*
 * Maps the twelve months, using Calendar's zero-based month numbers, to their name string
 * resources and to the first and last instant of that month in a given year. Every constant
 * implements getStartAndEndDates the same way, by calling the shared getStartDateOfMonth and
 * getEndDateOfMonth, so only getNameStrId differs between months. Both date methods build a fresh
 * Calendar in the device's default time zone, so the returned instants depend on that zone.
 */
package com.quaravia.main.ui.statistic

import com.quaravia.main.R
import java.util.Calendar
import java.util.Date

/**
 * value matches Calendar.MONTH, where January is 0 and December is 11.
 */
enum class Month( val value: Int) {

    JAN(0) {
        override fun getStartAndEndDates(year: Int): Pair<Date, Date> {
            val start = getStartDateOfMonth(year)
            val end   = getEndDateOfMonth(year)

            return Pair(start, end)
        }

        override fun getNameStrId(): Int {
            return R.string.month_1_jan
        }
    },

    FEB(1) {
        override fun getStartAndEndDates(year: Int): Pair<Date, Date> {
            val start = getStartDateOfMonth(year)
            val end   = getEndDateOfMonth(year)

            return Pair(start, end)
        }

        override fun getNameStrId(): Int {
            return R.string.month_2_feb
        }
    },

    MAR(2) {
        override fun getStartAndEndDates(year: Int): Pair<Date, Date> {
            val start = getStartDateOfMonth(year)
            val end   = getEndDateOfMonth(year)

            return Pair(start, end)
        }

        override fun getNameStrId(): Int {
            return R.string.month_3_mar
        }
    },

    APR(3) {
        override fun getStartAndEndDates(year: Int): Pair<Date, Date> {
            val start = getStartDateOfMonth(year)
            val end   = getEndDateOfMonth(year)

            return Pair(start, end)
        }

        override fun getNameStrId(): Int {
            return R.string.month_4_apr
        }
    },

    MAY(4) {
        override fun getStartAndEndDates(year: Int): Pair<Date, Date> {
            val start = getStartDateOfMonth(year)
            val end   = getEndDateOfMonth(year)

            return Pair(start, end)
        }

        override fun getNameStrId(): Int {
            return R.string.month_5_may
        }
    },

    JUN(5) {
        override fun getStartAndEndDates(year: Int): Pair<Date, Date> {
            val start = getStartDateOfMonth(year)
            val end   = getEndDateOfMonth(year)

            return Pair(start, end)
        }

        override fun getNameStrId(): Int {
            return R.string.month_6_jun
        }
    },

    JUL(6) {
        override fun getStartAndEndDates(year: Int): Pair<Date, Date> {
            val start = getStartDateOfMonth(year)
            val end   = getEndDateOfMonth(year)

            return Pair(start, end)
        }

        override fun getNameStrId(): Int {
            return R.string.month_7_jul
        }
    },

    AUG(7) {
        override fun getStartAndEndDates(year: Int): Pair<Date, Date> {
            val start = getStartDateOfMonth(year)
            val end   = getEndDateOfMonth(year)

            return Pair(start, end)
        }

        override fun getNameStrId(): Int {
            return R.string.month_8_aug
        }
    },

    SEP(8) {
        override fun getStartAndEndDates(year: Int): Pair<Date, Date> {
            val start = getStartDateOfMonth(year)
            val end   = getEndDateOfMonth(year)

            return Pair(start, end)
        }

        override fun getNameStrId(): Int {
            return R.string.month_9_sep
        }
    },

    OCT(9) {
        override fun getStartAndEndDates(year: Int): Pair<Date, Date> {
            val start = getStartDateOfMonth(year)
            val end   = getEndDateOfMonth(year)

            return Pair(start, end)
        }

        override fun getNameStrId(): Int {
            return R.string.month10_oct
        }
    },

    NOV(10) {
        override fun getStartAndEndDates(year: Int): Pair<Date, Date> {
            val start = getStartDateOfMonth(year)
            val end   = getEndDateOfMonth(year)

            return Pair(start, end)
        }

        override fun getNameStrId(): Int {
            return R.string.month11_nov
        }
    },

    DEC(11) {
        override fun getStartAndEndDates(year: Int): Pair<Date, Date> {
            val start = getStartDateOfMonth(year)
            val end   = getEndDateOfMonth(year)

            return Pair(start, end)
        }

        override fun getNameStrId(): Int {
            return R.string.month12_dec
        }
    }
    ;

    /**
     * Year, month and day are all set before time is read, and Calendar recomputes only on that
     * read, so today's day of month cannot roll the date over. Example: MAR with 2023 gives 1
     * March 2023 00:00:00.000 local time.
     */
    fun getStartDateOfMonth(year: Int): Date {
        return Calendar.getInstance().apply {
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, value)
            set(Calendar.DAY_OF_MONTH, 1)
            setTimeToBeginningOfDay(this)
        }.time
    }

    /**
     * getActualMaximum forces Calendar to recompute, so the day is reset to 1 before it is called.
     * Example: FEB with 2024 gets a maximum of 29, giving 29 February 2024 23:59:59.999 local
     * time; with 2023 it gives the 28th.
     */
    fun getEndDateOfMonth(year: Int): Date {
        return Calendar.getInstance().apply {
            // Start from the first day so a short month doesn't roll over into the next one
            set(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, value)
            set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
            setTimeToEndofDay(this)
        }.time
    }

    companion object {
        private fun setTimeToBeginningOfDay(calendar: Calendar) {
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
        }

        /**
         * The end is inclusive to the millisecond, so a range check using <= on it covers the
         * whole last day.
         */
        private fun setTimeToEndofDay(calendar: Calendar) {
            calendar.set(Calendar.HOUR_OF_DAY, 23)
            calendar.set(Calendar.MINUTE, 59)
            calendar.set(Calendar.SECOND, 59)
            calendar.set(Calendar.MILLISECOND, 999)
        }
    }

    /**
     * Each constant returns the string resource id of its month name.
     */
    abstract fun getNameStrId(): Int

    /**
     * Returns the first and last instant of this month in year, as a pair.
     */
    abstract fun getStartAndEndDates(year: Int): Pair<Date, Date>
}
