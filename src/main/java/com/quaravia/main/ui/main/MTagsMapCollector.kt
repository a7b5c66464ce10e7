/*
 * Sits between a tag flow and its downstream collector. It sorts each tag list using the fixed
 * sort type and flag, then forwards it within the same emit call.
 */
package com.quaravia.main.ui.main

import com.quaravia.main.model.Tag
import com.quaravia.main.ui.main._const.SortTagsType
import com.quaravia.main.ui.main.tags.TagUtils
import kotlinx.coroutines.flow.FlowCollector

internal class MTagsMapCollector(
    private val collector: FlowCollector<List<Tag>>,
    private val pair: Pair<SortTagsType, Boolean>
) :
    FlowCollector<List<Tag>> {
    override suspend fun emit(value: List<Tag>) {
        val sortedList = TagUtils.sortTags(value, pair.first, pair.second)
        collector.emit(sortedList)
    }
}
