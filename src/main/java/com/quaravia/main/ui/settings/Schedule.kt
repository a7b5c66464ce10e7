/*
 * Maps three schedule intervals to the codes "0", "1" and "2", and values builds a fresh array of
 * them in that order.
 */
package com.quaravia.main.ui.settings

enum class Schedule(val value: String) {
    DAILY("0"),
    EVERY_3_DAYS("1"),
    EVERY_WEEK("2");

    companion object {
        val values: Array<String>
            get() {
                return arrayOf(DAILY.value, EVERY_3_DAYS.value, EVERY_WEEK.value)
            }
    }
}
