/*
 * Turns a tag-selection triple into a BookShelf flow built from the view model's titles for that
 * tag, then forwards every value of that flow to the caller's collector.
 */
package com.quaravia.main.ui.main

import com.quaravia.main.model.Book
import com.quaravia.main.model.BookShelf
import com.quaravia.main.ui.SearchUtils
import com.quaravia.main.ui.filter.FilterUtils
import com.quaravia.main.ui.main._const.SortBooksType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

class MainActivityViewModelFlatMapLatestCollector(
    private val model: MainActivityViewModel,
) {
    // flatMapLatest のラムダ本体。タグが選択されていなければ空の BookShelf を流す。
    suspend operator fun invoke(
        collector: FlowCollector<BookShelf>,
        tagSelection: Triple<Int?, String, Triple<SortBooksType, Boolean, Array<String>>>
    ) {
        val selectedTag = tagSelection.first
        val currentFilterShelfName = tagSelection.second

        val flow: Flow<BookShelf> =
            if (null != selectedTag) {
                // The third element of the triple is passed to mapToBookShelf along with the
                // shelf-name filter, and this class never reads it itself.
                model.getTitlesByTag(selectedTag).mapToBookShelf(
                        model,
                        currentFilterShelfName,
                        tagSelection.third
                    )
            } else
                flowOf(BookShelf())
        collector.emitAll(flow)
    }
}

internal fun Flow<List<Book>>.mapToBookShelf(
    model: MainActivityViewModel,
    searchText: String,
    sortArgs: Triple<SortBooksType, Boolean, Array<String>>
): Flow<BookShelf> = map { books ->
    val shelf = BookShelf("${model.currentTagId.value}", books).apply { sort(sortArgs.first, sortArgs.second) }
    SearchUtils.search(searchText, FilterUtils.filter(model.filter, shelf), model.language != "en")
}
