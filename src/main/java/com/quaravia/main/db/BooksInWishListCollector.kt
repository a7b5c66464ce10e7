/*
 * Converts each upstream book list into a BookShelf, sorts it only when needed, and forwards it
 * downstream.
 */
package com.quaravia.main.db

import com.quaravia.main.model.Book
import com.quaravia.main.model.BookShelf
import com.quaravia.main.ui.main._const.SortBooksType
import kotlinx.coroutines.flow.FlowCollector

class BooksInWishListCollector(private val collector: FlowCollector<BookShelf>, private val repository: BaseBookRepository, private val type: SortBooksType) : FlowCollector<List<Book>> {
    override suspend fun emit(value: List<Book>) {
        repository.logD("getBooksInWishList(), n = ${value.size}")
        // Each book is converted with parseJsonString using the repository's dateFormatter.
        val books = value.map { it.parseJsonString(repository.dateFormatter) }
        val wishList = BookShelf().apply { addAll(books) }
        // The shelf is sorted in memory only when isSortTypeCanBeDoneBySqlSort returns false;
        // otherwise the upstream order is kept.
        if (!repository.isSortTypeCanBeDoneBySqlSort())
            wishList.sort(type, repository.getSortBooksAscending())
        collector.emit(wishList)
    }
}
