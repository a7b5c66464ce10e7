/*
 * Writes the book collection to an .xls workbook, a .csv file, or both, inside exportDirectory,
 * running on its own thread. It exports either the whole book_library table or just the given
 * shelf. run() first fills the shared column-header arrays. It then picks the library or shelf
 * export and posts the Boolean result to parentHandler as FINISH_EXPORT_THREAD. Only for a
 * successful non-backup export does it post a notification. The export methods set xlsFile,
 * csvFile and the file names, and the notification code later reads them, so the export must run
 * before showNotification.
 */
package com.quaravia.main.task

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Message

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.FileProvider

import com.quaravia.main.R
import com.quaravia.main.db.DbOpenHelper
import com.quaravia.main.model.ABook
import com.quaravia.main.model.BookShelf
import com.quaravia.main.utils.CSVWriter

import java.io.File
import java.io.FileWriter
import java.util.Locale

import jxl.Workbook
import jxl.WorkbookSettings
import jxl.write.Label
import jxl.write.WritableCellFormat
import jxl.write.WritableFont
import jxl.write.WritableSheet
import jxl.write.WritableWorkbook
import jxl.write.WriteException
import jxl.write.biff.RowsExceededException

import kotlin.jvm.JvmField

import timber.log.Timber

/**
 * 此類負責將資料庫資料匯出成 xls、csv 檔案，存放於 exportDirectory。
 */
class ExportThread(
    private val mContext: Context,
    private val parentHandler: Handler,
    private val exportXls: Boolean,
    private val exportCsv: Boolean,
    private val shelf: BookShelf?,
    private val exportDirectory: File,
    private val isBackup: Boolean
) : Thread() {

    /**
     * Each value's number is passed as the sheet index to createSheet, which puts the library
     * workbook's sheets in the order Shelves, Lend/Borrow, Wish List.
     */
    enum class SheetType(@JvmField var column: Int) {
        SHELVES(0),
        LEND_LIST(1),
        WISH_LIST(2)
    }

    /**
     * Holds the message code, the fixed whole-library file names and the header arrays that every
     * instance shares.
     */
    companion object {
        // 辨識 ExportThread 訊息用
        const val FINISH_EXPORT_THREAD = 502

        // 匯出整個館書用的檔名
        const val XLS_FILE_NAME = "QuaraVia.xls"
        /**
         * Used only for whole-library exports. Shelf exports build their names from the shelf
         * title, so a library export overwrites the previous library files in the same directory.
         */
        const val CSV_FILE_NAME = "QuaraVia.csv"

        /**
         * These start empty and stay empty until initNameOfColumns runs from run().
         * XLS_SHEET_1_3_COLUMNS gets 26 labels (indices 0..25, the last being the shelf) and
         * XLS_SHEET_2_COLUMNS gets 8.
         */
        var XLS_SHEET_1_3_COLUMNS = arrayOf<String>()
        var XLS_SHEET_2_COLUMNS = arrayOf<String>()

        /**
         * Strips the 19-character prefix "/storage/emulated/0" when present, so
         * "/storage/emulated/0/Download" becomes "/Download". Any other path is returned
         * unchanged, and null becomes "".
         */
        fun simplifyStoragePath(path: String?): String {
            return if (path?.startsWith("/storage/emulated/0") == true) {
                path.substring(19)
            } else path ?: ""
        }
    }

    /**
     * xlsFile and csvFile are set only when that format is written. The two name fields are set
     * only by the shelf export, so after a library export they stay "" and the notification title
     * falls back to "Export".
     */
    private var xlsFile: File? = null
    private var csvFile: File? = null
    private var xlsFileName: String = ""
    private var csvFileName: String = ""

    /**
     * Wraps a FileProvider URI for the export directory itself, which backs the notification's
     * "Open files location" action.
     */
    private fun buildActionIntent(context: Context): PendingIntent {
        val intent = Intent("android.intent.action.OPEN_DOCUMENT")
        val uri: Uri = FileProvider.getUriForFile(
            context.applicationContext,
            "com.quaravia.main.provider",
            exportDirectory
        )
        intent.setDataAndType(uri, "*/*")
        // Both pending intents use request code 0, but their intents have different actions, so
        // they remain separate PendingIntents.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun buildPendingIntent(context: Context, fileUri: Uri): PendingIntent {
        // showNotification passes the xls URI whenever xlsFile is set, so this check keeps the
        // MIME type in step with the file that fileUri points to.
        val mimeType: String = if (xlsFile != null) "application/vnd.ms-excel" else "text/csv"
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(fileUri, mimeType)
        val resInfoList: MutableList<ResolveInfo> =
            context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        // Grants read and write access on the FileProvider URI to every activity that can handle
        // the view intent, so whichever viewer the user picks can open the file.
        for (resolveInfo in resInfoList) {
            val packageName: String = resolveInfo.activityInfo.packageName
            context.grantUriPermission(packageName, fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun createCellFormat(): WritableCellFormat {
        // This bold 11-point Arial format is applied only to the header labels in row 0; data
        // cells use the default format.
        val boldArial = WritableFont(WritableFont.ARIAL, 11)
        boldArial.boldStyle = WritableFont.BOLD
        return WritableCellFormat(boldArial)
    }

    private fun createNotificationBuilder(context: Context, fileUri: Uri): NotificationCompat.Builder {
        val pendingIntent: PendingIntent = buildPendingIntent(context, fileUri)
        val actionIntent: PendingIntent = buildActionIntent(context)

        // The body text is the localized success string plus a fixed English line, shown expanded
        // through BigTextStyle.
        val normalMessage = mContext.getString(R.string.export_successfully) +
                "\nFiles are located at the Download folder."

        val soundUri: Uri? = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        // For example, a shelf "Novels" exported in both formats gets the title "Novels.xls,
        // Novels.csv"; with one format, only that file's name is shown.
        val notifyTitle: String = if (xlsFileName.isNotEmpty() && csvFileName.isNotEmpty()) {
            xlsFileName + ", " + csvFileName // 兩個檔案都有，xls 在前，csv 在後
        } else if (xlsFileName.isNotEmpty()) {
            xlsFileName // 只有 xls 檔案
        } else if (csvFileName.isNotEmpty()) {
            csvFileName // 只有 csv 檔案
        } else "Export" // 給個預設 title，匯出整個館書時使用

        val notificationBuilder = NotificationCompat.Builder(context)
            .setColor(0x26a69a)
            .setContentTitle(notifyTitle)
            .setContentText(normalMessage)
            .setStyle(NotificationCompat.BigTextStyle().bigText(normalMessage))
            .setSound(soundUri)
            .setLights(0x26a69a, 500, 500)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .setChannelId("channel_id_01")

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(R.drawable.ic_library_24px).addAction(
                R.drawable.ic_folder_open_black_24dp, "Open files location", actionIntent
            )
        }
        return notificationBuilder
    }

    private fun createNotificationChannel(context: Context) {
        // Notification channels exist only from Android O; on older versions the channel id set on
        // the builder has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = "channel_id_01"
            val channelName = "Export File"
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(channelId, channelName, importance)
            channel.description = "notify when your books are overdue"
            val notificationManager: NotificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * 匯出 xls、csv，請以非 UI 執行緒執行。
     */
    private fun exportLibraryToFiles(context: Context): Boolean {
        Timber.i("exportToFiles, xls = $exportXls, csv = $exportCsv")
        // Opens the helper's shared database and reads every column of every row in book_library.
        // The cursor is closed on both the success and the failure path.
        val db: SQLiteDatabase = DbOpenHelper.getInstance(context).readableDatabase
        val cursor: Cursor = db.rawQuery("SELECT * FROM book_library", null)
        var result = true
        // Each sheet has its own counter because a book lands on a different sheet depending on
        // its list type. Row 0 of every sheet holds the headers.
        var fillShelfRow = 1 // 先填好 title，之後從 row = 1 開始填值
        var fillWishRow = 1 // 先填好 title，之後從 row = 1 開始填值
        var fillLendRow = 1 // 先填好 title，之後從 row = 1 開始填值

        // check if path exists
        if (!exportDirectory.isDirectory) {
            // The result of mkdirs is not checked. If the directory is still missing, creating the
            // workbook or the writer throws, and the catch below returns false.
            exportDirectory.mkdirs()
        }

        var xlsAllBooks: WritableWorkbook? = null
        var csvWriter: CSVWriter? = null
        try {
            var shelfAllBooks: WritableSheet? = null
            var listLendBooks: WritableSheet? = null
            var wishListSheet: WritableSheet? = null

            // Excel 檔案
            if (exportXls) {
                xlsFile = File(exportDirectory, XLS_FILE_NAME)
                val settings = WorkbookSettings().apply {
                    locale = Locale("en", "EN")
                }
                // The sheet variables stay null unless exportXls is true. Every later use of them
                // is guarded by the same flag, so the !! assertions only run once the sheets
                // exist.
                xlsAllBooks = initWorkbook(xlsFile!!)
                val cellFormat: WritableCellFormat = createCellFormat()

                shelfAllBooks = xlsAllBooks.createSheet(
                    mContext.getString(R.string.shelf___shelves),
                    SheetType.SHELVES.column
                )
                for (i in XLS_SHEET_1_3_COLUMNS.indices) {
                    shelfAllBooks.addCell(Label(i, 0, XLS_SHEET_1_3_COLUMNS[i], cellFormat))
                }

                listLendBooks = xlsAllBooks.createSheet(
                    mContext.getString(R.string.lend_or_borrow_contraction),
                    SheetType.LEND_LIST.column
                )
                for (i in XLS_SHEET_2_COLUMNS.indices) {
                    listLendBooks.addCell(Label(i, 0, XLS_SHEET_2_COLUMNS[i], cellFormat))
                }

                wishListSheet = xlsAllBooks.createSheet(
                    mContext.getString(R.string.wish_list_contraction),
                    SheetType.WISH_LIST.column
                )
                for (i in XLS_SHEET_1_3_COLUMNS.indices) {
                    wishListSheet.addCell(Label(i, 0, XLS_SHEET_1_3_COLUMNS[i], cellFormat))
                }
            }

            // CSV 檔案
            if (exportCsv) {
                csvFile = File(exportDirectory, CSV_FILE_NAME)
                csvWriter = CSVWriter(FileWriter(csvFile!!))
                // The CSV header is the 26 sheet labels plus a trailing "List Type" column.
                csvWriter.writeNext(XLS_SHEET_1_3_COLUMNS.plus("List Type"))
            }

            // 把每本書的內容 append 到 Xls, csv 檔案
            if (cursor.moveToFirst()) {
                do {
                    // Each cursor row becomes a BookRow. That BookRow feeds both the sheet cells
                    // and the CSV line, so the two formats stay in step.
                    val item: BookRow = BookRow.getBookRowFromCursor(cursor, context)
                    if (exportXls) {
                        // 填入全部書籍的檔案 row1 = 3 Lists: Shelves, Wish List, Lend/Borrow List
                        if (item.isWish != 1) { // not wish list
                            // The postfix increment passes the current row and then advances it. A
                            // library with 3 shelf books and 2 wish books fills shelf rows 1..3
                            // and wish rows 1..2.
                            fillDataIntoCellsOfSheet13(shelfAllBooks!!, fillShelfRow++, false, item)
                            if (item.transactionType > 0) {
                                // A non-wish book with a positive transactionType gets a row on
                                // both the Shelves sheet and the Lend/Borrow sheet.
                                fillDataIntoCellOfSheet2(listLendBooks!!, fillLendRow++, item)
                            }
                        } else { // Wish List
                            fillDataIntoCellsOfSheet13(wishListSheet!!, fillWishRow++, true, item)
                        }
                    }
                    if (exportCsv) {
                        // Every book, wish list included, goes into the single CSV file. Unlike
                        // the workbook, the CSV is not split into separate lists.
                        csvWriter?.writeNext(item.toArray())
                    }

                } while (cursor.moveToNext())
            }
            // 關閉 cursor
            cursor.close()
            // jxl only produces the file contents on write(), so write must come before close.
            // Closing without writing would leave no usable workbook.
            xlsAllBooks?.write()

            // 關閉 Excel
            xlsAllBooks?.close()

            // 關閉 csv
            csvWriter?.close()

        } catch (e: Exception) {
            // Any failure, including a BookRow array shorter than the sheet loop expects, ends the
            // export with false instead of throwing out of run().
            result = false
            e.printStackTrace()
            cursor.close()
            // These closes are wrapped in runCatching so that a second error while closing cannot
            // escape the catch block.
            runCatching { xlsAllBooks?.close() }
            runCatching { csvWriter?.close() }
        }
        return result
    }

    private fun exportShelfToFiles(context: Context): Boolean {
        Timber.i("exportShelfToFiles, xls = $exportXls, csv = $exportCsv")
        var result = true
        var fillRow = 1 // 先填好 title，之後從 row = 1 開始填值

        // check if path exists
        if (!exportDirectory.isDirectory) {
            exportDirectory.mkdirs()
        }

        var xlsAllBooks: WritableWorkbook? = null
        var csvWriter: CSVWriter? = null
        try {
            // run() calls this method only when shelf is non-null. This check also smart-casts
            // shelf for the code below, and the return still passes through no finally block.
            if (shelf == null) {
                return false
            }

            var booksSheet: WritableSheet? = null

            // Excel 檔案
            if (exportXls) {
                // Path separators in the title become underscores so the name stays within
                // exportDirectory; a shelf named "Sci/Fi" produces "Sci_Fi.xls".
                xlsFileName = shelf.title.replace(File.separatorChar, '_') + ".xls"
                xlsFile = File(exportDirectory, xlsFileName)

                xlsAllBooks = initWorkbook(xlsFile!!)
                val cellFormat: WritableCellFormat = createCellFormat()

                // The single sheet is named after the shelf and always uses the 26-column header,
                // including the shelf column.
                booksSheet = xlsAllBooks.createSheet(shelf.title, 0)
                for (i in XLS_SHEET_1_3_COLUMNS.indices) {
                    booksSheet.addCell(Label(i, 0, XLS_SHEET_1_3_COLUMNS[i], cellFormat))
                }
            }

            // CSV 檔案
            if (exportCsv) {
                csvFileName = shelf.title.replace(File.separatorChar, '_') + ".csv"
                csvFile = File(exportDirectory, csvFileName)
                csvWriter = CSVWriter(FileWriter(csvFile!!))
                csvWriter.writeNext(XLS_SHEET_1_3_COLUMNS.plus("List Type"))
            }

            // 把每本書的內容 append 到 Xls, csv 檔案
            for (i in 0 until shelf.size()) {
                // Null entries are skipped without advancing fillRow, so the sheet has no blank
                // rows.
                val book: ABook? = shelf.get(i)
                if (book == null) continue
                // Shelf books come as ABook objects, so they use the BookRow constructor instead
                // of the cursor conversion used for the library export.
                val item= BookRow(book, context)
                if (exportXls) {
                    // 填入該書架的書籍檔案
                    fillDataIntoCellsOfSheet13(booksSheet!!, fillRow++, false, item)
                }
                if (exportCsv) {
                    csvWriter?.writeNext(item.toArray())
                }
            }
            // The shelf export follows the same write-then-close order as the library export.
            xlsAllBooks?.write()

            // 關閉 Excel
            xlsAllBooks?.close()

            // 關閉 csv
            csvWriter?.close()

        } catch (e: Exception) {
            result = false
            e.printStackTrace()
            runCatching { xlsAllBooks?.close() }
            runCatching { csvWriter?.close() }
        }
        return result
    }

    /**
     * The cells follow the order of XLS_SHEET_2_COLUMNS: title, author, ISBN, copy, lend/borrow
     * type, person, start date, due date.
     */
    @Throws(RowsExceededException::class, WriteException::class)
    private fun fillDataIntoCellOfSheet2(sheet: WritableSheet, rowNum: Int, item: BookRow) {
        // 填入借出、借入一覽的檔案
        sheet.addCell(Label(0, rowNum, item.title))
        sheet.addCell(Label(1, rowNum, item.author))
        sheet.addCell(Label(2, rowNum, item.isbn))
        sheet.addCell(Label(3, rowNum, item.copyIndex)) // Copy
        sheet.addCell(Label(4, rowNum, item.transactionTypeStr)) // Lend / Borrow
        sheet.addCell(Label(5, rowNum, item.person))
        sheet.addCell(Label(6, rowNum, item.startDate))
        sheet.addCell(Label(7, rowNum, item.dueDate))
    }

    @Throws(RowsExceededException::class, WriteException::class)
    private fun fillDataIntoCellsOfSheet13(sheet: WritableSheet, rowNum: Int, isWishList: Boolean,
                                           item: BookRow) {
        // item.toArray must return at least 26 entries for shelf rows and 25 for wish rows. A
        // shorter array throws, and the caller's catch turns that into a false result.
        val dataArray = item.toArray()
        // Indices 0..25 match the 26 header labels one-to-one. Wish-list rows stop at 24 and leave
        // the shelf column empty.
        for (i in 0..25) {
            // 願望清單不填最後一欄（書架）
            if (i == 25 && isWishList) break

            val label = Label(i, rowNum, dataArray[i])
            sheet.addCell(label)
        }
    }

    private fun initNameOfColumns() {
        // 整個館書的 Shelf and Wish List labels
        val xlsColumns = arrayOf(
            mContext.getString(R.string.title, ""),
            mContext.getString(R.string.author, ""),
            mContext.getString(R.string.publisher, ""),
            mContext.getString(R.string.published_date, ""),
            mContext.getString(R.string.format, ""),
            mContext.getString(R.string.page_number, ""),
            mContext.getString(R.string.series, ""),
            mContext.getString(R.string.vol),
            mContext.getString(R.string.language, ""),
            mContext.getString(R.string.isbn, ""),
            mContext.getString(R.string.page_read),
            "Item_Url",
            "Icon_Path",
            "Photo_Path",
            mContext.getString(R.string.book_cover),
            mContext.getString(R.string.summary),
            mContext.getString(R.string.location, ""),
            mContext.getString(R.string.price, ""),
            mContext.getString(R.string.genre, ""),
            mContext.getString(R.string.rate),
            mContext.getString(R.string.date_added, ""),
            "Copy",
            mContext.getString(R.string.read),
            mContext.getString(R.string.favorite),
            mContext.getString(R.string.comments),
            mContext.getString(R.string.shelf__of_books)
        )
        // Because these arrays live in the companion object, every ExportThread reads the labels
        // assigned by the most recent run.
        XLS_SHEET_1_3_COLUMNS = xlsColumns

        // 整個館書的 Lend/Borrow List labels
        val listLendColumns = arrayOf(
            mContext.getString(R.string.title),
            mContext.getString(R.string.author, ""),
            mContext.getString(R.string.isbn, ""),
            "Copy",
            mContext.getString(R.string.lend_or_borrow),
            mContext.getString(R.string.person),
            mContext.getString(R.string.start_date),
            mContext.getString(R.string.due_date, "")
        )
        // This array must keep the same column order as the cells written in
        // fillDataIntoCellOfSheet2.
        XLS_SHEET_2_COLUMNS = listLendColumns
    }

    private fun initWorkbook(xlsFile: File): WritableWorkbook {
        val settings = WorkbookSettings()
        // Both export paths create workbooks through this method with an English locale.
        settings.locale = Locale("en", "EN")
        return Workbook.createWorkbook(xlsFile, settings)
    }

    private fun showNotification(context: Context) {
        createNotificationChannel(context)

        // 顯示通知：
        var exportFile: File? = xlsFile
        // The xls file is preferred when both exist. With neither file set, no notification is
        // shown.
        if (exportFile == null) {
            if (csvFile == null) {
                return
            } else {
                exportFile = csvFile
            }
        }
        // 取得 FileUri，用於 contentIntent 呼叫 Intent.ACTION_VIEW
        val fileUri: Uri = FileProvider.getUriForFile(
            context.applicationContext,
            "com.quaravia.main.provider",
            exportFile!!
        )
        // The permission is granted to this app's own package, on top of the per-viewer grants
        // made in buildPendingIntent.
        mContext.grantUriPermission(
            "com.quaravia.main",
            fileUri,
            Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
        )
        val builder: NotificationCompat.Builder = createNotificationBuilder(context, fileUri)
        val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(context)
        // The fixed id 1 means each new export notification replaces the previous one instead of
        // stacking.
        notificationManager.notify(1, builder.build())
    }

    override fun run() {
        // This must run before either export, because both read the companion header arrays.
        initNameOfColumns()
        val exportFinish: Boolean =
            if (shelf == null) exportLibraryToFiles(mContext) else exportShelfToFiles(mContext)

        // 通知主執行緒匯出結果
        val message: Message = parentHandler.obtainMessage(FINISH_EXPORT_THREAD, exportFinish)
        // The handler receives the message before any notification is posted, so the caller learns
        // the result even when no notification follows.
        parentHandler.sendMessage(message)
        // Backup exports and failed exports post no notification.
        if (!isBackup && exportFinish) showNotification(mContext)
    }
}
