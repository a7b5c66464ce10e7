/*
 * Holds the wishlist screen's state. Sort settings and the grid flag are stored in preferences and
 * copied into state flows. The search text drives both the list mode and the prefix/keyword split.
 * wishShelfFlow re-queries the wish shelf whenever the sort changes, filters it by the search
 * text, and stores the result on the activity ViewModel as the current wish shelf. Later selection
 * lookups and shelf moves read that stored shelf. The set of checked book ids decides the top bar,
 * and back presses unwind selection, then search, then exit.
 */
package com.quaravia.main.ui.wish

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.quaravia.main.R
import com.quaravia.main._application.Ilog
import com.quaravia.main.di.AppSharedPreferences
import com.quaravia.main.di.DefaultSharedPreferences
import com.quaravia.main.di.Localization
import com.quaravia.main.model.Book
import com.quaravia.main.model.BookShelf
import com.quaravia.main.model.DateModel
import com.quaravia.main.ui.SearchUtils
import com.quaravia.main.ui.base.define.LookForShortcut
import com.quaravia.main.ui.main.MainActivityViewModel
import com.quaravia.main.ui.main._const.SortBooksType
import com.quaravia.main.ui.main._const.SortConst
import com.quaravia.main.ui.main._const.State.Command
import com.quaravia.main.ui.main._const.State.ListViewState
import com.quaravia.main.ui.main._const.State.TopBarState
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class WishViewModel(
    private val activityViewModel: MainActivityViewModel,
    private val defaultSharedPreferences: DefaultSharedPreferences,
    private val customSharedPreferences: AppSharedPreferences,
    pictureDirectory: String?,
    private val locale: Localization
) : ViewModel(), WishContract.ViewModel {

    /**
     * Reads the preference on every access. The value is stored as a string, and a missing or
     * non-numeric value falls back to 0.
     */
    var sortWishBooksType: SortBooksType
        get() = SortBooksType.fetchValue(
            defaultSharedPreferences.getString(SortConst.SORT_WISH_BOOKS_TYPE, "0")?.toIntOrNull() ?: 0
        )
        private set(value) = defaultSharedPreferences.putString(SortConst.SORT_WISH_BOOKS_TYPE, value.value.toString())

    var sortWishBooksAscending: Boolean
        get() = defaultSharedPreferences.getBoolean(SortConst.SORT_WISH_BOOKS_ASCENDING, true)
        private set(value) = defaultSharedPreferences.putBoolean(SortConst.SORT_WISH_BOOKS_ASCENDING, value)

    /**
     * Stored in the app's own preferences, not in the default ones that hold the sort settings.
     */
    var isGridView: Boolean
        get() = customSharedPreferences.getBoolean("IS_GRID_VIEW_IN_WISHLIST", false)
        private set(value) = customSharedPreferences.putBoolean("IS_GRID_VIEW_IN_WISHLIST", value)

    /**
     * Seeded once at construction. Only toggleListGridView keeps it in step with the preference.
     */
    val mIsGridView = MutableStateFlow(isGridView)
    /**
     * Setting a new pair makes flatMapLatest drop the old query and fetch the shelf again.
     */
    val sortWishBooksFlow = MutableStateFlow(Pair(sortWishBooksType, sortWishBooksAscending))
    val searchText = MutableStateFlow("")
    val topBarState = MutableStateFlow(TopBarState.MAIN_BAR)
    val checkedItemList = MutableStateFlow(hashSetOf<Int>())
    /**
     * With no collector the command is lost, since there is no replay. One command can wait in the
     * buffer for a slow collector; while that slot is full, tryEmit fails and the new one is
     * dropped.
     */
    val command = MutableSharedFlow<Command>(extraBufferCapacity = 1)

    /**
     * Blank text, including only whitespace, counts as the full list.
     */
    val listViewState: StateFlow<ListViewState> = searchText
        .map { if (it.isBlank()) ListViewState.FULL else ListViewState.SEARCHING }
        .stateIn(viewModelScope, SharingStarted.Eagerly, ListViewState.FULL)

    // first is the prefix, second the plain keyword
    val prefixAndKeyword: StateFlow<Pair<String, String>> = searchText
        .map { LookForShortcut.splitPrefixAndPlainKeyword(it) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, Pair("", ""))

    /**
     * combine re-filters when either a new sorted shelf or new text arrives, and the language flag
     * is true for any language other than "en". The flow is cold, so the current wish shelf is
     * stored only while something collects it.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val wishShelfFlow: Flow<BookShelf> = combine(
        sortWishBooksFlow.flatMapLatest { (type, ascending) -> activityViewModel.getBooksInWishList(type, ascending) },
        searchText
    ) { shelf, text -> SearchUtils.search(text, shelf, locale.language != "en") }
        .onEach { activityViewModel.setCurrentWishShelf(it) }

    /**
     * Follows listViewState, not searchText directly, so it reflects the last mapped value.
     */
    val isSearching: Boolean
        get() = listViewState.value == ListViewState.SEARCHING

    /**
     * Runs for the ViewModel's life and sets the bar from the initial empty set at once. StateFlow
     * compares sets by content, so a new set equal to the old one does not re-run this.
     */
    init {
        viewModelScope.launch {
            checkedItemList.collect {
                // no checked item: back to the search bar or the main bar; otherwise the edit bar
                topBarState.value = when {
                    it.isNotEmpty() -> TopBarState.EDIT_BAR
                    isSearching -> TopBarState.SEARCH_BAR
                    else -> TopBarState.MAIN_BAR
                }
            }
        }
    }

    /**
     * Uses tryEmit so callers never suspend; a command that finds the buffer full is dropped.
     */
    override fun sendCommand(cmd: Command) {
        Ilog.d(TAG, "SEND command $cmd")
        command.tryEmit(cmd)
    }

    /**
     * Checked in order: clear the selection, clear the search text, close an empty search bar, and
     * only then exit.
     */
    override fun onBackPressed() {
        when {
            checkedItemList.value.isNotEmpty() -> clearCheckedItemList()
            isSearching -> sendCommand(Command.CLEAR_SEARCH_EDIT_TEXT)
            topBarState.value == TopBarState.SEARCH_BAR -> topBarState.value = TopBarState.MAIN_BAR
            else -> sendCommand(Command.EXIT)
        }
    }

    /**
     * Saves to preferences first, then pushes the pair that triggers the re-query.
     */
    override fun onSortBooksSelectionChanged(sortType: SortBooksType, ascending: Boolean) {
        sortWishBooksType = sortType
        sortWishBooksAscending = ascending
        sortWishBooksFlow.value = Pair(sortType, ascending)
    }

    /**
     * Clearing the selection first keeps the bar from staying in edit mode.
     */
    override fun onClickSearchIcon() {
        clearCheckedItemList()
        topBarState.value = TopBarState.SEARCH_BAR
    }

    /**
     * The flow is updated from the value just read back from the preference.
     */
    fun toggleListGridView() {
        isGridView = !isGridView
        mIsGridView.value = isGridView
    }

    // a new set each time, so the StateFlow emits
    fun addIdToCheckedList(bookId: Int) {
        // Adding an id that is already checked gives an equal set, so nothing is emitted.
        checkedItemList.value = HashSet(checkedItemList.value).apply { add(bookId) }
    }

    fun removeIdFromCheckedList(bookId: Int) {
        checkedItemList.value = HashSet(checkedItemList.value).apply { remove(bookId) }
    }

    /**
     * Duplicate ids collapse in the set.
     */
    fun addIdListToCheckedList(bookIdList: List<Int>) {
        checkedItemList.value = HashSet(checkedItemList.value).apply { addAll(bookIdList) }
    }

    fun clearCheckedItemList() {
        checkedItemList.value = hashSetOf()
    }

    /**
     * A HashSet has no defined order, so this is any checked id. It returns null when nothing is
     * checked or the id is not on the current wish shelf.
     */
    fun nextBookFromCheckedListInWishlist(): Book? {
        val bookId = checkedItemList.value.firstOrNull() ?: return null
        return activityViewModel.currentWishShelf.findBookById(bookId)
    }

    /** Moves the checked wished books to the shelf [newShelfName]; they leave the wishlist unless it is the wishlist. */
    fun updateShelfNameForBooks(newShelfName: String, checkedItemIds: HashSet<Int>) {
        Ilog.i(TAG, "updateShelfNameForBooks($newShelfName)")
        // Ids not found on the current wish shelf are skipped. If none are found, an error is
        // shown and the selection stays as it is.
        val books = checkedItemIds.mapNotNull { activityViewModel.currentWishShelf.findBookById(it) }
        if (books.isEmpty()) {
            activityViewModel.sendMessage(R.string.error_occurs_try_again)
            return
        }
        // A move within the wishlist keeps the wish flag and date. Moving to any other shelf
        // clears the wish flag and gives the book a new DateModel for dateAdded.
        val toWishList = newShelfName == activityViewModel.wishListString
        books.forEach { book ->
            book.bookShelf = newShelfName
            if (!toWishList) {
                book.wish = 0
                book.dateAdded = DateModel()
            }
        }
        // The selection is cleared before the save runs, so the bar leaves edit mode right away.
        clearCheckedItemList()
        viewModelScope.launch {
            // A single book goes through updateBook and several through the batch updateBooks.
            if (books.size == 1) activityViewModel.updateBook(books[0])
            else activityViewModel.updateBooks(books)
        }
    }

    class WishViewModelFactory(
        private val activityViewModel: MainActivityViewModel,
        private val defaultSharedPreferences: DefaultSharedPreferences,
        private val customSharedPreferences: AppSharedPreferences,
        private val pictureDirectory: String?,
        private val locale: Localization
    ) : ViewModelProvider.Factory {
        /**
         * Any other ViewModel class requested from this factory fails.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(WishViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return WishViewModel(activityViewModel, defaultSharedPreferences, customSharedPreferences, pictureDirectory, locale) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

    companion object {
        private const val TAG = "WishViewModel"
    }
}
