/*
 * Extends an ArrayList of counted rows with two lookups and a type-aware sort. contains matches an
 * item's toString and findItem matches its display text, each stopping at the first hit. sort
 * expects every row's value to share one type.
 */
package com.quaravia.main.ui.filter

import android.content.Context

import com.quaravia.main.model.Format
import com.quaravia.main.model.RatingGroup

import java.util.ArrayList

class SpinnerRowList<T>:ArrayList<SpinnerRow<T>>(){
    override fun contains(element: SpinnerRow<T>) = super.contains(element)

    /**
     * Null or empty input is never found, even when some item's toString is empty.
     */
    fun contains(element: String?): Boolean{
        if(element.isNullOrEmpty())
            return false

        forEach {
            if(it.item.toString() == element)
                return true
        }

        return false
    }

    /**
     * Compares getText(context) rather than toString, so its result can differ from contains;
     * yields null when no row matches.
     */
    fun findItem(element: String?, context: Context): SpinnerRow<T>? {
        if(element.isNullOrEmpty())
            return null

        forEach {
            if(it.item.getText(context) == element)
                return it
        }

        return null
    }

    override fun indexOf(element: SpinnerRow<T>) = super.indexOf(element)

    override fun lastIndexOf(element: SpinnerRow<T>) = super.lastIndexOf(element)

    override fun removeAt(index: Int) = super.removeAt(index)

    // Dates, formats, ratings and statuses go in descending order; strings alphabetically, ignoring case.
    fun sort(){
        // The branch follows the left value's type and the right value is cast to match, so mixing
        // types in one list can throw ClassCastException.
        sortWith { currentItem, nextItem ->
            val valueA = currentItem.item.value
            val valueB = nextItem.item.value

            when {
                valueA is PublishedDateFilterOption -> {
                    val dateA =  (valueA as PublishedDateFilterOption).publishedDate?.timestamp
                    val dateB =  (valueB as? PublishedDateFilterOption)?.publishedDate?.timestamp
                    // Rows without a date go ahead of dated rows; otherwise timestamps 9 and 5 put
                    // 9 first.
                    when {
                        dateA == dateB -> 0
                        dateA == null -> -1
                        dateB == null -> 1
                        else -> dateB.compareTo(dateA)
                    }
                }
                valueA is Format ->
                    (valueB as Format).type.compareTo((valueA as Format).type)
                valueA is RatingGroup ->
                    (valueB as RatingGroup).value.compareTo((valueA as RatingGroup).value)
                valueA is FavoriteStatus ->
                    (valueB as FavoriteStatus).value.compareTo((valueA as FavoriteStatus).value)
                valueA is ReadingStatus ->
                    (valueB as ReadingStatus).value.compareTo((valueA as ReadingStatus).value)
                // Case is ignored, so "apple" and "Apple" compare equal and keep their relative
                // order.
                valueA is String ->
                    (valueA as String).compareTo(valueB as String, true)
                else ->
                    1
            }
        }
    }
}
