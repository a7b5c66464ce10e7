package com.quaravia.main.ui.main

import android.content.DialogInterface
import android.database.sqlite.SQLiteDatabase
import android.os.Environment
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.github.amlcurran.showcaseview.ShowcaseView
import com.github.amlcurran.showcaseview.targets.ViewTarget
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.api.services.drive.model.FileList
import com.quaravia.main.R
import com.quaravia.main.base.define.Const
import com.quaravia.main.billingmodule.billing.BillingManager
import com.quaravia.main.billingmodule.billing.BillingProvider
import com.quaravia.main.model.BookShelf
import com.quaravia.main.task.DeleteShelfThread
import com.quaravia.main.ui.BookUtils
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
import com.quaravia.main.utils.Utils
import java.io.File
import kotlin.jvm.JvmField
import timber.log.Timber

class MyLibraryActivity : AppCompatActivity(), MainContract.View,
    NavigationView.OnNavigationItemSelectedListener,
    AdapterSubShelf.OnLongBookItemClickCallback, AdapterWholeShelf.OnLongBookItemClickCallback,
    AdapterTransactionList.OnLongBookItemClickCallback2, AdapterWishList.OnLongBookItemClickCallback3,
    SameIsbnMultiOptionsDialog.OnSameIsbnCallBackMultiOptions, PagerFragment.FragmentCallBack,
    AdapterShelves.OnActionBookShelfCallback, EditShelvesOptionsDialog.OnEditShelvesCallBack,
    RenameDialog.RenameCallBack, NewItemDialog.NewItemCallBack, LimitShelvesDialog.LimitedShelvesCallBack,
    LimitBooksDialog.LimitedBooksCallBack, ChooseShelfDialog.ChooseShelfCallBack, RatingDialog.RatingCallBack,
    BillingProvider, BillingManager.BillingUpdatesListener,
    FragmentImport.ImportCallBack, FragmentExport.ExportCallback,
    FragmentRestore.RestoreCallBack, FragmentRestoreFromDrive.RestoreCallBack, FragmentBackup.BackupCallBack,
    SortByDialog.SortByCallBack {
    private lateinit var mHandler: Handler
    private var bottomNavigationBar: BottomNavigationView? = null
    private var fabBtnAdd: FloatingActionButton? = null
    private val presenter = MainPresenter(this)

    companion object {
        // Companion fields are static, so these values outlive any single activity instance.
        @JvmField
        var inASubShelf = false

        @JvmField
        var selectedFragmentType = Const.FragType.SHELVES

        // For filter shelf books.
        @JvmField
        var numberOfFilteredBooks = -1

        /**
         * Handles shelf deleting operation has been confirmed.
         */
        private fun onDeleteShelfConfirmed(activity: MyLibraryActivity, shelfToDeleted: BookShelf, positionToDeleted: Int,
                                           dialog: DialogInterface, which: Int) {
            // dbWrite must be opened before the thread reads it. The result is posted back through
            // mHandler.
            activity.getWritableDatabase()
            DeleteShelfThread(activity.dbWrite, activity.mHandler, shelfToDeleted.title, positionToDeleted).start()
            dialog.dismiss()
            activity.showLoading()
        }

        /**
         * Handles delete shelf process has been cancelled.
         */
        private fun onDeleteShelfDismissed(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    private var dbWrite: SQLiteDatabase? = null
    private enum class ToolbarStatus {
        MAIN_BAR, SEARCH_BAR, EDIT_BAR
    }

    private fun refreshUiAfterDelete(dialog: DialogInterface) {
        val message = getString(R.string.successfully_deleted)
        showCustomToast(message)
        // The checked set is cleared before the count view refreshes, so it shows zero. During a
        // search the search toolbar is kept.
        checkedItemList.clear()
        setNumberOfCheckedItemView()
        dialog.dismiss()
        setNumberOfItemsView()
        if (!isSearch){
            showToolBar(ToolbarStatus.MAIN_BAR)
        }
    }

    private var onClickGotItButtonInShowCaseView =
            View.OnClickListener {
                quickStart()
            }
    private var showcaseView: ShowcaseView? = null
    private var viewTarget: ViewTarget? = null

    /**
     * Holds positions in the current shelf, not book IDs.
     */
    @JvmField
    var checkedItemList = HashSet<Int>()

    private fun removeBookFromAllLists(shelf: BookShelf?, bookID: Int) {
        // Remove in current list.
        removeBookFromList(shelf, bookID)

        // Only the books tab drops the book from wholeShelf without also needing search or filter.
        // On the wish list with neither active, only the list passed in is touched.
        if (selectedFragmentType == Const.FragType.BOOKS) {
            removeBookFromList(MainPresenter.wholeShelf, bookID)
            if (isFilter) {
                numberOfFilteredBooks = MainPresenter.filterShelf.size
                val selectedFragment = getSelectedFragment() ?: return
                selectedFragment.setNumberOfFilterBookText(numberOfFilteredBooks)
            }
        } else if (selectedFragmentType == Const.FragType.WISH_LIST) {
            if (!isSearch && !isFilter) {
                return
            }
            removeBookFromList(MainPresenter.wishFragShelf, bookID)
        } else if (inASubShelf) {
            // wholeShelf is always updated here. subShelf is also updated only while a search or
            // filter is active.
            removeBookFromList(MainPresenter.wholeShelf, bookID)
            if (!isSearch && !isFilter) {
                return
            }
            removeBookFromList(MainPresenter.subShelf, bookID)
            if (isFilter) {
                numberOfFilteredBooks = MainPresenter.filterShelf.size
                val selectedFragment = getSelectedFragment() ?: return
                selectedFragment.setNumberOfFilterBookText(numberOfFilteredBooks)
            }
        }
    }

    private fun removeBookFromList(shelf: BookShelf?, bookIDToRemove: Int) {
        // A negative index means not found, and a null shelf is ignored.
        val index = BookUtils.findIndexById(shelf, bookIDToRemove)
        if (index >= 0 && shelf != null) {
            shelf.removeAt(index)
        }
    }

    private fun removeBookFromTransactionList(shelf: BookShelf?) {
        if (shelf == null) {
            return
        }
        val transactionIdsToUpdate = ArrayList<Int>(checkedItemList.size)
        // IDs are gathered first and removed afterwards, because removing by position inside this
        // loop would shift the positions still to be read. HashSet order is unsorted, so one
        // out-of-range index stops collection and every index not yet visited is skipped.
        for (index in checkedItemList) {
            if (index >= shelf.size) {
                Timber.e("Error at deleteBook, index out of bound")
                break
            }
            val bookAt = shelf[index]
            transactionIdsToUpdate.add(bookAt!!.bookID)
        }
        // Nothing to update if no index was collected.
        if (transactionIdsToUpdate.size == 0) {
            return
        }
        // Per book, the database is written before the in-memory lists change. Clearing type to 0
        // and the person and dates to empty strings takes it out of the transaction list.
        for (transactionId in transactionIdsToUpdate) {
            val book = getABookById(transactionId)
            book.transactionType = 0
            book.person = ""
            book.startDate = ""
            book.dueDate = ""
            // Update database.
            updateABookToDatabase(book)
            // Remove updated item.
            removeBookFromList(shelf, transactionId)
            // Update shelf book list.
            updateBookToSubShelf(book)
        }
    }

    private var mDriveServiceHelper: DriveServiceHelper? = null
    private var mOpenFileId: String? = null
    private var mFolderId: String? = null
    private var isRestore = false
    private var isBackup = false
    private var fileName: String? = null
    private var openedInAppReviewDialog = false
    private var keepTheOldBackupFile = false

    private fun onFinishRestore(status: DriveServiceHelper.RestoreStatus) {
        hideLoading()
        val messageId: String
        when (status) {
            DriveServiceHelper.RestoreStatus.CANCEL -> messageId = getString(R.string.cancel)
            DriveServiceHelper.RestoreStatus.SUCCESS -> {
                // Reload both subShelf and wholeShelf when restoring.
                if (MyLibraryActivity.inASubShelf) {
                    backHomeScreen()
                }
                loadLibrary()
                messageId = getString(R.string.restore_success)
            }
            DriveServiceHelper.RestoreStatus.FAILED -> messageId = getString(R.string.restore_fail)
            else -> return
        }
        showCustomToast(messageId)
    }

    private var includeXlsFile = false
    private fun prepareBeforeZipping() {
        // Needs 10 * 1024 * 1024 = 10,485,760 bytes free for the temporary zip, or the whole
        // backup is cancelled.
        if (!Utils.checkAvailableInternalMemory(10 * 1024 * 1024)) {
            cancelBackupOrRestore()
            Timber.e("Not enough storage to create a tmp zip file.")
            return
        }
        if (includeXlsFile) {
            val publicDocDir = Environment.getExternalStorageDirectory()
            val exportPath = File(publicDocDir.absolutePath + File.separator + "QuaraVia")
            // When export returns true, zip() is not called from here.
            if (export(true, false, exportPath)) {
                return
            }
        }
        zip()
    }

    private fun queryBackupFilesToBackup() {
        mDriveServiceHelper!!.queryBackupFilesToBackup()
            .addOnSuccessListener { fileList: FileList ->
                val backupFiles = fileList.files
                // With an existing backup, its id and name are kept before zipping. With none, a
                // new file is created instead.
                val lastBackupFile = getLatestCreatedFile(backupFiles)
                if (lastBackupFile != null) {
                    mOpenFileId = lastBackupFile.id
                    fileName = lastBackupFile.name
                    prepareBeforeZipping()
                } else {
                    createFile()
                }
            }
            .addOnFailureListener { e: Exception ->
                finishBackupOrRestore(R.string.can_not_find_a_backup_file)
                Timber.e("Unable to query db files. %s", e.toString())
            }
    }

    private fun queryBackupFilesToRestore() {
        mDriveServiceHelper!!.queryBackupFilesToRestore()
            .addOnSuccessListener { fileList: FileList ->
                val backupFiles = fileList.files
                // The listing is stored so the restore dialog can offer its files.
                mFileList = fileList
                hideLoading()
                showRestoreFromDriveDialog()
            }
            .addOnFailureListener { e: Exception ->
                finishBackupOrRestore(R.string.can_not_find_a_backup_file)
                Timber.e("Unable to query db files. %s", e.toString())
            }
    }

    private fun queryFolder() {
        if (mDriveServiceHelper == null) {
            cancelBackupOrRestore()
            return
        }
        Timber.d("Querying for files.")
        mDriveServiceHelper!!.queryFolder()
            .addOnSuccessListener { fileList: FileList ->
                var hasBackupFolder = false
                for (file in fileList.files) {
                    // The folder is matched by exact name, and the first match wins.
                    if ("QuaraVia" == file.name) {
                        Timber.i("Found the back-up folder")
                        hasBackupFolder = true
                        mFolderId = file.id
                        break
                    }
                }
                // Backup: a missing folder is created first, and keepTheOldBackupFile always leads
                // to a new file. Restore fails without the folder. With neither flag set, nothing
                // follows the query.
                if (isBackup) {
                    if (hasBackupFolder) {
                        if (keepTheOldBackupFile) {
                            createFile()
                        } else {
                            queryBackupFilesToBackup()
                        }
                    } else {
                        createFolder()
                    }
                } else if (isRestore) {
                    if (hasBackupFolder) {
                        queryBackupFilesToRestore()
                    } else {
                        finishBackupOrRestore(R.string.can_not_find_a_backup_folder)
                    }
                }
            }
            .addOnFailureListener { e: Exception ->
                Timber.e("Unable to query folder. %s", e.toString())
                cancelBackupOrRestore()
            }
    }

    private fun openImportFilePicker() {
        Timber.v("Opening import file picker.")
        val intent = createFilePickerIntent()
        // Uses request code 502, the same as openRestoreFilePicker, so the result cannot be told
        // apart by code alone.
        this.startActivityForResult(intent, 502)
    }

    private fun openInAppReviewDialog() {
        val manager = ReviewManagerFactory.create(this)
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (request.isSuccessful) {
                val reviewInfo = task.result
                val flow = manager.launchReviewFlow(this, reviewInfo!!)
                flow.addOnCompleteListener {
                    Timber.i("Completed the review request")
                }
            } else {
                Timber.e("Has problem with review request")
            }
            // The flag is stored even when the review request failed, so it is treated as shown
            // either way.
            openedInAppReviewDialog = true
            val editor = defaultSharedPref?.edit()
            editor?.putBoolean("OPENED_THE_IN_APP_REVIEW_DIALOG", true)
            editor?.apply()
        }
    }

    private fun openRestoreFilePicker() {
        Timber.v("Opening restore file picker.")
        val intent = createRestoreFilePickerIntent()
        this.startActivityForResult(intent, 502)
    }

    private fun quickStart() {
        showToolBar(ToolbarStatus.MAIN_BAR)
        if (fabBtnAdd != null) {
            fabBtnAdd!!.show()
        }
        bottomNavigationBar!!.visibility = View.VISIBLE
        showcaseView = ShowcaseView.Builder(this)
            .withMaterialShowcase()
            .setStyle(R.style.CustomShowcaseTheme4)
            .setContentTitle(R.string.scan_isbn)
            .setContentText(R.string.scan_isbn_desc)
            .blockAllTouches()
            .build()
        // The language decides which edge the showcase buttons are placed against.
        val lang = presenter.locale.language
        val buttonLayoutParams = LayoutInflater.from(this)
            .inflate(R.layout.my_showcase_button, showcaseView, false) as Button
        val lp = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        lp.addRule(RelativeLayout.ALIGN_PARENT_START)
        // "iw" is the legacy Hebrew code that java.util.Locale may still report, so it is checked
        // alongside "he".
        val isRightToLeft = lang == "ar" || lang == "he" || lang == "iw"
        if (!isRightToLeft) {
            // Margins are mirrored for RTL: 50 px from the start edge and 250 px above the bottom.
            lp.setMargins(50, 0, 0, 250)
        } else {
            lp.setMargins(0, 0, 50, 250)
        }
        showcaseView?.addView(buttonLayoutParams, lp)
        // The custom button hides the showcase and moves on to asking for permissions.
        buttonLayoutParams.setOnClickListener {
            showcaseView?.hide()
            getPermissions()
        }
        viewTarget = ViewTarget(R.id.scan_isbn, this)
        showcaseView?.setTarget(viewTarget)
        showcaseView?.setButtonText(getString(R.string.next))
        val rlp = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // -1 is RelativeLayout.TRUE, the value these rules expect.
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1)
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1)
        // LTR uses a raw 100 px margin, while RTL converts 370 dp to pixels so the button clears
        // the mirrored layout.
        val defaultMargin = if (!isRightToLeft) {
            100
        } else {
            Utils.convertDpToPixel(370, this)
        }
        rlp.setMargins(0, 0, defaultMargin, 250)
        showcaseView?.setButtonPosition(rlp)
        showcaseView?.show()
        showcaseView?.overrideButtonClick(onClickGotItButtonInShowCaseView)
    }

    private fun requestSignIn() {
        Timber.d("Requesting sign-in")

        // Create the signInIntent here.
        val driveScope = Scope("https://www.googleapis.com/auth/drive.file")
        val googleSignInOptions: GoogleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestScopes(driveScope)
            .build()
        val client = GoogleSignIn.getClient(this, googleSignInOptions)
        val signInIntent = client.signInIntent
        // The sign-in result returns with request code 501.
        startActivityForResult(signInIntent, 501)
    }

}
