package com.quaravia.main.ui.main.tags

import com.quaravia.main.model.Tag
import com.quaravia.main.ui.Comparator
import com.quaravia.main.ui.main._const.SortTagsType

object TagUtils {

    /**
     * Tags in the order of the sort type. The sort is stable, so tags with equal values keep the
     * order they came in.
     */
    fun sortTags(tags: List<Tag>, sortTagsType: SortTagsType, ascending: Boolean): List<Tag> {
        return tags.sortedWith { t1, t2 ->
            when (sortTagsType) {
                SortTagsType.TAG_NAME -> Comparator.compareString(t1.name, t2.name, ascending)
                SortTagsType.COLOR -> Comparator.compareString(t1.rgbColor, t2.rgbColor, ascending)
                SortTagsType.NUMBER_OF_BOOKS -> Comparator.compareInteger(t1.totalBooks, t2.totalBooks, ascending)
                SortTagsType.TOTAL_VALUE -> Comparator.compareLong(t1.totalValue, t2.totalValue, ascending)
                SortTagsType.MANUAL -> Comparator.compareInteger(t1.tagOrder, t2.tagOrder, ascending)
                SortTagsType.CREATED_AT -> Comparator.compareLong(t1.createdAt, t2.createdAt, ascending)
                SortTagsType.UPDATED_AT -> Comparator.compareLong(t1.updatedAt, t2.updatedAt, ascending)
            }
        }
    }
}
