/*
 * Serves as the shared base for each page of a pager: it inflates the page layout, lets subclasses
 * build their own list adapter, and drives a fast-scroll list with an A–Z index bar. Three flows
 * from the activity-scoped MainActivityViewModel steer the page: library state shows or hides the
 * progress bar, the grid flag swaps the layout manager and then rebuilds the adapter and index
 * sections, and list view state restyles the item-count strip and filter icon. A scroll listener
 * reports direction to a PagerFragmentCallBack, saves the first visible position while idle, and
 * copies the text of the top row into the top indicator. newInstance stores the pager position
 * under "type", which onCreate reads back; binding exists only from onCreateView on.
 */
package com.quaravia.main.ui.main._main

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.quaravia.main.R
import com.quaravia.main._application.Ilog
import com.quaravia.main.databinding.FragmentPagerBinding
import com.quaravia.main.model.Book
import com.quaravia.main.ui.adapter.WrapContentGridLayoutManager
import com.quaravia.main.ui.adapter.WrapContentLinearLayoutManager
import com.quaravia.main.ui.base.MyPagerFragment
import com.quaravia.main.ui.base.define.PagerFragType
import com.quaravia.main.ui.base.define.PagerFragType.SHELVES
import com.quaravia.main.ui.base.define.PagerFragType.TAGS
import com.quaravia.main.ui.base.define.PagerFragType.TRANSACTIONS
import com.quaravia.main.ui.filter.FilterFragment
import com.quaravia.main.ui.main.MainActivity
import com.quaravia.main.ui.main.MainActivityViewModel
import com.quaravia.main.ui.main._const.State.DbState
import com.quaravia.main.ui.main._const.State.DbState.COLLECTING
import com.quaravia.main.ui.main._const.State.DbState.IDLE
import com.quaravia.main.ui.main._const.State.DbState.SORTING_BOOKS
import com.quaravia.main.ui.main._const.State.ListViewState.FILTERING
import com.quaravia.main.ui.main._const.State.ListViewState.FULL
import com.quaravia.main.ui.main.books.BooksFragment
import com.quaravia.main.ui.main.home.HomeFragment
import com.quaravia.main.ui.main.tags.TagsFragment
import com.quaravia.main.ui.main.transactions.TransactionsFragment
import com.quaravia.main.utils.Utils
import `in`.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Subclasses supply the adapter, the empty-list hint, the end padding and the item-count text; the
 * base class handles layout managers, loading, the index bar and scrolling.
 */
abstract class PagerFragment : Fragment(),
                               MyPagerFragment {

    /**
     * Replaced in onCreate from the "type" argument; until then TAG and shouldShowIndexBar treat
     * the page as the shelves page.
     */
    private var fragType : PagerFragType = PagerFragType.SHELVES

    lateinit var binding: FragmentPagerBinding
    val mainActivityViewModel: MainActivityViewModel by activityViewModels()

    var submittingNewList = false

    /**
     * These getters use !!, so the view model must already hold a value for each; a null value
     * throws.
     */
    private val oldDbState
        get() = mainActivityViewModel.oldLibraryState.value!!
    private val inATag
        get() = mainActivityViewModel.inATag.value!!
    private val inASubShelf
        get() = mainActivityViewModel.inASubShelf.value!!

    private val TAG
        get() = "Page $fragType"

    /**
     * Recomputed on every read and needs an attached context.
     */
    private val pxOf72dp: Int
        get() = Utils.convertDpToPixel(72, requireContext())

    val azIndexBar: IndexFastScrollRecyclerView
        get() = binding.rcvAzIndexBar

    val dbState : DbState
        get() = mainActivityViewModel.libraryState.value

    val pxOf36dp: Int
        get() = Utils.convertDpToPixel(36, requireContext())

    /**
     * False on the shelves page outside a sub-shelf, on the transactions page, and on the tags
     * page outside a tag; true in every other case.
     */
    private val shouldShowIndexBar: Boolean
        get() = !isShownShelvesScreen() &&
                fragType != TRANSACTIONS &&
                !isShownTagsScreen()

    var mListener: PagerFragmentCallBack? = null

    /**
     * Held by the activity-scoped view model, so every page of the activity shares one set.
     */
    val checkedItemList: HashSet<Int>
            get() = mainActivityViewModel.checkedItemList.value!!

    abstract fun getPaddingEnd(): Int
    abstract fun getNumberOfItemsString(): String

    val mActivity
        get() = requireActivity() as MainActivity
    /**
     * Works only while this fragment is hosted by a MainFragment; any other parent makes the cast
     * throw.
     */
    val mainFragment: MainFragment
        get() = parentFragment as MainFragment

    private val isTagFragment: Boolean
        get() = fragType == PagerFragType.TAGS

    /**
     * First visible positions of the list, saved while scrolling in the idle state.
     */
    var savedFirstVisibleBookPosition: Int? = -1
    /**
     * -1 means nothing saved yet; null is stored when the layout manager cast fails.
     * scrollToPosition and setTextForTheTopIndicator ignore both values.
     */
    var savedFirstVisibleShelfPosition: Int? = -1

    companion object {

        /**
         * Maps a pager position to its subclass; an unknown position falls back to BooksFragment
         * but still stores the raw position under "type", which onCreate passes to fetchPosition.
         */
        fun newInstance(position: Int): PagerFragment {

            val f: PagerFragment = when (position) {
                PagerFragType.SHELVES.pos -> {
                    HomeFragment()
                }
                PagerFragType.BOOKS.pos -> {
                    BooksFragment()
                }
                PagerFragType.TRANSACTIONS.pos -> {
                    TransactionsFragment()
                }
                PagerFragType.TAGS.pos -> {
                    TagsFragment()
                }
                else -> BooksFragment()
            }

            val args = Bundle()
            args.putInt("type", position)
            f.arguments = args

            return f
        }
    }

    /**
     * Implemented by the host and set through setListener; every call site uses ?., so a missing
     * listener only drops the events.
     */
    interface PagerFragmentCallBack {
        fun onRecycleViewScrollUp()
        fun onRecycleViewScrollDown()
        fun onSwipeRefreshLayout()
        fun onClickHomeIcon()
        fun onClickTagPathIcon()
        fun onClickFilterView()
        fun onToggleLendBorrowList(spinnerPos: Int)
    }

    /**
     * @return the adapter of this screen or null
     */
    abstract fun getAdapter(): ListAdapter<*, *>?

    /**
     * @return the books adapter of this screen or null
     */
    abstract fun getBooksAdapter(): ListAdapter<Book, *>?

    override fun hideIndexBar() {
        Timber.d("$TAG: hideIndexBar")

        azIndexBar.apply {
            setIndexBarVisibility(false)
            setIndexBarStrokeVisibility(false)
        }
    }

    private fun isShownShelvesScreen() = fragType == SHELVES && !inASubShelf

    private fun isShownTagsScreen() = fragType == TAGS && !inATag

    override fun hideLoading() {
        Timber.d("$TAG: hideLoading()")
        binding.progressbarOfPager.visibility = View.GONE
    }

    override fun initAdapter() {
        Timber.d("$TAG: initAdapter, fragType = $fragType")
        // The adapter is created first so that the empty-list hint and the index bar see it; the
        // top indicator starts again at position 0.
        createAdapter()
        toggleEmptyListHint()
        setTextForTheTopIndicator(0)
        updateIndexBarView()
    }

    /**
     * Called from [initAdapter]
     */
    abstract fun createAdapter()

    /**
     * && binds tighter than ||. Example: state COLLECTING with old state SORTING_BOOKS gives true,
     * while COLLECTING after IDLE gives false.
     */
    val isSortingBooks: Boolean get() =
            dbState == SORTING_BOOKS
            || dbState == COLLECTING && oldDbState == SORTING_BOOKS

    @SuppressLint("NotifyDataSetChanged")
    override fun notifyDataSetChanged() {
        Timber.d("$TAG: notifyDataSetChanged()")
        getAdapter()?.notifyDataSetChanged()
    }

    override fun onBackPressed() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment was built without the bundle that newInstance
        // sets.
        fragType = PagerFragType.fetchPosition(requireArguments().getInt("type"))
        Timber.i("onCreate(), type = $fragType")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Timber.d("$TAG: onCreateView()")

        // Must come before setUpViews, which reaches azIndexBar through binding.
        binding = FragmentPagerBinding.inflate(inflater, container, false)
        setUpViews()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.d("$TAG: onDestroyView()")
        // Pairs with addOnScrollListener in setUpViews, so each created view holds one listener.
        azIndexBar.removeOnScrollListener(scrollListener)
    }

    override fun onStart() {
        super.onStart()
        Timber.d("$TAG, onStart ----------------------------------------------->")
    }

    override fun onStop() {
        Timber.d("$TAG, onStop --------------------------------------------------/")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /**
         * Shows or hides the loading view by the library state
         */
        mainActivityViewModel.libraryState.asLiveData().observe(viewLifecycleOwner) {
            Timber.d("$TAG: COLLECT state = $it, old state = $oldDbState")
            when (it) {
                SORTING_BOOKS -> {
                    // A new sort starts the saved book position at 0, so the next refresh labels
                    // the top indicator from the first row.
                    savedFirstVisibleBookPosition = 0
                    showLoading()
                }
                IDLE -> {
                    // Keep the loading view while a new list of imported files is being submitted
                    if (mActivity.isImportFiles && submittingNewList) {
                        return@observe
                    }
                    hideLoading()
                }
                else -> {
                    showLoading()
                }
            }
        }

        /**
         * Controls which [LayoutManager] to choose
         * then inits the related [ListAdapter]
         * then updates the sections of the index bar
         */
        mainActivityViewModel.mIsGridView.asLiveData().observe(viewLifecycleOwner) { isGridView ->
            Timber.d("$TAG: COLLECT GRIDVIEW = $isGridView")
            // Grid mode uses 3 columns; GridLayoutManager extends LinearLayoutManager, so both
            // branches fit the declared type.
            val layoutManager: LinearLayoutManager = if (isGridView) {
                requireActivity().let {
                    WrapContentGridLayoutManager(it, 3)
                }
            } else {
                WrapContentLinearLayoutManager(requireActivity())
            }
            azIndexBar.layoutManager = layoutManager
            // Each grid or list switch rebuilds the adapter before the index sections are
            // refreshed.
            initAdapter()

            lifecycleScope.launch {
                updateSections()
            }
        }

        /**
         * Updates the background and the text color of the number of items view
         * and the filter icon by the list view state.
         */
        mainActivityViewModel.listViewState.asLiveData().observe(
            viewLifecycleOwner, {
            Timber.d("$TAG, COLLECT listViewState = $it")
            // FULL gets a transparent strip with shelfPathTextColor text; every other state gets
            // the rounded background and black text.
            val txtColor = if (it == FULL) {
                val color = ContextCompat.getColor(mActivity, R.color.transparent)
                binding.layoutNumberOfItems.setBackgroundColor(color)
                R.color.shelfPathTextColor
            } else {
                binding.layoutNumberOfItems.setBackgroundResource(R.drawable.bg_rect_round_corn)
                R.color.black
            }

            val color = ContextCompat.getColor(mActivity, txtColor)
            binding.txtNumberOfBooks.setTextColor(color)

            // The highlighted filter icon appears only in the FILTERING state.
            val icon = if (it == FILTERING) {
                R.drawable.ic_filter_list_corn_24dp
            } else {
                R.drawable.ic_filter_list_black_24dp
            }
            binding.icFilter.setImageResource(icon)
        })
    }

    /**
     * code becomes the request code of setTargetFragment, so the filter screen's result comes back
     * to this fragment under that code.
     */
    fun presentFilterScreen(code: Int) {
        // Block repeated clicks on the filter toolbar for a second
        binding.layoutFilterToolbar.isEnabled = false
        // Launched in lifecycleScope, so the re-enable is cancelled if the fragment is destroyed
        // first.
        lifecycleScope.launch {
            delay(1000L)
            binding.layoutFilterToolbar.isEnabled = true
        }

        val fragment = FilterFragment.newInstance()
        fragment.setTargetFragment(this, code)
        try {
            // commitAllowingStateLoss lets the add go through after state is saved; any
            // IllegalStateException is only printed.
            parentFragmentManager.beginTransaction().apply {
                add(fragment, FilterFragment::class.java.simpleName)
            }.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun refreshListViews() {
        Timber.d("$TAG: refreshListViews()")
        // Rebinds every row, then the coroutine refreshes the index sections and relabels the top
        // indicator from the saved book position.
        getAdapter()?.notifyDataSetChanged()
        lifecycleScope.launch {
            updateSections()
            setTextForTheTopIndicator(savedFirstVisibleBookPosition)
        }
    }

    fun scrollToPosition(pos: Int?) {
        // null and -1 mean no saved position, so nothing scrolls.
        if (pos == null || pos == -1) return

        // Returns when there is no adapter and, on the next line, when its list is empty.
        val isNotEmpty = getAdapter()?.currentList?.isNotEmpty() ?: return
        if (!isNotEmpty) return
        Timber.d("$TAG: scrollToPosition(pos = $pos)")
        azIndexBar.scrollToPosition(pos)
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // dy greater than 0 means the list moves toward its end; dy of 0 is reported as a
            // scroll down.
            if (dy > 0)
                mListener?.onRecycleViewScrollUp()
            else
                mListener?.onRecycleViewScrollDown()

            // Positions are saved only in IDLE, so relayouts while sorting or collecting don't
            // overwrite them; the shelves screen keeps its own position apart from the book lists.
            if (dbState == IDLE) {
                if (isShownShelvesScreen()) {
                    updateTheFirstVisibleShelfPosition(mainActivityViewModel.mIsGridView.value!!)
                } else {
                    updateTheFirstVisibleBookPosition(mainActivityViewModel.mIsGridView.value!!)
                }
            }
            /**
             * Updates the text of the top indicator with the text of the first visible item
             * once that item reaches the position of the top indicator.
             */
            if (mainActivityViewModel.isGridView) return

            // In case of empty list
            if (azIndexBar.childCount == 0) return

            // getLocationOnScreen fills [x, y]. When the top row's indicator text sits at or above
            // the top indicator, its text is copied: row y 300 against indicator y 320 copies, row
            // y 340 does not.
            val y = coordinatorOfTopIndicator
            binding.txtTopIndicator
                    .getLocationOnScreen(y)

            // A row without a txtIndicator view yields an empty string, and its y stays 0 in the
            // fresh array.
            val indicatorView = azIndexBar.getChildAt(0) ?: return
            val y1 = IntArray(2)
            val indicatorText = indicatorView.findViewById<TextView>(R.id.txtIndicator)?.text ?: ""
            indicatorView.findViewById<TextView>(R.id.txtIndicator)
                    ?.getLocationOnScreen(y1)
            Timber.v("y1 = ${y1[1]}, y2 = ${y[1]}")
            if (shouldShowIndexBar &&
                y1[1] <= y[1]) {
                Timber.v("$TAG: indicator text = $indicatorText")
                binding.txtTopIndicator.text = indicatorText.toString()
            }
        }
    }

    /**
     * One buffer reused on every scroll event; scrollListener is built before it but reads it only
     * when onScrolled runs.
     */
    val coordinatorOfTopIndicator = IntArray(2)

    /**
     * as? yields null for an unexpected layout manager, so null is saved;
     * findFirstVisibleItemPosition gives -1 when no item is visible.
     */
    private fun updateTheFirstVisibleBookPosition(isGridView: Boolean) {
        val manager =
                if (isGridView)
                    azIndexBar.layoutManager as? GridLayoutManager
                else
                    azIndexBar.layoutManager as? LinearLayoutManager
        savedFirstVisibleBookPosition = manager?.findFirstVisibleItemPosition()
        Timber.v("$TAG: updateTheLastFirstVisiblePosition(), lastFirstVisiblePosition = $savedFirstVisibleBookPosition")
    }

    /**
     * Same steps as the book position, kept apart so the shelves list restores its own spot.
     */
    private fun updateTheFirstVisibleShelfPosition(isGridView: Boolean) {
        val manager =
                if (isGridView)
                    azIndexBar.layoutManager as? GridLayoutManager
                else
                    azIndexBar.layoutManager as? LinearLayoutManager
        savedFirstVisibleShelfPosition = manager?.findFirstVisibleItemPosition()
        Timber.v("$TAG: updateTheLastFirstVisiblePosition(), lastFirstVisiblePosition = $savedFirstVisibleShelfPosition")
    }

    fun setListener(listener: PagerFragmentCallBack) {
        this.mListener = listener
    }

    fun setNumberOfItemsView() {
        Timber.d("setNumberOfItemsView()")
        binding.txtNumberOfBooks.text = getNumberOfItemsString()
    }

    /**
     * null and -1 leave the indicator unchanged.
     */
    fun setTextForTheTopIndicator(topVisibleItemPosition: Int?) {
        Ilog.d(TAG, "setTextForTheTopIndicator(topVisibleItemPosition = $topVisibleItemPosition)")
        if (topVisibleItemPosition == null) return
        if (topVisibleItemPosition == -1) return

        val visibility: Int
        // Hidden in grid view and wherever the index bar is hidden; otherwise shown with the
        // second value of the pair from getIndicatorStrings, and if the adapter is not an
        // AzRecyclerViewAdapter the old text stays but the view is still shown.
        if (mainActivityViewModel.mIsGridView.value!! || !shouldShowIndexBar) {
            visibility = View.GONE
        } else {
            (getBooksAdapter() as? AzRecyclerViewAdapter)?.getIndicatorStrings(topVisibleItemPosition)?.let {
                binding.txtTopIndicator.text = it.second
            }
            visibility = View.VISIBLE
        }
        binding.txtTopIndicator.visibility = visibility
    }

    /**
     * Called from onCreateView once binding exists; an override that skips super loses the scroll
     * listener and the refresh handler.
     */
    open fun setUpViews() {
        azIndexBar.addOnScrollListener(scrollListener)

        azIndexBar.apply {
            setIndexbarMargin(5f)
            // The 72 dp bottom padding keeps the last rows clear of the views below the list; the
            // end padding comes from the subclass.
            setPadding(0, 0, getPaddingEnd(), pxOf72dp)
            setIndexBarColor("#FFFFFF")
            setIndexBarTransparentValue(0f)
            setIndexBarTextColor(R.color.dayTextColorHighlight2)
        }

        // Pull down to refresh: notify the listener, then stop the refreshing indicator
        binding.layoutSwipeRefresh.apply {
            // The spinner stops as soon as the listener returns, so it never waits on work the
            // listener starts.
            setOnRefreshListener {
                mListener?.onSwipeRefreshLayout()
                isRefreshing = false
            }
        }
    }

    override fun showIndexBar() {
        Timber.d("$TAG: showIndexBar")
        azIndexBar.apply {
            setIndexBarVisibility(true)
            setIndexBarStrokeVisibility(false)
        }
    }

    override fun showLoading() {
        Timber.d("$TAG: showLoading()")
        binding.progressbarOfPager.visibility = View.VISIBLE
    }

    abstract fun toggleEmptyListHint()

    override fun updateIndexBarView() {
        // The padding is reapplied because getPaddingEnd may change with the screen shown.
        azIndexBar.setPadding(0, 0, getPaddingEnd(), pxOf72dp)
        if (shouldShowIndexBar) {
            showIndexBar()
        } else {
            hideIndexBar()
        }
    }

    fun updateSections() {
        // Sections are built only where the index bar is shown.
        if (!shouldShowIndexBar) return

        Timber.d("$TAG: updateSections()")
        lifecycleScope.launch {
            // Delay updating the sections, except in the tags screen
            if (!isTagFragment) delay(100L)
            azIndexBar.updateSections()
            // invalidate redraws the index bar with the new sections.
            azIndexBar.invalidate()
        }
    }
}
