package com.quaravia.main.ui.main

import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.os.Handler
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import com.quaravia.main.R
import com.quaravia.main.base.define.Const
import com.quaravia.main.base.define.Const.FragType
import com.quaravia.main.billingmodule.billing.BillingManager
import com.quaravia.main.billingmodule.billing.BillingProvider
import com.quaravia.main.model.ABook
import com.quaravia.main.model.BookShelves
import com.quaravia.main.model.FilterConfig
import com.quaravia.main.task.ExportThread
import com.quaravia.main.ui.BookUtils.Companion.createAContentValues
import com.quaravia.main.ui.BookUtils.Companion.currentDate
import com.quaravia.main.ui.BookUtils.Companion.getTheSameBooksInShelf
import com.quaravia.main.ui.dialog.EditShelvesOptionsDialog
import com.quaravia.main.ui.dialog.LimitBooksDialog
import com.quaravia.main.ui.dialog.LimitShelvesDialog
import com.quaravia.main.ui.dialog.NewItemDialog
import com.quaravia.main.ui.dialog.RenameDialog
import com.quaravia.main.ui.dialog.SameIsbnMultiOptionsDialog
import com.quaravia.main.ui.main.MainPresenter.Companion.filterShelf
import com.quaravia.main.ui.main.MainPresenter.Companion.subShelf
import com.quaravia.main.ui.main.MainPresenter.Companion.wholeShelf
import com.quaravia.main.ui.main.MainPresenter.Companion.wishFragShelf
import com.quaravia.main.ui.main.State.MyBookState
import com.quaravia.main.ui.main.view.ChooseShelfDialog
import com.quaravia.main.ui.main.view.FragmentBackup
import com.quaravia.main.ui.main.view.FragmentExport
import com.quaravia.main.ui.main.view.FragmentImport
import com.quaravia.main.ui.main.view.FragmentRestore
import com.quaravia.main.ui.main.view.FragmentRestoreFromDrive
import com.quaravia.main.ui.main.view.RatingDialog
import com.quaravia.main.ui.main.view.SortByDialog
import com.quaravia.main.utils.BottomNavigationViewHelper
import java.io.File
import java.util.HashSet
import kotlin.jvm.JvmField
import timber.log.Timber

class MyLibraryActivity : AppCompatActivity(), MainContract.View, NavigationView.OnNavigationItemSelectedListener, AdapterSubShelf.OnLongBookItemClickCallback
    , AdapterWholeShelf.OnLongBookItemClickCallback, AdapterTransactionList.OnLongBookItemClickCallback2, AdapterWishList.OnLongBookItemClickCallback3
    , SameIsbnMultiOptionsDialog.OnSameIsbnCallBackMultiOptions, PagerFragment.FragmentCallBack, AdapterShelves.OnActionBookShelfCallback, EditShelvesOptionsDialog.OnEditShelvesCallBack
    , RenameDialog.RenameCallBack,  NewItemDialog.NewItemCallBack
    , LimitShelvesDialog.LimitedShelvesCallBack, LimitBooksDialog.LimitedBooksCallBack, ChooseShelfDialog.ChooseShelfCallBack, RatingDialog.RatingCallBack
    , BillingProvider, BillingManager.BillingUpdatesListener, FragmentImport.ImportCallBack
    , FragmentExport.ExportCallback, FragmentRestore.RestoreCallBack, FragmentRestoreFromDrive.RestoreCallBack, FragmentBackup.BackupCallBack,
    SortByDialog.SortByCallBack{

    companion object {
        @JvmField
        var bookShelves: BookShelves? = null
        @JvmField
        var filterBookShelves: BookShelves? = null
        @JvmField
        var inASubShelf = false
        private var isNewUser = false
        private var mFilter: FilterConfig? = null
        private var rateFirstTargetBookNumber = 0
        @JvmField
        var selectedFragmentType: FragType = FragType.SHELVES
        @JvmField
        var newState: MyBookState = MyBookState.FULL_BOOKS
        /**
         * -1 means no filter is active or the filter kept every book; any other value is the
         * number of books that matched.
         */
        @JvmField
        var numberOfFilteredBooks = -1
    }

    // Which of the three toolbars is visible: main, search or edit.
    private enum class ToolbarStatus {
        MAIN_BAR,
        SEARCH_BAR,
        EDIT_BAR
    }

    private var dbWrite: SQLiteDatabase? = null

    private var bottomNavigationBar: BottomNavigationView? = null
    private var drawerLayout: DrawerLayout? = null
    private var mainToolbar: RelativeLayout? = null
    private var editToolBar: RelativeLayout? = null
    private var searchToolBar: RelativeLayout? = null
    private var sortBooksView: RelativeLayout? = null
    private var numOfSelectedItemView: TextView? = null
    private var myLibraryName: TextView? = null
    private var diamondView: ImageView? = null
    private var toggleListGridView: ImageView? = null
    private var editIcon: ImageView? = null
    private var searchButton: ImageView? = null
    private var selectAllIcon: ImageView? = null
    private var markAsReadIcon: ImageView? = null
    private var markAsFavoriteIcon: ImageView? = null
    private var folderIcon: ImageView? = null
    private var makeACopyIcon: ImageView? = null
    private var fabBtnAdd: FloatingActionButton? = null
    private var defaultSharedPref: SharedPreferences? = null
    private var editor: SharedPreferences.Editor? = null
    private var isBackup = false
    private var isExportFiles = false
    // -1 means no single shelf is chosen for export.
    private var exportShelfIndex = -1
    private var isFirstTimeLaunchApp = false
    // Holds positions in the list currently shown, not book IDs. It is cleared whenever an action
    // needs exactly one item and gets another count.
    @JvmField
    val checkedItemList = HashSet<Int>()
    private var sharedPref: SharedPreferences? = null

    private lateinit var mHandler: Handler

    private fun duplicate(book: ABook): Boolean {
        var rowId = -1L
        val theSameBooksInShelf = getTheSameBooksInShelf(book, wholeShelf, false, true)
        // A book with no match in wholeShelf cannot be copied; this returns false with no toast.
        if (theSameBooksInShelf.isEmpty()) return false
        if (dbWrite?.isOpen == true) {
            var max = 0
            for (i in theSameBooksInShelf) {
                // Returns false with no toast, and nothing is inserted.
                if (i > wholeShelf.size) return false
                val copy = wholeShelf[i]?.copy ?: 0
                if (max < copy) max = copy
            }
            val newBook = ABook(book)
            // The new copy is numbered one past the highest copy already in the library, so copies
            // 1 and 3 give copy 4 even though 2 is free.
            newBook.copy = max + 1
            newBook.dateAdded = currentDate
            val values = createAContentValues(newBook)
            // SQLiteDatabase.insert returns -1 on failure, and that value decides which toast is
            // shown below.
            rowId = dbWrite?.insert("book_library",
                null, values) ?: -1L
            newBook.bookID = rowId.toInt()
            // The filter or search is cleared before reloading, so the reload rebuilds the full
            // list.
            when(newState) {
                MyBookState.IS_FILTER -> clearFilter()
                MyBookState.IS_SEARCH -> clearSearch()
                else -> {}
            }
            showToolBar(ToolbarStatus.MAIN_BAR)
            loadLibrary()
        }
        // rowId is still -1 when the database is closed, so a closed database also ends in the
        // error toast and a false result.
        val isFail = rowId == -1L
        showCustomToast(if (!isFail) R.string.copy_add_one_success else R.string.error_occurs_try_again)
        return !isFail
    }

    private fun export(exportXls: Boolean, exportCsv: Boolean, exportDirectory: File?): Boolean {
        isExportFiles = (exportXls || exportCsv)
        if (isExportFiles) {
            // This is the only path that returns false. When neither format is chosen, nothing is
            // exported and the result is still true.
            if (!getStoragePermission()) {
                showCustomToast(getString(R.string.no_storage_permission))
                return false
            } else {
                // A negative index means no single shelf, and a null shelf is passed to the export
                // thread.
                val shelf = if (exportShelfIndex >= 0)
                    bookShelves!![exportShelfIndex]
                else null
                val thread = ExportThread(
                    this,
                    mHandler,
                    exportXls, exportCsv,
                    shelf, exportDirectory, isBackup
                )
                thread.start()
                // Reset right after the thread starts, so the next export does not reuse this
                // shelf unless it is chosen again.
                exportShelfIndex = -1
            }
        }
        if (isExportFiles && getStoragePermission()) {
            showLoading()
        }
        return true
    }

    private fun filter() {
        val selectedFrag = getSelectedFragment() ?: return
        Timber.d("filter, selectedFrag is $selectedFragmentType")
        // The state becomes IS_FILTER even for the wish list, where no filtering is done.
        setNewState(MyBookState.IS_FILTER)
        when(selectedFragmentType) {
            FragType.WISH_LIST -> {
            }
            FragType.SHELVES -> {
                if (inASubShelf) {
                    val newBookShelf = findBooksMatchFilterConditions(subShelf, mFilter)
                    filterShelf.clear()
                    filterShelf.addAll(newBookShelf)
                    var size = -1
                    // -1 means the filter removed nothing. With 10 books in the sub-shelf, 7
                    // matches give 7, and 10 matches give -1.
                    if (filterShelf.size < subShelf.size) size = filterShelf.size
                    numberOfFilteredBooks = size
                    selectedFrag.refreshItemList(filterShelf)
                } else {
                    numberOfFilteredBooks = filterShelvesMatchConditions()
                    selectedFrag.refreshItemList()
                }
            }
            FragType.BOOKS -> {
                val newBookShelf = findBooksMatchFilterConditions(wholeShelf, mFilter)   // filter shelf of books
                filterShelf.clear()
                filterShelf.addAll(newBookShelf)
                var size = -1
                // Same rule as for a sub-shelf, measured against wholeShelf: -1 when every book
                // matched.
                if (filterShelf.size < wholeShelf.size) size = filterShelf.size
                numberOfFilteredBooks = size
                selectedFrag.refreshItemList(filterShelf)
            }
            else -> {
            }
        }
        selectedFrag.setNumberOfFilterBookText(numberOfFilteredBooks)
    }

    private fun filterShelvesMatchConditions(): Int {
        // A new container on every call. Shelves with no match are left out, so its indices need
        // not line up with bookShelves.
        filterBookShelves = BookShelves(this)
        var numberOfBooks = 0
        bookShelves!!.let {
            for (i in 0..(it.size - 1)) {
                val newBookShelf = findBooksMatchFilterConditions(it[i], mFilter)   // filter shelf of books
                if (newBookShelf.isNotEmpty()) {
                    filterBookShelves!!.add(newBookShelf)
                    numberOfBooks += newBookShelf.size
                }
            }
        }
        // Total number of matching books across all shelves; 0 when nothing matches.
        return numberOfBooks
    }

    private fun findAllViews() {
        drawerLayout = findViewById(R.id.drawer_layout)
        mainToolbar = findViewById(R.id.main_toolbar)
        val navigationView: NavigationView = findViewById(R.id.navigation_view)
        navigationView.setNavigationItemSelectedListener(this)
        myLibraryName = findViewById(R.id.my_lib_name)
        // defaultSharedPref and sharedPref must be set before this runs, because both are
        // dereferenced with !!.
        val libName = defaultSharedPref!!.getString("lib_name_pref", getString(R.string.library))
        myLibraryName?.text = libName
        val menuButton = findViewById<ImageView>(R.id.toolbar_menu_btn)
        menuButton.setOnClickListener {
            drawerLayout?.openDrawer(GravityCompat.START)
        }
        sortBooksView = findViewById(R.id.sortBooksView)
        sortBooksView?.setOnClickListener {
            onClickSortBooksView()
        }
        diamondView = findViewById(R.id.go_to_premium_view)
        toggleListGridView = findViewById(R.id.toggle_list_grid_view)
        setUpDiamondGridView()
        searchButton = findViewById(R.id.toolbar_search_btn)
        searchButton?.setOnClickListener {
            showToolBar(ToolbarStatus.SEARCH_BAR)
        }
        searchToolBar = findViewById(R.id.search_bar)
        val searchBackIcon: ImageView = findViewById(R.id.search_bar_back_icon)
        searchBackIcon.setOnClickListener {
            when(newState) {
                MyBookState.IS_FILTER -> {
                    clearFilter()
                }
                MyBookState.IS_SEARCH -> {
                    clearSearch()
                }
                else -> {
                    showToolBar(ToolbarStatus.MAIN_BAR)
                }
            }
        }
        editToolBar = findViewById(R.id.edit_bar)
        val editBackIcon: ImageView = findViewById(R.id.edit_bar_back_icon)
        editBackIcon.setOnClickListener {
            showToolBar(ToolbarStatus.MAIN_BAR)
        }
        numOfSelectedItemView = findViewById(R.id.number_of_selected_books)
        val deleteIcon: ImageView = findViewById(R.id.edit_bar_delete_icon)
        deleteIcon.setOnClickListener {
            if (deleteBooks()) {
                showCustomToast(R.string.delete_book_success)
                showToolBar(ToolbarStatus.MAIN_BAR)
                loadLibrary()
            } else {
                // Deletion failed, so the icon is made clickable again and the edit bar stays
                // open.
                deleteIcon.isClickable = true
            }
        }
        editIcon = findViewById(R.id.edit_bar_edit_icon)
        editIcon?.setOnClickListener {
            // Editing needs exactly one selected item. Any other count clears the selection and
            // nothing opens.
            if (checkedItemList.size == 1) {
                if (selectedFragmentType == FragType.WISH_LIST) {
                    val book = wishList[checkedItemList.elementAt(0)]
                    val dialog = AddOrEditABookDialog.newInstance(book
                        , book?.bookShelf!!, isEdit = true, isWishList = true)
                    dialog.show(supportFragmentManager, Const.GET_NEW_BOOK_DIALOG_TAG)
                } else {
                    val book = nextBookFromCheckedListInCurrentShelf(false)
                    if (book!= null) {
                        val dialog = AddOrEditABookDialog.newInstance(book, book.bookShelf, isEdit = true, isWishList = false)
                        dialog.show(supportFragmentManager, Const.GET_NEW_BOOK_DIALOG_TAG)
                    }
                }
            }
            else checkedItemList.clear()
        }
        selectAllIcon = findViewById(R.id.icSelectAll)
        selectAllIcon?.setOnClickListener {
            when(selectedFragmentType) {
                FragType.SHELVES -> {
                    // Select-all on the shelves tab works only inside a sub-shelf. The indices
                    // come from the list the current state shows: filtered, searched or whole
                    // sub-shelf.
                    if (inASubShelf) {
                        when (newState) {
                            MyBookState.IS_FILTER -> {
                                for (i in filterShelf.indices)
                                    checkedItemList.add(i)
                            }
                            MyBookState.IS_SEARCH -> {
                                for (i in searchShelf.indices)
                                    checkedItemList.add(i)
                            }
                            else -> {
                                for (i in subShelf.indices)
                                    checkedItemList.add(i)
                            }
                        }
                        numOfSelectedItemView?.text = checkedItemList.size.toString()
                        val frag = pagerFragment.getFragment(Const.FRAG_SHELVES) as FragmentShelves
                        frag.getBookAdapter().notifyDataSetChanged()
                    }
                }
                FragType.BOOKS -> {
                    for (i in wholeShelf.indices)
                        checkedItemList.add(i)
                    numOfSelectedItemView?.text = checkedItemList.size.toString()
                    pagerFragment.refreshWholeBooks()
                }
                FragType.WISH_LIST -> {
                    for (i in wishList.indices)
                        checkedItemList.add(i)
                    pagerFragment.refreshWishList(wishList)
                    numOfSelectedItemView?.text = checkedItemList.size.toString()
                }
                else -> {}
            }
        }
        markAsReadIcon = findViewById(R.id.icMarkAsRead)
        markAsReadIcon?.setOnClickListener {
            var enableExcessBooks = false
            var wishIndex = -1
            var isRead = true
            if (selectedFragmentType == FragType.WISH_LIST) {
                // For the wish list only the first checked item is used, and its read flag is
                // flipped for the call.
                val wish = wishList[checkedItemList.elementAt(0)]
                wishIndex = wish?.dbWishIndex!!
                isRead = !(wish.isRead)
            }
            // 1 is success. 0 keeps the edit bar open and shows the excess-books dialog instead.
            // Any other value is reported as an unknown error.
            when(markBooksAsReadOrUnread(wishIndex, isRead)) {
                1 -> showCustomToast(R.string.mark_as_read_success)
                0 -> enableExcessBooks = true
                else -> showCustomToast(R.string.unknown_error)
            }
            if (!enableExcessBooks) showToolBar(ToolbarStatus.MAIN_BAR)
            else showExcessBooksDialog()
            markAsReadIcon?.isClickable = true
        }
        markAsFavoriteIcon = findViewById(R.id.icMarkAsFavorite)
        markAsFavoriteIcon?.setOnClickListener {
            // -1 is passed for anything other than the wish list.
            var wishIndex = -1
            if (selectedFragmentType == FragType.WISH_LIST) {
                val wish = wishList[checkedItemList.elementAt(0)]
                wishIndex = wish?.dbWishIndex!!
            }
            if (markBooksAsFavoriteOrUnFavorite(wishIndex)) {
                showCustomToast(R.string.mark_as_favorite_success)
            }
            showToolBar(ToolbarStatus.MAIN_BAR)
        }
        folderIcon = findViewById(R.id.edit_bar_folder_icon)
        folderIcon?.setOnClickListener {
            // The icon is disabled while the shelf dialog is being prepared, which blocks a second
            // tap, and is enabled again afterwards.
            folderIcon?.isClickable = false
            val book = nextBookFromCheckedListInCurrentShelf(false)
            if (book!= null) {
                showChooseShelfDialog((if (selectedFragmentType == FragType.WISH_LIST) wishFragShelf.title else book.bookShelf), false)
            }
            folderIcon?.isClickable = true
        }
        makeACopyIcon = findViewById(R.id.icMakeACopy)
        makeACopyIcon?.setOnClickListener {
            // Copying also needs exactly one selected item. Any other count only clears the
            // selection.
            if (checkedItemList.size == 1) {
                val book = nextBookFromCheckedListInCurrentShelf(false)
                if (book!= null) {
                    duplicate(book)
                }
            }
            else checkedItemList.clear()
        }
        fabBtnAdd = findViewById(R.id.fabBtnAdd)
        fabBtnAdd?.setOnClickListener {
            addNewShelf()
        }

        bottomNavigationBar = findViewById(R.id.bottom_navigation_bar)
        BottomNavigationViewHelper.disableShiftMode(bottomNavigationBar, this)
        // This is set before the listener is attached, so it does not open the add-book dialog at
        // start-up.
        bottomNavigationBar?.selectedItemId = R.id.scan_isbn
        // Each branch returns false, so the tapped item is never shown as selected and the same
        // item can be tapped again.
        bottomNavigationBar?.setOnNavigationItemSelectedListener {  item ->
            when (item.itemId) {
                R.id.scan_isbn -> {
                    AddOrEditABookDialog.newInstance(ABook(), "new book",
                        isEdit = false, isWishList = selectedFragmentType == FragType.WISH_LIST).show(supportFragmentManager,
                        Const.GET_NEW_BOOK_DIALOG_TAG)
                    false
                }
                R.id.my_books -> {
                    if (getUrisPermission()) {
                        showLoading()
                        FragmentImport.newInstance().show(supportFragmentManager, FragmentImport.FRAG_TAG)
                    } else {
                        showCustomToast(getString(R.string.no_storage_permission))
                    }

                    false
                }
                else -> {
                    showCustomToast("Error occurs! Try again\nIf it is not removed, please send us feedback!")

                    false
                }
            }
        }

        isFirstTimeLaunchApp = sharedPref!!.getBoolean("IS_FIRST_TIME_LAUNCH_APP", true)
        if (isFirstTimeLaunchApp) {
            quickStart()
            // Not written until the editor.apply() at the end of this method, which also saves the
            // rating target.
            editor!!.putBoolean("IS_FIRST_TIME_LAUNCH_APP", false)
        }
        // The first rating target is chosen once and kept; its value tells new users from old ones
        val targetBookNumber = sharedPref!!.getInt("FIRST_TARGET_BOOK_NUMBER", -1)
        rateFirstTargetBookNumber = targetBookNumber
        // -1 means no target has been stored yet.
        if (targetBookNumber == -1) {
            if (isFirstTimeLaunchApp) {
                rateFirstTargetBookNumber = Const.FIRST_TARGET_NEW_USERS
                isNewUser = true
            } else {
                rateFirstTargetBookNumber = Const.FIRST_TARGET_OLD_USERS
                isNewUser = false
            }
            editor?.putInt("FIRST_TARGET_BOOK_NUMBER", rateFirstTargetBookNumber)
        } else {
            isNewUser = targetBookNumber == Const.FIRST_TARGET_NEW_USERS
        }
        editor?.apply()
    }
}
