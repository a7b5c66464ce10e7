/*
 * Lets the user type a keyword, runs an online book search through SearchOnlineViewModel, and
 * lists the results so that each one can be opened in the detail screen or added to a shelf. The
 * result list and the searching status arrive as flows, which are observed as LiveData. The latest
 * list is copied into readOnlySearchResultList, and the adapter callbacks read from it by
 * position. Adding a book builds a normalized Book and stores it in the view model's selectedBook.
 * It then checks the whole shelf and the wish shelf for duplicates or shared ISBNs, and may show a
 * warning or a shelf-choice dialog before viewModel.addBookToDb() runs. Because selectedBook lives
 * in the view model, the dialog callbacks can read it back later.
 */
package com.quaravia.main.ui.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.quaravia.main.R
import com.quaravia.main._application.Ilog
import com.quaravia.main.databinding.FragmentSearchBookBinding
import com.quaravia.main.di.DateFormatter
import com.quaravia.main.model.Book
import com.quaravia.main.model.DateModel
import com.quaravia.main.ui.SearchUtils
import com.quaravia.main.ui.adapter.WrapContentLinearLayoutManager
import com.quaravia.main.ui.base.SearchingStatus
import com.quaravia.main.ui.base.define.PagerFragType
import com.quaravia.main.ui.dialog.DialogSameBooks
import com.quaravia.main.ui.main.MainActivity
import com.quaravia.main.ui.main.MainActivityViewModel
import com.quaravia.main.ui.main.dialog.DialogChooseShelf
import com.quaravia.main.utils.Utils
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * Hilt injects through the named base class, so Hilt_SearchOnlineFragment extends
 * BaseSearchFragment; members not declared here, such as baseActivity, showCustomToast, okStr and
 * continueStr, are inherited through it.
 */
@AndroidEntryPoint(BaseSearchFragment::class)
class SearchOnlineFragment : Hilt_SearchOnlineFragment(), SearchOnlineContract.FragView {

    companion object {
        private const val TAG = "SearchOnlineFragment"
    }

    private lateinit var binding: FragmentSearchBookBinding

    /**
     * Chooses between the wish-list path and the library path in onClickIconAdd, addSelectedBook,
     * showWarningSameBooks and the success toast; it starts as false.
     */
    private var isInWishlist: Boolean = false
    /**
     * Reset by searchBook, so only the first list committed after a new search can scroll the view
     * to the top.
     */
    private var isReceivedFirstResult = false
    /**
     * Stays null until setAllViews creates it; until then submitList does nothing.
     */
    private var searchResultAdapter: SearchOnlineAdapter? = null

    private val activityViewModel: MainActivityViewModel by activityViewModels()
    private val mainActivity: MainActivity
        get() = baseActivity as MainActivity

    /**
     * The factory passes in the activity-scoped view model and shared preferences, so the search
     * view model works on state shared with the activity.
     */
    override val viewModel: SearchOnlineViewModel by viewModels {
        SearchOnlineViewModel.SearchOnlineModelFactory(activityViewModel, mainActivity.sharedPref)
    }

    private val searchKeywordText: String?
        get() = binding.searchKeywordEd.text?.toString()

    private val readOnlySearchingStatus get () = viewModel.searchingStatus.value
    /**
     * Snapshot of the last observed list; the click callbacks index into it by adapter position.
     */
    private val readOnlySearchResultList = ArrayList<SearchResultItem>()

    /**
     * The view model holds this rather than the fragment, so the pending book outlasts
     * configuration changes while a dialog is open.
     */
    private var selectedBook: Book?
        get() = viewModel.selectedBook
        set(value) { viewModel.selectedBook = value }
    private val selectedFragmentType: PagerFragType
        get() = viewModel.selectedFragmentType

    private val successfullyAddedString by lazy { getString(R.string.successfully_added) }
    private val addToWishListSuccessfullyString by lazy { getString(R.string.add_to_wish_list_successfully) }
    private val emptyKeywordString by lazy { getString(R.string.empty_keyword) }
    private val bookAlreadyExistStr by lazy { getString(R.string.book_exist) }
    private val theBookAlreadyExistsInLibrary by lazy { getString(R.string.the_book_already_exists_in_library) }
    private val thisIsbnIsAlreadyUsedInLibraryString by lazy { getString(R.string.this_isbn_is_already_used_in_library) }

    /**
     * CHECKING and IDLE both count as "no more responses coming"; any other status means a search
     * is still running.
     */
    private fun isReceivedAllResponses(): Boolean {
        return readOnlySearchingStatus == SearchingStatus.CHECKING || readOnlySearchingStatus == SearchingStatus.IDLE
    }

    private fun observeData() {
        // Because if an Observer is added in a fragment, set viewLifecycleOwner as the LifecycleOwner,
        // rather than using the fragment itself, to ensure proper handling of the view's lifecycle.
        viewModel.searchResultListFlow.asLiveData().observe(viewLifecycleOwner) { newList ->

            val isCheckedArray = newList.map { it.isChecked }
            Ilog.d(TAG, "OBSERVE searchResultList, status = ${viewModel.searchingStatus.value}, size = ${newList.size}, isCheckedArray = $isCheckedArray")

            readOnlySearchResultList.clear()
            readOnlySearchResultList.addAll(newList)
            // The "no book found" text appears only when the list is empty and no response is
            // pending, so an empty list seen mid-search does not flash it.
            showTextNoBookFound(shown = readOnlySearchResultList.isEmpty() && isReceivedAllResponses())
            submitList(newList) {
                // Prevent scrolling to be invoked for every subsequent new result
                if (!isReceivedFirstResult) {
                    isReceivedFirstResult = true
                    // If a first partial list arrives mid-search, the flag is still consumed and
                    // no scroll happens for that search.
                    if (isReceivedAllResponses()) {
                        scrollToPosition(0)
                    }
                }
            }
        }

        viewModel.searchingStatus.asLiveData().observe(viewLifecycleOwner) {
            Ilog.d(TAG, "OBSERVE searchingStatus = $it")
            Ilog.d(TAG, "OBSERVE readOnlySearchResultList is empty = ${readOnlySearchResultList.isEmpty()}")

            // Hides the progress bar that searchBook shows, once the status reaches CHECKING or
            // IDLE.
            if (isReceivedAllResponses()) {
                hideSearchingProgressBar()
            }
        }

        activityViewModel.networkAvailable.asLiveData().observe(viewLifecycleOwner) { isAvailable ->
            showTextNoInternet(!isAvailable)
        }
    }

    /**
     * A null or blank keyword only shows a toast. Otherwise the keyboard is hidden, the progress
     * bar is shown and the list is cleared before viewModel.check runs, so these steps happen
     * whether or not search is actually called.
     */
    private fun searchBook() {
        Ilog.d(TAG, "searchBook()")

        showTextNoBookFound(false)
        val keyword = searchKeywordText

        if (keyword.isNullOrBlank()) {
            showCustomToast(emptyKeywordString)
        } else {
            hideKeyboard()

            // No matter whether the previous search ends or not
            showSearchingProgressBar()
            isReceivedFirstResult = false
            // A null list clears the adapter, and no commit callback is needed.
            submitList(null, null)

            if (viewModel.check(keyword)) {
                viewModel.search(keyword)
            }
        }
    }

    private fun setSearchKeywordText(keyword: String) {
        binding.searchKeywordEd.setText(keyword)
    }

    private fun submitList(list: List<SearchResultItem>?, commitCallback: Runnable?) {
        Ilog.d(TAG, "submitList(), size = ${list?.size}")
        // Converting to a new MutableList hands the adapter its own instance rather than the
        // caller's list.
        searchResultAdapter?.submitList(list?.toMutableList(), commitCallback)
    }

    /**
     * Guards navigation: if a second click arrives after navigating away, navigate would be called
     * with an action that the current destination does not have, and NavController throws in that
     * case.
     */
    private fun isCurrentDestinationSearchOnlineFragment(): Boolean {
        val destination = findNavController().currentDestination
        return (destination != null && R.id.searchOnlineFragment == destination.id)
    }

    private val bookAdapterCallback = object : SearchOnlineAdapter.SearchBookCallBack {

        // Runs only when the activity allows new books; otherwise the upgrade dialog is shown. The
        // book is normalized, checked for duplicates, and then either added or held in
        // selectedBook until a dialog answer arrives.
        override fun onClickIconAdd(position: Int) {
            Ilog.i(TAG, "onClickBtnAdd, pos = $position")

            if (activityViewModel.isAllowedToAddNewBooks()) {
                // A position must be a valid index into the snapshot; for example, a size of 3
                // accepts positions 0 to 2, and anything else shows an error.
                if (readOnlySearchResultList.isNotEmpty() && readOnlySearchResultList.size - 1 >= position) {
                    val result = viewModel.convertAuthorNamesToSaveInDbFromSearch(readOnlySearchResultList[position].book)
                    val pair = SearchOnlineUtils.extractSeriesAndVolumeFromTitle(result)
                    result.bookPos = position
                    // A null ISBN becomes an empty string before the duplicate checks and the
                    // save.
                    if (result.isbn == null) {
                        result.isbn = ""
                    }
                    result.series = pair.first
                    result.volume = pair.second
                    result.dateAdded = DateModel()

                    // Destructured into books counted as the same book in the shelf and books that
                    // share this ISBN; both are used below.
                    val (sameBooksInShelf, booksWithTheSameIsbn) = SearchUtils.getIdsOfTheSameBooksInShelf(
                        result,
                        viewModel.wholeShelf,
                        onlyMatchISBN = false,
                        strict = true
                    )
                    selectedBook = result.copy()

                    // In wish-list mode only library duplicates stop the add; in library mode a
                    // match in the shelf or the wish shelf does.
                    if (isInWishlist) {
                        if (sameBooksInShelf.isNotEmpty()) {
                            showWarningSameBooks(result.isbn ?: "", sameBooksInShelf)
                            return
                        }
                    } else {
                        val (sameBookInWishList, sameBookAsFavInWishList) = SearchUtils.isTheBookExistingInShelf(
                            result,
                            viewModel.wishShelf,
                            onlyMatchISBN = false,
                            strict = true
                        )
                        if (sameBooksInShelf.isNotEmpty() || sameBookInWishList || sameBookAsFavInWishList) {
                            alertTheBookExistInLibrary()
                            return
                        }
                    }

                    // Reached only when no duplicate stopped the add; a shared ISBN still needs
                    // confirmation.
                    if (booksWithTheSameIsbn.isNotEmpty()) {
                        // The book is added once the user confirms the warning
                        showWarningSameIsbns(result)
                        return
                    }

                    addSelectedBook()

                } else {
                    alertUnexpectedError()
                }

            } else {
                mainActivity.showUpgradeDialogOnScreen()
            }
        }

        // Positions beyond the snapshot are ignored; bookPos records the list position on the book
        // that is passed to the detail screen.
        override fun onItemClick(position: Int) {
            if (position < readOnlySearchResultList.size) {
                val item = readOnlySearchResultList[position]

                item.book.bookPos = position
                navigateToDetailFragment(item.book)
            }
        }

        override fun onItemLongClick(position: Int) {
            // No need to implement
        }
    }

    /**
     * Adds the pending selectedBook as another copy of an existing book. The first ID locates the
     * existing record, whose authors, contributors and shelf are copied over. copy is set to the
     * number of matching IDs; for example, two IDs give copy = 2.
     */
    fun addACopy(isbn: String?, bookIDs: ArrayList<Int>?) {
        if (bookIDs.isNullOrEmpty()) {
            alertUnexpectedError()
            return
        }

        val foundBook = viewModel.wholeShelf.findBookById(bookIDs[0])

        if (foundBook == null) {
            alertUnexpectedError()
            return
        }

        // Runs in the fragment's lifecycleScope. Nothing happens if selectedBook is null, and it
        // is cleared after either outcome.
        lifecycleScope.launch {
            // Add a copy
            selectedBook?.let {
                it.id = null
                it.copy = bookIDs.size
                it.author1 = foundBook.author1
                it.author2 = foundBook.author2
                it.contributorList = foundBook.contributorList
                it.dateAdded = DateModel()
                it.bookShelf = foundBook.bookShelf

                val result = viewModel.insertBook(it)

                if (result) {
                    showTextAddBookSuccess()
                } else {
                    alertErrorOccurred()
                }

                selectedBook = null
            }
        }
    }

    /**
     * The dialog offers two choices: adding a copy of an existing book, or continuing through
     * addSelectedBook. commitAllowingStateLoss lets it be added even after the state is saved, at
     * the risk of losing the transaction on restore.
     */
    private fun showOptionsCaseSameBooks(isbn: String, bookIDs: HashSet<Int>) {
        DialogSameBooks.newInstance(isbn, bookIDs).apply {
            setListener(object : DialogSameBooks.OnSameBooksCallBack {

                override fun onAddOneCopy(isbn: String?, bookIDs: ArrayList<Int>?) {
                    addACopy(isbn, bookIDs)
                }

                override fun onContinue() {
                    addSelectedBook()
                }
            })

        }.also {
            childFragmentManager.beginTransaction().apply {
                add(it, DialogSameBooks::class.java.simpleName)
                commitAllowingStateLoss()
            }
        }
    }

    /**
     * Normalizes the book the same way onClickIconAdd does (author names, and series and volume
     * taken from the title). It tags the source as 102, both on the book and in the bundle.
     */
    override fun navigateToDetailFragment(book: Book) {
        Ilog.i(TAG, "navigateToDetailFragment(), book title is ${book.title}")

        if (!isCurrentDestinationSearchOnlineFragment()) {
            return
        }

        val result = viewModel.convertAuthorNamesToSaveInDbFromSearch(book)
        val pair = SearchOnlineUtils.extractSeriesAndVolumeFromTitle(result)
        result.series = pair.first
        result.volume = pair.second
        result.sourceActivity = 102

        findNavController().navigate(
            R.id.action_searchOnlineFragment_to_detailFragment,
            Bundle().apply {
                putInt("SOURCE_FRAGMENT_CODE", 102)
                putParcelable("BOOK_PARCEL", result)
            }
        )
    }

    override fun enableSearchIcon(enable: Boolean) {
        binding.iconSearch.isEnabled = enable
    }

    val dateFormatter: DateFormatter
        get() = baseActivity.dateFormatter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Ilog.i(TAG, "onCreateView()")

        // setAllViews needs the binding, so it must run after inflate.
        binding = FragmentSearchBookBinding.inflate(inflater, container, false)
        setAllViews()

        return binding.root
    }

    /**
     * observeData is called here because it uses viewLifecycleOwner, which exists only once the
     * view has been created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.searchOnlineToolbar.apply {
            setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
            setNavigationOnClickListener(navigationClickListener())
        }

        if (shouldShowKeyboard()) {
            showKeyboard()
        }
        observeData()
    }

    override fun onNavigationUp(): Boolean {
        hideKeyboard()
        return super.onNavigationUp()
    }

    override fun onStart() {
        super.onStart()
        Ilog.i(TAG, "onStart")

        // The watcher is attached only while the fragment is started. The setText("") call in
        // setAllViews runs earlier and does not trigger it, which is why the clear icon is hidden
        // there explicitly.
        binding.searchKeywordEd.addTextChangedListener(searchBookTextWatcher)
    }

    override fun onStop() {
        super.onStop()
        Ilog.i(TAG, "onStop")

        binding.searchKeywordEd.removeTextChangedListener(searchBookTextWatcher)
    }

    override fun onDestroy() {
        super.onDestroy()
        Ilog.d(TAG, "onDestroy")

        // Tied to the fragment's destruction, not to the view's, so it does not run on view
        // recreation alone.
        viewModel.onFragmentDestroy()
    }

    /**
     * Wires the list, the search and clear actions, and the adapter, then resets the progress
     * bars, the clear icon and the empty-result text to hidden.
     */
    override fun setAllViews() {
        binding.listViewSearchResult.layoutManager = WrapContentLinearLayoutManager(baseActivity)

        binding.iconSearch.setOnClickListener {
            searchBook()
        }

        setSearchKeywordText("")
        binding.searchKeywordEd.requestFocus()

        // Only the IME search action is consumed and starts a search; other actions return false
        // and keep their default handling.
        binding.searchKeywordEd.setOnEditorActionListener { _, i, _ ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                searchBook()
                return@setOnEditorActionListener true
            }

            false
        }

        binding.iconClear.setOnClickListener {
            setSearchKeywordText("")
            showClearIcon(false)
        }

        searchResultAdapter = SearchOnlineAdapter(
            baseActivity,
            fragment = this,
            bookAdapterCallback
        )
        binding.listViewSearchResult.adapter = searchResultAdapter

        hideLoading()
        hideSearchingProgressBar()
        showClearIcon(false)
        showTextNoBookFound(false)
    }

    override fun showClearIcon(shown: Boolean) {
        binding.iconClear.visibility = if (shown) View.VISIBLE else View.INVISIBLE
    }

    override fun showKeyboard() {
        Ilog.d(TAG, "showKeyboard")
        Utils.showKeyboard(baseActivity, binding.searchKeywordEd)
    }

    override fun hideKeyboard() {
        Ilog.d(TAG, "hideKeyboard")
        Utils.hideKeyboard(baseActivity, binding.searchKeywordEd)
    }

    override fun showLoading() {
        Ilog.d(TAG, "showLoading()")

        binding.loadingProgressBar.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        Ilog.d(TAG, "hideLoading()")

        binding.loadingProgressBar.visibility = View.GONE
    }

    fun showSearchingProgressBar() {
        binding.searchProgressbar.visibility = View.VISIBLE
    }

    fun hideSearchingProgressBar() {
        binding.searchProgressbar.visibility = View.GONE
    }

    override fun scrollToPosition(position: Int) {
        binding.listViewSearchResult.smoothScrollToPosition(position)
    }

    /**
     * In wish-list mode the book is flagged wish = 1 and placed on the wish-list shelf. Otherwise
     * it goes to the current sub-shelf. If that shelf name is null or blank, the method stops and
     * the shelf dialog's callback finishes the add later.
     */
    fun addSelectedBook() {
        if (isInWishlist) {
            selectedBook?.wish = 1
            selectedBook?.bookShelf = activityViewModel.wishListString
        } else {
            selectedBook?.wish = 0
            if (activityViewModel.subShelfName.isNullOrBlank()) {
                showChooseShelfDialog(null, chooseShelfCallback)
                return
            } else {
                selectedBook?.bookShelf = activityViewModel.subShelfName
            }
        }

        viewModel.addBookToDb()
    }

    override fun showTextNoBookFound(shown: Boolean) {
        Ilog.d(TAG, "showTextNoBookFound($shown)")

        binding.txtNoBooksFound.visibility =
            if (shown) View.VISIBLE else View.GONE
    }

    override fun showTextNoInternet(shown: Boolean) {
        binding.txtNoInternet.visibility = if (shown) View.VISIBLE else View.GONE
    }

    override fun showTextAddBookSuccess() {
        val text = if (isInWishlist) addToWishListSuccessfullyString else successfullyAddedString
        showCustomToast(text)
    }

    /**
     * The SHELVES page gets the add-a-copy options. Otherwise a plain OK dialog appears only in
     * wish-list mode, and in any other case nothing is shown.
     */
    override fun showWarningSameBooks(isbn: String, bookIDs: HashSet<Int>) {
        if (selectedFragmentType == PagerFragType.SHELVES) {
            showOptionsCaseSameBooks(isbn, bookIDs)

        } else if (isInWishlist) {
            AlertDialog.Builder(baseActivity).apply {
                setTitle(bookAlreadyExistStr)
                setMessage(theBookAlreadyExistsInLibrary)
                setCancelable(true)
                setPositiveButton(okStr) { dialog, _ -> dialog.dismiss() }
                show()
            }
        }
    }

    /**
     * Only the Continue button goes on to add the book; cancelling leaves selectedBook set but
     * unused.
     */
    override fun showWarningSameIsbns(book: Book) {
        AlertDialog.Builder(baseActivity).apply {
            setMessage(thisIsbnIsAlreadyUsedInLibraryString)
            setCancelable(true)
            setPositiveButton(continueStr) { dialog, _ ->
                addSelectedBook()
                dialog.dismiss()
            }
            show()
        }
    }

    private val searchBookTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        // The clear icon is shown only while the field holds at least one character.
        override fun afterTextChanged(s: Editable) {
            val showClear = s.toString().isNotEmpty()
            showClearIcon(showClear)
        }
    }

    /**
     * Finishes an add that was deferred by addSelectedBook. wish is derived from the shelf name;
     * for example, picking the wish-list shelf gives wish = 1, and any other name gives 0.
     */
    private val chooseShelfCallback = object : DialogChooseShelf.ChooseShelfCallBack {

        override fun onSelectNewShelfReturn(oldShelfName: String?, newShelfName: String) {
            selectedBook?.bookShelf = newShelfName
            selectedBook?.wish = if (newShelfName != baseActivity.wishListString) 0 else 1

            viewModel.addBookToDb()
        }
    }
}
