/*
 * Keeps the shelf names in the app preferences and forwards changes to the books' shelf field to
 * BookRepository. Each read parses the stored string afresh, and each save rewrites the whole
 * list. Adding a shelf is therefore a read, a duplicate check and a rewrite.
 */
package com.quaravia.main.db

import com.quaravia.main.di.AppSharedPreferences
import com.quaravia.main.model.BookShelf
import com.quaravia.main.model.BookShelves
import com.quaravia.main.model.BookShelvesInfo
import com.quaravia.main.model.ShelfInfo
import com.quaravia.main.ui.base.define.SharedPrefKey
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The shelf names, kept in the app preferences as one ';'-separated list (the default shelves
 * until the user changes them), and the shelf field of the books.
 */
@Singleton
class ShelfRepository @Inject constructor(
    private val appSharedPref: AppSharedPreferences,
    private val bookRepository: BookRepository
) {
    /**
     * A null value reads as no shelves, and blank entries are dropped, so a stored "A;;B;" reads
     * as A and B.
     */
    fun getShelfNamesArray(): Array<String> =
        (appSharedPref.getString(SharedPrefKey.App.SHELF_LIST, appSharedPref.defaultShelvesStr) ?: "")
            .split(";").filter { it.isNotBlank() }.toTypedArray()

    fun getSortedAzShelfNamesArray(): Array<String> =
        getShelfNamesArray().sortedWith(String.CASE_INSENSITIVE_ORDER).toTypedArray()

    fun saveShelvesToSharedPref(shelfNames: Array<String>) =
        appSharedPref.putString(SharedPrefKey.App.SHELF_LIST, shelfNames.joinToString(";"))

    /** False when the name is blank or already a shelf. */
    fun addShelfToSharedPref(shelfName: String): Boolean {
        val names = getShelfNamesArray()
        // The duplicate check is case-sensitive: a second "Fiction" is refused, but "fiction" is
        // added beside it.
        if (shelfName.isBlank() || names.contains(shelfName)) return false
        saveShelvesToSharedPref(names + shelfName)
        return true
    }

    /**
     * Each access builds a new object from the current preferences, and shelvesInfoFromSharedPref
     * below does the same.
     */
    val bookShelvesFromSharedPref: BookShelves
        get() = BookShelves().apply { getShelfNamesArray().forEach { add(BookShelf(it)) } }

    val shelvesInfoFromSharedPref: BookShelvesInfo
        get() = BookShelvesInfo().apply { getShelfNamesArray().forEach { add(ShelfInfo(it)) } }

    suspend fun renameShelfFieldOfBooks(oldShelfName: String, newShelfName: String): Int =
        bookRepository.renameShelf(oldShelfName, newShelfName)

    suspend fun deleteBooksHaveShelfName(shelfName: String): Int = bookRepository.deleteShelf(shelfName)
}
