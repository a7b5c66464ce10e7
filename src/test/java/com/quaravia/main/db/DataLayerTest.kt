/*
 * Tests the repositories directly against the database that DatabaseModule opens, so the app's own
 * schema and migrations are in play. setUp builds the book, tag and shelf repositories over one
 * database instance, and the shelf repository works through the book repository. Each test inserts
 * rows and reads them back through the repository queries and their Flows (taking the first
 * value). tearDown closes the connection, which lets a later setUp, or the migration test's own
 * repeated setUp, reopen the file.
 */
package com.quaravia.main.db

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.quaravia.main.TestApp.putOldLibrary
import com.quaravia.main.di.AppSharedPreferences
import com.quaravia.main.di.DatabaseModule
import com.quaravia.main.di.DateFormatType
import com.quaravia.main.di.DateFormatter
import com.quaravia.main.di.DefaultSharedPreferences
import com.quaravia.main.di.Localization
import com.quaravia.main.model.Book
import com.quaravia.main.model.DateModel
import com.quaravia.main.model.PublishedDateModel
import com.quaravia.main.ui.main._const.SortBooksType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Room rules the jobs rest on, on the app's own database file. */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var books: BookRepository
    private lateinit var tags: TagRepository
    private lateinit var shelves: ShelfRepository

    @Before
    fun setUp() {
        val db = DatabaseModule().provideDatabase(context)
        val localization = Localization(context)
        val defaultPref = DefaultSharedPreferences(context, localization)
        books = BookRepository(db.bookDao(), DateFormatter(defaultPref, localization), defaultPref)
        tags = TagRepository(db.tagDao(), db.titleTagDao(), db.bookDao(), defaultPref)
        shelves = ShelfRepository(AppSharedPreferences(context), books)
    }

    /**
     * Closing here lets the next setUp open a new connection rather than reuse one bound to the
     * old file.
     */
    @After
    fun tearDown() = AppDatabase.closeDbConnection()

    /**
     * Both dates come from one year number: dateAdded is year×1000 ms and publishedDate is −year.
     * With years 1 to 4, dates added rise with the year while published dates fall; for example,
     * year 1 gives dateAdded 1000 and publishedDate −1.
     */
    private fun book(title: String, shelf: String = "A", wish: Int = 0, loan: Int = 0, isbn: String? = null, year: Long? = null) =
        Book(title = title, bookShelf = shelf, wish = wish, transactionType = loan, isbn = isbn,
            dateAdded = year?.let { DateModel(timestamp = it * 1000) }, publishedDate = year?.let { PublishedDateModel(timestamp = -it) })

    private fun titles(shelf: com.quaravia.main.model.BookShelf) = shelf.bookList.map { it.title }

    @Test
    fun booksGoToTheirShelfLoanListAndWishlistSorted() = runBlocking {
        // Shelf A ends up with b, a and w, but w has wish 1, so it appears only in the wishlist
        // and not in shelf A or the whole shelf. a (loan 1) and c (loan 2) also show up in the
        // lending and borrowing lists respectively.
        books.insertBooks(listOf(book("b", year = 3), book("a", loan = 1, year = 1), book("c", "B", loan = 2, year = 4), book("w", wish = 1, year = 2)))
        assertEquals(listOf("a", "b"), titles(books.getBooksInShelf("A", SortBooksType.TITLE, true).first()))
        assertEquals(listOf("c", "b", "a"), titles(books.getBooksInWholeShelf(SortBooksType.TITLE, false).first()))
        assertEquals(listOf("w"), titles(books.getBooksInWishList(SortBooksType.TITLE, true).first()))
        assertEquals(listOf("a"), titles(books.getLendingBooks(SortBooksType.TITLE, true).first()))
        assertEquals(listOf("c"), titles(books.getBorrowingBooks(SortBooksType.TITLE, true).first()))
        // the dates that SQL leaves to the shelf sort in date order, not in the order added
        assertEquals(listOf("a", "w", "b", "c"), titles(books.getAllBooks(SortBooksType.DATE_ADDED, true).first()))
        // Published dates ascending are c −4, b −3, w −2, a −1, the reverse of the date-added
        // order above.
        assertEquals(listOf("c", "b", "w", "a"), titles(books.getAllBooks(SortBooksType.PUBLISHED_DATE, true).first()))
    }

    @Test
    fun sameBarcodeAndSameBookLookUps() = runBlocking(Dispatchers.IO) {
        books.insertBooks(listOf(book("Dune", isbn = "9780441013593"), book("Dune", wish = 1, isbn = "9780441013593"), book("Emma")))
        // The two Dune rows share the ISBN and differ only in wish, so passing 0 rather than null
        // as the first argument leaves one of them; with no ISBN, nothing matches.
        assertEquals(1, books.getBooksHaveTheSameISBNWithItem(0, "9780441013593", null).size)
        assertEquals(2, books.getBooksHaveTheSameISBNWithItem(null, "9780441013593", null).size)
        assertEquals(0, books.getBooksHaveTheSameISBNWithItem(0, null, null).size)
        // The probe carries a hyphenated form of the stored ISBN, yet Dune is still found.
        val (sameBook, _) = books.getTheSameBooksInLibrary(book("Dune", isbn = "978-0441013593"), true, true, false)
        assertEquals(listOf("Dune"), sameBook.map { it.title })
        assertEquals(1, books.getTheSameBooksInLibrary(book("Dune", isbn = "978-0441013593"), true, true, true).first.size)
    }

    @Test
    fun tagsOfATitleAreLinkedAndRemoved() = runBlocking {
        val id = books.insertBook(book("Dune")).toInt()
        tags.insertTagsOfTitle(id, null, null, listOf("sf", "classic"), 0)
        assertEquals(listOf("sf", "classic"), tags.getTagsByTitleId(id).map { it.name })
        assertEquals(listOf(id), tags.getTitleIdsByTagId(tags.getTagByName("sf")!!.id!!))
        val more = books.insertBooks(listOf(book("x"), book("y"))).map { it.toInt() }.toHashSet()
        // The three new links give classic 3 books (the first title plus x and y) and new 2 books.
        tags.insertTagsOfTitles(more, null, null, listOf("classic", "new"), 2)
        assertEquals(3, tags.getTagByName("classic")!!.totalBooks)
        assertEquals(2, tags.getTagByName("new")!!.totalBooks)
        tags.deleteTagsOfTitle(id, listOf("sf"))
        assertEquals(listOf("classic"), tags.getTagsByTitleId(id).map { it.name })
        // a named tag that the title does not have keeps its count
        tags.deleteTagsOfTitle(id, listOf("classic", "new"))
        assertEquals(2, tags.getTagByName("new")!!.totalBooks)
        // Deleting the book also removes its links, so no tags are found for that id afterwards.
        books.deleteBookById(id)
        assertTrue(tags.getTagsByTitleId(id).isEmpty())
    }

    @Test
    fun aTypedDateIsReadOnlyWhenTheDayExists() {
        // 2021 is not a leap year, so 02/29 yields null instead of rolling over to March; 2020 is
        // a leap year, so it parses.
        assertEquals(null, DateFormatType.MMDDYYYY.parse("02/29/2021"))
        assertTrue(DateFormatType.MMDDYYYY.parse("02/29/2020") != null)
    }

    @Test
    fun renamingAndDeletingAShelfChangesItsBooksAndList() = runBlocking {
        assertTrue(shelves.addShelfToSharedPref("Attic"))
        // Adding the same name a second time is refused, so shelf names in preferences stay
        // unique.
        assertTrue(!shelves.addShelfToSharedPref("Attic"))
        books.insertBooks(listOf(book("x", "Attic"), book("y", "Attic"), book("z", "B")))
        // The returned count, 2, is the number of books moved; z on shelf B is untouched.
        assertEquals(2, shelves.renameShelfFieldOfBooks("Attic", "Loft"))
        assertEquals(listOf("x", "y"), titles(books.getBooksInShelf("Loft", SortBooksType.TITLE, true).first()))
        // The deletion also returns its count, and only z from shelf B remains afterwards.
        assertEquals(2, shelves.deleteBooksHaveShelfName("Loft"))
        assertEquals(listOf("z"), titles(books.getAllBooks(SortBooksType.TITLE, true).first()))
    }

    @Test
    fun version24And25DatabasesMigrateToTheCurrentSchema() = runBlocking {
        for (version in listOf(24, 25)) {
            // putOldLibrary closes the connection and writes an old-version file, and setUp then
            // reopens it through DatabaseModule, so the migration runs on that file for each
            // version in turn.
            putOldLibrary(version)
            setUp()
            assertEquals("v$version", listOf("Old"), titles(books.getBooksInShelf("A", SortBooksType.TITLE, true).first()))
            // The non-Flow read runs on Dispatchers.IO, off the test's thread, as
            // sameBarcodeAndSameBookLookUps does with runBlocking(Dispatchers.IO).
            val id = withContext(Dispatchers.IO) { books.getAllBooksNoneFlow() }.single().id!!
            // Inserting a tag for the migrated book checks that the tag tables exist and accept
            // links after the upgrade.
            tags.insertTagsOfTitle(id, null, null, listOf("kept"), 0)
            assertEquals(listOf("kept"), tags.getTagsByTitleId(id).map { it.name })
        }
    }
}
