/*
 * Declares local-storage operations for shelves, tags, sorting, autocomplete data and library
 * maintenance. Members marked suspend must be called from a coroutine, while the others are plain
 * calls. Most shelf-changing calls return a Boolean success flag.
 */
package com.quaravia.main.ui.main

import com.quaravia.main.model.BookShelf
import com.quaravia.main.model.BookShelves
import com.quaravia.main.ui.main._const.SortBooksType
import com.quaravia.main.ui.main._const.SortShelvesType
import kotlinx.coroutines.flow.Flow

interface MainLocalDataSource {

    suspend fun deleteShelf(shelfName: String): Boolean

    fun addShelf(newShelfName: String): Boolean

    fun onOptionMoveShelfDownTap(shelfName: String)

    fun onOptionMoveShelfUpTap(shelfName: String)

    /**
     * Both lending and borrowing lists are returned as a Flow<BookShelf>, built from the chosen
     * sort type and sort direction.
     */
    fun getBorrowingBooks(sortBooksType: SortBooksType, ascending: Boolean): Flow<BookShelf>

    fun getLendingBooks(sortBooksType: SortBooksType, ascending: Boolean): Flow<BookShelf>


    suspend fun deleteLibrary(): Boolean

    fun onTagMenuMoveUpClick(id: Int, name: String)

    fun onTagMenuMoveDownClick(id: Int, name: String)

    fun saveShelvesToSharedPref(bookShelves: BookShelves, ignoreShelf: String?)
    suspend fun renameShelf(oldShelfName: String, newShelfName: String): Boolean

    /**
     * The migration for Android 11 reports success as a Boolean.
     */
    suspend fun updatePhotoFolderPathForAllBooksOnAndroid11(): Boolean

    /**
     * Nothing is returned, so any autocomplete results stay inside the implementation.
     */
    suspend fun getAutoCompleteData(allBooks: BookShelf)

    fun onSortBooksSelectionChanged(sortType: SortBooksType, ascending: Boolean)

    fun onSortShelvesSelectionChanged(sortType: SortShelvesType, ascending: Boolean)

}
