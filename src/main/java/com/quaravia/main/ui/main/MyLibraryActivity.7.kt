package com.quaravia.main.ui.main

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Scope
import com.google.android.material.navigation.NavigationView
import com.google.api.services.drive.model.File
import com.quaravia.main.R
import com.quaravia.main.base.MyFragment
import com.quaravia.main.base.define.Const
import com.quaravia.main.billingmodule.billing.BillingManager
import com.quaravia.main.billingmodule.billing.BillingProvider
import com.quaravia.main.model.ABook
import com.quaravia.main.model.BookShelf
import com.quaravia.main.model.FilterConfig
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
import com.quaravia.main.utils.SmartFragmentStatePagerAdapter
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.jvm.JvmField
import timber.log.Timber

class MyLibraryActivity : AppCompatActivity(), MainContract.View,
    NavigationView.OnNavigationItemSelectedListener,
    AdapterSubShelf.OnLongBookItemClickCallback, AdapterWholeShelf.OnLongBookItemClickCallback,
    AdapterTransactionList.OnLongBookItemClickCallback2, AdapterWishList.OnLongBookItemClickCallback3,
    SameIsbnMultiOptionsDialog.OnSameIsbnCallBackMultiOptions,
    PagerFragment.FragmentCallBack, AdapterShelves.OnActionBookShelfCallback,
    EditShelvesOptionsDialog.OnEditShelvesCallBack,
    RenameDialog.RenameCallBack, NewItemDialog.NewItemCallBack,
    LimitShelvesDialog.LimitedShelvesCallBack,
    LimitBooksDialog.LimitedBooksCallBack, ChooseShelfDialog.ChooseShelfCallBack,
    RatingDialog.RatingCallBack, BillingProvider, BillingManager.BillingUpdatesListener,
    FragmentImport.ImportCallBack, FragmentExport.ExportCallback, FragmentRestore.RestoreCallBack,
    FragmentRestoreFromDrive.RestoreCallBack, FragmentBackup.BackupCallBack, SortByDialog.SortByCallBack {

    private var editToolBar: RelativeLayout? = null
    private var isSigned = false
    private var pagerAdapter: SmartFragmentStatePagerAdapter? = null
    private var searchToolBar: RelativeLayout? = null
    private var signInAccount: GoogleSignInAccount? = null

    /**
     * Exposed as a plain field so that Java callers, such as adapters, can read and change the
     * selection directly.
     */
    @JvmField
    var checkedItemList = HashSet<Int>()

    /**
     * Applies an edit made on the book detail screen to the in-memory shelves and refreshes the
     * visible page. Any exception, including a missing result bundle, is printed and leaves the
     * lists as they were.
     */
    private fun getEditResultFromBookDetail(data: Intent) {
        try {
            Timber.i("getEditResultFromBookDetail()")
            val bundle = data.getBundleExtra("DETAIL_BOOK_RESULT")
            val bookPos = bundle!!.getInt("BOOK_POSITION", -1)
            val bookId = bundle.getInt("_ID", -1)
            // Both the list position and the book id are needed; without either, the result cannot
            // be matched to a row.
            if (bookPos == -1 || bookId == -1) {
                return
            }
            val currentShelf = getCurrentBookShelf(false)
            val oldBook = currentShelf!![bookPos]
            val editBook = this.getABookById(bookId)
            // A change of shelf or wish flag moves the book to another list, so patching rows in
            // place would be wrong and the whole library is reloaded instead.
            if (editBook!!.bookShelf != oldBook?.bookShelf
                || editBook.isWish() != oldBook?.isWish()) {
                this.loadLibrary()
                return
            }
            val currentFragment: MyFragment? = selectedFragment
            currentShelf[bookPos] = editBook
            // Type 2 goes to the borrow list; every other type, including 0, updates the lend
            // list.
            val transactionShelf = if (editBook.transactionType == 2)
                MainPresenter.borrowFragShelf else MainPresenter.lendFragShelf
            when (selectedFragmentType) {
                Const.FragType.SHELVES -> {
                    if (isFilter() || isSearch()) {
                        // While filtering or searching, the visible list is a separate copy, so
                        // the full sub-shelf row is found by id and updated too.
                        val pos = BookUtils.findIndexById(MainPresenter.subShelf, editBook.bookID)
                        MainPresenter.subShelf[pos] = editBook
                    }
                    currentFragment?.notifyDataSetChanged(null)

                    if (oldBook!!.isRead != editBook.isRead) {
                        MainPresenter.subShelf.updateNumberOfReadBooks(editBook.isRead)
                    }
                    this.updateBookToTransactionShelf(editBook, transactionShelf)
                }
                Const.FragType.BOOKS -> {
                    if (isFilter() || isSearch()) {
                        val pos = BookUtils.findIndexById(MainPresenter.wholeShelf, editBook.bookID)
                        MainPresenter.wholeShelf[pos] = editBook
                    }
                    if (currentFragment == null) {
                        this.updateBookToTransactionShelf(editBook, transactionShelf)
                    } else {
                        currentFragment.notifyDataSetChanged(MainPresenter.wholeShelf)
                        this.updateBookToTransactionShelf(editBook, transactionShelf)
                    }
                }
                Const.FragType.TRANSACTION_LIST -> {
                    // A book whose transaction type became 0 no longer belongs in a transaction
                    // list, so its row is dropped rather than replaced.
                    if (editBook.transactionType == 0) {
                        transactionShelf!!.removeAt(bookPos)
                    } else {
                        transactionShelf!![bookPos] = editBook
                    }
                    currentFragment?.notifyDataSetChanged(transactionShelf)
                    this.updateBookToSubShelf(editBook)
                }
                Const.FragType.WISH_LIST -> {
                    if (isFilter() || isSearch()) {
                        MainPresenter.wishFragShelf[bookPos] = editBook
                    }
                    currentFragment?.notifyDataSetChanged(MainPresenter.wishFragShelf)
                }
                else -> {}
            }
            this.setNumberOfItemsView()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Applies an edit returned from the edit screen. Unlike the detail result, it also handles the
     * search and filter states, which can empty the visible list and switch back to the full view.
     */
    private fun getEditResultFromEditBook(data: Intent) {
        try {
            Timber.d("getEditResultFromEditBook()")
            // Editing ends multi-select, so the checked rows are cleared before the lists change.
            checkedItemList!!.clear()
            val currentShelf = getCurrentBookShelf(false)
            val position = data.getIntExtra("BOOK_POSITION", -1)
            val oldBook = currentShelf!![position]
            val editBook = data.getParcelableExtra<ABook>("BOOK_PARCEL")
            if (editBook == null || position == -1) {
                return
            }
            if (editBook.bookShelf != oldBook?.bookShelf
                || editBook.isWish() != oldBook?.isWish()) {
                this.loadLibrary()
                return
            }
            val transactionShelf: BookShelf? = if (editBook.transactionType == 2) {
                MainPresenter.borrowFragShelf
            } else {
                MainPresenter.lendFragShelf
            }

            val currentFragment: MyFragment? = selectedFragment
            when (selectedFragmentType) {
                Const.FragType.SHELVES -> {
                    val name = editBook.bookShelf
                    // The row index in the search or filter copy differs from the book's index in
                    // the full sub-shelf, so the latter is looked up by id.
                    val pos: Int = BookUtils.findIndexById(MainPresenter.subShelf, editBook.bookID)
                    when (newState) {
                        State.MyBookState.FULL_BOOKS -> {
                            MainPresenter.subShelf[position] = editBook
                            this.showToolBar(
                                ToolbarStatus.MAIN_BAR)
                            if (oldBook!!.isRead != editBook.isRead) {
                                MainPresenter.subShelf.updateNumberOfReadBooks(editBook.isRead)
                            }
                        }
                        State.MyBookState.IS_SEARCH -> {
                            // A book moved to another shelf no longer matches the open sub-shelf
                            // and is removed from the results rather than replaced.
                            if (name != subShelfName) {
                                MainPresenter.searchResultShelf.removeAt(position)
                            } else {
                                MainPresenter.searchResultShelf[position] = editBook
                            }
                            MainPresenter.subShelf[pos] = editBook
                            // If the last result was removed, the search ends and the main toolbar
                            // returns.
                            if (MainPresenter.searchResultShelf.size > 0) {
                                editToolBar!!.visibility = View.INVISIBLE
                                searchToolBar!!.visibility = View.VISIBLE
                            } else {
                                setNewState(State.MyBookState.FULL_BOOKS)
                                this.showToolBar(
                                    ToolbarStatus.MAIN_BAR)
                            }
                        }
                        State.MyBookState.IS_FILTER -> {
                            if (name != subShelfName) {
                                MainPresenter.filterShelf.removeAt(position)
                            } else {
                                MainPresenter.filterShelf[position] = editBook
                            }
                            MainPresenter.subShelf[pos] = editBook
                            this.showToolBar(
                                ToolbarStatus.MAIN_BAR)
                            // An emptied filter list falls back to showing all books.
                            if (MainPresenter.filterShelf.size == 0) setNewState(State.MyBookState.FULL_BOOKS)
                        }
                        else -> {}
                    }
                    if (currentFragment == null) {
                        this.updateBookToTransactionShelf(editBook, transactionShelf)
                    } else {
                        currentFragment.notifyDataSetChanged(null)
                        this.updateBookToTransactionShelf(editBook, transactionShelf)
                    }
                }
                Const.FragType.BOOKS -> {
                    val name = editBook.bookShelf
                    val pos = BookUtils.findIndexById(MainPresenter.wholeShelf, editBook.bookID)
                    when (newState) {
                        State.MyBookState.FULL_BOOKS -> {
                            MainPresenter.wholeShelf[position] = editBook
                            this.showToolBar(
                                ToolbarStatus.MAIN_BAR)
                        }
                        State.MyBookState.IS_SEARCH -> {
                            MainPresenter.searchResultShelf[position] = editBook
                            MainPresenter.wholeShelf[pos] = editBook
                            if (MainPresenter.searchResultShelf.size > 0) {
                                if (editToolBar != null)
                                    editToolBar!!.visibility = View.INVISIBLE
                                if (searchToolBar != null)
                                    searchToolBar!!.visibility = View.VISIBLE
                            } else {
                                setNewState(State.MyBookState.FULL_BOOKS)
                                this.showToolBar(
                                    ToolbarStatus.MAIN_BAR)
                            }
                        }
                        State.MyBookState.IS_FILTER -> {
                            MainPresenter.filterShelf[position] = editBook
                            MainPresenter.wholeShelf[pos] = editBook
                            this.showToolBar(
                                ToolbarStatus.MAIN_BAR)
                            if (MainPresenter.filterShelf.size == 0) setNewState(State.MyBookState.FULL_BOOKS)
                        }
                        else -> {}
                    }
                    if (currentFragment == null) {
                        this.updateBookToTransactionShelf(editBook, transactionShelf)
                    } else {
                        currentFragment.notifyDataSetChanged(MainPresenter.wholeShelf)
                        this.updateBookToTransactionShelf(editBook, transactionShelf)
                    }
                }
                Const.FragType.TRANSACTION_LIST -> {
                    transactionShelf!![position] = editBook
                    currentFragment?.notifyDataSetChanged(transactionShelf)
                    this.showToolBar(ToolbarStatus.MAIN_BAR)
                    this.updateBookToSubShelf(editBook)
                }
                else -> {}
            }
            this.setNumberOfCheckedItemView()
            this.setNumberOfItemsView()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fragments are looked up by the page index stored in the type; the result is null when the
     * adapter has not created that page yet.
     */
    private fun getFragment(type: Const.FragType): MyFragment? {
        val adapter = pagerAdapterInstance
        return adapter?.getRegisteredFragment(type.pos) as MyFragment?
    }

    private val selectedFragment: MyFragment?
        private get() = getFragment(selectedFragmentType)
    /**
     * Building the view pager on first access means callers never see a null adapter just because
     * setup has not run yet.
     */
    private val pagerAdapterInstance: SmartFragmentStatePagerAdapter?
        private get() {
            if (pagerAdapter == null) {
                this.initViewPager()
            }
            return pagerAdapter
        }

    /**
     * Compares the first install time with a fixed cutoff date. If the cutoff cannot be parsed,
     * the user is treated as new.
     */
    private fun getIsUserBeforeJuly2021(): Boolean {
        val packageManager = this.packageManager
        val packageName = this.packageName
        var isOldUser = false
        val pInstalled = packageManager.getPackageInfo(packageName, 0)
        val activateDate = SimpleDateFormat("d/M/yyyy", Locale.US)
        val installDate = pInstalled.firstInstallTime
        try {
            val stopDate = activateDate.parse("30/6/2021")
            isOldUser = installDate < (stopDate?.time ?: 0L)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return isOldUser
    }

    /**
     * Same check as getIsUserBeforeJuly2021 with a different cutoff. A parse failure also yields
     * false.
     */
    private fun getIsOldUser(): Boolean {
        val packageManager = this.packageManager
        val packageName = this.packageName
        var isOldUser = false
        val installDate = packageManager.getPackageInfo(packageName, 0).firstInstallTime
        val activateDate = SimpleDateFormat("d/M/yyyy", Locale.US)
        try {
            val stopDate = activateDate.parse("10/4/2021")
            isOldUser = installDate < (stopDate?.time ?: 0L)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return isOldUser
    }

    // Reads the last signed-in Google account and sets up Drive if it holds the Drive file scope.
    private val lastSignedAccount: Unit
        get() {
            val requiredScopes: MutableSet<Scope> = HashSet(1)
            requiredScopes.add(Scope("https://www.googleapis.com/auth/drive.file"))
            signInAccount = GoogleSignIn.getLastSignedInAccount(this)
            // A missing account or missing scopes gives false through the == true comparison, not
            // an exception.
            isSigned = signInAccount?.grantedScopes?.containsAll(requiredScopes) == true
            Timber.d("backUpDrive - signed = %s", isSigned)
            if (isSigned) {
                initDriveServiceHelperInstance(signInAccount)
            }
        }

    /**
     * Returns the Drive file with the greatest creation time. Files without a creation time are
     * skipped. For times [5, null, 9, 7], the search starts from 7 and returns 9.
     */
    private fun getLatestCreatedFile(files: MutableList<File>?): File? {
        if (files == null || files.isEmpty()) {
            return null
        }
        var result = files[files.size - 1]
        // If the last file has no creation time, the start value 0 lets any timed file replace it.
        // When no file has a time, the last file is returned.
        var max = if (result.createdTime != null) result.createdTime.value else 0L
        //get the latest backup file
        for (file in files) {
            if (file.createdTime == null) continue
            Timber.i("created time: %d", file.createdTime.value)
            // Strict comparison keeps the first file found on ties. The last file, as the starting
            // value, wins any tie it is part of.
            if (max < file.createdTime.value) {
                max = file.createdTime.value
                result = file
            }
        }
        return result
    }

    /**
     * Returns true only when camera and storage access are both granted. Otherwise it starts a
     * request and returns false, so the caller has to retry after the permission result arrives.
     */
    private fun getPermissions(): Boolean {
        val canUse = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val camera = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
            val rw = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
            // Each combination of missing permissions uses its own request code, so the result
            // callback can tell which request it answers.
            if (camera && rw) {
                ActivityCompat.requestPermissions(this@MyLibraryActivity,
                    arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    104)
                return canUse
            }
            if (camera) {
                ActivityCompat.requestPermissions(this@MyLibraryActivity,
                    arrayOf(Manifest.permission.CAMERA),
                    103)
                return canUse
            }
            if (rw) {
                ActivityCompat.requestPermissions(this@MyLibraryActivity,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    102)
                return canUse
            }
            return true
        } else {
            return true
        }
    }

    private fun getNaItem(): String {
        return this.getString(R.string.na)
    }

    private enum class ToolbarStatus {
        MAIN_BAR, SEARCH_BAR, EDIT_BAR
    }

    companion object {
        private var subShelfName: String? = ""

        /**
         * Kept in the companion, so the selected page is shared by all instances and survives
         * activity recreation within the same process.
         */
        @JvmField
        var selectedFragmentType: Const.FragType = Const.FragType.SHELVES

        /**
         * Starting up also sets oldState to the same value, so the first state change compares
         * against FULL_BOOKS.
         */
        @JvmField
        var newState: State.MyBookState = State.MyBookState.FULL_BOOKS.also { oldState = it }

        @JvmStatic
        fun getFilterInstance(): FilterConfig? {
            return Filter.getInstance()
        }

    }

}
