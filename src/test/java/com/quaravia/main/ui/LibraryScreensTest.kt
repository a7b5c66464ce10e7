/*
 * Seeds a small library through putBooks, starts the main activity on a 360 by 640 dp screen and
 * drives it the way a user would: the drawer's Statistics item in one case, and the Books tab
 * leading into a book's detail pager in the other. Screens fill in asynchronously, so every check
 * polls with idleUntil and asserts on its boolean result. findText searches only the visible view
 * tree, so views that are hidden or gone never match. The database connection is closed after each
 * case.
 */
package com.quaravia.main.ui

import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.charts.PieChart
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.quaravia.main.R
import com.quaravia.main.TestApp.idleUntil
import com.quaravia.main.TestApp.putBooks
import com.quaravia.main.TestApp.startMain
import com.quaravia.main.TestApp.texts
import com.quaravia.main.db.AppDatabase
import com.quaravia.main.model.Book
import com.quaravia.main.model.DateModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The statistics and detail screens, reached from the program's start as a user reaches them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class LibraryScreensTest {
    @After
    fun tearDown() = AppDatabase.closeDbConnection()

    /**
     * Taken once per instance and used as every book's dateAdded, so all books fall in the current
     * month; this is why the 24-month chart later puts both owned books in its last bar.
     */
    private val now = System.currentTimeMillis()

    /**
     * Dune and Emma are owned, Emma is read and Dune is not, and Wished only has wish set. The
     * second list gives the tags that putBooks attaches, which is where "#classic" on the detail
     * screen comes from.
     */
    private fun putLibrary() = putBooks(listOf(
        Book(title = "Dune", author1 = "Frank Herbert", isbn = "9780441172719", pageNumber = 412, genre = "Science fiction",
            price = 1299, bookShelf = "Shelf A", copy = 0, read = 0, dateAdded = DateModel(timestamp = now),
            summary = "A desert planet.", comment = "Read it twice."),
        Book(title = "Emma", author1 = "Jane Austen", genre = "Classic", price = 800, bookShelf = "Shelf A", copy = 0, read = 1,
            dateAdded = DateModel(timestamp = now)),
        Book(title = "Wished", wish = 1, copy = 0, dateAdded = DateModel(timestamp = now)),
    ), listOf("classic"))

    /** The visible view showing [text], or null. */
    private fun findText(view: View, text: String): View? = when {
        // A hidden view stops the search for its whole subtree, so matches on detail pages that
        // are not shown are never returned.
        view.visibility != View.VISIBLE -> null
        view is TextView && view.text.toString() == text -> view
        // The search is depth-first and returns the first match in child order.
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun statisticsFromTheDrawerCountTheLibrary() {
        putLibrary()
        val activity = startMain()
        activity.findViewById<NavigationView>(R.id.navigation_view).menu.performIdentifierAction(R.id.Statistics, 0)
        // The statistics layout inflates some time after the menu action, so the check waits for
        // its total field to exist.
        assertTrue(idleUntil { activity.findViewById<View>(R.id.txtTotalBooks) != null })

        // the wishlist is not part of the library
        assertEquals("2", activity.findViewById<TextView>(R.id.txtTotalBooks).text.toString())
        // Prices appear to be kept in hundredths: 1299 + 800 = 2099 is shown as 20.99, and Wished
        // adds nothing because it has no price.
        assertTrue(activity.findViewById<TextView>(R.id.txtTotalValue).text.contains("20.99"))
        val bars = activity.findViewById<CombinedChart>(R.id.chartPurchase).data!!.barData!!.dataSets[0].entries
        // With the default period, the bar heights add up to 2, one for each owned book.
        assertEquals(2f, bars.sumOf { it.y.toDouble() }.toFloat())
        // Reads a pie chart's slice labels into a set, so neither their order nor their values
        // affect the check.
        val slices = { id: Int -> activity.findViewById<PieChart>(id).data!!.dataSet.entries.map { it.label }.toSet() }
        // Only the owned books add genres, and Wished has none.
        assertEquals(setOf("Science fiction", "Classic"), slices(R.id.genresChart))
        // Emma (read = 1) gives the Read slice and Dune (read = 0) gives the Unread slice.
        assertEquals(setOf("Read", "Unread"), slices(R.id.readingStatusChart))
        assertTrue(texts(activity.window.decorView).containsAll(listOf("Most common genres", "Reading status")))
        // over two years each book counts once, in this month: the last of 24 bars
        activity.findViewById<Spinner>(R.id.spinner_purchase_periods).setSelection(2)
        // Rereads the label on each call, because it changes only after the spinner's selection
        // has been handled.
        val total = { activity.findViewById<TextView>(R.id.txtTotalValueInDuration).text.toString() }
        // Passing total() as the message shows the actual text if the wait times out.
        assertTrue(total(), idleUntil { total().startsWith("Purchased 2 books,") && total().endsWith("24 months") })
        val bars2 = activity.findViewById<CombinedChart>(R.id.chartPurchase).data!!.barData!!.dataSets[0].entries
        // x is zero-based, so 23 is the 24th and last bar, the current month, holding both owned
        // books.
        assertEquals(listOf(23f to 2f), bars2.filter { it.y > 0 }.map { it.x to it.y })
    }

    @Test
    fun detailOfABookTappedInTheBooksTabShowsItsInfoAndNotesAndGoesToTheNextBook() {
        putLibrary()
        val activity = startMain()
        val root = activity.window.decorView
        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        // the Books tab lists the author under the title; the Shelves tab shows titles only
        assertTrue(idleUntil { findText(root, "Frank Herbert") != null })
        // Climbs from the author's text to its nearest ancestor with a click listener, which is
        // the list row itself.
        var row: View? = findText(root, "Frank Herbert")
        while (row != null && !row.hasOnClickListeners()) row = row.parent as? View
        row!!.performClick()

        // These are the labels and values expected on the first page of the detail pager.
        val info = listOf("Dune", "Frank Herbert", "9780441172719", "Pages:", "412", "Genre(s):", "Science fiction",
            "Summary", "A desert planet.", "Details", "Note")
        // Waits for both the pager and all the texts, because the detail screen loads after the
        // click.
        assertTrue(idleUntil { activity.findViewById<View>(R.id.viewpager2) != null && texts(root).containsAll(info) })
        // The second pager page holds the shelf, the tags and the comment.
        activity.findViewById<ViewPager2>(R.id.viewpager2).currentItem = 1
        assertTrue(idleUntil { texts(root).containsAll(listOf("Shelf:", "Shelf A", "Tags:", "#classic", "Comment", "Read it twice.")) })

        // Choosing the next item should load the following book, and the title field is expected
        // to change to Emma.
        activity.findViewById<BottomNavigationView>(R.id.details_bottom_navigation_bar).selectedItemId = R.id.next
        assertTrue(idleUntil { activity.findViewById<TextView>(R.id.titleTxt).text.toString() == "Emma" })
    }
}
