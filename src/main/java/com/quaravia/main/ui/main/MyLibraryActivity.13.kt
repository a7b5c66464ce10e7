package com.quaravia.main.ui.main

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.navigation.NavigationView
import com.quaravia.main.R
import com.quaravia.main.base.define.Const
import com.quaravia.main.billingmodule.billing.BillingManager
import com.quaravia.main.billingmodule.billing.BillingProvider
import com.quaravia.main.db.DbOpenHelper
import com.quaravia.main.model.BookShelf
import com.quaravia.main.model.FilterConfig
import com.quaravia.main.model.PreferenceState
import com.quaravia.main.task.ImportThread
import com.quaravia.main.ui.BookUtils
import com.quaravia.main.ui.dialog.EditShelvesOptionsDialog
import com.quaravia.main.ui.dialog.LimitBooksDialog
import com.quaravia.main.ui.dialog.LimitShelvesDialog
import com.quaravia.main.ui.dialog.MergeDataType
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
import java.util.ArrayList
import java.util.HashSet
import kotlin.jvm.JvmField
import timber.log.Timber

class MyLibraryActivity : AppCompatActivity(), MainContract.View,
    NavigationView.OnNavigationItemSelectedListener, AdapterSubShelf.OnLongBookItemClickCallback,
    AdapterWholeShelf.OnLongBookItemClickCallback, AdapterTransactionList.OnLongBookItemClickCallback2,
    AdapterWishList.OnLongBookItemClickCallback3, SameIsbnMultiOptionsDialog.OnSameIsbnCallBackMultiOptions,
    PagerFragment.FragmentCallBack,
    AdapterShelves.OnActionBookShelfCallback, EditShelvesOptionsDialog.OnEditShelvesCallBack, RenameDialog.RenameCallBack,
    NewItemDialog.NewItemCallBack, LimitShelvesDialog.LimitedShelvesCallBack, LimitBooksDialog.LimitedBooksCallBack,
    ChooseShelfDialog.ChooseShelfCallBack, RatingDialog.RatingCallBack,
    BillingProvider, BillingManager.BillingUpdatesListener,
    FragmentImport.ImportCallBack, FragmentExport.ExportCallback, FragmentRestore.RestoreCallBack,
    FragmentRestoreFromDrive.RestoreCallBack, FragmentBackup.BackupCallBack, SortByDialog.SortByCallBack {

    private var dbWrite: SQLiteDatabase? = null
    private var defaultSharedPref: SharedPreferences? = null
    private var includeXlsFile = false
    private var isRestore = false
    private var isImportFiles = false
    private var isExportFiles = false
    private var isBackup = false
    var isLoadingLibrary = false
        private set
    private var isSigned = false
    private var keepTheOldBackupFile = false
    private var mDriveServiceHelper: DriveServiceHelper? = null
    private var myLibraryName: TextView? = null
    private var saveToDownloadFolder = false
    private var selectedFileUri: Uri? = null
    private var sortBooksTypeValue = 0
    private var tmpDownloadFile: File? = null

    private var isAddingBookManual = false
    private var doubleBackToExitPressedOnce = false

    private var toolbarStatus: ToolbarStatus? = null

    private var mBillingManager: BillingManager? = null

    /**
     * Positions of checked items in the current shelf; cleared after a move.
     */
    @JvmField
    var checkedItemList = HashSet<Int>()

    private var includeCovers = true
    private var importMergeDataType: MergeDataType = MergeDataType.REPLACE
    /**
     * Bound to the main looper; this is the handler given to every ImportThread.
     */
    private val mHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * @return true once the billing client has reported a response code.
     */
    val isBillingManagerReady: Boolean
        get() = mBillingManager != null && mBillingManager!!.billingClientResponseCode > -1

    fun isFilter(): Boolean {
        return newState == State.MyBookState.IS_FILTER
    }

    /**
     * @return true when filtering by a specific series (not empty and not "all").
     */
    fun isFilterSeries(): Boolean {
        val all = getString(R.string.all)
        val series: String? = mFilter?.series?.item?.value
        return newState == State.MyBookState.IS_FILTER && series?.isNotEmpty() == true && series != all
    }

    override fun isPremiumPurchased(): Boolean {
        return mIsPremium
    }

    /**
     * The whole body sits in a try block, so any exception from a handler is only logged and
     * swallowed. In that case isAddingBookManual is not reset at the end.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Timber.d("call onActivityResult();")
        try {
            when (requestCode) {
                103 -> {
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        getEditResultFromEditBook(data)
                    }
                }
                // Barcode scanner result; result code 3 restarts the scanner
                49374 -> {
                    if (resultCode != Activity.RESULT_OK) {
                        if (resultCode == 3) {
                            startScanner()
                        } else {
                            showCustomToast(getString(R.string.cancelled))
                        }
                    } else if (data != null) {
                        // A scan result carries the ISBN and the positions in the whole shelf of
                        // books that already have it. The duplicate-options dialog needs both; if
                        // either is empty, only the "already exists" alert is shown.
                        val isbn = data.getStringExtra("ISBN") ?: ""
                        val shelfIndexes = data.getIntegerArrayListExtra("INDEXES_IN_WHOLE_SHELF") ?: ArrayList()

                        if (shelfIndexes.isNotEmpty() && isbn.isNotBlank()) {
                            showOptionsCaseSameIsbn(isbn, shelfIndexes)
                        } else {
                            BookUtils.alertTheBookExistInLibrary(this)
                        }
                    } else {
                        // A successful scan with no result data falls back to reloading the
                        // library.
                        loadLibrary()
                    }
                }
                104 -> {
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        getEditResultFromBookDetail(data)
                    }
                }
                105 -> if (resultCode == Activity.RESULT_OK) {
                    checkFilterConfig()
                }
                106 -> if (resultCode == Activity.RESULT_OK) {
                    if (PreferenceState.isLibNameChange()) {
                        val libraryName = defaultSharedPref!!.getString("lib_name_pref", getString(R.string.library))
                        myLibraryName!!.text = libraryName
                        PreferenceState.setIsLibNameChange(false)
                    }
                    // At most one of these three reloads runs, chosen in this order. The deleted
                    // and shelves-changed flags are reset here, the sort-type flag is not, and the
                    // general change flag is always cleared.
                    if (PreferenceState.isLibraryDeleted()) {
                        loadLibrary()
                        PreferenceState.setIsLibraryDeleted(false)
                    } else if (PreferenceState.isSortTypeChanged()) {
                        loadLibrary()
                    } else if (PreferenceState.isBookShelvesChanged()) {
                        loadLibrary()
                        PreferenceState.setIsBookShelvesChanged(false)
                    }
                    PreferenceState.setIsChange(false)
                }
                107 -> {
                    // The flag is cleared after the reload, so a later result does not reload
                    // again on its account. RESULT_OK still triggers its own reload.
                    if (needReadDatabaseAgain) {
                        loadLibrary()
                        needReadDatabaseAgain = false
                    }
                    if (resultCode == Activity.RESULT_OK) {
                        Timber.d("Add a book in search, result code = %s", resultCode)
                        loadLibrary()
                    }
                }
                102 -> {
                    if (resultCode == Activity.RESULT_OK) {
                        Timber.d("Add a book in search, result code = %s", resultCode)
                        loadLibrary()
                    }
                }
                501 -> {
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        handleSignInResult(data)
                    } else {
                        finishBackupOrRestore(R.string.sign_in_failed)
                    }
                }
                502 -> {
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        selectedFileUri = data.data
                        if (selectedFileUri != null) {
                            val contentResolver = contentResolver
                            // The resolver may return null for the MIME type. Then no branch
                            // matches, no flag is set and no loading view appears.
                            val mimeType = contentResolver.getType(selectedFileUri!!)

                            Timber.i("Data file uri: %s, mime type: %s", selectedFileUri.toString(), mimeType)
                            if ("application/zip" == mimeType) {
                                isRestore = true

                                // A zip backup is first downloaded into a fresh temp file in the
                                // cache dir. That file is kept in tmpDownloadFile.
                                val file = File.createTempFile("ZalraTiaCompressedTempFile", ".zip", cacheDir)
                                tmpDownloadFile = file
                                // A new helper is created per restore with a null first argument,
                                // replacing any earlier one.
                                mDriveServiceHelper = DriveServiceHelper(null, this, false)
                                mDriveServiceHelper!!.downloadABackupFile(selectedFileUri, file)
                                    .addOnSuccessListener { onZipDownloadSuccess(this, file, it) }
                                    .addOnFailureListener { onZipDownloadFailure(this, it) }

                            } else if ("application/x-sqlite3" == mimeType) {
                                isRestore = true

                                // A SQLite backup is downloaded straight onto the live database
                                // file path, replacing the current data.
                                val dbFile = File(DbOpenHelper.getDatabaseFilePath())
                                mDriveServiceHelper = DriveServiceHelper(null, this, false)
                                mDriveServiceHelper!!.downloadABackupFile(selectedFileUri, dbFile)
                                    .addOnSuccessListener { onSqliteDownloadSuccess(this, it) }
                                    .addOnFailureListener { onSqliteDownloadFailure(this, it) }
                            } else if ("application/vnd.ms-excel" == mimeType) {
                                isImportFiles = true

                                getWritableDatabase()
                                val importThread = ImportThread(this, selectedFileUri, dbWrite, mHandler, isPremiumPurchased(),
                                        mIsOldUser, importMergeDataType)
                                importThread.start()
                            } else if (mimeType != null && mimeType.contains(".csv")) {
                                // CSV files are not handled here
                            }
                            // Loading is shown only when a restore or import was started; a CSV or
                            // unknown type starts nothing.
                            if (isRestore || isImportFiles) {
                                showLoading()
                            }
                        }
                    } else {
                        // No result or no data is reported to the restore flow as a cancel.
                        onFinishRestore(DriveServiceHelper.RestoreStatus.CANCEL)
                    }
                }
                101 -> {
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        if (newState != State.MyBookState.IS_SEARCH) {
                            showToolBar(ToolbarStatus.MAIN_BAR)
                        }
                        loadLibrary()
                    }
                }
                else -> super.onActivityResult(requestCode, resultCode, data)
            }
            // Reached for every request code, including those passed to super.
            isAddingBookManual = false
        } catch (e: Exception) {
            Timber.e("Exception here")
            e.printStackTrace()
        }

    }

    override fun onBackPressed() {
        // Back returns to the home screen only when inside a sub-shelf on the SHELVES fragment;
        // every other case is handled below.
        if (!inASubShelf || selectedFragmentType != Const.FragType.SHELVES) {

            //  On the SHELVES fragment, leave the filter or search mode first.
            if (selectedFragmentType == Const.FragType.SHELVES) {
                if (newState == State.MyBookState.IS_FILTER) {
                    clearFilter()
                    getSelectedFragment()?.refreshItemList()
                    return
                } else if (newState == State.MyBookState.IS_SEARCH) {
                    clearSearch()
                    getSelectedFragment()?.refreshItemList()
                    return
                }
            }

            if (newState == State.MyBookState.IS_SEARCH && toolbarStatus == ToolbarStatus.EDIT_BAR) {
                showToolBar(ToolbarStatus.SEARCH_BAR) //  back to search toolbar
            } else if (toolbarStatus == ToolbarStatus.SEARCH_BAR || toolbarStatus == ToolbarStatus.EDIT_BAR) {
                showToolBar(ToolbarStatus.MAIN_BAR) //  else, back to main toolbar
            } else {

                // A second back press within 2000 ms of the first exits. The first press arms the
                // flag and schedules its reset.
                if (doubleBackToExitPressedOnce) {
                    super.onBackPressed()
                    return
                }

                this.doubleBackToExitPressedOnce = true

                showCustomToast(getString(R.string.press_back_again_to_exit))

                Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
            }
        } else {
            backHomeScreen()
        }
    }

    override fun onBillingClientSetupFinished() {}

    override fun onBackupCancel() {
        isBackup = false
    }

    override fun onCancelRestore() {
        isRestore = false
    }

    override fun onChooseAShelfReturn(oldSubShelfName: String, newSubShelfName: String, isScanning: Boolean) {

        //  Find the current, old and new shelves
        val currentBookShelf = getCurrentBookShelf(isScanning) ?: return
        val oldShelf = findShelfByName(oldSubShelfName)
        // Nothing happens if the target shelf name is unknown. An unknown old shelf is tolerated
        // and the current shelf is used for removal instead.
        var newShelf: BookShelf? = findShelfByName(newSubShelfName) ?: return

        if (checkedItemList.size == 0) return

        val indices = ArrayList<Int>(checkedItemList.size)
        for (shelfIndex in checkedItemList) {

            // checkedItemList holds positions in currentBookShelf. An out-of-range position stops
            // the loop, and books already handled stay moved. HashSet order is unspecified, so
            // which books came before the stop is not fixed.
            if (shelfIndex >= currentBookShelf.size) {
                Timber.e("Error at update shelf, index out of bound")
                break
            }

            val aBook = currentBookShelf[shelfIndex] ?: continue

            // The book joins newShelf with the new shelf name set. When the target is the wish
            // list, the name is cleared again just below.
            aBook.bookShelf = newSubShelfName
            newShelf!!.add(aBook)
            // Leaving the wish list clears the wish flag, resets dateAdded to today and adds the
            // book to the whole shelf.
            if (oldSubShelfName == MainPresenter.wishFragShelf.title) {
                aBook.wish = 0
                aBook.dateAdded = BookUtils.getCurrentDate()
                MainPresenter.wholeShelf.add(aBook)
            }
            if (newSubShelfName == MainPresenter.wishFragShelf.title) {
                aBook.wish = 1
                aBook.bookShelf = ""
            }

            updateABookToDatabase(aBook)

            // Book IDs, not positions, are collected. Removal waits until after the loop so it
            // cannot shift the positions the loop still reads.
            indices.add(aBook.bookID)
        }

        if (indices.size == 0) return

        for (index in indices) {
            if (oldShelf != null) {
                removeBookFromList(oldShelf, index)
            } else {
                removeBookFromList(currentBookShelf, index)
            }
            //  then, remove from the search result shelf and filter shelf
            if (isSearch()) {
                removeBookFromList(MainPresenter.searchResultShelf, index)
            }
            if (isFilter()) {
                removeBookFromList(MainPresenter.filterShelf, index)
            }

            //  If the new shelf is the wish list shelf, remove the book from the whole shelf
            if (newSubShelfName == MainPresenter.wishFragShelf.title) {
                removeBookFromList(MainPresenter.wholeShelf, index)
            }
        }

        if (newState != State.MyBookState.IS_SEARCH) {
            showToolBar(ToolbarStatus.MAIN_BAR)
        }

        checkedItemList.clear()
        setNumberOfCheckedItemView()

        // The sort type is re-read from preferences so the shelf that gained books is ordered by
        // the current setting.
        getSortBooksTypeFromSharedPref()

        newShelf!!.sort(sortBooksTypeValue)

        // The whole shelf is re-sorted only when it received books from the wish list.
        if (oldSubShelfName == MainPresenter.wishFragShelf.title) {
            MainPresenter.wholeShelf.sort(sortBooksTypeValue)
        }

        //  If the current fragment is the same with the adapter, after remove item, notify data set changed.
        val selectedFragment = getSelectedFragment()
        // Only the BOOKS and WISH_LIST fragments are handed a shelf; every other fragment gets
        // null.
        when (selectedFragmentType) {
            Const.FragType.BOOKS -> selectedFragment?.notifyDataSetChanged(MainPresenter.wholeShelf)
            Const.FragType.WISH_LIST -> selectedFragment?.notifyDataSetChanged(MainPresenter.wishFragShelf)
            else -> selectedFragment?.notifyDataSetChanged(null)
        }

        announceBooksAreMoved(newSubShelfName)
        setNumberOfItemsView()
    }

    override fun onClickButtonBackupOK(includeCovers: Boolean, includeXlsFile: Boolean, keepTheOldFile: Boolean, saveToDownloadFolder: Boolean) {
        // The backup options are held in fields rather than passed on. Sign-in and folder query
        // take no arguments.
        this.includeCovers = includeCovers
        this.includeXlsFile = includeXlsFile
        this.keepTheOldBackupFile = keepTheOldFile
        this.saveToDownloadFolder = saveToDownloadFolder
        if (isSigned) {  //  Already sign in
            queryFolder()
        } else {
            requestSignIn()
        }
        // Loading is shown whether or not sign-in is still needed.
        showLoading()
    }


    override fun onClickButtonCancel() {
        //  cancel export
        isExportFiles = false
    }


    override fun onClickButtonChangeAccount() {
        requestSignOut()
        showLoading()
    }

    override fun onClickButtonDefaultImport(type: MergeDataType) {
        importMergeDataType = type

        // The default import passes a null URI to ImportThread and needs storage permission.
        // Without it, only a toast is shown.
        if (getStoragePermission()) {
            getWritableDatabase()
            val importThread = ImportThread(this, null, dbWrite, mHandler, isPremiumPurchased(), mIsOldUser, type)
            importThread.start()
            showLoading()
        } else {
            showCustomToast(getString(R.string.no_storage_permission))
        }
    }

    /**
     * @param exportXls: if false, do not create the XLS file
     * @param exportCsv: if false, do not create the CSV file
     */
    override fun onClickButtonExport(exportXls: Boolean, exportCsv: Boolean) {
        val dirDownloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // An empty child name resolves to the Downloads directory itself.
        val exportDir = File(dirDownloads, "")
        export(exportXls, exportCsv, exportDir)
    }

    override fun onClickButtonFileExplorer() {
        openRestoreFilePicker()
    }

    override fun onClickButtonRestoreFromDrive() {
        if (Utils.isNetworkConnected(this)) {
            if (isSigned) { // Already signed in
                queryFolder()
            } else { // Authentication
                requestSignIn()
            }
            showLoading()
        } else {
            // Without network, the restore flag is cleared and the restore dialog is shown again.
            isRestore = false
            showCustomToast(getString(R.string.no_internet_access))
            showRestoreDialog()
        }
    }

    private enum class ToolbarStatus {
        MAIN_BAR,
        SEARCH_BAR,
        EDIT_BAR
    }

    /**
     * These are static, shared by every instance of the activity and kept for the life of the
     * process.
     */
    companion object {

        @JvmField
        var needReadDatabaseAgain = false

        @JvmField
        var mIsPremium = false

        @JvmField
        var mIsOldUser = false

        @JvmField
        var inASubShelf = false

        @JvmField
        var selectedFragmentType: Const.FragType = Const.FragType.SHELVES

        private var mFilter: FilterConfig? = null

        @JvmField
        var newState: State.MyBookState = State.MyBookState.FULL_BOOKS
    }
}
