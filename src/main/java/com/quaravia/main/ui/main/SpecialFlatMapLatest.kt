/*
 * Picks the tag source from the search text. Blank text streams all tags, and any other text
 * streams tags matched by name. Either stream is sorted and re-emitted into the receiving
 * collector.
 */
package com.quaravia.main.ui.main

import com.quaravia.main._application.Ilog
import com.quaravia.main.db.TagRepository
import com.quaravia.main.model.Tag
import com.quaravia.main.ui.main._const.SortTagsType
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

@OptIn(ExperimentalCoroutinesApi::class)
internal suspend inline fun FlowCollector<List<Tag>>.specialFlatMapLatest(
    pair: Pair<String, Pair<SortTagsType, Boolean>>,
    value: TagRepository
) {
    Ilog.d("MainActivityViewModel", "mTags, pair = $pair")
    val filter = pair.first
    val invalid = pair.second
    // Whitespace-only text is blank too, so it counts as no filter.
    val tempFlow = if (filter.isBlank()) {
        value.getAllTagsAsFlow()
    } else {
        value.searchTagsByNameAsFlow(filter)
    }
    // emitAll suspends here until the wrapped flow completes.
    return emitAll(MTagsFlow(tempFlow, invalid))
}
