/*
 * Records one loan as a transaction type, a person and start and due dates. toString flattens it
 * into four fields joined by the semicolon separator, formatting dates with a DateFormatter that
 * the caller supplies. areTheSameLoanEvent tests equality at day precision with a fixed MMDDYYYY
 * format, so it does not depend on the formatter used for display.
 */
package com.quaravia.main.model

import com.quaravia.main.di.DateFormatType
import com.quaravia.main.di.DateFormatter
import com.quaravia.main.di.Separation

data class LoanEvent(
    val transactionType: Int?,
    val personName: String?,
    val loanStartDate: DateModel?,
    val loanDueDate: DateModel?,
) {

    /**
     * There are always four fields. A null type becomes "0", and a blank name or missing date
     * becomes empty, so type 2 with nothing else gives "2" followed by three separators.
     */
    fun toString(dateFormatter: DateFormatter): String {
        val transactionTypeStr = transactionType?.toString() ?: "0"
        val personNameStr = if (
            personName.isNullOrBlank()
        ) "" else personName
        val loanStartDateStr = if (loanStartDate?.timestamp != null) {
            dateFormatter.format(loanStartDate.timestamp)
        } else ""
        val loanDueDateStr = if (loanDueDate?.timestamp != null) {
            dateFormatter.format(loanDueDate.timestamp)
        } else ""
        return StringBuilder().apply {
            append(transactionTypeStr)
            append(Separation.SEMICOLON.value)
            append(personNameStr)
            append(Separation.SEMICOLON.value)
            append(loanStartDateStr)
            append(Separation.SEMICOLON.value)
            append(loanDueDateStr)
        }.toString()
    }

    companion object {
        /**
         * A null timestamp stays null, so two missing dates compare equal.
         */
        private fun formatTimestamp(timestamp: Long?): String? {
            return timestamp?.let { DateFormatType.MMDDYYYY.format(it) }
        }

        /**
         * Names are trimmed and compared ignoring case. A null or blank name on either side makes
         * the result false, and dates must match by day, with null only matching null.
         */
        fun areTheSameLoanEvent(event1: LoanEvent?, event2: LoanEvent?): Boolean {
            val personName1 = event1?.personName?.trim() ?: return false
            val personName2 = event2?.personName?.trim() ?: return false

            val loanStartDate1 = formatTimestamp(event1.loanStartDate?.timestamp)
            val loanStartDate2 = formatTimestamp(event2.loanStartDate?.timestamp)

            val loanDueDate1 = formatTimestamp(event1.loanDueDate?.timestamp)
            val loanDueDate2 = formatTimestamp(event2.loanDueDate?.timestamp)

            return if (personName1.isNotBlank() &&
                personName1.lowercase() == personName2.lowercase() &&
                event1.transactionType == event2.transactionType &&
                loanStartDate1 == loanStartDate2 &&
                loanDueDate1 == loanDueDate2) {
                true
            } else false
        }
    }
}
