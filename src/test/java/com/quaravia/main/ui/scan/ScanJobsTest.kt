/*
 * Runs the barcode scanner as the main screen starts it, typing barcodes on its keypad instead of
 * using a camera, against the local replacement of the book services. startScanner seeds one book,
 * follows the main screen's Scan item and builds ScanActivityOne from the intent that the main
 * activity started. The tests then read the fragment the scanner shows, open a fresh keypad for
 * each barcode and wait with idleUntil for toasts, dialogs, screens and the scanner view model's
 * shelves. Covered are invalid and unknown ISBNs, adding a found book, batch scanning onto a
 * shelf, a barcode already in the library, and saving the barcode type.
 */
package com.quaravia.main.ui.scan

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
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
import com.quaravia.main.ui.detail.DetailFragment
import com.quaravia.main.ui.dialog.DialogBarcodeExistInLibrary
import com.quaravia.main.ui.input.InputFragment
import com.quaravia.main.ui.input.InputViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Scanning from the start, the barcode typed on the keypad, against the local replacement of the book services. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class ScanJobsTest {

    @After
    fun tearDown() = AppDatabase.closeDbConnection()

    /** The scanner as the main screen's "Scan" starts it. */
    private fun startScanner(): ScanActivityOne {
        // Dune's ISBN is used later to bring up the dialog for a book already in the library.
        putBooks(listOf(Book(title = "Dune", author1 = "Herbert, Frank", isbn = "9780441172719", bookShelf = "Shelf A", copy = 0)))
        val main = startMain()
        // The add button and then the bottom bar's scan item make the main activity start the
        // scanner.
        main.findViewById<View>(R.id.fabBtnAdd).performClick()
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation_bar).selectedItemId = R.id.scan_isbn
        // The intent the main activity last started is used to build the scanner, and setup takes
        // it through creation to the resumed state.
        val scan = Robolectric.buildActivity(ScanActivityOne::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Waits until the scanner's view model has loaded the seeded book.
        idleUntil { scan.viewModel().fullWholeShelf.value.isNotEmpty() }
        return scan
    }

    /**
     * Returns the ScanActivityViewModel held for this activity as owner, so the tests read the
     * view model scoped to the scanner.
     */
    private fun ScanActivityOne.viewModel() = androidx.lifecycle.ViewModelProvider(this)[ScanActivityViewModel::class.java]

    /** Opens the keypad (a new one) and returns its view. */
    private fun openKeypad(scanFragment: Fragment): View {
        // Keypads opened earlier may still be child fragments, so the ones already present are
        // noted to find the new one.
        val before = scanFragment.childFragmentManager.fragments.toSet()
        scanFragment.requireView().findViewById<View>(R.id.icKeyboard).performClick()
        idleUntil { scanFragment.childFragmentManager.fragments.any { it is DialogKeypad && it !in before && it.view != null } }
        // single throws if more than one new keypad appeared.
        return scanFragment.childFragmentManager.fragments.single { it is DialogKeypad && it !in before }.requireView()
    }

    /** Types [barcode] on the keypad's keys and presses OK. */
    private fun type(keypad: View, barcode: String) {
        // Maps each barcode character to its key; getValue throws for any character not in the
        // map.
        val keys = mapOf('0' to R.id.digit_0, '1' to R.id.digit_1, '2' to R.id.digit_2, '3' to R.id.digit_3, '4' to R.id.digit_4,
            '5' to R.id.digit_5, '6' to R.id.digit_6, '7' to R.id.digit_7, '8' to R.id.digit_8, '9' to R.id.digit_9, 'X' to R.id.digit_X)
        barcode.forEach { keypad.findViewById<View>(keys.getValue(it)).performClick() }
        keypad.findViewById<View>(R.id.btnOk).performClick()
    }

    @Test
    fun isbnTypedOnTheKeypadIsLookedUpAndAdded() {
        val scan = startScanner()
        val scanFragment = shown(scan)!!

        val keypad = openKeypad(scanFragment)
        // The ISBN-13 check digit of 978014032872 is 1 (weighted sum 99, and 10 - 9 = 1), so
        // ending in 2 makes this ISBN invalid.
        type(keypad, "9780140328722")
        idleUntil { lastToast() != null }
        assertEquals("This ISBN is not valid", lastToast())

        // the last digit corrected on the same keypad
        keypad.findViewById<View>(R.id.btnKeypadDelete).performClick()
        // Deleting the last digit and typing 1 gives 9780140328721, the valid form.
        type(keypad, "1")
        // A valid, known ISBN opens the detail screen in the scanner.
        idleUntil { shown(scan)!! is DetailFragment }
        val detail = shown(scan)!!
        idleUntil { texts(detail.requireView()).contains("Fantastic Mr Fox") }
        detail.requireView().findViewById<View>(R.id.bottomBtnAdd).performClick()
        idleUntil { scan.viewModel().fullWholeShelf.value.bookList.any { it.title == "Fantastic Mr Fox" } }
        // single fails if the book was added twice.
        val fox = scan.viewModel().fullWholeShelf.value.bookList.single { it.title == "Fantastic Mr Fox" }
        // "en" is Google's language code: Goodreads, ranked lower, says "eng"
        assertEquals(listOf("9780140328721", "Puffin", 96, "en"), listOf(fox.isbn, fox.publisher, fox.pageNumber, fox.language))

        // a sound ISBN the services do not know: not found, and typed in on the input screen
        idleUntil { shown(scan)!! is ScanFragment }
        InputViewModel.isTextWatcherActive = false
        // 9780547928210 has a valid check digit (weighted sum 120), so it passes the ISBN check
        // and is looked up.
        type(openKeypad(shown(scan)!!), "9780547928210")
        // The not-found message is an AlertDialog, found as Robolectric's latest dialog once it is
        // showing.
        idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val notFound = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(texts(notFound.window!!.decorView).toString(), texts(notFound.window!!.decorView).any { it.startsWith("The book cannot be found") })
        // The negative button is the one that leads to manual entry.
        val addManually = notFound.getButton(DialogInterface.BUTTON_NEGATIVE)
        assertEquals("Add a book manually", addManually.text.toString())
        addManually.performClick()
        idleUntil { shown(scan)!! is InputFragment }
        // The scanned ISBN is carried into the input screen's ISBN field.
        assertEquals("9780547928210", (shown(scan)!! as InputFragment).binding.isbnView.text.toString())
    }

    @Test
    fun batchModeSavesTheScannedBooksToAShelfAndABookInTheLibraryOpensItsDialog() {
        val scan = startScanner()
        val scanFragment = shown(scan)!!
        val view = scanFragment.requireView()

        // Dune's ISBN is already in the library, so the scan shows a dialog instead of looking it
        // up.
        type(openKeypad(scanFragment), "9780441172719")
        idleUntil { scanFragment.childFragmentManager.fragments.any { it is DialogBarcodeExistInLibrary && it.view != null } }
        val exists = scanFragment.childFragmentManager.fragments.filterIsInstance<DialogBarcodeExistInLibrary>().single()
        assertEquals("The book with the barcode 9780441172719 already exists in your library.",
            exists.requireView().findViewById<TextView>(R.id.txtMessage).text.toString())
        exists.requireView().findViewById<View>(R.id.btnCancel).performClick()

        // With batch scanning on, each found book is counted on screen instead of opening its
        // details.
        view.findViewById<Switch>(R.id.switchBatchScan).isChecked = true
        // The second entry is a ten-character ISBN ending in X, which uses the X key; the count
        // shown rises to 1 and then 2.
        for (isbn in listOf("9780141439518", "054792822X")) {
            type(openKeypad(scanFragment), isbn)
            idleUntil { texts(view).any { it.contains(if (isbn == "054792822X") "2 books scanned" else "1 book scanned") } }
        }
        view.findViewById<View>(R.id.icBatchScanAdd).performClick()
        // The whole batch is saved to "Shelf C".
        chooseShelf(scanFragment, "Shelf C")

        // Dune plus the two scanned books makes 3.
        idleUntil { scan.viewModel().fullWholeShelf.value.size == 3 }
        val books = scan.viewModel().fullWholeShelf.value.bookList
        // Title and shelf pairs are the failure message; only the two scanned books should be on
        // "Shelf C".
        assertEquals(books.map { it.title to it.bookShelf }.toString(), listOf("Pride and Prejudice", "The Hobbit"),
            books.filter { it.bookShelf == "Shelf C" }.mapNotNull { it.title }.sorted())
    }

    @Test
    fun scannerSettingsSaveTheBarcodeType() {
        val scan = startScanner()
        val scanFragment = shown(scan)!!
        scanFragment.requireView().findViewById<View>(R.id.imgSettings).performClick()
        idleUntil { scanFragment.childFragmentManager.fragments.any { it is ScanSettingsFragment && it.view != null } }
        val settings = scanFragment.childFragmentManager.fragments.filterIsInstance<ScanSettingsFragment>().single().requireView()
        // Only the first line of the option's text is compared.
        assertEquals("All barcodes", texts(settings).first { it.startsWith("All") }.lines()[0])
        settings.findViewById<View>(R.id.radioBtnISBNCodeType).performClick()
        settings.findViewById<View>(R.id.btnSave).performClick()

        // The settings are read from the preference file named by a string resource.
        val pref = scan.getSharedPreferences(scan.getString(R.string.app_preference_config), Context.MODE_PRIVATE)
        // 0 is returned if the key was never saved.
        assertEquals(ScanDefine.BarcodeType.ISBN_CODE_TYPE.value, pref.getInt("BARCODE_TYPE", 0))
        // the scanner closes so that the main screen restarts it with the new type
        assertTrue(scan.isFinishing)
        // This result code tells the main screen to start the scanner again.
        assertEquals(ScanActivityOne.RESULT_RESTART_SCANNER, shadowOf(scan).resultCode)
    }
}
