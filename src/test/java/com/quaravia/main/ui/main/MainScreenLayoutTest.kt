/*
 * Drives the main screen under Robolectric at a fixed 360x640dp size to check that the sort
 * dialogs and the list/grid toggle change both what the pages show and what the view model holds.
 * Each test seeds three books with putBooks before startMain, then reaches a page by moving the
 * ViewPager and asking MainFragment for that page's fragment. Lists and dialogs appear
 * asynchronously, so every check on them waits with idleUntil. Dialogs are looked up among
 * MainFragment's child fragments only once their view exists, and the database connection is
 * closed after each test.
 */
package com.quaravia.main.ui.main

import android.view.View
import android.widget.RadioButton
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import com.quaravia.main.R
import com.quaravia.main.TestApp.idleUntil
import com.quaravia.main.TestApp.putBooks
import com.quaravia.main.TestApp.startMain
import com.quaravia.main.TestApp.texts
import com.quaravia.main.db.AppDatabase
import com.quaravia.main.model.Book
import com.quaravia.main.ui._customviews.VerticalTextView
import com.quaravia.main.ui.base.define.PagerFragType
import com.quaravia.main.ui.main._const.SortShelvesType
import com.quaravia.main.ui.main._main.MainFragment
import com.quaravia.main.ui.main._main.PagerFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The main screen's layouts as a person uses them: the sort dialogs' choices and the grid view. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class MainScreenLayoutTest {
    /**
     * Runs after every test, so no open database connection is left over for the next test's
     * seeded books.
     */
    @After
    fun tearDown() = AppDatabase.closeDbConnection()

    /**
     * The titles in ascending order, which is the default title sort; the tests compare what is
     * shown against this list or its reverse.
     */
    private val titles = listOf("Dune", "Emma", "Ulysses")

    /**
     * Dune sits alone on "Attic" and the other two share "Shelf A", so the books span more than
     * one shelf.
     */
    private fun putThreeBooks() =
        putBooks(listOf(Book(title = "Dune", bookShelf = "Attic", copy = 0), Book(title = "Emma", bookShelf = "Shelf A", copy = 0),
            Book(title = "Ulysses", bookShelf = "Shelf A", copy = 0)))

    /**
     * Takes the first child of the primary navigation fragment as MainFragment; the !! throws if
     * there is no primary navigation fragment, and the cast fails if another fragment comes first.
     */
    private fun mainFragment(activity: MainActivity) =
        activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.first() as MainFragment

    /**
     * Selecting the item without smooth scrolling makes the page current at once, before its
     * fragment is fetched and cast.
     */
    private fun page(activity: MainActivity, type: PagerFragType): PagerFragment {
        activity.findViewById<ViewPager>(R.id.view_pager).setCurrentItem(type.pos, false)
        return mainFragment(activity).getPagerFragment(type) as PagerFragment
    }

    /** The dialog of class [T] that the main screen shows, once it is shown. */
    private inline fun <reified T : DialogFragment> shownDialog(activity: MainActivity): View {
        // Polled until a fragment of class T exists and has a view, so the requireView call below
        // cannot fail once the wait succeeds.
        var dialog: T? = null
        idleUntil { dialog = mainFragment(activity).childFragmentManager.fragments.filterIsInstance<T>().firstOrNull(); dialog?.view != null }
        return dialog!!.requireView()
    }

    /**
     * Keeps only the known titles from the index bar's texts, in the order shown, so comparing the
     * result to a list also checks the order; counts and headings drop out.
     */
    private fun titlesShown(page: PagerFragment) = texts(page.azIndexBar).filter { it in titles }

    @Test
    fun sortDialogChoiceChangesTheOrderOfTheBooksTab() {
        putThreeBooks()
        val activity = startMain()
        val books = page(activity, PagerFragType.BOOKS)
        // Waits for the ascending order first, so the reversal checked later can only come from
        // the dialog's choice.
        idleUntil { titlesShown(books) == titles }
        activity.findViewById<View>(R.id.icon_sort).performClick()
        val dialog = shownDialog<com.quaravia.main.ui.main.dialog.DialogSortBooks>(activity)
        val descending = dialog.findViewById<RadioButton>(R.id.radioBtnDescend)
        // The label is checked as English text, the default locale in this configuration.
        assertEquals("Descending", descending.text.toString())
        descending.performClick()
        dialog.findViewById<View>(R.id.btnOK).performClick()

        // Checks the order on screen and, on the next line, in the view model's whole-shelf list,
        // so both must follow the choice.
        assertTrue(idleUntil { titlesShown(books) == titles.reversed() })
        assertEquals(titles.reversed(), activity.viewModel.fullWholeShelf.value.bookList.map { it.title })
    }

    @Test
    fun manualShelfOrderLetsAShelfMoveDown() {
        putThreeBooks()
        val activity = startMain()
        val shelves = page(activity, PagerFragType.SHELVES)
        activity.findViewById<View>(R.id.icon_sort).performClick()
        val sort = shownDialog<com.quaravia.main.ui.main.dialog.DialogSortShelves>(activity)
        sort.findViewById<View>(R.id.radioBtnManual).performClick()
        // Choosing the manual order disables the ascending button.
        assertFalse(sort.findViewById<View>(R.id.radioBtnAscend).isEnabled)
        sort.findViewById<View>(R.id.btnOK).performClick()
        assertEquals(SortShelvesType.MANUAL, activity.viewModel.sortShelvesType)

        // Captured after switching to manual order, so it is the order that the move is applied
        // to.
        val before = activity.viewModel.fullBookShelves.value.map { it.title }
        val list = shelves.azIndexBar
        // The shelf rows arrive asynchronously, so the long click waits for at least one row.
        idleUntil { list.childCount > 0 }
        list.getChildAt(0).performLongClick()
        val options = shownDialog<com.quaravia.main.ui.dialog.EditShelvesOptionsDialog>(activity)
        // The first shelf cannot move up, so that control is hidden in its options dialog.
        assertEquals(View.GONE, options.findViewById<View>(R.id.moveShelfUp).visibility)
        options.findViewById<View>(R.id.moveShelfDown).performClick()
        // Swaps the first two titles and keeps the rest: [X, Y, Z] becomes [Y, X, Z].
        val moved = listOf(before[1], before[0]) + before.drop(2)
        assertTrue(idleUntil { activity.viewModel.fullBookShelves.value.map { it.title } == moved })
    }

    @Test
    fun gridViewShowsTheBooksAndAGridStartsAgain() {
        putThreeBooks()
        val activity = startMain()
        // Switches to the grid before the books page is selected, so that page is built in grid
        // form.
        activity.findViewById<View>(R.id.toggle_list_grid_layout).performClick()
        val books = page(activity, PagerFragType.BOOKS)
        assertTrue(idleUntil { titlesShown(books) == titles })
        // This card view id is present in the books page only when grid items are shown.
        assertNotNull(books.requireView().findViewById(R.id.book_item_card_view))
        val shelves = page(activity, PagerFragType.SHELVES).requireView()
        // Safe calls because the count view may not exist yet while waiting; the text is expected
        // to contain "book".
        assertTrue(idleUntil { shelves.findViewById<VerticalTextView>(R.id.shelf_number_of_books)?.text?.contains("book") == true })
        // Finishing and starting the activity again checks that the grid choice outlives the first
        // activity.
        activity.finish()

        val again = startMain()
        // The new activity's view model reports the grid view without any click.
        assertTrue(again.viewModel.isGridView)
        assertTrue(idleUntil { titlesShown(page(again, PagerFragType.BOOKS)) == titles })
    }
}
