/*
 * Converts each upstream book list into a BookShelf named borrowShelf, sorts it only when needed,
 * and forwards it downstream.
 */
package com.quaravia.main.db

import com.quaravia.main.model.Book
import com.quaravia.main.model.BookShelf
import com.quaravia.main.ui.main._const.SortBooksType
import kotlinx.coroutines.flow.FlowCollector

class BorrowingBooksCollector(private val collector: FlowCollector<BookShelf>, private val repository: BaseBookRepository, private val type: SortBooksType) : FlowCollector<List<Book>> {
    override suspend fun emit(value: List<Book>) {
        repository.logD("getBorrowingBooks(), n = ${value.size}")
        // Each book is converted with parseJsonString using the repository's dateFormatter.
        val books = value.map { it.parseJsonString(repository.dateFormatter) }
        val borrowingBooks = BookShelf("borrowShelf").apply { addAll(books) }
        // The shelf is sorted in memory only when isSortTypeCanBeDoneBySqlSort returns false;
        // otherwise the upstream order is kept.
        if (!repository.isSortTypeCanBeDoneBySqlSort())
            borrowingBooks.sort(type, repository.getSortBooksAscending())
        collector.emit(borrowingBooks)
    }
}
