/*
 * String helpers that turn HTML into plain text, join and split lists around a Separation
 * character, and shorten long strings with an ellipsis. The join and split are meant as a pair:
 * joining trims items and drops blanks and repeats, and splitting strips one leading and trailing
 * separator before trimming and dropping blanks again.
 */
package com.quaravia.main.utils

import androidx.core.text.HtmlCompat
import com.quaravia.main.di.Separation

/**
 * Object [TextUtils]
 */
object TextUtils {
    fun html2text(html: String): String = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()

    fun convertStringArrayToMergedString(stringArray: Array<String>, separation: Separation): String {
        val builder = StringBuilder()
        val separationString = separation.value.toString()
        for (str in stringArray) {
            val strQualified = str.trim()
            // The repeat check compares whole items appended so far, so with ',' the
            // input ["cart", "art", " "] joins to "cart,art".
            if (strQualified.isNotBlank() && !builder.split(separationString).contains(strQualified)) {
                builder.append(strQualified).append(separationString)
            }
        }
        // Removes the separator left after the last item; input with no usable items gives an
        // empty string.
        return builder.removeSuffix(separationString).toString()
    }

    fun parseStringArrayFromMergedString(mergedString: String?, separation: Separation): Array<String> {
        val separationString = separation.value.toString()
        val mergedStringQualified = mergedString?.removePrefix(separationString)?.removeSuffix(separationString)
        // Null, empty or separator-only input yields an empty array.
        if (mergedStringQualified == null || mergedStringQualified.isBlank()) return arrayOf()
        val stringArray = mutableListOf<String>()
        mergedStringQualified.split(separationString).forEach {
            if (it.isNotBlank() && !stringArray.contains(it.trim())) {
                stringArray.add(it.trim())
            }
        }
        return stringArray.toTypedArray()
    }

    private const val MIN_LIMIT_LENGTH = 10

    /**
     * @param limitLength The total length returning string expected to have.
     * @see [cutDown]
     */
    fun cutCenter(str: String, limitLength: Int) = cutDown(str, limitLength, limitLength / 2)

    /**
     * @param limitLength [MIN_LIMIT_LENGTH] \(included\) ~ str.length \(excluded\)
     * @param cutPosition The position counting backward from the end of input string, where cut position can start.  The logic is: result string is formed by first cut string from the beginning with length of "limitLength - cutPosition", then cut string from the end with length of "cutPosition".
     */
    fun cutDown(str: String, limitLength: Int, cutPosition: Int): String {
        val length = str.length
        // Outside these ranges the string comes back unchanged, for example when limitLength is
        // below 10 or not shorter than the string.
        if (
            limitLength >= MIN_LIMIT_LENGTH &&
            limitLength < length &&
            cutPosition >= 0 &&
            cutPosition < limitLength
        ) {
            // With length 20, limitLength 12 and cutPosition 4, this keeps characters 0 to 7, then
            // the last 4 are added after the ellipsis.
            val substr0 = str.substring(0, limitLength - cutPosition)
            val substr1 = str.substring(length - cutPosition, length)
            return "$substr0\u2026$substr1"
        }
        return str
    }
}
