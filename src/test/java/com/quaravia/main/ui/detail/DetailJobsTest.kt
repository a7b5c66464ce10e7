package com.quaravia.main.ui.detail

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.tabs.TabLayout
import com.quaravia.main.R
import com.quaravia.main.TestApp
import com.quaravia.main.TestApp.buttons
import com.quaravia.main.TestApp.idleWithClockUntil
import com.quaravia.main.TestApp.lastToast
import com.quaravia.main.TestApp.putBooks
import com.quaravia.main.TestApp.shown
import com.quaravia.main.TestApp.startMain
import com.quaravia.main.TestApp.texts
import com.quaravia.main.db.AppDatabase
import com.quaravia.main.model.Book
import com.quaravia.main.ui.dialog.DialogInputImageLink
import com.quaravia.main.ui.dialog.ReminderDialog
import com.quaravia.main.ui.input.InputFragment
import com.quaravia.main.ui.input.InputViewModel
import com.quaravia.main.ui.main.MainActivity
import com.quaravia.main.ui.main._main.MainFragment
import java.io.File
import java.net.URL
import java.util.Calendar
import localservices.LocalBookServices
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** The detail screen's jobs from the program's start: share, link, copy, delete; a cover changed from it; a loan recorded from it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class DetailJobsTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() { InputViewModel.isTextWatcherActive = false }

    @After
    fun tearDown() = AppDatabase.closeDbConnection()

    /**
     * The whole library as the main view model currently holds it.
     */
    private fun books(activity: MainActivity) = activity.viewModel.fullWholeShelf.value.bookList

    /**
     * The id comes from the list that putBooks returns.
     */
    private fun openDetail(activity: MainActivity, id: Int): DetailFragment {
        (shown(activity) as MainFragment).navigateToDetailFragment(id, null)
        // The safe cast lets the wait tolerate the previous fragment until the detail's view
        // exists.
        idleWithClockUntil { (shown(activity) as? DetailFragment)?.view != null }
        return shown(activity) as DetailFragment
    }

    private fun edit(activity: MainActivity, detail: DetailFragment): InputFragment {
        // The bottom bar's edit item opens the input screen for the book shown.
        detail.binding.detailsBottomNavigationBar.selectedItemId = R.id.edit_book
        idleWithClockUntil { shown(activity) is InputFragment }
        return shown(activity) as InputFragment
    }

    private fun saveBackToDetail(activity: MainActivity, input: InputFragment, done: (Book) -> Boolean) {
        input.binding.bottomSaveButton.performClick()
        // The check needs both the detail screen and the stored data, because saving and
        // navigating finish separately.
        idleWithClockUntil { (shown(activity) as? DetailFragment)?.view != null && books(activity).any(done) }
    }

    /** Taps the toolbar's menu and the item of that word in the popup. */
    private fun pickFromMenu(detail: DetailFragment, word: String) {
        detail.binding.toolbarIconMenu.performClick()
        // The popup's content is either the ListView itself or a group whose first child is that
        // ListView.
        val list = shadowOf(app).latestPopupWindow.contentView.let { it as? ListView ?: (it as ViewGroup).getChildAt(0) as ListView }
        // Items are matched by their toString text, and first throws if no item has that word.
        val index = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == word }
        // The click is sent with no view, and its position doubles as the row id.
        list.performItemClick(null, index, index.toLong())
    }

    private fun handles(action: String, filter: IntentFilter.() -> Unit) {
        // The package name contains the action, so the two registrations do not collide.
        val component = ComponentName("org.example.$action", "org.example.Handler")
        shadowOf(app.packageManager).addActivityIfNotPresent(component)
        // startActivity resolves implicit intents only to filters that include CATEGORY_DEFAULT,
        // so the category is added.
        shadowOf(app.packageManager).addIntentFilterForActivity(component,
            IntentFilter(action).apply { addCategory(Intent.CATEGORY_DEFAULT); filter() })
    }

    /**
     * The cover is read afresh on each call, because the image view's drawable is replaced as
     * images load.
     */
    private fun detailCover(detail: DetailFragment) = detail.requireView().findViewById<ImageView>(R.id.imageView).drawable

    @Test
    fun shareOpenTheLinkAddACopyAndDeleteFromTheDetailScreen() {
        // These handlers let the plain-text share and the https link each resolve to an activity.
        handles(Intent.ACTION_SEND) { addDataType("text/plain") }
        handles(Intent.ACTION_VIEW) { addDataScheme("https") }
        // The book has a web link and the tag "classic", both of which the later checks use.
        val ids = putBooks(listOf(Book(title = "Dune", author1 = "Frank Herbert", bookShelf = "Shelf A", copy = 0, itemUrl = "https://example.org/dune")), listOf("classic"))
        val activity = startMain()
        val detail = openDetail(activity, ids[0])
        // Clears the starts recorded during launch, so the next read returns the share intent.
        shadowOf(activity).clearNextStartedActivities()

        detail.binding.toolbarIconShare.performClick()
        // The share goes through a chooser whose EXTRA_INTENT carries the text.
        @Suppress("DEPRECATION") val shared = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text is the title, " by ", the author, a newline, then itemUrl.
        assertEquals("Dune by Frank Herbert\nhttps://example.org/dune", shared.getStringExtra(Intent.EXTRA_TEXT))
        detail.binding.toolbarIconInfo.performClick()
        assertEquals("https://example.org/dune", shadowOf(activity).nextStartedActivity.dataString)

        pickFromMenu(detail, "Duplicate")
        // Duplicating adds a second row, and the copy numbers come out as 0 and 1.
        idleWithClockUntil { books(activity).size == 2 }
        assertEquals(listOf(0, 1), books(activity).map { it.copy }.sortedBy { it })
        // The toast confirms the copy was added.
        assertEquals("A copy was added.", lastToast())

        pickFromMenu(detail, "Delete")
        // The delete action asks first, and the question quotes the book's title.
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(texts(ask.window!!.decorView).contains("Do you want to delete this book \"Dune\" ?"))
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Confirming returns to the main screen once only one book is left.
        idleWithClockUntil { shown(activity) is MainFragment && books(activity).size == 1 }
        // The survivor has copy 1, so the book deleted was the one the detail screen showed, copy
        // 0.
        assertEquals(listOf(1), books(activity).map { it.copy })
        assertTrue(shown(activity) is MainFragment)
        // the copy has no tags: the deleted book leaves its tag with none
        assertEquals(0, runBlocking { activity.viewModel.tagRepository.getTagByName("classic")!!.totalBooks })
    }

    @Test
    fun aCoverFromAnImageLinkShowsOnTheDetailAndMainScreens() {
        val ids = putBooks(listOf(Book(title = "Dune", author1 = "Frank Herbert", bookShelf = "Shelf A", copy = 0)))
        val activity = startMain()
        // the link of a cover image, as a web page shows it
        val page = URL(LocalBookServices.start().baseUrl + "/book/show/2").readText()
        // The non-greedy group takes the text of the first image_url element on the local
        // service's page.
        val link = Regex("<image_url>(.*?)</image_url>").find(page)!!.groupValues[1]
        val input = edit(activity, openDetail(activity, ids[0]))
        input.binding.addCoverImg.performClick()
        input.binding.layoutBottomSheet.editImageLinkTextView.performClick()
        // The link dialog lives in the input fragment's child fragment manager.
        idleWithClockUntil { input.childFragmentManager.fragments.any { it is DialogInputImageLink && it.view != null } }
        val dialog = input.childFragmentManager.fragments.first { it is DialogInputImageLink }.requireView()
        dialog.findViewById<EditText>(R.id.edImageLink).setText(link)
        // OK is awaited until it is enabled before it is clicked.
        idleWithClockUntil { dialog.findViewById<Button>(R.id.btnOK).isEnabled }
        dialog.findViewById<Button>(R.id.btnOK).performClick()

        // Saving must store the typed link as largeImageUrl before the detail screen is checked.
        saveBackToDetail(activity, input) { it.largeImageUrl == link }
        val detail = shown(activity) as DetailFragment
        // The width is polled because the placeholder is shown before the linked image replaces
        // it.
        idleWithClockUntil { detailCover(detail).intrinsicWidth == 120 }
        // The linked image loads at 120 by 180.
        assertEquals(120 to 180, detailCover(detail).let { it.intrinsicWidth to it.intrinsicHeight })
        // The detail's bitmap is kept so it can be compared with the list row's cover.
        val cover = (detailCover(detail) as BitmapDrawable).bitmap
        activity.onBackPressedDispatcher.onBackPressed()
        idleWithClockUntil { shown(activity) is MainFragment }
        // Tab 1 lists the books, each with its cover.
        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        idleWithClockUntil { activity.findViewById<ImageView>(R.id.imgCoverOfBookItem)?.drawable is BitmapDrawable }
        val row = (activity.findViewById<ImageView>(R.id.imgCoverOfBookItem).drawable as BitmapDrawable).bitmap
        // Matching centre pixels show that both screens display the same image.
        assertEquals(cover.getPixel(cover.width / 2, cover.height / 2), row.getPixel(row.width / 2, row.height / 2))
    }

    @Test
    fun aCoverPickedFromTheGalleryAndThenDeletedLeavesTheDefaultCover() {
        val ids = putBooks(listOf(Book(title = "Dune", author1 = "Frank Herbert", bookShelf = "Shelf A", copy = 0)))
        val activity = startMain()
        var input = edit(activity, openDetail(activity, ids[0]))
        input.binding.addCoverImg.performClick()
        // first use: the tap asks for the camera, which is granted, and the next tap opens the gallery
        input.binding.layoutBottomSheet.pickCoverTextView.performClick()
        // The first tap asks for a permission instead of opening the gallery; the request is
        // captured here.
        val asked = shadowOf(activity).lastRequestedPermission
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The granted result is handed back by hand, just as the system would return it.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        input.binding.layoutBottomSheet.pickCoverTextView.performClick()
        // Waits until the second tap has started the gallery for a result.
        idleWithClockUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        // the gallery hands back an image of its own
        val file = File(app.cacheDir, "picked.png")
        // Writes a 120 by 180 PNG into the cache directory to act as the chosen image.
        file.outputStream().use { Bitmap.createBitmap(120, 180, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // getUriForFile needs a provider with this authority whose paths include the file, and
        // throws otherwise.
        val picked = Intent().setData(FileProvider.getUriForFile(app, "com.quaravia.main.provider", file))
        // The image URI is returned as an OK result to the recorded gallery request.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, picked)
        saveBackToDetail(activity, input) { !it.photoPath.isNullOrBlank() }
        var detail = shown(activity) as DetailFragment
        // The wait ends once the shown drawable is a bitmap other than the default cover.
        idleWithClockUntil { detailCover(detail) is BitmapDrawable && shadowOf(detailCover(detail)).createdFromResId != R.drawable.ic_book_cover }
        // The stored photoPath must point to a file that exists.
        assertTrue(File(books(activity)[0].photoPath!!).exists())

        input = edit(activity, detail)
        input.binding.addCoverImg.performClick()
        // Deleting the cover in the editor and saving should leave photoPath empty.
        input.binding.layoutBottomSheet.deleteCoverTextView.performClick()
        saveBackToDetail(activity, input) { it.photoPath.isNullOrBlank() }
        detail = shown(activity) as DetailFragment
        // The condition is never true, so the whole span runs and any late image load finishes
        // before the check.
        TestApp.idleUntil(2000) { false }
        // With no photo left, the detail screen falls back to the default cover drawable.
        assertEquals(R.drawable.ic_book_cover, shadowOf(detailCover(detail)).createdFromResId)
    }

    @Test
    fun aLoanRecordedFromTheDetailScreenShowsThereAndSetsItsReminder() {
        // The granted permission lets the loan reminder be scheduled as a notification.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val ids = putBooks(listOf(Book(title = "Dune", author1 = "Frank Herbert", bookShelf = "Shelf A", copy = 0)))
        val activity = startMain()
        val input = edit(activity, openDetail(activity, ids[0]))
        // The loan fields are on the input screen's second tab.
        input.binding.tabLayout.getTabAt(1)!!.select()
        input.binding.personView.setText("Ann")
        // The due date is set in the next year so that it always lies in the future.
        val nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1
        // The date is typed month first, as 01/15/year.
        input.binding.layoutLoanDates.edDueDateView.setText("01/15/$nextYear")
        // a reminder dialog closed with Cancel sets none
        input.binding.layoutLoanDates.addReminderBtn.performClick()
        idleWithClockUntil { input.childFragmentManager.fragments.any { it is ReminderDialog && it.view != null } }
        val cancelled = input.childFragmentManager.fragments.first { it is ReminderDialog }
        buttons(cancelled.requireView()).first { it.text.toString() == "Cancel" }.performClick()
        // The check waits until the cancelled dialog has been removed.
        idleWithClockUntil { !cancelled.isAdded }
        // After Cancel, the add-reminder button is still visible because no reminder was set.
        assertEquals(View.VISIBLE, input.binding.layoutLoanDates.addReminderBtn.visibility)
        input.binding.layoutLoanDates.addReminderBtn.performClick()
        idleWithClockUntil { input.childFragmentManager.fragments.any { it is ReminderDialog && it.view != null } }
        val reminder = input.childFragmentManager.fragments.first { it is ReminderDialog }
        // OK accepts the dialog's default, which the later checks expect to be 08:00 on the due
        // date.
        buttons(reminder.requireView()).first { it.text.toString() == "OK" }.performClick()
        idleWithClockUntil { !reminder.isAdded }

        // The save is done once the stored book has Ann as its borrower.
        saveBackToDetail(activity, input) { it.person == "Ann" }
        val detail = shown(activity) as DetailFragment
        // Page 1 of the detail pager holds the loan notes.
        detail.binding.viewpager2.currentItem = 1
        idleWithClockUntil { texts(detail.requireView()).contains("Lend to:") }
        val note = texts(detail.requireView())
        // The list is passed as the message, so a failure shows all the texts.
        assertTrue(note.toString(), note.containsAll(listOf("Lend to:", "Ann", "01/15/$nextYear", "Reminder:", "01/15/$nextYear, 08:00 AM")))
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        // Calendar.getInstance keeps the current milliseconds after set, so both times are
        // compared in whole seconds, against 15 January next year at 08:00 local time.
        assertEquals(Calendar.getInstance().apply { set(nextYear, Calendar.JANUARY, 15, 8, 0, 0) }.timeInMillis / 1000, alarm.triggerAtTime / 1000)
    }
}
