package com.quaravia.main.ui.main

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import com.google.android.material.navigation.NavigationView
import com.quaravia.main.R
import com.quaravia.main.api.amz.amz_sdk.AmzAffiliateLocalization
import com.quaravia.main.api.amz.amz_sdk.AmzAffiliateUtils
import com.quaravia.main.base.define.Const
import com.quaravia.main.billingmodule.billing.BillingManager
import com.quaravia.main.billingmodule.billing.BillingProvider
import com.quaravia.main.model.ABook
import com.quaravia.main.model.BookShelf
import com.quaravia.main.model.BookShelves
import com.quaravia.main.model.FilterConfig
import com.quaravia.main.model.User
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
import com.quaravia.main.utils.Utils
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmField
import timber.log.Timber

class MyLibraryActivity : AppCompatActivity(), MainContract.View, NavigationView.OnNavigationItemSelectedListener,
    AdapterSubShelf.OnLongBookItemClickCallback,
    AdapterWholeShelf.OnLongBookItemClickCallback,
    AdapterTransactionList.OnLongBookItemClickCallback2,
    AdapterWishList.OnLongBookItemClickCallback3,
    SameIsbnMultiOptionsDialog.OnSameIsbnCallBackMultiOptions,
    PagerFragment.FragmentCallBack,
    AdapterShelves.OnActionBookShelfCallback, EditShelvesOptionsDialog.OnEditShelvesCallBack,
    RenameDialog.RenameCallBack,
    NewItemDialog.NewItemCallBack, LimitShelvesDialog.LimitedShelvesCallBack, LimitBooksDialog.LimitedBooksCallBack,
    ChooseShelfDialog.ChooseShelfCallBack,
    RatingDialog.RatingCallBack,
    BillingProvider,
    BillingManager.BillingUpdatesListener,
    FragmentImport.ImportCallBack, FragmentExport.ExportCallback,
    FragmentRestore.RestoreCallBack, FragmentRestoreFromDrive.RestoreCallBack, FragmentBackup.BackupCallBack,
    SortByDialog.SortByCallBack {

    private var dbWrite: SQLiteDatabase? = null
    private var defaultSharedPref: SharedPreferences? = null
    private var disposable: CompositeDisposable? = null
    private var editor: SharedPreferences.Editor? = null
    private var isAddingBookManual = false
    private var isBackup = false
    private var isFirstTimeLaunchApp = false
    private var mBillingManager: BillingManager? = null
    private var mContext: MyLibraryActivity? = null
    private var mUser: User? = null
    private var numberOfFoundBooksView: TextView? = null
    private var searchEdText: EditText? = null
    private var sharedPref: SharedPreferences? = null
    private var sortBooksTypeValue = 0
    private var sortShelvesTypeValue = 0
    private var toolbarStatus: ToolbarStatus? = null
    private val presenter = MainPresenter(this)

    @JvmField
    var checkedItemList: HashSet<Int> = HashSet()

    private enum class ToolbarStatus {
        MAIN_BAR,
        SEARCH_BAR,
        EDIT_BAR
    }

    /**
     * Returns false only for a null book. Otherwise it returns true even when no fragment is
     * visible, because the lists are updated before any refresh.
     */
    private fun addBookToList(newBook: ABook?, pos: Int): Boolean {
        if (newBook == null)
            return false

        val frag = getSelectedFragment()
        val shelf: BookShelf?
        when (selectedFragmentType) {
            Const.FragType.SHELVES -> {
                // Add to wholeShelf
                MainPresenter.wholeShelf.add(pos, newBook)

                // Add to subShelf if it is a same shelf
                if (inASubShelf) {
                    // The book is appended and then the sub shelf is re-sorted, so it lands where
                    // sortBooksTypeValue puts it rather than at pos.
                    MainPresenter.subShelf.add(newBook)
                    MainPresenter.subShelf.sort(sortBooksTypeValue)
                    if (frag == null)
                        return true
                    shelf = null
                } else {
                    // Update view
                    if (frag == null)
                        return true
                    frag.refreshItemList()
                    return true
                }
            }
            Const.FragType.BOOKS -> {
                // Add to wholeshelf
                MainPresenter.wholeShelf.add(pos, newBook)
                if (frag == null) {
                    return true
                }
                shelf = MainPresenter.wholeShelf
            }
            else -> return true
        }
        frag.refreshItemList(shelf)
        return true
    }

    private fun addNewShelf() {
        val allShelvesTitle = bookShelves!!.getShelfArrayFromSharedPref()

        val newItemDialog = NewItemDialog.newInstance(NewItemDialog.Type.NewShelf, allShelvesTitle)
        newItemDialog.setListener(this)

        /*
                    Give cancelable property
             */
        newItemDialog.setCancelable(false)

        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // The tag combines the class name with "Shelf" so this dialog can be told apart from other
        // NewItemDialog instances.
        fragmentTransaction.add(newItemDialog, NewItemDialog::class.java.simpleName + "-" + "Shelf")
        // commitAllowingStateLoss lets the dialog be added even after the state has been saved. In
        // that case it may not be restored after recreation.
        fragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * Precondition: the list is non-empty, since element 0 is read before the loop. The new row
     * copies the book with the most copies and takes the next number: copies 1, 3 and 2 give a new
     * copy numbered 4.
     */
    private fun addOneCopy(indexesInWholeShelf: ArrayList<Int>): Boolean {
        var result = -1.toLong()
        if (dbWrite?.isOpen == true) {
            val wholeShelf = MainPresenter.wholeShelf
            var maxCopies = 0
            var maxCopiesIndex = indexesInWholeShelf[0]
            for (index in indexesInWholeShelf) {
                // Any index past the end of wholeShelf aborts with false before anything is
                // written, and no toast is shown.
                if (index >= wholeShelf.size)
                    return false

                val book = wholeShelf[index]
                val copies = book?.copy ?: 0
                if (maxCopies < copies) {
                    maxCopies = copies
                    maxCopiesIndex = index
                }
            }
            val book = wholeShelf[maxCopiesIndex]
            if (book != null) {
                book.copy = maxCopies + 1 // +1 copy
                book.dateAdded = BookUtils.currentDate
                val values = BookUtils.createAContentValues(book)
                // SQLiteDatabase.insert returns -1 on error. That value also stays in result when
                // the database is not open, so the error toast is shown in both cases.
                result = dbWrite?.insert("book_library", null, values) ?: -1.toLong()
                // On a failed insert this stores -1 as the id.
                book.bookID = result.toInt()

                // Update mFilter first, then main list
                if (newState == State.MyBookState.IS_FILTER) {
                    clearFilter()
                } else if (newState == State.MyBookState.IS_SEARCH) {
                    clearSearch()
                }
                showToolBar(ToolbarStatus.MAIN_BAR)
                loadLibrary()
            }
        }
        showCustomToast(if (result != (-1).toLong()) R.string.copy_add_one_success else R.string.error_occurs_try_again)

        return result != (-1).toLong()
    }

    private fun announceBooksAreMoved(newShelfName: String) {
        showCustomToast(getString(R.string.shelf_moved_to) + " " + newShelfName)
    }

    /**
     * Rebuilds shelf contents from the saved shelf titles. The first shelf after loading is the
     * default for books without a shelf. A default shelf is created only when none is saved.
     */
    private fun arrangeBooksIntoBookShelves() {
        Timber.i("arrangeBooksIntoBookShelves")
        bookShelves!!.clear()
        bookShelves!!.getFromSharedPref()
        if (bookShelves!!.isEmpty()) {
            bookShelves!!.add(BookShelf("NA"))
        }
        val default = bookShelves!![0]

        var hasChanged = false

        for (book in MainPresenter.wholeShelf) {
            if (book == null)
                continue  // null item

            val shelfName = book.bookShelf
            if (shelfName != null && shelfName.isNotEmpty()) {
                var foundShelf = false
                for (shelf in bookShelves!!) {
                    // Shelf titles match case-insensitively, so "Novels" and "novels" share one
                    // shelf.
                    if (shelf.title.equals(shelfName, ignoreCase = true)) {
                        shelf.add(book)
                        if (book.isRead() == 1)
                            shelf.plusNumberOfReadBooks()
                        foundShelf = true
                        break
                    }
                }
                // An unknown shelf name creates a new shelf and marks the list as changed, so it
                // gets saved below.
                if (!foundShelf) {
                    // Create new shelf if the book has one and can't find its shelf in the bookshelves list

                    val nShelf = BookShelf(shelfName)
                    nShelf.add(book)
                    if (book.isRead() == 1)
                        nShelf.plusNumberOfReadBooks()

                    bookShelves!!.add(nShelf)
                    hasChanged = true
                }
            } else {
                // Put to the default shelf

                book.bookShelf = default.title
                default.add(book)
            }
        }
        // Saving happens only on first launch or when new shelves were created, which avoids a
        // write on every rebuild.
        if (isFirstTimeLaunchApp || hasChanged)
            bookShelves!!.saveToSharedPref()

        bookShelves!!.sort(sortShelvesTypeValue)

        // Assign every Shelf his position
        val size = bookShelves!!.size - 1
        var j = 0
        while (j <= size) {
            // The post-increment assigns j and then advances it.
            bookShelves!![j].shelfPos = j++
        }
        Timber.d("Finished arrange books")
    }

    private fun backHomeScreen() {
        // Show rating dialog

        if (Utils.isNetworkConnected(this)
            && !sharedPref!!.getBoolean("STOP_SHOW_RATING_DIALOG", false)
        ) {
            showRatingDialogIfEligible()
        }

        val fragment = getFragment(Const.FragType.SHELVES)

        if (toolbarStatus == ToolbarStatus.SEARCH_BAR || toolbarStatus == ToolbarStatus.EDIT_BAR) {
            // clear list and show main bar
            showToolBar(ToolbarStatus.MAIN_BAR)
            if (isFilter() || isSearch()) {
                checkedItemList.clear()
            } else {
                Companion.setNewState(State.MyBookState.FULL_BOOKS)
                // The sub shelf is re-fetched by shelfPos so it points at the current object in
                // bookShelves after a rebuild.
                MainPresenter.subShelf = bookShelves!![MainPresenter.subShelf.shelfPos!!]
                setNumberOfItemsView()
            }
            fragment?.notifyDataSetChanged()
        } else {
            showToolBar(ToolbarStatus.MAIN_BAR)

            fragment?.hideIndexBar()
            inASubShelf = false
            subShelfName = ""
            checkedItemList.clear()
            if (newState == State.MyBookState.IS_FILTER) {
                // clear current filter
                Companion.setNewState(State.MyBookState.FULL_BOOKS)
                mFilter = FilterConfig()
                if (fragment != null) {
                    // Passing -1 resets the found-books count to its unfiltered value, matching
                    // numberOfFilteredBooks = -1.
                    setNumberOfFilterBookText(fragment, -1)
                }
            }
            showShelvesView()
        }
    }

    private fun bestSellerClickListener() {
        val countryCode = presenter.locale.country
        // Check if Amazon is supported in this country
        if (!AmzAffiliateUtils.isSupportedBestSellerLinkCountry(countryCode)) {
            // Do nothing
            return
        }

        val bestSellerUrl = "https://" + AmzAffiliateLocalization.bestsellerLink
        val deepLink = "com.amazon.mobile.shopping.web://" + AmzAffiliateLocalization.bestsellerLink

        try {
            // If Amazon App is available on device, user will get best seller page on Amazon's page
            // If not, the best seller url is opened
            val uri: Uri = if (packageManager.getLaunchIntentForPackage("com.amazon.mShop.android.shopping") != null) {
                Uri.parse(deepLink)
            } else {
                Uri.parse(bestSellerUrl)
            }
            val myIntent = Intent()
            myIntent.action = Intent.ACTION_VIEW
            myIntent.data = uri
            startActivity(myIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun cancelBackupOrRestore() {
        // isBackup chooses whether the failure message is for a backup or for a restore.
        finishBackupOrRestore(if (isBackup) R.string.backup_failed else R.string.restore_fail)
    }

    private fun clearFilter() {
        if (isFilter()) {
            // clear filtering

            checkedItemList.clear()
            showToolBar(ToolbarStatus.MAIN_BAR)

            Companion.setNewState(State.MyBookState.FULL_BOOKS)
            mFilter = FilterConfig()
            val fragment = getSelectedFragment()
            if (fragment != null) {
                setNumberOfFilterBookText(fragment, -1)
            }
        }
    }

    /**
     * Clear search
     */
    private fun clearSearch() {
        if (isSearch()) {
            checkedItemList.clear()
            showToolBar(ToolbarStatus.MAIN_BAR)

            Companion.setNewState(State.MyBookState.FULL_BOOKS)
        }
    }

    private fun config() {
        /*
        SharedPref
         */
        sharedPref = getSharedPreferences(getString(R.string.app_preference_config), Context.MODE_PRIVATE)
        editor = sharedPref?.edit()
        /*
        Layout/UI
         */
        initLayout()

        mContext = this

        /*
        Variable
         */
        mUser = User()

        /*
        Shared Preferences
         */
        defaultSharedPref = PreferenceManager.getDefaultSharedPreferences(this)
        /*
        Fragment type
         */
        oldSelectedFragmentType = selectedFragmentType
        selectedFragmentType = Const.FragType.SHELVES
        // Shelves read and write through the same preference file opened above, so sharedPref must
        // be set first.
        bookShelves = BookShelves(this).apply {
            sharedPreference = sharedPref
        }
        oldState = State.MyBookState.FULL_BOOKS
        newState = State.MyBookState.FULL_BOOKS
        toolbarStatus = ToolbarStatus.MAIN_BAR
        isAddingBookManual = false
        isGridView = sharedPref?.getBoolean("IS_GRID_VIEW", false) ?: false
        numberOfFilteredBooks = -1

        /*
        Initialise BillingManager
         */
        mBillingManager = BillingManager(this, this)

        /*
        Search bar
         */
        numberOfFoundBooksView = findViewById(R.id.search_bar_number_of_found_books)
        searchEdText = findViewById(R.id.search_bar_edit_text)
        disposable = CompositeDisposable()
        // skipInitialValue avoids a search when subscribing. The 250 ms debounce searches only
        // after typing pauses. distinctUntilChanged drops repeats of the same text. Results are
        // delivered on the main thread because the observer updates views.
        disposable?.add(
            RxTextView.textChangeEvents(this.searchEdText!!).skipInitialValue()
                .debounce(250, TimeUnit.MILLISECONDS)
                .distinctUntilChanged().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // Change thread to Main thread
                .subscribeWith(searchBookObserver())
        )

        // Init locale
        BookShelf.language = presenter.locale.language

        /*
        Init FilterConfig
         */
        Companion.filterInstance

        mIsOldUser = getIsOldUser()
        mIsUserBeforeJuly2021 = getIsUserBeforeJuly2021()
    }

    /**
     * These fields are static, so they outlive an activity instance and are shared with code that
     * reads them directly. config resets several of them on each setup.
     */
    companion object {
        @JvmField var inASubShelf: Boolean = false
        @JvmField var isGridView: Boolean = false
        @JvmField var oldSelectedFragmentType: Const.FragType? = null
        @JvmField var bookShelves: BookShelves? = null
        private var mFilter: FilterConfig? = null
        private var subShelfName: String? = ""
        @JvmField var mIsOldUser: Boolean = false
        @JvmField var mIsUserBeforeJuly2021: Boolean = false
        @JvmField var selectedFragmentType = Const.FragType.SHELVES
        /**
         * -1 means no filter count is shown.
         */
        @JvmField var numberOfFilteredBooks: Int = -1
        @JvmField var oldState: State.MyBookState = State.MyBookState.FULL_BOOKS
        @JvmField var newState: State.MyBookState = State.MyBookState.FULL_BOOKS
    }
}
