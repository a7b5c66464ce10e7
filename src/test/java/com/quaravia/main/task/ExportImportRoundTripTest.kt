/*
 * Drives MainActivity and its dialogs under Robolectric, with LocalHost answering what the host
 * would and LocalDrive.files holding whatever is uploaded. roundTrip calls ExportTask and
 * ImportTask directly on a started activity. The other tests go through drawer items, tap dialog
 * views by id, and answer the document picker or sign-in screen with answer(). Every wait pumps
 * the main looper through idleUntil until a condition holds or time runs out, rather than sleeping
 * a fixed time. Results are checked in the database, in the files written, in the view model, and
 * in the toasts and alerts shown.
 */
package com.quaravia.main.task

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.preference.TwoStatePreference
import androidx.test.core.app.ApplicationProvider
import com.quaravia.main.TestApp
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.android.material.navigation.NavigationView
import com.quaravia.main.LocalHost
import com.quaravia.main.R
import com.quaravia.main.TestApp.idleUntil
import com.quaravia.main.TestApp.idleWithClockUntil
import com.quaravia.main.TestApp.putBooks
import com.quaravia.main.TestApp.putOldLibrary
import com.quaravia.main.TestApp.startMain
import com.quaravia.main.db.AppDatabase
import com.quaravia.main.model.Book
import com.quaravia.main.model.BookShelf
import com.quaravia.main.model.Tag
import com.quaravia.main.ui.base.define.FileType
import com.quaravia.main.ui.dialog.MergeDataType
import com.quaravia.main.ui.main.MainActivity
import com.quaravia.main.ui.main._const.SortBooksType
import com.quaravia.main.ui.main._main.MainFragment
import com.quaravia.main.ui.settings.SettingActivity
import com.quaravia.main.ui.settings.SettingFragment
import java.io.File
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream
import jxl.Workbook
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import local.drive.LocalDrive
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
import org.robolectric.shadows.ShadowToast

/**
 * The file jobs as a person does them from the start: a library exported (XLS, CSV, ZIP, one shelf)
 * and imported or restored back, backup and restore through the local Drive, the automatic backup,
 * the free-version limit on a merge, and a library of an older version opened after an update.
 * The document picker and the sign-in screen are answered as the host would (LocalHost).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [LocalHost.ShadowGoogleAuthUtil::class], instrumentedPackages = ["com.google.android.gms.auth.GoogleAuthUtil"])
class ExportImportRoundTripTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        AppDatabase.closeDbConnection()
        // the Drive and the signed-in account outlive a test in this process: each test starts without them
        LocalDrive.files.clear()
        LocalHost.signOut(context)
    }

    /**
     * Unlike startMain, this neither runs LocalHost.start nor waits for the library to load;
     * roundTrip needs only the activity's repositories and view model.
     */
    private fun activity(): MainActivity = TestApp.startProviders().let { Robolectric.buildActivity(MainActivity::class.java).setup().get() }

    private fun roundTrip(fileType: FileType) = runBlocking {
        val a = activity()
        // Dune carries a shelf, an ISBN, a loan with a person, and read 1, while Emma sits on the
        // wishlist shelf with wish 1. The check after import therefore covers shelf, wishlist,
        // loan and read fields.
        val ids = a.bookRepository.insertBooks(listOf(
            Book(title = "Dune", author1 = "Frank Herbert", bookShelf = "SF", isbn = "9780441013593",
                transactionType = 1, person = "Ann", read = 1),
            Book(title = "Emma", author1 = "Jane Austen", bookShelf = a.wishListString, wish = 1)))
        // The tag is created with a colour and an order before it is linked, so the XLS check
        // below can see whether those attributes survive the file.
        a.tagRepository.insertTag(Tag(name = "classic", rgbColor = "#ff0000", tagOrder = 3))
        a.tagRepository.insertTagsOfTitle(ids[0].toInt(), null, null, listOf("classic"), 0)
        val shelf = BookShelf(bookList = ArrayList(a.bookRepository.getAllBooks(SortBooksType.TITLE, true).first().bookList))
        val file = File(context.cacheDir, "library.${fileType.extension}")
        val uri = Uri.fromFile(file)
        assertEquals(ExportTask.ExportResult.SUCCESS,
            ExportTask(a, shelf, ExportTask.DataType.LIBRARY, fileType, null, uri).run())

        // Every tag is removed before the import, so the classic tag found afterwards must have
        // come from the file. REPLACE with a limit of 100 leaves room for both books.
        a.tagRepository.deleteAllTags()
        val task = ImportTask(a, MergeDataType.REPLACE, true, 100)
        val result = if (fileType == FileType.XLS) task.importFromExcel(uri) else task.importFromCSVFile(uri)
        assertEquals(ImportTask.ImportResult.SUCCESS, result)

        val books = a.bookRepository.getAllBooks(SortBooksType.TITLE, true).first().bookList
        assertEquals(listOf("Dune", "Emma"), books.map { it.title })
        val dune = books[0]
        assertEquals(listOf("SF", "9780441013593", 1, 0), listOf(dune.bookShelf, dune.isbn, dune.read, dune.wish))
        // only the XLS lend sheet carries loans
        if (fileType == FileType.XLS) assertEquals(listOf<Any?>(1, "Ann"), listOf(dune.transactionType, dune.person))
        assertEquals(1, books[1].wish)
        assertEquals(listOf("classic"), a.tagRepository.getTagsByTitleId(dune.id!!.toInt()).map { it.name })
        if (fileType == FileType.XLS) {
            val tag = a.tagRepository.getTagByName("classic")!!
            assertEquals(listOf<Any?>("#ff0000", 3), listOf(tag.rgbColor, tag.tagOrder))
        }
        // a merge counts the library's books with the file's: 1 + 1 pass a limit of 1, a replace does not
        idleUntil { a.viewModel.fullWholeShelf.value.size == 1 }
        // The last argument is the book limit; with MERGE set to 1 the import must stop with
        // LIMIT_BOOKS and not write.
        val capped = ImportTask(a, MergeDataType.MERGE, false, 1)
        assertEquals(ImportTask.ImportResult.LIMIT_BOOKS,
            if (fileType == FileType.XLS) capped.importFromExcel(uri) else capped.importFromCSVFile(uri))
    }

    @Test
    fun xlsRoundTrip() = roundTrip(FileType.XLS)

    @Test
    fun csvRoundTrip() = roundTrip(FileType.CSV)

    // --- the jobs from the start: drawer items, their dialogs, the picker and sign-in answered ---

    private fun startWith(vararg books: Book): MainActivity {
        // The books are in the database before the activity starts, so startMain's wait for a
        // non-empty shelf can end.
        putBooks(books.toList())
        LocalHost.start(context)
        return startMain()
    }

    private fun drawer(a: MainActivity, item: Int) {
        a.onNavigationItemSelected(a.findViewById<NavigationView>(R.id.navigation_view).menu.findItem(item))
        // The condition is never true, so this always pumps the looper for the full 300 ms; the
        // drawer item's dialog or screen then has time to appear.
        idleUntil(300) { false }
    }

    private inline fun <reified T : DialogFragment> tap(a: MainActivity, vararg ids: Int) {
        // Waits until a dialog of type T has a view, since findViewById needs one. The ids are
        // then clicked in order, for example a radio button and then the confirm button.
        idleUntil { a.supportFragmentManager.fragments.any { it is T && it.view != null } }
        val dialog = a.supportFragmentManager.fragments.filterIsInstance<T>().last()
        ids.forEach { dialog.requireView().findViewById<View>(it).performClick() }
        idleUntil(500) { false }
    }

    /** The host answers the activity the app started for a result (document picker, sign-in screen). */
    private fun answer(a: Activity, result: Intent) {
        // Waits until the app has started an activity for a result, then delivers RESULT_OK with
        // the given intent to that request, as the picker or sign-in screen would.
        idleUntil { shadowOf(a).peekNextStartedActivityForResult() != null }
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_OK, result)
    }

    /**
     * Returns a content URI from the app's FileProvider authority, as a document picker would,
     * whereas the export side is answered with a file URI.
     */
    private fun picked(file: File): Intent = Intent().setData(FileProvider.getUriForFile(context, "com.quaravia.main.provider", file))

    /**
     * Only an AlertDialog that is still showing counts, so a dismissed one does not end
     * confirm()'s wait.
     */
    private fun alert(): AlertDialog? = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }

    private fun confirm() {
        idleUntil { alert() != null }
        alert()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    private fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_text)?.text?.toString()

    private fun titles(a: MainActivity) = a.viewModel.fullWholeShelf.value.bookList.map { it.title }

    /** The activity that the app starts in its own place after a restore, once it has started. */
    private fun restarted(a: MainActivity): MainActivity {
        val started = mutableListOf<Intent>()
        // generateSequence drains every started intent until the first null, and the list keeps
        // them because each is handed out once. The wait ends when any of them targets
        // MainActivity.
        idleUntil { started += generateSequence { shadowOf(a).nextStartedActivity }; started.any { it.component?.className == MainActivity::class.java.name } }
        // Building from the last drained intent stands in for the host starting the activity that
        // the restore asked for.
        val next = Robolectric.buildActivity(MainActivity::class.java, started.last()).setup().get()
        idleUntil { next.viewModel.fullWholeShelf.value.isNotEmpty() }
        return next
    }

    @Test
    fun zipExportThenRestoreFromThePickedFileGivesTheSameLibraryAndCovers() {
        // The cover lives under the app's external Pictures directory and is named by photoPath,
        // so the ZIP must carry it as Photos/dune.jpg.
        val cover = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Photos/dune.jpg")
        cover.parentFile!!.mkdirs()
        cover.writeText("the cover of Dune")
        val a = startWith(Book(title = "Dune", bookShelf = "SF", photoPath = cover.path), Book(title = "Emma", bookShelf = "Classics"))
        drawer(a, R.id.Export)
        tap<com.quaravia.main.ui.main.dialog.DialogExport>(a, R.id.radioBtnExportZip, R.id.btn_export)
        val zip = File(context.cacheDir, "library.zip")
        answer(a, Intent().setData(Uri.fromFile(zip)))
        idleUntil { toast() == "Exported successfully." }
        assertEquals(setOf("handy_book_library.db", "ZalraTia.csv", "Photos/dune.jpg"), ZipFile(zip).use { z -> z.entries().toList().map { it.name }.toSet() })

        // Both the library and the cover file are removed, so only the restore can bring them
        // back.
        runBlocking { a.viewModel.deleteLibrary() }
        cover.delete()
        drawer(a, R.id.Restore)
        tap<com.quaravia.main.ui.main.dialog.DialogRestore>(a, R.id.btnFileExplorer)
        answer(a, picked(zip))
        confirm()
        val b = restarted(a)
        assertEquals(listOf("Dune", "Emma"), titles(b))
        assertEquals("the cover of Dune", cover.readText())
        // The first book in title order is Dune, and its photoPath points at the same file the
        // restore rewrote.
        assertEquals(cover.path, b.viewModel.fullWholeShelf.value.bookList[0].photoPath)
    }

    @Test
    fun oneShelfExportHoldsThatShelfOnly() {
        val a = startWith(Book(title = "Dune", bookShelf = "SF"), Book(title = "Emma", bookShelf = "Classics"), Book(title = "Solaris", bookShelf = "SF"))
        // Takes the nav host's first child fragment as the main screen, so that the shelf export
        // can be started for the shelf SF.
        val main = a.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments[0] as MainFragment
        main.onOptionExportShelfToFilesTap("SF")
        tap<com.quaravia.main.ui.main.dialog.DialogExport>(a, R.id.btn_export)
        val xls = File(context.cacheDir, "SF.xls")
        answer(a, Intent().setData(Uri.fromFile(xls)))
        idleUntil { toast() == "Exported successfully." }
        val sheet = Workbook.getWorkbook(xls).getSheet(0)
        assertEquals("SF", sheet.name)
        // Row 0 of the sheet holds the headers; column 0 of the later rows holds titles, and Emma
        // from Classics is absent.
        assertEquals(listOf("Dune", "Solaris"), (1 until sheet.rows).map { sheet.getCell(0, it).contents })
    }

    @Test
    fun backupToTheLocalDriveThenRestoreFromItsList() {
        val a = startWith(Book(title = "Dune", bookShelf = "SF"), Book(title = "Emma", bookShelf = "Classics"))
        drawer(a, R.id.Backup)
        // ticked, "Replace the old backup file" names the one file that each backup replaces
        tap<com.quaravia.main.ui.main.dialog.DialogBackup>(a, R.id.cbReplaceTheOldBackupFile, R.id.btnBackupOk)
        answer(a, LocalHost.signIn(context, "reader@example.com"))
        idleUntil { toast() == "Backup completed." }
        // single() requires exactly one file with that name on the local Drive.
        val backup = LocalDrive.files.values.single { it.name == "handy_library_manual_backup.zip" }
        // More than 1000 bytes shows the upload holds the library, not an empty archive.
        assertTrue(backup.content.size > 1000)

        runBlocking { a.viewModel.deleteLibrary() }
        drawer(a, R.id.Restore)
        tap<com.quaravia.main.ui.main.dialog.DialogRestoreFromDrive>(a, R.id.btn_restore_from_drive)
        confirm()
        val b = restarted(a)
        assertEquals(listOf("Dune", "Emma"), titles(b))

        // not ticked, the old file stays and a dated one is made beside it
        drawer(b, R.id.Backup)
        tap<com.quaravia.main.ui.main.dialog.DialogBackup>(b, R.id.cbReplaceTheOldBackupFile, R.id.btnBackupOk)
        val backups = { LocalDrive.files.values.mapNotNull { it.name }.filter { it.startsWith("handy_library_manual_backup") } }
        // The message lists the backup names if the wait for a second file fails.
        assertTrue(backups().toString(), idleUntil { backups().size == 2 })
        // The dated file has eight digits after the base name.
        assertTrue(backups().any { it.matches(Regex("handy_library_manual_backup_\\d{8}\\.zip")) })
        // ticked again, the latest file is replaced
        ShadowToast.reset()
        drawer(b, R.id.Backup)
        tap<com.quaravia.main.ui.main.dialog.DialogBackup>(b, R.id.cbReplaceTheOldBackupFile, R.id.btnBackupOk)
        assertTrue(idleUntil { toast() == "Backup completed." })
        // Still two files, so this backup replaced the latest one rather than adding another.
        assertEquals(2, backups().size)
    }

    @Test
    fun theAutomaticBackupRunsTheWorkerThatUploadsTheLibrary() {
        // With a synchronous executor, enqueued work runs on the calling thread as soon as its
        // constraints are met.
        WorkManagerTestInitHelper.initializeTestWorkManager(context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        putBooks(listOf(Book(title = "Dune", bookShelf = "SF")))
        LocalHost.start(context)
        // The returned intent is not needed; signing in keeps the account, which the worker's
        // Drive upload then uses.
        LocalHost.signIn(context, "reader@example.com")
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val fragment = settings.supportFragmentManager.fragments.filterIsInstance<SettingFragment>().single()
        fragment.findPreference<TwoStatePreference>("auto_backup")!!.performClick()
        val work = WorkManager.getInstance(context)
        // The unique work is named after the worker class; turning the preference on must enqueue
        // it.
        assertTrue(idleUntil { work.getWorkInfosForUniqueWork("com.quaravia.main.work.BackupWorker").get().isNotEmpty() })

        // Marking every constraint met lets the single enqueued request run now instead of waiting
        // for real conditions.
        WorkManagerTestInitHelper.getTestDriver(context)!!
            .setAllConstraintsMet(work.getWorkInfosForUniqueWork("com.quaravia.main.work.BackupWorker").get().single().id)
        assertTrue(idleUntil { LocalDrive.files.values.any { it.name == "handy_library_auto_backup.zip" && it.content.isNotEmpty() } })
        val backup = LocalDrive.files.values.single { it.name == "handy_library_auto_backup.zip" }.content
        // The first entry of the automatic backup must be the database file.
        assertEquals("handy_book_library.db", ZipInputStream(backup.inputStream()).nextEntry?.name)
    }

    @Test
    fun theFreeVersionLimitHoldsOnAMergeImport() {
        // The library starts with 100 books; merging the two-book file below would take it to 102.
        val a = startWith(*Array(100) { Book(title = "Book $it", bookShelf = "SF") })
        val xls = File(context.cacheDir, "two.xls")
        runBlocking {
            // ExportTask is called directly only to produce the file to import.
            ExportTask(a, BookShelf(bookList = arrayListOf(Book(title = "New 1", bookShelf = "SF"), Book(title = "New 2", bookShelf = "SF"))),
                ExportTask.DataType.LIBRARY, FileType.XLS, null, Uri.fromFile(xls)).run()
        }
        drawer(a, R.id.Import)
        tap<com.quaravia.main.ui.main.dialog.DialogImport>(a, R.id.radioBtnMergeData, R.id.btn_select_import_file)
        answer(a, picked(xls))
        idleUntil { alert() != null }
        assertEquals(context.getString(R.string.import_limit_books), alert()!!.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The library still holds 100 books, so the refused merge wrote nothing.
        assertEquals(100, runBlocking { a.bookRepository.getAllBooks(SortBooksType.TITLE, true).first().bookList.size })
    }

    @Test
    fun aLibraryOfAnOlderVersionOpensWithItsBooksAfterTheUpdate() {
        putOldLibrary(24)
        // Stores 180 as the last version run, so start-up takes its path for an upgrade from an
        // older version.
        context.getSharedPreferences("APP_PREFERENCE_CONFIG", Context.MODE_PRIVATE).edit().putInt("LAST_VERSION", 180).commit()
        LocalHost.start(context)
        val a = startMain()
        assertEquals(listOf("Old"), titles(a))
        // users of a version before 190 get the notice once, and the library was saved before the update
        idleWithClockUntil { alert() != null }
        assertEquals(context.getString(R.string.google_started_charging_the_custom_search_api_detail),
            alert()!!.findViewById<TextView>(android.R.id.message)!!.text.toString())
        val saved = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "QuaraVia.zip")
        // The copy in the app's external Downloads directory must hold a non-empty database entry.
        assertTrue(ZipFile(saved).use { z -> z.getEntry("handy_book_library.db").size > 0 })
    }
}
