/*
 * Converts book formats between stored integer codes, localized labels and enum constants, with
 * ALL (-1) as an extra choice for filters. fetchValue maps a code to a constant and
 * getValueFromString maps a label to a code; both fall back to PAPERBACK for unmatched input.
 */
package com.quaravia.main.model

import android.content.Context
import com.quaravia.main.R

@Suppress("MagicNumber")
enum class Format (val type: Int, val strId: Int) {
    ALL(-1, R.string.formats_all),
    PAPERBACK(0, R.string.format_paperback),
    HARDCOVER(1, R.string.format_hardcover),
    POCKETBOOK(2, R.string.format_pocketbook),
    EBOOK(3, R.string.format_ebook),
    AUDIOBOOK(4, R.string.format_audio),
    AUDIOCD(5, R.string.format_cd),
    DVD(6, R.string.format_dvd) ;
    companion object {
        @JvmStatic
        fun fetchValue(value: Int): Format {
            // Linear scan over all constants: 3 gives EBOOK, -1 gives ALL, and 7 leaves PAPERBACK.
            var type = PAPERBACK
            for (element in values()) {
                if (element.type == value) {
                    type = element
                    break
                }
            }
            return type
        }

        @JvmStatic
        fun getValueFromString(formatStr: String?, context: Context): Int {
            // Null, the formats_all label and the paperback label all reach the else branch and
            // yield 0.
            return when (formatStr) {
                context.getString(R.string.format_hardcover) -> HARDCOVER
                context.getString(R.string.format_pocketbook) -> POCKETBOOK
                context.getString(R.string.format_ebook) -> EBOOK
                context.getString(R.string.format_audio) -> AUDIOBOOK
                context.getString(R.string.format_cd) -> AUDIOCD
                context.getString(R.string.format_dvd) -> DVD
                else -> PAPERBACK
            }.type
        }
    }
}
