/*
 * Exercises three main-screen flows under Robolectric: the filter panel, adding shelves until the
 * free-version limit, and the rating prompt that appears after a number of books. Each test seeds
 * books with putBooks, starts the main activity and then acts on MainFragment directly or through
 * its views. Between steps, idle drains the main looper a few times so that work posted from other
 * threads reaches the screen. Dialogs and panels are found as MainFragment's child fragments, and
 * counting them tells whether one is open, closed or opened twice.
 */
package com.quaravia.main.ui.main

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.quaravia.main.R
import com.quaravia.main.TestApp.idleUntil
import com.quaravia.main.TestApp.putBooks
import com.quaravia.main.TestApp.startMain
import com.quaravia.main.TestApp.texts
import com.quaravia.main.db.AppDatabase
import com.quaravia.main.model.Book
import com.quaravia.main.ui.base.define.PagerFragType
import com.quaravia.main.ui.dialog.LimitShelvesDialog
import com.quaravia.main.ui.dialog.NewItemDialog
import com.quaravia.main.ui.filter.FilterFragment
import com.quaravia.main.ui.main._const.State.ListViewState
import com.quaravia.main.ui.main._main.MainFragment
import com.quaravia.main.ui.main._main.PagerFragment
import com.quaravia.main.ui.main.dialog.DialogRating
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The main screen's filter, adding a shelf up to the free-version limit, and the rating prompt, from the start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class MainScreenSlipsTest {
    /**
     * Used to read string resources, such as the empty-field warning.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() = AppDatabase.closeDbConnection()

    /**
     * Five passes of idling the main looper with a 10 ms sleep between them, about 50 ms in all,
     * let results posted from background threads reach the main thread.
     */
    private fun idle() = repeat(5) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    /**
     * Lists MainFragment's child fragments of class T; the tests call single() or isEmpty() on it
     * to prove that exactly one or none is open.
     */
    private inline fun <reified T : Fragment> MainFragment.shown(): List<T> = childFragmentManager.fragments.filterIsInstance<T>()

    /**
     * Every book goes on "Shelf A" with copy = 0; author is optional.
     */
    private fun book(title: String, author: String? = null) = Book(title = title, author1 = author, bookShelf = "Shelf A", copy = 0)

    @Test
    fun filterOpensOnceAndHoldsAcrossTabs() {
        putBooks(listOf(book("Dune", "Frank Herbert"), book("Emma", "Jane Austen")))
        val activity = startMain()
        val main = activity.getMainFragment()!!
        val pager = activity.findViewById<ViewPager>(R.id.view_pager)
        // The books page is made current before its fragment is fetched from MainFragment.
        pager.currentItem = PagerFragType.BOOKS.pos
        idle()
        val booksPage = main.getPagerFragment(PagerFragType.BOOKS) as PagerFragment
        // Tapping the filter toolbar opens FilterFragment as a child of MainFragment.
        booksPage.binding.layoutFilterToolbar.performClick()
        idle()
        // single() fails if the filter is missing or opened twice, which is the "opens once" part
        // of this test.
        val filter = main.shown<FilterFragment>().single()
        val authors = filter.requireView().findViewById<Spinner>(R.id.spinnerAuthor)
        // Picks the first author entry whose text contains "Herbert"; first throws
        // NoSuchElementException if no entry matches.
        authors.setSelection((0 until authors.count).first { "Herbert" in authors.getItemAtPosition(it).toString() })
        idle()
        filter.requireView().findViewById<View>(R.id.btnApply).performClick()
        idle()
        // Applying the filter closes its panel.
        assertTrue(main.shown<FilterFragment>().isEmpty())

        // True only when Dune is shown and Emma is not, which means the author filter took effect.
        val onlyDune = { texts(booksPage.requireView()).let { "Dune" in it && "Emma" !in it } }
        // The page's texts are the failure message, so a failed wait shows what was on screen.
        assertTrue(texts(booksPage.requireView()).toString(), idleUntil(done = onlyDune))
        // Moves to another tab and back to prove that the filter holds across tabs.
        pager.currentItem = PagerFragType.SHELVES.pos
        idle()
        pager.currentItem = PagerFragType.BOOKS.pos
        idle()
        // The view model still reports the filtering state after the tab round trip.
        assertEquals(ListViewState.FILTERING, activity.viewModel.listViewState.value)
        assertTrue(texts(booksPage.requireView()).toString(), idleUntil(done = onlyDune))
    }

    @Test
    fun addShelvesUpToTheFreeVersionLimitThenTheLimitDialog() {
        putBooks(listOf(book("Dune")))
        val activity = startMain()
        val main = activity.getMainFragment()!!
        val shelves = { activity.viewModel.fullBookShelves.value.map { it.title } }
        // Three default shelves exist even though the only book is on "Shelf A".
        assertEquals(listOf("Shelf A", "Shelf B", "Shelf C"), shelves())
        val fab = activity.findViewById<View>(R.id.fabBtnAdd)
        // i runs from 4 to 10, adding seven shelves to the three existing ones, which makes 10,
        // the limit checked below.
        for (i in 4..10) {
            fab.performClick()
            idle()
            val dialog = main.shown<NewItemDialog>().single().requireView()
            val name = dialog.findViewById<EditText>(R.id.dlg_new_item_name)
            if (i == 4) { // an empty name is refused, the dialog stays
                dialog.findViewById<View>(R.id.btn_new_item_ok).performClick()
                idle()
                assertEquals(context.getString(R.string.warning_empty_field), name.error)
                assertEquals(1, main.shown<NewItemDialog>().size)
            }
            // The name is typed into the same dialog, which also completes the refused attempt
            // when i is 4.
            name.setText("Shelf $i")
            dialog.findViewById<View>(R.id.btn_new_item_ok).performClick()
            idle()
        }
        // Three default shelves plus seven added gives 10.
        assertEquals(10, shelves().size)
        assertTrue(shelves().containsAll(listOf("Shelf 4", "Shelf 10")))

        // An eleventh attempt opens the limit dialog instead of the new-item dialog, and the shelf
        // count stays at 10.
        fab.performClick()
        idle()
        assertEquals(1, main.shown<LimitShelvesDialog>().size)
        assertTrue(main.shown<NewItemDialog>().isEmpty())
        assertEquals(10, shelves().size)
    }

    @Test
    fun ratingPromptAfterTheTargetNumberOfBooks() {
        // 125 books are seeded, which is enough to bring up the rating prompt on the first return
        // to the shelves.
        putBooks((1..125).map { book("Book $it") })
        val activity = startMain()
        val main = activity.getMainFragment()!!
        // back on the shelves from a shelf
        val backOnTheShelves = {
            main.onShelfTap("Shelf A")
            idle()
            main.onClickHomeIcon()
            idle()
        }
        // The first return brings up the prompt, which the next line closes with cancel.
        backOnTheShelves()
        // closed, the prompt waits for ten more books
        main.shown<DialogRating>().single().requireView().findViewById<View>(R.id.btn_cancel).performClick()
        idle()
        // 125 books plus ten gives a target of 135.
        assertEquals(135, main.viewModel.numberOfBookToAskRating)
        backOnTheShelves()
        // With 125 books and a target of 135, the next return shows no prompt.
        assertTrue(main.shown<DialogRating>().isEmpty())
        // The target is set back to the book count so the next return prompts again.
        main.viewModel.numberOfBookToAskRating = 125
        backOnTheShelves()
        val prompt = main.shown<DialogRating>().single()
        prompt.requireView().findViewById<View>(R.id.btn_submit).performClick()
        idle()
        assertTrue(main.shown<DialogRating>().isEmpty())
        // past a hundred books the next prompt waits for two hundred more
        assertEquals(325, main.viewModel.numberOfBookToAskRating)
        // Submitting is counted once as a press of the rate-now button.
        assertEquals(1, main.viewModel.clickRateNowButtonTimes)
    }
}
