package com.quaravia.main.ui.search

import com.quaravia.main.model.Book

object SearchOnlineUtils {

    private val volumeInTitle =
        Regex("""^(.+?)[\s,:(\-]+(?:vol\.?|volume|book|no\.|#)\s*(\d+(?:\.\d)?)\)?\s*$""", RegexOption.IGNORE_CASE)

    /**
     * The book's own series and volume win; otherwise "Dune, Vol. 2" gives ("Dune", 20). Volumes
     * are stored in tenths.
     */
    fun extractSeriesAndVolumeFromTitle(book: Book): Pair<String?, Int?> {
        if (!book.series.isNullOrBlank()) return Pair(book.series, book.volume)
        val match = volumeInTitle.find(book.title?.trim() ?: "") ?: return Pair(book.series, book.volume)
        val volume = (match.groupValues[2].toFloat() * 10).toInt()
        return Pair(match.groupValues[1].trim(), volume)
    }
}
