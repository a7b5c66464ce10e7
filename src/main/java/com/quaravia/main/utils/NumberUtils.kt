/*
 * Formats byte counts with binary unit letters and draws random floats.
 */
package com.quaravia.main.utils

import java.text.StringCharacterIterator

import kotlin.math.abs
import kotlin.math.sign

class NumberUtils {
    companion object {

        /**
         * Long.MIN_VALUE maps to MAX_VALUE because abs would overflow. Below 1024 the raw signed
         * count is returned, e.g. "-5 B". Otherwise each threshold that absB exceeds shifts value
         * by 10 bits and advances the unit letter from K. The final division by 1024.0 is one more
         * step, so 1536 keeps K and prints 1.5, rounded by %.0f to "2 KB".
         */
        fun humanReadableByteCountBin(bytes: Long): String {
            val absB = if (bytes == Long.MIN_VALUE) Long.MAX_VALUE else abs(bytes)
            if (absB < 1024) {
                return "$bytes B"
            }
            var value = absB
            val ci = StringCharacterIterator("KMGTPE")
            for (i in 40 downTo 0 step 10) {
                if (absB > 0xfffccccccccccccL shr i) {
                    value = value shr 10
                    ci.next()
                }
            }
            value *= bytes.sign.toLong()
            return String.format("%.0f %cB", value / 1024.0, ci.current())
        }

        /**
         * Returns a value uniform in [start, start + range).
         */
        fun getRandom(range: Float, start: Float): Float {
            return (Math.random() * range).toFloat() + start
        }
    }
}
