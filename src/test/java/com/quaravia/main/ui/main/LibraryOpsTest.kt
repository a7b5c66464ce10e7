/*
 * Runs the library's list operations through the main activity's pager tabs: opening, renaming,
 * reordering and deleting tags; narrowing tabs with the search bar; renaming, exporting and
 * deleting a shelf; and editing, moving, marking and deleting several selected books. start seeds
 * three books on two shelves plus two tags and stores the activity in a field that every helper
 * reads, so it must be the first call in each test. Helpers find rows by their visible text, drive
 * row overflow menus through the latest popup menu and find dialogs anywhere in the fragment tree.
 * Results are checked by reading the repository sorted by title.
 */
package com.quaravia.main.ui.main

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.quaravia.main.R
import com.quaravia.main.TestApp.chooseShelf
import com.quaravia.main.TestApp.idleUntil
import com.quaravia.main.TestApp.putBooks
import com.quaravia.main.TestApp.startMain
import com.quaravia.main.TestApp.texts
import com.quaravia.main.db.AppDatabase
import com.quaravia.main.model.Book
import com.quaravia.main.ui.base.define.PagerFragType
import com.quaravia.main.ui.dialog.DialogMultipleEditATextField
import com.quaravia.main.ui.dialog.DialogMultipleEditISBN
import com.quaravia.main.ui.dialog.DialogSelectAFieldToMultipleEdit
import com.quaravia.main.ui.dialog.EditTagOptionsDialog
import com.quaravia.main.ui.dialog.RenameDialog
import com.quaravia.main.ui.main._const.SortBooksType
import com.quaravia.main.ui.main._main.PagerFragment
import com.quaravia.main.ui.main.dialog.DialogExport
import com.quaravia.main.ui.main.dialog.DialogSortTags
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

/** Tags, the library search, managing shelves and editing several books, as a person does them from the start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class LibraryOpsTest {
    /**
     * Closes the database connection after every test.
     */
    @After
    fun tearDown() = AppDatabase.closeDbConnection()

    private lateinit var activity: MainActivity

    /**
     * Unlike idleUntil, this checks nothing: it runs five rounds of main-looper idling with a 10
     * ms real sleep after each.
     */
    private fun idle() = repeat(5) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    private fun start(): MainActivity {
        putBooks(listOf(Book(title = "Dune", author1 = "Frank Herbert", bookShelf = "Shelf A", copy = 0),
            Book(title = "Emma", author1 = "Jane Austen", bookShelf = "Shelf A", copy = 0),
            Book(title = "Zorba", bookShelf = "Attic", copy = 0)), listOf("classic", "sf"))
        // Stored in the field the other helpers use.
        return startMain().also { activity = it }
    }

    private fun page(type: PagerFragType): PagerFragment {
        // Jumps to the page at the tab type's position without a scroll animation, then returns
        // that page's fragment.
        activity.findViewById<ViewPager>(R.id.view_pager).setCurrentItem(type.pos, false)
        idle()
        return activity.getMainFragment()!!.getPagerFragment(type) as PagerFragment
    }

    /** The row of [list] that shows [text], once the list shows it. */
    private fun row(list: RecyclerView, text: String): View {
        // Only the rows currently laid out as children of the list are searched, so the text must
        // be on a row on screen.
        idleUntil { (0 until list.childCount).any { text in texts(list.getChildAt(it)) } }
        return (0 until list.childCount).map { list.getChildAt(it) }.first { text in texts(it) }
    }

    /** Picks [itemId] in the overflow menu of the row of [list] that shows [text]. */
    private fun menu(list: RecyclerView, text: String, itemId: Int) {
        row(list, text).findViewById<View>(R.id.iconMenu).performClick()
        // The latest popup is the one opened by the row's menu icon, and performIdentifierAction
        // runs the item as if it were tapped.
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(itemId, 0)
        idle()
    }

    /**
     * The fragment followed by all of its descendants, depth first.
     */
    private fun all(f: Fragment): List<Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap { all(it) }

    private inline fun <reified T : Fragment> shown(): View {
        var found: T? = null
        // Takes the last matching fragment in the whole tree and waits until its view exists, so
        // the newest dialog of that type is used.
        idleUntil { found = activity.supportFragmentManager.fragments.flatMap { all(it) }.filterIsInstance<T>().lastOrNull(); found?.view != null }
        return found!!.requireView()
    }

    private fun rename(newName: String) = shown<RenameDialog>().run {
        findViewById<EditText>(R.id.dlg_rename_new_name).setText(newName)
        findViewById<View>(R.id.btnOk).performClick()
    }

    /**
     * Presses the positive button of the most recent dialog, which must be an AlertDialog.
     */
    private fun confirm() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

    /**
     * Blocks for the first emission of all books sorted by title, so the lists compared below are
     * in title order.
     */
    private fun library() = runBlocking { activity.bookRepository.getAllBooks(SortBooksType.TITLE, true).first().bookList }

    @Test
    fun tagsTabOpensATagAndRenamesMovesAndDeletesTags() {
        start()
        val tags = page(PagerFragType.TAGS)
        row(tags.azIndexBar, "classic").performClick()
        // Opening the "classic" tag lists Dune with its author and leaves out Emma. The
        // return-home layout goes back to the tag list.
        assertTrue(idleUntil { texts(tags.azIndexBar).containsAll(listOf("Dune", "Frank Herbert")) && "Emma" !in texts(tags.azIndexBar) })
        tags.binding.layoutReturnHome.performClick()

        menu(tags.azIndexBar, "sf", R.id.rename_tag)
        rename("scifi")
        val names = { activity.viewModel.mTags.value.map { it.name } }
        assertTrue(idleUntil { names() == listOf("classic", "scifi") })

        activity.findViewById<View>(R.id.icon_sort).performClick()
        // Manual order is chosen before the move. Moving "classic" down then turns [classic,
        // scifi] into [scifi, classic].
        shown<DialogSortTags>().run { findViewById<View>(R.id.radioBtnManual).performClick(); findViewById<View>(R.id.btnOK).performClick() }
        menu(tags.azIndexBar, "classic", R.id.move_tag_down)
        assertTrue(idleUntil { names() == listOf("scifi", "classic") })

        row(tags.azIndexBar, "classic").performLongClick()
        shown<EditTagOptionsDialog>().findViewById<View>(R.id.layoutDeleteTag).performClick()
        idle()
        // Deleting a tag from the long-click options asks for confirmation first.
        confirm()
        assertTrue(idleUntil { names() == listOf("scifi") && "classic" !in texts(tags.azIndexBar) })
    }

    @Test
    fun searchBarNarrowsEachTabAndBackShowsAllAgain() {
        start()
        val books = page(PagerFragType.BOOKS)
        activity.findViewById<View>(R.id.icon_search_of_top_bar).performClick()
        idle()
        activity.findViewById<EditText>(R.id.search_bar_edit_text).setText("herbert")
        // The lowercase "herbert" matches the author "Frank Herbert", so Dune stays and Emma goes.
        // The shelves tab narrows too, showing Shelf A with "1 book" and no Attic.
        assertTrue(idleUntil { texts(books.azIndexBar).let { "Dune" in it && "Emma" !in it } })
        val shelves = page(PagerFragType.SHELVES)
        assertTrue(idleUntil { texts(shelves.azIndexBar).let { "Shelf A" in it && "1 book" in it && "Attic" !in it } })

        activity.findViewById<View>(R.id.icon_back_of_search_bar).performClick()
        // Leaving the search restores Shelf A's count of "2 books" and all three books on the
        // Books tab.
        assertTrue(idleUntil { texts(shelves.azIndexBar).containsAll(listOf("Attic", "Shelf A", "2 books")) })
        assertTrue(idleUntil { texts(page(PagerFragType.BOOKS).azIndexBar).containsAll(listOf("Dune", "Emma", "Zorba")) })
    }

    @Test
    fun shelfMenuRenamesExportsAndDeletesAShelfWithItsBooks() {
        start()
        val shelves = page(PagerFragType.SHELVES).azIndexBar
        menu(shelves, "Attic", R.id.rename_shelf)
        rename("Loft")
        // Renaming the shelf moves its book with it, so Zorba's shelf becomes "Loft".
        assertTrue(idleUntil { library().single { it.title == "Zorba" }.bookShelf == "Loft" })
        row(shelves, "Loft")

        menu(shelves, "Loft", R.id.export_shelf)
        // The export item only needs to open DialogExport here.
        shown<DialogExport>()

        menu(shelves, "Loft", R.id.delete_shelf)
        confirm()
        assertTrue(idleUntil { library().map { it.title } == listOf("Dune", "Emma") })
        // Deleting Loft deletes Zorba with it. The expected shelf list includes Shelf B and Shelf
        // C, which no seeded book uses.
        assertTrue(idleUntil { activity.viewModel.fullBookShelves.value.map { it.title } == listOf("Shelf A", "Shelf B", "Shelf C") })
    }

    @Test
    fun severalSelectedBooksAreEditedMovedMarkedAndDeletedTogether() {
        start()
        val books = page(PagerFragType.BOOKS).azIndexBar
        // Long-clicks each row in turn. The tests select again before every action, so each action
        // is expected to end the selection.
        fun select(vararg titles: String) = titles.forEach { row(books, it).performLongClick(); idle() }
        select("Dune", "Zorba")
        assertEquals("2", activity.findViewById<TextView>(R.id.number_of_selected_books).text.toString())
        activity.findViewById<View>(R.id.icon_pencil).performClick()
        shown<DialogSelectAFieldToMultipleEdit>().findViewById<View>(R.id.btnPublisher).performClick()
        shown<DialogMultipleEditATextField>().run {
            findViewById<EditText>(R.id.edNewValue).setText("Ace")
            findViewById<View>(R.id.btnUpdate).performClick()
        }
        assertTrue(idleUntil { library().filter { it.publisher == "Ace" }.map { it.title } == listOf("Dune", "Zorba") })

        // the ISBN keypad's OK key saves the number as the update button does, without its dots
        select("Dune", "Emma")
        activity.findViewById<View>(R.id.icon_pencil).performClick()
        shown<DialogSelectAFieldToMultipleEdit>().findViewById<View>(R.id.btnIsbn).performClick()
        shown<DialogMultipleEditISBN>().run {
            // The ISBN keypad's OK key stores "978.0441013593" as "9780441013593".
            findViewById<EditText>(R.id.edNewValue).setText("978.0441013593")
            findViewById<View>(R.id.btnOk).performClick()
        }
        assertTrue(idleUntil { library().filter { it.isbn == "9780441013593" }.map { it.title } == listOf("Dune", "Emma") })

        select("Emma", "Zorba")
        activity.findViewById<View>(R.id.iconMarkAsRead).performClick()
        select("Emma", "Zorba")
        activity.findViewById<View>(R.id.icon_folder).performClick()
        // chooseShelf picks Shelf B from the shelf chooser the folder icon opened. The check
        // covers the earlier mark-as-read step as well, through read == 1.
        chooseShelf(activity.getMainFragment()!!, "Shelf B")
        assertTrue(idleUntil { library().filter { it.bookShelf == "Shelf B" && it.read == 1 }.map { it.title } == listOf("Emma", "Zorba") })

        select("Dune", "Emma")
        activity.findViewById<View>(R.id.icon_delete).performClick()
        idle()
        confirm()
        // Deleting Dune and Emma after confirmation leaves only Zorba.
        assertTrue(idleUntil { library().map { it.title } == listOf("Zorba") })
    }
}
