/*
 * Links reading statuses to stored numbers and string resources.
 */
package com.quaravia.main.ui.filter

import com.quaravia.main.R

enum class ReadingStatus(val value: Int, val strId: Int) {
    UNREAD(0, R.string.un_read),
    READING(1, R.string.reading),
    READ(2, R.string.read),
    ALL(3, R.string.reading_status_all);

    companion object{
        /**
         * Numbers other than 1, 2 and 3, negatives included, fall back to UNREAD.
         */
        @JvmStatic
        fun fetchValue(value: Int): ReadingStatus = when(value){
            1-> READING
            2-> READ
            3-> ALL
            else-> UNREAD
        }
    }
}
