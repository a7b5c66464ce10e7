/*
 * Turns the library's stream of all books into the lists the main screen shows and holds the
 * search, filter, sort, selection and back-press state around them. init starts concurrent
 * collectors. collectAllBooks runs arrangeBooksIntoBookshelves, which fills the full* flows and
 * then emits the shown lists. collectSearchText and collectFilterConfig rebuild the shown lists
 * from the full ones whenever the text, filter, tab or open shelf changes. Sort choices and flags
 * are stored in two preference stores through getter/setter properties. Tag lists come from
 * repository queries that flatMapLatest restarts on each change. The companion's autocomplete sets
 * are shared by every instance and reset on construction.
 */
package com.quaravia.main.ui.main

import android.annotation.SuppressLint
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.quaravia.main.R
import com.quaravia.main._application.AppConfig
import com.quaravia.main._application.Ilog
import com.quaravia.main.billingmodule.billing.BillingRepository
import com.quaravia.main.db.BookRepository
import com.quaravia.main.db.ShelfRepository
import com.quaravia.main.db.TagRepository
import com.quaravia.main.di.AppSharedPreferences
import com.quaravia.main.di.DefaultSharedPreferences
import com.quaravia.main.di.Localization
import com.quaravia.main.model.BookField
import com.quaravia.main.model.BookShelf
import com.quaravia.main.model.BookShelves
import com.quaravia.main.model.BookShelvesInfo
import com.quaravia.main.model.FilterConfig
import com.quaravia.main.model.ShelfInfo
import com.quaravia.main.model.Tag
import com.quaravia.main.ui.SearchUtils
import com.quaravia.main.ui.base.define.LookForShortcut
import com.quaravia.main.ui.base.define.PagerFragType
import com.quaravia.main.ui.filter.FilterUtils
import com.quaravia.main.ui.filter.SelectionType
import com.quaravia.main.ui.main._const.SortBooksType
import com.quaravia.main.ui.main._const.SortShelvesType
import com.quaravia.main.ui.main._const.SortTagsType
import com.quaravia.main.ui.main._const.State.Command
import com.quaravia.main.ui.main._const.State.DbState
import com.quaravia.main.ui.main._const.State.ListViewState
import com.quaravia.main.ui.main._const.State.TopBarState
import com.quaravia.main.ui.main._const.State.TransactionViewState
import com.quaravia.main.utils.CoroutineUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.HashSet
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds the library state shown on the main screen: shelves, books, transactions and tags.
 */
@SuppressLint("LogNotTimber")
class MainActivityViewModel(
    bookRepository: BookRepository,
    shelfRepository: ShelfRepository,
    tagRepository: TagRepository,
    billingRepository: BillingRepository,
    defaultSharedPref: DefaultSharedPreferences,
    sharedPref: AppSharedPreferences,
    loc: Localization,
    wishListString: String
): BaseActivityViewModel(bookRepository, shelfRepository, tagRepository, billingRepository, defaultSharedPref, sharedPref, loc, wishListString), MainViewModelContract {

    /**
     * Holds state that lives beyond a single view model instance. The autocomplete sets are
     * refilled by getAutoCompleteData and collectTags, and each new MainActivityViewModel replaces
     * them with empty sets in init.
     */
    companion object {
        private const val TAG = "MainActivityViewModel"

        var installedDate: Long = 0L

        /*
            ==============================
            Use with AutoCompleteTextView
            ==============================
        */

        @Volatile
        private var mutableLastNamesSet: HashSet<String>? = null
        @Volatile
        private var mutableFirstNamesSet: HashSet<String>? = null
        @Volatile
        private var mutablePublishersSet: HashSet<String>? = null
        @Volatile
        private var mutableGenresSet: HashSet<String>? = null
        @Volatile
        private var mutableSeriesSet: HashSet<String>? = null
        @Volatile
        private var mutableLanguagesSet: HashSet<String>? = null
        @Volatile
        private var mutableUserNamesSet: HashSet<String>? = null
        @Volatile
        private var mutableTagNameSet: HashSet<String>? = null

        /**
         * Returns the current set, or creates an empty one and stores it. Because init assigns all
         * eight sets, this fallback only runs if a set is read before any instance has been
         * constructed.
         */
        val lastNamesSet: HashSet<String>
            get() = mutableLastNamesSet ?: HashSet<String>()
                .also { mutableLastNamesSet = it }

        val firstNamesSet: HashSet<String>
            get() = mutableFirstNamesSet ?: HashSet<String>()
                .also { mutableFirstNamesSet = it }

        val publishersSet: HashSet<String>
            get() = mutablePublishersSet ?: HashSet<String>()
                .also { mutablePublishersSet = it }

        val genresSet: HashSet<String>
            get() = mutableGenresSet ?: HashSet<String>()
                .also { mutableGenresSet = it }

        val seriesSet: HashSet<String>
            get() = mutableSeriesSet ?: HashSet<String>()
                .also { mutableSeriesSet = it }

        val languagesSet: HashSet<String>
            get() = mutableLanguagesSet ?: HashSet<String>()
                .also { mutableLanguagesSet = it }

        val userNamesSet: HashSet<String>
            get() = mutableUserNamesSet ?: HashSet<String>()
                .also { mutableUserNamesSet = it }

        /**
         * Filled by collectTags with each tag name prefixed by "#". It is never cleared between
         * tag emissions, so a renamed or deleted tag's old name stays until the next instance is
         * created.
         */
        val tagNameSet: HashSet<String>
            get() = mutableTagNameSet?: HashSet<String>()
                .also { mutableTagNameSet = it  }

        /**
         * Compares an install time in epoch milliseconds with a fixed cutoff. The cutoff is parsed
         * with pattern d/M/yyyy, so the first field is the day. Because SimpleDateFormat uses the
         * device's default time zone, the cutoff instant depends on that zone.
         */
        fun isUserBeforeJuly2021(firstInstallTime: Long): Boolean {
            val sdf = SimpleDateFormat("d/M/yyyy", Locale.US)
            return try {
                // If parse returns null, the cutoff becomes 0, so any non-negative install time
                // yields false. A ParseException also yields false, so an unparsable cutoff always
                // reports "not before".
                firstInstallTime < (sdf.parse("1/7/2021")?.time ?: 0)
            } catch (e: ParseException) {
                e.printStackTrace()
                false
            }
        }
    }

    /*
        ==============================
        Flags
        ==============================
    */

    // flag for awaiting 2 seconds to press Back button again to exit
    private var doubleBackToExitPressedOnce = false

    /**
     * Kept in memory only. It is not written to any preference, so it resets when the view model
     * is recreated.
     */
    var isNewUser = false

    /**
     * Backs currentBookShelf for the TRANSACTIONS tab. transactionShelf may hold a searched subset
     * rather than the whole lend or borrow list.
     */
    private val currentTransactionShelf: BookShelf
        get() = transactionShelf.value

    /**
     * Starts from the shelf names saved in preferences. It is called both when fullBookShelves is
     * initialised and on every arrangeBooksIntoBookshelves, so each arrangement starts from the
     * saved names and not from the previous in-memory shelves.
     */
    private fun getInitialBookShelves(): BookShelves {
        var bookShelves = shelfRepository.bookShelvesFromSharedPref
        // An empty saved list becomes a single "NA" shelf, so callers always get at least one
        // shelf. arrangeBooksIntoBookshelves relies on this for its first shelf.
        if (bookShelves.isEmpty()) {
            bookShelves = BookShelves().apply { this.add(BookShelf("NA")) }
        }
        Log.d(TAG, "initial bookShelves = ${bookShelves.listOfShelfNames}")
        return bookShelves
    }

    /**
     * Same rule as getInitialBookShelves, applied to the shelf-info list: an empty saved list
     * becomes one "NA" entry.
     */
    private fun getInitialBookShelvesInfo(): BookShelvesInfo {
        var bookShelvesInfo = shelfRepository.shelvesInfoFromSharedPref
        if (bookShelvesInfo.isEmpty()) {
            bookShelvesInfo = BookShelvesInfo().apply { this.add(ShelfInfo("NA")) }
        }
        return bookShelvesInfo
    }

    /**
     * Flags from here down persist in sharedPref, while the sort options use defaultSharedPref.
     * Keep each key string unchanged, or existing users will read the default values.
     */
    internal var alreadyShownPromotionDialog: Boolean
        get() = sharedPref.getBoolean("ALREADY_SHOWN_PROMOTION_DIALOG", false)
        set(shownPromotionDialog) {
            sharedPref.putBoolean("ALREADY_SHOWN_PROMOTION_DIALOG", shownPromotionDialog)
        }

    /**
     * -1 is the value returned when no backup time has been stored yet.
     */
    var backUpLatestTime: Long
        get() = sharedPref.getLong("BACKUP_LATEST_TIME", -1L)
        set(time) {
            sharedPref.putLong("BACKUP_LATEST_TIME", time)
        }

    val filter: FilterConfig
        get() = filterConfig.value

    /**
     * True only when the list is in FILTERING state, the series filter has a non-blank value, and
     * its selection type is not ALL. Any one of these failing gives false.
     */
    val isFilterSeries: Boolean
        get() {
            val filterItem = filter.series.item
            return isFiltering && filterItem.value.isNotBlank() && filterItem.selectionType != SelectionType.ALL
        }

    /**
     * Picks the source list for the current tab. SHELVES uses the opened shelf's full books, and
     * BOOKS and TAGS share the whole shelf. TRANSACTIONS returns transactionShelf, the list
     * currently shown, which search may have narrowed.
     */
    val fullShelf: StateFlow<BookShelf>
        get() {
            Log.d(TAG, "getFullShelf(), fragType = $selectedFragmentType")
            return when (selectedFragmentType) {
                PagerFragType.SHELVES -> fullSubShelf
                PagerFragType.BOOKS, PagerFragType.TAGS-> fullWholeShelf
                PagerFragType.TRANSACTIONS-> transactionShelf
            }
        }

    /**
     * Backed by selectedFragmentTypeFlow, so setting it restarts collectSearchText and
     * collectFilterConfig. Unlike emitSelectedFragmentType, this setter does not record
     * oldSelectedFragmentType.
     */
    override var selectedFragmentType: PagerFragType
        get() = selectedFragmentTypeFlow.value
        set(value) { selectedFragmentTypeFlow.value = value }

    override var sortShelvesAscending: Boolean
        get() = defaultSharedPref.getBoolean("sort_shelves_ascending", true)
        set(value) { defaultSharedPref.putBoolean("sort_shelves_ascending", value) }

    /**
     * Stored as a numeric string. A null value keeps type 0, and a non-numeric value throws
     * NumberFormatException, which is caught and also leaves 0. For example, "2" gives
     * fetchValue(2), and "abc" gives fetchValue(0).
     */
    override var sortShelvesType: SortShelvesType
        get() {
            var type = 0
            // The setter below writes value.value.toString(), so this parse round-trips it.
            try {
                defaultSharedPref.getString("sort_shelves_by_pref", "0")?.let { type = it.toInt() }
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
            return SortShelvesType.fetchValue(type)
        }
        set(value) {
            defaultSharedPref.putString("sort_shelves_by_pref", value.value.toString())
        }

    var sortTagsAscending: Boolean
        get() = defaultSharedPref.getBoolean("sort_tags_ascending", true)
        set(value) { defaultSharedPref.putBoolean("sort_tags_ascending", value) }

    /**
     * Stored as an int, unlike sortShelvesType, which is stored as a string. The two keys are read
     * with different getter types.
     */
    var sortTagsType: SortTagsType
        get() {
            val type = defaultSharedPref.getInt("sort_tags_by_pref", 0)
            return SortTagsType.fetchValue(type)
        }
        set(value) {
            defaultSharedPref.putInt("sort_tags_by_pref", value.value)
        }

    override var isGridView: Boolean
        get() = sharedPref.getBoolean("IS_GRID_VIEW", false)
        set(mIsGridView) { sharedPref.putBoolean("IS_GRID_VIEW", mIsGridView) }

    var isFirstTimeLaunchApp: Boolean
        get() = sharedPref.getBoolean("IS_FIRST_TIME_LAUNCH_APP", true)
        set(value) {
            sharedPref.putBoolean("IS_FIRST_TIME_LAUNCH_APP", value)
        }

    /**
     * Reading this has side effects. It writes the current VERSION_CODE as LAST_VERSION and sets
     * UPDATE_FLAG when the version is new, so a second read returns false. For example, with
     * LAST_VERSION 40 and VERSION_CODE 41, the first read returns true and stores 41; the next
     * read compares 41 > 41 and returns false.
     */
    val isNewAppVersion: Boolean
        get() {
            val last = lastVersion
            // last > 0 excludes a fresh install, where no LAST_VERSION has been stored and the
            // default 0 is returned.
            val isNew = AppConfig.VERSION_CODE > last && last > 0
            // Written even when the result is false, so the stored version always tracks the
            // running build after any read.
            sharedPref.putInt("LAST_VERSION", AppConfig.VERSION_CODE)
            if (isNew) {
                sharedPref.putBoolean("UPDATE_FLAG", true)
            }
            return isNew
        }

    val lastVersion: Int
        get() = sharedPref.getInt("LAST_VERSION", 0)

    /**
     * Compared with TransactionViewState.SHOW_LENT.value to decide whether the lend list or the
     * borrow list is shown.
     */
    var lendSpinnerPos: Int
        get() = sharedPref.getInt("SHOW_LEND_OR_BORROW", 0)
        set(pos) { sharedPref.putInt("SHOW_LEND_OR_BORROW", pos) }

    var openedInAppReviewDialog: Boolean
        get() = defaultSharedPref.getBoolean("OPENED_THE_IN_APP_REVIEW_DIALOG", false)
        set(value) {
            defaultSharedPref.putBoolean("OPENED_THE_IN_APP_REVIEW_DIALOG", value)
        }

    internal var onPromotion: Boolean
        get() = sharedPref.getBoolean("ON_PROMOTION", false)
        set(value) {
            sharedPref.putBoolean("ON_PROMOTION", value)
        }

    /**
     * Set to true by isNewAppVersion when a newer version is detected. Resetting it is left to
     * whoever reads it.
     */
    var updateFlag: Boolean
        get() = sharedPref.getBoolean("UPDATE_FLAG", false)
        set(value) {
            sharedPref.putBoolean("UPDATE_FLAG", value)
        }

    var updateTimes: Int
        get() = sharedPref.getInt("UPDATE_TIME", 0)
        set(value) {
            sharedPref.putInt("UPDATE_TIME", value)
        }

    /*
        ===========================
        MainActivityViewModel Flow
        ===========================
    */

    /**
     * Represent for everything state that are library-related, including the currently shown list,
     * searching and filtering.
     */
    var listViewState = MutableStateFlow(ListViewState.FULL)
    /**
     * The state that was current before the last emitListViewState call.
     */
    var oldViewState = MutableStateFlow(ListViewState.FULL)

    /**
     * Switched by collectCheckedItemsList, the back-press handlers and the search and filter
     * icons.
     */
    var topBarState =  MutableStateFlow(TopBarState.MAIN_BAR)
    private val selectedFragmentTypeFlow = MutableStateFlow(PagerFragType.SHELVES)
    val searchText = MutableStateFlow("")
    /**
     * Written by collectSearchText from LookForShortcut.splitPrefixAndPlainKeyword each time the
     * search runs.
     */
    val prefixAndKeyword = MutableStateFlow(Pair("", "")) // first is prefix, second is plain text
    /**
     * clearFilter resets this to a default FilterConfig. Each change re-runs collectFilterConfig.
     */
    val filterConfig = MutableStateFlow(FilterConfig())

    // Main menu options
    var mIsGridView = MutableStateFlow(isGridView)

    // Edit mode
    val command = MutableSharedFlow<Command>(
        replay = 1, // keeps the latest command for new collectors
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Every change assigns a new HashSet. A StateFlow emits only when the new value is unequal to
     * the old one, so mutating the current set in place would not notify the edit-bar collector.
     */
    var checkedItemList = MutableStateFlow(hashSetOf<Int>())

    /**
     * The initial value comes from the saved spinner position. toggleLendBorrowList updates it
     * afterwards.
     */
    var isShownLendList = MutableStateFlow(lendSpinnerPos == TransactionViewState.SHOW_LENT.value)

    /**
     * Replay 1 with DROP_OLDEST means tryEmit never fails or suspends, and a view that subscribes
     * later still receives the last list. The same holds for subShelf and wishShelf.
     */
    val wholeShelf = MutableSharedFlow<BookShelf>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * Mirror of the last list sent on wholeShelf. currentBookShelf reads it, because a SharedFlow
     * has no value property. The initial value is the base class's fullWholeShelf at construction.
     */
    private var currentWholeShelf = fullWholeShelf.value

    /**
     * Unsearched, unfiltered books of the shelf opened in the SHELVES tab. It is set by onShelfTap
     * through emitFullSubShelf and on every arrangement.
     */
    val fullSubShelf = MutableStateFlow(BookShelf("subShelf"))
    val subShelf = MutableSharedFlow<BookShelf>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * Mirror of the last list sent on subShelf, kept in step by emitSubShelf.
     */
    private var currentSubShelf = fullSubShelf.value

    val wishShelf = MutableSharedFlow<BookShelf>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * Updated by emitWishShelf. The public setCurrentWishShelf below lets callers replace it
     * outside this class.
     */
    override var currentWishShelf: BookShelf = fullWishShelf.value
        private set

    fun setCurrentWishShelf(shelf: BookShelf) {
        currentWishShelf = shelf
    }

    /* 1 transactionList at a time */
    val fullLendShelf = MutableStateFlow(BookShelf())
    /**
     * The full lists of books with transactionType 2 (borrow) and, above, 1 (lend). Both are
     * rebuilt on each arrangement.
     */
    val fullBorrowShelf = MutableStateFlow(BookShelf())
    /**
     * The list shown on the TRANSACTIONS tab. It is either the full lend or borrow list, or a
     * search result over one of them.
     */
    val transactionShelf = MutableStateFlow(BookShelf())

    /**
     * Seeded from preferences. onSortTagsSelectionChanged replaces it, which restarts the mTags
     * query.
     */
    private val sortTagsFlow = MutableStateFlow(Pair(sortTagsType, sortTagsAscending))

    // searchText, sortTagsType (ORDER BY), sortTagsAscending
    @OptIn(ExperimentalCoroutinesApi::class)
    val mTags: StateFlow<List<Tag>> = combine(searchText, sortTagsFlow) { searchText1, sortTags1 ->
        Triple(searchText1, sortTags1.first, sortTags1.second)
    }
        .flatMapLatest { (searchText, sortTagsType, sortTagsAscending) ->
            Log.d(TAG, "FLATMAP LATEST mTags")
            // With no search text, the repository's ordered list is passed through unchanged.
            // Otherwise the list is filtered by name prefix.
            if (searchText.isBlank()) {
                tagRepository.orderedBy(sortTagsType, sortTagsAscending)
            } else {
                tagRepository.orderedBy(sortTagsType, sortTagsAscending).map { tags ->
                    val lcSearchText = searchText.lowercase(Locale.getDefault())
                    // Every "#" is removed from the lowercased text before the prefix test, not
                    // only a leading one. For example, a search for "#Fab" becomes "fab" and keeps
                    // a tag named "Fable".
                    val ignored = "#"
                    tags.filter {
                        it.name.lowercase(Locale.getDefault()).startsWith(lcSearchText.replace(ignored, "")) // ignore for these characters
                    }
                }
            }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Re-queries the repository whenever the tag id, search text or sort triple changes.
     * flatMapLatest cancels the previous query. shareIn has no replay, so only collectors already
     * subscribed receive results; collectBooksInTag subscribes in init and keeps the upstream
     * active for the view model's lifetime.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val booksInTag: SharedFlow<BookShelf> = combine(
        currentTagId, searchText, sortBooksFlow
    ) { tagId, searchText1, sortBooks -> Triple(tagId, searchText1, sortBooks) }
    .flatMapLatest {
        val tagId = it.first
        // Trims the text and collapses whitespace runs to one space. For example, "  war   and
        // peace " becomes "war and peace".
        val _searchText = it.second.trim().replace("\\s+".toRegex(), " ")
        Log.d(TAG, "FLATMAP LATEST booksInTag, tagId = $tagId, searchText = $_searchText")
        val sortBooksType = it.third.first
        val sortBooksAscending = it.third.second
        val shelfNamesArray = it.third.third
        // A blank search uses the plain tag query. Otherwise the keyword query also gets the
        // shelf-names array, with a null array replaced by an empty one.
        if (_searchText.isBlank()) {
            this.bookRepository.getBooksHaveTagName(tagId, sortBooksType, sortBooksAscending)
        } else {
            this.bookRepository.getBooksHaveTagNameAndSearchKeyword(
                tagId, sortBooksType, sortBooksAscending, _searchText, shelfNamesArray.orEmpty()
            )
        }.map {bookShelf ->
            val filteredBookShelf = FilterUtils.filter(filter, bookShelf)
            // The repository result is still passed through the current filter and the in-memory
            // search. The last argument is true whenever the UI language is not "en", with no size
            // limit, unlike search().
            val searchedBookShelf = SearchUtils.search(_searchText, filteredBookShelf, language != "en")
            Log.d(TAG, "Search and filter done, size = ${searchedBookShelf.size} (${filteredBookShelf.size}), tagId = $tagId, searchText = $_searchText")
            searchedBookShelf
        }
    }.flowOn(Dispatchers.IO)
    // flowOn applies to the upstream query, shareIn shares the result.
    .shareIn(viewModelScope, SharingStarted.WhileSubscribed(5000))

    /**
     * The last list collected from booksInTag, used by currentBookShelf for the TAGS tab. onTagTap
     * empties this object in place when switching tags.
     */
    var cacheBooksInTag = BookShelf()


    // bookShelves

    // use getInitialBookShelves(), not x.value, for the first value
    val fullBookShelves = MutableStateFlow(getInitialBookShelves())
    /**
     * Shelf info for the full shelf list, kept in step by emitFullBookShelves.
     */
    val fullBookShelvesInfo = MutableStateFlow(getInitialBookShelvesInfo())
    /**
     * The shelves currently shown, possibly searched or filtered. It starts empty until the first
     * arrangement or emit.
     */
    val bookShelves = MutableStateFlow(BookShelves())
    /**
     * Unlike bookShelves, this starts with the saved info, so the info list can be shown before
     * books arrive.
     */
    val bookShelvesInfo = MutableStateFlow(getInitialBookShelvesInfo())

    // sort bookShelves
    val sortShelvesFlow = MutableStateFlow(Pair(sortShelvesType, sortShelvesAscending))

    /**
     * A snapshot of the ON_PROMOTION preference taken at construction. The onPromotion setter
     * writes only the preference.
     */
    val onPromotionFlow = MutableStateFlow(onPromotion)

    /*
        ===========================
        MainActivityViewModel init
        ===========================
    */
    init {
        // Replaces every shared autocomplete set before the collectors start, so values gathered
        // by an earlier instance are not carried over.
        mutableLastNamesSet = HashSet()
        mutableFirstNamesSet = HashSet()
        mutablePublishersSet = HashSet()
        mutableGenresSet = HashSet()
        mutableSeriesSet = HashSet()
        mutableLanguagesSet = HashSet()
        mutableUserNamesSet = HashSet()
        mutableTagNameSet = HashSet()
        // Each collector suspends for as long as its flow runs, so each one needs its own child
        // coroutine. Called one after another, the first would block the rest. All of them are
        // cancelled with viewModelScope.
        viewModelScope.launch {
            launch { collectAllBooks() }
            launch { collectBooksInTag() }
            launch { collectCheckedItemsList() }
            launch { collectFilterConfig() }
            launch { collectLibraryState() }
            launch { collectPremiumState() }
            launch { collectSearchText() }
            launch { collectSortShelvesType() }
            launch { collectTags() }
        }
    }

    /*
        ==============================
        MainActivityViewModel methods
        ==============================
     */

    override fun onBackPressed() {
        // The checks run in this order: the tag list, then the books of a tag, then the shelves
        // list. Everything else falls to backPressOnAShelfScreen, which covers an open shelf and
        // the BOOKS and TRANSACTIONS tabs.
        super.onBackPressed()
        if (isShownTagScreen()) { backPressOnTagsScreen() }
        else if (isShownBooksOfATag()) { backPressOnListBooksOfATag() }
        else if (isShownShelvesScreen()) { backPressOnShelvesScreen() }
        else { backPressOnAShelfScreen() }
    }

    /**
     * Clears the selection and tells the view to clear the search text before returning to the
     * main bar, so a search does not stay active under a filter.
     */
    override fun onClickFilterIcon() {
        clearCheckedItemList()
        sendCommand(Command.CLEAR_SEARCH_EDIT_TEXT)
        topBarState.value = TopBarState.MAIN_BAR
    }

    /**
     * Resets the filter first, so search results are not narrowed by a previous filter. The reset
     * re-runs collectFilterConfig.
     */
    override fun onClickSearchIcon() {
        clearFilter()
        topBarState.value = TopBarState.SEARCH_BAR
    }

    /**
     * Sets SORTING_BOOKS before changing the sort, then publishes a new triple that includes the
     * current shelf names. That restarts the booksInTag query.
     */
    override fun onSortBooksSelectionChanged(sortType: SortBooksType, ascending: Boolean) {
        Log.d(TAG, "onSortBooksSelectionChanged(sortType = $sortType, ascending = $ascending)")
        emitLibraryState(DbState.SORTING_BOOKS)
        sortBooksType = sortType
        sortBooksAscending = ascending
        sortBooksFlow.value = Triple(sortBooksType, sortBooksAscending, shelfNamesArray)
    }

    /**
     * Writes both preferences, then publishes the pair from the stored values, which makes mTags
     * re-query in the new order.
     */
    fun onSortTagsSelectionChanged(sortType: SortTagsType, ascending: Boolean) {
        Log.d(TAG, "onSortTagsSelectionChanged, sortType = $sortType, ascending = $ascending")
        sortTagsType = sortType
        sortTagsAscending = ascending
        sortTagsFlow.value = Pair(sortTagsType, sortTagsAscending)
    }

    /**
     * Writes both preferences and publishes a new pair. collectSortShelvesType receives it and
     * re-sorts the shown and full shelf lists.
     */
    override fun onSortShelvesSelectionChanged(sortType: SortShelvesType, ascending: Boolean) {
        Log.d(TAG, "onSortShelvesSelectionChanged, sortType = $sortType, ascending = $ascending")
        sortShelvesType = sortType
        sortShelvesAscending = ascending
        sortShelvesFlow.value = Pair(sortShelvesType, sortShelvesAscending)
    }


    /**
     * Linear search that returns the position in the given list, or -1 if the id is absent. A tag
     * with a null id never matches.
     */
    private fun findIndexOfTagInList(tagId: Int, tagList: List<Tag>): Int {
        tagList.forEachIndexed { index, tag ->
            if (tag.id != null && tag.id == tagId) {
                return index
            }
        }
        return -1
    }

    /**
     * Works on mTags.value, the list as currently shown, so during a tag search the neighbour is
     * the one in the filtered list. Tags without an order first get numbers above
     * currentMaxOrderOfTags, so swapOrder receives two non-null orders.
     */
    override fun onTagMenuMoveUpClick(id: Int, name: String) {
        Ilog.d(TAG, "onTagMenuMoveUpClick(), id = $id, name = $name")
        val tagList = mTags.value
        // With zero or one tag there is nothing to swap.
        if (tagList.size <= 1) return
        val currentIndex = findIndexOfTagInList(id, tagList)
        if (currentIndex != -1 && currentIndex != 0) {
            val upperIndex = currentIndex - 1
            val currentTag = tagList[currentIndex]
            val upperTag = tagList[upperIndex]
            // The upper tag is numbered before the current one, which keeps their relative order.
            // For example, with a max of 5 and both orders null, the upper tag gets 6 and the
            // current tag 7, and the swap then exchanges them.
            if (upperTag.tagOrder == null) {
                upperTag.tagOrder = ++currentMaxOrderOfTags
            }
            if (currentTag.tagOrder == null) {
                currentTag.tagOrder = ++currentMaxOrderOfTags
            }
            viewModelScope.launch {
                tagRepository.swapOrder(currentTag, upperTag)
            }
        }
    }

    /**
     * Mirror of onTagMenuMoveUpClick for the next tag. The current tag is numbered before the
     * lower one so the pair stays in list order; for example, with a max of 5, current gets 6 and
     * lower gets 7 before the swap. The last tag cannot move down.
     */
    override fun onTagMenuMoveDownClick(id: Int, name: String) {
        Ilog.d(TAG, "onTagMenuMoveDownClick(), id = $id, name = $name")
        val tagList = mTags.value
        if (tagList.size <= 1) return
        val currentIndex = findIndexOfTagInList(id, tagList)
        if (currentIndex != -1 && currentIndex != tagList.size - 1) {
            val lowerIndex = currentIndex + 1
            val currentTag = tagList[currentIndex]
            val lowerTag = tagList[lowerIndex]
            if (currentTag.tagOrder == null) {
                currentTag.tagOrder = ++currentMaxOrderOfTags
            }
            if (lowerTag.tagOrder == null) {
                lowerTag.tagOrder = ++currentMaxOrderOfTags
            }
            viewModelScope.launch {
                tagRepository.swapOrder(currentTag, lowerTag)
            }
        }
    }

    /**
     * Switching to a different tag, or opening one when none was set, empties the cached list so
     * currentBookShelf does not return the previous tag's books before booksInTag emits.
     */
    override fun onTagTap(tagId: Int, tagName: String) {
        Log.d(TAG, "onTagTap(), tagId = $tagId, tagName = $tagName")

        // Tapping the tag that is already open keeps the cache.
        if (currentTagId.value == null || tagId != currentTagId.value) {
            cacheBooksInTag.clear()
        }

        searchText.value = ""
        sendCommand(Command.CLEAR_SEARCH_EDIT_TEXT)
        currentTagId.value = tagId
        currentTagName = tagName
        inATag.value = true
    }

    /**
     * Returns false as soon as the repository reports failure, and then no flow changes. On
     * success, the new empty shelf is added to a copy of the full list, sorted with the stored
     * options, and that same list is emitted as both the full and the shown shelves, with no
     * search or filter applied.
     */
    override fun addShelf(newShelfName: String): Boolean {
        val addSuccess = shelfRepository.addShelfToSharedPref(newShelfName)
        if (!addSuccess) {
            return false
        }
        Log.d(TAG, "addShelf(), newShelfName = $newShelfName")
        val newShelf = BookShelf(newShelfName) // add an empty BookShelf
        // The copy makes the value emitted to the StateFlows a new object, distinct from the
        // current one.
        val bookshelfList = fullBookShelves.value.copy()
        bookshelfList.add(newShelf)
        bookshelfList.sort(sortShelvesType, sortShelvesAscending, shelfNamesArray)
        Log.d(TAG, "shelves names are ${bookshelfList.listOfShelfNames}")
        emitFullBookShelves(bookshelfList)
        emitBookShelves(bookshelfList)
        return true
    }

    /**
     * Rebuilds every derived list from all books. Books with wish == 1 go only to the wish shelf.
     * All others go to the whole shelf and to a named shelf, taken from the saved names or created
     * on demand. transactionType 1 or 2 adds a book to the lend or borrow list whatever its wish
     * value. The results are published in a coroutine, after padding if needed.
     */
    override fun arrangeBooksIntoBookshelves(allBooks: BookShelf) {
        super.arrangeBooksIntoBookshelves(allBooks)
        // Starts from the saved names, which always yield at least one shelf (the "NA"
        // placeholder). Books are added to these fresh shelves.
        val shelves = getInitialBookShelves()
        if (shelves.isEmpty()) {
            return
        }
        val firstShelf = shelves[0]
        val newWholeShelf = BookShelf("wholeShelf")
        val newLendShelf = BookShelf("lendShelf")
        val newBorrowShelf = BookShelf("borrowShelf")
        val newWishShelf = BookShelf(wishListString)
        var newSubShelf = BookShelf()
        val startTime = System.currentTimeMillis()
        var hasNewShelf = false
        for (book in allBooks) {
            // Any wish value other than 1, including 0, counts as a library book.
            if (book.wish != 1) {
                newWholeShelf.add(book)
                val bookShelf = book.bookShelf
                // A book with a null or blank shelf is put in the first saved shelf, before
                // sorting, and its bookShelf field is set to that title on the in-memory object.
                // For example, with saved shelves [A, B], a book whose shelf is "" gets "A".
                if (bookShelf.isNullOrBlank()) {
                    // a book without shelf goes to the first shelf
                    book.bookShelf = firstShelf.title
                    firstShelf.add(book)
                } else {
                    // Returns the existing shelf with that name, or null when no shelf with that
                    // name exists.
                    val shelf = shelves.findShelfAndIndexByName(bookShelf)
                    if (shelf != null) {
                        shelf.add(book)
                    } else {
                        // A shelf name found on a book but not saved becomes a new shelf.
                        // hasNewShelf then forces the list to be saved below.
                        val newShelf = BookShelf(bookShelf)
                        newShelf.add(book)
                        shelves.add(newShelf)
                        hasNewShelf = true
                    }
                }
            } else {
                newWishShelf.add(book)
            }
            // Checked for every book, including wish-list books.
            if (book.transactionType == 1) {
                newLendShelf.add(book)
            }
            if (book.transactionType == 2) {
                newBorrowShelf.add(book)
            }
        }
        // The shelves are sorted before indices are assigned, so each index matches the final list
        // position.
        shelves.sort(sortShelvesType, sortShelvesAscending, shelfNamesArray)
        // Shelf names are saved only on first launch or when a new shelf appeared; otherwise the
        // saved names are already current.
        if (isFirstTimeLaunchApp || hasNewShelf) {
            saveShelvesToSharedPref(shelves)
        }
        // The move up/down handlers rely on index equalling the list position, as set here.
        for (i in 0 until shelves.size) {
            val shelf = shelves[i]
            shelf.index = i
            // Picks the shelf whose title equals subShelfName. If none matches, newSubShelf stays
            // an untitled empty shelf.
            if (newSubShelf.isEmpty() && subShelfName == shelf.title) {
                newSubShelf = shelf
            }
        }
        val arrangeTime = System.currentTimeMillis() - startTime
        Ilog.i(TAG, "Time arrange books into shelves takes: $arrangeTime ms")
        viewModelScope.launch {
            // Only on the first load, a fast arrangement is padded to 300 ms in total. For
            // example, an arrangement that took 120 ms waits a further 180 ms.
            if (oldLibraryState.value == DbState.INIT && arrangeTime < 300L) {
                CoroutineUtils.delay(
                    300 - arrangeTime, TAG,
                    "arrange books into shelves too fast, waiting for UI finished creating views."
                )
            }
            // The full lists are set first, because the search and filter calls below read them.
            emitFullBookShelves(shelves)
            emitBookShelves(shelves)
            fullWholeShelf.value = newWholeShelf
            fullWishShelf.value = newWishShelf
            fullLendShelf.value = newLendShelf
            fullBorrowShelf.value = newBorrowShelf
            // fullSubShelf gets a copy() of the matched shelf rather than the object held in the
            // shelves list.
            fullSubShelf.value = newSubShelf.copy()
            Log.d(TAG, "listViewState = ${listViewState.value}")
            // Reapplies the active search or filter to the new data. FULL publishes the unfiltered
            // lists, and any other state publishes nothing here.
            when (listViewState.value) {
                ListViewState.SEARCHING -> search(searchText.value, selectedFragmentType, inASubShelf.value)
                ListViewState.FILTERING -> filter(filterConfig.value, selectedFragmentType, inASubShelf.value)
                ListViewState.FULL -> {
                    emitWholeShelf(newWholeShelf)
                    emitWishShelf(newWishShelf)
                    emitTransactionShelf(if (isShownLendList.value) newLendShelf else newBorrowShelf)
                    emitSubShelf(fullSubShelf.value)
                }
                else -> {}
            }
        }
    }

    /**
     * Renames the shelf in a copied list, saves the names, and renames the shelf field of the
     * books. It returns false only when no shelf has the old name. The repository result is only
     * logged, and the method otherwise returns true.
     */
    override suspend fun renameShelf(oldShelfName: String, newShelfName: String): Boolean {
        val bookshelfList = fullBookShelves.value.copy()
        // The lookup is by title, so the rename is applied to the first shelf with that name.
        val oldShelf = bookshelfList.findShelfAndIndexByName(oldShelfName) ?: return false
        oldShelf.title = newShelfName

        saveShelvesToSharedPref(bookshelfList)
        val success = shelfRepository.renameShelfFieldOfBooks(oldShelfName, newShelfName)
        Log.d(TAG, "renameShelf(), success = $success")

        if (oldShelf.isEmpty()) { // no book has this shelf name, so only the shelf list changes.
            bookshelfList.sort(sortShelvesType, sortShelvesAscending, shelfNamesArray)
            emitFullBookShelves(bookshelfList)
            emitBookShelves(bookshelfList)
        } else {
            // For a shelf that has books, only the UPDATING state is set here; the shelf list is
            // not re-emitted by this method.
            emitLibraryState(DbState.UPDATING)
        }
        return true
    }


    /**
     * Removes the shelf from a copied list and saves the remaining names. An empty shelf is
     * emitted at once. Otherwise the state becomes DELETING and every book with that shelf name is
     * deleted. It returns false only when the name is not found.
     */
    override suspend fun deleteShelf(shelfName: String): Boolean {
        Log.d(TAG, "deleteShelf(), shelfName is $shelfName")
        val bookshelfList = fullBookShelves.value.copy()
        val deleteShelf = bookshelfList.findShelfAndIndexByName(shelfName) ?: return false
        Log.d(TAG, "found delete shelf, name is ${deleteShelf.title}")
        Log.d(TAG, "infoList = ${bookshelfList.shelfInfoList.listOfShelfNames}")
        // The index is looked up again by name rather than read from the found shelf's index
        // field.
        bookshelfList.removeAt(bookshelfList.indexOfShelf(shelfName)) // remove shelf in list
        saveShelvesToSharedPref(bookshelfList)

        // With no books on the shelf, there is nothing to delete from the database, so the updated
        // list is shown straight away.
        if (deleteShelf.isEmpty()) {
            emitFullBookShelves(bookshelfList)
            emitBookShelves(bookshelfList)
            return true
        }

        emitLibraryState(DbState.DELETING)
        val success = shelfRepository.deleteBooksHaveShelfName(shelfName)
        Log.d(TAG, "deleteShelf(), success = $success")
        // Returns true whatever the repository reports. The result is only logged.
        return true
    }

    /**
     * Convenience overload that saves the names without excluding any shelf.
     */
    @Synchronized
    fun saveShelvesToSharedPref(bookShelves: BookShelves) {
        saveShelvesToSharedPref(bookShelves,null)
    }

    @Synchronized
    override fun saveShelvesToSharedPref(bookShelves: BookShelves, ignoreShelf: String?) {
        Log.d(TAG, "saveShelvesToSharedPref(), bookShelves size = ${bookShelves.size}, "
                + "ignoreShelf = $ignoreShelf")
        val cache = bookShelves.listOfShelfNames
        val listShelfName = ArrayList<String>(cache) // original shelf list

        // ArrayList.remove(Object) drops only the first entry with that name.
        if (ignoreShelf != null) { // shelf to be save should NOT has the name ignoreShelf.
            listShelfName.remove(ignoreShelf)
        }
        // save shelf list to SharedPref (not the order)
        shelfRepository.saveShelvesToSharedPref(listShelfName.toTypedArray())
    }

    private fun emitTopBarState(newState: TopBarState) {
        Log.d(TAG, "EMIT topBarState = $newState")
        topBarState.value = newState
    }

    /**
     * Records the previous state before switching. For example, going from FULL to SEARCHING
     * leaves oldViewState as FULL.
     */
    fun emitListViewState(newViewState: ListViewState) {
        Log.d(TAG, "EMIT view state = $newViewState")
        // The previous state is rebuilt from its int value through fetchValue.
        oldViewState.value = ListViewState.fetchValue(listViewState.value.value)
        listViewState.value = newViewState
    }

    var oldSelectedFragmentType: PagerFragType? = null

    /**
     * Unlike the selectedFragmentType setter, this also records the previous tab in
     * oldSelectedFragmentType.
     */
    fun emitSelectedFragmentType(fragType: PagerFragType) {
        Log.d(TAG, "EMIT selectedFragType = $fragType")
        oldSelectedFragmentType = selectedFragmentType
        selectedFragmentTypeFlow.value = fragType
    }

    /**
     * At the shelves level, the shelf list is filtered. Inside an open shelf, fullSubShelf is
     * filtered. The BOOKS tab filters the whole shelf. The TAGS tab is filtered inside booksInTag,
     * and TRANSACTIONS is not filtered.
     */
    override fun filter(filterConfig: FilterConfig, selectedFragmentType: PagerFragType, inASubShelf: Boolean) {
        when (selectedFragmentType) {
            PagerFragType.SHELVES -> {
                if (!inASubShelf) {
                    emitBookShelves(fullBookShelves.value.filter(filterConfig))
                } else {
                    emitSubShelf(FilterUtils.filter(filterConfig, fullSubShelf.value))
                }
            }
            PagerFragType.BOOKS -> emitWholeShelf(FilterUtils.filter(filterConfig, fullWholeShelf.value))
            else -> {}
        }
    }

    /**
     * Searches the full list that belongs to the tab and publishes the result to the matching
     * shown flow. The TAGS tab is searched inside booksInTag instead.
     */
    override fun search(searchText: String, selectedFragmentType: PagerFragType, inASubShelf: Boolean) {
        Log.d(TAG, "search($searchText)")
        // True only for 200 books or fewer with a UI language other than "en". For example, 150
        // books in "de" gives true, while 150 books in "en" or 500 books in "de" gives false.
        val isSmallNonEnglishLibrary = fullWholeShelf.value.size <= 200 && "en" != language
        when (selectedFragmentType) {
            PagerFragType.SHELVES -> {
                if (!inASubShelf) {
                    emitBookShelves(fullBookShelves.value.search(searchText))
                } else {
                    emitSubShelf(SearchUtils.search(searchText, fullSubShelf.value, isSmallNonEnglishLibrary))
                }
            }
            PagerFragType.BOOKS -> emitWholeShelf(
                SearchUtils.search(searchText, fullWholeShelf.value, isSmallNonEnglishLibrary)
            )
            // Searches whichever of the full lend or borrow lists is selected, and passes an extra
            // true argument that the other tabs do not pass.
            PagerFragType.TRANSACTIONS -> {
                val fullTransactionShelf = if (isShownLendList.value) fullLendShelf else fullBorrowShelf
                emitTransactionShelf(
                    SearchUtils.search(searchText, fullTransactionShelf.value, true, isSmallNonEnglishLibrary)
                )
            }
            else -> {}
        }
    }

    /**
     * Adds names, publishers, genres, series, languages and people to the shared autocomplete
     * sets. Only values of at least two characters after trimming are kept. The sets only grow
     * within an instance, so values from books that were later removed stay. It is run on the IO
     * dispatcher by collectAllBooks.
     */
    override suspend fun getAutoCompleteData(allBooks: BookShelf) {
        val startTime = System.currentTimeMillis()
        for (book in allBooks) {
            for (author in BookField.Author.getAuthorArray(book)) {
                val (lastName, firstName) = BookField.Author.getLastAndFirstName(author)
                // The name parts are used as getLastAndFirstName returns them, without further
                // trimming.
                if (lastName.isNotBlank() && lastName.length >= 2) {
                    mutableLastNamesSet?.add(lastName)
                }
                if (firstName.isNotBlank() && firstName.length >= 2) {
                    mutableFirstNamesSet?.add(firstName)
                }
            }
            val publisher = book.publisher?.trim()
            if (!publisher.isNullOrBlank() && publisher.length >= 2) {
                mutablePublishersSet?.add(publisher)
            }
            val genre = book.genre?.trim()
            // Genres are split on ", " exactly. "Fantasy, Horror" yields two entries, but
            // "Fantasy,Horror" stays as one.
            if (!genre.isNullOrBlank()) {
                // a book may have several genres separated by ", "
                val genres = genre.split(", ").toTypedArray()
                for (item in genres) {
                    if (item.isNotBlank()) {
                        // Trimming with it <= ' ' removes control characters as well as spaces
                        // from both ends.
                        val trimmedGenre = item.trim { it <= ' ' }
                        if (trimmedGenre.length >= 2) {
                            mutableGenresSet?.add(trimmedGenre)
                        }
                    }
                }
            }
            val series = book.series?.trim()
            if (!series.isNullOrBlank()) {
                val trimmedSeries = series.trim { it <= ' ' }
                if (trimmedSeries.length >= 2) {
                    mutableSeriesSet?.add(trimmedSeries)
                }
            }
            val bookLanguage = book.language?.trim()
            if (!bookLanguage.isNullOrBlank() && bookLanguage.length >= 2) {
                mutableLanguagesSet?.add(bookLanguage)
            }
            val person = book.person?.trim()
            if (!person.isNullOrBlank() && person.length >= 2) {
                mutableUserNamesSet?.add(person)
            }
        }
        Log.d(TAG, "getAutoCompleteData() take time ${System.currentTimeMillis() - startTime} ms")
    }

    /**
     * Works on a copy so the StateFlow sees a new value. Adding an id that is already present
     * gives an equal set, and no emission follows.
     */
    fun addIdToCheckedList(bookId: Int) {
        Log.d(TAG, "addIdToCheckedList($bookId)")
        val addId = HashSet<Int>(checkedItemList.value)
        addId.add(bookId)
        checkedItemList.value = addId
    }

    fun removeIdFromCheckedList(bookId: Int) {
        Log.d(TAG, "removeIdFromCheckedList($bookId)")
        val removeId = HashSet<Int>(checkedItemList.value)
        removeId.remove(bookId)
        checkedItemList.value = removeId
    }

    /**
     * Same copy-then-assign rule as addIdToCheckedList, for several ids at once.
     */
    fun addIdListToCheckedList(bookIdList: List<Int>) {
        val newSet = HashSet(checkedItemList.value).apply { addAll(bookIdList) }
        checkedItemList.value = newSet
    }

    /**
     * If the set is already empty, the new empty set is equal to it, so collectors are not
     * notified again.
     */
    fun clearCheckedItemList() {
        checkedItemList.value = hashSetOf()
    }

    /**
     * Republishes the sort triple with the current shelfNamesArray, so booksInTag re-queries using
     * the new names.
     */
    fun onShelvesNameInSettingsChanged() {
        sortBooksFlow.value = Triple(sortBooksType, sortBooksAscending, shelfNamesArray)
    }

    /**
     * tryEmit on a replay-1 DROP_OLDEST flow always succeeds. The replay also means a collector
     * that attaches later receives the last command again.
     */
    fun sendCommand(cmd: Command) {
        Log.d(TAG, "SEND command $cmd")
        command.tryEmit(cmd)
    }

    /*
        ======================
        Delete
        ======================
    */

    override suspend fun deleteLibrary(): Boolean {
        // Sets DELETING and removes all tags before the books.
        emitLibraryState(DbState.DELETING)
        tagRepository.deleteAllTags()
        // Returns true only if at least one book was deleted, so an already empty library gives
        // false.
        return bookRepository.deleteAllBooks() > 0
    }

    /*
        ======================
        Update
        ======================
    */

    override suspend fun updatePhotoFolderPathForAllBooksOnAndroid11(): Boolean {
        // Sets UPDATING first. Returns true only if at least one book row was updated.
        emitLibraryState(DbState.UPDATING)
        return bookRepository.updatePhotoFolderPathForAllBooks() > 0
    }

    /**
     * While searching, the first press only clears the search text. While filtering, the press
     * does nothing. With the full list shown, it leaves the search bar and then starts the
     * double-press exit.
     */
    private fun backPressOnShelvesScreen() {
        if (isSearching) {
            sendCommand(Command.CLEAR_SEARCH_EDIT_TEXT)
        } else if (!isFiltering && isFullItems) {
            // change topBarState from SEARCH_BAR to MAIN_BAR
            if (topBarState.value == TopBarState.SEARCH_BAR) {
                emitTopBarState(TopBarState.MAIN_BAR)
            }
            doubleBack()
        }
    }

    /**
     * Same rule as backPressOnShelvesScreen, applied to the tag list.
     */
    private fun backPressOnTagsScreen() {
        if (isSearching) {
            sendCommand(Command.CLEAR_SEARCH_EDIT_TEXT)
        } else if (!isFiltering && isFullItems) {
            // change topBarState from SEARCH_BAR to MAIN_BAR
            if (topBarState.value == TopBarState.SEARCH_BAR) {
                emitTopBarState(TopBarState.MAIN_BAR)
            }
            doubleBack()
        }
    }

    /**
     * A selection is cleared first, and that press ends there. In the SHELVES tab, the open shelf
     * is closed. In other tabs, the search text is cleared, and the exit sequence starts only when
     * the full list is shown.
     */
    fun backPressOnAShelfScreen() {
        if (checkedItemList.value.isNotEmpty()) {
            clearCheckedItemList()
            return
        } else if (selectedFragmentType == PagerFragType.SHELVES) {
            subShelfName = ""
            inASubShelf.value = false
        } else {
            if (isSearching) {
                sendCommand(Command.CLEAR_SEARCH_EDIT_TEXT)
            }
            if (isFullItems) {
                // change topBarState from SEARCH_BAR to MAIN_BAR
                if (topBarState.value == TopBarState.SEARCH_BAR) {
                    emitTopBarState(TopBarState.MAIN_BAR)
                }
                doubleBack()
            }
        }
    }

    /**
     * Inside a tag, a selection is cleared first. Otherwise the search is cleared and the tag is
     * closed. Outside a tag, the press goes to the double-press exit.
     */
    fun backPressOnListBooksOfATag() {
        if (inATag.value) {
            if (checkedItemList.value.isNotEmpty()) {
                clearCheckedItemList()
                return
            }
            searchText.value = ""
            sendCommand(Command.CLEAR_SEARCH_EDIT_TEXT)
            // Closing a tag sets the id to -1 rather than null. onTagTap therefore keeps its cache
            // only when the same tag id is tapped again.
            currentTagId.value = -1
            currentTagName = ""
            inATag.value = false
        } else {
            doubleBack()
        }
    }

    /**
     * Records the shelf name, publishes the full and shown versions of that shelf, then marks a
     * shelf as open. Setting inASubShelf restarts the search and filter collectors for the shelf.
     */
    override fun onShelfTap(shelfName: String) {
        Log.d(TAG, "onShelfTap($shelfName)")
        subShelfName = shelfName
        // First publishes the shelf from the full list. The next call replaces it with the version
        // from the shown list when that list contains the shelf, so an active search or filter
        // carries into the open shelf.
        emitFullSubShelf(shelfName)
        emitSubShelf(shelfName)
        inASubShelf.value = true
    }

    /**
     * Swaps the shelf with the one above it in a copied list, then saves the names and publishes
     * the list. For example, moving C in [A, B, C] gives [A, C, B].
     */
    override fun onOptionMoveShelfUpTap(shelfName: String) {
        val bookshelfList = fullBookShelves.value.copy()

        if (bookshelfList.size <= 1) {
            return
        }

        val firstShelf = bookshelfList.findShelfAndIndexByName(shelfName)
            ?: return // first shelf in pair

        // Relies on index equalling the list position, as arrangeBooksIntoBookshelves sets it.
        // This method does not update the index fields after the swap.
        val firstIndex = firstShelf.index
        if (firstIndex == 0) { // exclude the moving shelf is at the top of list.
            return
        }

        // The shelf currently above becomes the second shelf of the pair.
        val secondIndex = firstIndex - 1
        val secondShelf = bookshelfList[secondIndex]
        bookshelfList[secondIndex] = firstShelf
        bookshelfList[firstIndex] = secondShelf

        saveShelvesToSharedPref(bookshelfList)
        emitFullBookShelves(bookshelfList)
        emitBookShelves(bookshelfList)
    }

    /**
     * Mirror of onOptionMoveShelfUpTap in the other direction. For example, moving A in [A, B, C]
     * gives [B, A, C]. The last shelf does not move.
     */
    override fun onOptionMoveShelfDownTap(shelfName: String) {
        val mShelves = fullBookShelves.value.copy()

        if (mShelves.size <= 1) {
            return
        }

        val firstShelf = mShelves.findShelfAndIndexByName(shelfName)
            ?: return // first shelf in pair

        val firstIndex = firstShelf.index
        if (firstIndex == mShelves.size - 1) { // exclude the moving shelf is at the bottom of list.
            return
        }

        // The shelf currently below becomes the second shelf of the pair.
        val secondIndex = firstIndex + 1
        val secondShelf = mShelves[secondIndex]
        mShelves[secondIndex] = firstShelf
        mShelves[firstIndex] = secondShelf

        saveShelvesToSharedPref(mShelves)
        emitFullBookShelves(mShelves)
        emitBookShelves(mShelves)
    }

    private fun emitTransactionShelf(newShelf: BookShelf) {
        Log.d(TAG, "EMIT transactionShelf, size = ${newShelf.size}")
        transactionShelf.value = newShelf
    }

    /**
     * Publishes the list and mirrors it in currentSubShelf, because the SharedFlow has no value
     * property.
     */
    private fun emitSubShelf(newShelf: BookShelf) {
        Log.d(TAG, "EMIT subShelf, title is ${newShelf.title}")
        subShelf.tryEmit(newShelf)
        currentSubShelf = newShelf
    }

    /**
     * Looks the shelf up in the shown list and returns silently when it is not there.
     */
    private fun emitSubShelf(subShelfName: String) {
        Log.d(TAG, "EMIT subShelf, subShelfName is $subShelfName")
        val shelf = bookShelves.value.findShelfAndIndexByName(subShelfName)
            ?: return // rather not possible to happen
        emitSubShelf(shelf)
    }

    /**
     * Looks the shelf up in the full list, stores it as fullSubShelf, and publishes it as the
     * shown shelf.
     */
    private fun emitFullSubShelf(subShelfName: String) {
        Log.d(TAG, "EMIT fullSubShelf, subShelfName is $subShelfName")
        val shelf = fullBookShelves.value.findShelfAndIndexByName(subShelfName)
            ?: return // rather not possible to happen
        fullSubShelf.value = shelf
        emitSubShelf(shelf)
    }

    /**
     * Publishes the list and keeps currentWishShelf in step with it.
     */
    private fun emitWishShelf(newShelf: BookShelf) {
        Log.d(TAG, "EMIT wishShelf, size = ${newShelf.size}")
        wishShelf.tryEmit(newShelf)
        currentWishShelf = newShelf
    }

    private fun emitWholeShelf(newShelf: BookShelf) {
        Log.d(TAG, "EMIT wholeShelf, size = ${newShelf.size}")
        wholeShelf.tryEmit(newShelf)
        currentWholeShelf = newShelf
    }

    /**
     * Keeps the shown info list in step with the shown shelves.
     */
    private fun emitBookShelves(shelves: BookShelves) {
        Log.d(TAG, "EMIT bookshelves, size = ${shelves.size}")
        bookShelves.value = shelves
        bookShelvesInfo.value = shelves.shelfInfoList
    }


    private fun emitFullBookShelves(shelves: BookShelves) {
        Log.d(TAG, "EMIT fullBookShelves, size = ${shelves.size}")
        fullBookShelves.value = shelves
        fullBookShelvesInfo.value = shelves.shelfInfoList
    }

    /**
     * Writes the preference, then publishes the stored value.
     */
    fun toggleListGridView() {
        isGridView = !isGridView
        mIsGridView.value = isGridView
    }

    /**
     * The list the current tab is showing after any search or filter. TAGS returns the cached
     * booksInTag result.
     */
    override val currentBookShelf: BookShelf
        get() {
        val shelf = when (selectedFragmentType) {
            // Before booksInTag has produced a result, this can be the emptied cache.
            PagerFragType.TAGS -> cacheBooksInTag
            PagerFragType.BOOKS -> currentWholeShelf
            PagerFragType.SHELVES -> currentSubShelf
            PagerFragType.TRANSACTIONS -> currentTransactionShelf
        }
        Log.d(TAG, "getCurrentBookShelf(), fragType = $selectedFragmentType, size = ${shelf.size}")
        return shelf
    }

    /**
     * Passes straight through to the repository. The getBorrowingBooks method below does the same.
     */
    override fun getLendingBooks(sortBooksType: SortBooksType, ascending: Boolean): Flow<BookShelf> {
        return bookRepository.getLendingBooks(sortBooksType, ascending)
    }

    override fun getBorrowingBooks(sortBooksType: SortBooksType, ascending: Boolean): Flow<BookShelf> {
        return bookRepository.getBorrowingBooks(sortBooksType, ascending)
    }

    /**
     * Each predicate combines the selected tab with the tag or shelf open flag from the base
     * class.
     */
    private fun isShownTagScreen(): Boolean
            = selectedFragmentType == PagerFragType.TAGS && !inATag.value
    private fun isShownShelvesScreen(): Boolean
            = selectedFragmentType == PagerFragType.SHELVES && !inASubShelf.value
    private fun isShownBooksOfATag(): Boolean
            = selectedFragmentType == PagerFragType.TAGS && inATag.value
    /**
     * Also requires a non-blank subShelfName.
     */
    private fun isShownSubShelfScreen(): Boolean
            = selectedFragmentType == PagerFragType.SHELVES
            && inASubShelf.value
            && !subShelfName.isNullOrBlank()

    /**
     * The three states are mutually exclusive views of listViewState. Other values make all three
     * false.
     */
    val isFullItems: Boolean
        get() = listViewState.value == ListViewState.FULL
    val isSearching: Boolean
        get() = listViewState.value == ListViewState.SEARCHING
    private val isFiltering: Boolean
        get() = listViewState.value == ListViewState.FILTERING

    /**
     * Clears the selection, saves the spinner position, then shows the full lend or borrow list of
     * the chosen kind. No search text is reapplied here.
     */
    fun toggleLendBorrowList(spinnerPos: Int) {
        clearCheckedItemList()

        lendSpinnerPos = spinnerPos
        // tryEmit on a MutableStateFlow always succeeds, and the value is read on the next line.
        isShownLendList.tryEmit(lendSpinnerPos == TransactionViewState.SHOW_LENT.value)

        // emit new list to match new [isShownLendList] after toggle.
        transactionShelf.value = (if (isShownLendList.value) fullLendShelf else fullBorrowShelf).value
    }

    /*
        ========================
        MainActivityViewModel private
        ========================
    */

    internal suspend fun collectSortShelvesType() {
        // A StateFlow delivers its current value on collect, so the shelves are sorted once at
        // startup. collectLatest drops an unfinished sort when a newer choice arrives.
        sortShelvesFlow
            .collectLatest {
                val type = it.first
                val ascending = it.second
                sortShelves(type, ascending)
            }
    }

    /**
     * @param sortShelvesType order by type
     * @param ascending order by ascending
     */
    private fun sortShelves(sortShelvesType: SortShelvesType, ascending: Boolean) {
        // Sorts copies of both the shown and the full lists so new objects are emitted. It uses
        // the arguments rather than reading the preferences.
        Log.d(TAG, "sortShelves(sortShelvesType = $sortShelvesType, ascending = $ascending)")
        val shelves = bookShelves.value.copy().also{ it.sort(sortShelvesType, ascending, shelfNamesArray) }
        val fullShelves = fullBookShelves.value.copy().also{ it.sort(sortShelvesType, ascending, shelfNamesArray) }
        emitBookShelves(shelves)
        emitFullBookShelves(fullShelves)
    }

    /**
     * Without search text, adds "#"-prefixed names to the autocomplete set and resets the highest
     * order to 0 before rescanning. With search text, the maximum can only grow from the filtered
     * list. Every emission ends in the IDLE state.
     */
    internal suspend fun collectTags() {
        mTags.collect { tags ->
            Log.d(TAG, "COLLECT tags, size = ${tags.size}")
            // The maximum is reset only when the whole list is present; a filtered list could miss
            // the tag with the highest order.
            if (searchText.value.isBlank()) {
                mutableTagNameSet?.addAll(tags.map{ "#${it.name}" }) // add leading icon "#" for autocomplete, example: "fable" -> "#fable"
                // reset the highest tag order
                currentMaxOrderOfTags = 0
            }
            // A null order counts as 0. For example, orders [3, null, 7] give a maximum of 7.
            for (tag in tags) {
                (tag.tagOrder ?: 0).let {
                    if (it > currentMaxOrderOfTags) {
                        currentMaxOrderOfTags = it
                    }
                }
            }
            // Any tag emission, including a filtered one, sets the library state to IDLE.
            emitLibraryState(DbState.IDLE)
        }
    }

    /**
     * Keeps the latest tag result for currentBookShelf.
     */
    internal suspend fun collectBooksInTag() {
        booksInTag.collect { books ->
            Log.d(TAG, "COLLECT booksInTag, size = ${books.size}")
            cacheBooksInTag = books
        }
    }

    /**
     * An empty selection always sets the search bar or the main bar, including for the initial
     * empty set at startup. A non-empty selection switches to the edit bar once and leaves it
     * there while items change.
     */
    internal suspend fun collectCheckedItemsList() {
        checkedItemList.collectLatest {
            Log.d(TAG, "COLLECT checkedItems = $it, listViewState = $listViewState, barState = ${topBarState.value}")

            var newTopBarState: TopBarState? = null

            // Checks whether no item is selected.
            if (it.isEmpty()) {
                // no checked item: back to the search bar or the main bar
                newTopBarState = if (isSearching) TopBarState.SEARCH_BAR else TopBarState.MAIN_BAR
            } else {
                // some items are checked: show the edit bar if not shown yet
                if (topBarState.value != TopBarState.EDIT_BAR) {
                    newTopBarState = TopBarState.EDIT_BAR
                }
            }

            if (newTopBarState != null) {
                emitTopBarState(newTopBarState)
            }
        }
    }

    /**
     * The new FilterConfig re-runs collectFilterConfig with the default filter.
     */
    private fun clearFilter() {
        clearCheckedItemList()
        filterConfig.value = FilterConfig()
    }

    /**
     * The first press sets the flag, shows a message and clears the flag after two seconds. A
     * second press inside that window sends EXIT. For example, presses at 0 s and 1.5 s exit,
     * while presses at 0 s and 2.5 s show the message again.
     */
    private fun doubleBack() {
        if (doubleBackToExitPressedOnce) {
            sendCommand(Command.EXIT)
            return
        }

        // The flag is set before the reset coroutine is launched, so a press during the delay
        // finds it true.
        doubleBackToExitPressedOnce = true
        sendMessage(R.string.press_back_again_to_exit)

        // The reset runs in viewModelScope, so it is cancelled when the view model is cleared.
        viewModelScope.launch {
            delay(2000)
            doubleBackToExitPressedOnce = false
        }
    }

    /**
     * For each emission, sets COLLECTING, caches the books, fills the autocomplete data on IO,
     * arranges the shelves, waits according to size and sort type, and then sets IDLE.
     */
    internal suspend fun collectAllBooks() {
        sharedAllBooks.collect { allBooks ->
            Log.w(TAG, "COLLECT all books, size = ${allBooks.size}")
            val startTime = System.currentTimeMillis()
            // COLLECTING is set first so observers see loading while the work below runs.
            emitLibraryState(DbState.COLLECTING)
            // cache [allBooks]
            allBooksState.value = allBooks
            // The autocomplete scan loops over every book, so it runs off the main thread.
            withContext(Dispatchers.IO) {
                getAutoCompleteData(allBooks)
            }
            // This return happens before IDLE is set, so for that emission libraryState stays
            // COLLECTING.
            if (allBooks.title.isBlank()) // skip a shelf without a title
                return@collect
            arrangeBooksIntoBookshelves(allBooks)
            val size = allBooks.size
            val sortType = sortBooksType
            // The wait depends on the list size and the current book sort type, both read after
            // arrangement.
            delayAWhile(size, sortType)
            emitLibraryState(DbState.IDLE)
            val loadingOverTime = System.currentTimeMillis() - startTime
            Log.w(TAG, "library loading takes $loadingOverTime ms")
        }
    }

    /**
     * Reacts to changes in the filter, the tab and the open shelf. While a search is active it
     * does nothing, so the search result stays shown.
     */
    internal suspend fun collectFilterConfig() {
        combine(filterConfig, selectedFragmentTypeFlow, inASubShelf) { config, fragType, inSubShelf ->
            Triple(config, fragType, inSubShelf)
        }
            .collectLatest {
            val filterConfig = it.first
            val selectedFragType = it.second
            val inASubShelf = it.third

            Log.d(TAG, "COLLECT filterConfig: selectedFragType = $selectedFragType, inASubShelf = $inASubShelf")

            // While searching, the filter is left unapplied so it does not overwrite the search
            // result.
            if (isSearching) {
                return@collectLatest
            }

            // A filter that matches all items counts as FULL, and any other filter as FILTERING.
            // The filter is applied in both cases.
            emitListViewState(
                if (filter.isFilterMatchAllItems) {
                    ListViewState.FULL
                } else {
                    ListViewState.FILTERING
                }
            )
            filter(filterConfig, selectedFragType, inASubShelf)
        }
    }

    /**
     * Only logs each state change, on the IO dispatcher.
     */
    internal suspend fun collectLibraryState() {
        libraryState.collect {
            withContext(Dispatchers.IO) {
                Log.d(TAG, "COLLECT libraryState, state = $it, model = ${this@MainActivityViewModel}")
            }
        }
    }

    /**
     * Caches the latest premium value in cachedPremium for synchronous reads.
     */
    internal suspend fun collectPremiumState() {
        premiumState.collect {
            Log.d(TAG, "COLLECT premium = $it")
            cachedPremium = it
        }
    }

    /**
     * Reacts to changes in the search text, the tab and the open shelf. Each change sets the list
     * state, splits the text into a prefix and a keyword, and searches the tab's full list.
     */
    internal suspend fun collectSearchText() {
        combine(searchText, selectedFragmentTypeFlow, inASubShelf) { text, fragType, inSubShelf ->
            Triple(text, fragType, inSubShelf)
        }
            .collectLatest {
                val searchText = it.first
                val selectedFragType = it.second
                val inASubShelf = it.third
                Log.d(TAG, "COLLECT searchText = $searchText, selectedFragType = $selectedFragType, inASubShelf = $inASubShelf")
                // Without a search text an active filter holds the list (collectFilterConfig), across tabs too.
                if (searchText.isBlank() && !filter.isFilterMatchAllItems) return@collectLatest

                // Blank text with a filter that matches everything means FULL. Any other text
                // means SEARCHING.
                emitListViewState(if (searchText.isBlank()) ListViewState.FULL else ListViewState.SEARCHING)

                // Updated before the search runs.
                prefixAndKeyword.value = LookForShortcut.splitPrefixAndPlainKeyword(searchText)

                search(searchText, selectedFragType, inASubShelf)
            }
    }

    /**
     * Builds the view model with the repositories, preference stores, localization and wish-list
     * title it was given.
     */
    class MainActivityViewModelFactory(
        private val bookRepository: BookRepository,
        private val shelfRepository: ShelfRepository,
        private val tagRepository: TagRepository,
        private val billingRepository: BillingRepository,
        private val defaultSharedPref: DefaultSharedPreferences,
        private val sharedPref: AppSharedPreferences,
        private val loc: Localization,
        private val wishListString: String
    ) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The check is isAssignableFrom, so a request for a supertype of
            // MainActivityViewModel, such as ViewModel, also passes and receives this class.
            if (!modelClass.isAssignableFrom(MainActivityViewModel::class.java)) {
                throw IllegalArgumentException("Unknown ViewModel class")
            }
            return MainActivityViewModel(
                bookRepository, shelfRepository, tagRepository, billingRepository,
                defaultSharedPref, sharedPref, loc, wishListString
            ) as T
        }
    }

}
