/*
 * Writes the books of a BookShelf to a destination the caller chooses, as an XLS workbook, a CSV
 * file or a ZIP archive, and reports the outcome as an ExportResult instead of throwing. run
 * branches first on dataType (the whole library or one shelf) and then on fileType. Library
 * exports add lend, wish-list and tags sheets, app settings, and a backup of the database and
 * images. Shelf exports write only that shelf's book rows. XLS and CSV output goes through a
 * descriptor opened in write mode on exportFileUri, while ZIP output falls back to exportFile when
 * no URI is given.
 */
package com.quaravia.main.task

import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import com.quaravia.main.R
import com.quaravia.main._application.AppConfig
import com.quaravia.main._application.Ilog
import com.quaravia.main.db.BookRepository
import com.quaravia.main.di.DateFormatter
import com.quaravia.main.model.Book
import com.quaravia.main.model.BookShelf
import com.quaravia.main.ui.base.BaseActivity
import com.quaravia.main.ui.base.define.FileType
import com.quaravia.main.ui.main.MainActivity
import com.quaravia.main.utils.ZipManager
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FileWriter
import java.util.Locale
import java.util.zip.ZipOutputStream
import jxl.Workbook
import jxl.WorkbookSettings
import jxl.write.Label
import jxl.write.WritableCellFormat
import jxl.write.WritableFont
import jxl.write.WritableSheet
import jxl.write.WritableWorkbook
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds everything one export needs and is meant to be run once through run. exportFileUri is
 * required for XLS and CSV; exportFile is used only by the ZIP paths, and only when exportFileUri
 * is null.
 */
class ExportTask(private val activity: BaseActivity, private val shelf: BookShelf, private val dataType: DataType,
                 private val fileType: FileType, private val exportFile: File?, private val exportFileUri: Uri?) {

    /**
     * Returned by every export path. Exceptions are caught and mapped to FAIL, or to
     * FILE_NOT_FOUND where the output cannot be opened.
     */
    enum class ExportResult { SUCCESS, FAIL, PHOTO_FOLDER_NOT_FOUND, FILE_NOT_FOUND }

    /**
     * column is the position of each sheet within the XLS workbook, passed to createSheet, so
     * shelves come first and tags last.
     */
    enum class SheetType(@JvmField var column: Int) {
        SHELVES(0), LEND_LIST(1), WISH_LIST(2), TAGS(3)
    }

    /**
     * Export library is only available to be performed in MainActivity
     *
     */
    enum class DataType {
        /**
         * LIBRARY selects the multi-sheet, settings-bearing export; SHELF exports only the rows of
         * the given shelf.
         */
        LIBRARY, SHELF
    }

    companion object {
        private const val TAG: String = "ExportTask"

        /**
         * Base name of the temporary CSV file that is written and then deleted during a library
         * ZIP export.
         */
        const val EXPORT_FILE_NAME = "ZalraTia"

        /**
         * Sheets 1 and 3 share one column set. Sheet 3 and the shelf-only sheet write headers for
         * all of these columns except the last one.
         */
        var XLS_SHEET_1_3_COLUMNS =  ExportDefine.ShelvesSheetColumn.values() // sheet 3 same as sheet 1
        var XLS_SHEET_2_COLUMNS = ExportDefine.LendSheetColumn.values()
        var XLS_SHEET_4_COLUMNS = ExportDefine.TagsSheetColumn.values()

        /**
         * Shortens an absolute storage path for display. Null gives an empty string, and paths
         * under neither prefix are returned unchanged.
         */
        fun simplifyStoragePath(path: String?): String {
            if (path == null) return ""
            var simplifiedPath = path
            if (path.startsWith("/storage/emulated/0/Android/data/com.quaravia.main/files"))
                // This cuts off the app-files prefix, 56 characters long, so
                // ".../files/Pictures/a.jpg" becomes "/Pictures/a.jpg".
                simplifiedPath = path.substring(56)
            else if (path.startsWith("/storage/emulated/0"))
                // "/storage/emulated/0" is 19 characters long, so
                // "/storage/emulated/0/Download/a.csv" becomes "/Download/a.csv".
                simplifiedPath = path.substring(19)
            return simplifiedPath
        }
    }

    /**
     * Sheet names are resolved from resources lazily, on first use, which happens only during a
     * library XLS export.
     */
    private val shelvesStr: String by lazy { activity.getString(R.string.shelf___shelves) }
    private  val lendOrBorrowContractionStr: String by lazy { activity.getString(R.string.lend_or_borrow_contraction) }
    private  val wishListContractionStr: String by lazy { activity.getString(R.string.wish_list_contraction) }
    private  val tagsStr: String by lazy { activity.getString(R.string.tags) }

    init {
        Ilog.d(TAG, "ExportTask init")
        Ilog.d(TAG, "shelf name = ${shelf.title}")
        Ilog.d(TAG, "dataType = $dataType" +
                ", fileType = $fileType, exportFile = $exportFile, exportFileUri = $exportFileUri")
    }


    /**
     * A new bold 11-point Arial format is built per workbook. All header rows of that workbook
     * share it.
     */
    private fun createCellHeaderFormat(): WritableCellFormat {
        val cellFont = WritableFont(WritableFont.ARIAL, 11)
        cellFont.setBoldStyle(WritableFont.BOLD)
        return WritableCellFormat(cellFont)
    }

    /**
     * Writes the library as one CSV through the URI's descriptor. writeDataToCsvWriter closes the
     * writer, which flushes it before use closes the descriptor.
     */
    private suspend fun exportLibraryToCsvFile(): ExportResult {
        Ilog.d(TAG, "exportLibraryToCsvFile()")
        // A missing URI is reported as FILE_NOT_FOUND rather than FAIL.
        val fileUri = exportFileUri ?: return ExportResult.FILE_NOT_FOUND
        try {
            // A null descriptor means the content resolver could not provide one, and that is
            // reported as FAIL.
            val outputFileDescriptor = activity.contentResolver.openFileDescriptor(fileUri, "w")
                    ?: return ExportResult.FAIL
            outputFileDescriptor.use {
                val csvWriter = CSVWriter(FileWriter(it.fileDescriptor))
                val success = writeDataToCsvWriter(csvWriter)
                return if (success) ExportResult.SUCCESS else ExportResult.FAIL
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return ExportResult.FAIL
    }

    /**
     * ZIP exports of the library always include the CSV. exportLibraryToZipFile is not reached
     * from here.
     */
    private suspend fun exportLibraryToFile(): ExportResult {
        return when (fileType) {
            FileType.XLS -> exportLibraryToXlsFile()
            FileType.CSV -> exportLibraryToCsvFile()
            FileType.ZIP -> exportLibraryToZipFileIncludingCsvFile()
        }
    }

    /**
     * Builds the library workbook in one pass over the shelf. Books not on the wish list go to
     * sheet 1, and also to sheet 2 when they have a lend transaction; wish-list books go to sheet
     * 3 only. The tags sheet is added afterwards.
     */
    private suspend fun exportLibraryToXlsFile(): ExportResult {
        Ilog.d(TAG, "exportLibraryToXlsFile()")
        val fileUri = exportFileUri ?: return ExportResult.FILE_NOT_FOUND
        try {
            // Each counter is the next data row of its sheet. Row 0 holds the headers, so data
            // starts at row 1; the header calls write at currentSheetNRow - 1.
            var currentSheet1Row = 1
            var currentSheet2Row = 1
            var currentSheet3Row = 1
            var currentSheet4Row = 1

            val outputFileDescriptor = activity.contentResolver.openFileDescriptor(fileUri, "w")
                    ?: return ExportResult.FAIL
            outputFileDescriptor.use {
                val output = FileOutputStream(it.fileDescriptor)
                output.use {
                    WorkbookSettings().locale = Locale("en", "EN")
                    val workbook = initWorkbook(output)
                    val sheet13CellHeaderFormat = createCellHeaderFormat()

                    // sheet 1, shelves sheet
                    val sheet1: WritableSheet = workbook.createSheet(shelvesStr, SheetType.SHELVES.column)
                    Ilog.d(TAG, "number of cols is ${XLS_SHEET_1_3_COLUMNS.size}")
                    for (c in XLS_SHEET_1_3_COLUMNS.indices) {
                        val colName = XLS_SHEET_1_3_COLUMNS[c].colName
                        Ilog.d(TAG, "colName = $colName")
                        sheet1.addCell(Label(c, currentSheet1Row - 1, colName, sheet13CellHeaderFormat))
                        // The settings column also carries the app version, the date formats and
                        // the export date, each at the fixed row given by SettingsCell. A later
                        // import can read them back. getDateFormatter casts the activity to
                        // MainActivity, so this path fails with FAIL from any other activity.
                        if (c == ExportDefine.ShelvesSheetColumn.SETTINGS.index) {
                            val dateFormatStr = getDateFormatter().getDateFormatType().entry
                            val pubDateFormatStr = getDateFormatter().getPubDateFormatType().entry
                            val dateStr = getDateFormatter().getCurrentDateStr()
                            sheet1.addCell(Label(c, ExportDefine.SettingsCell.VERSION_NAME.rowIndex, AppConfig.VERSION_NAME))
                            sheet1.addCell(Label(c, ExportDefine.SettingsCell.VERSION_CODE.rowIndex, AppConfig.VERSION_CODE.toString()))
                            sheet1.addCell(Label(c, ExportDefine.SettingsCell.DATE_FORMAT.rowIndex, dateFormatStr))
                            sheet1.addCell(Label(c, ExportDefine.SettingsCell.PUBLISHED_DATE_FORMAT.rowIndex, pubDateFormatStr))
                            sheet1.addCell(Label(c, ExportDefine.SettingsCell.EXPORTED_DATE.rowIndex, dateStr))
                        }
                    }

                    // sheet 2, lend histories sheet
                    val sheet2: WritableSheet = workbook.createSheet(lendOrBorrowContractionStr, SheetType.LEND_LIST.column)
                    for (c in XLS_SHEET_2_COLUMNS.indices) {
                        sheet2.addCell(Label(c, currentSheet2Row - 1, XLS_SHEET_2_COLUMNS[c].columnName,
                                sheet13CellHeaderFormat))
                    }

                    // Sheet 3, wish list sheet
                    val sheet3 = workbook.createSheet(wishListContractionStr, SheetType.WISH_LIST.column)
                    // One column fewer than sheet 1, so the last shelves column gets no header on
                    // the wish-list sheet.
                    for (c in 0 until XLS_SHEET_1_3_COLUMNS.size - 1) {
                        sheet3.addCell(Label(c, currentSheet3Row - 1, XLS_SHEET_1_3_COLUMNS[c].colName,
                                sheet13CellHeaderFormat))
                    }

                    for (book: Book in shelf) {
                        val bookRow = ExportBookRow.getBookRowFromBook(book, activity)
                        // isWish == 1 routes a book to the wish list only. Any other value counts
                        // as owned.
                        if (bookRow.isWish != 1) {
                            fillDataIntoCellsOfSheet13(sheet1, currentSheet1Row, false, bookRow)
                            currentSheet1Row++

                            if (bookRow.transactionType > 0) {
                                fillDataIntoCellOfSheet2(sheet2, currentSheet2Row, bookRow)
                                currentSheet2Row++
                            }
                        } else {
                            Ilog.v(TAG, "bookRow = $bookRow")

                            fillDataIntoCellsOfSheet13(sheet3, currentSheet3Row, true, bookRow)
                            currentSheet3Row++
                        }
                    }

                    // The tags sheet is written only for library exports, after all book rows.
                    if (dataType == DataType.LIBRARY) {
                        // sheet 4, tags sheet
                        val sheet4: WritableSheet = workbook.createSheet(tagsStr, SheetType.TAGS.column)
                        for (c in XLS_SHEET_4_COLUMNS.indices) {
                            sheet4.addCell(Label(c, currentSheet4Row - 1, XLS_SHEET_4_COLUMNS[c].colName,
                                    sheet13CellHeaderFormat))
                        }
                        for (tag in activity.tagRepository.getAllTags()) {
                            val tagRow = ExportTagRow.getTagRowFromTag(tag, activity)
                            val data = tagRow.toArrayList().toTypedArray()
                            // Fills columns 0 through TAG_ORDER.index of each tag row. Any further
                            // entries in the row data are not written.
                            for (c in 0..ExportDefine.TagsSheetColumn.TAG_ORDER.index) {
                                sheet4.addCell(Label(c, currentSheet4Row, data[c]))
                            }
                            Ilog.d(TAG, "tagRow = $tagRow")
                            currentSheet4Row++
                        }
                    }
                    // write must come before close, or the workbook content is never emitted to
                    // the stream. Both run inside the use blocks, so the stream is still open.
                    workbook.write()
                    workbook.close()
                    return ExportResult.SUCCESS
                }
            } // end of "outputFileDescriptor.use {"
        } catch (fileNotFoundException: FileNotFoundException) {
            fileNotFoundException.printStackTrace()
            return ExportResult.FILE_NOT_FOUND
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ExportResult.FAIL
    }

    /**
     * Archives the app database file together with the Photos and Icons folders, without a CSV.
     * The output is the URI's descriptor when a URI is set, otherwise a stream on exportFile; if
     * neither is available the result is FILE_NOT_FOUND.
     */
    private fun exportLibraryToZipFile(): ExportResult {
        Ilog.d(TAG, "exportLibraryToZipFile(), useScopeStorage = ${BaseActivity.useScopedStorage}")
        try {
            val outputFileDescriptor = exportFileUri?.let {
                activity.contentResolver.openFileDescriptor(it, "w")
            }
            val fos = (if (exportFileUri != null)
                outputFileDescriptor?.let { FileOutputStream(it.fileDescriptor) }
            else exportFile?.let { FileOutputStream(it) }) ?: run { return ExportResult.FILE_NOT_FOUND }
            val filesToBeZipped = Array(1) {
                activity.getDatabasePath(BookRepository.DATABASE_FILENAME)
            }
            // Images are stored in the app's external Pictures directory under scoped storage, and
            // otherwise in a QuaraVia folder at the external storage root.
            val iconsDir = if (BaseActivity.useScopedStorage)
                activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            else File(Environment.getExternalStorageDirectory().absolutePath +
                    File.separator + "QuaraVia")
            iconsDir ?: return ExportResult.PHOTO_FOLDER_NOT_FOUND
            val sep = File.separator
            val photoFolder = File("${iconsDir}${sep}Photos")
            val iconFolder = File("${iconsDir}${sep}Icons")
            // The export proceeds if at least one of the two image folders exists.
            // PHOTO_FOLDER_NOT_FOUND is returned only when both are absent.
            if (!photoFolder.exists() && !iconFolder.exists()) {
                Ilog.w(TAG, "photoFolder and iconFolder not existent!!!")
                return ExportResult.PHOTO_FOLDER_NOT_FOUND
            }

            val foldersToBeZipped = Array(2) {
                if (it == 0) {
                    photoFolder
                } else {
                    iconFolder
                }
            }
            val success = ZipManager(activity).zip(filesToBeZipped, foldersToBeZipped,
                    ZipOutputStream(fos))
            // The descriptor is closed only after zip returns. When exportFile was used there is
            // no descriptor to close.
            outputFileDescriptor?.close()
            if (success) return ExportResult.SUCCESS
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ExportResult.FAIL
    }

    /**
     * Same archive as exportLibraryToZipFile, with the library also written as a CSV. The CSV is
     * first written to a temporary ZalraTia.csv, zipped next to the database, and deleted once
     * zipping finishes. Blocking file creation is moved to Dispatchers.IO.
     */
    private suspend fun exportLibraryToZipFileIncludingCsvFile(): ExportResult {
        Ilog.d(TAG, "exportLibraryToZipFileIncludingCsvFile(), useScopeStorage = ${BaseActivity.useScopedStorage}")
        var outputFileDescriptor: ParcelFileDescriptor? = null
        var fos: FileOutputStream? = null
        var tempCsvFile: File? = null
        try {
            outputFileDescriptor = exportFileUri?.let {
                activity.contentResolver.openFileDescriptor(it, "w")
            }
            fos = (if (exportFileUri != null)
                outputFileDescriptor?.let { FileOutputStream(it.fileDescriptor) }
            else exportFile?.let {
                withContext(Dispatchers.IO) { FileOutputStream(it) }
            }) ?: run { return ExportResult.FILE_NOT_FOUND }
            val sqliteFile = activity.getDatabasePath(BookRepository.DATABASE_FILENAME)
            // The temporary CSV goes to the app's Documents directory under scoped storage, and
            // otherwise to the external storage root.
            val csvFile = if (BaseActivity.useScopedStorage) {
                File(activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "${EXPORT_FILE_NAME}.csv")
            }
            else {
                File(Environment.getExternalStorageDirectory(), "${EXPORT_FILE_NAME}.csv")
            }
            tempCsvFile = csvFile
            if (!csvFile.exists()) {
                withContext(Dispatchers.IO) { csvFile.createNewFile() }
            }
            if (csvFile.exists()) {
                val csvFileWriter = withContext(Dispatchers.IO) { FileWriter(csvFile) }
                val csvWriter = CSVWriter(csvFileWriter)
                // writeDataToCsvWriter closes the writer, so the CSV is complete on disk before
                // ZipManager reads it.
                val success = writeDataToCsvWriter(csvWriter)
                Ilog.i(TAG, "export to csv to attach to zip file, success = $success")
                if (!success) {
                    Ilog.e(TAG, "failed to export to csv file!!!")
                    // A failed CSV write aborts the export before anything is zipped.
                    return  ExportResult.FAIL
                }
            }

            // Index 0 is the database file and index 1 is the CSV, so the archive always lists
            // both.
            val filesToBeZipped = Array(2) {
                if (it == 0) sqliteFile else csvFile
            }
            val iconsDir = if (BaseActivity.useScopedStorage)
                activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            else File(Environment.getExternalStorageDirectory().absolutePath +
                    File.separator + "QuaraVia")
            iconsDir ?: return ExportResult.PHOTO_FOLDER_NOT_FOUND
            val sep = File.separator
            val photoFolder = File("${iconsDir}${sep}Photos")
            val iconFolder = File("${iconsDir}${sep}Icons")
            // A library without covers has neither folder: zipFolder skips a missing one.
            val foldersToBeZipped = Array(2) {
                if (it == 0) {
                    photoFolder
                } else {
                    iconFolder
                }
            }
            val success = ZipManager(activity).zip(filesToBeZipped, foldersToBeZipped,
                    ZipOutputStream(fos))
            outputFileDescriptor?.close()

            // The temporary CSV is deleted whether or not zipping succeeded.
            if (csvFile.exists()) {
                val deleteCsv = csvFile.delete()
                Ilog.i(TAG, "deletedCsv = $deleteCsv")
            }

            if (success) return ExportResult.SUCCESS
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            runCatching { fos?.close() }
            runCatching { outputFileDescriptor?.close() }
            tempCsvFile?.let { if (it.exists()) it.delete() }
        }
        return ExportResult.FAIL
    }

    /**
     * Writes a header row with all shelves columns, then one row per book on the shelf. Unlike the
     * library CSV, it adds no settings field and does not depend on MainActivity.
     */
    private suspend fun exportShelfToCsvFile(): ExportResult {
        Ilog.d(TAG, "exportShelfToCsvFile()")
        val fileUri = exportFileUri ?: return ExportResult.FILE_NOT_FOUND
        try {
            val outputFileDescriptor = activity.contentResolver.openFileDescriptor(fileUri, "w")
                    ?: return ExportResult.FAIL
            outputFileDescriptor.use {
                val csvWriter = CSVWriter(FileWriter(it.fileDescriptor))

                // write out column names
                csvWriter.writeNext(ExportDefine.ShelvesSheetColumn.getColumnNameArray())
                // write out the value of each column
                val itemsCount = shelf.size
                for (itemIndex in 0 until itemsCount) {
                    val book: Book = shelf[itemIndex]
                    // A book with a null id gets an empty tags string instead of a tag lookup.
                    val tagsStr = book.id?.toInt()?.let {
                        ExportBookRow.getTagsString(it, activity)
                    } ?: ""
                    csvWriter.writeNext(ExportBookRow(book, tagsStr, activity)
                            .toArrayList(ExportDefine.SheetType.SHELVES).toTypedArray())
                }
                // Closing the writer flushes the buffered rows before use closes the descriptor
                // beneath it.
                csvWriter.close()
            }
            return ExportResult.SUCCESS
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ExportResult.FAIL
    }

    /**
     * Shelf exports support only XLS and CSV. ZIP, or any other type, returns FAIL without writing
     * anything.
     */
    private suspend fun exportShelfToFile(): ExportResult {
        return when (fileType) {
            FileType.XLS -> exportShelfToXlsFile()
            FileType.CSV -> exportShelfToCsvFile()
            else -> {
                ExportResult.FAIL
            }
        }
    }

    /**
     * Writes a single sheet named after the shelf, with the same row layout as the library's sheet
     * 1 but without the settings column or the lend, wish-list and tag sheets.
     */
    private suspend fun exportShelfToXlsFile(): ExportResult {
        Ilog.d(TAG, "exportShelfToXlsFile()")
        val fileUri = exportFileUri ?: return ExportResult.FILE_NOT_FOUND
        try {
            var currentSheet1Row = 1

            val outputFileDescriptor = activity.contentResolver.openFileDescriptor(fileUri, "w")
                    ?: return ExportResult.FAIL
            outputFileDescriptor.use {
                val output = FileOutputStream(it.fileDescriptor)
                output.use {
                    val workbook = initWorkbook(output)
                    val sheet13CellHeaderFormat = createCellHeaderFormat()

                    // sheet 1, shelves sheet
                    val sheet1: WritableSheet = workbook.createSheet(shelf.title, 0)
                    // Headers are written straight to row 0, and data rows start at row 1.
                    for (index in 0 until XLS_SHEET_1_3_COLUMNS.size - 1) {
                        sheet1.addCell(Label(index, 0, XLS_SHEET_1_3_COLUMNS[index].colName, sheet13CellHeaderFormat))
                    }

                    for (itemIndex in 0 until shelf.size) {
                        val book: Book = shelf[itemIndex]
                        val bookRow = ExportBookRow.getBookRowFromBook(book, activity)

                        fillDataIntoCellsOfSheet13(sheet1, currentSheet1Row, false, bookRow)
                        currentSheet1Row++
                    } // end for (itemIndex in 0 until shelf.size)

                    workbook.write()
                    workbook.close()
                    return ExportResult.SUCCESS
                }
            } // end of "outputFileDescriptor.use {"
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ExportResult.FAIL
    }

    /**
     * Writes one lend-sheet row, one cell per LendSheetColumn. The row data must have at least as
     * many entries as there are lend columns.
     */
    private fun fillDataIntoCellOfSheet2(sheet: WritableSheet, rowIndex: Int, item: ExportBookRow) {
        Ilog.d(TAG, "fillDataIntoCellOfSheet2()")
        val data = item.toArrayList(ExportDefine.SheetType.LEND).toTypedArray()
        for (c in ExportDefine.LendSheetColumn.values().indices) {
            sheet.addCell(Label(c, rowIndex, data[c]))
        }
    }

    /**
     * Writes columns 0 through BOOKSHELF.index of a book row. Columns after the bookshelf column
     * are not written by this method.
     */
    private fun fillDataIntoCellsOfSheet13(sheet: WritableSheet, rowIndex: Int, isWishList: Boolean, item: ExportBookRow) {
        if (isWishList) Ilog.d(TAG, "fillDataIntoCellsOfSheet13() for wishlist")
        val data = item.toArrayList(ExportDefine.SheetType.SHELVES).toTypedArray()
        for (c in 0..ExportDefine.ShelvesSheetColumn.BOOKSHELF.index) {
            // Wish-list rows show the activity's wish-list label in the bookshelf column instead
            // of the book's shelf value.
            val value = if (c == ExportDefine.ShelvesSheetColumn.BOOKSHELF.index
                    && isWishList)
                activity.wishListString
            else
                data[c]

            sheet.addCell(Label(c, rowIndex, value))
        }
    }

    /**
     * Throws ClassCastException unless the activity is a MainActivity. Export callers catch it and
     * return FAIL, which is why only library exports, which need date formats, are limited to
     * MainActivity.
     */
    private fun getDateFormatter(): DateFormatter {
        return (activity as MainActivity).dateFormatter
    }

    /**
     * Every workbook is created with a fixed English locale, regardless of the device locale.
     */
    private fun initWorkbook(outputStream: FileOutputStream): WritableWorkbook {
        val ws = WorkbookSettings()
        ws.locale = Locale("en", "EN")
        return Workbook.createWorkbook(outputStream, ws)
    }

    /**
     * Produces the library CSV: a header row with every shelves column, then one row per book. The
     * first book row gets one extra trailing field holding the version name, version code, date
     * format, published-date format and export date joined by ";". With an empty shelf, only the
     * header row is written. The writer is always closed before returning true.
     */
    private suspend fun writeDataToCsvWriter(writer: CSVWriter): Boolean {
        Ilog.d(TAG, "writeDataToCsvWriter()")
        val rowArr = ArrayList<String>()
        for (col in ExportDefine.ShelvesSheetColumn.values()) {
            val colName = col.colName
            Ilog.d(TAG, "colName = $colName")
            rowArr.add(colName)
        }
        // Returns false only if the column enum has no values, and in that case nothing has been
        // written.
        if (rowArr.isEmpty()) return false
        var line = rowArr.toTypedArray()
        writer.writeNext(line)
        val dateFormatStr = getDateFormatter().getDateFormatType().entry
        val pubDateFormatStr = getDateFormatter().getPubDateFormatType().entry
        val currentDateStr = getDateFormatter().getCurrentDateStr()
        val appVerSettingsRow = "${AppConfig.VERSION_NAME};${AppConfig.VERSION_CODE};$dateFormatStr;$pubDateFormatStr;$currentDateStr"
        val itemCount = shelf.size
        // itemIndex is 1-based, so item 1 reads shelf[0]. That first row is the one that receives
        // the settings field.
        for (itemIndex in 1..itemCount) {
            val itemRowContent = itemIndex
            val book: Book = shelf[itemRowContent - 1]
            val bookRow = ExportBookRow.getBookRowFromBook(book, activity)
            val lineList = bookRow.toArrayList(ExportDefine.SheetType.SHELVES)
            // fill in version name, version code, date formats and exported date in the same row as first book, separated by ";"
            if (itemRowContent == 1)
                lineList.add(appVerSettingsRow)
            line = lineList.toTypedArray()
            writer.writeNext(line)
        }
        writer.close()
        return true
    }

    /**
     * The single entry point. It must be called from a coroutine, and the result is logged before
     * being returned.
     */
    suspend fun run(): ExportResult {
        val result = when (dataType) {
            DataType.LIBRARY -> exportLibraryToFile()
            DataType.SHELF -> exportShelfToFile()
        }
        Ilog.i(TAG, "Export result = $result")
        return result
    }
}
