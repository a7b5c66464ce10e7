/*
 * Pairs a filter selection type with a value of any type, and turns that value into its spinner
 * label.
 */
package com.quaravia.main.ui.filter

import android.content.Context

import com.quaravia.main.model.Format
import com.quaravia.main.model.RatingGroup

/**
 * A data class, so two items are equal when both type and value are equal.
 */
data class Item<T>(val selectionType: SelectionType, val value: T) {
    /**
     * The text shown in the spinner row; SpinnerRowList.findItem matches rows by it.
     */
    fun getText(context: Context): String = when (value) {
        is PublishedDateFilterOption -> value.getFilterOptionText(context)
        is Format -> context.getString(value.strId)
        is RatingGroup -> RatingGroup.getStrFromValue(value, context)
        is ReadingStatus -> context.getString(value.strId)
        is FavoriteStatus -> context.getString(value.strId)
        else -> value.toString()
    }
}
