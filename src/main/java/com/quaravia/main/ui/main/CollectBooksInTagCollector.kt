/*
 * Takes each tag's book list and caches it in the view model. Unless a search is active or no tag
 * is selected, it also stores the tag's book count. In every case it then reports the library as
 * IDLE.
 */
package com.quaravia.main.ui.main

import com.quaravia.main.model.BookShelf
import com.quaravia.main.ui.main._const.State
import kotlinx.coroutines.flow.FlowCollector

internal class CollectBooksInTagCollector(
    private val model: MainActivityViewModel
) : FlowCollector<BookShelf> {
    override suspend fun emit(booksInTag: BookShelf) {
        // Clearing first means the cache holds only the latest emission and no books left over
        // from before.
        model.cacheBooksInTag.clear()
        model.cacheBooksInTag.addAll(booksInTag)

        var tagId: Int? = model.currentTagId.value
        val filterText = model.searchText.value
        val isSearch = filterText.isNotBlank()

        if (isSearch || tagId == null) { //搜索模式下，不需要更新数量
            model.emitLibraryState(State.DbState.IDLE)
            return
        } else {
            model.tagRepository.updateTotalBooks(tagId, booksInTag.size) //总藏书数不受任何过滤影响 该标签下
            // A tag with no books also has its image cleared.
            if (booksInTag.isEmpty()) model.tagRepository.updateImage(tagId, null, null, null)
            model.emitLibraryState(State.DbState.IDLE)
        }
    }
}
