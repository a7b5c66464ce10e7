/*
 * Holds one mutable SpinnerRow for each of eleven filter criteria. Each row defaults to an Item
 * with SelectionType.ALL, paired with a neutral value: an empty string, or the ALL constant of
 * that criterion's enum or option type. Because of these defaults, a freshly built instance
 * reports isFilterMatchAllItems as true. Being a data class, it gets equality, copy and component
 * functions over all eleven rows.
 */
package com.quaravia.main.model

import com.quaravia.main.ui.filter.FavoriteStatus
import com.quaravia.main.ui.filter.Item
import com.quaravia.main.ui.filter.PublishedDateFilterOption
import com.quaravia.main.ui.filter.ReadingStatus
import com.quaravia.main.ui.filter.SelectionType
import com.quaravia.main.ui.filter.SpinnerRow

/**
 * FilterConfig is used to filter a List of Book Instances
 */
data class FilterConfig(
    var author: SpinnerRow<String> = SpinnerRow(Item(SelectionType.ALL, ""), 0),
    var genre: SpinnerRow<String> = SpinnerRow(Item(SelectionType.ALL, ""), 0),
    var series: SpinnerRow<String> = SpinnerRow(Item(SelectionType.ALL, ""), 0),
    var publisher: SpinnerRow<String> = SpinnerRow(Item(SelectionType.ALL, ""), 0),
    var publishedYear: SpinnerRow<PublishedDateFilterOption> = SpinnerRow(
        Item(
            SelectionType.ALL,
            PublishedDateFilterOption(PublishedDateFilterOption.YearType.ALL_YEARS)
        ),
        0
    ),
    var language: SpinnerRow<String> = SpinnerRow(Item(SelectionType.ALL, ""), 0),
    var format: SpinnerRow<Format> = SpinnerRow(Item(SelectionType.ALL, Format.ALL), 0),
    var ratingGroup: SpinnerRow<RatingGroup> = SpinnerRow(Item(SelectionType.ALL, RatingGroup.ALL), 0),
    var location: SpinnerRow<String> = SpinnerRow(Item(SelectionType.ALL, ""), 0),
    var readingStatus: SpinnerRow<ReadingStatus> = SpinnerRow(
        Item(
            SelectionType.ALL,
            ReadingStatus.ALL
        ),
        0
    ),
    var favoriteStatus: SpinnerRow<FavoriteStatus> = SpinnerRow(
        Item(
            SelectionType.ALL,
            FavoriteStatus.ALL
        ),
        0
    )
) {
    /**
     * True only when every one of the eleven rows has SelectionType.ALL; the item's value is never
     * read, so a row set to ALL with a non-empty string still counts. A new criterion field must
     * be added to this conjunction, or a non-ALL selection on it would leave this true.
     */
    val isFilterMatchAllItems: Boolean
        get() = (author.item.selectionType == SelectionType.ALL
                && publisher.item.selectionType == SelectionType.ALL
                && publishedYear.item.selectionType == SelectionType.ALL
                && genre.item.selectionType == SelectionType.ALL
                && series.item.selectionType == SelectionType.ALL
                && language.item.selectionType == SelectionType.ALL
                && format.item.selectionType == SelectionType.ALL
                && ratingGroup.item.selectionType == SelectionType.ALL
                && location.item.selectionType == SelectionType.ALL
                && readingStatus.item.selectionType == SelectionType.ALL
                && favoriteStatus.item.selectionType == SelectionType.ALL)

}
