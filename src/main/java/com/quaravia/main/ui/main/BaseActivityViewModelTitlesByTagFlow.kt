/*
 * Streams the books that match a tag's id list from the repository into the given collector.
 */
package com.quaravia.main.ui.main

import com.quaravia.main.model.Book
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/** Emits the books whose ids were found for the selected tag. */
private suspend fun BaseActivityViewModel.titlesByTagFlow(collector: FlowCollector<List<Book>>,
                                                          ids: List<Int>) {
    ids.toString()
    // The ids are turned into a hash set, so a duplicate id is requested only once; emitAll passes
    // on every list the repository flow emits, until that flow completes.
    collector.emitAll(bookRepository.getBooksByIds(ids.toHashSet()))
}
