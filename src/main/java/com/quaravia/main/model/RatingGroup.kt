/*
 * Turns a rating, given as text or a float, into one of five star buckets, the ALL marker or the
 * NA fallback, then renders a bucket as star text. fetchRatingString parses the text and passes
 * the float to fetchValue. Of the three label builders, only getStrFromValue labels ALL, using a
 * string resource, and it returns "N/a" where the other two return null.
 */
package com.quaravia.main.model

import android.content.Context
import com.quaravia.main.R

enum class RatingGroup(val value: Float) {
    ALL(6F),
    FIVE(5F),
    FOUR(4F),
    THREE(3F),
    TWO(2F),
    ONE(1F),
    NA(-1F);

    companion object {
        @JvmStatic
        private fun fetchValue(value: Float): RatingGroup {
            return when {
                value == 6F -> ALL
                // The inclusive ranges share their ends, so the order of checks decides: 4.5
                // becomes FIVE and 3.5 becomes FOUR. Values above 5 other than exactly 6, and
                // values at or below 0, fall through to NA.
                value in 4.5F..5F -> FIVE
                value in 3.5F..4.5F -> FOUR
                value in 2.5F..3.5F -> THREE
                value in 1.5F..2.5F -> TWO
                value > 0 && value < 1.5f -> ONE
                else -> NA
            }
        }

        @JvmStatic
        fun fetchRatingString(str: String?): RatingGroup {
            var rating = NA
            // Null or empty input, or non-numeric text such as "abc" where toFloat throws, leaves
            // the result as NA.
            if (str != null && str.isNotEmpty()) {
                try {
                    rating = fetchValue(str.toFloat())
                } catch (e: Exception) {
                    e.printStackTrace();
                }
            }
            return rating
        }

        @JvmStatic
        fun getStrFromValue(rating: RatingGroup, context: Context): String {
            return when (rating) {
                ALL -> context.getString(R.string.ratings_all)
                ONE -> "\u2B50"
                TWO -> "\u2B50\u2B50"
                THREE -> "\u2B50\u2B50\u2B50"
                FOUR -> "\u2B50\u2B50\u2B50\u2B50"
                FIVE -> "\u2B50\u2B50\u2B50\u2B50\u2B50"
                else -> "N/a"
            }
        }

        @JvmStatic
        fun getStrFromValueForIndexBar(rating: RatingGroup): String? {
            return when (rating) {
                ONE -> "1 \u2B50"
                TWO -> "2 \u2B50"
                THREE -> "3 \u2B50"
                FOUR -> "4 \u2B50"
                FIVE -> "5 \u2B50"
                else -> null
            }
        }

        @JvmStatic
        fun getStrFromValueForIndicator(rating: RatingGroup): String? {
            return when (rating) {
                ONE -> "\u2B50"
                TWO -> "\u2B50\u2B50"
                THREE -> "\u2B50\u2B50\u2B50"
                FOUR -> "\u2B50\u2B50\u2B50\u2B50"
                FIVE -> "\u2B50\u2B50\u2B50\u2B50\u2B50"
                else -> null
            }
        }
    }
}
