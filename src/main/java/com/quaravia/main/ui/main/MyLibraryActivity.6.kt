package com.quaravia.main.ui.main

import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.navigation.NavigationView
import com.quaravia.main.R
import com.quaravia.main.base.define.Const
import com.quaravia.main.billingmodule.billing.BillingManager
import com.quaravia.main.billingmodule.billing.BillingProvider
import com.quaravia.main.model.ABook
import com.quaravia.main.model.BookShelf
import com.quaravia.main.model.BookShelves
import com.quaravia.main.model.FilterConfig
import com.quaravia.main.model.Format
import com.quaravia.main.model.RatingGroup
import com.quaravia.main.task.ReadLibraryTask
import com.quaravia.main.ui.add.AddBookActivity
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
import com.quaravia.main.ui.search.SearchOnlineActivity
import com.quaravia.main.utils.Utils
import javax.annotation.Nonnull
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

    private var editIcon: ImageView? = null
    private var makeACopyIcon: ImageView? = null
    private var numberOfFoundBooksView: TextView? = null

    @JvmField
    var checkedItemList = HashSet<Int>() // Note: using HashSet to make sure no duplicate positions!!!
    private var dbWrite: SQLiteDatabase? = null
    private var isAddingBookManual = false
    private var isRestore = false
    private var isBackup = false

    //-------------------------------------------------- Filter ----------------------------------------------

    // A book is matched if it satisfies all criteria
    // Match all shelf books to make a new filtered shelf
    private fun findBooksMatchFilterConditions(shelf: BookShelf?, filter: FilterConfig?): BookShelf {
        // shelf must not be null; this throws even when filter is null. A null filter gives an
        // empty shelf, not a copy of all books.
        val numOfShelfBooks = shelf!!.size
        // The result is built from the source shelf and then cleared, so it starts empty and holds
        // only the books added below.
        val booksMatchFilterCondition = BookShelf(shelf)
        booksMatchFilterCondition.clear()
        if (filter == null) {
            return booksMatchFilterCondition // empty
        }
        val mAuthor = filter.author.item.value as String?
        val mPublisher = filter.publisher.item.value as String?
        val mPubObj = filter.publishedYear.item.value as PublishedDate? // can be empty
        val mGenre = filter.genre.item.value as String?
        val mSeries = filter.series.item.value as String?
        val mLanguage = filter.language.item.value as String?
        val mFormat = filter.format.item.value as Format?
        val mRatingGroup = filter.ratingGroup.item.value as RatingGroup?
        val mFavorite = filter.favoriteStatus.item.value as FavoriteStatus?
        val mReadingStatus = filter.readingStatus.item.value as ReadingStatus?
        var numOfMatchedAndReadBooks = 0
        for (i in 0 until numOfShelfBooks) {
            // Null entries are skipped and never reach the match checks.
            val tempBook: ABook = shelf[i] ?: continue
            // check author
            if (!isMatchAuthor(mAuthor, tempBook)) continue
            // check publisher
            if (!isMatchPublisher(mPublisher, tempBook)) continue
            // check date
            if (!isMatchPublishedYear(mPubObj, tempBook)) continue
            // check genre
            if (!isMatchGenre(mGenre, tempBook)) continue
            // check series
            if (!isMatchSeries(mSeries, tempBook)) continue
            // check language
            if (!isMatchLanguage(mLanguage, tempBook)) continue
            // check format
            if (!isMatchFormat(mFormat, tempBook)) continue
            // check rating
            if (!isMatchRating(mRatingGroup, tempBook)) continue
            // check favorite
            if (!isMatchFavorite(mFavorite, tempBook)) continue
            // check reading status
            if (!isMatchReadingStatus(mReadingStatus, tempBook)) continue
            // OK. It's a match
            booksMatchFilterCondition.add(tempBook)
            if (tempBook.isRead == 1) {
                numOfMatchedAndReadBooks++
            }
        }
        // Books are sorted by series only when one series is picked. allSeries is a localized
        // string, so the filter's "all" value must come from the same resource for this check to
        // hold.
        if (mSeries != allSeries) {
            // Sort by series
            booksMatchFilterCondition.sort(ReadLibraryTask.SortBooksType.SERIES.value)
        }
        // The read count covers only matched books with isRead == 1, not the whole source shelf.
        booksMatchFilterCondition.numOfReadBooks = numOfMatchedAndReadBooks
        return booksMatchFilterCondition
    }

    private fun finishBackupOrRestore(@StringRes strId: Int) {
        Timber.d("finishBackupOrRestore()")
        isBackup = false
        // isBackup was set to false just above, so this clears both flags. Swapping the two lines
        // would copy the old backup flag into isRestore.
        isRestore = isBackup
        deleteTempZipFile()
        deleteTempDownloadFile()
        hideLoading()
        val str = getString(strId)
        showCustomToast(str)
    }

    // Looks up the special shelves by title first, then the sub-shelves of the library
    private fun findShelfByName(shelfName: String?): BookShelf? {
        // Special shelves are matched by title first, so a sub-shelf with the same title as one of
        // them is never returned.
        return when (shelfName) {
            MainPresenter.searchResultShelf.title -> MainPresenter.searchResultShelf
            MainPresenter.filterShelf.title -> MainPresenter.filterShelf
            MainPresenter.wishFragShelf.title -> MainPresenter.wishFragShelf
            MainPresenter.lendFragShelf.title -> MainPresenter.lendFragShelf
            else -> {
                // Returns null until the shelf list is loaded. After that, a null name that
                // matches no special shelf throws here.
                if (bookShelves == null) null
                else bookShelves!!.findSubShelfByName(shelfName!!)
            }
        }
    }

    private fun getCurrentBookShelf(isScanning: Boolean): BookShelf? {
        val bookShelf: BookShelf?
        if (isScanning) {
            // Scanned books go to the whole shelf, or to the wish list shelf for the other fragments
            bookShelf = when (selectedFragmentType) {
                Const.FragType.SHELVES, Const.FragType.BOOKS -> MainPresenter.wholeShelf
                else -> MainPresenter.wishFragShelf
            }
        } else
            bookShelf = when (newState) {
                State.MyBookState.FULL_BOOKS -> {
                    when (selectedFragmentType) {
                        // Inside the shelves tab, the sub-shelf is used only while inASubShelf is
                        // set. Otherwise the whole shelf is used.
                        Const.FragType.SHELVES -> if (!inASubShelf) MainPresenter.wholeShelf else MainPresenter.subShelf
                        Const.FragType.BOOKS -> MainPresenter.wholeShelf
                        Const.FragType.TRANSACTION_LIST -> AdapterTransactionList.currentShelf
                        Const.FragType.WISH_LIST -> MainPresenter.wishFragShelf
                    }
                }
                State.MyBookState.IS_SEARCH -> MainPresenter.searchResultShelf
                State.MyBookState.IS_FILTER -> MainPresenter.filterShelf
            }
        return bookShelf
    }

    @Nonnull
    private fun getCurrentBookShelves(): BookShelves? {
        return when (newState) {
            State.MyBookState.FULL_BOOKS -> bookShelves
            State.MyBookState.IS_SEARCH -> searchBookShelves
            State.MyBookState.IS_FILTER -> filterBookShelves
        }
    }

    private fun getBookFromPositionInCurrentShelf(pos: Int, isScanning: Boolean): ABook? {
        var result: ABook? = null
        val currentShelf = getCurrentBookShelf(isScanning)
        // A position at or past the end gives null instead of throwing. A null current shelf still
        // throws.
        if (pos < currentShelf!!.size) {
            result = currentShelf[pos]
        }
        // The position is stored on the book so later code knows where it sits in the current
        // shelf.
        result?.bookPos = pos
        return result
    }

    // Reads the book with the given id from the database
    private fun getABookById(bookId: Int): ABook {
        // This makes sure dbWrite is open before it is passed to the read.
        getWritableDatabase()
        return ReadLibraryTask.getABookById(bookId, dbWrite)
    }

    private val allAuthors: String
        get() = getString(R.string.authors_all)

    private val allGenres: String
        get() = getString(R.string.genres_all)

    private val allLanguages: String
        get() = getString(R.string.languages_all)

    private val allPublishers: String
        get() = getString(R.string.publishers_all)

    private val allSeries: String
        get() = getString(R.string.series_all)

    //-------------------------------- Button Clicks Definition ---------------------------------------------------
    private fun onToolbarMenuItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.scan_isbn -> {
                showToolBar(ToolbarStatus.MAIN_BAR)
                startScanner()
            }
            // The request is ignored while a manual add is already marked as in progress.
            R.id.add_book_manual -> if (!isAddingBookManual) {
                if (isAllowedToAddNewBooks()) {
                    isAddingBookManual = true
                    showToolBar(ToolbarStatus.MAIN_BAR)
                    val book = ABook()
                    book.sourceActivity = 100
                    val intent = Intent(this, AddBookActivity::class.java)
                    intent.putExtra("BOOK_PARCEL", book)
                    startActivityForResult(intent, 101)
                } else {
                    showLimitBooksDialog()
                }
            }
            R.id.search_online -> {
                showToolBar(ToolbarStatus.MAIN_BAR)
                // The online search screen only opens when a network connection is found.
                // Otherwise only a toast is shown.
                if (Utils.isNetworkConnected(this)) {
                    startActivityForResult(Intent(this, SearchOnlineActivity::class.java), 102)
                } else {
                    val str = getString(R.string.no_internet_access)
                    showCustomToast(str)
                }
            }
        }
        return true
    }

    private fun onSearchIconClick(view: View?) {
        // Starting a search clears any filter and refreshes the list first, so the list does not
        // show filtered results under the search bar.
        clearFilter()
        getSelectedFragment()?.refreshItemList()
        showToolBar(ToolbarStatus.SEARCH_BAR)
        numberOfFoundBooksView!!.text = ""
    }

    private fun onCloseSearchClick(view: View?) {
        showToolBar(ToolbarStatus.MAIN_BAR)
    }

    private fun onCloseEditBarClick(view: View?) {
                showToolBar(ToolbarStatus.MAIN_BAR)
    }

    private fun onDeleteClick(deleteIcon: ImageView, view: View?) {
        // Clicks are turned back on as soon as deleteBooks returns. So this only blocks clicks
        // during the synchronous part of the delete.
        deleteIcon.isClickable = false
        deleteBooks(false)
        deleteIcon.isClickable = true
    }

    private fun onEditClick(view: View?) {
        editIcon?.isClickable = false
        launchEditActivity()
        editIcon?.isClickable = true
    }

    private fun onSelectAllClick(view: View?) {
        val currentBookShelf = getCurrentBookShelf(false)

// -------------------------- This is code for Select All|Unselect All Button --------------------------
        if (checkedItemList.size < currentBookShelf!!.size) {
            // Select All
            checkedItemList.clear()
            for (i in 0 until currentBookShelf.size) {
                checkedItemList.add(i)
            }
            // Hide editIcon and mnuMakeACopy
            editIcon?.visibility = View.INVISIBLE
            // Editing and copying work on a single book, so both are hidden once many are
            // selected. This throws if makeACopyIcon was never set.
            makeACopyIcon!!.visibility = View.GONE
        } else {
            // Clear all and unselect all items
            checkedItemList.clear()
        }
        // With nothing checked, the edit bar is replaced by the main bar.
        if (checkedItemList.isEmpty()) {
            showToolBar(ToolbarStatus.MAIN_BAR)
        } else {
            setNumberOfCheckedItemView()
        }
        getSelectedFragment()?.notifyDataSetChanged()
    }

    private fun onMarkReadClick(view: View?) {
        val currentBookShelf = getCurrentBookShelf(false)
        for (pos in checkedItemList) {
            val book = currentBookShelf!![pos]
            // Each checked book flips on its own, so a mixed selection stays mixed after the
            // toggle.
            book!!.isRead = if (book.isRead == 0) 1 else 0
            updateABookToDatabase(book)
            // This runs after isRead has changed, so the shelf's read count is moved by the new
            // value.
            currentBookShelf.updateNumberOfReadBooks(book.isRead)
        }
        getSelectedFragment()?.notifyDataSetChanged() // Note this: need to update views
    }

    private fun onFavoriteClick(view: View?) {
        val currentBookShelf = getCurrentBookShelf(false)
        for (pos in checkedItemList) {
            val book = currentBookShelf!![pos]
            book!!.isFavorite = if (book.isFavorite == 0) 1 else 0
            updateABookToDatabase(book)
        }
        getSelectedFragment()?.notifyDataSetChanged() // Note this: need to update views
    }

    private enum class ToolbarStatus {
        MAIN_BAR,
        SEARCH_BAR,
        EDIT_BAR
    }

    /**
     * These fields are static. They are shared by every instance and outlive a recreated activity
     * within the same process.
     */
    companion object {
        //Note: this variable is public, note private
        @JvmField
        var bookShelves: BookShelves? = null // point to the book shelf list
        @JvmField
        var inASubShelf = false

        @JvmField
        var newState = State.MyBookState.FULL_BOOKS
        /**
         * The old state starts out equal to the new state, which is FULL_BOOKS.
         */
        @JvmField
        var oldState = newState

        @JvmField
        var filterBookShelves: BookShelves? = null

        @JvmField
        var searchBookShelves: BookShelves? = null

        @JvmField
        var selectedFragmentType = Const.FragType.SHELVES
    }
}
