/*
 * Validates book barcodes and converts ISBN-10 to ISBN-13, always stripping dashes with
 * removeDashes before it looks at length or digits. ISBN-10 uses a mod-11 sum with weights 1 to
 * 10, while ISBN-13 and EAN-13 use alternating weights 1 and 3 with a mod-10 check digit.
 * isValidISBN13 and convertISBN10To13 share calculateCheckDigitForISBN13. isValidEAN13 repeats the
 * same arithmetic inline and, unlike isValidISBN13, accepts any prefix. maybeIsbnNumber checks
 * only the shape of the string, with no checksum.
 */
package com.quaravia.main.utils

import com.quaravia.main._extension.removeDashes

import timber.log.Timber

object BarcodeUtils {

    /**
     * Converts a 10-digit ISBN to a 13-digit ISBN by prefixing with "978"
     * and recalculating the check digit.
     * @param isbn10Str A string representing the 10-digit ISBN.
     * @return A string representing the 13-digit ISBN, or null if the input is not a valid ISBN-10.
     */
    fun convertISBN10To13(isbn10Str: String): String? {
        // Remove dashes for easier processing
        val cleanIsbn = isbn10Str.removeDashes()

        // Check if the cleaned string is a viable ISBN-10
        if (!isValidISBN10(cleanIsbn)) return null

        val isbn13 = StringBuilder()
        // Sized 13 so that calculateCheckDigitForISBN13 accepts it; only the first 12 slots are
        // filled and read. For 0306406152 the builder holds 978030640615, the check digit comes
        // out 7, and the result is 9780306406157.
        val digits = CharArray(13)

        // Prepend "978" to the first 9 digits of the ISBN-10
        isbn13.append("978")
        isbn13.append(cleanIsbn.dropLast(1)) // Add first 9 digits, ignoring the old check digit

        // Convert to CharArray for utility method compatibility
        isbn13.toString().toCharArray(digits)

        // The utility method requires a specific length, so we'll work with the first 12 digits
        val check = calculateCheckDigitForISBN13(digits)

        // Append the new check digit
        isbn13.append(check)

        return isbn13.toString()
    }

    /**
     * A helper function to calculate the ISBN-13 check digit, used by both
     * the validation and conversion functions.
     * @param digits A CharArray containing 12 or 13 digits; only the first 12 are used.
     * @return The calculated check digit (0-9), or -1 if the array has a wrong size.
     */
    private fun calculateCheckDigitForISBN13(digits: CharArray): Int {
        // Any other size gets -1. With 12 or 13 chars only indices 0 to 11 are summed, so a
        // 13-char input's own check digit is ignored.
        if (digits.size != 12 && digits.size != 13) return -1

        // Alternate between weight 1 and 3
        val weights = intArrayOf(1, 3)
        var sum = 0
        // For 978030640615 the sum is 9+21+8+0+3+0+6+12+0+18+1+15 = 93, so the check is (10 - 3) %
        // 10 = 7. The outer % 10 turns a sum ending in 0 into check digit 0 rather than 10.
        for (i in 0..11) {
            sum += (digits[i] - '0') * weights[i % 2]
        }

        // Calculate the check digit
        return (10 - (sum % 10)) % 10
    }

    /**
     * Checks if an EAN-13 string code can be valid on the basis of the length of the number (after removing dashes),
     * and its check digit
     *
     * @param ean13Str String containing an EAN-13 product code
     * @return True if the check passed, false otherwise
     */
    fun isValidEAN13(ean13Str: String?): Boolean {
        if (ean13Str == null) return false
        val ean13 = ean13Str.removeDashes()
        if (ean13.length != 13) return false

        val calculationDigits = CharArray(13)
        ean13.toCharArray(calculationDigits, 0, 0, 13)
        val check = calculationDigits[12] - '0'

        // ISBN-13 check using weights of 1 and 3
        val weights = intArrayOf(1, 3)
        var sum = 0
        for (i in 0..11) {
            sum += (calculationDigits[i] - '0') * weights[i % 2]
        }
        val calculatedCheck = (10 - (sum % 10)) % 10
        return calculatedCheck == check
    }

    /**
     * Checks if an ISBN-10 number is valid.
     * @param isbnStr A string representing the ISBN-10 number.
     * @return True if the ISBN-10 is valid, false otherwise.
     */
    fun isValidISBN10(isbnStr: String?): Boolean {
        if (isbnStr == null) return false
        val isbn = isbnStr.removeDashes()
        if (isbn.length != 10) return false
        var sum = 0
        // Positions 1 to 9 are weighted by their index. X or x counts as 10 and is recognised only
        // in the last position. For 0306406152 the sum is 145 + 2*10 = 165, which is divisible by
        // 11, so the number is valid.
        for (i in 0..8) {
            sum += Character.getNumericValue(isbn[i]) * (i + 1)
        }
        val lastChar = isbn[9]
        val lastDigit = if (lastChar == 'x' || lastChar == 'X') 10 else Character.getNumericValue(lastChar)
        sum += lastDigit * 10
        return sum % 11 == 0
    }

    fun isValidISBN13(isbnStr: String?): Boolean {
        if (isbnStr == null) return false
        val isbn = isbnStr.removeDashes()
        if (isbn.length != 13) return false

        val prefix = isbn.substring(0, 3)
        if (prefix != "978" && prefix != "979") return false

        val calculationDigits = isbn.toCharArray()

        val check = calculateCheckDigitForISBN13(calculationDigits)
        return calculationDigits[12] - '0' == check
    }

    fun maybeIsbnNumber(str: String): Boolean {
        val cleanedString = str.removeDashes()
        var isbnPrefix = -1L
        try {
            // This is a shape test only. It accepts 13 chars starting with 978 or 979 that parse
            // as a Long, or 10 chars whose first nine parse, so a trailing X passes. A
            // NumberFormatException is caught and leaves isbnPrefix at -1, which gives false.
            if (cleanedString.length == 13 && (cleanedString.substring(startIndex = 0, endIndex = 3) == "978" || cleanedString.substring(startIndex = 0, endIndex = 3) == "979")) {
                isbnPrefix = cleanedString.toLong()
            }
            if (cleanedString.length == 10 ) {
                isbnPrefix = cleanedString.substring(startIndex = 0, endIndex = 9).toLong()
            }
        } catch (e: Exception) {
            Timber.e("maybeIsbnNumber false: Wrong long format ${e.message}")
        }
        return isbnPrefix != -1L
    }

    fun isValidISBN13Or10(isbnStr: String?): Boolean {
        return isValidISBN13(isbnStr) || isValidISBN10(isbnStr)
    }
}
