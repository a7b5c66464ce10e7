/*
 * Drives the book input screen end to end under Robolectric. Each test starts the main activity
 * over books seeded with putBooks, opens the add or edit screen, types into its fields and saves,
 * then checks the stored books, toasts, alarms and notifications. Waits go through
 * idleWithClockUntil, which advances the main looper and its clock until a condition holds and
 * returns whether it did. setUp clears the view model's static watcher flag and starts LocalHost
 * before any activity exists, and tearDown closes the database connection after each test. The
 * last five tests check the rules that saving depends on: duplicate detection, required fields,
 * the book limit and loan dates.
 */
package com.quaravia.main.ui.input

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.quaravia.main.R
import com.quaravia.main.LocalHost
import com.quaravia.main.TestApp.buttons
import com.quaravia.main.TestApp.idleWithClockUntil
import com.quaravia.main.TestApp.putBooks
import com.quaravia.main.TestApp.shown
import com.quaravia.main.TestApp.startMain
import com.quaravia.main.TestApp.texts
import com.quaravia.main.db.AppDatabase
import com.quaravia.main.model.Book
import com.quaravia.main.ui.detail.DetailFragment
import com.quaravia.main.ui.dialog.DialogSameBooks
import com.quaravia.main.ui.dialog.LimitBooksDialog
import com.quaravia.main.ui.dialog.ReminderDialog
import com.quaravia.main.ui.main.MainActivity
import com.quaravia.main.ui.main._main.MainFragment
import com.quaravia.main.ui.SearchUtils
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import java.io.File
import java.time.Duration
import java.util.Calendar
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The input screen's jobs, from the program's start: add, edit, cover, loan reminder. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class InputScreenTest {
    /**
     * The application context, used for shadow lookups: granted permissions, shown toasts, the
     * package manager, the content resolver and system services.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()

    // The screen keeps "its text watchers are on" in a static flag that onStop clears; a test's
    // activity is never stopped, so each test starts with it cleared.
    @Before
    fun setUp() {
        InputViewModel.isTextWatcherActive = false
        // Started here, before any test calls startMain.
        LocalHost.start(app)
    }

    /**
     * Closes the AppDatabase connection after every test so it is not carried into the next one.
     */
    @After
    fun tearDown() = AppDatabase.closeDbConnection()

    /** Runs the main looper, its clock moving on (the screens wait on delays), until [done] holds. */
    private fun openAddScreen(activity: MainActivity): InputFragment {
        // Selecting the add item on the bottom navigation bar opens the input screen. The wait
        // lasts until the activity's shown fragment is an InputFragment, and that fragment is
        // returned.
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_bar).selectedItemId = R.id.add_book_manual
        idleWithClockUntil { shown(activity) is InputFragment }
        return shown(activity) as InputFragment
    }

    /**
     * Reads only the value the whole-shelf flow holds right now, so callers wait on it with
     * idleWithClockUntil rather than reading it once after a save.
     */
    private fun books(activity: MainActivity) = activity.viewModel.fullWholeShelf.value.bookList

    private fun saveAndWait(activity: MainActivity, input: InputFragment, done: () -> Boolean) {
        // Waits until both the caller's check on the stored books holds and the input screen is no
        // longer shown, so the save has finished and navigated away before any assertion runs.
        input.binding.bottomSaveButton.performClick()
        idleWithClockUntil { done() && shown(activity) !is InputFragment }
    }

    /**
     * Text of the newest toast's custom toast_text view. With no toast, or without that view, the
     * null chain makes toString give the string "null", so comparisons fail instead of throwing.
     */
    private fun lastToast() = shadowOf(app).shownToasts.lastOrNull()?.view?.findViewById<TextView>(R.id.toast_text)?.text.toString()

    /**
     * Depth-first search of the view tree that returns the first view of the given type, the root
     * included, or null if there is none. It is used for the detail screen's bottom bar, which the
     * test reaches by type rather than by ID.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }
    /**
     * Clicks the first button whose text matches exactly. first throws if no button matches, so a
     * missing or relabelled button fails the test here.
     */
    private fun click(root: View, text: String) = buttons(root).first { it.text.toString() == text }.performClick()

    @Test
    fun addABookByTypingIt() {
        putBooks(listOf(Book(title = "Dune", bookShelf = "Shelf A", copy = 0)))
        val activity = startMain()
        val input = openAddScreen(activity)
        val b = input.binding
        assertEquals("Add book", b.txtToolbarTitle.text.toString())
        b.titleEd.setText("Middlemarch")
        // Author and genre fields sit in item layouts held by authorItems and genreItems; index 0
        // is the single row a new screen starts with.
        input.authorItems!![0].layout!!.findViewById<EditText>(R.id.edLastNameAutoComplete).setText("Eliot")
        input.authorItems!![0].layout!!.findViewById<EditText>(R.id.edFirstNameAutoComplete).setText("George")
        input.genreItems!![0].layout!!.findViewById<EditText>(R.id.edGenreAutoComplete).setText("Novel")
        b.priceView.setText("12.50")
        assertEquals("$", b.txtCurrency.text.toString())
        b.tabLayout.getTabAt(1)!!.select()
        b.bookshelfAutoCompleteTxt.setText("Classics")
        b.tagsAutoCompleteTxt.setText("#victorian")
        b.commentView.setText("A gift")
        // a started date later than the finished date is flagged until the finished date is put right
        b.layoutReadingDates.edFinishedDate.setText("02/01/2024")
        // Dates are month/day/year. A started date of 03/01 after a finished date of 02/01 sets
        // the error, and moving the finished date to 03/05 clears it.
        b.layoutReadingDates.edStartedDate.setText("03/01/2024")
        assertNotNull(b.layoutReadingDates.startedDateInputLayout.error)
        b.layoutReadingDates.edFinishedDate.setText("03/05/2024")
        assertEquals(null, b.layoutReadingDates.startedDateInputLayout.error)

        saveAndWait(activity, input) { books(activity).any { it.title == "Middlemarch" } }
        val saved = books(activity).first { it.title == "Middlemarch" }
        // The price typed as "12.50" is stored as 1250, in hundredths. The two name fields are
        // joined as "last, first", giving "Eliot, George".
        assertEquals(listOf("Eliot, George", "Classics", 1250L, "Novel", "A gift"),
            listOf(saved.author1, saved.bookShelf, saved.price, saved.genre, saved.comment))
        assertNotNull(saved.readingStartedDate)
        assertNotNull(saved.dateAdded?.timestamp)
        assertEquals("Successfully added.", lastToast())
        assertTrue(shown(activity) is MainFragment)
        // The tag typed as "#victorian" is stored as "victorian", without the hash. The tag list
        // and the main screen's book list update after the save completes, so both are waited on.
        idleWithClockUntil { activity.viewModel.mTags.value.any { it.name == "victorian" } }
        assertTrue(activity.viewModel.mTags.value.map { it.name }.contains("victorian"))
        idleWithClockUntil { texts(activity.window.decorView).contains("Middlemarch") }
        assertTrue(texts(activity.window.decorView).contains("Middlemarch"))
    }

    @Test
    fun editABookFromTheDetailScreenAndFromThePencil() {
        // putBooks returns the IDs of the stored books; [0] is the only one. The reader is on page
        // 150 of 300.
        val id = putBooks(listOf(Book(title = "Middlemarch", author1 = "Eliot, George", bookShelf = "Classics", copy = 0, pageNumber = 300, currentPage = 150)))[0]
        val activity = startMain()
        (shown(activity) as MainFragment).navigateToDetailFragment(id, null)
        idleWithClockUntil { shown(activity) is DetailFragment }
        val detail = shown(activity) as DetailFragment
        // Selecting edit_book on the detail screen's own bottom bar opens the input screen in edit
        // mode, with the title already filled in.
        find(detail.requireView(), BottomNavigationView::class.java)!!.selectedItemId = R.id.edit_book
        idleWithClockUntil { shown(activity) is InputFragment }
        val input = shown(activity) as InputFragment
        assertEquals(listOf("Edit book", "Middlemarch"), listOf(input.binding.txtToolbarTitle.text.toString(), input.binding.titleEd.text.toString()))
        input.binding.titleEd.setText("Middlemarch, A Study")
        // a new page count typed over the old one keeps the page the reader is on
        input.binding.pageNumberEd.setText("3")
        // The interim count of 3 is below the current page of 150. After 320 is saved, the page
        // count is 320 and currentPage is still 150, as asserted below.
        input.binding.pageNumberEd.setText("320")

        saveAndWait(activity, input) { books(activity).any { it.title == "Middlemarch, A Study" } }
        // Only the title was edited, so the author is unchanged.
        assertEquals(listOf("Eliot, George"), books(activity).map { it.author1 })
        assertEquals(listOf(320 to 150), books(activity).map { it.pageNumber to it.currentPage })
        // Saving an edit returns to the detail screen, not the main screen, and the detail view
        // then shows the new title.
        assertTrue(shown(activity) is DetailFragment)
        idleWithClockUntil { texts(detail.requireView()).contains("Middlemarch, A Study") }
        assertTrue(texts(detail.requireView()).contains("Middlemarch, A Study"))

        // back on the main screen, one book selected on the Books tab: the pencil edits it
        activity.onBackPressedDispatcher.onBackPressed()
        idleWithClockUntil { shown(activity) is MainFragment }
        // Tab 1 of the main screen's tab layout is the Books tab. The wait until currentBookShelf
        // holds the one seeded book makes the selection below apply to a loaded list.
        shown(activity)!!.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        idleWithClockUntil { activity.viewModel.currentBookShelf.size == 1 }
        // The book is selected through the view model instead of a long-click, and the top bar's
        // pencil then opens it for editing.
        activity.viewModel.addIdToCheckedList(id)
        activity.findViewById<View>(R.id.icon_pencil).performClick()
        idleWithClockUntil { shown(activity) is InputFragment }
        assertEquals("Middlemarch, A Study", (shown(activity) as InputFragment).binding.titleEd.text.toString())
    }

    @Test
    fun changeTheCoverWithTheCameraAndTheCrop() {
        // Camera permission is granted beforehand so taking a photo meets no permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // a camera app on this machine answers the capture intent
        val camera = ComponentName("org.example.camera", "org.example.camera.Capture")
        shadowOf(app.packageManager).addActivityIfNotPresent(camera)
        // An implicit intent started as an activity resolves only to filters that include
        // CATEGORY_DEFAULT, so the filter adds it.
        shadowOf(app.packageManager).addIntentFilterForActivity(camera, IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        val activity = startMain()
        val input = openAddScreen(activity)
        input.binding.titleEd.setText("Middlemarch")
        input.binding.addCoverImg.performClick()
        input.binding.layoutBottomSheet.takePhotoTextView.performClick()

        // The take-photo choice starts the capture intent for a result. The test waits for it and
        // then plays the camera's part itself.
        idleWithClockUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        // the camera writes a 200 x 300 photo where the app asked and answers OK
        val capture = shadowOf(activity).nextStartedActivityForResult.intent
        @Suppress("DEPRECATION") val photoUri = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        app.contentResolver.openOutputStream(photoUri)!!.use {
            Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF3366CC.toInt()) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        // The result carries an empty Intent because the photo is already at the output URI the
        // app supplied.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, Intent())
        // On an OK result, the app next starts the crop screen for a result, which is the next
        // request picked up here.
        idleWithClockUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }

        // the crop screen opens on it: drag the top-left corner to the middle and crop
        val cropRequest = shadowOf(activity).nextStartedActivityForResult.intent
        // Robolectric does not launch requested activities, so the crop request's intent is used
        // to build and set up UCropActivity directly.
        val crop = Robolectric.buildActivity(UCropActivity::class.java, cropRequest).setup().get()
        val frame = crop.cropView.frame
        val time = SystemClock.uptimeMillis()
        // A single gesture: down at the frame's top-left corner, then a move and an up at its
        // centre, all with the same timestamps.
        listOf(MotionEvent.ACTION_DOWN to (frame.left to frame.top), MotionEvent.ACTION_MOVE to (frame.centerX() to frame.centerY()),
            MotionEvent.ACTION_UP to (frame.centerX() to frame.centerY())).forEach { (action, point) ->
            crop.cropView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, point.first, point.second, 0))
        }
        click(crop.window.decorView, "Crop")
        assertEquals(Activity.RESULT_OK, shadowOf(crop).resultCode)
        // the cropped photo is the framed part: half of each side
        val cropped = BitmapFactory.decodeFile(UCrop.getOutput(shadowOf(crop).resultIntent)!!.path)
        // Dragging the corner to the centre halves each side, so the 200 x 300 photo becomes about
        // 100 x 150. Five pixels of slack are allowed either way: 95..105 by 145..155.
        assertTrue("${cropped.width} x ${cropped.height}", cropped.width in 95..105 && cropped.height in 145..155)
        // The crop screen's result is passed back to the main activity as the answer to the crop
        // request, and the cover view gets a drawable once it has been handled.
        shadowOf(activity).receiveResult(cropRequest, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        idleWithClockUntil { input.binding.coverImg.drawable != null }

        input.binding.tabLayout.getTabAt(1)!!.select()
        input.binding.bookshelfAutoCompleteTxt.setText("Classics")
        saveAndWait(activity, input) { books(activity).any { it.title == "Middlemarch" } }
        // the book keeps the photo and its icon as files of its own
        val saved = books(activity).first { it.title == "Middlemarch" }
        // Both paths must be set and each must point to a file that is not empty.
        assertTrue(listOf(saved.photoPath, saved.iconPath).all { it != null && File(it).length() > 0 })
    }

    @Test
    fun aLoanReminderPostsItsNotification() {
        // Notification permission is granted so the reminder's notification can be posted.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        putBooks(listOf(Book(title = "Dune", bookShelf = "Shelf A", copy = 0)))
        val activity = startMain()
        val input = openAddScreen(activity)
        val b = input.binding
        b.titleEd.setText("Middlemarch")
        b.tabLayout.getTabAt(1)!!.select()
        b.bookshelfAutoCompleteTxt.setText("Classics")
        // A borrower's name is what makes the loan date fields shown, as the rules test below
        // asserts.
        b.personView.setText("Ann")
        // due in January of next year; the reminder: on the due date, in the morning
        val nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1
        // The year is always the next one, so the due date lies in the future on any run.
        b.layoutLoanDates.edDueDateView.setText("01/15/$nextYear")
        assertEquals(null, b.layoutLoanDates.dueDateInputLayout.error)
        b.layoutLoanDates.addReminderBtn.performClick()
        // The reminder dialog is a child of the input fragment. Pressing OK with its defaults
        // closes it and writes the reminder time on the loan layout.
        idleWithClockUntil { input.childFragmentManager.fragments.any { it is ReminderDialog } }
        val dialog = input.childFragmentManager.fragments.first { it is ReminderDialog } as ReminderDialog
        click(dialog.requireView(), "OK")
        idleWithClockUntil { !dialog.isAdded }
        assertTrue(b.layoutLoanDates.txtTimeReminder.text.isNotBlank())

        saveAndWait(activity, input) { books(activity).any { it.title == "Middlemarch" } }
        assertEquals(listOf("Ann"), books(activity).filter { it.title == "Middlemarch" }.map { it.person })
        // The alarm is set when the book is saved. For a due date of 01/15 it triggers on that day
        // at hour 8, local time.
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        val due = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }
        assertEquals(listOf(nextYear, Calendar.JANUARY, 15, 8), listOf(due.get(Calendar.YEAR), due.get(Calendar.MONTH), due.get(Calendar.DAY_OF_MONTH), due.get(Calendar.HOUR_OF_DAY)))

        // The alarm is not fired by the clock here; sending its PendingIntent runs what the alarm
        // would run, which posts the overdue notification.
        alarm.operation!!.send()
        idleWithClockUntil { shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.isNotEmpty() }
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // "android.text" is the key of the notification's main text, so exactly one notification
        // must have been posted, naming the book.
        assertEquals("Your book is overdue: \"Middlemarch\"", notification.extras.getString("android.text"))
    }

    // The rules the jobs rest on

    @Test
    fun theSameBookIsTheSameIsbnAndVolumeOrACloseTitleBySameAuthorAndPublisher() {
        // As the cases show, the first value of the pair is whether the books count as the same,
        // and the second is whether their ISBNs match.
        fun same(a: Book, b: Book) = SearchUtils.areTheSameBook(a, b, false, true)
        val dune = Book(title = "Dune", author1 = "Herbert, Frank", publisher = "Ace", isbn = "978-0441013593")
        // Hyphens in the ISBN are ignored, and a matching ISBN makes the books the same even when
        // the titles differ.
        assertEquals(true to true, same(Book(title = "Other", isbn = "9780441013593"), dune))
        // The same ISBN with a different volume matches on ISBN but is not the same book.
        assertEquals(false to true, same(Book(title = "Dune", isbn = "9780441013593", volume = 2), dune))
        // With no ISBN, "dune ii" by "herbert,  frank" counts as Dune: the author matches despite
        // case and the doubled space. "Dune Messiah" and a different author do not.
        assertEquals(true to false, same(Book(title = "dune ii", author1 = "herbert,  frank", publisher = "Ace"), dune))
        assertEquals(false to false, same(Book(title = "Dune", author1 = "Herbert, Brian", publisher = "Ace"), dune))
        assertEquals(false to false, same(Book(title = "Dune Messiah", author1 = "Herbert, Frank", publisher = "Ace"), dune))
    }

    @Test
    fun aBookThatMayBeInTheLibraryAsksBeforeItIsAdded() {
        putBooks(listOf(Book(title = "Dune", author1 = "Herbert, Frank", bookShelf = "Shelf A", copy = 0, isbn = "9780441013593")))
        val activity = startMain()
        val input = openAddScreen(activity)
        // an ISBN already in the library is flagged, and no longer once the field is cleared
        input.binding.isbnView.setText("9780441013593")
        // The flag appears once the typed ISBN is found among the stored books. The returned
        // Boolean is asserted so a timeout fails here.
        assertTrue(idleWithClockUntil { input.binding.isbnInputLayout.error != null })
        input.binding.isbnView.setText("")
        assertTrue(idleWithClockUntil { input.binding.isbnInputLayout.error == null })
        input.binding.titleEd.setText("Dune")
        input.authorItems!![0].layout!!.findViewById<EditText>(R.id.edLastNameAutoComplete).setText("Herbert")
        input.authorItems!![0].layout!!.findViewById<EditText>(R.id.edFirstNameAutoComplete).setText("Frank")
        input.binding.bookshelfAutoCompleteTxt.setText("Shelf A")
        // The same title, author and shelf as the stored book make save ask first through
        // DialogSameBooks. Nothing is stored until an answer is given, as the count of 1 shows.
        input.binding.bottomSaveButton.performClick()
        idleWithClockUntil { input.childFragmentManager.fragments.any { it is DialogSameBooks } }
        assertEquals(1, books(activity).size)
        // Choosing to add it anyway stores a second book with the same title.
        click((input.childFragmentManager.fragments.first { it is DialogSameBooks }).requireView(), "Add as a new book")
        idleWithClockUntil { books(activity).size == 2 }
        assertEquals(listOf("Dune", "Dune"), books(activity).map { it.title })
    }

    @Test
    fun aBookNeedsATitleAndAQuantityOfOneOrMore() {
        val activity = startMain()
        val input = openAddScreen(activity)
        // A new book's quantity starts at "1".
        assertEquals("1", input.binding.quantityEd.text.toString())
        // A title made only of spaces counts as empty.
        input.binding.titleEd.setText(" ")
        input.binding.bottomSaveButton.performClick()
        idleWithClockUntil { input.binding.titleInputLayout.error != null }
        assertEquals("This field cannot be empty.", input.binding.titleInputLayout.error)

        input.binding.titleEd.setText("Middlemarch")
        // A quantity of 0 is refused with a toast rather than a field error. Nothing is stored and
        // the input screen stays.
        input.binding.quantityEd.setText("0")
        input.binding.bottomSaveButton.performClick()
        idleWithClockUntil { lastToast() == "Some inputs are invalid" }
        assertEquals("Some inputs are invalid", lastToast())
        assertEquals(emptyList<Book>(), books(activity))
        assertTrue(shown(activity) is InputFragment)
    }

    @Test
    fun theFreeVersionAddsNoBookPastItsLimit() {
        // With 100 books stored, choosing add shows LimitBooksDialog on the main fragment instead
        // of opening the input screen.
        putBooks((1..100).map { Book(title = "Book $it", bookShelf = "Shelf A", copy = 0) })
        val activity = startMain()
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_bar).selectedItemId = R.id.add_book_manual
        // No wait is needed before the cast, because the main fragment stays shown.
        val main = shown(activity) as MainFragment
        idleWithClockUntil { main.childFragmentManager.fragments.any { it is LimitBooksDialog } }
        assertTrue(main.childFragmentManager.fragments.any { it is LimitBooksDialog })
        assertTrue(shown(activity) is MainFragment)
    }

    @Test
    fun aDueDateFollowsTheStartDateAndAReminderLiesAhead() {
        val activity = startMain()
        val input = openAddScreen(activity)
        val loan = input.binding.layoutLoanDates
        input.binding.tabLayout.getTabAt(1)!!.select()
        input.binding.personView.setText("Ann")
        assertEquals(View.VISIBLE, loan.root.visibility)
        loan.edStartDateView.setText("03/10/2020")
        loan.edDueDateView.setText("03/01/2020")
        // A due date of 03/01 before a start date of 03/10 is flagged at once, as soon as the text
        // is set.
        assertEquals("The due date must be after the start date", loan.dueDateInputLayout.error)
        // the toolbar's save icon does not save it either
        input.binding.titleEd.setText("Emma")
        input.binding.bookshelfAutoCompleteTxt.setText("Shelf A")
        input.binding.saveIcon.performClick()
        // The number passed bounds the wait. Its false result shows that no book was stored while
        // the due date error stood.
        assertFalse(idleWithClockUntil(3_000) { books(activity).isNotEmpty() })
        // Month 13 and day 45 make the date unreadable, which gives a separate message.
        loan.edDueDateView.setText("13/45/2020")
        assertEquals("The due date is not valid", loan.dueDateInputLayout.error)
        loan.edDueDateView.setText("01/15/${Calendar.getInstance().get(Calendar.YEAR) + 1}")
        assertEquals(null, loan.dueDateInputLayout.error)

        // a reminder for a loan due in the past can't be set
        loan.edDueDateView.setText("03/20/2020")
        loan.addReminderBtn.performClick()
        idleWithClockUntil { input.childFragmentManager.fragments.any { it is ReminderDialog } }
        val dialog = input.childFragmentManager.fragments.first { it is ReminderDialog } as ReminderDialog
        assertEquals(View.VISIBLE, dialog.requireView().findViewById<View>(R.id.txt_time_error).visibility)
        click(dialog.requireView(), "OK")
        // A fixed one-second idle is used instead of a condition, because the expected outcome is
        // that nothing changes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(dialog.isAdded)
        assertEquals("", loan.txtTimeReminder.text.toString())
    }
}
