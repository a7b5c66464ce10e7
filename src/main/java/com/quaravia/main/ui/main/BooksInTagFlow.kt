/*
 * Wraps a bookshelf flow. Each collection feeds the source's emissions into a
 * BooksInTagFlowCollector, which gets the downstream collector, the model, the tag ID and the
 * invalid triple.
 */
package com.quaravia.main.ui.main

import com.quaravia.main.model.BookShelf
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BooksInTagFlow(
    val flow: Flow<BookShelf>,
    val model: MainActivityViewModel,
    val tagID: String,
    val invalid: Triple<*, *, *>
) : Flow<BookShelf> {
    override suspend fun collect(collector: FlowCollector<BookShelf>) {
        flow.collect(BooksInTagFlowCollector(collector, model, tagID, invalid))
    }
}
