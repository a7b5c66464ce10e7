/*
 * Null-tolerant comparison helpers that return negative, zero or positive values for sorting, with
 * a flag that reverses the order. Nulls become zero or a placeholder string, and
 * compareTitleAndCopy chains compareString and compareInteger to order books.
 */
package com.quaravia.main.ui

import com.quaravia.main.model.Book

object Comparator {

    private fun generateTitleIfNullOrBlank(title: String?, ascending: Boolean): String? {
        // Null or blank titles get a different placeholder for each direction, since the caller
        // also swaps the operands when descending.
        if (title.isNullOrBlank()) return if (ascending) "\uffee" else " "
        return title
    }

    fun compareFloat(number1: Float?, number2: Float?, ascending: Boolean = true): Int {
        val v1 = number1 ?: 0f
        val v2 = number2 ?: 0f

        // Descending swaps the operands instead of negating, so null versus 2f gives 0f against
        // 2f, negative ascending and positive descending.
        return if (ascending) v1.compareTo(v2) else v2.compareTo(v1)
    }

    fun compareInteger(number1: Int?, number2: Int?, ascending: Boolean = true): Int {
        val v1 = number1 ?: 0
        val v2 = number2 ?: 0

        return if (ascending) v1.compareTo(v2) else v2.compareTo(v1)
    }

    fun compareLong(number1: Long?, number2: Long?, ascending: Boolean = true): Int {
        val v1 = number1 ?: 0L
        val v2 = number2 ?: 0L

        return if (ascending) v1.compareTo(v2) else v2.compareTo(v1)
    }

    /**
     * Compares two numbers of the same type; values of different classes are treated as equal.
     */
    inline fun <reified T:Number> compareNumber(number1: T?, number2: T?, ascending: Boolean = true): Int {
        // Both values must be non-null for this check, so a null paired with any value reaches the
        // cast below.
        if (number1 != null && number2 != null && number1.javaClass != number2.javaClass) return 0
        val (v1, v2) = if (ascending) Pair(number1, number2) else Pair(number2, number1)

        return try {
            // Dispatch uses the static type T, so any other Number subtype, or a failed cast
            // caught below, yields 0.
            when (T::class) {
                Int::class -> (v1 as Int? ?: 0).compareTo(v2 as Int? ?: 0)
                Long::class -> (v1 as Long? ?: 0L).compareTo(v2 as Long? ?: 0L)
                Float::class -> (v1 as Float? ?: 0f).compareTo(v2 as Float? ?: 0f)
                Double::class -> (v1 as Double? ?: 0.0).compareTo(v2 as Double? ?: 0.0)
                else -> 0
            }
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    fun compareString(text1: String?, text2: String?, ascending: Boolean = true): Int {
        val v1 = generateTitleIfNullOrBlank(text1, ascending) ?: String()
        val v2 = generateTitleIfNullOrBlank(text2, ascending) ?: String()

        // The comparison ignores case, so "abc" and "ABC" tie.
        return if (ascending) v1.compareTo(v2, true) else v2.compareTo(v1, true)
    }

    fun compareTitleAndCopy(book1: Book?, book2: Book?): Int {
        val titleCompare = compareString(book1?.title, book2?.title)
        // Equal titles, including two missing books, fall back to ascending copy, with a null copy
        // counted as 0.
        return if (titleCompare == 0) compareInteger(book1?.copy ?: 0, book2?.copy ?: 0) else titleCompare
    }
}
