/*
 * Lists the statistics periods as month counts and builds the months a period covers, counting
 * back from the current calendar month.
 */
package com.quaravia.main.ui.statistic

import com.quaravia.main.ui.base.define.Month
import java.util.Calendar

class DateTimeFormatter {
    companion object {
        enum class Duration(val numberOfMonths: Int) {
            LAST_SIX_MONTHS(6), LAST_TWELVE_MONTHS(12), LAST_TWO_YEARS(24), LIFETIME(36)
        }

        /**
         * The given number of months up to the current one, oldest first.
         */
        fun getLastMonths(numberOfMonths: Int): List<Month> {
            val current = Calendar.getInstance().get(Calendar.MONTH)
            return (numberOfMonths - 1 downTo 0).map { back ->
                val value = ((current - back) % 12 + 12) % 12
                // first throws if no Month has this value.
                Month.values().first { it.value == value }
            }
        }
    }
}
