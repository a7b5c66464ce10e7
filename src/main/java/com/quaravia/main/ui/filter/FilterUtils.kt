/*
 * Narrows a shelf to the books that pass a FilterConfig. The private isMatch builds a list of
 * values for each filter row of a book, and the generic isMatch tests that list against the row's
 * selection type; a book is kept only if all eleven rows pass.
 */
package com.quaravia.main.ui.filter

import com.quaravia.main.di.InsufficientDateFormatType
import com.quaravia.main.model.Book
import com.quaravia.main.model.BookField
import com.quaravia.main.model.BookShelf
import com.quaravia.main.model.FilterConfig
import com.quaravia.main.model.Format
import com.quaravia.main.model.PublishedDateModel
import com.quaravia.main.model.RatingGroup

object FilterUtils {

    /**
     * Keeps the books that match every row of the filter; the values of a book are taken the same
     * way FilterFragment counts them. A filter that matches all returns the same shelf.
     */
    fun filter(filter: FilterConfig, shelf: BookShelf): BookShelf {
        if (filter.isFilterMatchAllItems) return shelf

        return BookShelf(shelf.title, shelf.filter { isMatch(filter, it) })
    }

    private fun isMatch(filter: FilterConfig, book: Book): Boolean {
        // Authors whose last and first names are both blank are dropped, so a book with only such
        // names counts as having no author.
        val authors = BookField.Author.getAuthorArray(book).filter {
            val name = BookField.Author.getLastAndFirstName(it)
            !(name.first.isBlank() && name.second.isBlank())
        }
        // Splits on ", " exactly: "Drama, Poetry" gives two genres, while "Drama,Poetry" stays
        // one.
        val genres = book.genre?.trim()?.split(", ")?.filter { it.isNotEmpty() }?.map { it.trim() }
        // read 1 wins; otherwise page 50 of 300 is READING, while page 300 of 300, page 0 or an
        // unknown page count is UNREAD.
        val readingStatus = when {
            book.read == 1 -> ReadingStatus.READ
            (book.currentPage ?: 0) > 0 && (book.currentPage ?: 0) < (book.pageNumber ?: 0) ->
                ReadingStatus.READING
            else -> ReadingStatus.UNREAD
        }

        // && stops at the first failing row. The year row runs both the book's date and the
        // selected option's date through yearOf, so like strings are compared, and a missing
        // format is looked up as code 0.
        return isMatch(filter.author, authors)
                && isMatch(filter.publisher, listOfNotNull(book.publisher?.trim()?.ifEmpty { null }))
                && isMatch(filter.publishedYear, listOfNotNull(yearOf(book.publishedDate)),
                    yearOf(filter.publishedYear.item.value.publishedDate))
                && isMatch(filter.genre, genres.orEmpty())
                && isMatch(filter.series, listOfNotNull(book.series?.trim()?.ifEmpty { null }))
                && isMatch(filter.language, listOfNotNull(book.language?.ifBlank { null }))
                && isMatch(filter.format, listOf(Format.fetchValue(book.format ?: 0)))
                && isMatch(filter.ratingGroup, listOf(RatingGroup.fetchRatingString(book.rating)))
                && isMatch(filter.location, listOfNotNull(book.location?.ifBlank { null }))
                && isMatch(filter.readingStatus, listOf(readingStatus))
                && isMatch(filter.favoriteStatus,
                    listOf(if (book.favorite == 1) FavoriteStatus.FAVOR else FavoriteStatus.NOT))
    }

    /**
     * ALL matches any book, NA a book without a value, DATA a book holding the selected value.
     */
    private fun <T> isMatch(row: SpinnerRow<T>, bookValues: List<Any>, selected: Any? = row.item.value) =
        when (row.item.selectionType) {
            SelectionType.ALL -> true
            SelectionType.NA -> bookValues.isEmpty()
            // in compares with equals, so the selected value must be of the same type as the
            // book's values.
            SelectionType.DATA -> selected in bookValues
        }

    private fun yearOf(date: PublishedDateModel?) =
        date?.timestamp?.let { InsufficientDateFormatType.YYYY.format(it) }
}
