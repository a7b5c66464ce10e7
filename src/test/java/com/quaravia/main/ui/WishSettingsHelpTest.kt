/*
 * Opens the wishlist, settings, help and about screens from the drawer of a started main activity
 * and checks each one's work. settle advances the looper clock by up to 1500 at a time, because
 * the search fields wait for typing to pause. row scrolls a RecyclerView one position at a time
 * until a row with the text is bound. lastAlert casts the most recently shown dialog to
 * AlertDialog. Robolectric only records the activities a screen starts, so the settings case
 * builds SettingActivity from the recorded intent itself and later hands its result back to
 * MainActivity.
 */
package com.quaravia.main.ui

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.quaravia.main.R
import com.quaravia.main.TestApp.chooseShelf
import com.quaravia.main.TestApp.idleUntil
import com.quaravia.main.TestApp.idleWithClockUntil
import com.quaravia.main.TestApp.putBooks
import com.quaravia.main.TestApp.startMain
import com.quaravia.main.TestApp.texts
import com.quaravia.main.db.AppDatabase
import com.quaravia.main.model.Book
import com.quaravia.main.ui.main.MainActivity
import com.quaravia.main.ui.settings.SettingActivity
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
import org.robolectric.shadows.ShadowDialog

/** The wishlist, settings, help and about screens, reached from the drawer of the started program. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class WishSettingsHelpTest {
    @After
    fun tearDown() = AppDatabase.closeDbConnection()

    /** Runs the main looper, letting its clock pass (the search fields wait for typing to pause). */
    private fun settle(done: () -> Boolean = { false }) =
        idleWithClockUntil(1500, done)

    /**
     * Runs the drawer item's action directly, without opening the drawer.
     */
    private fun openFromDrawer(activity: MainActivity, item: Int) =
        activity.findViewById<NavigationView>(R.id.navigation_view).menu.performIdentifierAction(item, 0)

    /** The visible row of [list] that shows [text], scrolling down to it. */
    private fun row(list: RecyclerView, text: String): View {
        // Rows exist only once bound, so each position is scrolled into view before its children
        // are searched.
        for (position in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(position)
            // Waits until some bound child shows the text; if none does, the loop goes on to the
            // next position.
            settle { (0 until list.childCount).any { texts(list.getChildAt(it)).contains(text) } }
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { texts(it).contains(text) }?.let { return it }
        }
        // Reached only after every adapter position has been tried without a match.
        throw AssertionError("no row $text")
    }

    /**
     * The cast fails if the latest dialog is not an AlertDialog.
     */
    private fun lastAlert() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun wishlistSearchFindsABookAndMovesTheSelectedOneToAShelf() {
        // Two wishlist books and one owned book, so the wishlist must show exactly the first two.
        putBooks(listOf(Book(title = "Dune", wish = 1, bookShelf = "Wishlist", copy = 0),
            Book(title = "Emma", wish = 1, bookShelf = "Wishlist", copy = 0), Book(title = "Owned", bookShelf = "Shelf A", copy = 0)))
        val activity = startMain()
        openFromDrawer(activity, R.id.WishList)
        val root = activity.window.decorView
        assertTrue(idleUntil { texts(root).containsAll(listOf("Dune", "Emma")) })
        assertFalse(texts(root).contains("Owned"))

        activity.findViewById<View>(R.id.iconSearch).performClick()
        // The lowercase "emm" is expected to drop Dune while keeping Emma, which row finds next.
        activity.findViewById<EditText>(R.id.search_bar_edit_text).setText("emm")
        assertTrue(settle { !texts(root).contains("Dune") })
        val list = activity.findViewById<RecyclerView>(R.id.rcvAzIndexBar)
        // A long click selects the row, which enables the folder action.
        row(list, "Emma").performLongClick()
        settle()
        activity.findViewById<View>(R.id.icon_folder).performClick()
        // The shelf chooser is the first child fragment of the current navigation fragment.
        chooseShelf(activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.first(), "Shelf A")

        // After the move, Emma is in the whole library on Shelf A and only Dune stays on the
        // wishlist.
        assertTrue(idleUntil { activity.viewModel.fullWholeShelf.value.bookList.any { it.title == "Emma" } })
        assertEquals("Shelf A", activity.viewModel.fullWholeShelf.value.bookList.first { it.title == "Emma" }.bookShelf)
        assertEquals(listOf("Dune"), activity.viewModel.fullWishShelf.value.bookList.map { it.title })
    }

    @Test
    fun settingsRenameTheLibraryOnTheMainScreenAndDeleteTheLibrary() {
        putBooks(listOf(Book(title = "Dune", bookShelf = "Shelf A", copy = 0)))
        val activity = startMain()
        openFromDrawer(activity, R.id.Setting)
        settle()
        // Pulls recorded starts until the SettingActivity intent; first throws if the sequence
        // ends without one.
        val started = generateSequence { shadowOf(activity).nextStartedActivityForResult }
            .first { it.intent.component?.className == SettingActivity::class.java.name }
        // Robolectric does not launch started activities, so the settings screen is built from the
        // recorded intent.
        val settings = Robolectric.buildActivity(SettingActivity::class.java, started.intent).setup().get()
        settle()
        // The preferences are listed by the PreferenceFragmentCompat hosted in R.id.content.
        val list = (settings.supportFragmentManager.findFragmentById(R.id.content) as PreferenceFragmentCompat).listView

        row(list, "Library name").performClick()
        settle()
        // The new name goes into the preference dialog's standard edit field and is confirmed with
        // the positive button.
        lastAlert().findViewById<EditText>(android.R.id.edit)!!.setText("Home books")
        lastAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Deletion also asks for confirmation, and the library should then be empty.
        row(list, "Delete the library").performClick()
        settle()
        lastAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(idleUntil { activity.viewModel.fullWholeShelf.value.bookList.isEmpty() })

        // Going back finishes the settings screen with its result, which is delivered to
        // MainActivity as the system would deliver it.
        @Suppress("DEPRECATION") settings.onBackPressed()
        shadowOf(activity).receiveResult(started.intent, shadowOf(settings).resultCode, shadowOf(settings).resultIntent)
        // The main screen shows the library name returned from settings.
        assertTrue(idleUntil { activity.findViewById<android.widget.TextView>(R.id.txtLibraryName).text.toString() == "Home books" })
    }

    @Test
    fun helpSearchesTheQuestionsAndAboutSharesTheStoreLink() {
        putBooks(listOf(Book(title = "Dune", bookShelf = "Shelf A", copy = 0)))
        val activity = startMain()
        val root = activity.window.decorView
        openFromDrawer(activity, R.id.Help)
        assertTrue(idleUntil { texts(root).contains("How do I add a book?") })
        activity.findViewById<View>(R.id.iconSearch).performClick()
        activity.findViewById<EditText>(R.id.searchEditText).setText("shelf")
        // Searching for "shelf" hides the unrelated question and keeps the one about shelves.
        assertTrue(settle { !texts(root).contains("How do I add a book?") })
        assertTrue(texts(root).contains("How do I create a shelf?"))

        activity.onBackPressedDispatcher.onBackPressed()
        activity.onBackPressedDispatcher.onBackPressed()
        settle()
        openFromDrawer(activity, R.id.About)
        assertTrue(idleUntil { activity.findViewById<View>(R.id.toolbarIconShare) != null })
        activity.findViewById<View>(R.id.toolbarIconShare).performClick()
        // The share action starts a chooser, and the intent being shared sits in its EXTRA_INTENT.
        val chooser = generateSequence { shadowOf(activity).nextStartedActivity }.first { it.action == Intent.ACTION_CHOOSER }
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text is the app's store page link.
        assertEquals("https://play.google.com/store/apps/details?id=com.quaravia.main", share.getStringExtra(Intent.EXTRA_TEXT))

        // as on a device without the Play Store: the in-app review fails, and the next tap opens the store page
        shadowOf(activity.application).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE")
        // The first tap tries the in-app review, which fails, and sets openedInAppReviewDialog.
        activity.findViewById<View>(R.id.btnRate).performClick()
        assertTrue(settle { activity.viewModel.openedInAppReviewDialog })
        // Once that flag is set, the next tap opens the market URI instead.
        activity.findViewById<View>(R.id.btnRate).performClick()
        assertEquals("market://details?id=com.quaravia.main", shadowOf(activity).nextStartedActivity.data.toString())
    }
}
