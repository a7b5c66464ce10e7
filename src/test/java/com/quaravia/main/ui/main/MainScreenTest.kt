package com.quaravia.main.ui.main

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.tabs.TabLayout
import com.quaravia.main.R
import com.quaravia.main.db.AppDatabase
import com.quaravia.main.db.BookRepository
import com.quaravia.main.db.TagRepository
import com.quaravia.main.di.DatabaseModule
import com.quaravia.main.di.DateFormatter
import com.quaravia.main.di.DefaultSharedPreferences
import com.quaravia.main.di.Localization
import com.quaravia.main.model.Book
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The program's start as the README's start command runs it, on books put in its database. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class MainScreenTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() = AppDatabase.closeDbConnection()

    private fun putBooks(books: List<Book>): List<Int> = runBlocking {
        val db = DatabaseModule().provideDatabase(context)
        val localization = Localization(context)
        val pref = DefaultSharedPreferences(context, localization)
        val repository = BookRepository(db.bookDao(), DateFormatter(pref, localization), pref)
        repository.insertBooks(books).map { it.toInt() }.also { ids ->
            TagRepository(db.tagDao(), db.titleTagDao(), db.bookDao(), pref).insertTagsOfTitle(ids[0], null, null, listOf("classic"), 0)
        }
    }

    private fun start(): MainActivity {
        // installed now: not one of the users from before the free-version limit
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).firstInstallTime = System.currentTimeMillis()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end && activity.viewModel.fullWholeShelf.value.isEmpty()) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        return activity
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun book(title: String, shelf: String?, wish: Int = 0, loan: Int = 0) =
        Book(title = title, bookShelf = shelf, wish = wish, transactionType = loan, copy = 0)

    @Test
    fun mainScreenShowsTheFourTabsAndTheBooksOnTheirShelves() {
        putBooks(listOf(book("Dune", "Shelf A"), book("Emma", "Shelf A", loan = 1), book("Ulysses", "Attic", loan = 2),
            book("Wished", null, wish = 1), book("Loose", null)))
        val activity = start()
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("Shelves", "Books", "Loans", "Tags"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        val vm = activity.viewModel
        // sorted by title, the default order
        assertEquals(listOf("Dune", "Emma", "Loose", "Ulysses"), vm.fullWholeShelf.value.bookList.map { it.title })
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
        val end = System.currentTimeMillis() + 10_000
        var screen = texts(activity.window.decorView)
        while (!shown(screen) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); screen = texts(activity.window.decorView)
        }
        assertTrue(screen.toString(), shown(screen))
    }

    @Test
    fun booksTabFollowsTheSavedSortOrder() {
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("sort_books_ascending", false).commit()
        putBooks(listOf(book("Dune", "Shelf A"), book("Emma", "Shelf A"), book("Ulysses", "Attic")))
        assertEquals(listOf("Ulysses", "Emma", "Dune"), start().viewModel.fullWholeShelf.value.bookList.map { it.title })
    }

    @Test
    fun freeVersionAllowsAHundredBooks() {
        putBooks((1..100).map { book("Book $it", "Shelf A") })
        val vm = start().viewModel
        assertEquals(100, vm.maxNumberOfBooksInFreeVersion)
        assertFalse(vm.isAllowedToAddNewBooks())
    }

    @Test
    @Config(qualifiers = "+zh-rCN")
    fun freeVersionAllowsThreeHundredBooksInTheNamedCountries() {
        putBooks((1..100).map { book("Book $it", "Shelf A") })
        val vm = start().viewModel
        assertEquals(300, vm.maxNumberOfBooksInFreeVersion)
        assertTrue(vm.isAllowedToAddNewBooks())
    }
}
