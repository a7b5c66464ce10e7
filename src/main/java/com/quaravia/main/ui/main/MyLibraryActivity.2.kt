package com.quaravia.main.ui.main

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.github.amlcurran.showcaseview.ShowcaseView
import com.github.amlcurran.showcaseview.targets.ViewTarget
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import com.quaravia.main.R
import com.quaravia.main.base.MyFragment
import com.quaravia.main.base.define.Const.FragType
import com.quaravia.main.billingmodule.billing.BillingManager
import com.quaravia.main.billingmodule.billing.BillingProvider
import com.quaravia.main.model.ABook
import com.quaravia.main.model.BookShelf
import com.quaravia.main.model.BookShelves
import com.quaravia.main.model.User
import com.quaravia.main.task.ImportThread.ImportResult
import com.quaravia.main.task.ReadLibraryTask
import com.quaravia.main.ui.dialog.EditShelvesOptionsDialog
import com.quaravia.main.ui.dialog.LimitBooksDialog
import com.quaravia.main.ui.dialog.LimitShelvesDialog
import com.quaravia.main.ui.dialog.NewItemDialog
import com.quaravia.main.ui.dialog.RenameDialog
import com.quaravia.main.ui.dialog.SameIsbnMultiOptionsDialog
import com.quaravia.main.ui.main.State.MyBookState
import com.quaravia.main.ui.main.view.ChooseShelfDialog
import com.quaravia.main.ui.main.view.FragmentBackup
import com.quaravia.main.ui.main.view.FragmentExport
import com.quaravia.main.ui.main.view.FragmentImport
import com.quaravia.main.ui.main.view.FragmentRestore
import com.quaravia.main.ui.main.view.FragmentRestoreFromDrive
import com.quaravia.main.ui.main.view.RatingDialog
import com.quaravia.main.ui.main.view.SortByDialog
import kotlin.jvm.JvmField
import timber.log.Timber

@Suppress("DEPRECATION")
class MyLibraryActivity : AppCompatActivity(), MainContract.View,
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

    private val presenter = MainPresenter(this)

    private enum class ToolbarStatus {
        MAIN_BAR,
        SEARCH_BAR,
        EDIT_BAR,
    }

    companion object {
        /**
         * Companion fields are shared by every instance and outlive a recreated activity. Code
         * that reads them must allow for values left from an earlier screen.
         */
        @JvmField
        var bookShelves: BookShelves? = null
        @JvmField
        var inASubShelf = false
        /**
         * Empty means the shelves page is at the top level. A name means a sub-shelf is open.
         */
        var subShelfName: String? = ""
        @JvmField
        var selectedFragmentType: FragType = FragType.SHELVES
        @JvmField
        var oldSelectedFragmentType: FragType? = null
        @JvmField
        var oldState: MyBookState = MyBookState.FULL_BOOKS
        /**
         * Starting equal to oldState means filterOrSearch refreshes nothing until the state has
         * actually changed.
         */
        @JvmField
        var newState: MyBookState = oldState
        @JvmField
        var numberOfFilteredBooks = -1
        @JvmField
        var needReadDatabaseAgain = false
        @JvmField
        var mLendSpinnerPos = 0
    }

    private var searchEdText: EditText? = null
    private var sortBooksView: RelativeLayout? = null

    private var bottomNavigationBar: BottomNavigationView? = null

    /**
     * Holds the checked item positions. A set ignores duplicate checks, and it is emptied whenever
     * a selection is dropped on a page change.
     */
    @JvmField
    var checkedItemList: HashSet<Int> = HashSet()

    private var showcaseView: ShowcaseView? = null
    private var viewTarget: ViewTarget? = null
    private var toggleListGridViewListener: View.OnClickListener = View.OnClickListener { v ->
        handleToggleListGridView(this@MyLibraryActivity, v)
    }

    private var fabBtnAdd: FloatingActionButton? = null
    /**
     * count1 survives between taps and drives the tour. Each tap moves the highlight to the next
     * view, and step 8 changes the button to "done".
     */
    private var onClickGotItButtonInShowCaseView: View.OnClickListener = object : View.OnClickListener {
        // step of the showcase tour, 0 when it is not running
        var count1 = 0

        override fun onClick(view: View) {
            var mTitleId = -1
            var mContentId = -1
            count1++
            when (count1) {
                1 -> {
                    viewTarget = ViewTarget(R.id.search_online, this@MyLibraryActivity)
                    mTitleId = R.string.search_online
                    mContentId = R.string.search_online_desc
                }
                2 -> {
                    viewTarget = ViewTarget(R.id.add_book_manual, this@MyLibraryActivity)
                    mTitleId = R.string.add_book_manual
                    mContentId = R.string.add_book_manual_desc
                }
                3 -> {
                    viewTarget = ViewTarget(R.id.toggle_list_grid_view, this@MyLibraryActivity)
                    mTitleId = R.string.toggle_view
                    mContentId = R.string.toggle_view_desc
                }
                4 -> {
                    viewTarget = ViewTarget(R.id.sortBooksView, this@MyLibraryActivity)
                    mTitleId = R.string.sort_by
                    mContentId = R.string.sort_by_desc
                }
                5 -> {
                    viewTarget = ViewTarget(R.id.toolbar_search_btn, this@MyLibraryActivity)
                    mTitleId = R.string.look_for_a_book
                    mContentId = R.string.look_for_a_book_desc
                }
                6 -> {
                    viewTarget = ViewTarget(R.id.mylib_num_of_books, this@MyLibraryActivity)
                    mTitleId = R.string.books_or_shelves_number_of
                    mContentId = R.string.books_or_shelves_number_of_desc
                }
                7 -> {
                    viewTarget = ViewTarget(R.id.toolbar_filter_layout, this@MyLibraryActivity)
                    mTitleId = R.string.filter_books
                    mContentId = R.string.filter_books_desc
                }
                8 -> {
                    viewTarget = ViewTarget(R.id.toolbar_menu_btn, this@MyLibraryActivity)
                    mTitleId = R.string.menu
                    mContentId = R.string.menu_desc
                    showcaseView?.setButtonText(getString(R.string.done))
                }
                else -> {
                }
            }

            // Both ids stay -1 only once count1 has passed the last step (9 after eight taps), so
            // this branch ends the tour: the counter goes back to 0, the overlay is hidden and
            // permissions are requested.
            if (mTitleId != -1 && mContentId != -1) {
                showcaseView?.setTarget(viewTarget)
                showcaseView?.setContentTitle(getString(mTitleId))
                showcaseView?.setContentText(getString(mContentId))
            } else {
                count1 = 0
                showcaseView?.hide()
                getPermissions()
            }
        }
    }

    /**
     * Runs on the main looper, so these results can touch views directly. Each what code matches
     * one background task: 400 read library, 501 import, 502 export, 405 rename shelf, 406 delete
     * shelf.
     */
    private val mHandler = @SuppressLint("HandlerLeak")
    object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                400 -> { // reading the library finished
                    setLoadingLibrary(false)
                    Timber.d("read library take time is: " + (System.currentTimeMillis() - time0) + " milliseconds")
                    // The list must hold at least four inner lists in this order: 0 whole shelf, 1
                    // lending, 2 borrowing, 3 wish list. Fewer entries throw
                    // IndexOutOfBoundsException.
                    val array = msg.obj as ArrayList<ArrayList<ABook>>

                    // Every list is cleared before refilling, so a repeated load replaces the
                    // books instead of appending duplicates.
                    MainPresenter.wholeShelf.clear()
                    MainPresenter.lendFragShelf.clear()
                    MainPresenter.borrowFragShelf.clear()
                    MainPresenter.wishFragShelf.clear()
                    MainPresenter.subShelf.clear()

                    MainPresenter.wholeShelf.addAll(array[0])
                    MainPresenter.lendFragShelf.addAll(array[1]) /** this is for transaction lending list */
                    MainPresenter.borrowFragShelf.addAll(array[2]) /** this is for transaction borrowing list */
                    MainPresenter.wishFragShelf.addAll(array[3])

                    // apply the chosen sort order again when it is one of these types
                    if (sortBooksTypeValue == ReadLibraryTask.SortBooksType.AUTHOR_FIRST_NAME.value
                        || sortBooksTypeValue == ReadLibraryTask.SortBooksType.DATE_ADDED.value
                        || sortBooksTypeValue == ReadLibraryTask.SortBooksType.PUBLISHED_DATE.value) {
                        // Sorting runs before the lists are handed to mUser and split into
                        // shelves, so those steps see the sorted order.
                        sortBooks(sortBooksTypeValue)
                    }

                    mUser?.wholeShelf = MainPresenter.wholeShelf
                    mUser?.transactionShelf = MainPresenter.lendFragShelf
                    mUser?.wishShelf = MainPresenter.wishFragShelf

                    /** the purpose below is to reflect the book info separated by shelf */
                    arrangeBooksIntoBookShelves()

                    /** get mSubShelf if we are in one */
                    if (subShelfName!!.isNotEmpty()) {
                        // If no shelf with this name is found, MainPresenter.subShelf stays the
                        // list that was cleared above, so the sub-shelf shows empty rather than
                        // stale books. subShelfName must not be null here, or the !! throws.
                        if (bookShelves!!.size >= 1) {
                            val subShelf = bookShelves!!.findSubShelfByName(subShelfName!!)
                            if (subShelf != null) {
                                MainPresenter.subShelf = subShelf
                            }
                        }
                    }

                    // The pager is built only after the shelves and sub-shelf are in place, so its
                    // pages start with the new data.
                    initViewPager()
                    when (selectedFragmentType) {
                        FragType.SHELVES -> {
                            // The active filter is reapplied only on the shelves page. Other pages
                            // show the reloaded lists as they are.
                            if (isFilter) {
                                filter()
                            }
                        }
                        else -> {
                        }
                    }

                    setNumberOfItemsView()
                    presenter.getAutoCompleteData()

                    // The upgrade reminder is checked only after a full load, once the book counts
                    // are current.
                    if (shouldRemindUpgrade()) {
                        showAcquireFragmentOnScreen()
                    }
                    Timber.d("load all books in library")
                }
                501 -> { // import finished
                    val mImportResult = msg.obj as ImportResult
                    when (mImportResult) {
                        ImportResult.SUCCESS -> loadLibrary()
                        ImportResult.LIMIT_BOOKS -> {
                            val builder = AlertDialog.Builder(this@MyLibraryActivity)
                            builder.setCancelable(false)
                            builder.setTitle(getString(R.string.import_title))
                            builder.setMessage(getString(R.string.import_limit_books))
                            builder.setPositiveButton(R.string.ok) { dialog: DialogInterface, _: Int ->
                                dialog.dismiss()
                            }
                            builder.show()
                        }
                        ImportResult.LIMIT_SHELVES -> {
                            val builder = AlertDialog.Builder(this@MyLibraryActivity)
                            builder.setCancelable(false)
                            builder.setTitle(getString(R.string.import_title))
                            builder.setMessage(getString(R.string.import_limit_shelves))
                            builder.setPositiveButton(R.string.ok) { dialog: DialogInterface, _: Int ->
                                dialog.dismiss()
                            }
                            builder.show()
                        }
                        else -> {
                            showCustomToast(getString(R.string.import_fail))
                        }
                    }
                    // Reset for every import result, including failures and limit hits, so another
                    // import can start.
                    isImportFiles = false
                    hideLoading()
                }
                502 -> { // export finished
                    // For a backup the export is only the first step. This branch goes on to zip()
                    // and leaves isExportFiles and the loading view as they are.
                    if (isBackup) {
                        zip()
                    } else {
                        val flag1 = msg.obj as Boolean
                        if (flag1) {
                            showCustomToast(R.string.export_successfully)
                        } else {
                            showCustomToast(R.string.export_failed)
                        }
                        isExportFiles = false
                        hideLoading()
                    }
                }
                405 -> { // rename shelf
                    val shelf = msg.obj as BookShelf
                    // A null shelfPos throws here. A negative position marks a failed rename: the
                    // shelves are left untouched and the error text is shown.
                    val shelfPos = shelf.shelfPos!!
                    var message = getString(R.string.error_occurs_try_again)
                    if (shelfPos >= 0) {
                        val bookShelf = bookShelves!![shelfPos]
                        bookShelf!!.title = shelf.title
                        bookShelves!!.saveToSharedPref()
                        loadLibrary()
                        message = getString(R.string.shelf_rename_success)
                    }
                    showCustomToast(message)
                    hideLoading()
                }
                406 -> { // delete shelf
                    val bookShelfPosition = msg.obj as Int
                    var message = R.string.error_occurs_try_again
                    // A negative position marks a failed delete. On success the shelf is removed
                    // and saved before the fragment is told to redraw.
                    if (bookShelfPosition >= 0) {
                        bookShelves!!.removeAt(bookShelfPosition)
                        bookShelves!!.saveToSharedPref()
                        val fragment = getSelectedFragment()
                        fragment?.notifyDataSetChanged() /** to reflect the changes */

                        setNumberOfItemsView()
                        loadLibrary()
                        message = R.string.successfully_deleted
                    }
                    setNumberOfItemsView()
                    showCustomToast(message)
                    hideLoading()
                }
                else -> {
                    // Unknown codes go to the base Handler, which ignores them.
                    super.handleMessage(msg)
                }
            }
        }
    }

    private var isBackup = false
    private var isImportFiles = false
    private var isExportFiles = false

    private var mUser: User? = null

    private val onSelectedPageListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageSelected(position: Int) {
            // The previous type is saved before the new one is read from the position, because
            // clearOldFrag needs the page being left.
            oldSelectedFragmentType = selectedFragmentType
            selectedFragmentType = FragType.fetchValue(position)

            // Any non-empty selection is cleared on a page change by the last condition. The
            // SHELVES/BOOKS pair only matters when nothing is checked, and then it just skips
            // resetting the toolbar to the main bar.
            Timber.d("selectedFragmentType = $selectedFragmentType, oldSelectedFragmentType = $oldSelectedFragmentType")
            /*
            if selectedFragmentType is Shelves, and oldSelectedFragmentType is not Books, then we need to clear up the checkedItemList
            if selectedFragmentType is Books, and oldSelectedFragmentType is not Shelves, then we need to clear up the checkedItemList
            if selectedFragmentType is TRANSACTION_LIST, then we need to clear up the checkedItemList
            if selectedFragmentType is WISH_LIST, then we need to clear up the checkedItemList
            if checkedItemList is not empty, then we need to clear up the checkedItemList
            * */
            if ((selectedFragmentType == FragType.SHELVES && oldSelectedFragmentType != FragType.BOOKS)
                    || (selectedFragmentType == FragType.BOOKS && oldSelectedFragmentType != FragType.SHELVES)
                    || selectedFragmentType == FragType.TRANSACTION_LIST
                    || selectedFragmentType == FragType.WISH_LIST
                    || !checkedItemList.isEmpty()) {
                // we are about to leave the old page, so use oldSelectedFragmentType
                oldSelectedFragmentType?.let { clearOldFrag(it.pos) }
            }

            val frag = getSelectedFragment() // get this page's fragment

            when (selectedFragmentType) {
                FragType.SHELVES -> {
                    // Adding a book is offered only at the top shelf level, never inside a
                    // sub-shelf.
                    if (inASubShelf) {
                        fabBtnAdd?.hide()
                    } else {
                        fabBtnAdd?.show()
                    }

                    frag?.setNumberOfFilterBookText(numberOfFilteredBooks)

                    bottomNavigationBar?.visibility = View.VISIBLE
                    // The library is reloaded at most once per pending change, since the flag is
                    // cleared right after.
                    if (needReadDatabaseAgain) {
                        loadLibrary()
                        needReadDatabaseAgain = false
                    }
                    filterOrSearch(frag)
                    searchEdText?.setHint(R.string.title_author_or_isbn)
                }
                FragType.BOOKS -> {
                    fabBtnAdd?.hide()

                    frag?.setNumberOfFilterBookText(numberOfFilteredBooks)

                    if (needReadDatabaseAgain) {
                        loadLibrary()
                        needReadDatabaseAgain = false
                    }

                    bottomNavigationBar?.visibility = View.GONE
                    filterOrSearch(frag)
                    searchEdText?.setHint(R.string.title_author_or_isbn)
                }
                FragType.TRANSACTION_LIST -> {
                    fabBtnAdd?.hide()
                    bottomNavigationBar?.visibility = View.GONE
                    val hint = if (mLendSpinnerPos == 0) { // 0 means lending, 1 means borrowing
                        R.string.title_isbn_or_borrower_name
                    } else{
                        R.string.title_isbn_or_lender_name
                    }
                    searchEdText?.setHint(hint)
                }
                FragType.WISH_LIST -> {
                    fabBtnAdd?.hide()
                    bottomNavigationBar?.visibility = View.VISIBLE
                    searchEdText?.setHint(R.string.title_author_or_isbn)
                }
                else -> {
                }
            }
            setNumberOfItemsView()
        }

        override fun onPageScrollStateChanged(state: Int) {}

        // The toolbar always returns to the main bar. The old page is redrawn only when a
        // selection was actually dropped.
        private fun clearOldFrag(oldPosition: Int) {
            Timber.d("clearOldFrag")
            showToolBar(ToolbarStatus.MAIN_BAR)
            if (checkedItemList.size > 0) {
                checkedItemList.clear()
                val type = FragType.fetchValue(oldPosition)
                // The old page is looked up from its position, because the pager has already moved
                // to the new one.
                getFragment(type)?.notifyDataSetChanged()
            }
        }

        private fun filterOrSearch(frag: MyFragment?) {
            when (newState) {
                MyBookState.IS_FILTER -> filter()
                MyBookState.IS_SEARCH -> search()
                MyBookState.FULL_BOOKS -> {
                    // The lists are refreshed only on the first return to FULL_BOOKS after a
                    // filter or search. oldState is updated after the refresh, so later page
                    // changes skip it. The filter and search branches never touch oldState.
                    if (newState != oldState/*while you are searching, and do something else, and come back*/) {
                        if (selectedFragmentType == FragType.SHELVES) {
                            if (inASubShelf) {
                                frag?.refreshItemList(null) // refresh mSubShelf list
                            } else {
                                frag?.refreshItemList()
                            }
                        }

                        if (selectedFragmentType == FragType.BOOKS && frag != null) { // refresh whole books list
                            frag.refreshItemList(MainPresenter.wholeShelf)
                        }
                        oldState = newState
                    }
                }
                else -> {
                }
            }
        }
    }

}
