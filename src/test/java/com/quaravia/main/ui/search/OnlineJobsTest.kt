/*
 * Searches for books online from the main screen against the local replacement of the book
 * services, and adds results to a shelf or the wishlist. The one test seeds Dune, waits for the
 * search key to arrive at start, and opens the search screen through the add button and the bottom
 * bar. search types a keyword, taps Search and waits first for the progress bar to go and then for
 * result rows. The rest checks the empty-keyword toast, the marking of a book already in the
 * library, ISBN lookup, the saved shelf and author, and the no-results message.
 */
package com.quaravia.main.ui.search

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quaravia.main.R
import com.quaravia.main.TestApp.chooseShelf
import com.quaravia.main.TestApp.idleUntil
import com.quaravia.main.TestApp.lastToast
import com.quaravia.main.TestApp.putBooks
import com.quaravia.main.TestApp.shown
import com.quaravia.main.TestApp.startMain
import com.quaravia.main.TestApp.texts
import com.quaravia.main.db.AppDatabase
import com.quaravia.main.model.Book
import com.zalratia.bookapis.api.goodreads.GoogleAPIKeys
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Searching online from the start, against the local replacement of the book services. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class OnlineJobsTest {

    @After
    fun tearDown() = AppDatabase.closeDbConnection()

    /** Types [keyword] into the search screen, taps Search and waits for the answers. */
    private fun search(screen: View, keyword: String) {
        // Sets the keyword text and taps Search, then waits until the progress bar is no longer
        // visible.
        screen.findViewById<TextView>(R.id.searchKeywordEd).text = keyword
        screen.findViewById<View>(R.id.icon_search).performClick()
        idleUntil { screen.findViewById<View>(R.id.search_progressbar).visibility != View.VISIBLE }
        // Waits for at least one result row, so this helper suits only keywords that find books;
        // the no-result case at the end does its own wait.
        idleUntil { screen.findViewById<RecyclerView>(R.id.list_view_search_result).childCount > 0 }
    }

    @Test
    fun searchByKeywordAndIsbnAddsOneBookToAShelfAndOneToTheWishlist() {
        putBooks(listOf(Book(title = "Dune", author1 = "Herbert, Frank", isbn = "9780441172719", bookShelf = "Shelf A", copy = 0)))
        val activity = startMain()
        // the keys came from the replacement's AppSync at start
        idleUntil { GoogleAPIKeys.isGoogleCustomSearchAPIKeyValid() }
        assertEquals("local-custom-search-key", GoogleAPIKeys.getCustomSearchAPIKey())

        activity.findViewById<View>(R.id.fabBtnAdd).performClick()
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_bar).selectedItemId = R.id.search_online
        // The search screen is shown in the main activity.
        idleUntil { shown(activity)!! is SearchOnlineFragment }
        val fragment = shown(activity)!!
        val screen = fragment.requireView()
        // The no-internet notice stays hidden.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.txtNoInternet).visibility)

        // an empty keyword is only a reminder
        screen.findViewById<View>(R.id.icon_search).performClick()
        // With an empty keyword, tapping Search only shows a toast.
        assertEquals("Please enter a keyword", lastToast())

        // the library's own book is marked, so its add control hides
        search(screen, "dune herbert")
        val list = screen.findViewById<RecyclerView>(R.id.list_view_search_result)
        // Dune is already in the library, so every row's add control must stop being visible.
        idleUntil { (0 until list.childCount).all { list.getChildAt(it).findViewById<View>(R.id.componentAdd).visibility != View.VISIBLE } }
        assertTrue(texts(list).toString(), texts(list).contains("Dune"))
        // Each row shows the mark for a book already in the library.
        assertTrue((0 until list.childCount).all { list.getChildAt(it).findViewById<View>(R.id.imgSelectedItem).visibility == View.VISIBLE })

        search(screen, "fantastic fox")
        assertTrue(texts(list).toString(), texts(list).contains("Fantastic Mr Fox"))
        // The first row's add control opens the shelf choice, answered with "Shelf B".
        list.getChildAt(0).findViewById<View>(R.id.componentAdd).performClick()
        chooseShelf(fragment, "Shelf B")

        // an ISBN is looked up as one
        search(screen, "9780547928227")
        // Of the texts starting with "The", The Hobbit is the only title once duplicates are
        // removed.
        assertEquals(listOf("The Hobbit"), texts(list).filter { it.startsWith("The") }.distinct())
        list.getChildAt(0).findViewById<View>(R.id.componentAdd).performClick()
        // Choosing "Wishlist" puts the book on the wish shelf instead of a shelf.
        chooseShelf(fragment, "Wishlist")

        val vm = activity.viewModel
        // The whole shelf holds 2 books, Dune and Fantastic Mr Fox; The Hobbit is on the wish
        // shelf and is not counted there.
        idleUntil { vm.fullWishShelf.value.bookList.isNotEmpty() && vm.fullWholeShelf.value.size == 2 }
        val fox = vm.fullWholeShelf.value.bookList.single { it.title == "Fantastic Mr Fox" }
        // The saved author is written surname first, as "Dahl, Roald".
        assertEquals(listOf("Shelf B", "Dahl, Roald"), listOf(fox.bookShelf, fox.author1))
        assertEquals(listOf("The Hobbit"), vm.fullWishShelf.value.bookList.map { it.title })

        // a keyword the catalogue does not hold finds nothing
        screen.findViewById<TextView>(R.id.searchKeywordEd).text = "zzxq"
        screen.findViewById<View>(R.id.icon_search).performClick()
        idleUntil { screen.findViewById<View>(R.id.txt_no_books_found).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.txt_no_books_found).visibility)
    }
}
