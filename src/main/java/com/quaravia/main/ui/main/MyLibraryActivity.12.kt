package com.quaravia.main.ui.main

import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.os.Environment
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.navigation.NavigationView
import com.google.api.services.drive.model.FileList
import com.google.zxing.integration.android.IntentIntegrator
import com.quaravia.main.R
import com.quaravia.main.base.MyFragment
import com.quaravia.main.base.define.Const.FragType
import com.quaravia.main.billingmodule.billing.BillingManager
import com.quaravia.main.billingmodule.billing.BillingProvider
import com.quaravia.main.db.DbOpenHelper
import com.quaravia.main.model.ABook
import com.quaravia.main.model.BookShelf
import com.quaravia.main.model.BookShelves
import com.quaravia.main.model.FilterConfig
import com.quaravia.main.model.Format
import com.quaravia.main.model.RatingGroup
import com.quaravia.main.ui.BookUtils
import com.quaravia.main.ui.dialog.EditShelvesOptionsDialog
import com.quaravia.main.ui.dialog.LimitBooksDialog
import com.quaravia.main.ui.dialog.LimitShelvesDialog
import com.quaravia.main.ui.dialog.NewItemDialog
import com.quaravia.main.ui.dialog.RenameDialog
import com.quaravia.main.ui.dialog.SameIsbnMultiOptionsDialog
import com.quaravia.main.ui.filter.FavoriteStatus
import com.quaravia.main.ui.filter.PublishedDate
import com.quaravia.main.ui.filter.ReadingStatus
import com.quaravia.main.ui.main.view.ChooseShelfDialog
import com.quaravia.main.ui.main.view.FragmentBackup
import com.quaravia.main.ui.main.view.FragmentExport
import com.quaravia.main.ui.main.view.FragmentImport
import com.quaravia.main.ui.main.view.FragmentRestore
import com.quaravia.main.ui.main.view.FragmentRestoreFromDrive
import com.quaravia.main.ui.main.view.RatingDialog
import com.quaravia.main.ui.main.view.SortByDialog
import com.quaravia.main.ui.scan.ScannerActivity
import com.quaravia.main.ui.scan.ScannerSettingsFragment
import com.quaravia.main.utils.DriveServiceHelper
import java.io.File
import java.util.HashSet
import kotlin.jvm.JvmField
import timber.log.Timber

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

    companion object {
        @JvmField
        var bookShelves: BookShelves? = null
        @JvmField
        var isGridView = false
        // Filter
        private var mFilter: FilterConfig? = null
        @JvmField
        var inASubShelf = false

        @JvmField
        var selectedFragmentType: FragType = FragType.SHELVES

        // Switches between list and grid view, stores the choice and rebuilds the pager
        private fun toggleListGridViewListener(myLibraryActivity: MyLibraryActivity, v: View) {
            Timber.i("toggle list or grid view")
            if (!isGridView) {
                isGridView = true
                myLibraryActivity.toggleListGridView?.setImageResource(R.drawable.ic_view_list_white_24dp)
            } else {
                isGridView = false
                myLibraryActivity
                    .toggleListGridView
                    ?.setImageResource(R.drawable.ic_view_module_black_24dp)
            }
            // apply() writes the preference asynchronously; the pager is rebuilt so the pages take
            // the new layout.
            myLibraryActivity.editor?.putBoolean("IS_GRID_VIEW", isGridView)
            myLibraryActivity.editor?.apply()
            myLibraryActivity.initViewPager()
        }
    }

    /**
     * Holds the positions of the currently checked items.
     */
    @JvmField
    var checkedItemList = HashSet<Int>()
    private var toggleListGridView: ImageView? = null
    private var toolbarStatus: ToolbarStatus? = null
    var time0: Long = 0

    /**
     * -1 until a search has produced a count.
     */
    var numberOfFoundBooks = -1
    private var mOpenFileId: String? = null
    private var tmpZipFile: File? = null
    private var mDriveServiceHelper: DriveServiceHelper? = null

    private var saveToDownloadFolder = false
    private var includeXlsFile = false
    private var includeCovers = true
    private var dbWrite: SQLiteDatabase? = null

    var mFileList: FileList? = null
    var doubleBackToExitPressedOnce = false
    var sortBooksTypeValue: Int = 0
    var sharedPref: SharedPreferences? = null
    var defaultSharedPref: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null

    private var mBillingManager: BillingManager? = null

    private enum class ToolbarStatus {
        MAIN_BAR, SEARCH_BAR, EDIT_BAR
    }

    /**
     * Start scanning barcode.
     */
    private fun startScanner() {
        // A missing preference or a null sharedPref falls back to barcode type 0.
        val barcodeTypeValue = sharedPref?.getInt("BARCODE_TYPE", 0) ?: 0
        val barcodeType = ScannerSettingsFragment.getBarcodeFormats(barcodeTypeValue)
        Timber.d("barcodeTypeValue = $barcodeTypeValue")
        val integrator = IntentIntegrator(this)
        integrator.setCaptureActivity(ScannerActivity::class.java)
        integrator.setDesiredBarcodeFormats(barcodeType)
        integrator.setPrompt(getString(R.string.scan_isbn_code))
        integrator.setOrientationLocked(false)
        integrator.initiateScan()
    }

    private fun unzip(zipFile: File?) {
        // A null file returns silently: no restore status is reported and nothing is cancelled.
        if (zipFile == null) {
            return
        }
        val directory = Environment.getExternalStorageDirectory()
        mDriveServiceHelper!!.unzip(zipFile, directory)
            .addOnSuccessListener {
                // Success is reported before the temporary download is deleted; a failure cancels
                // the whole backup or restore instead.
                onFinishRestore(DriveServiceHelper.RestoreStatus.SUCCESS)
                deleteTempDownloadFile()
            }
            .addOnFailureListener {
                Timber.e("Unzipping failed. %s", it.toString())
                cancelBackupOrRestore()
            }
    }

    // Database
    /**
     * Writes the values of the edited book to its row in the database.
     */
    private fun updateABookToDatabase(editBook: ABook?) {
        // Binds the book id to the single "_id = ?" placeholder, so only that row is updated.
        val whereArgs = arrayOf(editBook!!.bookID.toString())
        val values = BookUtils.createAContentValues(editBook)

        // Sets dbWrite, which the next line dereferences with !!.
        getWritableDatabase()
        dbWrite!!.update("book_library", values, "_id = ?", whereArgs)
    }

    private fun updateBookToSubShelf(editBook: ABook) {
        var editShelf: BookShelf? = null
        // Shelves are matched by title only; forEach does not stop, so if titles repeat the last
        // match wins.
        bookShelves!!.forEach {
            if (it?.title == editBook.bookShelf) editShelf = it
        }
        if (editShelf == null) return
        val index = BookUtils.findIndexById(editShelf, editBook.bookID)
        // A book not found on its shelf (-1) is left out and the list is not refreshed.
        if (index != -1) {
            editShelf?.set(index, editBook)
            getFragment(FragType.SHELVES)?.notifyDataSetChanged(null)
        }
    }

    private fun updateBookToTransactionShelf(
        editBook: ABook,
        shelf: BookShelf?
    ) {
        val transactionType = editBook.transactionType
        // A book with transaction type 0 leaves the transaction shelf untouched.
        if (transactionType == 0) return
        val indexOfFoundBook = BookUtils.findIndexById(shelf, editBook.bookID)
        if (indexOfFoundBook == -1) {
            // A new book is appended and the shelf re-sorted with the sort type just read from
            // preferences; a replaced book keeps its position without re-sorting.
            shelf!!.add(editBook)
            getSortBooksTypeFromSharedPref()
            shelf.sort(sortBooksTypeValue)
        } else {
            shelf!![indexOfFoundBook] = editBook
        }
        val fragment =
            getFragment(FragType.TRANSACTION_LIST) ?: return
        val currentShelfTitle = AdapterTransactionList.currentShelf?.title
        // Type 1 is a lent book, any other type a borrowed one
        val isShownShelf = if (transactionType == 1) {
            currentShelfTitle == MainPresenter.Companion.getLendFragShelf().title
        } else {
            currentShelfTitle == MainPresenter.Companion.getBorrowFragShelf().title
        }
        // Only refresh when the displayed shelf is the lend or borrow shelf matching the book's
        // type.
        if (isShownShelf) {
            fragment.refreshItemList(shelf)
        }
    }

    private fun updateEditBarView(pos: Int) {
        // Tapping a position toggles it; when the last one is unchecked the main bar returns.
        if (toolbarStatus != ToolbarStatus.EDIT_BAR) {
            showToolBar(ToolbarStatus.EDIT_BAR)
        }
        if (checkedItemList.contains(pos)) {
            checkedItemList.remove(pos)
        } else {
            checkedItemList.add(pos)
        }
        if (checkedItemList.size == 0) {
            showToolBar(ToolbarStatus.MAIN_BAR)
        } else {
            setNumberOfCheckedItemView()
        }
    }

    /**
     * Zips the database file, optionally the xls file and optionally the
     * covers and icons folders, then saves the zip file.
     */
    private fun zip() {
        val databaseFile = File(DbOpenHelper.getDatabaseFilePath())
        val storageDirectory = Environment.getExternalStorageDirectory()
        val xlsFile = File(storageDirectory.absolutePath + File.separator + "QuaraVia" + File.separator + "QuaraVia.xls")
        val files = if (includeXlsFile) {
            arrayOf(databaseFile, xlsFile)
        } else {  // Include only book database file if user unchecked Xls file
            arrayOf(databaseFile)
        }
        val topFolder = File(
            storageDirectory.absolutePath +
                    File.separator + "QuaraVia"
        )
        val bookCoverDir = File(topFolder.toString() + File.separator + "Photos")
        val imgFileRef = File(topFolder.toString() + File.separator + "Icons")
        val folders = if (includeCovers) {
            arrayOf(bookCoverDir, imgFileRef)
        } else {  //  Do not include book covers and icons
            // An empty array rather than null, so zip always gets a folder list.
            arrayOf<File>()
        }
        // With no Drive helper set, nothing is zipped and neither listener runs, so no success or
        // cancel is reported.
        mDriveServiceHelper?.zip(files, folders)
            ?.addOnSuccessListener {
                // The download-folder copy is made before the zip is saved under mOpenFileId; the
                // zip is then kept in tmpZipFile.
                if (saveToDownloadFolder)
                    saveToTheDownloadFolder(it)
                saveFile(mOpenFileId, it)
                tmpZipFile = it
            }
            ?.addOnFailureListener {
                Timber.e("Zipping failed. %s", it.toString())
                cancelBackupOrRestore()
            }
        // Reset once the zip task has started, so every later backup leaves the xls file out
        // unless the user ticks it again; the files array above is already built, so this backup
        // is unaffected.
        includeXlsFile = false
    }

    fun checkFilterConfig() {
        // Nothing happens while no fragment is selected.
        val frag = (getSelectedFragment() ?: return)

        val allAuthorsKey = getString(R.string.authors_all)
        val allPublishersKey = getString(R.string.publishers_all)
        val allGenresKey = getString(R.string.genres_all)
        val allSeriesKey = getString(R.string.series_all)
        val allLanguagesKey = getString(R.string.languages_all)

        val publishedYearType = mFilter
            ?.publishedYear
            ?.item
            ?.value
            ?.type
        val format = mFilter
            ?.format
            ?.item
            ?.value
        // Every criterion set to its "all" value counts as no filter. A null mFilter fails these
        // comparisons against non-null keys and goes to filter().
        if (mFilter?.author?.item?.value == allAuthorsKey
            && mFilter?.publisher?.item?.value == allPublishersKey
            && publishedYearType == PublishedDate.YearType.ALL_YEARS
            && mFilter?.genre?.item?.value == allGenresKey
            && mFilter?.series?.item?.value == allSeriesKey
            && mFilter?.language?.item?.value == allLanguagesKey
            && format == Format.ALL
            && mFilter
                ?.ratingGroup
                ?.item
                ?.value == RatingGroup.ALL
            && mFilter?.readingStatus?.item?.value ==
            ReadingStatus.ALL_READING_STATUS
            && mFilter?.favoriteStatus?.item?.value ==
            FavoriteStatus.ALL
        ) {
            setNewState(State.MyBookState.FULL_BOOKS)
            // -1 is passed as the count when no filter applies.
            setNumberOfFilterBookText(frag, -1)
            if (selectedFragmentType == FragType.SHELVES) {
                // Inside a sub-shelf the current shelf is reloaded; otherwise the shelf list is.
                // Fragment types other than SHELVES and BOOKS get no refresh here.
                if (inASubShelf) {
                    frag.refreshItemList(null)
                } else {
                    frag.refreshItemList()
                }
            } else if (selectedFragmentType == FragType.BOOKS) {
                frag.refreshItemList(MainPresenter.Companion.getWholeShelf())
            }
        } else {
            filter()
        }
    }

    override fun getBillingManager(): BillingManager? {
        return mBillingManager
    }

    override fun hideLoading() {
        getSelectedFragment()?.hideProgressBar()
    }
}
