/*
 * Shows the wish shelf's books in an alphabet fast-scroll RecyclerView as a 3-column grid or a
 * list, with search, sorting, multi-selection, moving books to another shelf and deleting them.
 * onCreateView inflates the binding and calls setAllViews, which wires the buttons, the scroll
 * listener and the debounced search box and builds the adapter; onViewCreated then calls
 * observeLiveData to subscribe to the view-model flows. Each shelf emission is stored in mShelf
 * and diffed into the adapter, and the commit callback refreshes the index sections, restores or
 * resets the scroll position and sets the top indicator text. The scroll listener and the shelf
 * observer share savedFirstVisibleBookPosition and the isSortingBooks flag, which together decide
 * where the list lands after a new list or a layout switch.
 */
package com.quaravia.main.ui.wish

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.Size
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.quaravia.main.R
import com.quaravia.main._application.Ilog
import com.quaravia.main._extension.textChanges
import com.quaravia.main.databinding.FragmentWishBinding
import com.quaravia.main.model.Book
import com.quaravia.main.model.BookShelf
import com.quaravia.main.ui.adapter.WrapContentGridLayoutManager
import com.quaravia.main.ui.adapter.WrapContentLinearLayoutManager
import com.quaravia.main.ui.base.BaseFragment
import com.quaravia.main.ui.main.MainActivity
import com.quaravia.main.ui.main.MainActivityViewModel
import com.quaravia.main.ui.main._const.SortBooksType
import com.quaravia.main.ui.main._const.State.Command
import com.quaravia.main.ui.main._const.State.DbState
import com.quaravia.main.ui.main._const.State.ListViewState
import com.quaravia.main.ui.main._const.State.TopBarState
import com.quaravia.main.ui.main._main.AzRecyclerViewAdapter
import com.quaravia.main.ui.main._main.MainFragment
import com.quaravia.main.ui.main.dialog.DialogChooseShelf
import com.quaravia.main.ui.main.dialog.DialogFindBooksTips
import com.quaravia.main.ui.main.dialog.DialogSortBooks
import com.quaravia.main.utils.TextUtils
import com.quaravia.main.utils.UiUtils.visible
import com.quaravia.main.utils.UiUtils.visibleOrGone
import com.quaravia.main.utils.Utils
import `in`.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class WishFragment : BaseFragment(), WishContract.View {

  //region FIELD

  private val activityViewModel: MainActivityViewModel by activityViewModels()
  /**
   * Built lazily by a factory that needs the activity-scoped view model and baseActivity's
   * preferences, picture directory and locale, so its first use must come after the fragment is
   * attached; createAdapter in onCreateView is one such first use.
   */
  private val viewModel: WishViewModel by viewModels {
    WishViewModel.WishViewModelFactory(
      activityViewModel = activityViewModel,
      defaultSharedPreferences = baseActivity.defaultSharedPref,
      customSharedPreferences = baseActivity.sharedPref,
      pictureDirectory = baseActivity.pictureDirectory,
      locale = baseActivity.loc
    )
  }

  /**
   * Assigned in onCreateView; azIndexBar, searchEditText and every view helper read it, so none of
   * them may run before inflation.
   */
  lateinit var binding: FragmentWishBinding

  /**
   * Latest shelf from wishShelfFlow; it starts empty, so the empty hint and the item count show
   * the empty state until the first emission.
   */
  private var mShelf: BookShelf = BookShelf()
  private var wishShelfAdapter: AdapterWishList? = null


  /**
   * A flag, used to handle the scrolling to the saved position in case the sorting option is changed.
   * see [scrollToPosition] and [updateSections]
   */
  private var isSortingBooks: Boolean = true
  /**
   * True from the moment a new shelf is passed to submitList until that list's commit callback
   * runs.
   */
  private var isSubmittingNewList = false

  /**
   * Saves the first visible book's position.
   * When the layout mode is switched from gridView to listView or vice versa,
   * we will scroll to that position in the recyclerView.
   */
  var savedFirstVisibleBookPosition: Int? = -1

  /**
   * This is the on-screen location of the TopIndicator (textView), its y position at index 1
   */
  @Size(value = 2) val coordinatorOfTopIndicator = IntArray(2)

  //endregion

  // region ABSTRACT METHODS

  override val bookDeleteStr: String by lazy { getString(R.string.book_delete) }
  /**
   * Like the other lazy strings here, resolved by getString on first read, which needs an attached
   * context.
   */
  override val bookWarningDeleteStr: String by lazy { getString(R.string.book_warning_delete) }
  override val booksDeleteStr: String by lazy { getString(R.string.books_delete) }
  override val booksWarningDeleteStr: String by lazy { getString(R.string.books_warning_delete) }

  // trimmed text, with double spaces reduced to one
  override val searchEditText: String
    get() = binding.searchBarEditText.text?.toString()
      ?.trim { it <= ' ' }
      ?.replace(Regex(" {2}"), " ")
      ?: ""

  //endregion

  //region INIT METHODS

  private fun createAdapter() {
    // A new adapter is created each time, and it gets the checked ids, the search prefix/keyword
    // and the sort setting as LiveData so its rows can follow them.
    Ilog.d(TAG, "createAdapter()")
    wishShelfAdapter =
      AdapterWishList(
        mActivity,
        this,
        viewModel.checkedItemList.asLiveData(),
        viewModel.prefixAndKeyword.asLiveData(),
        viewModel.sortWishBooksFlow.asLiveData()
      ).apply {
        // With PREVENT_WHEN_EMPTY, RecyclerView holds back restoring saved scroll state until the
        // adapter has items, so the empty first layout does not use up the saved position.
        stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
      }

    // The layout manager follows viewModel.isGridView, three columns in grid mode; any manager set
    // on azIndexBar before this call is replaced here.
    azIndexBar.layoutManager = when (viewModel.isGridView) {
      true  -> GridLayoutManager(mActivity, 3)
      false -> LinearLayoutManager(mActivity)
    }

    azIndexBar.adapter = wishShelfAdapter
    // Submits the shelf already held so a recreated adapter is not blank; once the diff commits,
    // the list scrolls to the saved position, so a layout switch at book 12 comes back at book 12.
    wishShelfAdapter?.submitList(mShelf) {
      scrollToPosition(savedFirstVisibleBookPosition)
    }
    // Set after submitList, so taps go to adapterWishlistListener from now on.
    wishShelfAdapter?.listener = adapterWishlistListener
  }

  /**
   * This method is called in [setAllViews] and in the observing block of [WishViewModel.mIsGridView]
   */
  private fun initAdapter() {
    // Order matters: the adapter must exist before the empty hint, the top indicator (which reads
    // it at position 0) and the index bar padding are updated.
    Ilog.d(TAG, "initAdapter")
    createAdapter()
    toggleEmptyListHint()
    setTextForTheTopIndicator(0)
    updateIndexBarView()
  }

  /**
   * Every observer is bound to viewLifecycleOwner, so it stops in onDestroyView and is registered
   * again when observeLiveData runs for a new view.
   */
  private fun observeLiveData() {
    with(viewModel) {
      topBarState.asLiveData().observe(viewLifecycleOwner) { state ->
        Ilog.d(TAG, "COLLECT topBarState = $state")
        showTopBar(state)
      }
      checkedItemList.asLiveData().observe(viewLifecycleOwner) { checkedItemList ->
        Ilog.d(TAG, "COLLECT checkedItemList = $checkedItemList")
        // Any change to the selection hides the pencil icon and updates the selected count, which
        // is 0 when nothing is checked.
        showIconPencil(false)
        setNumberOfCheckedItemView(checkedItemList.size)
      }
      mIsGridView.asLiveData().observe(viewLifecycleOwner) { isGridView ->
        Ilog.d(TAG, "COLLECT isGridView = $isGridView")
        // The wrap-content managers set here are followed by initAdapter, whose createAdapter sets
        // the manager again from isGridView.
        azIndexBar.layoutManager = when (isGridView) {
          true  -> WrapContentGridLayoutManager(requireActivity(), 3)
          false -> WrapContentLinearLayoutManager(requireActivity())
        }
        initAdapter()
        // updateSections launches its own delayed coroutine, so this outer launch only schedules
        // that call.
        lifecycleScope.launch { updateSections() }
      }
      wishShelfFlow.asLiveData().observe(viewLifecycleOwner) { shelf ->
        mShelf = shelf
        Ilog.d(TAG, "COLLECT SHELF, shelfName is ${shelf.title}, size = ${shelf.size}" +
            " | mShelf size = ${mShelf.size}")
        // isSortingBooks starts true and is set again by the sort dialog; in those cases every row
        // is rebound before the new order is diffed in.
        if (isSortingBooks) this@WishFragment.notifyDataSetChanged()
        isSubmittingNewList = true
        // The commit callback runs after the diff is applied: it refreshes the sections, moves a
        // sorted list to position 0, scrolls, updates the top indicator, hides the progress bar
        // and clears both flags. For example, with a saved position of 37, a sort change lands at
        // 0, while an ordinary update such as a deletion scrolls back to 37.
        wishShelfAdapter?.submitList(shelf) {
          updateSections()
          if (isSortingBooks) savedFirstVisibleBookPosition = 0
          scrollToPosition(savedFirstVisibleBookPosition)
          setTextForTheTopIndicator(savedFirstVisibleBookPosition)
          hideLoading()
          isSubmittingNewList = false
          // Cleared after the first commit, so later shelf updates keep the user's position
          // instead of jumping to the top.
          isSortingBooks = false
        }
        // The count and the empty hint use mShelf right away, without waiting for the diff to
        // finish.
        setNumberOfItemsView()
        toggleEmptyListHint()
      }
      listViewState.asLiveData().observe(viewLifecycleOwner) { state ->
        Ilog.d(TAG, "COLLECT listViewState = $state")
        // FULL gives the item-count strip a transparent background and the shelf-path text colour;
        // any other state gives it a rounded background and black text.
        when (state) {
          ListViewState.FULL                 -> {
            binding.layoutNumberOfItems.setBackgroundColor(
              ContextCompat.getColor(
                mActivity,
                R.color.transparent
              )
            )
            binding.txtNumberOfBooks.setTextColor(
              ContextCompat.getColor(
                mActivity,
                R.color.shelfPathTextColor
              )
            )
          }
          else                               -> {
            binding.layoutNumberOfItems.setBackgroundResource(R.drawable.bg_rect_round_corn)
            binding.txtNumberOfBooks.setTextColor(ContextCompat.getColor(mActivity, R.color.black))
          }
        }
        setNumberOfItemsView()
      }
      command.asLiveData().observe(viewLifecycleOwner) { command ->
        Ilog.i(TAG, "COLLECT command $command")
        when (command) {
          // super.onBackPressed is called directly because this class's onBackPressed only
          // forwards to the view model.
          Command.EXIT                    -> super.onBackPressed()
          Command.CLEAR_SEARCH_EDIT_TEXT  -> this@WishFragment.setSearchEditText("")
          else                            -> {}
        }
      }
    }
  }

  /**
   * This method is called only in [deleteBooks]
   */
  private fun refreshUiAfterDelete() {
    Ilog.i(TAG, "refreshUiAfterDelete()")
    // The main bar comes back only when no search is active, and the selection is cleared either
    // way, so the deleted ids do not stay checked.
    if (viewModel.isSearching.not()) showTopBar(TopBarState.MAIN_BAR)
    viewModel.clearCheckedItemList()
  }

  private fun scrollToPosition(pos: Int?) {
    // Null and -1 both mean that no position is saved.
    if (pos == null || pos == -1) return
    // An empty or missing adapter list has nothing to scroll to.
    if (adapter?.currentList.isNullOrEmpty()) return
    Ilog.d(TAG, "scrollToPosition(pos = $pos)")
    azIndexBar.scrollToPosition(pos)
  }

  private fun setNumberOfCheckedItemView(n: Int) {
    binding.numberOfSelectedBooks.text = n.toString()
  }

  private fun setNumberOfItemsView() {
    Ilog.d(TAG, "setNumberOfItemsView()")
    binding.txtNumberOfBooks.text = numberOfItemsString
  }

  /**
   * In list view, shows the indicator text of the given position on the top indicator.
   * In grid view, hides the top indicator.
   */
  private fun setTextForTheTopIndicator(topVisibleItemPosition: Int?) {
    if (topVisibleItemPosition == null || topVisibleItemPosition == -1) return
    // In list view the bar stays visible even when getIndicatorStrings returns null; the old text
    // is then kept. The text shown is the second value of the returned pair.
    binding.txtTopIndicator.visibility = if (viewModel.mIsGridView.value) {
      View.GONE
    } else {
      (booksAdapter as? AzRecyclerViewAdapter)
        ?.getIndicatorStrings(topVisibleItemPosition)?.let { s ->
          binding.txtTopIndicator.text = s.second
        }
      View.VISIBLE
    }
  }

  /**
   * Shows the list / grid toggle and switches the layout mode on click.
   */
  private fun setUpToggleListGridView() {
    binding.toggleListGridView.visibility = View.VISIBLE
    binding.toggleListGridView.setOnClickListener {
      Ilog.i(TAG, "toggle list or grid view")
      // The icon is chosen from the state before the toggle: switching from list (isGridView
      // false) to grid shows the list icon, which offers the way back.
      val iconRes = when (!viewModel.isGridView) {
        true  -> R.drawable.ic_view_list_white_24dp
        false -> R.drawable.ic_view_module_black_24dp
      }
      binding.toggleListGridView.setImageResource(iconRes)
      viewModel.toggleListGridView()
    }
  }

  private fun toggleEmptyListHint() {
    val visibility: Int
    if (mShelf.isEmpty()) {
      // An empty shelf shows the wish-list guide text in the FULL state and the no-books-found
      // text in any other state.
      val stringRes = when (viewModel.listViewState.value) {
        ListViewState.FULL                -> R.string.wish_list_is_empty_guide_message
        else                              -> R.string.no_books_found
      }
      binding.txtEmptyItems.text = activity?.getString(stringRes)
      visibility = View.VISIBLE
    } else {
      visibility = View.GONE
    }
    binding.layoutEmptyBookHint.visibility = visibility
  }

  private fun updateCheckedItemList(bookID: Int?) {
    // Toggles the id: a checked id is removed and an unchecked one is added. A null id is ignored.
    bookID?.let { id ->
      if (checkedItemList.contains(id)) {
        viewModel.removeIdFromCheckedList(id)
      } else {
        viewModel.addIdToCheckedList(id)
      }
    }
  }

  private fun updateIndexBarView() {
    // Leaves 36dp at the end for the index bar in grid mode (0 in list mode) and 72dp at the
    // bottom.
    azIndexBar.setPadding(0, 0, paddingEnd, pxOf72dp)
  }

  /* Refreshes the sections of the index bar after a short delay */
  fun updateSections() {
    Ilog.d(TAG, "updateSections()")
    // Runs on the fragment's lifecycleScope, so the section refresh happens 100 ms later or not at
    // all if that scope is cancelled first.
    lifecycleScope.launch {
      delay(100)
      azIndexBar.updateSections()
      azIndexBar.invalidate()
    }
  }

  /**
   * This method is just called in the [scrollListener], when onScroll() get triggered.
   */
  private fun updateTheFirstVisibleBookPosition(isGridView: Boolean) {
    // GridLayoutManager is a LinearLayoutManager, so both branches read the same method; a manager
    // of another type gives null, and an empty list gives -1. scrollToPosition ignores both.
    savedFirstVisibleBookPosition = when (isGridView) {
      true  -> {
        (azIndexBar.layoutManager as? GridLayoutManager)?.let { gridLayoutManager ->
          gridLayoutManager.findFirstVisibleItemPosition()
        }
      }
      false -> {
        (azIndexBar.layoutManager as? LinearLayoutManager)?.let { linearLayoutManager ->
          linearLayoutManager.findFirstVisibleItemPosition()
        }
      }
    }
    Ilog.v(TAG, "updateTheLastFirstVisiblePosition(), lastFirstVisiblePosition = " +
        "${savedFirstVisibleBookPosition}")

  }

  //endregion

  //region INTERFACE METHODS

  @Synchronized
  override fun deleteBooks() {
    Ilog.d(TAG, "deleteMultipleBooks(), checkedItemList = $checkedItemList")
    // The deletion suspends inside the coroutine, and the selection is cleared only after it
    // returns, so the ids passed in are the ones checked when the coroutine started.
    lifecycleScope.launch {
      activityViewModel.deleteBookByIds(checkedItemList)
      refreshUiAfterDelete()
    }
  }

  override fun enableIconFolder(clickable: Boolean) {
    binding.iconFolder.isEnabled = clickable
  }

  override fun hideKeyboard() = Utils.hideKeyboard(baseActivity, binding.searchBarEditText)

  override fun hideLoading() {
    Ilog.d(TAG, "hideLoading()")
    binding.progressbarOfPager.visibility = View.GONE
  }

  override fun navigateToDetailFragment(bookID: Int?) {
    Ilog.d(TAG, "navigateToDetailFragment(), bookID = $bookID")
    // Returns once the graph has left this destination, so a second tap during navigation does not
    // navigate again.
    if (findNavController().currentDestination?.id != R.id.wishFragment) return
    // A null id cannot be opened; the user sees the generic error alert instead.
    if (bookID == null) return alertUnexpectedError()
    // The current search prefix and keyword go to the detail screen with the book id.
    val (prefix, keyword) = viewModel.prefixAndKeyword.value
    val args = Bundle()
    args.putInt("SOURCE_FRAGMENT_CODE", 109)
    args.putInt("_ID", bookID)
    args.putString("LOOK_FOR_PREFIX", prefix)
    args.putString("LOOK_FOR_KEYWORD", keyword)
    findNavController().navigate(R.id.action_wishFragment_to_detailFragment, args)
  }

  @SuppressLint("NotifyDataSetChanged")
  override fun notifyDataSetChanged() {
    Ilog.d(TAG, "notifyDataSetChanged()")
    adapter?.notifyDataSetChanged()
  }

  //endregion

  //region LIFECYCLE METHODS

  override fun onBackPressed() = viewModel.onBackPressed()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    Ilog.d(TAG, "onCreate()")
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // setAllViews runs here, before onViewCreated, so the adapter and the listeners exist before
    // observeLiveData starts sending data.
    binding = FragmentWishBinding.inflate(inflater, container, false)
    setAllViews()
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    Ilog.d(TAG, "onDestroyView()")
    // Detaches the listener added in setAllViews, so a recreated view does not end up with the
    // same listener twice.
    azIndexBar.removeOnScrollListener(scrollListener)
  }

  override fun onIconDeleteClick() = showRemoveBooksAlertDialog()

  override fun onIconFolderClick() {
    // The folder icon is re-enabled as soon as showChooseShelfDialog returns, not when the dialog
    // closes; the dialog is shown only if a checked book is found in the wishlist.
    enableIconFolder(false)
    if (viewModel.nextBookFromCheckedListInWishlist() != null) {
      showChooseShelfDialog(
        selectedShelfName = baseActivity.wishListString,
        callBack = object : DialogChooseShelf.ChooseShelfCallBack {
          override fun onSelectNewShelfReturn(oldShelfName: String?, newShelfName: String) {
            // Every checked id is moved to the shelf the user picks.
            viewModel.updateShelfNameForBooks(newShelfName, checkedItemList)
          }
        }
      )
    }
    enableIconFolder(true)
  }

  override fun onIconSearchOfTopBarClick() {
    viewModel.onClickSearchIcon()
    showIconClearSearch(false)
  }

  override fun onIconSelectAllClick() {
    val currentWishShelf: BookShelf = activityViewModel.currentWishShelf
    // If fewer books are checked than the shelf holds, every non-null id is selected, otherwise
    // all are cleared; with 3 of 10 checked, a tap selects all 10, and a second tap clears them.
    if (checkedItemList.size < currentWishShelf.size) {
      viewModel.clearCheckedItemList()
      val ids: ArrayList<Int> = currentWishShelf
        .filter { it.id != null }
        .map { it.id!! }
        .let { arrayListOf(*it.toTypedArray()) }
      viewModel.addIdListToCheckedList(ids)
    } else {
      viewModel.clearCheckedItemList()
    }
    // An empty selection after the toggle means the edit bar has nothing left to act on, so the
    // main bar is shown again.
    if (checkedItemList.isEmpty()) {
      Ilog.i(TAG, "onIconSelectAllClick, MAIN_BAR")
      showTopBar(TopBarState.MAIN_BAR)
    }
    refreshListViews()
  }

  override fun onIconSortClick() {
    showDialogSortBooks(viewModel.sortWishBooksType, viewModel.sortWishBooksAscending)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    Ilog.i(TAG, "onViewCreated()")
    observeLiveData()
  }

  //endregion

  // region OTHER METHODS

  @SuppressLint("NotifyDataSetChanged")
  override fun refreshListViews() {
    // Rebinds every row, then refreshes the index sections and the top indicator for the saved
    // position.
    Ilog.d(TAG, "refreshListViews()")
    adapter?.notifyDataSetChanged()
    lifecycleScope.launch {
      updateSections()
      setTextForTheTopIndicator(savedFirstVisibleBookPosition)
    }
  }

  override fun requestFocusSearchBarEditText() {
    binding.searchBarEditText.requestFocus()
  }

  //endregion

  override fun setAllViews() {
    binding.iconBackOfMainBar.setOnClickListener { onNavigationUp() }
    binding.iconSearch.setOnClickListener { onIconSearchOfTopBarClick() }
    binding.iconBackOfSearchBar.setOnClickListener {
      hideKeyboard()
      showTopBar(TopBarState.MAIN_BAR)
    }
    binding.iconFindBooksTips.setOnClickListener { showFragmentFindBooksTips() }
    binding.iconSort.setOnClickListener { onIconSortClick() }
    binding.iconBackOfEditBar.setOnClickListener { showTopBar(TopBarState.MAIN_BAR) }
    binding.iconSelectAll.setOnClickListener { onIconSelectAllClick() }
    binding.iconFolder.setOnClickListener { onIconFolderClick() }
    binding.iconDelete.setOnClickListener { onIconDeleteClick() }

    setUpToggleListGridView()

    with(azIndexBar) {
      // The scroll listener keeps the saved position and the top indicator text up to date;
      // onDestroyView removes it.
      addOnScrollListener(scrollListener)

      setIndexbarMargin(5f)
      setPadding(0, 0, paddingEnd, pxOf72dp)
      setIndexBarColor("#FFFFFF")
      setIndexBarTransparentValue(0f)
      setIndexBarTextColor(R.color.dayTextColorHighlight2)
      setIndexBarStrokeVisibility(false)
    }

    binding.layoutSwipeRefresh.apply {
      setOnRefreshListener {
        // Refresh is handed to mListener, and the spinner stops at once because nothing here waits
        // for a result.
        mListener?.onSwipeRefreshLayout()
        isRefreshing = false
      }
    }

    binding.layoutShelfUrl.visibility = View.VISIBLE
    binding.layoutReturnHome.visibility = View.VISIBLE

    // Builds the first adapter from the still-empty mShelf; the shelf observer fills it later.
    initAdapter()

    with(binding.searchBarEditText) {
      // Input is debounced by 250 ms and repeated values are dropped, so typing "ab" quickly sends
      // one value. Each value goes to viewModel.searchText and switches the tips and clear icons.
      // The flow stops with the view lifecycle.
      this.textChanges()
        .debounce(250L)
        .distinctUntilChanged()
        .onEach {
          viewModel.searchText.value = it
          showIconFindBooksTips(it.isBlank())
          showIconClearSearch(!it.isBlank())
        }
        .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    binding.searchBarClearIcon.setOnClickListener {
      // Setting "" passes through the same text-change flow, so searchText is cleared after the
      // debounce.
      setSearchEditText("")
      showIconClearSearch(false)
    }
  }

  override fun setSearchEditText(value: String) {
    binding.searchBarEditText.setText(value)
  }

  override fun showDialogSortBooks(sortBooksType: SortBooksType, ascending: Boolean) {
    val dialog =
      DialogSortBooks.newInstance(sortBooksType, ascending)
        .apply {
          setListener(object : DialogSortBooks.SortBooksCallBack {
            override fun onSortBooksOptionChanged(
              sortType: SortBooksType,
              ascending: Boolean
            ) {
              // Setting isSortingBooks makes the next shelf emission rebind all rows and scroll to
              // the top.
              this@WishFragment.viewModel.onSortBooksSelectionChanged(sortType, ascending)
              this@WishFragment.isSortingBooks = true
            }
          })
          setCancelable(true)
        }
    this@WishFragment.addChildFragment(dialog)
  }

  override fun showEditToolbar(isShown: Boolean) {
    binding.editToolbar.visibility = visibleOrGone(isShown)
  }

  override fun showFragmentFindBooksTips() = addChildFragment(DialogFindBooksTips().apply { setCancelable(false) })

  override fun showIconClearSearch(isShown: Boolean) {
    binding.searchBarClearIcon.visibility = visibleOrGone(isShown)
  }

  override fun showIconFindBooksTips(isShown: Boolean) {
    binding.iconFindBooksTips.visibility = visibleOrGone(isShown)
  }

  override fun showIconFolder(isShown: Boolean) {
    binding.iconFolder.visibility = visible(isShown)
  }

  override fun showIconPencil(isShown: Boolean) {
    binding.iconPencil.visibility = visibleOrGone(isShown)
  }

  override fun showKeyboard() = Utils.showKeyboard(baseActivity, binding.searchBarEditText)

  override fun showLoading() {
    Ilog.d(TAG, "showLoading()")
    binding.progressbarOfPager.visibility = View.VISIBLE
  }

  override fun showMainToolBar(isShown: Boolean) {
    binding.mainToolbar.visibility = visibleOrGone(isShown)
  }

  override fun showRemoveBooksAlertDialog() {
    Ilog.d(TAG, "showRemoveBooksAlertDialog(), checkedItemList = $checkedItemList")
    // Does nothing when no book is checked.
    if (checkedItemList.isEmpty()) return
    val isOnlyOneBook = checkedItemList.size == 1
    // region #SET ALERT DIALOG CONTENT
    val (alertDialogTitle, alertDialogMessage) = when (isOnlyOneBook) {
      true  -> bookDeleteStr to bookWarningDeleteStr
      false -> booksDeleteStr to booksWarningDeleteStr
    }
    // For one book the message ends with its title, shortened by TextUtils.cutDown, or "N/A" when
    // it has none; if no checked book is found in the wishlist, an error alert is shown instead of
    // the dialog.
    val message = if (isOnlyOneBook) {
      val book: Book? = viewModel.nextBookFromCheckedListInWishlist()
      if (book == null) {
        alertUnexpectedError()
        Ilog.e(TAG, "book is null")
        return
      }
      "$alertDialogMessage \"${TextUtils.cutDown(book.title ?: "N/A", 33, 8)}\" ?"
    } else {
      alertDialogMessage
    }
    // endregion
    showAlertDialog(
      title = alertDialogTitle,
      message = message,
      positiveButtonText = yesStr,
      positiveButtonCallback = deleteBooksOnFragWishListDialogCallback,
      negativeButtonText = noStr
    )
  }

  override fun showSearchToolbar(isShown: Boolean) {
    binding.searchToolbar.visibility = visibleOrGone(isShown)
  }

  override fun showTopBar(state: TopBarState) {
    Ilog.d(TAG, "showTopBar(), state = $state")
    // Each state shows exactly one of the main, search and edit toolbars.
    when (state) {
      TopBarState.MAIN_BAR   -> {
        showMainToolBar(true)
        showSearchToolbar(false)
        showEditToolbar(false)
        // Going back to the main bar clears any search text and hides the keyboard, so the list is
        // no longer filtered.
        when (searchEditText.isBlank()) {
          false -> {
            setSearchEditText("")
            hideKeyboard()
          }
          else  -> {
            // do nothing
          }
        }

      }
      TopBarState.SEARCH_BAR -> {
        showMainToolBar(false)
        showSearchToolbar(true)
        showEditToolbar(false)
        // Focus and keyboard are requested only when a search is not already running.
        when (!viewModel.isSearching) {
          true  -> {
            requestFocusSearchBarEditText()
            showKeyboard()
          }
          false -> {
            // do nothing
          }
        }
        // topBarState still holds the previous state here because it is updated at the end, so
        // this refresh runs only when coming from the edit bar.
        when (viewModel.topBarState.value == TopBarState.EDIT_BAR) {
          true  -> {
            refreshListViews()
          }
          else -> {
            // do nothing
          }
        }

      }
      TopBarState.EDIT_BAR   -> {
        showMainToolBar(false)
        showSearchToolbar(false)
        showEditToolbar(true)
        showIconFolder(true)
      }
      else                   -> Unit
    }
    // Stored last so the checks above compare against the state being left.
    viewModel.topBarState.value = state
  }

  //region GETTERS


  private val adapter: ListAdapter<*, *>? get() = wishShelfAdapter

  /**
   * Reads the binding on every access, so it is valid only while the view exists.
   */
  val azIndexBar: IndexFastScrollRecyclerView get() = binding.rcvAzIndexBar

  private val booksAdapter: ListAdapter<Book, *>? get() = wishShelfAdapter
  /**
   * The view model's current set; reads of it see the selection at the time of the read.
   */
  val checkedItemList: HashSet<Int> get() = viewModel.checkedItemList.value
  val dbState get() = activityViewModel.libraryState.value
  /**
   * Throws if the fragment is detached or its activity is not a MainActivity.
   */
  val mActivity get() = requireActivity() as MainActivity

  val mainFragment get() = parentFragment as MainFragment

  private val numberOfItemsString get() = mShelf.size.toString()

  private val oldDbState get() = activityViewModel.oldLibraryState.value

  /**
   * 36dp in grid mode, 0 in list mode.
   */
  private val paddingEnd get() = if (viewModel.isGridView) pxOf36dp else 0

  private val pxOf72dp: Int get() = Utils.convertDpToPixel(72, requireContext())

  private val pxOf36dp: Int get() = Utils.convertDpToPixel(36, requireContext())

  //endregion

  //region FIELD OBJECT

  private val adapterWishlistListener = object : AzRecyclerViewAdapter.Callback {
    // A long tap toggles selection of the book.
    override fun onBookItemLongTap(bookID: Int?) {
      updateCheckedItemList(bookID)
    }

    override fun onBookItemTap(bookID: Int?) {
      // With nothing selected a tap opens the book; during selection it toggles the book like a
      // long tap.
      if (viewModel.checkedItemList.value.isEmpty()) {
        navigateToDetailFragment(bookID)
      } else {
        onBookItemLongTap(bookID)
      }
    }

    override fun onError(messageId: Int) {
      showCustomToast(messageId)
    }
  }

  /**
   * Take care of: notifying [mListener] of the scroll direction, updating the first visible
   * position and updating the text of the [binding.txtTopIndicator]
   */
  private val scrollListener = object : RecyclerView.OnScrollListener() {
    // A positive dy is reported as onRecycleViewScrollUp and any other dy, including 0, as
    // onRecycleViewScrollDown.
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
      super.onScrolled(recyclerView, dx, dy)
      mListener?.let { listener ->
        when (dy > 0) {
          true -> listener.onRecycleViewScrollUp()
          else -> listener.onRecycleViewScrollDown()
        }
      }
      // ******* FOR THE GROUP OF VIEWS AT THE TOP OF THE FRGW *******
      val dbState = dbState
      when (dbState) {
        // The saved position is updated only while the library state is IDLE; in any other state
        // the last saved value stays.
        DbState.IDLE -> updateTheFirstVisibleBookPosition(viewModel.mIsGridView.value)
        else         -> Unit
      }
      // ******* FOR THE TOP INDICATOR *******
      if (viewModel.isGridView) return
      if (azIndexBar.childCount == 0) return

      // get y-coordinate of the top indicator
      binding.txtTopIndicator.getLocationOnScreen(coordinatorOfTopIndicator)
      val childAt = azIndexBar.getChildAt(0) ?: return
      val indicatorTextView = childAt.findViewById<TextView>(R.id.txtIndicator)
      val indicatorText: CharSequence = indicatorTextView?.text ?: ""
      val y1 = IntArray(2).apply {
        indicatorTextView?.getLocationOnScreen(this)
      }
      Ilog.v(TAG, "y1 = ${y1[1]}, y2 = ${coordinatorOfTopIndicator[1]}")
      if (y1[1] <= coordinatorOfTopIndicator[1]) {
        Ilog.v(TAG, "indicator text = $indicatorText")
        binding.txtTopIndicator.text = indicatorText.toString()
      }
    }
  }


  /**
   * Positive button of the delete alert; it deletes every checked book.
   */
  private val deleteBooksOnFragWishListDialogCallback = object : BaseFragment.AlertDialogPositiveButtonClickListener {
    override fun onPositiveButtonClick() {
      deleteBooks()
    }
  }

  /**
   * Set from outside; while it is null, scroll direction and swipe-refresh events are not passed
   * on.
   */
  var mListener: WishFragmentCallBack? = null

  //endregion

  //region INNER INTERFACES

  interface WishFragmentCallBack {
    /**
     * Called from the scroll listener when dy is 0 or negative.
     */
    fun onRecycleViewScrollDown()
    fun onRecycleViewScrollUp()
    /**
     * Called when the user pulls to refresh.
     */
    fun onSwipeRefreshLayout()
  }

  //endregion

  companion object {
    private const val TAG = "WishFragment"
  }

}
