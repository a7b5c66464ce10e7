package com.quaravia.main.ui.main

import android.content.SharedPreferences
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.android.material.navigation.NavigationView
import com.quaravia.main.R
import com.quaravia.main.base.MyFragment
import com.quaravia.main.base.define.Const
import com.quaravia.main.billingmodule.billing.BillingManager
import com.quaravia.main.billingmodule.billing.BillingProvider
import com.quaravia.main.billingmodule.skulist.AcquireFragment
import com.quaravia.main.billingmodule.skulist.AcquireFragmentOnScreen
import com.quaravia.main.model.ABook
import com.quaravia.main.model.BookShelf
import com.quaravia.main.model.BookShelves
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
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import io.reactivex.observers.DisposableObserver
import java.io.File
import java.io.FileNotFoundException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashSet
import java.util.Locale
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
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
        @JvmField var bookShelves: BookShelves? = null
        @JvmField var inASubShelf = false
        @JvmField var mIsOldUser: Boolean = false
        @JvmField var mIsPremium: Boolean = false
        @JvmField var mLendSpinnerPos = 0
        @JvmField var searchBookShelves: BookShelves? = null
        @JvmField var selectedFragmentType: Const.FragType = Const.FragType.SHELVES
        /**
         * -1 means no filter count has been set.
         */
        @JvmField var numberOfFilteredBooks = -1

        @JvmStatic fun setNewState(newState: State.MyBookState) {
            State.myCurrentState = newState
        }
    }

    private val presenter: MainPresenter = MainPresenter(this)
    private enum class ToolbarStatus {
        MAIN_BAR, SEARCH_BAR, EDIT_BAR
    }


    private lateinit var toggleListGridViewListener: View.OnClickListener
    private var diamondView: ImageView? = null
    private var mContext: MyLibraryActivity? = null
    private var mDriveServiceHelper: DriveServiceHelper? = null
    private var isSigned = false
    private var numOfSelectedItemView: TextView? = null
    private var numberOfFoundBooks = -1
    private var numberOfFoundBooksView: TextView? = null

    @JvmField
    var checkedItemList = HashSet<Int>()

    private var sharedPref: SharedPreferences? = null
    private var editor: SharedPreferences.Editor? = null

    private var fileName: String? = null
    private var toolbarStatus: ToolbarStatus? = null
    private var mSearchTxt: String = ""
    private var toggleListGridView: ImageView? = null

    private fun requestSignOut() {
        Timber.d("Requesting sign-out")
        val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestScopes(Scope("https://www.googleapis.com/auth/drive.file"))
            .build()

        // Throws if mContext has not been set before sign-out is requested.
        val client = GoogleSignIn.getClient(mContext!!, signInOptions)
        // The given callback is run on the main thread.
        client.signOut().addOnCompleteListener {
            isSigned = false
            requestSignIn()
        }
    }

    private fun saveFile(mOpenFileId: String?, zipFile: File) {
        // A missing Drive file id goes straight to cancelBackupOrRestore without any upload.
        mOpenFileId?.let {
            Timber.d("Saving %s", it)
            mDriveServiceHelper!!.saveFile(mOpenFileId, fileName, zipFile)
                .addOnSuccessListener {
                    Timber.i("Save file to drive success")
                    // The backup time is stored as epoch milliseconds, and only after Drive
                    // reports success.
                    getEditor()?.putLong("BACKUP_LATEST_TIME", Calendar.getInstance().timeInMillis)
                    getEditor()?.apply()
                    finishBackupOrRestore(R.string.backup_success)
                }.addOnFailureListener { exception ->
                    Timber.e("Unable to save file via REST. %s", exception.toString())
                    cancelBackupOrRestore()
                }
        } ?: kotlin.run { cancelBackupOrRestore() }
    }

    private fun saveToTheDownloadFolder(file: File) {
        val downloadsPath: File = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // An empty child name resolves to the Downloads directory itself.
        var outputPath = File(downloadsPath, "")
        if (!outputPath.isDirectory) {
            outputPath.mkdirs()
        }

        val calendar: Calendar = Calendar.getInstance()
        // Locale.US keeps the date digits ASCII on any device locale. The name has day resolution
        // only, so a second export on the same day overwrites the first because copyTo is called
        // with overwrite true.
        val name: String = "handy_library_" + SimpleDateFormat("MMddyyyy", Locale.US).format(calendar.timeInMillis) + ".zip"
        outputPath = File(outputPath, name)

        try {
            file.copyTo(outputPath, true)

        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
    }

    private fun search() {

        Timber.d("search, keywords = $mSearchTxt")
        var mBookShelf: BookShelf?
        val frag: MyFragment = getSelectedFragment() ?: return
        // Results from the previous query would otherwise pile up, because searchBookInShelf only
        // appends.
        MainPresenter.searchResultShelf.clear()
        // Every new query drops any items checked in the old list.
        checkedItemList.clear()

        when (selectedFragmentType) {
            Const.FragType.SHELVES -> {

                if (mSearchTxt.isNotEmpty()) {
                    setNewState(State.MyBookState.IS_SEARCH)
                    // Inside a single shelf, only that sub shelf is searched. At the top level,
                    // every shelf is filtered and the fragment reloads from searchBookShelves.
                    if (inASubShelf) {
                        searchBookInShelf(mSearchTxt, MainPresenter.subShelf)
                        showSearchResult(frag)
                    } else {
                        searchShelvesContainKeyword(mSearchTxt)
                        frag.refreshItemList()
                        setNumberOfFoundBooks()
                    }

                } else {
                    setNewState(State.MyBookState.FULL_BOOKS)
                    if (inASubShelf) {
                        frag.refreshItemList(null)
                    } else {
                        frag.refreshItemList()
                    }
                    // -1 hides the count, so an empty query shows nothing instead of a total.
                    numberOfFoundBooks = -1
                    setNumberOfFoundBooks()
                }
            }

            Const.FragType.BOOKS -> {

                if (mSearchTxt.isNotEmpty()) {
                    setNewState(State.MyBookState.IS_SEARCH)
                    searchBookInShelf(mSearchTxt, MainPresenter.wholeShelf)
                    showSearchResult(frag)
                } else {
                    setNewState(State.MyBookState.FULL_BOOKS)
                    mBookShelf = MainPresenter.wholeShelf
                    frag.refreshItemList(mBookShelf)
                    numberOfFoundBooks = -1
                    setNumberOfFoundBooks()
                }
            }

            Const.FragType.TRANSACTION_LIST -> {

                if (mSearchTxt.isNotEmpty()) {
                    setNewState(State.MyBookState.IS_SEARCH)

                    when (mLendSpinnerPos) {
                        0 -> {  //view lent books
                            searchBookInShelf(mSearchTxt, MainPresenter.lendFragShelf)
                        }
                        else -> {  // view borrowed
                            searchBookInShelf(mSearchTxt, MainPresenter.borrowFragShelf)
                        }
                    }

                    showSearchResult(frag)
                } else {
                    setNewState(State.MyBookState.FULL_BOOKS)
                    mBookShelf = when (mLendSpinnerPos) {
                        0 -> MainPresenter.lendFragShelf
                        else -> MainPresenter.borrowFragShelf
                    }
                    frag.refreshItemList(mBookShelf)
                    numberOfFoundBooks = -1
                    setNumberOfFoundBooks()
                }
            }

            Const.FragType.WISH_LIST -> {

                if (mSearchTxt.isNotEmpty()) {
                    setNewState(State.MyBookState.IS_SEARCH)
                    searchBookInShelf(mSearchTxt, MainPresenter.wishFragShelf)
                    showSearchResult(frag)
                } else {
                    setNewState(State.MyBookState.FULL_BOOKS)
                    mBookShelf = MainPresenter.wishFragShelf
                    frag.refreshItemList(mBookShelf)
                    numberOfFoundBooks = -1
                    setNumberOfFoundBooks()
                }
            }

            else -> {}
        }
    }

    /**
     * A null shelf returns without touching numberOfFoundBooks, so the previous count stays on
     * screen. Matches are appended to the shared searchResultShelf, which the caller must clear
     * first.
     */
    private fun searchBookInShelf(searchTxt: String, searchShelf: BookShelf?) {
        if (searchShelf == null) {
            return
        }
        val mSearchTxt = searchTxt.lowercase(Locale.getDefault())
        // True only for shelves of at most 100 books when the presenter's locale language is not
        // "en"; a null locale also counts as not "en".
        val avoidSpecialChar = searchShelf.size <= 100 && "en" != presenter.getLocale()?.language
        // Transaction-list matching is chosen by the shelf's title, so lend and borrow shelves
        // must keep exactly these titles.
        val searchInTransactionList = searchShelf.title == "lendShelf" || searchShelf.title == "borrowShelf"
        for (book in searchShelf) {
            if (book == null) {
                continue
            }
            if (BookUtils.maybeMatchBook(mSearchTxt, book, avoidSpecialChar, searchInTransactionList)) {
                MainPresenter.searchResultShelf.add(book)
            }
        }
        numberOfFoundBooks = MainPresenter.searchResultShelf.size
    }

    private fun searchBookObserver(): DisposableObserver<TextViewTextChangeEvent> {
        return object : DisposableObserver<TextViewTextChangeEvent>() {
            override fun onNext(textViewTextChangeEvent: TextViewTextChangeEvent) {
                Timber.d("TextViewTextChangeEvent: onNext()")
                if (toolbarStatus == ToolbarStatus.EDIT_BAR) {
                    updateEditBarView(-1)
                }
                // Strips leading and trailing characters up to and including the space character,
                // which covers control characters as well as spaces.
                mSearchTxt = textViewTextChangeEvent.text().toString().trim { it <= ' ' }
                // there may be 2 or more spaces between words
                mSearchTxt = mSearchTxt.lowercase(Locale.getDefault()).replace(" {2}".toRegex(), " ")
                search()
            }

            override fun onError(e: Throwable) {
                showCustomToast(getString(R.string.error_occurs_try_again))
            }

            override fun onComplete() {}
        }
    }

    /**
     * Exact, case-sensitive ISBN match. Books without an ISBN are skipped, and results are
     * appended without clearing.
     */
    private fun searchIsbnInMyBooks(isbnNumber: String) {
        for (entry in MainPresenter.wholeShelf) {
            if (entry != null) {
                val isbn = entry.isbn
                if (isbn != null && isbn == isbnNumber) {
                    MainPresenter.searchResultShelf.add(entry)
                }
            }
        }
    }

    /**
     * Builds searchBookShelves from scratch. Each shelf keeps only its matching books, with
     * numOfReadBooks recounted over the matches (isRead == 1). Shelves with no match are left out,
     * and numberOfFoundBooks becomes the total of matches across all kept shelves.
     */
    private fun searchShelvesContainKeyword(searchTxt: String) {
        searchBookShelves = BookShelves(this)
        numberOfFoundBooks = 0
        // Throws if bookShelves is null. An empty collection gives an empty range, so no shelves
        // are added.
        for (i in 0..bookShelves!!.size - 1) {
            val shelf = BookShelf(
                bookShelves!![i]!!
            )
            val bookList: MutableList<ABook?> = ArrayList()
            var numOfReadBooks = 0
            for (book in shelf) {
                // A null book here throws. Unlike searchBookInShelf, avoidSpecialChar and the
                // transaction-list flag are always false.
                if (BookUtils.maybeMatchBook(searchTxt, book!!, false, false)) {
                    bookList.add(book)
                    if (book.isRead == 1) {
                        numOfReadBooks++
                    }
                }
            }
            shelf.clear()
            shelf.addAll(bookList)
            shelf.numOfReadBooks = numOfReadBooks
            if (bookList.size > 0) {
                numberOfFoundBooks += shelf.size
                searchBookShelves!!.add(shelf)
            }
        }
        Timber.e("search finished")
    }

    private fun setNumberOfCheckedItemView() {
        // Throws if the edit-bar views have not been bound yet.
        numOfSelectedItemView!!.text = checkedItemList.size.toString()
    }

    private fun setNumberOfFilterBookText(frag: MyFragment, number: Int) {
        // The filtered count is also kept in the companion so other code can read it without a
        // fragment.
        numberOfFilteredBooks = number
        frag.setNumberOfFilterBookText(number)
    }

    private fun setNumberOfFoundBooks() {
        // numberOfFoundBooks : -1 => empty (do not display when it's the whole book list)
        // numberOfFoundBooks :  0 => display 0 (when it's a search result)

        val str = if (numberOfFoundBooks != -1) numberOfFoundBooks.toString() else ""
        // Throws if the count view has not been bound yet.
        numberOfFoundBooksView!!.text = str
    }

    private fun setNumberOfItemsView() {
        getSelectedFragment()?.setNumberOfItemsView()
    }

    private fun setUpDiamondGridView() {
        toggleListGridView?.visibility = View.VISIBLE
        toggleListGridView?.setOnClickListener(toggleListGridViewListener)
        diamondView?.visibility = View.GONE
    }

    /**
     * The reminder shows only when the book count divided by 10 equals the stored counter, which
     * starts at 1 and goes up by one each time it shows. With 10 to 19 books it shows once, then
     * waits until 20 to 29 books, and so on. Premium or old users, 10 or more showings, over 100
     * books, or no network mean it never shows.
     */
    private fun shouldRemindUpgrade(): Boolean {
        val numberOfBooks = MainPresenter.wholeShelf.size
        val numberOfTimesShown: Int = sharedPref?.getInt("NUMBER_OF_TIMES_SHOW_UPGRADE_REMINDER", 1) ?: 1
        if (!mIsPremium && !mIsOldUser && numberOfTimesShown < 10
            && numberOfBooks <= 100 && Utils.isNetworkConnected(this)) {
            val mod = numberOfBooks / 10
            Timber.i("mod = $mod, numberOfTimesShown = $numberOfTimesShown")
            return if (mod == numberOfTimesShown) {
                editor?.putInt("NUMBER_OF_TIMES_SHOW_UPGRADE_REMINDER", numberOfTimesShown + 1)
                editor?.apply()
                true
            } else false
        } else return false
    }

    private fun showAcquireFragment() {

        val dialog = AcquireFragment()
        dialog.isCancelable = true
        supportFragmentManager.beginTransaction()
            .apply {
                add(dialog, AcquireFragment::class.java.simpleName)
                // commitAllowingStateLoss avoids an exception if this runs after the state is
                // saved; the dialog may then not be restored after recreation.
                commitAllowingStateLoss()
            }
    }

    private fun showAcquireFragmentOnScreen() {

        val dialog = AcquireFragmentOnScreen()
        // Back press and outside taps do not dismiss this dialog.
        dialog.isCancelable = false
        supportFragmentManager.beginTransaction()
            .apply {
                add(dialog, AcquireFragmentOnScreen::class.java.simpleName)
                commitAllowingStateLoss()
            }
    }
}
