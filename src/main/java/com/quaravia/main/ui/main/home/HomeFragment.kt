/*
 * Shows either the list of shelves or the books of one sub-shelf, switching on the activity view
 * model's inASubShelf state. Each switch after the first emission builds a fresh adapter for the
 * new mode and points the A–Z index bar at it. The shelves and sub-shelf flows then feed
 * submitList, and commit callbacks restore saved scroll positions. Shelf and book taps go straight
 * to mainFragment. The shelves sort observer sets isSortingShelves, and the next shelves emission
 * reads it to scroll to the top and then clears it.
 */
package com.quaravia.main.ui.main.home

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.quaravia.main.R
import com.quaravia.main._application.Ilog
import com.quaravia.main.model.Book
import com.quaravia.main.model.BookShelf
import com.quaravia.main.ui.main._const.State
import com.quaravia.main.ui.main._main.AzRecyclerViewAdapter
import com.quaravia.main.ui.main._main.MainFragmentViewModel
import com.quaravia.main.ui.main._main.PagerFragment
import kotlinx.coroutines.launch
import timber.log.Timber

class HomeFragment : PagerFragment() {

    /**
     * Owned by the parent fragment, so any fragment asking with that same owner gets this same
     * MainFragmentViewModel instance.
     */
    private val parentViewModel: MainFragmentViewModel by viewModels(ownerProducer = { requireParentFragment() })

    /**
     * Set by the sort-order observer and read once by the next shelves emission, which scrolls to
     * the top; that emission always resets it to false.
     */
    private var isSortingShelves = false
    /**
     * Stays true until the first inASubShelf emission; that first emission does not rebuild
     * adapters, only later mode switches do.
     */
    private var isFirst = true
    /**
     * Replaced on every subShelf emission; it drives the book count, the empty hint and the list
     * that initSubShelfView submits.
     */
    private var mShelf =
        BookShelf() // Keep a copy of the shelf (as List<Book>)

    private var shelvesAdapter: AdapterShelves? = null
    private var subShelfAdapter: AdapterSubShelf? = null

    /**
     * These getters read the view model on each access, so they always reflect its current state
     * rather than a value cached here.
     */
    private val bookShelves get() = mainActivityViewModel.bookShelves
    private val bookShelvesInfo get() = mainActivityViewModel.bookShelvesInfo
    private val inASubShelf get() = mainActivityViewModel.inASubShelf.value
    private val subShelf get() = mainActivityViewModel.subShelf

    companion object {
        private const val TAG = "HomeFragment"
    }

    private fun initShelvesView() {
        Timber.d("initShelvesView()")

        // A new adapter is built on every call, so anything held by the previous adapter is
        // dropped.
        shelvesAdapter =
            AdapterShelves(mActivity, this, mainActivityViewModel.sortShelvesFlow.asLiveData())
                ?.apply {
                    stateRestorationPolicy =
                        RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                }

        azIndexBar.setAdapter(shelvesAdapter)

        // Clearing first and then submitting a toMutableList copy gives the adapter its own list
        // object; the commit callback restores the saved shelf position.
        shelvesAdapter?.submitList(null)
        shelvesAdapter?.submitList(bookShelvesInfo.value.toMutableList()) {
            // Restore RecyclerView's scrolling position
            scrollToPosition(savedFirstVisibleShelfPosition)
        }

        shelvesAdapter?.callback = adapterShelvesListener
    }

    private fun initSubShelfView() {
        Timber.d("initSubShelfView()")

        // The adapter gets the checked items, the search prefix and keyword, and the book sort
        // order as LiveData, so it can react to each one.
        subShelfAdapter = AdapterSubShelf(
            mActivity,
            this,
            mainActivityViewModel.checkedItemList.asLiveData(),
            mainActivityViewModel.prefixAndKeyword.asLiveData(),
            mainActivityViewModel.sortBooksFlow.asLiveData()
        )?.apply {
            stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }

        azIndexBar.setAdapter(subShelfAdapter)

        // Submits whatever sub-shelf was last received, which is an empty BookShelf if none has
        // arrived yet.
        subShelfAdapter?.submitList(mShelf) {
            // Restore RecyclerView's scrolling position
            scrollToPosition(savedFirstVisibleBookPosition)
        }

        subShelfAdapter?.listener = adapterSubShelfListener
    }

    /**
     * True while the shelves list, not a sub-shelf, is on screen.
     */
    private fun isShownShelvesScreen(): Boolean {
        return !inASubShelf
    }

    private fun setShelfPath(path: String?) {
        Timber.d("setShelfPath($path)")
        binding.txtShelfUrl.text = path
    }

    /**
     * Each callback passes the shelf name unchanged to the matching mainFragment handler.
     */
    private val adapterShelvesListener = object : AdapterShelves.Callback {
        override fun onShelfLongTap(shelfName: String) {
            mainFragment.onShelfLongTap(shelfName)
        }

        override fun onShelfTap(shelfName: String) {
            mainFragment.onShelfTap(shelfName)
        }

        override fun onShelfMenuRenameClick(shelfName: String) {
            mainFragment.onOptionRenameShelfTap(shelfName)
        }

        override fun onShelfMenuMoveUpClick(shelfName: String) {
            mainFragment.onOptionMoveShelfUpTap(shelfName)
        }

        override fun onShelfMenuMoveDownClick(shelfName: String) {
            mainFragment.onOptionMoveShelfDownTap(shelfName)
        }

        override fun onShelfMenuExportClick(shelfName: String) {
            mainFragment.onOptionExportShelfToFilesTap(shelfName)
        }

        override fun onShelfMenuDeleteClick(shelfName: String) {
            mainFragment.onOptionDeleteShelfTap(shelfName)
        }
    }

    private val adapterSubShelfListener = object : AzRecyclerViewAdapter.Callback {
        override fun onBookItemTap(bookID: Int?) {
            // With nothing checked, a tap opens the detail screen. Otherwise the tap is routed
            // through the long-tap path.
            if (checkedItemList.isEmpty())
                mainFragment.navigateToDetailFragment(bookID)
            else onBookItemLongTap(bookID)
        }

        override fun onBookItemLongTap(bookID: Int?) {
            mainFragment.onBookItemInSubShelfLongTap(bookID)
        }

        override fun onError(messageId: Int) {
            mainFragment.showCustomToast(messageId)
        }
    }

    /**
     * On the shelves screen, 3 shelf entries holding 42 books in total give "3/42". In a sub-shelf
     * holding 7 books the result is just "7".
     */
    override fun getNumberOfItemsString(): String {
        val value = mainActivityViewModel.bookShelvesInfo.value

        val numberOfShelves = value.size
        val numberOfBooks = if (isShownShelvesScreen()) value.totalBooks else mShelf.size

        return if (isShownShelvesScreen())
            "$numberOfShelves/${numberOfBooks}"
        else
            numberOfBooks.toString()
    }

    override fun createAdapter() {
        Timber.d("createAdapter()")
        if (!inASubShelf) initShelvesView() else initSubShelfView()
    }

    /**
     * The adapter returned depends on the current mode, so it can change after inASubShelf flips.
     */
    override fun getAdapter(): ListAdapter<*, *>? = if (!inASubShelf) shelvesAdapter else subShelfAdapter

    /**
     * This is the sub-shelf adapter in both modes, and it is null until initSubShelfView has run.
     */
    override fun getBooksAdapter(): ListAdapter<Book, *>? = subShelfAdapter

    override fun setUpViews() {
        super.setUpViews()
        binding.layoutShowBySpinner.visibility = View.GONE
        binding.layoutShelfUrl.visibility = View.VISIBLE
        binding.layoutReturnHome.visibility = View.VISIBLE
        binding.txtShelfUrl.visibility = View.VISIBLE
        binding.txtShelfUrl.text = mainActivityViewModel.subShelfName

        // Show the filter layout & make it clickable.
        binding.layoutFilterToolbar.visibility = View.VISIBLE
        binding.layoutFilterToolbar.isEnabled = true
        binding.icFilter.setImageResource(R.drawable.ic_filter_list_black_24dp)

        // Notifies the listener before opening the filter screen.
        binding.layoutFilterToolbar.setOnClickListener {
            mListener?.onClickFilterView()
            presentFilterScreen(1)
        }
        binding.layoutReturnHome.setOnClickListener {
            mListener?.onClickHomeIcon()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        Timber.d("onBackPressed()")

        // inASubShelf is read after the base handling has run; when it is still true, the saved
        // book position is reset so the list starts at the top.
        if (inASubShelf)
            savedFirstVisibleBookPosition = 0
    }

    override fun getPaddingEnd(): Int {
        // Extra end padding is added only for the grid layout inside a sub-shelf.
        return if (inASubShelf && mainActivityViewModel.isGridView)
            pxOf36dp
        else 0
    }

    override fun toggleEmptyListHint() {
        // In the FULL list state an empty list shows the empty-shelf hint; in any other state it
        // shows the no-results text.
        val hintRes = if (mainActivityViewModel.listViewState.value == State.ListViewState.FULL) R.string.book_empty_hint
        else R.string.no_books_found

        binding.txtEmptyItems.text = activity?.getString(hintRes)
        // The shelves mode checks bookShelves, not bookShelvesInfo, which is what the shelves
        // adapter is fed.
        val list = if (!inASubShelf) bookShelves.value else mShelf
        binding.layoutEmptyBookHint.isVisible = list.isEmpty()

        Timber.d("toggleEmptyListHint(), inASubShelf = $inASubShelf, visible = ${if (list.isEmpty()) View.VISIBLE else View.GONE}")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Ilog.d(TAG, "onCreate()")
    }

    override fun onResume() {
        super.onResume()
        Ilog.d(TAG, "onResume()")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mainActivityViewModel.onPromotionFlow.asLiveData().observe(viewLifecycleOwner) { onPromotion ->
            Ilog.d(TAG, "onPromotionFlow, onPromotion = $onPromotion")

            if (onPromotion) {
                binding.imgReturnHome.setImageResource(R.drawable.ic_christmas_tree)
                binding.txtRightArrow.visibility = View.GONE
                binding.icTwig.visibility = View.VISIBLE
            } else {
                binding.imgReturnHome.setImageResource(R.drawable.ic_home_black_24dp)
                binding.txtRightArrow.visibility = View.VISIBLE
                binding.icTwig.visibility = View.GONE
            }
        }

        // On each switch, the adapter is rebuilt first so that the counts, top indicator, index
        // bar, sections and empty hint below all read the adapter for the new mode.
        mainActivityViewModel.inASubShelf.asLiveData().observe(viewLifecycleOwner) { inASubShelf ->
            Timber.d("COLLECT inASubShelf = $inASubShelf")

            if (!isFirst) {
                if (!inASubShelf) initShelvesView() else initSubShelfView()
            }
            isFirst = false

            setNumberOfItemsView()
            setTextForTheTopIndicator(0)
            updateIndexBarView()

            // Runs on lifecycleScope, so it is cancelled once the fragment's lifecycle is
            // destroyed.
            lifecycleScope.launch {
                updateSections()
            }

            toggleEmptyListHint()
            setShelfPath(mainActivityViewModel.subShelfName)
        }

        mainActivityViewModel.bookShelvesInfo.asLiveData().observe(viewLifecycleOwner) { list ->
            Timber.d("COLLECT SHELVES, size = ${list.size}, inASubShelf = $inASubShelf")

            // Shelf updates reach the adapter only while the shelves list is shown.
            if (!inASubShelf) {
                submittingNewList = true

                // Captured here because the flag is reset below, before the asynchronous commit
                // callback runs.
                val scrollToTop = isSortingShelves
                shelvesAdapter?.submitList(list.toMutableList()) {
                    hideLoading()
                    submittingNewList = false

                    if(scrollToTop)
                        azIndexBar.scrollToPosition(0)
                }

                setNumberOfItemsView()
                toggleEmptyListHint()
            }

            // Reset in both modes, so a sort that arrives while in a sub-shelf cannot trigger a
            // scroll later.
            isSortingShelves = false
        }

        mainActivityViewModel.sortShelvesFlow.asLiveData().observe(viewLifecycleOwner) {
            Timber.d("Collect sortShelvesFlow, sortShelvesType = ${it.first}, ascending = ${it.second}")
            // Only marks the next shelves emission as a re-sort; the reordered list itself arrives
            // through bookShelvesInfo.
            isSortingShelves = true
        }

        subShelf.asLiveData().observe(viewLifecycleOwner) { shelf ->
            mShelf = shelf
            Timber.d("COLLECT SHELF, shelfName is ${shelf.title}, size = ${shelf.size} | mShelf size = ${mShelf.size}")

            if (isSortingBooks) notifyDataSetChanged()

            // Stays true from submission until the commit callback clears it.
            submittingNewList = true

            // Does nothing while subShelfAdapter is null. Once the list is committed, the callback
            // rebuilds sections and resets the position to 0 after a sort. It skips the scroll
            // restore while the database is being modified, then updates the top indicator.
            subShelfAdapter?.submitList(shelf) {
                updateSections()

                if (isSortingBooks) {
                    savedFirstVisibleBookPosition = 0
                }

                // Restore RecyclerView's scrolling position unless the database is being modified.
                if (!State.DbState.isModifyingDatabase(dbState)) {
                    scrollToPosition(savedFirstVisibleBookPosition)
                }

                setTextForTheTopIndicator(savedFirstVisibleBookPosition)
                hideLoading()
                submittingNewList = false
            }

            setNumberOfItemsView()
            toggleEmptyListHint()
        }
    }
}
