package com.quaravia.main.ui.main

import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.navigation.NavigationView
import com.quaravia.main.R
import com.quaravia.main.base.define.Const.FragType
import com.quaravia.main.billingmodule.billing.BillingManager
import com.quaravia.main.billingmodule.billing.BillingProvider
import com.quaravia.main.db.DbOpenHelper
import com.quaravia.main.model.ABook
import com.quaravia.main.ui.dialog.EditShelvesOptionsDialog
import com.quaravia.main.ui.dialog.LimitBooksDialog
import com.quaravia.main.ui.dialog.LimitShelvesDialog
import com.quaravia.main.ui.dialog.NewItemDialog
import com.quaravia.main.ui.dialog.RenameDialog
import com.quaravia.main.ui.dialog.SameIsbnMultiOptionsDialog
import com.quaravia.main.ui.main.view.ChooseShelfDialog
import com.quaravia.main.ui.main.view.FragmentBackup
import com.quaravia.main.ui.main.view.FragmentExport
import com.quaravia.main.ui.main.view.FragmentImport
import com.quaravia.main.ui.main.view.FragmentRestore
import com.quaravia.main.ui.main.view.FragmentRestoreFromDrive
import com.quaravia.main.ui.main.view.RatingDialog
import com.quaravia.main.ui.main.view.SortByDialog
import com.quaravia.main.utils.DriveServiceHelper
import com.quaravia.main.utils.FileUtils
import com.quaravia.main.utils.TextUtils
import com.quaravia.main.utils.Utils
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import timber.log.Timber
import com.google.api.services.drive.model.File as GoogleFile

class MyLibraryActivity : AppCompatActivity(),
        MainContract.View,
        NavigationView.OnNavigationItemSelectedListener,
        AdapterSubShelf.OnLongBookItemClickCallback,
        AdapterWholeShelf.OnLongBookItemClickCallback,
        AdapterTransactionList.OnLongBookItemClickCallback2,
        AdapterWishList.OnLongBookItemClickCallback3,
        SameIsbnMultiOptionsDialog.OnSameIsbnCallBackMultiOptions,
        PagerFragment.FragmentCallBack,
        AdapterShelves.OnActionBookShelfCallback,
        EditShelvesOptionsDialog.OnEditShelvesCallBack,
        RenameDialog.RenameCallBack,
        NewItemDialog.NewItemCallBack,
        LimitShelvesDialog.LimitedShelvesCallBack,
        LimitBooksDialog.LimitedBooksCallBack,
        ChooseShelfDialog.ChooseShelfCallBack,
        RatingDialog.RatingCallBack,
        BillingProvider,
        BillingManager.BillingUpdatesListener,
        FragmentImport.ImportCallBack,
        FragmentExport.ExportCallback,
        FragmentRestore.RestoreCallBack,
        FragmentRestoreFromDrive.RestoreCallBack,
        FragmentBackup.BackupCallBack,
        SortByDialog.SortByCallBack {

    private var dbWrite: SQLiteDatabase? = null
    private var mOpenFileId: String? = null
    private var mFolderId: String? = null
    private var mDriveServiceHelper: DriveServiceHelper? = null
    private var fileName: String? = null

    /* *********************************************** define variable for Google Drive Backup/Restore *********************************************/
    private var tmpZipFile: File? = null
    private var tmpDownloadFile: File? = null
    private var keepTheOldBackupFile: Boolean = false

    /**
     * Holds positions in the current shelf list, with -1 entries skipped. As a HashSet it has no
     * duplicates and no defined order, so "the first" checked item is arbitrary.
     */
    @JvmField
    var checkedItemList = HashSet<Int>()


    private fun createFile() {
        Timber.d("Creating a file.")

        // With keepTheOldBackupFile the name carries the date as MMddyyyy, so backups from
        // different days stay separate. Locale.US keeps the digits ASCII on any device locale.
        // Otherwise a single fixed name is used.
        fileName = if (keepTheOldBackupFile) {
            ("handy_library_manual_backup_"
                    + SimpleDateFormat("MMddyyyy", Locale.US).format(Calendar.getInstance().timeInMillis)
                    + ".zip")
        } else {
            "handy_library_manual_backup.zip"
        }
        // A backup file can only be created inside a known Drive folder, so a missing or empty
        // folder id aborts the whole backup instead of writing to an unknown location.
        if (mFolderId == null || mFolderId!!.isEmpty()) {
            cancelBackupOrRestore()
            return
        }

        mDriveServiceHelper!!.let {
            val id = mFolderId
            val fileName = fileName
            it.createFile(id, fileName)
                    .addOnSuccessListener { r: String ->
                        mOpenFileId = r
                        prepareBeforeZipping()
                    }
                    .addOnFailureListener { e ->
                        Timber.e("Couldn't create file.%s", e.toString())
                        cancelBackupOrRestore()
                    }
        }

    }

    private fun createFilePickerIntent(): Intent {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        // Only this MIME type is offered in the picker.
        intent.type = "application/vnd.ms-excel"

        return intent
    }

    private fun createFolder() {
        Timber.d("Create a folder.")

        mDriveServiceHelper!!.let {
            it.createFolder()
                    .addOnSuccessListener { r: String ->
                        Timber.e("create folder ZalraTia successfully")
                        // The folder id must be stored before createFile, because createFile reads
                        // mFolderId.
                        mFolderId = r
                        createFile()
                    }
                    .addOnFailureListener { e ->
                        Timber.e("Couldn't create file. %s", e)
                        cancelBackupOrRestore()
                    }
        }
    }

    private fun createRestoreFilePickerIntent(): Intent {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        val mimeTypes = arrayOf("application/zip", "application/x-sqlite3")
        intent.type = "*/*" //the accepted types are passed in EXTRA_MIME_TYPES
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)

        return intent
    }


    private fun deleteABookInDatabase(BEAN_OBJECT_ID: Int) {
        val bookID = BEAN_OBJECT_ID.toString()
        val args = arrayOf(bookID)
        // Expected to set dbWrite, which is dereferenced right after.
        getWritableDatabase()
        // Deleting an id with no row changes nothing.
        dbWrite!!.delete("book_library", "_id = ? ", args)
    }

    /**
     * Book ids are collected first, and rows are deleted and removed from the lists only after the
     * loop. Removing items during the loop would shift the positions that the remaining checked
     * indices point to.
     */
    private fun deleteBookFromCurrentBookShelf() {
        val curList = getCurrentBookShelf(false)
        val bookIdList = ArrayList<Int>(checkedItemList.size)
        val iterator = checkedItemList.iterator()

        while (iterator.hasNext()) {
            val index = iterator.next()

            if (index != -1) {
                if (index < curList!!.size) {
                    val aBook = curList[index] ?: continue
                    val bookID = aBook.bookID
                    bookIdList.add(bookID)
                    deleteIconAndPhoto(aBook)  //delete icon and book cover from Storage

                    // On the Books tab, the book also has to leave its own sub-shelf list.
                    if (selectedFragmentType == FragType.BOOKS) {
                        removeBookFromList(findShelfByName(aBook.bookShelf), bookID)
                    }
                } else {
                    Timber.e("Error at deleteBook, index out of bound")
                    // An out-of-range index stops the scan, but books already collected are still
                    // deleted below.
                    break
                }
            }
        }

        // Returns when nothing valid was checked, so no database or list work is done.
        if (bookIdList.size == 0) return

        for (bookId in bookIdList) {
            deleteABookInDatabase(bookId)
            removeBookFromAllLists(curList, bookId)
        }
    }

    /**
     * Shows a confirmation dialog and deletes only on "yes". When nothing is checked it returns,
     * and a single deletion whose book can't be found returns without a dialog.
     */
    @Synchronized
    private fun deleteBooks(isScanning: Boolean) {
        if (checkedItemList.size == 0) return

        val isSingleDeletion = checkedItemList.size == 1
        // The fragment is captured when the dialog opens, and that same fragment is refreshed
        // after deletion.
        val fragToUpdate = getSelectedFragment()
        val deleteBooksBuilder = AlertDialog.Builder(this)
        // Not cancelable, so the user must pick "yes" or "no" explicitly.
        deleteBooksBuilder.setCancelable(false)
        deleteBooksBuilder.setNegativeButton(R.string.no) { dialog, _ -> dialog.dismiss() }
        var dialogTitle = ""
        var dialogMessage = ""
        var bookTitle = ""
        var bookCopy = ""

        if (isSingleDeletion) {
            val aBook = nextBookFromCheckedListInCurrentShelf(isScanning) ?: return
            bookTitle = TextUtils.cutDown(aBook.title, 30)
            val curCopy = aBook.copy
            // A positive copy number marks a copy, so its label is added to the message to tell it
            // apart from the original.
            if (curCopy > 0) {
                bookCopy = getString(R.string.copy, curCopy)
            }
        }

        when (selectedFragmentType) {
            FragType.BOOKS, FragType.SHELVES -> {
                if (isSingleDeletion) {
                    dialogTitle = getString(R.string.book_delete)

                    dialogMessage = resources.getString(R.string.book_warning_delete)
                    dialogMessage = (
                            if (!bookCopy.isBlank())
                                "$dialogMessage \"$bookTitle\" $bookCopy ?"
                            else
                                "$dialogMessage \"$bookTitle\" ?"
                            )

                } else {
                    dialogTitle = getString(R.string.books_delete)
                    dialogMessage = getString(R.string.books_warning_delete)
                }

                deleteBooksBuilder.setPositiveButton(R.string.yes) { dialog, _ ->
                    if (isFullBooks() && isScanning) {
                        deleteOneBookFromWholeShelf()
                    } else {
                        deleteBookFromCurrentBookShelf()
                    }
                    refreshUiAfterDelete(dialog)

                    if (selectedFragmentType == FragType.SHELVES && fragToUpdate != null) { //update Book RecyclerView Fragment
                        fragToUpdate.notifyDataSetChanged(null)
                    }
                    if (selectedFragmentType == FragType.BOOKS && fragToUpdate != null) { //update Book RecyclerView Fragment
                        fragToUpdate.notifyDataSetChanged(MainPresenter.wholeShelf)
                    }
                }
            }
            FragType.TRANSACTION_LIST -> {
                val curTransactionList = AdapterTransactionList.currentShelf
                if (isSingleDeletion) {
                    dialogTitle = getString(R.string.book_untrack)
                    dialogMessage = resources.getString(R.string.book_warning_remove_lend_item) + " \"" + bookTitle + "\" ?"
                } else {
                    dialogTitle = getString(R.string.book_untrack_many)
                    dialogMessage = getString(R.string.books_warning_remove_lend_items)
                }

                deleteBooksBuilder.setPositiveButton(R.string.yes) { dialog, _ ->
                    removeBookFromTransactionList(curTransactionList)
                    refreshUiAfterDelete(dialog)

                    if (fragToUpdate != null) { //update Book RecyclerView Fragment
                        fragToUpdate.notifyDataSetChanged(curTransactionList)
                    }
                }
            }
            FragType.WISH_LIST -> {
                if (isSingleDeletion) {
                    dialogTitle = getString(R.string.book_delete)
                    dialogMessage = resources.getString(R.string.book_warning_delete) + " \"" + bookTitle + "\" ?"
                } else {
                    dialogTitle = getString(R.string.book_delete)
                    dialogMessage = getString(R.string.books_warning_delete)
                }

                deleteBooksBuilder.setPositiveButton(R.string.yes) { dialog, _ ->
                    deleteBookFromCurrentBookShelf()
                    refreshUiAfterDelete(dialog)

                    if (fragToUpdate != null) { //update Book RecyclerView Fragment
                        fragToUpdate.notifyDataSetChanged(MainPresenter.wishFragShelf)
                    }
                }
            }
            else -> {
            }
        }

        deleteBooksBuilder.setTitle(dialogTitle)
        deleteBooksBuilder.setMessage(dialogMessage)
        deleteBooksBuilder.show()
    }

    @Synchronized
    private fun deleteIconAndPhoto(aBook: ABook?) {
        // A null book yields null here, which is not 0, so it is skipped. Files are removed only
        // for the original (copy 0).
        if (aBook?.copy == 0) { //delete the cover only when we delete the original book, not a copy
            val pathToPhoto = aBook.photoPath
            val pathToIcon = aBook.iconPath
            if (pathToPhoto?.isNotBlank() == true) {
                FileUtils.deleteFile(pathToPhoto)
            }
            if (pathToIcon?.isNotBlank() == true) {
                FileUtils.deleteFile(pathToIcon)
            }
        }
    }

    private fun deleteOneBookFromWholeShelf() {
        val iterator = checkedItemList.iterator()
        if (!iterator.hasNext()) return
        val index = iterator.next()

        // Guards against a stale index after the shelf changed size.
        if (index >= 0 && index < MainPresenter.wholeShelf.size) {
            val aBook = MainPresenter.wholeShelf[index]
            if (aBook == null) return
            val bookID = aBook.bookID

            deleteIconAndPhoto(aBook)  //delete icon and book cover from Storage
            val curSubShelf = findShelfByName(aBook.bookShelf)
            // The database row goes first, then the book is removed from both its sub-shelf and
            // the whole shelf, so the in-memory lists match storage.
            deleteABookInDatabase(bookID)
            removeBookFromList(curSubShelf, bookID)
            removeBookFromList(MainPresenter.wholeShelf, bookID)
        } else {
            Timber.e("Error at deleteBook, index out of bound")
        }
    }

    private fun deleteTempDownloadFile() {
        if (tmpDownloadFile != null) {
            // A failed delete is only left unlogged; no error is raised.
            val isRemoved = tmpDownloadFile!!.delete()
            if (isRemoved) {
                Timber.d("Delete tmp download file success")
            }
        }
    }

    private fun deleteTempZipFile() {
        if (tmpZipFile != null) {
            // A failed delete is only left unlogged; no error is raised.
            val isRemoved = tmpZipFile!!.delete()
            if (isRemoved) {
                Timber.d("Delete tmp zip file success")
            }
        }
    }


    /** START PROCEDURE TO RESTORE FROM GOOGLE DRIVE */
    private fun downloadABackupFile(file: GoogleFile) {
        var backupFile: File

        // A raw SQLite backup is downloaded straight over the live database file. Zip backups go
        // to a temp file and are unpacked afterwards.
        if ("application/x-sqlite3" == file.mimeType) {
            val path = DbOpenHelper.databaseFilePath
            backupFile = File(path)
        } else {
            // Requires 10485760 bytes (10 MiB) of free internal memory before creating the temp
            // zip.
            if (!Utils.checkAvailableInternalMemory(10485760)) {
                showCustomToast(getString(R.string.full_internal_memory))
                return

            } else {
                try {
                    backupFile = File.createTempFile("ZalraTiaCompressedTempFile", ".zip", cacheDir)
                    // Kept so deleteTempDownloadFile can remove it later.
                    tmpDownloadFile = backupFile

                    Timber.i("readBackupFile, db file's name is: %s", file.name)
                } catch (e: IOException) {
                    e.printStackTrace()
                    cancelBackupOrRestore()
                    return
                }

            }
        }

        mDriveServiceHelper!!.let {
            it.downloadABackupFile(file.id, backupFile)
                    .addOnSuccessListener { _ ->
                        if ("application/x-sqlite3" == file.mimeType) {
                            // A SQLite download is already in place, so the restore finishes here.
                            // A zip still needs unzipping.
                            onFinishRestore(DriveServiceHelper.RestoreStatus.SUCCESS)

                        } else {
                            unzip(backupFile)
                        }
                    }
                    .addOnFailureListener { _ -> onFinishRestore(DriveServiceHelper.RestoreStatus.FAILED) }
        }
    }

}
