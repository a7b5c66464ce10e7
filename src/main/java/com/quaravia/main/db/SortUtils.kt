package com.quaravia.main.db

import com.quaravia.main.ui.main._const.SortBooksType

object SortUtils {
    /**
     * The ORDER BY terms of a sort type. Descending order reverses the sorted columns; the
     * "IS NULL" terms keep books without a value last either way.
     */
    fun getSortOder(sortBooksType: SortBooksType, ascending: Boolean): String {
        val terms = when (sortBooksType) {
            SortBooksType.TITLE -> listOf("Title COLLATE LOCALIZED", "Author COLLATE LOCALIZED", "Copy IS NULL", "Copy")
            SortBooksType.AUTHOR_FIRST_NAME, SortBooksType.AUTHOR_LAST_NAME ->
                listOf("Author COLLATE LOCALIZED", "Title COLLATE LOCALIZED")
            SortBooksType.SERIES -> listOf("Series IS NULL", "Series COLLATE LOCALIZED", "Volume IS NULL", "Volume", "Author COLLATE LOCALIZED")
            SortBooksType.DATE_ADDED, SortBooksType.PUBLISHED_DATE -> listOf("_id")
            SortBooksType.AUTHOR_LAST_NAME_AND_SERIES ->
                listOf("Author COLLATE LOCALIZED", "Series IS NULL", "Series COLLATE LOCALIZED", "Volume IS NULL", "Volume")
            SortBooksType.PUBLISHER -> listOf("Publisher IS NULL", "Publisher COLLATE LOCALIZED", "Title COLLATE LOCALIZED")
            SortBooksType.RATING -> listOf("Rating IS NULL", "Rating", "Title COLLATE LOCALIZED")
            SortBooksType.PRICE -> listOf("Price IS NULL", "Price", "Title COLLATE LOCALIZED")
            SortBooksType.PAGES -> listOf("Pages_Number IS NULL", "Pages_Number", "Title COLLATE LOCALIZED")
        }
        // DATE_ADDED and PUBLISHED_DATE list the newest row first when ascending, as they always did
        val reverse = ascending == (sortBooksType == SortBooksType.DATE_ADDED || sortBooksType == SortBooksType.PUBLISHED_DATE)
        return terms.joinToString(", ") { if (it.endsWith("IS NULL")) it else it + if (reverse) " DESC" else " ASC" }
    }
}
