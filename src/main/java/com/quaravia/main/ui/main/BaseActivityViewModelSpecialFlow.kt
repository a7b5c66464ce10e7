/*
 * Feeds a collector the whole library, loaded again with the sort type and direction unpacked from
 * the sort-argument triple.
 */
package com.quaravia.main.ui.main

import com.quaravia.main.model.Book
import com.quaravia.main.ui.main._const.SortBooksType
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/** Reloads all books when the sort type or sort order changes */
private suspend fun BaseActivityViewModel.specialFlow(
    collector: FlowCollector<List<Book>>,
    sortArgs: Triple<SortBooksType, Boolean, Array<String>>
) {
    // The triple's order is sort type, ascending flag, then shelf names; only the first two reach
    // the query.
    val (sortBooksType, sortBooksAscending, shelfNameArray) = sortArgs
    sortBooksType.toString()
    // emitAll suspends here until the flow from getAllBooks finishes.
    collector.emitAll(getAllBooks(sortBooksType, sortBooksAscending))
}
