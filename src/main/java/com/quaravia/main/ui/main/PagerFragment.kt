/*
 * A Fragment that shows one of four book lists in a RecyclerView with an alphabet fast-scroll bar:
 * the shelf tree, the whole shelf, the lend/borrow transaction list or the wish list. newInstance
 * puts the list type, the sort type and, for the last three, the shelf into the arguments;
 * onCreate reads them back, and onCreateView binds the views, installs the layout manager and
 * builds the adapter. Much of its state is not its own. It reads the companion fields of
 * MyLibraryActivity (newState, inASubShelf, isGridView) and MainPresenter, and reports user
 * actions to the host through FragmentCallBack.
 */
package com.quaravia.main.ui.main

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import butterknife.BindView
import butterknife.ButterKnife

import com.quaravia.main.R
import com.quaravia.main.base.MyFragment
import com.quaravia.main.base.define.Const
import com.quaravia.main.model.BookShelf
import com.quaravia.main.model.BookShelves
import com.quaravia.main.model.User
import com.quaravia.main.task.ReadLibraryTask.SortBooksType
import com.quaravia.main.task.ReadLibraryTask.SortBooksType.AUTHOR_FIRST_NAME
import com.quaravia.main.task.ReadLibraryTask.SortBooksType.AUTHOR_LAST_NAME
import com.quaravia.main.task.ReadLibraryTask.SortBooksType.AUTHOR_LAST_NAME_AND_SERIES
import com.quaravia.main.task.ReadLibraryTask.SortBooksType.SERIES
import com.quaravia.main.task.ReadLibraryTask.SortBooksType.TITLE
import com.quaravia.main.ui.adapter.WrapContentGridLayoutManager
import com.quaravia.main.ui.adapter.WrapContentLinearLayoutManager
import com.quaravia.main.ui.filter.FilterFragment
import com.quaravia.main.ui.main.MainPresenter.Companion.filterShelf
import com.quaravia.main.ui.main.MainPresenter.Companion.searchResultShelf
import com.quaravia.main.ui.main.MainPresenter.Companion.subShelf
import com.quaravia.main.ui.main.MyLibraryActivity.Companion.inASubShelf
import com.quaravia.main.ui.main.MyLibraryActivity.Companion.isGridView
import com.quaravia.main.ui.main.MyLibraryActivity.Companion.newState
import com.quaravia.main.ui.main.State.MyBookState

import `in`.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.jvm.JvmField

import timber.log.Timber

/**
 * The host activity must be a MyLibraryActivity that also implements FragmentCallBack, because
 * onAttach and onCreate cast it to both types without checking.
 */
class PagerFragment : MyFragment() {

    @BindView(R.id.shelf_url_layout)
    @JvmField
    var shelfUrlLayout: LinearLayout? = null

    @BindView(R.id.shelfUrlTextView)
    @JvmField
    var shelfUrlTextView: TextView? = null

    @BindView(R.id.show_lend_or_borrow_spinner)
    @JvmField
    var showListSpinner: Spinner? = null

    @BindView(R.id.show_by_spinner_layout)
    @JvmField
    var showListSpinnerLayout: LinearLayout? = null

    @BindView(R.id.toolbar_filter_layout)
    @JvmField
    var filterLayout: FrameLayout? = null

    @BindView(R.id.num_of_filter_book_view)
    @JvmField
    var numOfFilterBookView: FrameLayout? = null

    @BindView(R.id.num_of_filter_book_text)
    @JvmField
    var numOfFilterBookText: TextView? = null

    @BindView(R.id.mylib_num_of_books)
    @JvmField
    var numberOfBooksView: TextView? = null

    @BindView(R.id.swipeRefreshLayout)
    @JvmField
    var mSwipeRefreshLayout: SwipeRefreshLayout? = null

    @BindView(R.id.empty_book_hint)
    @JvmField
    var emptyListHint_View: LinearLayout? = null

    @BindView(R.id.empty_book_text_view)
    @JvmField
    var emptyBookTextView: TextView? = null

    @BindView(R.id.book_list_view_index_bar)
    @JvmField
    var recyclerAzIndexBar: IndexFastScrollRecyclerView? = null

    @BindView(R.id.num_of_transactions)
    @JvmField
    var numOfTransactions: TextView? = null

    @BindView(R.id.return_home)
    @JvmField
    var returnHomeView: LinearLayout? = null

    @BindView(R.id.imgReturnHome)
    @JvmField
    var returnHomeIcon: ImageView? = null

    @BindView(R.id.icSortBooks)
    @JvmField
    var icSortBooks: ImageView? = null

    @BindView(R.id.icFilter)
    @JvmField
    var icFilter: ImageView? = null

    @BindView(R.id.pager_frag_progressbar)
    @JvmField
    var progressBar: ProgressBar? = null


    /**
     * Rebuilt on every initAdapter call, with a concrete adapter class chosen by fragType and, for
     * shelves, by inASubShelf.
     */
    private var mAdapter: RecyclerView.Adapter<*>? = null

    /**
     * Filled in onCreate from a string resource, or ">" when the fragment has no activity.
     */
    var rootShelfPath: String? = null

    private var mListener: FragmentCallBack? = null

    /**
     * The default is only a placeholder until onCreate reads the "type" argument.
     */
    private var fragType: Const.FragType = Const.FragType.SHELVES
    /**
     * Only used for the root shelf tree, meaning SHELVES while not inside a sub shelf; the other
     * modes work on mShelf.
     */
    private var mBookShelves: BookShelves? = null
    /**
     * Starts as an empty shelf, but onCreate may replace it with null when the "list" argument or
     * the selected presenter shelf is missing.
     */
    private var mShelf: BookShelf? = BookShelf()

    private lateinit var mActivity: MyLibraryActivity

    /**
     * Both counters are rebuilt from mShelf by getNumOfTransactions and shown by
     * setNumberOfTransactions, depending on spinnerPos.
     */
    private var numOfLendBooks: Int = 0

    private var numOfBorrowBooks: Int = 0

    /**
     * Only assigned for TRANSACTION_LIST, so in the other modes the spinner's preference writes
     * below do nothing.
     */
    var sharedPref: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null

    private var sortBooksType: SortBooksType = TITLE

    /**
     * Chooses the activity's shelf set that matches the current state: search results, filter
     * results, or all shelves for any other state, including null.
     */
    private val bookShelves: BookShelves?
        get() {
            return when (newState) {
                MyBookState.IS_SEARCH -> MyLibraryActivity.searchBookShelves
                MyBookState.IS_FILTER -> MyLibraryActivity.filterBookShelves
                else -> MyLibraryActivity.bookShelves
            }
        }

    /**
     * Recounts from zero on each call: a transactionType of 1 counts as lent and 2 as borrowed,
     * and any other value, or a null book, is skipped. For example, types 1, 1, 2 and 0 give
     * numOfLendBooks 2 and numOfBorrowBooks 1. If iteration throws, the error is printed and the
     * partial counts are kept.
     */
    private fun getNumOfTransactions() {
        numOfBorrowBooks = 0
        numOfLendBooks = 0
        try {
            mShelf?.let {
                for (book in it) {
                    if (book?.transactionType == 1) {
                        numOfLendBooks++
                    } else if (book?.transactionType == 2) {
                        numOfBorrowBooks++
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * On each selection the position is saved to preferences under "SHOW_LEND_OR_BORROW", copied
     * into the activity and passed to the host. The visible count is then updated, so it follows
     * the new lend or borrow choice.
     */
    private val showListSpinnerListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, v: View?, pos: Int, id: Long) {
            // spinnerPos sits in the companion object, so this write is seen by every
            // PagerFragment instance.
            spinnerPos = pos
            editor?.putInt("SHOW_LEND_OR_BORROW", pos)
            editor?.apply()
            MyLibraryActivity.mLendSpinnerPos = pos
            mListener?.onToggleLendBorrowList(pos)
            setNumberOfTransactions()
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {

        }
    }

    override fun hideIndexBar() {
        Timber.d("hideIndexBar")
        recyclerAzIndexBar?.setIndexBarVisibility(false)
    }

    override fun hideProgressBar() {
        progressBar?.visibility = View.GONE
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A host that does not implement FragmentCallBack makes this cast throw a
        // ClassCastException at attach time.
        mListener = context as FragmentCallBack
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment was created without newInstance, because only
        // that path sets the arguments.
        fragType = Const.FragType.fetchValue(requireArguments().getInt("type"))
        sortBooksType = SortBooksType.fetchValue(requireArguments().getInt("sortType"))
        Timber.d("onCreate() - type = %s", fragType)

        this.mActivity = activity as MyLibraryActivity
        this.mBookShelves = BookShelves(this.mActivity)
        this.rootShelfPath = getActivity()?.getString(R.string.root_shelf_path) ?: ">"

        // The root shelf tree keeps a BookShelves set, while a sub shelf takes a single shelf
        // chosen by newState through getShelf.
        if (fragType === Const.FragType.SHELVES) {
            if (!inASubShelf)
                mBookShelves = bookShelves
            else
                mShelf = getShelf()
        } else {
            // Non-shelf modes take the shelf that newInstance put into the arguments, which can be
            // null if that shelf was null.
            mShelf = requireArguments().getParcelable<BookShelf>("list")
        }
        // The sort choice is copied onto the shelf here and again each time the shelf is replaced,
        // so the shelf always carries the fragment's current sortBooksType.
        mShelf?.sortType = sortBooksType.value

        // Only the transaction list needs preferences, to restore and save its lend/borrow spinner
        // position.
        if (fragType === Const.FragType.TRANSACTION_LIST) {
            sharedPref = getActivity()?.getSharedPreferences(getString(R.string.app_preference_config), Context.MODE_PRIVATE)
            editor = sharedPref?.edit()
        }

    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        Timber.d("onCreateView()")
        val rootView = inflater.inflate(R.layout.fragment_pager, container, false)
        ButterKnife.bind(this, rootView)

        // Grid mode uses three columns, and updateIndexBarView hides the index bar in grid mode.
        if (isGridView)
            recyclerAzIndexBar?.layoutManager = WrapContentGridLayoutManager(requireActivity(), 3)
        else
            recyclerAzIndexBar?.layoutManager = WrapContentLinearLayoutManager(requireActivity())

        // A positive dy is reported as scroll up; every other value, including zero, is reported
        // as scroll down.
        recyclerAzIndexBar?.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy > 0)
                    mListener?.onRecycleViewScrollUp()
                else
                    mListener?.onRecycleViewScrollDown()
            }
        })

        // Must run after ButterKnife.bind, because initAdapter attaches the adapter to the bound
        // RecyclerView and updates the bound hint views.
        initAdapter()

        // The refresh spinner is cleared at once after the host is called, so the host's refresh
        // work runs with no spinner showing.
        mSwipeRefreshLayout
            ?.setOnRefreshListener {
                mListener?.onSwipeRefreshLayout()
                mSwipeRefreshLayout?.isRefreshing = false
            }

        // Each list type sets up its own header. Shelves and books get the path row and the filter
        // button, the transaction list gets the lend/borrow spinner, and the wish list gets a
        // disabled filter icon with no click handler.
        when (fragType) {
            Const.FragType.SHELVES -> {
                showListSpinnerLayout?.visibility = View.GONE
                shelfUrlLayout?.visibility = View.VISIBLE
                returnHomeView?.visibility = View.VISIBLE
                returnHomeIcon?.setImageResource(R.drawable.ic_home_black_24dp)
                shelfUrlTextView?.visibility = View.VISIBLE
                shelfUrlTextView?.text = MyLibraryActivity.subShelfName
                filterLayout?.visibility = View.VISIBLE
                filterLayout?.isEnabled = true
                icFilter?.setImageResource(R.drawable.ic_filter_list_black_24dp)
                // The activity is told first, and then the filter dialog opens with request code
                // 1.
                filterLayout?.setOnClickListener {
                    (activity as? MyLibraryActivity)?.onClickFilterView()
                    presentFilterScreen(1)
                }
                returnHomeView?.setOnClickListener { mListener?.onClickHomeButton() }
            }
            Const.FragType.BOOKS -> {
                showListSpinnerLayout?.visibility = View.GONE
                shelfUrlLayout?.visibility = View.VISIBLE
                shelfUrlTextView?.visibility = View.VISIBLE
                returnHomeView?.visibility = View.VISIBLE
                returnHomeIcon?.setImageResource(R.drawable.ic_books_stack_of_three)
                shelfUrlTextView?.visibility = View.INVISIBLE
                filterLayout?.visibility = View.VISIBLE
                filterLayout?.isEnabled = true
                icFilter?.setImageResource(R.drawable.ic_filter_list_black_24dp)
                filterLayout?.setOnClickListener {
                    (activity as? MyLibraryActivity)?.onClickFilterView()
                    presentFilterScreen(1)
                }
            }
            Const.FragType.TRANSACTION_LIST -> {

                initShowLendOrBorrowSpinner()
                shelfUrlLayout?.visibility = View.GONE
            }
            Const.FragType.WISH_LIST -> {
                showListSpinnerLayout?.visibility = View.GONE
                shelfUrlLayout?.visibility = View.VISIBLE
                returnHomeView?.visibility = View.GONE
                filterLayout?.isEnabled = false
                icFilter?.setImageResource(R.drawable.ic_filter_list_black_24dp_disabled)
            }
        }

        // The index bar background is fully transparent and has no outline, so only its letters
        // show over the list.
        recyclerAzIndexBar?.setIndexBarColor("#00FFFFFF")
        recyclerAzIndexBar?.setIndexBarTransparentValue(0f)
        recyclerAzIndexBar?.setIndexBarStrokeVisibility(false)
        recyclerAzIndexBar?.setIndexBarTextColor(R.color.dayTextColorHighlight2)

        setNumberOfItemsView()

        return rootView
    }

    /**
     * updateIndexBarView runs first, so the index bar follows the current sort type before the new
     * adapter is attached. The filter badge is set only in filter state when a filter shelf
     * exists. In the other states the badge is left as it was.
     */
    override fun initAdapter() {
        Timber.d("initAdapter, fragType = $fragType")
        updateIndexBarView()
        when (fragType) {
            Const.FragType.SHELVES -> {
                if (inASubShelf) {
                    mAdapter = AdapterSubShelf(mActivity, mShelf)
                } else {
                    mAdapter = AdapterShelves(mActivity, mBookShelves)
                }
                if (newState == MyBookState.IS_FILTER && filterShelf != null)
                    setNumberOfFilterBookText(MyLibraryActivity.numberOfFilteredBooks)
            }
            Const.FragType.BOOKS -> {
                mAdapter = AdapterWholeShelf(mActivity, mShelf)
                if (newState === MyBookState.IS_FILTER && filterShelf != null)
                    setNumberOfFilterBookText(MyLibraryActivity.numberOfFilteredBooks)
            }
            Const.FragType.TRANSACTION_LIST -> {
                mAdapter = AdapterTransactionList(mActivity, mShelf)
                // The counts must be recomputed before setNumberOfTransactions, otherwise it would
                // show values from an older shelf.
                getNumOfTransactions()
                setNumberOfTransactions()
            }
            Const.FragType.WISH_LIST -> {
                mAdapter = AdapterWishList(mActivity, mShelf)
            }
        }
        recyclerAzIndexBar?.adapter = mAdapter
        // Runs after the adapter swap, so the empty hint matches the data that is now attached.
        toggleEmptyListHint()
    }

    /**
     * Only rebinds the current adapter and refreshes the item count; the data references are left
     * unchanged.
     */
    override fun notifyDataSetChanged() {
        mAdapter?.notifyDataSetChanged()
        setNumberOfItemsView()
    }

    /**
     * In SHELVES mode the argument is ignored and getShelf picks the shelf from newState. The
     * existing adapter is only told to rebind and is not rebuilt, while mShelf, the transaction
     * counts and the empty hint follow the new shelf. Use refreshItemList to build an adapter for
     * the new shelf.
     */
    override fun notifyDataSetChanged(shelf: BookShelf?) {
        var shelf = shelf
        if (fragType === Const.FragType.SHELVES)
            shelf = getShelf()
        mShelf = shelf
        shelf?.sortType = sortBooksType.value
        when (fragType) {
            Const.FragType.SHELVES -> mAdapter?.notifyDataSetChanged()
            Const.FragType.BOOKS -> mAdapter?.notifyDataSetChanged()
            Const.FragType.TRANSACTION_LIST -> {
                mAdapter?.notifyDataSetChanged()
                getNumOfTransactions()
                setNumberOfTransactions()
            }
            Const.FragType.WISH_LIST -> mAdapter?.notifyDataSetChanged()
        }
        toggleEmptyListHint()
    }

    override fun notifyItemChanged(pos: Int) {
        mAdapter?.notifyItemChanged(pos)
    }

    /**
     * Re-reads the state-dependent shelf set for the root tree, then rebuilds the adapter.
     */
    override fun refreshItemList() {
        mBookShelves = bookShelves
        initAdapter()
    }

    /**
     * For the root shelf tree (SHELVES while not in a sub shelf) the argument is ignored and
     * mShelf is kept; every other case takes the new shelf, with SHELVES sub shelves again going
     * through getShelf.
     */
    override fun refreshItemList(shelf: BookShelf?) {
        if (inASubShelf || fragType === Const.FragType.BOOKS || fragType === Const.FragType.TRANSACTION_LIST || fragType === Const.FragType.WISH_LIST) {
            var shelf = shelf
            if (fragType === Const.FragType.SHELVES)
                shelf = getShelf()
            mShelf = shelf
            shelf?.sortType = sortBooksType.value
        }
        initAdapter()

    }

    /**
     * -1 hides the badge and any other value, zero included, is shown. For example, 0 shows a
     * badge reading "0".
     */
    override fun setNumberOfFilterBookText(number: Int) {
        if (number != -1) {
            numOfFilterBookView?.visibility = View.VISIBLE
            numOfFilterBookText?.text = number.toString()
        } else {
            numOfFilterBookView?.visibility = View.INVISIBLE
            numOfFilterBookText?.text = ""
        }
    }

    /**
     * Counts come from the activity's selected fragment type, not this fragment's fragType, and
     * from the presenter's shared shelves. At the root of SHELVES the text has the form
     * total/filtered, for example 12 entries in the activity's bookShelves and 340 in wholeShelf
     * give "12/340". Every other case shows one number, for example 4 borrowed plus 3 lent show
     * "7".
     */
    override fun setNumberOfItemsView() {
        val numOfFilteredBooks: Int
        val bookShelves: BookShelves? = MyLibraryActivity.bookShelves
        val numOfTotalBooks: Int = bookShelves?.size ?: 0
        val type: Const.FragType = MyLibraryActivity.selectedFragmentType
        when (type) {
            Const.FragType.SHELVES -> {
                if (inASubShelf)
                    numOfFilteredBooks = MainPresenter.subShelf.size
                else
                    numOfFilteredBooks = MainPresenter.wholeShelf.size
            }
            Const.FragType.BOOKS -> numOfFilteredBooks = MainPresenter.wholeShelf.size
            Const.FragType.TRANSACTION_LIST -> numOfFilteredBooks = MainPresenter.borrowFragShelf.size + MainPresenter.lendFragShelf.size
            Const.FragType.WISH_LIST -> numOfFilteredBooks = MainPresenter.wishFragShelf.size
        }

        if (!inASubShelf && MyLibraryActivity.selectedFragmentType == Const.FragType.SHELVES)
            numberOfBooksView?.text = "$numOfTotalBooks/$numOfFilteredBooks"
        else
            numberOfBooksView?.text = numOfFilteredBooks.toString()
    }

    override fun setShelfPathView(path: String?) {
        shelfUrlTextView?.text = path
    }

    /**
     * Only stores the type. The shelf's sortType and the index bar change on the next initAdapter,
     * notify or refresh call.
     */
    override fun setSortBookType(type: SortBooksType) {
        sortBooksType = type
    }

    override fun showIndexBar() {
        Timber.d("showIndexBar")
        recyclerAzIndexBar?.setIndexBarVisibility(true)
    }

    override fun showProgressBar() {
        progressBar?.visibility = View.VISIBLE
    }

    /**
     * The bar shows only when all three hold: the list is not a grid, the fragment is not the root
     * shelf tree, and the sort type is one of the five listed. Any other sort type hides it.
     */
    override fun updateIndexBarView() {
        val hasIndexBar: Boolean

        val isRoot =
                fragType === Const.FragType.SHELVES && !inASubShelf
        if (isRoot)
            hasIndexBar = false
        else
            hasIndexBar = true

        val isAlpha: Boolean
        if (this.sortBooksType === TITLE ||
                sortBooksType === AUTHOR_LAST_NAME ||
                sortBooksType === AUTHOR_LAST_NAME_AND_SERIES ||
                sortBooksType === AUTHOR_FIRST_NAME ||
                sortBooksType === SERIES) {
            isAlpha = true
        } else {
            isAlpha = false
        }
        if (!isGridView && hasIndexBar && isAlpha)
            showIndexBar()
        else
            hideIndexBar()
    }

    /**
     * A null newState is logged as an error and reset to FULL_BOOKS as a side effect, and then the
     * sub shelf is returned, the same shelf any non-search, non-filter state gets.
     */
    private fun getShelf(): BookShelf? {
        return if (newState == null) {
            Timber.e("mState == null ??")
            newState = MyBookState.FULL_BOOKS
            subShelf
        } else
            when (newState) {
                MyBookState.IS_SEARCH -> searchResultShelf
                MyBookState.IS_FILTER -> filterShelf
                else -> subShelf
            }
    }

    private fun initShowLendOrBorrowSpinner() {
        val spinnerArray = mActivity.resources.getStringArray(R.array.show_lend_or_borrow_array)
        val spinnerAdapter = ArrayAdapter(
            mActivity,
            R.layout.show_lend_or_borrow_spinner_item, spinnerArray
        )
        spinnerAdapter
            .setDropDownViewResource(R.layout.show_lend_or_borrow_spinner_item)
        showListSpinner?.adapter = spinnerAdapter
        // A stored position of 2 or more is clamped to 1, so a saved value from a longer array
        // still selects a valid item; 0 is used when nothing is stored or there are no
        // preferences.
        spinnerPos = sharedPref?.getInt("SHOW_LEND_OR_BORROW", 0) ?: 0
        if (spinnerPos >= 2)
            spinnerPos = 1
        showListSpinner?.setSelection(spinnerPos)
        // The listener is attached after setSelection, so the selection restored from preferences
        // is not written straight back through the listener.
        showListSpinner?.onItemSelectedListener = showListSpinnerListener
    }

    /**
     * The filter button is disabled for one second, which stops a quick double tap from adding two
     * filter dialogs. The re-enable is posted back to the main thread because view state must
     * change on the UI thread. The coroutine runs in GlobalScope, so it is not cancelled with this
     * fragment.
     */
    private fun presentFilterScreen(code: Int) {
        filterLayout?.isEnabled = false
        GlobalScope.launch(Dispatchers.IO) {
            delay(1000)
            withContext(Dispatchers.Main) {
                filterLayout?.isEnabled = true
            }
        }
        val filterFragment = FilterFragment.newInstance(code)
        val transaction = fragmentManager?.beginTransaction()
        // Setting this fragment as the target with the same request code lets FilterFragment send
        // its result back here.
        filterFragment.setTargetFragment(this, code)
        // The fragment is added without a container view and found by its class-name tag.
        transaction?.add(filterFragment, FilterFragment::class.java.simpleName)
        // commitAllowingStateLoss lets the dialog open even after the activity has saved its
        // state, where a plain commit would throw IllegalStateException.
        transaction?.commitAllowingStateLoss()
    }

    private fun setNumberOfTransactions() {
        // Position 0 shows the lent count and 1 the borrowed count; any other position shows the
        // shelf size.
        when (spinnerPos) {
            0 -> numOfTransactions?.text = numOfLendBooks.toString()
            1 -> numOfTransactions?.text = numOfBorrowBooks.toString()
            else -> numOfTransactions?.text = mShelf?.size.toString()
        }
    }

    /**
     * The message depends on newState: FULL_BOOKS gets an empty-library hint, or a lend-list hint
     * for transactions, and every other state, including null, gets "no books found". Nothing is
     * updated when the fragment has no activity.
     */
    private fun toggleEmptyListHint() {

        val stringID: Int
        if (newState === MyBookState.FULL_BOOKS) {
            if (fragType === Const.FragType.TRANSACTION_LIST)
                stringID = R.string.lend_list_is_empty_hint
            else
                stringID = R.string.book_empty_hint
        } else {
            stringID = R.string.no_books_found
        }
        val message = activity?.getString(stringID)
        if (message != null) {
            emptyBookTextView?.text = message

            val emptyListHintVisibility: Int
            // The root shelf tree checks the shelf set and every other mode checks mShelf. A null
            // collection counts as empty and shows the hint.
            if (fragType === Const.FragType.SHELVES && !inASubShelf) {
                if (mBookShelves == null || mBookShelves?.isEmpty() == true)
                    emptyListHintVisibility = View.VISIBLE
                else
                    emptyListHintVisibility = View.GONE
            } else {
                if (mShelf == null || mShelf?.isEmpty() == true)
                    emptyListHintVisibility = View.VISIBLE
                else
                    emptyListHintVisibility = View.GONE
            }
            emptyListHint_View?.visibility = emptyListHintVisibility
        }
    }


    /**
     * Callbacks the host activity must provide; onAttach takes the host as this listener.
     */
    interface FragmentCallBack {
        fun onClickFilterView()

        fun onClickHomeButton()

        fun onRecycleViewScrollUp()

        fun onRecycleViewScrollDown()

        fun onToggleLendBorrowList(pos: Int)

        fun onSwipeRefreshLayout()
    }

    companion object {

        /**
         * Shared by all instances and kept when fragments are recreated in the same process, so
         * the listener and setNumberOfTransactions see the last selection made in any
         * PagerFragment.
         */
        private var spinnerPos = 0

        /**
         * Argument keys are "type", "sortType" and "list". SHELVES stores no list because onCreate
         * takes the shelves from the activity or presenter. A type that matches no position gets
         * no list, and onCreate would then set mShelf to null.
         */
        fun newInstance(type: Int, user: User): PagerFragment {
            val fragment = PagerFragment()
            val args = Bundle()
            args.putInt("type", type)

            args.putInt("sortType", user.sortBooksTypeValue)
            if (type == Const.FragType.SHELVES.pos) {
            } else if (type == Const.FragType.BOOKS.pos) {
                args.putParcelable("list", user.wholeShelf)
            } else if (type == Const.FragType.TRANSACTION_LIST.pos) {
                args.putParcelable("list", user.transactionShelf)
            } else if (type == Const.FragType.WISH_LIST.pos) {
                args.putParcelable("list", user.wishShelf)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
