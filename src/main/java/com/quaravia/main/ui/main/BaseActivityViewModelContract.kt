/*
 * Declares what the main activity's view model offers on top of LocalDataSource: locale and
 * currency details, premium status, the current and full book and wish shelves, flags
 * for being inside a sub-shelf or tag, database state, and the sort settings. Most of this state
 * is held in StateFlow or MutableStateFlow, so screens can observe changes as they happen, and new
 * database states are pushed through emitLibraryState.
 */
package com.quaravia.main.ui.main

import com.quaravia.main.model.Book
import com.quaravia.main.model.BookShelf
import com.quaravia.main.ui.base.define.PagerFragType
import com.quaravia.main.ui.main._const.SortBooksType
import com.quaravia.main.ui.main._const.State
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

interface BaseActivityViewModelContract : LocalDataSource {
    val country: String
    val currencySymbol: String
    val currentBookShelf: BookShelf
    val currentWishShelf: BookShelf
    val fullWholeShelf: MutableStateFlow<BookShelf>
    val fullWishShelf: MutableStateFlow<BookShelf>
    /**
     * Declared var, so an implementer can swap the flow object itself and not only its value;
     * collectors still holding the old instance keep watching that one.
     */
    var inASubShelf: MutableStateFlow<Boolean>
    var inATag: MutableStateFlow<Boolean>
    val language: String
    val libraryState: MutableStateFlow<State.DbState>
    val locale: Locale
    var networkAvailable: MutableStateFlow<Boolean>
    val oldLibraryState: MutableStateFlow<State.DbState>
    val premium: Boolean
    val premiumState: StateFlow<Boolean>
    val readOnlyAllBooks: StateFlow<BookShelf>
    val recentAddedBook: MutableStateFlow<Book?>
    var selectedFragmentType: PagerFragType
    var sortBooksAscending: Boolean
    var sortBooksType: SortBooksType
    var subShelfName: String?

    suspend fun delayAWhile(numberOfBooks: Int, sortBooksType: SortBooksType)

    fun emitLibraryState(newState: State.DbState)

    fun isInWishTab(): Boolean

    /**
     * Returns an Int, whereas isInWishTab returns a Boolean.
     */
    fun isWishValue(): Int

    fun onBackPressed()
}
