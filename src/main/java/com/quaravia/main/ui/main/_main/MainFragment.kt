/*
 * Runs the library's main screen: a tab pager of book lists, three top bars (main, search and
 * edit), and the add button with its bottom menu. Nearly all state lives in the shared
 * MainActivityViewModel. The fragment observes that model's flows and LiveData to switch bars and
 * icons, and on clicks it calls back into the model to select, edit, move, delete or mark books.
 * The set of checked IDs drives the edit bar, and batch actions pass a HashSet copy of it before
 * clearing it. Every screen change goes through one guard that acts only while this fragment is
 * the current destination, and dialogs are added as child fragments that report back here.
 */
package com.quaravia.main.ui.main._main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.ViewPager
import com.github.amlcurran.showcaseview.ShowcaseView
import com.github.amlcurran.showcaseview.targets.ViewTarget
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.quaravia.main.R
import com.quaravia.main.databinding.FragmentMainBinding
import com.quaravia.main.model.Book
import com.quaravia.main.model.BookField
import com.quaravia.main.model.DateModel
import com.quaravia.main.ui.base.BaseFragment
import com.quaravia.main.ui.base.MyPagerFragment
import com.quaravia.main.ui.base.define.Const
import com.quaravia.main.ui.base.define.PagerFragType
import com.quaravia.main.ui.dialog.DialogMultipleEditAField
import com.quaravia.main.ui.dialog.DialogMultipleEditLoanEvent
import com.quaravia.main.ui.dialog.DialogSelectAFieldToMultipleEdit
import com.quaravia.main.ui.dialog.EditShelvesOptionsDialog
import com.quaravia.main.ui.dialog.LimitShelvesDialog
import com.quaravia.main.ui.dialog.NewItemDialog
import com.quaravia.main.ui.dialog.RenameDialog
import com.quaravia.main.ui.filter.PublishedDateFilterOption
import com.quaravia.main.ui.input.InputType
import com.quaravia.main.ui.main.MainActivity
import com.quaravia.main.ui.main.MainActivityViewModel
import com.quaravia.main.ui.main._const.SortBooksType
import com.quaravia.main.ui.main._const.SortShelvesType
import com.quaravia.main.ui.main._const.SortTagsType
import com.quaravia.main.ui.main._const.State
import com.quaravia.main.ui.main._const.State.TopBarState
import com.quaravia.main.ui.main.dialog.DialogChooseShelf
import com.quaravia.main.ui.main.dialog.DialogFindBooksTips
import com.quaravia.main.ui.main.dialog.DialogRating
import com.quaravia.main.ui.main.dialog.DialogSortBooks
import com.quaravia.main.ui.main.dialog.DialogSortShelves
import com.quaravia.main.ui.main.dialog.DialogSortTags
import com.quaravia.main.utils.Utils
import com.zalratia.bookapis.api.amz.amz_sdk.AmzAffiliateLocalization
import kotlinx.coroutines.launch
import java.io.File

class MainFragment : BaseFragment(),
    MainFragmentContract.FragView,
    PagerFragment.PagerFragmentCallBack,
    EditShelvesOptionsDialog.OnEditShelvesCallBack {

    /**
     * Set in onCreateView before setAllViews runs; any access before that, including from the view
     * getters below, throws.
     */
    private lateinit var binding: FragmentMainBinding
    /**
     * Null until initViewPager runs, and replaced on each later run, so getPagerFragment returns
     * null before the pager exists.
     */
    private var pagerAdapter: PagerAdapter? = null
    private var showcaseView: ShowcaseView? = null
    /**
     * Index into the step table in nextShowcaseStep; quickStart resets it to 0, and it equals the
     * table size once the last step is shown.
     */
    private var showcaseStep = 0

    val activityViewModel: MainActivityViewModel by activityViewModels()
    /**
     * This fragment's own model is built by the factory from the activity-scoped model and both
     * preference stores.
     */
    override val viewModel: MainFragmentViewModel by viewModels {
        MainFragmentViewModel.MainViewModelFactory(activityViewModel, baseActivity.defaultSharedPref, baseActivity.sharedPref)
    }

    /**
     * Casts on every access; this throws if the fragment is detached or its host is not a
     * MainActivity.
     */
    val mActivity get() = requireActivity() as MainActivity

    /** The list view state the shelves popup reads: manual moves only on the full list. */
    val newState: State.ListViewState get() = activityViewModel.listViewState.value

    /**
     * Reads the activity's current set, not a copy; actions that clear the selection afterwards
     * pass HashSet(checkedItemList) so the IDs they hand over are kept.
     */
    private val checkedItemList: HashSet<Int> get() = activityViewModel.checkedItemList.value

    // region strings
    override val libraryStr get() = getString(R.string.library)
    /**
     * Like libraryStr above, each of these getters looks up its resource on every read, so it
     * needs an attached context.
     */
    override val naItemStr get() = getString(R.string.na)
    override val allLanguagesStr get() = getString(R.string.languages_all)
    override val allGenresStr get() = getString(R.string.genres_all)
    override val allPublishersStr get() = getString(R.string.publishers_all)
    override val allAuthorsStr get() = getString(R.string.authors_all)
    override val allSeriesStr get() = getString(R.string.series_all)
    override val allSelectionsStr get() = getString(R.string.all)
    override val titleAuthorOrIsbnStr get() = getString(R.string.title_author_or_isbn)
    override val titleIsbnOrBorrowerNameStr get() = getString(R.string.title_isbn_or_borrower_name)
    override val titleIsbnOrLenderNameStr get() = getString(R.string.title_isbn_or_lender_name)
    override val bookWarningRemoveLendItem get() = getString(R.string.book_warning_remove_lend_item)
    override val booksWarningRemoveLendItemsStr get() = getString(R.string.books_warning_remove_lend_items)
    override val bookWarningDeleteStr get() = getString(R.string.book_warning_delete)
    override val bookDeleteStr get() = getString(R.string.book_delete)
    override val bookUnTrackStr get() = getString(R.string.book_untrack)
    override val bookUnTrackManyStr get() = getString(R.string.book_untrack_many)
    override val booksWarningDeleteStr get() = getString(R.string.books_warning_delete)
    override val booksDeleteStr get() = getString(R.string.books_delete)
    override val shelfDeleteStr get() = getString(R.string.shelf_delete)
    override val shelfDeleteWarningStr get() = getString(R.string.shelf_delete_warning)
    override val importLimitBooksStr get() = getString(R.string.import_limit_books)
    override val importLimitShelvesStr get() = getString(R.string.import_limit_shelves)
    override val importTitleStr get() = getString(R.string.import_title)
    override fun getCopyStr(copyIndex: Int): String = getString(R.string.copy_pattern, copyIndex)
    override fun getPublishedYearStr(pubObj: PublishedDateFilterOption): String =
        pubObj.getFilterOptionText(requireContext())
    // endregion

    override var searchEditText: String
        get() = binding.searchBarEditText.text.toString()
        set(value) = binding.searchBarEditText.setText(value)

    override val scopedDownloadDirectory: File? get() = mActivity.scopedDownloadDirectory
    override val scopedPictureDirectory: File? get() = mActivity.scopedPictureDirectory
    override val sdCard: File get() = mActivity.sdCard
    override val cacheDirectory: File get() = mActivity.cacheDirectory
    override val mLifecycleScope: LifecycleCoroutineScope get() = lifecycleScope
    override val fabButtonAdd: FloatingActionButton get() = binding.fabBtnAdd
    override val isNightMode: Boolean get() = mActivity.isNightMode()
    /**
     * Uses the tab the activity model marks as selected, not the pager's current item; the two
     * agree once onPageSelected has emitted.
     */
    override val selectedFragment: MyPagerFragment? get() = getPagerFragment(activityViewModel.selectedFragmentType)
    override val isNetworkConnected: Boolean get() = Utils.isNetworkConnected(requireContext())
    override val lastSignInAccount: GoogleSignInAccount? get() = mActivity.lastSignInAccount
    override val installedDate: Long get() = mActivity.installedDate
    override val wishShelfName: String get() = baseActivity.wishListString

    /**
     * Yields null when the adapter is not built yet, or when the page is missing or not a
     * MyPagerFragment.
     */
    override fun getPagerFragment(fragPos: Int): MyPagerFragment? =
        pagerAdapter?.getRegisteredFragment(fragPos) as? MyPagerFragment

    override fun getPagerFragment(type: PagerFragType): MyPagerFragment? = getPagerFragment(type.pos)

    // region lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The Amazon and image-search keys and the promotion flag, as the main screen opens.
        viewModel.getAmzApiConfiguration(requireContext().applicationContext)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMainBinding.inflate(inflater, container, false)
        // Click handlers and the pager are set up before the root is returned; observers are added
        // later, in onViewCreated.
        setAllViews()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the observers below, so the threshold is set before any rating check that
        // inASubShelf triggers.
        viewModel.setLimitBooksNumberToAskRating()
        // Back on the shelves, as the first version's backHomeScreen, the rating prompt may show.
        viewModel.inASubShelfLiveData.observe(viewLifecycleOwner) { if (!it) showRatingDialogIfEligible() }
        viewModel.topBarStateLiveData.observe(viewLifecycleOwner) { showTopBar(it) }
        // Each change to the selection updates the edit bar. For example, 3 checked IDs show "3",
        // enable delete and pencil, and hide duplicate, which shows only for exactly one. The page
        // is then redrawn so its check marks match.
        viewModel.checkedItemListLiveData.observe(viewLifecycleOwner) {
            setNumberOfCheckedItemView(it.size)
            enableIconDelete(it.isNotEmpty())
            enableIconPencil(it.isNotEmpty())
            showIconDuplicate(it.size == 1)
            selectedFragment?.notifyDataSetChanged()
        }
        // Only two commands act here; SHOW_PROMOTION_DIALOG and any other fall into the empty
        // branch.
        viewModel.commandLiveData.observe(viewLifecycleOwner) {
            when (it) {
                State.Command.CLEAR_SEARCH_EDIT_TEXT -> searchEditText = ""
                State.Command.EXIT -> baseActivity.finish()
                else -> {}
            }
        }
        // The icon shows the list image while grid view is on and the module image otherwise.
        activityViewModel.mIsGridView.asLiveData().observe(viewLifecycleOwner) { isGridView ->
            binding.toggleListGridView.setImageResource(
                if (isGridView) R.drawable.ic_view_list_white_24dp else R.drawable.ic_view_module_black_24dp)
        }
        // Premium users do not see the upgrade banner; everyone else does.
        activityViewModel.premiumState.asLiveData().observe(viewLifecycleOwner) {
            binding.goToPremiumView.visibility = if (it) View.GONE else View.VISIBLE
        }
    }

    /**
     * Back handling is left to the activity model; this fragment keeps no back state.
     */
    override fun onBackPressed() = activityViewModel.onBackPressed()
    // endregion

    override fun setAllViews() {
        binding.toolbarMenuButton.setOnClickListener { mActivity.openSideMenu() }
        binding.iconSearchOfTopBar.setOnClickListener { onIconSearchOfTopBarClick() }
        binding.iconSort.setOnClickListener { onIconSortClick() }
        binding.icSortBooks.setOnClickListener { onIconSortClick() }
        binding.toggleListGridLayout.setOnClickListener { activityViewModel.toggleListGridView() }
        binding.goToPremiumView.setOnClickListener { navigateToUpgradeFragment() }
        // Clearing the text here also clears the model's searchText, because setText triggers the
        // text watcher below.
        binding.iconBackOfSearchBar.setOnClickListener {
            hideKeyboard()
            searchEditText = ""
            activityViewModel.topBarState.value = TopBarState.MAIN_BAR
        }
        binding.searchBarClearIcon.setOnClickListener { searchEditText = "" }
        binding.iconFindBooksTips.setOnClickListener { showFragmentFindBooksTips() }
        binding.iconBackOfEditBar.setOnClickListener { activityViewModel.clearCheckedItemList() }
        binding.iconSelectAll.setOnClickListener { onIconSelectAllClick() }
        binding.iconFolder.setOnClickListener { onIconFolderClick() }
        binding.iconPencil.setOnClickListener { onIconPencilClick() }
        binding.iconDuplicate.setOnClickListener { onIconDuplicateClick() }
        binding.iconDelete.setOnClickListener { onIconDeleteClick() }
        binding.iconMarkAsRead.setOnClickListener { onIconMarkAsReadClick() }
        binding.iconMarkAsFavorite.setOnClickListener { onIconMarkAsFavoriteClick() }
        // Every change, including setText from code, copies the text into the model. The clear
        // icon shows for non-blank text and the tips icon only for blank text, so exactly one of
        // the two is visible.
        binding.searchBarEditText.doAfterTextChanged {
            val text = it?.toString() ?: ""
            activityViewModel.searchText.value = text
            showIconClearSearch(text.isNotBlank())
            showIconFindBooksTips(text.isBlank())
        }

        // The add button opens the bottom bar: scan, type a book in, search online.
        binding.bottomNavigationBar.inflateMenu(R.menu.main_add_book_menu)
        // The bar hides on any pick before the action starts, and returning true marks the item as
        // handled.
        binding.bottomNavigationBar.setOnItemSelectedListener {
            showBottomNavigationBar(false)
            when (it.itemId) {
                R.id.scan_isbn -> mActivity.startScanner()
                // Adding by hand is allowed only under the book limit; otherwise the limit dialog
                // shows.
                R.id.add_book_manual -> if (activityViewModel.isAllowedToAddNewBooks()) navigateToInputFragment(InputType.ADD, newBookOnCurrentShelf())
                    else showLimitBooksDialog()
                R.id.search_online -> navigateToSearchOnlineFragment()
            }
            true
        }
        // Starts hidden; the add button toggles it outside the list of shelves.
        showBottomNavigationBar(false)
        binding.fabBtnAdd.setOnClickListener {
            // On the list of shelves the add button adds a shelf, as the first version's did.
            if (activityViewModel.selectedFragmentType == PagerFragType.SHELVES && !activityViewModel.inASubShelf.value)
                showDialogAddNewShelf()
            else showBottomNavigationBar(binding.bottomNavigationBar.visibility != View.VISIBLE)
        }

        setLibraryName()
        // Built after the click handlers; initViewPager reads selectedFragmentType to pick the
        // opening tab.
        initViewPager()
    }

    /**
     * Inside a shelf, the new book is preset to that shelf's name; anywhere else it keeps
     * Book.newBook's values.
     */
    private fun newBookOnCurrentShelf(): Book = Book.newBook().apply {
        if (activityViewModel.selectedFragmentType == PagerFragType.SHELVES && activityViewModel.inASubShelf.value)
            bookShelf = activityViewModel.subShelfName
    }

    override fun showLoading() {
        binding.mainProgressbar.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        binding.mainProgressbar.visibility = View.GONE
    }

    /**
     * Clears the selection and leaves any open shelf (empty name, flag false), then moves the
     * pager to the shelves tab; the pager fires onPageSelected only if the tab actually changes.
     */
    override fun backHomeScreen() {
        activityViewModel.clearCheckedItemList()
        activityViewModel.subShelfName = ""
        activityViewModel.inASubShelf.value = false
        binding.viewPager.currentItem = PagerFragType.SHELVES.pos
    }

    override fun showKeyboard() = Utils.showKeyboard(baseActivity, binding.searchBarEditText)

    override fun hideKeyboard() = Utils.hideKeyboard(baseActivity, binding.searchBarEditText)

    override fun setLibraryName() {
        // The saved name is used when present; an unset or null preference falls back to the
        // localized library string.
        binding.txtLibraryName.text =
            baseActivity.defaultSharedPref.getString("lib_name_pref", libraryStr) ?: libraryStr
    }

    override fun showBottomNavigationBar(isShown: Boolean) {
        binding.bottomNavigationBar.visibility = if (isShown) View.VISIBLE else View.GONE
    }

    override fun initViewPager() {
        // The titles fix the page count, and setting offscreenPageLimit to that count keeps every
        // page alive, so switching tabs does not rebuild the lists.
        val titles = resources.getStringArray(R.array.main_pager_titles)
        pagerAdapter = PagerAdapter(childFragmentManager, titles, this)
        binding.viewPager.adapter = pagerAdapter
        binding.viewPager.offscreenPageLimit = titles.size
        // Old listeners are removed because this method can run again, for example from
        // handleIntentAction; setupWithViewPager comes after the clear so that the tab layout's
        // own listener is added back.
        binding.viewPager.clearOnPageChangeListeners()
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // A tab change drops the selection, tells the model which tab is now shown, and swaps
            // the search hint.
            override fun onPageSelected(position: Int) {
                activityViewModel.clearCheckedItemList()
                activityViewModel.emitSelectedFragmentType(PagerFragType.fetchPosition(position))
                setHintForSearchBarEditText(searchHint(position))
            }
        })
        // Moving to the current position fires no page change, for example at position 0 on a new
        // pager, so the hint is also set directly below.
        binding.viewPager.currentItem = activityViewModel.selectedFragmentType.pos
        setHintForSearchBarEditText(searchHint(activityViewModel.selectedFragmentType.pos))
    }

    /**
     * Only the loans tab varies: with the lend list shown the hint names borrowers, otherwise
     * lenders; every other tab asks for title, author or ISBN.
     */
    private fun searchHint(position: Int): String = when (PagerFragType.fetchPosition(position)) {
        PagerFragType.TRANSACTIONS ->
            if (activityViewModel.isShownLendList.value) titleIsbnOrBorrowerNameStr else titleIsbnOrLenderNameStr
        else -> titleAuthorOrIsbnStr
    }

    override fun requestFocusSearchBarEditText() {
        binding.searchBarEditText.requestFocus()
    }

    /**
     * Exactly one bar is visible for each state; the when then applies each state's side effects.
     */
    override fun showTopBar(state: TopBarState) {
        showMainToolBar(state == TopBarState.MAIN_BAR)
        showSearchToolbar(state == TopBarState.SEARCH_BAR)
        showEditToolbar(state == TopBarState.EDIT_BAR)
        when (state) {
            // Returning to the main bar clears any leftover text, which through the watcher also
            // clears the model's search.
            TopBarState.MAIN_BAR -> if (searchEditText.isNotBlank()) {
                searchEditText = ""
                hideKeyboard()
            }
            // Focus and keyboard are skipped while the model reports that a search is in progress.
            TopBarState.SEARCH_BAR -> if (!activityViewModel.isSearching) {
                requestFocusSearchBarEditText()
                showKeyboard()
            }
            TopBarState.EDIT_BAR -> {
                // On the loans tab the folder and mark-as-read icons hide; the pencil shows on
                // every tab.
                val inTransactions = activityViewModel.selectedFragmentType == PagerFragType.TRANSACTIONS
                showIconFolder(!inTransactions)
                showIconMarkAsRead(!inTransactions)
                showIconPencil(true)
            }
        }
    }

    private fun visibleOrGone(isShown: Boolean) = if (isShown) View.VISIBLE else View.GONE

    override fun showMainToolBar(isShown: Boolean) { binding.mainToolbar.visibility = visibleOrGone(isShown) }
    override fun showSearchToolbar(isShown: Boolean) { binding.searchToolbar.visibility = visibleOrGone(isShown) }
    override fun showEditToolbar(isShown: Boolean) { binding.editToolbar.visibility = visibleOrGone(isShown) }
    override fun showIconClearSearch(isShown: Boolean) { binding.searchBarClearIcon.visibility = visibleOrGone(isShown) }
    override fun showIconFolder(isShown: Boolean) { binding.iconFolder.visibility = visibleOrGone(isShown) }
    override fun enableIconFolder(clickable: Boolean) { binding.iconFolder.isEnabled = clickable }
    override fun showIconPencil(isShown: Boolean) { binding.iconPencil.visibility = visibleOrGone(isShown) }
    override fun enableIconPencil(clickable: Boolean) { binding.iconPencil.isEnabled = clickable }
    override fun showIconDuplicate(isShown: Boolean) { binding.iconDuplicate.visibility = visibleOrGone(isShown) }
    override fun showIconMarkAsRead(isShown: Boolean) { binding.iconMarkAsRead.visibility = visibleOrGone(isShown) }
    override fun setHintForSearchBarEditText(hint: String) { binding.searchBarEditText.hint = hint }
    override fun setNumberOfCheckedItemView(n: Int) { binding.numberOfSelectedBooks.text = n.toString() }
    override fun enableIconDelete(clickable: Boolean) { binding.iconDelete.isEnabled = clickable }
    override fun showIconFindBooksTips(isShown: Boolean) { binding.iconFindBooksTips.visibility = visibleOrGone(isShown) }
    override fun showFragmentFindBooksTips() = addChildFragment(DialogFindBooksTips().apply { isCancelable = false })

    // region dialogs
    override fun showDialogAddNewShelf() {
        // Free users are capped by shelf count: with 10 shelves already, an 11th is refused and
        // the limit dialog opens instead of the name dialog.
        if (!activityViewModel.premium && activityViewModel.fullBookShelves.value.size >= MAX_NUMBER_OF_SHELVES_IN_FREE_VERSION)
            return addChildFragment(LimitShelvesDialog.newInstance())
        // The dialog receives every current shelf name, the wish list included.
        val dialog = NewItemDialog.newInstance(NewItemDialog.Type.NewShelf, baseActivity.getSortedAzShelfNamesArrayWithWishlistString())
        dialog.setListener(object : NewItemDialog.NewItemCallBack {
            override fun onReturnNewItemName(name: String?) {
                // Null or blank names are ignored; a false result from addShelf shows the error
                // alert.
                if (!name.isNullOrBlank() && !activityViewModel.addShelf(name)) alertErrorOccurred()
            }
        })
        addChildFragment(dialog)
    }

    override fun showDialogRenameShelf(shelfName: String) {
        val index = activityViewModel.fullBookShelves.value.indexOfShelf(shelfName)
        val dialog = RenameDialog.newInstance(RenameDialog.Type.RenameShelf, shelfName, index,
            baseActivity.getSortedAzShelfNamesArrayWithWishlistString())
        dialog.setListener(object : RenameDialog.RenameCallBack {
            override fun onRenameResult(oldName: String?, newName: String?, index: Int, type: RenameDialog.Type) {
                // Cancelled, blank or unchanged names stop here before any loading indicator
                // shows.
                if (oldName == null || newName.isNullOrBlank() || oldName == newName) return
                showLoading()
                // Runs in the fragment's lifecycle scope, so the work is cancelled if the fragment
                // is destroyed.
                lifecycleScope.launch { renameResult(oldName, newName) }
            }
        })
        addChildFragment(dialog)
    }

    /**
     * Suspends until the activity model finishes the rename and returns its success flag.
     */
    suspend fun renameShelfSuccess(shelfName: String, newName: String): Boolean =
        activityViewModel.renameShelf(shelfName, newName)

    override fun showAlertDialogDeleteShelf(shelfName: String, indexOfShelf: Int) {
        showAlertDialog(shelfDeleteStr, "$shelfDeleteWarningStr \"$shelfName\"?", yesStr,
            object : AlertDialogPositiveButtonClickListener {
                override fun onPositiveButtonClick() {
                    lifecycleScope.launch {
                        if (!activityViewModel.deleteShelf(shelfName)) alertErrorOccurred()
                    }
                }
            }, noStr)
    }

    override fun showDialogEditShelf(shelfName: String, pos: Int, numberOfBookshelves: Int, sortShelvesType: SortShelvesType) {
        val dialog = EditShelvesOptionsDialog.newInstance(shelfName, pos, numberOfBookshelves, sortShelvesType)
        dialog.setListener(this)
        addChildFragment(dialog)
    }

    override fun showDialogSelectAFieldToEdit() {
        val dialog = DialogSelectAFieldToMultipleEdit()
        dialog.setListener(object : DialogSelectAFieldToMultipleEdit.Callback {
            override fun onSelectFieldToEdit(fieldId: Int) = showDialogMultipleEdit(fieldId)
            override fun onSelectAuthorsToEdit() = showDialogMultipleEdit(103)
            override fun onSelectLendOrBorrowToEdit() {
                val loanDialog = DialogMultipleEditLoanEvent.newInstance()
                loanDialog.editLoanEventListener = object : DialogMultipleEditLoanEvent.EditLoanEventCallback {
                    override fun onReturnNewValue(
                        newTransactionType: Int?, newPerson: String?, newLoanStartDate: DateModel?,
                        newLoanDueDate: DateModel?, newReminderDateTime: String?
                    ) {
                        // Start and due dates are stored as JSON strings, and a null date stays
                        // null; the final null means no completion callback.
                        activityViewModel.updateTransaction(newTransactionType, newPerson,
                            newLoanStartDate?.toJsonString(), newLoanDueDate?.toJsonString(),
                            newReminderDateTime, HashSet(checkedItemList), null)
                        activityViewModel.clearCheckedItemList()
                    }
                }
                addChildFragment(loanDialog)
            }
        })
        addChildFragment(dialog)
    }

    private fun showDialogMultipleEdit(fieldId: Int) {
        // An unknown field ID, or a field the dialog cannot be built for, shows the
        // unexpected-error alert instead of a dialog.
        val field = BookField.getFieldById(fieldId) ?: return alertUnexpectedError()
        val dialog = DialogMultipleEditAField.newInstance<DialogMultipleEditAField>(field) ?: return alertUnexpectedError()
        dialog.listener = object : DialogMultipleEditAField.Callback {
            override fun <T> onReturnNewValue(fieldId: Int, currentValue: T?, newValue: T?) {
                activityViewModel.updateField(fieldId, currentValue, newValue, HashSet(checkedItemList))
                activityViewModel.clearCheckedItemList()
            }
        }
        addChildFragment(dialog)
    }

    override fun showDialogSortTags(sortTagsType: SortTagsType, ascending: Boolean) {
        val dialog = DialogSortTags.newInstance(sortTagsType, ascending)
        dialog.setListener(object : DialogSortTags.SortTagsCallBack {
            override fun onSortTagsOptionChanged(sortType: SortTagsType, ascending: Boolean) =
                activityViewModel.onSortTagsSelectionChanged(sortType, ascending)
        })
        addChildFragment(dialog)
    }

    override fun showDialogSortShelves(sortShelvesType: SortShelvesType, ascending: Boolean) {
        val dialog = DialogSortShelves.newInstance(sortShelvesType, ascending)
        dialog.setListener(object : DialogSortShelves.SortShelvesCallBack {
            override fun onSortShelvesOptionChanged(sortType: SortShelvesType, ascending: Boolean) =
                activityViewModel.onSortShelvesSelectionChanged(sortType, ascending)
        })
        addChildFragment(dialog)
    }

    override fun showDialogSortBooks(sortBooksType: SortBooksType, ascending: Boolean) {
        val dialog = DialogSortBooks.newInstance(sortBooksType, ascending)
        dialog.setListener(object : DialogSortBooks.SortBooksCallBack {
            override fun onSortBooksOptionChanged(sortType: SortBooksType, ascending: Boolean) =
                activityViewModel.onSortBooksSelectionChanged(sortType, ascending)
        })
        addChildFragment(dialog)
    }
    // endregion

    // region navigation
    private fun navigate(actionId: Int, args: Bundle? = null) {
        // A second tap after leaving this screen would ask for an action the new screen lacks.
        if (findNavController().currentDestination?.id != R.id.mainFragment) return
        findNavController().navigate(actionId, args)
    }

    override fun navigateToBestSellerFragment() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://" + AmzAffiliateLocalization.bestsellerLink))
        try {
            startActivity(intent)
        } catch (e: Exception) {
            showCustomToast(noActivityFoundToHandleIntentStr)
        }
    }

    override fun navigateToStatisticFragment() = navigate(R.id.action_mainFragment_to_statisticFragment)
    override fun navigateToSearchOnlineFragment() = navigate(R.id.action_mainFragment_to_searchOnlineFragment)
    override fun navigateToHelpFragment() = navigate(R.id.action_mainFragment_to_helpFragment)
    override fun navigateToAboutFragment() = navigate(R.id.action_mainFragment_to_aboutFragment)
    override fun navigateToUpgradeFragment() = navigate(R.id.action_mainFragment_to_upgradeFragmentNew)
    fun navigateToWishListFragment() = navigate(R.id.action_mainFragment_to_wishFragment)

    override fun navigateToInputFragment(inputType: InputType, book: Book) {
        navigate(R.id.action_mainFragment_to_inputFragmentInMain, Bundle().apply {
            // The input screen receives the source code, the input type's Int value, and the book
            // as a parcel.
            putInt("SOURCE_FRAGMENT_CODE", 100)
            putInt("INPUT_TYPE", inputType.value)
            putParcelable("BOOK_PARCEL", book)
        })
    }

    override fun navigateToDetailFragment(bookID: Int?, tagName: String?) {
        if (bookID == null) return alertUnexpectedError()
        // The current search prefix and keyword go to the detail screen along with the book ID and
        // tag name.
        val (prefix, keyword) = activityViewModel.prefixAndKeyword.value
        navigate(R.id.action_mainFragment_to_detailFragment, Bundle().apply {
            putInt("SOURCE_FRAGMENT_CODE", 100)
            putInt("_ID", bookID)
            putString("TAG_NAME", tagName)
            putString("LOOK_FOR_PREFIX", prefix)
            putString("LOOK_FOR_KEYWORD", keyword)
        })
    }
    // endregion

    // region tool bar listeners
    override fun onSuperBackPressed() = mActivity.onSuperBackPressed()

    override fun onIconSortClick() {
        val type = activityViewModel.selectedFragmentType
        when {
            // On the list of shelves this opens the shelf sorter, on the list of tags the tag
            // sorter, and everywhere else the book sorter, including inside a shelf or tag.
            type == PagerFragType.SHELVES && !activityViewModel.inASubShelf.value ->
                showDialogSortShelves(activityViewModel.sortShelvesType, activityViewModel.sortShelvesAscending)
            type == PagerFragType.TAGS && !activityViewModel.inATag.value ->
                showDialogSortTags(activityViewModel.sortTagsType, activityViewModel.sortTagsAscending)
            else -> showDialogSortBooks(activityViewModel.sortBooksType, activityViewModel.sortBooksAscending)
        }
    }

    override fun onIconSearchOfTopBarClick() = activityViewModel.onClickSearchIcon()

    override fun onIconFolderClick() {
        // Nothing happens when no checked book is found in the current shelf; otherwise that
        // book's shelf is the dialog's starting choice.
        val book = viewModel.nextBookFromCheckedListInCurrentShelf() ?: return
        showChooseShelfDialog(book.bookShelf, object : DialogChooseShelf.ChooseShelfCallBack {
            override fun onSelectNewShelfReturn(oldShelfName: String?, newShelfName: String) =
                viewModel.updateShelfNameForBooks(newShelfName, HashSet(checkedItemList))
        })
    }

    override fun onIconPencilClick() {
        // One checked book opens its editor, two or more open the field chooser, and none does
        // nothing.
        if (checkedItemList.size == 1) {
            val book = viewModel.nextBookFromCheckedListInCurrentShelf() ?: return alertUnexpectedError()
            // Cleared before navigating, so the selection is not still active on return.
            activityViewModel.clearCheckedItemList()
            navigateToInputFragment(InputType.EDIT, book)
        } else if (checkedItemList.size > 1) {
            showDialogSelectAFieldToEdit()
        }
    }

    override fun onIconDuplicateClick() {
        val book = viewModel.nextBookFromCheckedListInCurrentShelf() ?: return alertUnexpectedError()
        activityViewModel.clearCheckedItemList()
        // The selection is already cleared, so the edit bar closes while the copy runs in the
        // lifecycle scope.
        lifecycleScope.launch { activityViewModel.duplicate(book) }
    }

    override fun onIconSelectAllClick() {
        val shelf = activityViewModel.currentBookShelf
        // Books without an id are left out. While fewer are checked than the shelf holds, a tap
        // checks all of them; otherwise it clears. For example, 5 of 8 checked becomes 8, and 8 of
        // 8 becomes none.
        val ids = shelf.mapNotNull { it.id }
        if (checkedItemList.size < ids.size) {
            activityViewModel.addIdListToCheckedList(ids)
        } else {
            activityViewModel.clearCheckedItemList()
        }
    }

    override fun onIconDeleteClick() {
        if (checkedItemList.isEmpty()) return
        val one = checkedItemList.size == 1
        // Copied now, because the confirm dialog answers later and the selection may change in the
        // meantime.
        val ids = HashSet(checkedItemList)
        // On the loans tab the books leave the loan list; elsewhere they are deleted.
        if (activityViewModel.selectedFragmentType == PagerFragType.TRANSACTIONS) {
            showAlertDialog(if (one) bookUnTrackStr else bookUnTrackManyStr,
                if (one) bookWarningRemoveLendItem else booksWarningRemoveLendItemsStr, yesStr,
                object : AlertDialogPositiveButtonClickListener {
                    override fun onPositiveButtonClick() {
                        // Untracking keeps the books but sets their type to NOT and blanks the
                        // person and date text.
                        activityViewModel.updateTransaction(State.TransactionType.NOT.type, "", "", "", "", ids, null)
                        activityViewModel.clearCheckedItemList()
                    }
                }, noStr)
        } else {
            showAlertDialog(if (one) bookDeleteStr else booksDeleteStr,
                if (one) bookWarningDeleteStr else booksWarningDeleteStr, yesStr,
                object : AlertDialogPositiveButtonClickListener {
                    override fun onPositiveButtonClick() {
                        lifecycleScope.launch {
                            // The selection is cleared once the deletion call returns.
                            activityViewModel.deleteBookByIds(ids)
                            activityViewModel.clearCheckedItemList()
                        }
                    }
                }, noStr)
        }
    }

    override fun onIconMarkAsReadClick() {
        // Marks the checked books as read, with a null page count and the notify flag set to true.
        activityViewModel.updateReadingStatus(true, null, HashSet(checkedItemList), true)
        activityViewModel.clearCheckedItemList()
    }

    override fun onIconMarkAsFavoriteClick() {
        // Sets field 101 to 1 on every checked book, with null passed as the current value.
        activityViewModel.updateField(101, null, 1, HashSet(checkedItemList))
        activityViewModel.clearCheckedItemList()
    }
    // endregion

    // region pager pages
    private fun toggleChecked(bookID: Int?) {
        // A null ID is ignored; otherwise the ID is moved into or out of the selection.
        bookID ?: return
        if (checkedItemList.contains(bookID)) activityViewModel.removeIdFromCheckedList(bookID)
        else activityViewModel.addIdToCheckedList(bookID)
    }

    /**
     * All four long-tap hooks share the same toggle, whichever tab they come from.
     */
    fun onBookItemInSubShelfLongTap(bookID: Int?) = toggleChecked(bookID)
    fun onBookItemInBooksTabLongTap(bookID: Int?) = toggleChecked(bookID)
    fun onBookItemInLendListTabLongTap(bookID: Int?) = toggleChecked(bookID)
    fun onBookItemInWishListTabLongTap(bookID: Int?) = toggleChecked(bookID)

    fun onTagClick(id: Int, name: String) = activityViewModel.onTagTap(id, name)

    fun onShelfTap(shelfName: String) = activityViewModel.onShelfTap(shelfName)

    fun onShelfLongTap(shelfName: String) {
        val shelves = activityViewModel.bookShelves.value
        // Index and count come from bookShelves, whereas rename and delete look the shelf up in
        // fullBookShelves.
        showDialogEditShelf(shelfName, shelves.indexOfShelf(shelfName), shelves.size, activityViewModel.sortShelvesType)
    }

    override fun onOptionRenameShelfTap(shelfName: String) = showDialogRenameShelf(shelfName)

    override fun onOptionDeleteShelfTap(shelfName: String) =
        showAlertDialogDeleteShelf(shelfName, activityViewModel.fullBookShelves.value.indexOfShelf(shelfName))

    override fun onOptionExportShelfToFilesTap(shelfName: String) = mActivity.showExportDialog(shelfName)

    override fun onOptionMoveShelfUpTap(shelfName: String) = activityViewModel.onOptionMoveShelfUpTap(shelfName)

    override fun onOptionMoveShelfDownTap(shelfName: String) = activityViewModel.onOptionMoveShelfDownTap(shelfName)

    /**
     * Scrolling up hides the add button, and scrolling down shows it again.
     */
    override fun onRecycleViewScrollUp() = binding.fabBtnAdd.hide()

    override fun onRecycleViewScrollDown() = binding.fabBtnAdd.show()

    override fun onSwipeRefreshLayout() {
        selectedFragment?.refreshListViews()
    }

    override fun onClickHomeIcon() = activityViewModel.backPressOnAShelfScreen()

    override fun onClickTagPathIcon() = activityViewModel.backPressOnListBooksOfATag()

    // The page opens the filter itself.
    override fun onClickFilterView() = activityViewModel.onClickFilterIcon()

    override fun onToggleLendBorrowList(spinnerPos: Int) {
        activityViewModel.toggleLendBorrowList(spinnerPos)
        // The hint is recomputed because searchHint reads isShownLendList, which the toggle can
        // change.
        setHintForSearchBarEditText(searchHint(activityViewModel.selectedFragmentType.pos))
    }
    // endregion

    /** The quick-start tour: each tap on the button moves to the next view. */
    override fun quickStart() {
        // Any tour already on screen is hidden and the counter reset, so a second call restarts at
        // the add button.
        showcaseView?.hide()
        showcaseStep = 0
        showcaseView = ShowcaseView.Builder(requireActivity())
            .withMaterialShowcase()
            .setStyle(R.style.CustomShowcaseTheme4)
            .setTarget(ViewTarget(binding.fabBtnAdd))
            .setContentTitle(R.string.add_book_manual)
            .setContentText(R.string.add_book_manual_desc)
            .blockAllTouches()
            .setOnClickListener { nextShowcaseStep() }
            .build()
        showcaseView?.setButtonText(getString(R.string.next))
    }

    private fun nextShowcaseStep() {
        // The add button is step zero, shown by quickStart. Taps one to four show the toggle,
        // sort, search and menu views, and the fifth tap, with showcaseStep at 4, hides the tour.
        val steps = arrayOf(
            Triple(binding.toggleListGridView, R.string.toggle_view, R.string.toggle_view_desc),
            Triple(binding.iconSort, R.string.sort_by, R.string.sort_by_desc),
            Triple(binding.iconSearchOfTopBar, R.string.look_for_a_book, R.string.look_for_a_book_desc),
            Triple(binding.toolbarMenuButton, R.string.menu, R.string.menu_desc)
        )
        // Returns when the tour is already gone, so late taps do nothing.
        val view = showcaseView ?: return
        if (showcaseStep >= steps.size) {
            view.hide()
            showcaseView = null
            return
        }
        val (target, title, text) = steps[showcaseStep++]
        view.setShowcase(ViewTarget(target), true)
        view.setContentTitle(getString(title))
        view.setContentText(getString(text))
        // Once the last step is shown, the button reads done, and the next tap takes the hide
        // branch above.
        if (showcaseStep == steps.size) view.setButtonText(getString(R.string.done))
    }

    // region rating prompt
    private fun showRatingDialogIfEligible() {
        // Any one of these conditions skips the prompt: no network, prompts stopped, fewer books
        // than the threshold, or either counter at its cap.
        if (!isNetworkConnected || viewModel.stopShowRatingDialog ||
            viewModel.allBooks.size < viewModel.numberOfBookToAskRating ||
            viewModel.showRatingDialogTimes >= Const.MAX_SHOW_RATING_DIALOG_TIMES ||
            viewModel.clickRateNowButtonTimes >= Const.MAX_CLICK_RATE_NOW_BUTTON_TIMES) return
        // Counted before the dialog shows, so a prompt counts even if no button is tapped.
        viewModel.showRatingDialogTimes += 1
        val dialog = DialogRating.newInstance()
        // Back presses and taps outside do not close it.
        dialog.isCancelable = false
        dialog.setListener(object : DialogRating.RatingCallBack {
            override fun onButtonRateClick() {
                viewModel.onButtonRateClick()
                mActivity.rateTheApp()
            }
            // For example, with 40 books and no rate-now click, the next prompt waits until there
            // are 50 books.
            override fun onButtonCloseOfRateDialogClick() {
                // A close after a rate-now click puts the next prompt 100 books ahead, otherwise 10.
                viewModel.numberOfBookToAskRating = viewModel.allBooks.size +
                    if (viewModel.clickRateNowButtonTimes >= 1) 100 else 10
            }
        })
        addChildFragment(dialog)
    }
    // endregion

    companion object {
        /** How many shelves the free version holds, the default ones included. */
        private const val MAX_NUMBER_OF_SHELVES_IN_FREE_VERSION = 10
    }
}
