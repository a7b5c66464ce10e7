/*
 * Takes a search keyword, hands it to SearchOnlinePresenter, and shows the results, loading state
 * and errors through the View methods the presenter calls back. The activity writes chosen books
 * into the book_library table and opens dialogs for picking a shelf, for duplicate ISBNs and for
 * the book limit. It passes dialog choices and detail-screen results back to the presenter. The
 * writable database is fetched in onStart, and the text watcher and network listeners are added in
 * onStart and removed in onStop, so they follow the visible lifetime. The screen returns RESULT_OK
 * only when the presenter has recorded that a book was added from search.
 */
package com.quaravia.main.ui.search

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar

import com.quaravia.main.R
import com.quaravia.main.base.BaseActivity
import com.quaravia.main.base.BaseResponse
import com.quaravia.main.base.define.Const
import com.quaravia.main.databinding.ActivitySearchBookBinding
import com.quaravia.main.db.DbOpenHelper
import com.quaravia.main.model.ABook
import com.quaravia.main.ui.BookUtils
import com.quaravia.main.ui.adapter.WrapContentLinearLayoutManager
import com.quaravia.main.ui.detail.BookDetailActivity
import com.quaravia.main.ui.dialog.LimitBooksDialog
import com.quaravia.main.ui.dialog.SameIsbnDialog
import com.quaravia.main.ui.dialog.SameIsbnMultiOptionsDialog
import com.quaravia.main.ui.main.MyLibraryActivity
import com.quaravia.main.ui.main.view.ChooseShelfDialog
import com.quaravia.main.utils.Utils

import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins

import java.io.IOException
import java.net.SocketException
import java.util.ArrayList

import timber.log.Timber

class SearchOnlineActivity : BaseActivity(), SearchOnlineContract.View,
    SameIsbnDialog.OnSameIsbnCallBack, LimitBooksDialog.LimitedBooksCallBack,
    ChooseShelfDialog.ChooseShelfCallBack {

    private var sharedPref: SharedPreferences? = null
    /**
     * Created with this activity as its view when the activity object is built; presenter.init()
     * runs later in onCreate, once the views and preferences exist.
     */
    var presenter: SearchOnlinePresenter = SearchOnlinePresenter(this)

    /**
     * Stays null until onStart fetches it, so addBookToDataBase checks that it is open before
     * inserting.
     */
    private var dbWrite: SQLiteDatabase? = null
    private val dbOpenHelper = DbOpenHelper.getInstance(this)
    private lateinit var binding: ActivitySearchBookBinding

    override fun onUpgradeToPRO() {
    }

    /**
     * Inserts the book's values into book_library. SQLiteDatabase.insert returns -1 on failure, or
     * else the new row id. On success the row id becomes the book's id before the presenter adds
     * the book to a shelf and sets the flag that makes the screen return RESULT_OK. For example,
     * row 57 gives bookID 57 and a result of true. The method returns false when the database is
     * closed or null, or when the insert fails.
     */
    override fun addBookToDataBase(bookItem: ABook): Boolean {
        var rowId: Long = -1
        val values = BookUtils.createAContentValues(bookItem)
        if (dbWrite?.isOpen == true) {
            rowId = dbWrite!!.insert("book_library", null, values)
            if (rowId != (-1).toLong()) {
                bookItem.bookID = rowId.toInt()
                presenter.addBookToShelf(bookItem)
                presenter.booksAreAddedFromSearch = true
            }
        } else {
            Timber.e("db_write is already closed")
        }
        return rowId != (-1).toLong()
    }

    /**
     * Reads the shelf names stored as one ";"-separated string and falls back to the default
     * shelves. For example, "Home;Work" becomes ["Home", "Work"]. The result is null only if this
     * is called before onCreate has assigned sharedPref.
     */
    override fun getShelvesFromSharedPref(): List<String>? {
        return sharedPref?.getString(
            "SHELF_LIST", BookUtils.getDefaultShelves(this)
        )?.split(";")
    }

    override fun enableSearchIcon(enable: Boolean) {
        binding.iconSearch.isEnabled = enable
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy")
        presenter.onDestroy()
        // Makes the same RESULT_OK or RESULT_CANCELED choice as returnResult, based on the
        // presenter's flag.
        setResult(if (presenter.booksAreAddedFromSearch) RESULT_OK else RESULT_CANCELED)
    }

    override fun onSelectAShelfReturn(
        oldShelfName: String, newShelfName: String,
        isFromScan: Boolean
    ) {
        presenter.onSelectAShelfReturn(oldShelfName, newShelfName, isFromScan)
    }

    override fun onChooseAShelfReturn(
        oldShelfName: String, newShelfName: String,
        isFromScan: Boolean
    ) {
    }

    override fun onStart() {
        super.onStart()
        Timber.i("onStart")
        dbWrite = dbOpenHelper.writableDatabase
        // Added here and removed in onStop, so repeated start and stop cycles never stack
        // duplicate watchers on the field.
        binding.edSearchKeyword.addTextChangedListener(searchBookTextWatcher)
        presenter.registerNetworkListeners()
    }

    override fun onStop() {
        super.onStop()
        Timber.i("onStop")
        binding.edSearchKeyword.removeTextChangedListener(searchBookTextWatcher)
        presenter.unregisterNetworkListeners()
    }

    private val searchBookTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        // The clear icon shows whenever the field holds any text, even whitespace only.
        override fun afterTextChanged(s: Editable) {
            val keyword = s.toString()
            showClearIcon(keyword.isNotEmpty())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchBookBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setAllViews()
        sharedPref = getSharedPreferences(
            getString(R.string.app_preference_config),
            Context.MODE_PRIVATE
        )
        // Runs after the binding and sharedPref are assigned, so the views and shelf preferences
        // exist by the time the presenter starts.
        presenter.init()
        // Global handler for errors RxJava could not deliver
        RxJavaPlugins.setErrorHandler { throwable ->
            var e = throwable

            // RxJavaPlugins.setErrorHandler replaces the process-wide handler, so every time this
            // activity is created it sets how undelivered Rx errors are treated across the whole
            // app.
            if (e is UndeliverableException) {
                // As UndeliverableException is a wrapper, get the cause of it to get the "real" exception
                e = e.cause!!
            }
            // I/O and socket failures, and interruptions below, are dropped without any logging.
            if (e is IOException || e is SocketException) {
                return@setErrorHandler  // ignore this exception
            }
            if (e is InterruptedException) {
                return@setErrorHandler
            }
            // Programming errors go to the thread's uncaught exception handler instead of being
            // swallowed, which on Android normally ends the process.
            if (e is NullPointerException || e is IllegalArgumentException) {
                Thread.currentThread().uncaughtExceptionHandler
                    ?.uncaughtException(Thread.currentThread(), e)
                return@setErrorHandler
            }
            if (e is IllegalStateException) {
                Thread.currentThread().uncaughtExceptionHandler
                    ?.uncaughtException(Thread.currentThread(), e)
                return@setErrorHandler
            }
            // Any other error is only printed to standard output, not logged through Timber.
            print(
                "Undeliverable exception received, not sure what to do $e"
            )
        }
    }

    override fun setAllViews() {
        val toolbar: Toolbar = binding.searchBookToolbar
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        binding.listViewSearchResult.layoutManager =
            WrapContentLinearLayoutManager(this)

        // The search icon and the keyboard search action both go through searchBook, so both apply
        // the same blank-keyword check.
        binding.iconSearch.setOnClickListener {
            searchBook()
        }
        binding.edSearchKeyword.requestFocus()
        // trigger button search on keyboard.
        binding.edSearchKeyword.setOnEditorActionListener { _, actionId: Int, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Returning true consumes the IME search action, and any other action returns
                // false so its default handling still runs.
                searchBook()
                return@setOnEditorActionListener true
            }
            false
        }
        binding.iconClear.setOnClickListener {
            // Clearing the text also fires the watcher, which hides the icon as well; the explicit
            // call hides it either way.
            binding.edSearchKeyword.setText("")
            showClearIcon(shown = false)
        }
    }

    override fun hideLoading() {
        binding.searchProgressbar.visibility = View.GONE
    }

    override fun showLoading() {
        binding.searchProgressbar.visibility = View.VISIBLE
    }

    override fun hideSoftKeyboard() {
        Utils.hideKeyboard(this, binding.edSearchKeyword)
    }

    override fun showClearIcon(shown: Boolean) {
        // INVISIBLE keeps the icon's space in the layout, unlike the GONE used for the message
        // texts.
        binding.iconClear.visibility = if (shown) View.VISIBLE else View.INVISIBLE
    }

    override fun showSelectShelfDialog() {
        val changeShelfDialog = ChooseShelfDialog.newInstance("", false, true)
        changeShelfDialog.setListener(this)
        // The shelf dialog cannot be dismissed without a choice, and the choice comes back through
        // onSelectAShelfReturn.
        changeShelfDialog.isCancelable = false
        val ft = supportFragmentManager.beginTransaction()
        ft.add(changeShelfDialog, ChooseShelfDialog::class.java.simpleName)
        // commitAllowingStateLoss lets the dialog be added even after state has been saved, at the
        // cost of it not being restored if the activity is recreated.
        ft.commitAllowingStateLoss()
    }

    override fun scrollToPosition(position: Int) {
        binding.listViewSearchResult.smoothScrollToPosition(position)
    }

    override fun setAdapterToRecyclerView(adapter: SearchOnlineAdapter?) {
        // A null adapter is ignored, so the list keeps whatever adapter it already had.
        adapter?.let { binding.listViewSearchResult.adapter = adapter }
    }

    /**
     * Resets the screen after a failed search and re-enables the search icon so the user can try
     * again.
     */
    override fun showFailureUI() {
        hideLoading()
        hideSoftKeyboard()
        showTextNoBookFound(true)
        enableSearchIcon(true)
    }

    override fun showTextNoInternet(shown: Boolean) {
        binding.txtNoInternet.visibility = if (shown) View.VISIBLE else View.GONE
    }

    override fun showTextNoBookFound(shown: Boolean) {
        binding.txtNoBooksFound.visibility = if (shown) View.VISIBLE else View.GONE
    }

    override fun showErrorMessage(messageResId: Int) {
        Toast.makeText(this, getString(messageResId), Toast.LENGTH_SHORT).show()
    }

    override fun <T> showErrorMessage(response: BaseResponse<T>) {
    }

    override fun showUnknownError() {
        showCustomToast(R.string.error_occurs_try_again)
    }

    override fun showTextErrorOccurs() {
        showCustomToast(R.string.error_occurs_try_again)
    }

    override fun showTextAddBookSuccess() {
        // The message depends on MyLibraryActivity.selectedFragmentType, static state that is set
        // outside this screen.
        showCustomToast(
            when (MyLibraryActivity.selectedFragmentType) {
                Const.FragType.WISH_LIST -> R.string.add_to_wish_list_successfully
                else -> R.string.successfully_added
            }
        )
    }

    override fun navigateToBookDetails(book: ABook) {
        book.sourceActivity = 102
        val intent = Intent(this, BookDetailActivity::class.java)
        intent.putExtra("BOOK_PARCEL", book)
        // The result for request 104 comes back through onActivityResult, which forwards it to the
        // presenter.
        startActivityForResult(intent, 104)
    }

    override fun showLimitBooksDialog() {
        val dialog: LimitBooksDialog = LimitBooksDialog.newInstance(false)
        dialog.setListener(this)
        val ft = supportFragmentManager.beginTransaction()
        ft.add(dialog, LimitBooksDialog::class.java.simpleName)
        ft.commitAllowingStateLoss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Timber.d("onActivityResult")
        // Only requests 101 and 104 belong to the presenter, and every other request code goes to
        // the default handling.
        when (requestCode) {
            101,
            104 -> {
                presenter.onActivityResult(requestCode, resultCode, data)
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun showWarningSameIsbn(isbn: String, indexes: ArrayList<Int>) {
        // The SHELVES tab offers the options dialog, and the WISH_LIST tab shows only a
        // dismissible notice; any other tab shows nothing.
        when (MyLibraryActivity.selectedFragmentType) {
            Const.FragType.SHELVES -> {
                showOptionsCaseSameIsbn(isbn, indexes)
            }
            Const.FragType.WISH_LIST -> {
                val alert: AlertDialog.Builder = AlertDialog.Builder(this)
                alert.setTitle(getString(R.string.book_exist))
                alert.setMessage(getString(R.string.the_book_already_exists_in_library))
                alert.setCancelable(true)
                alert.setPositiveButton(R.string.ok) { dialogInterface: DialogInterface, _: Int -> dialogInterface.dismiss() }
                alert.show()
            }
            else -> {

            }
        }
    }

    private fun showOptionsCaseSameIsbn(isbn: String, indexes: ArrayList<Int>) {
        // The dialog reports the user's choice through onAddOneCopy on this activity.
        val sameIsbnDialog: SameIsbnDialog = SameIsbnDialog.newInstance(isbn, indexes)
        sameIsbnDialog.setListener(this)
        val ft = supportFragmentManager.beginTransaction()
        ft.add(sameIsbnDialog, SameIsbnMultiOptionsDialog::class.java.simpleName)
        ft.commitAllowingStateLoss()
    }

    private fun searchBook() {
        // Any earlier "no books found" message is hidden before a new attempt.
        showTextNoBookFound(false)
        val keyword = binding.edSearchKeyword.text.toString()
        // A blank or whitespace-only keyword such as "  " shows a toast and never reaches the
        // presenter.
        if (keyword.isNotBlank()) {
            hideSoftKeyboard()
            presenter.search(keyword)
        } else {
            showCustomToast(getString(R.string.empty_keyword))
        }
    }

    override fun onBackPressed() {
        // The result is set before super finishes the activity, so the caller receives it.
        returnResult()
        super.onBackPressed()
    }

    override fun onSupportNavigateUp(): Boolean {
        returnResult()
        return super.onSupportNavigateUp()
    }

    private fun returnResult() {
        setResult(
            if (presenter.booksAreAddedFromSearch) RESULT_OK else RESULT_CANCELED
        )
    }

    override fun onAddOneCopy(isbn: String?, indexes: ArrayList<Int>?) {
        // Called from the same-ISBN dialog; the ISBN and indexes it was opened with go straight to
        // the presenter, nulls included.
        presenter.addACopy(isbn, indexes)
    }
}
