/*
 * Wraps a downstream collector so that each emitted shelf is first narrowed by the model's filter
 * and then by the search text, and only that result is passed on. The last search flag is true for
 * any language other than "en", and sortArgs is accepted but not used.
 */
package com.quaravia.main.ui.main

import com.quaravia.main.model.BookShelf
import com.quaravia.main.ui.SearchUtils
import com.quaravia.main.ui.filter.FilterUtils
import kotlinx.coroutines.flow.FlowCollector

internal class BooksInTagFlowCollector(
    private val collector: FlowCollector<BookShelf>,
    private val model: MainActivityViewModel,
    private val searchText: String,
    @Suppress("UNUSED_PARAMETER") sortArgs: Triple<*, *, *>
) : FlowCollector<BookShelf> {
    override suspend fun emit(value: BookShelf) {
        val filteredBookShelf = FilterUtils.filter(model.filter, value)
        collector.emit(SearchUtils.search(searchText, filteredBookShelf, model.language != "en"))
    }
}
