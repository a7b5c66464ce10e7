package com.quaravia.main.task

import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.quaravia.main.TestApp
import com.quaravia.main.db.AppDatabase
import com.quaravia.main.model.Book
import com.quaravia.main.model.BookShelf
import com.quaravia.main.model.Tag
import com.quaravia.main.ui.base.define.FileType
import com.quaravia.main.ui.dialog.MergeDataType
import com.quaravia.main.ui.main.MainActivity
import com.quaravia.main.ui.main._const.SortBooksType
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A library exported to XLS or CSV and imported back gives the same books, loans, wishes and tags. */
@RunWith(RobolectricTestRunner::class)
class ExportImportRoundTripTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() = AppDatabase.closeDbConnection()

    private fun activity(): MainActivity = TestApp.startProviders().let { Robolectric.buildActivity(MainActivity::class.java).setup().get() }

    private fun roundTrip(fileType: FileType) = runBlocking {
        val a = activity()
        val ids = a.bookRepository.insertBooks(listOf(
            Book(title = "Dune", author1 = "Frank Herbert", bookShelf = "SF", isbn = "9780441013593",
                transactionType = 1, person = "Ann", read = 1),
            Book(title = "Emma", author1 = "Jane Austen", bookShelf = a.wishListString, wish = 1)))
        a.tagRepository.insertTag(Tag(name = "classic", rgbColor = "#ff0000", tagOrder = 3))
        a.tagRepository.insertTagsOfTitle(ids[0].toInt(), null, null, listOf("classic"), 0)
        val shelf = BookShelf(bookList = ArrayList(a.bookRepository.getAllBooks(SortBooksType.TITLE, true).first().bookList))
        val file = File(context.cacheDir, "library.${fileType.extension}")
        val uri = Uri.fromFile(file)
        assertEquals(ExportTask.ExportResult.SUCCESS,
            ExportTask(a, shelf, ExportTask.DataType.LIBRARY, fileType, null, uri).run())

        a.tagRepository.deleteAllTags()
        val task = ImportTask(a, MergeDataType.REPLACE, true, 100)
        val result = if (fileType == FileType.XLS) task.importFromExcel(uri) else task.importFromCSVFile(uri)
        assertEquals(ImportTask.ImportResult.SUCCESS, result)

        // rows 2-5 of the XLS shelves sheet hold only settings cells and come back as untitled books
        val books = a.bookRepository.getAllBooks(SortBooksType.TITLE, true).first().bookList.filter { !it.title.isNullOrEmpty() }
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
        val capped = ImportTask(a, MergeDataType.REPLACE, false, 0)
        assertEquals(ImportTask.ImportResult.LIMIT_BOOKS,
            if (fileType == FileType.XLS) capped.importFromExcel(uri) else capped.importFromCSVFile(uri))
    }

    @Test
    fun xlsRoundTrip() = roundTrip(FileType.XLS)

    @Test
    fun csvRoundTrip() = roundTrip(FileType.CSV)
}
