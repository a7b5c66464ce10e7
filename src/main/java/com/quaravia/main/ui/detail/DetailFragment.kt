/*
 * Shows one book on a detail screen whose subclasses supply the activity view model, the
 * navigation action to the input screen and whether the item is already stored. The source
 * fragment code from the arguments decides where the book comes from. Codes 100 and 109 observe
 * the book by id from the activity view model and forward each value into
 * DetailViewModel.emitBook, while 102 and 108 emit a parcelled book once in onCreate.
 * DetailViewModel.bookFlow then holds the single current book that the header observer, the
 * toolbar icons, the menus and every add, copy, delete or edit action read through getABook.
 * Moving to the previous or next book swaps the observed LiveData, and search prefix and keyword
 * pairs wrap matching text in an HTML highlight span.
 */
package com.quaravia.main.ui.detail

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spanned
import android.text.SpannedString
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.tabs.TabLayoutMediator
import com.zalratia.bookapis.api.amz.amz_sdk.AmzAffiliateUtils
import com.quaravia.main.R
import com.quaravia.main._application.Ilog
import com.quaravia.main.databinding.FragmentDetailBinding
import com.quaravia.main.di.Localization
import com.quaravia.main.model.Book
import com.quaravia.main.model.BookField
import com.quaravia.main.model.BookHelp
import com.quaravia.main.model.BookShelf
import com.quaravia.main.ui.base.BaseActivity
import com.quaravia.main.ui.base.BaseFragment
import com.quaravia.main.ui.base.define.PagerFragType
import com.quaravia.main.ui.dialog.DialogBarcodeExistInLibrary
import com.quaravia.main.ui.dialog.DialogSameBooks
import com.quaravia.main.ui.input.InputType
import com.quaravia.main.ui.main.BaseActivityViewModel
import com.quaravia.main.ui.main._const.State
import com.quaravia.main.utils.TextUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.util.HashSet

/**
 * Subclasses must provide activityViewModel, actionDetailToInputFragmentId and
 * isItemAlreadyExistsInDatabase, which decide the shelf data, the navigation graph action, and
 * whether tabs, the bottom bar and the stored-item menus appear.
 */
abstract class DetailFragment : BaseFragment(), DetailContract.View {

    companion object {
        private const val TAG = "DetailFragment"
    }

    /**
     * Assigned in onCreateView; setAllViews, the observers and onDestroyView all read it, so none
     * of them may run before the view is inflated.
     */
    lateinit var binding: FragmentDetailBinding

    /**
     * The view model is scoped to this fragment, so its factory reads activityViewModel and
     * baseActivity.pictureDirectory on first access, which first happens in onCreate, when the
     * fragment is already attached.
     */
    internal val viewModel: DetailViewModel by viewModels {
        DetailViewModel.DetailViewModelFactory(
            activityViewModel,
            baseActivity.pictureDirectory
        )
    }

    /**
     * Set from the arguments for codes 100 and 109 and replaced on previous or next;
     * observeBookLiveData uses it with !!, so it must be non-null whenever observing starts.
     */
    var bookId: Int? = null
    var tagName: String? = null
    internal var addCopyResultCode: Int = 0

    /**
     * Search prefix and keyword used to highlight matches in the book fields
     */
    var lookForPrefix = ""
    var lookForKeyword = ""

    /**
     * Keeps the LiveData currently observed so removeBookObserver can detach the shared observer
     * from that exact source before the id changes.
     */
    private var bookLiveData: LiveData<Book?>? = null
    /**
     * One observer instance is shared by every source so that removeObserver can find it. A null
     * book from the id lookup is reported as an unexpected error, and any other value replaces the
     * view model's current book.
     */
    private val bookLiveDataObserver = Observer<Book?> { book ->
        Ilog.i(TAG, "OBSERVE new book")
        if (book == null) {
            alertUnexpectedError()
            return@Observer
        }
        viewModel.emitBook(book)
    }

    /**
     * Recreated in initViewPager on every view creation, with the stored-item flag deciding which
     * pages it holds.
     */
    private var pagerAdapter: FragmentStateAdapter? = null

    abstract val activityViewModel: BaseActivityViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Ilog.d(TAG, "onAttach()")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Ilog.i(TAG, "onCreate()")

        // Without arguments the fragment keeps the view model's default source code and a null
        // bookId, so no branch below and no observing in onCreateView happens.
        val bundle = arguments ?: return

        // Stored in the view model rather than a field; the sourceFragmentCode getter reads it
        // back, and a missing key gives 0, which matches no branch.
        viewModel.sourceFragmentCode = bundle.getInt("SOURCE_FRAGMENT_CODE")

        when (sourceFragmentCode) {
            100 -> {
                bookId = bundle.getInt("_ID")
                tagName = bundle.getString("TAG_NAME")
                lookForPrefix = bundle.getString("LOOK_FOR_PREFIX") ?: ""
                lookForKeyword = bundle.getString("LOOK_FOR_KEYWORD") ?: ""
            }
            // wish list
            109 -> {
                bookId = bundle.getInt("_ID")
                lookForPrefix = bundle.getString("LOOK_FOR_PREFIX") ?: ""
                lookForKeyword = bundle.getString("LOOK_FOR_KEYWORD") ?: ""
            }
            // search online, scan ISBN
            102, 108 -> {
                // A missing parcel still yields a book titled "N/A", so the later header and
                // toolbar code always has a book to read.
                val aBook = bundle.getParcelable<Book>("BOOK_PARCEL") ?: Book.newBook(title = "N/A")

                // Emitted before any view exists; the flow keeps the value, so the header observer
                // set up in onViewCreated receives it once it starts.
                viewModel.emitBook(aBook)

                Ilog.d(TAG, "aBook = $aBook")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Ilog.i(TAG, "onCreateView()")

        binding = FragmentDetailBinding.inflate(inflater, container, false)

        // Only the stored sources (100, 109) observe the database by id; code 102 instead shows
        // the add button, and code 108 does neither here.
        when (sourceFragmentCode) {
            100, 109 -> {
                observeBookLiveData()
            }
            102 -> {
                enableBottomButtonAdd()
            }
        }

        // Runs before the root is returned, so listeners, the pager and the bottom bar are in
        // place before onViewCreated.
        setAllViews()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.apply {
            setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
            setNavigationOnClickListener(navigationClickListener())
        }

        // keeps the header views in sync with the current book
        lifecycleScope.launch {
            // Observed with viewLifecycleOwner so it stops when the view is destroyed; each
            // emission, both the parcel emitted in onCreate and books forwarded by
            // bookLiveDataObserver, refreshes the title, navigation title and info icon.
            val bookLiveData = viewModel.bookFlow.asLiveData()
            bookLiveData.observe(viewLifecycleOwner) { book ->
                setTitle(book?.title)
                // tagName is only read from the arguments for code 100, so other sources pass null
                // here.
                setNavigationTitle(book?.bookShelf, tagName)
                setInfoToolbarIcon()
            }
        }
    }

    /**
     * Wires the toolbar icons and the bottom add button, then builds the pager and bottom bar; the
     * add button first checks the add allowance and then the duplicate search.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun setAllViews() {
        with(binding) {
            toolbarIconShare.setOnClickListener(toolbarIconShareClickListener)
            toolbarIconInfo.setOnClickListener(toolbarIconInfoClickListener)
            toolbarIconMenu.setOnClickListener {
                showPopupMenu(toolbarIconMenu)
            }
            bottomBtnAdd.setOnClickListener {
                if (isAllowedToAddNewBooks().not()) {
                    requireUpgrade()
                    return@setOnClickListener
                }

                lifecycleScope.launch {
                    // isBookExisted opens the same-books dialog itself when it returns true, so
                    // here the add is only skipped; otherwise the book goes to the view model's
                    // sub-shelf.
                    if (isBookExisted(getABook()).not()) {
                        addBookToShelf(getSubShelfName())
                    }
                }
            }

        }
        // Uses whatever book the view model holds at this point; the header observer calls it
        // again for every later book.
        setInfoToolbarIcon()
        initViewPager()
        setBottomNavigationBar()
        showOrHideBottomNavigationBar()
    }

    override fun setTitle(title: String?) {
        // A null shortcut means the title is highlighted only when the search prefix is blank or
        // "all:"; for example a blank prefix and keyword "hob" turn "The Hobbit" into a Spanned
        // with "Hob" marked.
        binding.titleTxt.text = highlightText<Spanned>(title, null)
    }

    /**
     * Highlighted only when the search prefix is "ser:" or "all:", since the shortcut here is not
     * null and a blank prefix no longer matches.
     */
    override fun setSeriesAndVolume(series: String?, volume: Int?) {

        val seriesVolumeString = BookField.Series.getSeriesAndVolumeString(
            series,
            volume,
            getString(R.string.vol)
        )

        with(binding) {
            // A blank combined string hides the row instead of leaving an empty line.
            if (seriesVolumeString.isNullOrBlank().not()) {
                txtSeries.text = highlightText<CharSequence>(seriesVolumeString, "ser:")

                txtSeries.visibility = View.VISIBLE
            } else {
                txtSeries.visibility = View.GONE
            }
        }
    }

    /**
     * Open the book url with a browser application, if one can handle it
     */
    override fun openWebPage(bookUrl: String) {
        // The info click listener passes an empty string when no link applies, and that case ends
        // here silently.
        if (bookUrl.isBlank()) {
            return
        }
        Ilog.d(TAG, "Click on button info, book url: $bookUrl")

        val uri = Uri.parse(bookUrl)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // resolveActivity returning null means no installed activity accepts ACTION_VIEW for this
        // uri, so a toast is shown instead of letting startActivity throw.
        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(intent)
        } else {
            Ilog.w(TAG, "Can't open book url")
            showCustomToast(R.string.can_not_open_the_book_link)
        }
    }

    override fun setInfoToolbarIcon() {
        // The icon shows for an affiliate link, a wish-list book in a supported country, or an
        // item link; toolbarIconInfoClickListener checks the same three conditions, so a visible
        // icon has a link to open.
        val isAffiliateLinkValid = getABook().affiliateUrl.isNullOrBlank().not()
        val isBookUrlExists = getABook().itemUrl.isNullOrBlank().not()
        val shouldDisplayInfoButton = isAffiliateLinkValid
                || (isWishList && AmzAffiliateUtils.isSupportedBestSellerLinkCountry(getLoc().country))
                || isBookUrlExists

        val toolbarIconInfo = binding.toolbarIconInfo
        if (shouldDisplayInfoButton) {
            val resId = if (isWishList) {
                R.drawable.ic_shopping_cart_black_24dp
            } else {
                R.drawable.ic_info_white_24dp
            }
            binding.toolbarIconInfo.setImageResource(resId)
            toolbarIconInfo.visibility = View.VISIBLE
        } else {
            toolbarIconInfo.visibility = View.GONE
        }
    }

    /**
     * Scanned books (code 108) get their own menu; every other source, including codes without a
     * branch, uses the main menu.
     */
    override fun setBottomNavigationBar() {
        val currentSrcFragCode = sourceFragmentCode
        with(binding.detailsBottomNavigationBar) {
            val menuResId =
                when (currentSrcFragCode) {
                    108 -> R.menu.menu_of_details_bottom_navigation_source_from_scan
                    else -> R.menu.menu_of_details_bottom_navigation_source_from_main
                }
            inflateMenu(menuResId)
        }

        with(binding.detailsBottomNavigationBar) {
            // Selecting edit_book before the listener is attached keeps this initial selection
            // from opening the editor.
            selectedItemId = R.id.edit_book
            setOnItemSelectedListener(bottomBarItemSelectedListener)
        }
    }

    /**
     * Previous, next and edit only make sense for a stored item, so the bar is hidden otherwise.
     */
    override fun showOrHideBottomNavigationBar() {
        binding.detailsBottomNavigationBar.visibility =
            if (isItemAlreadyExistsInDatabase) View.VISIBLE else View.GONE
    }

    /**
     * The click listener is set before the menu resource is chosen; unknown ids return false so
     * the event is not consumed. The tag menu wins when the book is opened from the tags list with
     * a tag name; otherwise the menu depends on whether the item is stored and whether it came
     * from the wish list.
     */
    override fun showPopupMenu(v: View) {
        val popupMenu = PopupMenu(baseActivity, v)

        popupMenu.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.duplicate -> {
                    lifecycleScope.launch {
                        addOneCopy()
                    }
                }
                R.id.delete -> {
                    showDeleteBookAlertDialog()
                }
                R.id.add -> {
                    if (isAllowedToAddNewBooks().not()) {
                        requireUpgrade()
                        return@setOnMenuItemClickListener true
                    }

                    addBook()
                }
                R.id.setBookCoverAsTagCover -> {
                    setBookCoverAsTagCover()
                }
                else -> return@setOnMenuItemClickListener false
            }

            true
        }

        if (getSelectedFragmentType() == PagerFragType.TAGS && tagName.isNullOrBlank().not()) {
            popupMenu.inflate(R.menu.details_top_menu_of_item_in_a_tag)
            popupMenu.setForceShowIcon(true)
            popupMenu.show()
            return
        }

        val menuRes =
            if (isItemAlreadyExistsInDatabase) {
                if (sourceFragmentCode != 109) {
                    R.menu.details_top_menu_of_item_in_db_from_main_fragment
                } else {
                    R.menu.details_top_menu_of_item_in_db_from_wish_fragment
                }
            } else {
                R.menu.details_top_menu_of_item_not_in_db
            }
        popupMenu.inflate(menuRes)
        popupMenu.setForceShowIcon(true)

        popupMenu.show()
    }

    /**
     * Sets the shelf on the current book, fills default field values, moves new photo paths into
     * the picture directory under scoped storage, and emits the result before inserting it. The
     * fragment is closed after either outcome.
     */
    private suspend fun addBookToShelf(shelfName: String?) {
        Ilog.d(TAG, "addBookToShelf()")

        getABook().bookShelf = shelfName

        var book = activityViewModel.fillInDefaultValueOfFieldsIfNull(getABook())
        val pictureDirectory = baseActivity.pictureDirectory
        if (BaseActivity.useScopedStorage && pictureDirectory != null) {
            book = BookHelp.updateNewPhotoPathsTargetAndroid11(book, pictureDirectory)
        }
        viewModel.emitBook(book)

        // insertBook reports success as a Boolean; failure only shows the generic error before
        // closing.
        if (activityViewModel.insertBook(book)) {
            showCustomToast(R.string.successfully_added)
        } else {
            alertUnexpectedError()
        }

        hideLoading()
        finishFragment()
    }

    /**
     * Checks for the same book in the library before opening the input screen to add it
     */
    private fun addBook() {
        // Runs the duplicate query off the main thread; when any id matches, the same-books dialog
        // takes over and the input screen is not opened.
        lifecycleScope.launch {
            showLoading()

            /* find all books in database have the same title */
            val start = System.currentTimeMillis()
            // Only the first component of the lookup result is used: the set of matching ids that
            // showOptionsCaseSameBooks receives.
            val (idsOfSameBooks) =
                withContext(Dispatchers.IO) {
                    activityViewModel.getIdsOfTheSameBooksInWholeShelf(getABook(), false, true)
                }
            Ilog.i(TAG, "idsOfSameBooks = $idsOfSameBooks")

            /* If a book (a barcode) already exists in the whole library */
            if (idsOfSameBooks.isNotEmpty()) {
                showOptionsCaseSameBooks(getABook().isbn, idsOfSameBooks)
                hideLoading()
                return@launch
            }

            // The timing is logged only on the path without duplicates.
            Ilog.d(
                TAG,
                "getIdsOfTheSameBooksInWholeShelf/ WishShelf take ${System.currentTimeMillis() - start} ms"
            )

            hideLoading()
            navigateToInputFragment(InputType.ADD)
        }
    }

    /**
     * Returns true after showing the same-books dialog itself, so callers only need to skip their
     * own add; it uses the same query and flags as addBook.
     */
    private suspend fun isBookExisted(aBook: Book): Boolean {
        /* find all books in database have the same title */
        val (idsOfSameBooks) =
            withContext(Dispatchers.IO) {
                activityViewModel.getIdsOfTheSameBooksInWholeShelf(aBook, false, true)
            }

        Ilog.i(TAG, "idsOfSameBooks = $idsOfSameBooks")

        /* If a book (a barcode) already exists in the whole library */
        if (idsOfSameBooks.isNotEmpty()) {
            showOptionsCaseSameBooks(aBook.isbn, idsOfSameBooks)
            hideLoading()
            return true
        }

        return false
    }

    /**
     * The adapter gets the stored-item flag; tabs, the page callback and page restore are set up
     * only for stored items.
     */
    private fun initViewPager() {
        pagerAdapter = FragmentStateAdapter(
            this,
            isItemAlreadyExistsInDatabase
        )

        binding.viewpager2.adapter = pagerAdapter

        if (isItemAlreadyExistsInDatabase) {
            // Tab labels map the NOTE page position to the note label and every other position to
            // details.
            TabLayoutMediator(binding.tabLayout, binding.viewpager2) { tab, position ->
                tab.text = getString(
                    if (position == DetailViewModel.Page.NOTE.pos) R.string.note
                    else R.string.details
                )
            }.attach()

            // Paired with the unregister call in onDestroyView, since this runs again on each view
            // creation.
            binding.viewpager2.registerOnPageChangeCallback(onPageChangeCallback)

            // lifecycleScope runs on the main thread; after a 10 ms delay the pager returns to the
            // page kept in viewModel.currentPage, so a recreated view shows the last selected tab.
            lifecycleScope.launch {
                delay(10)
                binding.viewpager2.setCurrentItem(viewModel.currentPage.pos)
            }

            binding.tabLayout.visibility = View.VISIBLE
        } else {
            binding.tabLayout.visibility = View.GONE
        }
    }

    /**
     * Builds the input screen arguments with code 104, the input type and the current book marked
     * with sourceActivity 104 and whether the detail tab was showing.
     */
    fun navigateToInputFragment(type: InputType) {
        Ilog.d(TAG, "navigateToInputFragment(), inputType = $type")

        // navigate with an action id throws IllegalArgumentException when the current destination
        // does not define it, so calls made after leaving either detail destination are ignored.
        if (!isCurrentDestinationDetailFragment()) {
            return
        }

        val backupBook = getABook().copy().apply {
            sourceActivity = 104
            isShowDetailTab = viewModel.currentPage == DetailViewModel.Page.DETAIL
        }

        val args = Bundle().apply {
            putInt("SOURCE_FRAGMENT_CODE", 104)
            putInt("INPUT_TYPE", type.value)
            putParcelable("BOOK_PARCEL", backupBook)
        }

        findNavController().navigate(actionDetailToInputFragmentId, args)
    }

    /**
     * Each subclass sits in its own navigation graph and supplies the action id leading from it to
     * the input screen.
     */
    abstract val actionDetailToInputFragmentId: Int

    /**
     * Picks the wish shelf or book shelf by source, then handles previous, next or edit; it
     * returns true in every case.
     */
    private fun bottomBarItemSelectedListener(menuItem: MenuItem): Boolean {
        val shelfWholeList: BookShelf = if (isWishList) {
            activityViewModel.currentWishShelf
        } else {
            activityViewModel.currentBookShelf
        }

        when (menuItem.itemId) {
            R.id.previous -> {
                // bookId must be set here, which holds for stored items, the only case where the
                // bar is visible; a null neighbour id means the first or last book.
                val previousBookId = shelfWholeList.previousBook(bookId!!)
                val loadPrevBook =
                    previousBookId != null && getDetailsFragment()?.hideExpandedCover() != true

                if (!loadPrevBook) {
                    return true
                }

                // The old source is detached before bookId changes, so it no longer pushes the
                // book being left; any page-read change of that book is saved before the switch.
                removeBookObserver()
                getDetailNoteFragment()?.updatePageReadIfChanged(getABook())

                bookId = previousBookId

                observeBookLiveData()
            }
            R.id.next -> {
                val nextBookId = shelfWholeList.nextBook(bookId!!)
                val loadNextBook =
                    nextBookId != null && getDetailsFragment()?.hideExpandedCover() != true

                Ilog.d(TAG, "Press next book, loadNextBook = $loadNextBook, bookId = $bookId")
                /**
                 * only move to next if there is next book
                 * else remain the current book
                 */
                if (!loadNextBook) {
                    return true
                }

                removeBookObserver()
                getDetailNoteFragment()?.updatePageReadIfChanged(getABook())

                bookId = nextBookId
                observeBookLiveData()
            }
            R.id.edit_book -> {
                // Saves pending page-read changes so the editor receives the current value.
                getDetailNoteFragment()?.apply {
                    updatePageReadIfChanged(getABook())
                }

                navigateToInputFragment(InputType.EDIT)
            }
        }

        return true
    }

    /**
     * Ask before removing the book; title, message and action depend on the list the book was opened from
     */
    private fun showDeleteBookAlertDialog() {
        Ilog.d(TAG, "showDeleteBookAlertDialog()")

        val (title, warningString) =
            when (getSelectedFragmentType()) {
                PagerFragType.SHELVES, PagerFragType.BOOKS, PagerFragType.TAGS -> {
                    Pair(bookDeleteStr, bookWarningDeleteStr)
                }
                PagerFragType.TRANSACTIONS -> {
                    Pair(bookUnTrackStr, bookWarningRemoveLendItem)
                }
            }
        val aBook = viewModel.bookFlow.value
        val bookTitle = TextUtils.cutDown(aBook?.title ?: "", 33, 8)
        // A copy number above 0 adds the formatted copy label, e.g. copy 2 gives the warning,
        // quoted title, copy text and "?".
        val copyCount = aBook?.copy ?: 0
        val alertMsg =
            if (copyCount > 0) {
                "$warningString \"$bookTitle\" ${getCopyStr(copyCount)} ?"
            } else {
                "$warningString \"$bookTitle\" ?"
            }

        // Shelves, books and tags run deleteBook on confirmation; the transactions list clears the
        // lend state instead.
        val buttonView =
            when (getSelectedFragmentType()) {
                PagerFragType.SHELVES, PagerFragType.BOOKS -> {
                    deleteBookOnFragShelvesOrBooksDialogCallback
                }
                PagerFragType.TRANSACTIONS -> {
                    deleteBookOnFragTransactionListDialogCallback
                }
                PagerFragType.TAGS -> {
                    removeBookOnFragTagsDialogCallback
                }
            }

        showAlertDialog(title, alertMsg, yesStr, buttonView, noStr)
    }

    private val deleteBookOnFragShelvesOrBooksDialogCallback =
        object : BaseFragment.AlertDialogPositiveButtonClickListener {
            override fun onPositiveButtonClick() {
                deleteBook()
            }
        }

    private val removeBookOnFragTagsDialogCallback =
        object : BaseFragment.AlertDialogPositiveButtonClickListener {
            override fun onPositiveButtonClick() {
                deleteBook()
            }
        }

    private val deleteBookOnFragTransactionListDialogCallback =
        object : BaseFragment.AlertDialogPositiveButtonClickListener {
            override fun onPositiveButtonClick() {
                // Nothing happens without a current book; its id is assumed set, as it is for
                // stored books.
                val aBook = viewModel.bookFlow.value ?: return

                val idSet = HashSet<Int>()
                idSet.add(aBook.id!!)

                // Setting type NOT with all other fields null for this single id clears the book's
                // lend/borrow state; the view model announces the result itself.
                activityViewModel.updateTransaction(
                    State.TransactionType.NOT.type,
                    null,
                    null,
                    null,
                    null,
                    idSet,
                    null
                )
            }
        }

    /**
     * Only the id read and the launch run under the fragment's lock; the deletion itself runs
     * later in the coroutine.
     */
    @Synchronized
    private fun deleteBook() {
        Ilog.d(TAG, "deleteBook()")
        val bookId = viewModel.bookFlow.value?.id

        if (bookId == null) {
            alertUnexpectedError()
            return
        }

        lifecycleScope.launch {
            // The book observer would take the deleted book's absence for an error.
            removeBookObserver()
            val isSuccess = activityViewModel.deleteBookById(bookId)

            if (isSuccess) {
                finishFragment()
            } else {
                // On failure the observer is attached again so the screen keeps following the
                // still existing book.
                observeBookLiveData()
                alertUnexpectedError()
            }
        }
    }

    /**
     * Never returns null: an empty flow yields a fresh Book.newBook(), which is not stored in the
     * flow.
     */
    private fun getABook(): Book {
        return viewModel.bookFlow.value ?: Book.newBook()
    }

    internal fun findSameBooks() = activityViewModel.getTheSameBooksInWholeShelf(getABook(), false, true)

    /**
     * Looks up the pager child by the tag "f" plus the page position and returns null when that
     * page does not exist yet or is another type.
     */
    private fun getDetailNoteFragment(): DetailNoteFragment? =
        childFragmentManager.findFragmentByTag("f" + DetailViewModel.Page.NOTE.pos) as? DetailNoteFragment

    val sourceFragmentCode: Int?
        get() = viewModel.sourceFragmentCode

    private fun getDetailsFragment(): DetailInfoFragment? =
        childFragmentManager.findFragmentByTag("f" + DetailViewModel.Page.DETAIL.pos) as? DetailInfoFragment

    protected fun getSubShelfName(): String? {
        return viewModel.subShelfName
    }

    internal fun getSelectedFragmentType(): PagerFragType {
        return viewModel.selectedFragmentType
    }

    /**
     * Pending page-read changes of a stored item are written before leaving the screen.
     */
    override fun onNavigationUp(): Boolean {
        if (isItemAlreadyExistsInDatabase) {
            getDetailNoteFragment()?.updatePageReadIfChanged(getABook())
        }

        return super.onNavigationUp()
    }

    /**
     * Same save as in onNavigationUp, for the system back action.
     */
    override fun onBackPressed() {
        if (isItemAlreadyExistsInDatabase) {
            getDetailNoteFragment()?.updatePageReadIfChanged(getABook())
        }

        super.onBackPressed()
    }

    /**
     * Wraps the private function of the same name into the bottom bar's listener interface.
     */
    private val bottomBarItemSelectedListener =
        NavigationBarView.OnItemSelectedListener {
            bottomBarItemSelectedListener(it)
        }

    override fun onDetach() {
        super.onDetach()
        Ilog.d(TAG, "onDetach()")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Ilog.i(TAG, "onDestroyView()")

        // The binding is still assigned here, since it is only reassigned on the next
        // onCreateView.
        binding.viewpager2.unregisterOnPageChangeCallback(onPageChangeCallback)
    }

    override fun onDestroy() {
        super.onDestroy()
        Ilog.i(TAG, "onDestroy")
    }

    override fun showLoading() {}

    override fun hideLoading() {}

    /**
     * show options dialog in case the same book already exists in the library
     */
    override fun showOptionsCaseSameBooks(isbn: String?, bookIDs: HashSet<Int>) {
        val dialog = DialogSameBooks.newInstance(isbn, bookIDs)

        dialog.setListener(
            object : DialogSameBooks.OnSameBooksCallBack {
                override fun onContinue() {
                    // Clearing the id on the current book makes the input screen receive it as a
                    // new book.
                    getABook().id = null
                    navigateToInputFragment(InputType.ADD)
                }

                override fun onAddOneCopy(isbn: String?, bookIDs: ArrayList<Int>?) {
                    Ilog.d(TAG, "onAddOneCopy()")
                    // The dialog's isbn and id list are not passed on; addOneCopy works on the
                    // current book.
                    lifecycleScope.launch {
                        addOneCopy()
                    }
                }
            }
        )

        val transaction = childFragmentManager.beginTransaction()
        transaction.add(dialog, DialogBarcodeExistInLibrary::class.java.simpleName)
        transaction.commitAllowingStateLoss()
    }

    override fun showSuccessfulDuplicatedMessage() {
        showCustomToast(R.string.copy_add_one_success)
    }

    /**
     * Code 109 is the wish list source, as the menus, icons and navigation title also assume.
     */
    internal val isWishList: Boolean
        get() = sourceFragmentCode == 109

    /**
     * Use the cover of the current book as the cover of the current tag
     */
    private fun setBookCoverAsTagCover() {
        // Needs a cover path or url and a tag name; both image fields are passed as they are, even
        // when only one is set.
        val aBook = viewModel.bookFlow.value ?: return

        val imagePath = aBook.imagePath
        val imageUrl = aBook.imageUrl
        val hasPicPath = !imagePath.isNullOrBlank()
        val hasPicUrl = !imageUrl.isNullOrBlank()

        if (hasPicPath.not() && hasPicUrl.not()) {
            showCustomToast(R.string.no_cover_to_set)
            return
        }

        // Copying the mutable property into a local lets the null check smart-cast it for use
        // inside the coroutine.
        val tagName = this.tagName
        if (tagName.isNullOrBlank()) {
            return
        }

        lifecycleScope.launch {
            activityViewModel.updateTagImage(
                tagName,
                imagePath,
                imageUrl,
                1,
            )
        }
    }

    /**
     * Hides the button, greys its background and disables clicks.
     */
    fun disableButtonAdd() {
        Ilog.d(TAG, "disableBottomButtonAdd()")
        with(binding) {
            bottomBtnAdd.visibility = View.GONE
            bottomBtnAdd.setBackgroundColor(
                ContextCompat.getColor(
                    baseActivity,
                    R.color.dayBackgroundColor5
                )
            )
            bottomBtnAdd.isEnabled = false
        }
    }

    /**
     * Code 102 calls this in onCreateView, so books found online can be added from the bottom
     * button.
     */
    fun enableBottomButtonAdd() {
        Ilog.d(TAG, "enableBottomButtonAdd()")
        with(binding) {
            bottomBtnAdd.visibility = View.VISIBLE
            bottomBtnAdd.setBackgroundColor(
                ContextCompat.getColor(
                    baseActivity,
                    R.color.primaryColor
                )
            )
            bottomBtnAdd.isEnabled = true
        }
    }

    abstract val isItemAlreadyExistsInDatabase: Boolean

    /**
     * For code 100 the title follows the selected list: the shelf name, the capitalised books
     * label, the lend or borrow label, or the tag with "#", e.g. tag "sci" becomes "#sci"; unknown
     * codes show an empty title.
     */
    private fun setNavigationTitle(bookShelf: String?, tagName: String?) {
        val title = when (sourceFragmentCode) {
            100 -> {
                when (getSelectedFragmentType()) {
                    PagerFragType.SHELVES -> bookShelf
                    PagerFragType.BOOKS -> getString(R.string.book__s).replaceFirstChar { it.uppercase() }
                    PagerFragType.TRANSACTIONS -> getString(R.string.lend_or_borrow_contraction)
                    PagerFragType.TAGS -> "#$tagName"
                }
            }
            109 -> baseActivity.wishListString
            102 -> getString(R.string.search_online)
            108 -> {
                getString(R.string.scan_isbn)
            }
            else -> ""
        }

        binding.txtNavigationBackTitle.text = title
    }

    /**
     * Wraps the first case-insensitive match of the keyword in a highlight span
     */
    override fun highlightKeyword(text: String?, keyword: String): Spanned? {
        if (text == null) {
            return null
        }

        val context: Context? = requireContext()
        if (text.isBlank()) {
            return null
        }

        var title = text
        val startPosOfSubstring = text.indexOf(keyword, ignoreCase = true)
        if (keyword.isNotBlank() && startPosOfSubstring != -1) {
            val textToReplace = text.substring(startPosOfSubstring, startPosOfSubstring + keyword.length)
            Timber.v("textToReplace = $textToReplace")

            val highLightColor: Any =
                if (context != null) ContextCompat.getColor(context, R.color.highlightTextColor) else "#FFFF00"

            Timber.v("highLightColor = $highLightColor")

            title = text.replaceFirst(
                textToReplace,
                "<span style=\"background-color:$highLightColor\">$textToReplace</span>",
                ignoreCase = true
            )
        }

        return if (keyword.isNotBlank() && startPosOfSubstring != -1) {
            HtmlCompat.fromHtml(title, HtmlCompat.FROM_HTML_MODE_LEGACY)
        } else {
            SpannedString.valueOf(title)
        }
    }

    /**
     * Same as [highlightKeyword], but keeps the result as an html string
     */
    override fun highlightKeywordInSummary(text: String?, keyword: String): String? {
        if (text == null) {
            return null
        }

        val context: Context? = requireContext()
        if (text.isBlank()) {
            return null
        }

        var title = text
        val startPosOfSubstring = text.indexOf(keyword, ignoreCase = true)
        if (keyword.isNotBlank() && startPosOfSubstring != -1) {
            val textToReplace = text.substring(startPosOfSubstring, startPosOfSubstring + keyword.length)
            Timber.v("textToReplace = $textToReplace")

            val highLightColor: Any =
                if (context != null) ContextCompat.getColor(context, R.color.highlightTextColor) else "#FFFF00"

            Timber.v("highLightColor = $highLightColor")

            title = text.replaceFirst(
                textToReplace,
                "<span style=\"background-color:$highLightColor\">$textToReplace</span>",
                ignoreCase = true
            )
        }

        return title
    }

    /**
     * Highlight keyword in text, only when the prefix from the search screen matches the shortcut of the field
     * @param text the field of book
     * @param lookForShortcut the shortcut of the field
     */
    internal inline fun <reified T> highlightText(text: String?, lookForShortcut: String?): T? {
        val isNoShortcut = lookForShortcut == null
        val isUserShortcutOnTransactions =
            lookForShortcut == "usr:" && getSelectedFragmentType() == PagerFragType.TRANSACTIONS
        val isSum = lookForShortcut == "sum:"

        val result: Any? = if (text == null) {
            null
        } else {
            if ((lookForPrefix.isBlank() && isNoShortcut)
                || (lookForPrefix.isBlank() && isUserShortcutOnTransactions)
                || lookForPrefix == lookForShortcut
                || lookForPrefix == "all:"
            ) {

                if (isSum.not()) {
                    highlightKeyword(text, lookForKeyword)
                } else {
                    highlightKeywordInSummary(text, lookForKeyword)
                }

            } else {
                if (isSum.not()) {
                    SpannedString(text)
                } else {
                    text
                }
            }
        }
        return result as T?
    }

    /**
     * This and the other lazy strings resolve on first use, which must happen while the fragment
     * is attached because getString needs a context.
     */
    private val byString: String by lazy {
        getString(R.string.by)
    }

    /**
     * Both the bottom add button and the add menu item check this first and call requireUpgrade
     * when it returns false.
     */
    fun isAllowedToAddNewBooks(): Boolean {
        return viewModel.isAllowedToAddNewBooks()
    }

    internal val showMoreString: String by lazy {
        getString(R.string.show_more)
    }

    internal val showLessString: String by lazy {
        getString(R.string.show_less)
    }

    private val bookDeleteStr: String by lazy {
        getString(R.string.book_delete)
    }

    private fun getCopyStr(copyIndex: Int): String {
        return getString(R.string.copy_pattern, copyIndex)
    }

    private val bookWarningDeleteStr: String by lazy {
        getString(R.string.book_warning_delete)
    }

    private val bookUnTrackStr: String by lazy {
        getString(R.string.book_untrack)
    }

    private val bookWarningRemoveLendItem: String by lazy {
        getString(R.string.book_warning_remove_lend_item)
    }

    private fun getLoc(): Localization {
        return baseActivity.loc
    }

    /**
     * Shares "title by author" followed on a new line by the item url, or by the affiliate url
     * when there is no item url; the chooser comes from resolveAndStartActivity.
     */
    private val toolbarIconShareClickListener =
        View.OnClickListener {
            val affiliateUrl = getABook().affiliateUrl
            val itemUrl = getABook().itemUrl
            // Intent share with text
            var stringPrepareToShare = getABook().title + " " + byString + " " + getABook().author1

            if (itemUrl.isNullOrBlank().not()) {
                stringPrepareToShare = "$stringPrepareToShare\n$itemUrl"
            } else if (affiliateUrl.isNullOrBlank().not()) {
                stringPrepareToShare = "$stringPrepareToShare\n$affiliateUrl"
            }

            val shareIntent = Intent()
            with(shareIntent) {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, stringPrepareToShare)
                type = "text/plain"
            }

            resolveAndStartActivity(shareIntent)
        }

    /**
     * Opens the affiliate url, else the item url, or an Amazon buy link for wish list books
     */
    private val toolbarIconInfoClickListener =
        View.OnClickListener {
            val affiliateUrl = getABook().affiliateUrl
            val itemUrl = getABook().itemUrl

            val bookUrl =
                if (!affiliateUrl.isNullOrBlank()) {
                    affiliateUrl
                } else if (!isWishList && !itemUrl.isNullOrBlank()) {
                    itemUrl
                } else if (isWishList && AmzAffiliateUtils.isSupportedBestSellerLinkCountry(getLoc().country)) {
                    AmzAffiliateUtils.buildAmazonBuyLink(getABook().title + " " + getABook().author1)
                } else if (!itemUrl.isNullOrBlank()) {
                    itemUrl
                } else {
                    ""
                }

            openWebPage(bookUrl)
        }

    /**
     * Wraps the intent in a chooser only after checking that some activity can handle it;
     * otherwise a toast is shown.
     */
    override fun resolveAndStartActivity(intent: Intent) {
        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(Intent.createChooser(intent, "Sharing Option"))
        } else {
            showCustomToast(R.string.no_activity_found_to_handle_intent)
        }
    }

    /**
     * Runs the same duplicate check as the bottom add button, then adds the book to the shelf
     * passed in.
     */
    private val chooseShelfCallback = object : DetailParentFragment.ChooseShelfCallback {
        override fun add(shelfName: String?) {
            Timber.v("selectedBookShelf = $shelfName")

            lifecycleScope.launch {
                if (isBookExisted(getABook()).not()) {
                    addBookToShelf(shelfName)
                }
            }
        }
    }

    /**
     * The selected position is kept in viewModel.currentPage, which initViewPager restores and
     * navigateToInputFragment reads for isShowDetailTab.
     */
    private val onPageChangeCallback: ViewPager2.OnPageChangeCallback =
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                Ilog.d(TAG, "onPageSelected($position)")
                viewModel.currentPage = DetailViewModel.Page.parse(position)
            }
        }

    /**
     * Confirmation deletes the book, just like the shelves and books callback.
     */
    private val deleteBookOnFragWishListDialogCallback =
        object : BaseFragment.AlertDialogPositiveButtonClickListener {
            override fun onPositiveButtonClick() {
                deleteBook()
            }
        }

    /**
     * True only when the current destination id equals parentDetailFragment or
     * detailFragmentInScan; each takeIf is non-null exactly when the id matches.
     */
    private fun isCurrentDestinationDetailFragment(): Boolean {
        val currentId = findNavController().currentDestination?.id
        val isCurrentDestinationDetailFragment =
            ((currentId
                ?.takeIf { id ->
                    R.id.parentDetailFragment == id
                } != null)
                    || (currentId
                ?.takeIf { id ->
                    R.id.detailFragmentInScan == id
                } != null))

        return isCurrentDestinationDetailFragment
    }

    /**
     * Each call creates a new LiveData for bookId and stores it so it can be removed later;
     * observing with viewLifecycleOwner also ends it when the view is destroyed.
     */
    private fun observeBookLiveData() {
        val bookFlow =
            activityViewModel.getABookById(bookId!!)
                .asLiveData()

        bookLiveData = bookFlow
        bookLiveData?.observe(viewLifecycleOwner, bookLiveDataObserver)
    }

    /**
     * Detaches the shared observer only from the stored source and does nothing when none has been
     * observed.
     */
    private fun removeBookObserver() {
        bookLiveData?.removeObserver(bookLiveDataObserver)
    }
}
