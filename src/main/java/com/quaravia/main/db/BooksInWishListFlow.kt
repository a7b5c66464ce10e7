/*
 * Turns each book list from the wrapped flow into a BookShelf through a BooksInWishListCollector.
 */
package com.quaravia.main.db

import com.quaravia.main.model.Book
import com.quaravia.main.model.BookShelf
import com.quaravia.main.ui.main._const.SortBooksType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BooksInWishListFlow(private val flow: Flow<List<Book>>, private val repository: BaseBookRepository, private val type: SortBooksType) : Flow<BookShelf> {
    override suspend fun collect(collector: FlowCollector<BookShelf>) {
        // A new collector is built for every collect call, so separate collections share no state.
        flow.collect(
            BooksInWishListCollector(collector, repository, type)
        )
    }
}
