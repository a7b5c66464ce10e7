/*
 * Starts the main activity on seeded books and checks what its view model and screen hold: the
 * four tabs, the shelves, loans, wishes and tags, the saved sort order, and the free-version book
 * limit. Each test seeds the database with putBooks before startMain, so the view model loads that
 * data on start. Lists are checked in the view model directly, and what is drawn on screen is
 * checked only after waiting with idleUntil, because the lists fill from other threads. The
 * database connection is closed after every test.
 */
package com.quaravia.main.ui.main

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.tabs.TabLayout
import com.quaravia.main.R
import com.quaravia.main.TestApp.idleUntil
import com.quaravia.main.TestApp.putBooks
import com.quaravia.main.TestApp.startMain
import com.quaravia.main.TestApp.texts
import com.quaravia.main.db.AppDatabase
import com.quaravia.main.model.Book
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The program's start as the README's start command runs it, on books put in its database. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class MainScreenTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() = AppDatabase.closeDbConnection()

    /**
     * The shelf may be null, wish marks a wished book, and loan is stored as the transaction type.
     */
    private fun book(title: String, shelf: String?, wish: Int = 0, loan: Int = 0) =
        Book(title = title, bookShelf = shelf, wish = wish, transactionType = loan, copy = 0)

    @Test
    fun mainScreenShowsTheFourTabsAndTheBooksOnTheirShelves() {
        // Five books and one tag, "classic", cover a lent book (1), a borrowed book (2), a wished
        // book and a book with no shelf.
        putBooks(listOf(book("Dune", "Shelf A"), book("Emma", "Shelf A", loan = 1), book("Ulysses", "Attic", loan = 2),
            book("Wished", null, wish = 1), book("Loose", null)), listOf("classic"))
        val activity = startMain()
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("Shelves", "Books", "Loans", "Tags"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        val vm = activity.viewModel
        // sorted by title, the default order
        assertEquals(listOf("Dune", "Emma", "Loose", "Ulysses"), vm.fullWholeShelf.value.bookList.map { it.title })
        // Transaction type 1 puts Emma on the lent shelf and type 2 puts Ulysses on the borrowed
        // shelf; the wished book does not appear in the whole-shelf list above.
        assertEquals(listOf("Emma"), vm.fullLendShelf.value.bookList.map { it.title })
        assertEquals(listOf("Ulysses"), vm.fullBorrowShelf.value.bookList.map { it.title })
        assertEquals(listOf("Wished"), vm.fullWishShelf.value.bookList.map { it.title })
        // a book without a shelf goes to the first shelf; a shelf only books name is added
        val shelves = vm.fullBookShelves.value.associate { it.title to it.bookList.map { b -> b.title!! }.sorted() }
        assertEquals(listOf("Dune", "Emma", "Loose"), shelves["Shelf A"])
        assertEquals(listOf("Ulysses"), shelves["Attic"])
        assertEquals(listOf("classic"), vm.mTags.value.map { it.name })

        // the lists take the shelves from the view model on their own threads: wait for the screen;
        // the shelves tab shows the first shelves with their counts
        val shown = { s: List<String> -> s.containsAll(listOf("Dune", "Emma", "classic")) &&
                (s.containsAll(listOf("Shelf A", "3 books")) || s.containsAll(listOf("Attic", "1 book"))) }
        // The wait's result is not checked here; the next line asserts and gives the screen's
        // texts as the failure message.
        idleUntil { shown(texts(activity.window.decorView)) }
        assertTrue(texts(activity.window.decorView).toString(), shown(texts(activity.window.decorView)))
    }

    @Test
    fun booksTabFollowsTheSavedSortOrder() {
        // commit writes the preference synchronously, so the sort order is saved before startMain
        // reads it; false means descending.
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("sort_books_ascending", false).commit()
        putBooks(listOf(book("Dune", "Shelf A"), book("Emma", "Shelf A"), book("Ulysses", "Attic")))
        assertEquals(listOf("Ulysses", "Emma", "Dune"), startMain().viewModel.fullWholeShelf.value.bookList.map { it.title })
    }

    @Test
    fun freeVersionAllowsAHundredBooks() {
        // Exactly 100 books, the free-version limit below.
        putBooks((1..100).map { book("Book $it", "Shelf A") })
        val vm = startMain().viewModel
        assertEquals(100, vm.maxNumberOfBooksInFreeVersion)
        // At 100 books the limit is reached, so no new book may be added.
        assertFalse(vm.isAllowedToAddNewBooks())
    }

    @Test
    @Config(qualifiers = "+zh-rCN")
    fun freeVersionAllowsThreeHundredBooksInTheNamedCountries() {
        putBooks((1..100).map { book("Book $it", "Shelf A") })
        val vm = startMain().viewModel
        assertEquals(300, vm.maxNumberOfBooksInFreeVersion)
        assertTrue(vm.isAllowedToAddNewBooks())
    }
}
