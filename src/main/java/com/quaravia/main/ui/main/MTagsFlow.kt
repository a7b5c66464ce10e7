/*
 * A cold flow that subscribes to the source tag flow each time it is collected. Every list passes
 * through MTagsMapCollector, so it arrives already sorted by the pair.
 */
package com.quaravia.main.ui.main

import com.quaravia.main.model.Tag
import com.quaravia.main.ui.main._const.SortTagsType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MTagsFlow(
    private val source: Flow<List<Tag>>,
    private val pair: Pair<SortTagsType, Boolean>
) : Flow<List<Tag>> {
    override suspend fun collect(collector: FlowCollector<List<Tag>>) {
        source.collect(MTagsMapCollector(collector, pair))
    }
}
