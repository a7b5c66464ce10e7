package com.quaravia.main.ui.main

import android.content.Intent
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import com.google.api.services.drive.model.FileList
import com.quaravia.main.R
import com.quaravia.main.base.define.Const
import com.quaravia.main.billingmodule.billing.BillingManager
import com.quaravia.main.billingmodule.billing.BillingProvider
import com.quaravia.main.model.BookShelf
import com.quaravia.main.model.BookShelves
import com.quaravia.main.model.FilterConfig
import com.quaravia.main.model.User
import com.quaravia.main.task.RenameShelfThread
import com.quaravia.main.ui.detail.BookDetailActivity
import com.quaravia.main.ui.dialog.EditShelvesOptionsDialog
import com.quaravia.main.ui.dialog.LimitBooksDialog
import com.quaravia.main.ui.dialog.LimitShelvesDialog
import com.quaravia.main.ui.dialog.NewItemDialog
import com.quaravia.main.ui.dialog.RenameDialog
import com.quaravia.main.ui.dialog.SameIsbnMultiOptionsDialog
import com.quaravia.main.ui.editbook.EditBookActivity
import com.quaravia.main.ui.main.view.ChooseShelfDialog
import com.quaravia.main.ui.main.view.FragmentBackup
import com.quaravia.main.ui.main.view.FragmentExport
import com.quaravia.main.ui.main.view.FragmentImport
import com.quaravia.main.ui.main.view.FragmentRestore
import com.quaravia.main.ui.main.view.FragmentRestoreFromDrive
import com.quaravia.main.ui.main.view.RatingDialog
import com.quaravia.main.ui.main.view.SortByDialog
import com.quaravia.main.utils.Utils
import timber.log.Timber

class MyLibraryActivity : AppCompatActivity(), MainContract.View, NavigationView.OnNavigationItemSelectedListener,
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

    /**
     * These fields are static, so they are shared by every instance and outlive activity
     * recreation for as long as the process lives.
     */
    companion object {

        @JvmField
        var bookShelves: BookShelves? = null

        @JvmField
        var inASubShelf: Boolean = false

        private var mFilter: FilterConfig? = null

        // Lazily creates the shared filter configuration
        @JvmStatic
        val filterInstance: FilterConfig?
            get() {
                if (mFilter == null) {
                    mFilter = FilterConfig()
                }
                return mFilter
            }

        @JvmField
        var mIsOldUser = false

        // Free users are limited to 100 books
        @JvmStatic
        val isAllowedToAddNewBooks: Boolean
            get() {
                // Adding is refused only when the user is neither premium nor an old user and the
                // whole shelf already holds 100 or more books. For example, 99 books allows adding
                // and 100 blocks it. A null whole shelf always allows adding.
                if (!mIsPremium && !mIsOldUser && MainPresenter.wholeShelf != null
                        && MainPresenter.wholeShelf.size >= 100) {
                    return false
                }
                return true
            }

        @JvmField
        var mIsPremium = false

        @JvmStatic
        fun setNewState(state: State.MyBookState) {
            // The order matters: oldState takes the previous newState before it is overwritten.
            // Swapping these lines would leave both fields holding the same state.
            oldState = newState
            newState = state
            Timber.i("oldState: $oldState, newState: $newState")
        }

        @JvmField
        var mLendSpinnerPos = 0

        var subShelfName: String? = ""

        @JvmField
        var selectedFragmentType = Const.FragType.SHELVES

        @JvmField
        var oldState: State.MyBookState = State.MyBookState.FULL_BOOKS

        @JvmField
        var newState: State.MyBookState = State.MyBookState.FULL_BOOKS
    }

    override fun onRecycleViewScrollDown() {
        Timber.d("Scroll down")
        if (selectedFragmentType != Const.FragType.BOOKS
                && selectedFragmentType != Const.FragType.TRANSACTION_LIST) {
            // The bottom bar comes back on scroll down except in the books and transaction list
            // fragments. The add button returns only on the top level of the shelves fragment.
            if(bottomNavigationBar != null){
                bottomNavigationBar!!.visibility = View.VISIBLE
            }
        }
        if (selectedFragmentType == Const.FragType.SHELVES && !inASubShelf) {
            if (fabBtnAdd != null) {
                fabBtnAdd!!.show()
            }
        }
    }

    /**
     * Scrolling up always hides both the add button and the bottom bar, whatever fragment is
     * selected.
     */
    override fun onRecycleViewScrollUp() {
        Timber.d("Scroll up")
        if (fabBtnAdd != null) {
            fabBtnAdd!!.hide()
        }
        if(bottomNavigationBar != null){
            bottomNavigationBar!!.visibility = View.GONE
        }
    }

    override fun onRenameResult(oldName: String?, newName: String?, index: Int, type: RenameDialog.Type?) {
        getWritableDatabase()
        // getWritableDatabase runs first so that dbWrite is set before it is handed to the thread.
        // The rename runs off the main thread, and the progress bar is shown right after the
        // thread starts.
        RenameShelfThread(dbWrite, mHandler, index, oldName, newName).start()
        showLoading()
    }

    override fun onRenameShelf(index: Int) {
        val selectedShelf = bookShelves?.get(index) ?: run {
            showCustomToast(R.string.unexpected_error)
            return
        }

        val dialog = RenameDialog.newInstance(selectedShelf.title, index, RenameDialog.Type.RenameShelf)
        dialog.setListener(this)
        // The dialog cannot be dismissed by back or outside touch, so it must be closed through
        // its own buttons.
        dialog.isCancelable = false
        val ft = supportFragmentManager.beginTransaction()
        ft.add(dialog, RenameDialog::class.java.simpleName)
        // commitAllowingStateLoss lets the dialog be added even after the activity state was
        // saved, at the cost of the dialog not being restored.
        ft.commitAllowingStateLoss()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume()")
        if(mBillingManager != null){
            // Purchases are re-queried on every resume, but only when the manager reports code 0.
            // Any other code skips the query.
            if (mBillingManager!!.getBillingClientResponseCode() == 0) {
                mBillingManager!!.queryPurchases()
            }
        }
        setNumberOfItemsView()
    }

    override fun onReturnNewItemName(name: String?) {
        Timber.i("onReturnNewItemName")
        // A null name adds nothing and shows no message.
        if (name == null) return
        val shelf = BookShelf(name)
        bookShelves?.add(shelf)
        // The new shelf is appended, so its position is the last index: with 3 existing shelves it
        // gets 3. It is saved before sorting. If bookShelves is null, the position becomes null.
        shelf.shelfPos = bookShelves?.let { it.size - 1 }
        bookShelves?.saveToSharedPref()
        sortShelves(sortShelvesTypeValue)
        setNumberOfItemsView()
        val msg = getString(R.string.successfully_added)
        showCustomToast(msg)
    }

    override fun onScanToAddACopy(isbn: String?, indexes: ArrayList<Int>?) {
        if(indexes == null) {
            return
        }
        addOneCopy(indexes)
    }

    override fun onScanToChangeShelf(isbn: String?, indexes: ArrayList<Int>?) {
        if(isbn == null || indexes == null) return
        val index = indexes[0]

        // Every fragment other than SHELVES is treated as the wish list.
        val myShelf = if (selectedFragmentType == Const.FragType.SHELVES) {
            MainPresenter.wholeShelf
        } else {
            // Wish list
            MainPresenter.wishFragShelf
        }
        // An index past the end of the list is ignored silently.
        if(index >= myShelf.size) {
            return
        }

        // The index is recorded before the dialog opens so that the chosen shelf can be applied to
        // this book. The set keeps a repeated index only once.
        checkedItemList.add(index)
        myShelf[index]?.let {
            showChooseShelfDialog(it.bookShelf, true)
        }
    }

    override fun onScanToDeleteBook(isbn: String?, indexes: ArrayList<Int>?) {
        if(isbn == null || indexes == null || indexes.size == 0) {
            showCustomToast(R.string.unexpected_error)
            return
        }

        val index = indexes[0]
        // deleteBooks works on checkedItemList, so the index must be added before the call.
        checkedItemList.add(index) //Add index of book to be deleted
        deleteBooks(true)
    }

    override fun onScanToLendOrBorrow(isbn: String?, indexes: ArrayList<Int>?) {
        if(isbn == null || indexes == null) return
        val index = indexes[0]

        // Only the shelves and wish list fragments can lend or borrow; any other fragment returns
        // without action.
        val selectedAbook = if (selectedFragmentType == Const.FragType.SHELVES) {
            MainPresenter.wholeShelf[index]
        } else if (selectedFragmentType == Const.FragType.WISH_LIST) {
            MainPresenter.wishFragShelf[index]
        } else {
            null
        }
        selectedAbook ?: return

        selectedAbook.sourceActivity = 100
        selectedAbook.isShowDetailTab = false
        val intent = Intent(this, EditBookActivity::class.java)
        intent.putExtra("BOOK_POSITION", index)
        intent.putExtra("BOOK_PARCEL", selectedAbook)
        startActivityForResult(intent, 103)
    }

    override fun onScanToViewBook(isbn: String?, indexes: ArrayList<Int>?) {
        if(isbn == null || indexes == null) return

        // Cleared first so that the count below reflects only this ISBN.
        MainPresenter.searchResultShelf.clear()
        searchIsbnInMyBooks(isbn)

        // Only exactly one match opens the detail screen. Zero or several matches fall back to the
        // search bar prefilled with the ISBN. The book opened is taken from wholeShelf at
        // indexes[0], not from searchResultShelf.
        if (MainPresenter.searchResultShelf.size == 1) {
            //Start view book activity
            if(indexes.size == 0) {
                showCustomToast(R.string.unexpected_error)
                return
            }

            val book = MainPresenter.wholeShelf[indexes[0]]!!
            book.bookPos = (indexes[0])
            book.sourceActivity = 100
            val intent = Intent(mContext, BookDetailActivity::class.java)
            intent.putExtra("BOOK_PARCEL", book)
            startActivityForResult(intent, 104)
        } else {
            showToolBar(ToolbarStatus.SEARCH_BAR)
            searchEdText!!.setText(isbn)
        }
    }

    override fun onSelectAShelfReturn(oldShelfName: String, newShelfName: String, isFromScan: Boolean) {}

    override fun onSelectedSortType(sortObjectValue: Int, sortTypeValue: Int) {
        Timber.i("sortTypeValue = %d", sortTypeValue)
        val editSharedPref = defaultSharedPref?.edit()
        // Book sort order is persisted as a string and triggers a full library reload. Shelf sort
        // is persisted the same way but only re-sorts the shelves already in memory.
        if (sortObjectValue == BookShelves.SortObject.BOOK.value) {
            sortBooksTypeValue = sortTypeValue

            if(mUser != null) mUser!!.sortBooksTypeValue = sortBooksTypeValue
            editSharedPref?.putString("sort_by_pref", sortBooksTypeValue.toString())
            editSharedPref?.apply()
            loadLibrary()
        } else {
            sortShelvesTypeValue = sortTypeValue
            editSharedPref?.putString("sort_shelves_by_pref", sortTypeValue.toString())
            editSharedPref?.apply()
            sortShelves(sortTypeValue)
        }
    }

    override fun onShelfClick(pos: Int) {
        //When a shelf is clicked
        Timber.d("onShelfClick")
        val anItemOnScreen = getCurrentBookShelves()?.get(pos)
        // While a search or filter is active, on-screen positions no longer match bookShelves, so
        // the shelf is looked up by title instead. A missing title searches for an empty name.
        val subShelf: BookShelf? = if (!isSearch() && !isFilter()) {
            bookShelves?.get(pos)
        } else {
            var name = ""
            if (anItemOnScreen?.title != null) {
                name = anItemOnScreen.title!!
            }
            bookShelves?.findSubShelfByName(name)
        }
        if (subShelf == null) {
            showCustomToast(R.string.unexpected_error)
            return
        }

        // The sub shelf state is set first because the search and filter below run against
        // MainPresenter.subShelf.
        inASubShelf = true
        MainPresenter.subShelf = subShelf
        subShelfName = subShelf.title

        if (mSearchTxt.isNotEmpty()) {
            MainPresenter.searchResultShelf.clear()
            searchBookInShelf(mSearchTxt, MainPresenter.subShelf)
        }

        if (isFilter()) {
            MainPresenter.filterShelf.clear()
            filter()
        }
        showSubShelfView(subShelf)
    }

    override fun onShelfLongClick(pos: Int) {
        // Shelves can be edited only while the full book list is shown.
        if (isFullBooks()) {
            showEditShelvesDialog(pos, sortShelvesTypeValue)
        }
    }

    override fun onStart() {
        super.onStart()
        Utils.Activity = 100
        Timber.d("onStart();")
    }

    override fun onSwipeRefreshLayout() {
        showToolBar(ToolbarStatus.MAIN_BAR)
        loadLibrary()
    }

    override fun onToggleLendBorrowList(spinnerPos: Int) {
        try {
            mLendSpinnerPos = spinnerPos

            val fragment = getFragment(Const.FragType.TRANSACTION_LIST)
            if (fragment == null) {
                return
            } else {
                // Spinner position 0 shows the lend list; any other position shows the borrow
                // list.
                fragment.refreshItemList(if (spinnerPos == 0) {
                    MainPresenter.lendFragShelf
                } else {
                    MainPresenter.borrowFragShelf
                })
            }
        } catch (exception: Exception) {
            Timber.e("Error at onToggleLendBorrowList")
            exception.printStackTrace()
        }
    }

    override fun onUpgradeToPRO() {
        onPurchaseButtonClicked()
    }

    override fun onUpgradeToPROinLimitShelveDialog() {
        onPurchaseButtonClicked()
    }

    fun setDefaultSharedPref(defaultSharedPref: SharedPreferences?) {
        this.defaultSharedPref = defaultSharedPref
    }

    fun setDoubleBackToExitPressedOnce(doubleBackToExitPressedOnce: Boolean) {
        this.doubleBackToExitPressedOnce = doubleBackToExitPressedOnce
    }

    fun setEditor(editor: SharedPreferences.Editor?) {
        this.editor = editor
    }

    fun setLoadingLibrary(isLoadingLibrary: Boolean) {
        this.isLoadingLibrary = isLoadingLibrary
    }

    fun setMFileList(mFileList: FileList?) {
        this.mFileList = mFileList
    }

    fun setNumberOfFoundBooks(numberOfFoundBooks: Int) {
        this.numberOfFoundBooks = numberOfFoundBooks
    }

    fun setSharedPref(sharedPref: SharedPreferences?) {
        this.sharedPref = sharedPref
    }

    fun setSortBooksTypeValue(sortBooksTypeValue: Int) {
        this.sortBooksTypeValue = sortBooksTypeValue
    }

    fun setTime0(time0: Long) {
        this.time0 = time0
    }

    private enum class ToolbarStatus {
        MAIN_BAR, SEARCH_BAR, EDIT_BAR
    }

    private var time0: Long = 0
    @JvmField
    var checkedItemList: HashSet<Int> = HashSet()
    private var fabBtnAdd: FloatingActionButton? = null
    private var mContext: MyLibraryActivity? = null
    /**
     * Bound to the main looper, so any message posted here is handled on the UI thread.
     */
    private val mHandler: Handler = Handler(Looper.getMainLooper())
    private var dbWrite: SQLiteDatabase? = null
    private var searchEdText: EditText? = null
    private var doubleBackToExitPressedOnce = false
    private var mSearchTxt: String = ""
    private var sortBooksTypeValue: Int = 0
    private var mFileList: FileList? = null
    private var sortShelvesTypeValue: Int = 0
    private var numberOfFoundBooks = -1
    private var sharedPref: SharedPreferences? = null
    private var editor: SharedPreferences.Editor? = null
    private var defaultSharedPref: SharedPreferences? = null
    private var bottomNavigationBar: BottomNavigationView? = null
    private var isLoadingLibrary = false
    private var mUser: User? = null

    private var mBillingManager: BillingManager? = null

    override fun showCustomToast(@StringRes stringId: Int) {
        val msg = getString(stringId)
        showCustomToast(msg)
    }

    override fun showCustomToast(str: String) {
        val inflater = layoutInflater
        val layout = inflater.inflate(R.layout.custom_toast,
                findViewById<ViewGroup>(R.id.custom_toast_container))
        val text: TextView = layout.findViewById(R.id.toast_text)
        text.text = str
        val toast = Toast(applicationContext)
        toast.setGravity(Gravity.BOTTOM, 0, 100)
        toast.duration = Toast.LENGTH_SHORT
        toast.view = layout
        toast.show()
    }

    override fun showLoading() {
        // If no fragment is selected, no progress bar is shown.
        val currentFragment = getSelectedFragment()
        currentFragment?.showProgressBar()
    }
}
