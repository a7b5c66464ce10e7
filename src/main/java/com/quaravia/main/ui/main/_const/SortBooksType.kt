/*
 * Lists the book sort orders, each with an integer code, and fetchValue turns a code back into its
 * constant.
 */
package com.quaravia.main.ui.main._const

enum class SortBooksType(var value: Int) {

    TITLE(0),
    AUTHOR_LAST_NAME(1),
    AUTHOR_FIRST_NAME(2),
    SERIES(3),
    DATE_ADDED(4),
    PUBLISHED_DATE(5),
    AUTHOR_LAST_NAME_AND_SERIES(6),
    PUBLISHER(7),
    RATING(8),
    PRICE(9),
    PAGES(10);

    companion object {

        @JvmStatic
        fun fetchValue(value: Int): SortBooksType {
            values().forEach {
                if (it.value == value)
                    return it
            }
            return TITLE
        }

    }
}
