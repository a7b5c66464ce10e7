/*
 * Provides the shared book, tag and shelf operations behind the activity contract, wrapping the
 * repositories and keeping state flows for library status, the current shelf or tag context, and
 * the whole and wish shelves that duplicate checks and the free-tier limit read. Each write first
 * calls emitLibraryState, so oldLibraryState always holds the status that was current before the
 * operation. Results reach the UI as string-resource ids through the replaying messages flow,
 * often after a short delay. Tag edits keep three things in step: the title-tag links, each tag's
 * totalBooks count, and its cover image. Removals always run before inserts. Persisted sort
 * settings feed sortBooksFlow, which drives sharedAllBooks.
 */
package com.quaravia.main.ui.main

import android.util.Log
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.quaravia.main.R
import com.quaravia.main._application.Ilog
import com.quaravia.main.billingmodule.billing.BillingRepository
import com.quaravia.main.db.BookRepository
import com.quaravia.main.db.ShelfRepository
import com.quaravia.main.db.TagRepository
import com.quaravia.main.di.AppSharedPreferences
import com.quaravia.main.di.DefaultSharedPreferences
import com.quaravia.main.di.Localization
import com.quaravia.main.model.Book
import com.quaravia.main.model.BookField
import com.quaravia.main.model.BookShelf
import com.quaravia.main.model.DateModel
import com.quaravia.main.model.Format
import com.quaravia.main.model.Tag
import com.quaravia.main.ui.SearchUtils
import com.quaravia.main.ui.base.define.PagerFragType
import com.quaravia.main.ui.main._const.SortBooksType
import com.quaravia.main.ui.main._const.State.DbState
import com.quaravia.main.utils.CoroutineUtils
import com.quaravia.main.utils.FileUtils
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn

/**
 * Shared book, shelf and tag operations of the activities' view models.
 */
@OptIn(ExperimentalCoroutinesApi::class)
abstract class BaseActivityViewModel(
    internal val bookRepository: BookRepository,
    protected val shelfRepository: ShelfRepository,
    internal val tagRepository: TagRepository,
    private val billingRepository: BillingRepository,
    protected val defaultSharedPref: DefaultSharedPreferences,
    protected val sharedPref: AppSharedPreferences,
    private val loc: Localization,
    internal val wishListString: String
) : ViewModel(), BaseActivityViewModelContract {

    companion object {
        private const val TAG = "BaseActivityViewModel"
    }

    /**
     * Passed as the ordering value whenever tag links are inserted, by insertTagsToTitle and
     * updateTagsOfMultipleBooks; this class only reads it.
     */
    var currentMaxOrderOfTags = 0

    override var networkAvailable: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /** True while viewing books inside a shelf. */
    override var inASubShelf: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /** Current shelf name when [inASubShelf] is true. */
    override var subShelfName: String? = ""

    /** True while viewing books under a tag. */
    override var inATag: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Current tag id when [inATag] is true; null otherwise.
     */
    val currentTagId = MutableStateFlow<Int?>(null)

    /**
     * Name paired with currentTagId; it starts as an empty string rather than null.
     */
    var currentTagName: String? = ""

    /** Screen / tab for the currently visible content. */
    override var selectedFragmentType: PagerFragType = PagerFragType.SHELVES

    // State-Event, State-Action
    override val libraryState = MutableStateFlow(DbState.INIT)
    /**
     * Written only by emitLibraryState, which copies the outgoing libraryState here; delayAWhile
     * checks it for SORTING_BOOKS.
     */
    override val oldLibraryState = MutableStateFlow(DbState.INIT)
    /**
     * Seeded once from preferences and the shelf repository. Property initializers run in
     * declaration order, so this must stay above sharedAllBooks, which reads it. Only the sort
     * type and the ascending flag drive the query; the shelf names are ignored there.
     */
    val sortBooksFlow = MutableStateFlow(
        Triple(
            sortBooksType, sortBooksAscending,
            shelfNamesArray
        ),
    )

    /**
     * All books, re-queried whenever the sort settings change.
     * Shared connects lazily on the first active collector and keeps the upstream flow alive briefly afterward.
     */
    protected val sharedAllBooks: SharedFlow<BookShelf> = sortBooksFlow
        .flatMapLatest { (sortType, ascending, _) -> getAllBooks(sortType, ascending) }
        .flowOn(Dispatchers.IO)
        .shareIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(
                stopTimeoutMillis = 5.seconds.inWholeMilliseconds
            ),
            replay = 0
        )

    /**
     * Backing store of readOnlyAllBooks; deleteBookById looks the book up here, so a book missing
     * from this value cannot be deleted by id.
     */
    protected val allBooksState = MutableStateFlow(BookShelf())

    /** For calculating number of books */
    override val fullWholeShelf = MutableStateFlow(BookShelf())
    /**
     * Wish-list counterpart of fullWholeShelf, searched by the wish-shelf barcode and duplicate
     * lookups.
     */
    override val fullWishShelf = MutableStateFlow(BookShelf())

    /**
     * Set only after a single-book insert succeeds, holding the inserted book with its new row id.
     */
    override val recentAddedBook: MutableStateFlow<Book?> = MutableStateFlow(null)

    /** String resource ids of messages to show. */
    val messages = MutableSharedFlow<Int>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /**
     * Each read builds a new LiveData, and because messages replays one value, a new observer
     * receives the most recent id again.
     */
    val messageLiveData: LiveData<Int> get() = messages.asLiveData()

    /**
     * Converts the billing repository's quota flow on each read, so every access yields a separate
     * LiveData.
     */
    val numberOfImageSearchRequestsRemaining: LiveData<Int>
        get() = billingRepository.apiQuota().asLiveData()

    /**
     * The caller suspends for the full 500 ms before the message is sent, so any code after an
     * announcing update runs after that delay.
     */
    private suspend fun announceUpdateResult(success: Boolean) {
        Log.d(TAG, "announceUpdateResult($success)")

        // Picks updated_successfully or updated_failed from the success flag.
        val message = if (success) R.string.updated_successfully else R.string.updated_failed
        CoroutineUtils.delay(500L, TAG, "waiting for loading views before announce update result")
        sendMessage(message)
    }

    /**
     * Resets path, URL and custom flag to null only when no title links remain; totalBooks is left
     * untouched here.
     */
    private suspend fun clearCoverIfTagHasNoItems(tagId: Int) {
        Ilog.d(TAG, "clearCoverIfTagHasNoItems(), tagId = $tagId")
        val titleIds = tagRepository.getTitleIdsByTagId(tagId)

        if (titleIds.isEmpty()) {
            tagRepository.updateImage(tagId, null, null, null)
        }
    }

    /**
     * @return new copy with new copy value of book, or null if the book is not in the whole shelf
     * */
    private fun createACopy(book: Book): Book? {
        // get max copy
        val theSameBooks = SearchUtils.getIdsOfTheSameBooksInShelf(book, fullWholeShelf.value, false, true).first
        // The first set of the pair holds the matching ids (onlyMatchISBN false, strict true); the
        // book itself is among them when it is in the shelf.
        if (theSameBooks.isEmpty()) return null

        // Highest existing copy number among the matches; a null copy counts as 0, and ids no
        // longer in the shelf are skipped. With copies 0, 1 and 3 the result is 3, so the new book
        // gets copy 4.
        var maxCopy = 0
        for (bookID in theSameBooks) {
            val theSameBook = fullWholeShelf.value.findBookById(bookID) ?: continue
            val copy = theSameBook.copy ?: 0
            if (maxCopy < copy) maxCopy = copy
        }

        // create a new book copy
        val newBook = book.copy()
        // The copy must not carry the original's id; insertBook later sets it from the returned
        // row id.
        newBook.id = null
        newBook.copy = maxCopy + 1
        // The copy gets a new DateModel instead of the original's date added.
        newBook.dateAdded = DateModel()

        return newBook
    }

    /**
     * No-op in the base class; subclasses that sort books into shelves override it.
     */
    override fun arrangeBooksIntoBookshelves(allBooks: BookShelf) {}

    /**
     * Some operations take time to finish in background but their effects take longer time to display.
     * ex. sorting takes longer time to refresh UI, longer still when sorted by date added
     * */
    override suspend fun delayAWhile(numberOfBooks: Int, sortBooksType: SortBooksType) {
        // Base wait is half a millisecond per book. For example, 400 books give 200 ms. If the
        // state before the current one was SORTING_BOOKS, another 1500 ms is added for DATE_ADDED
        // (1700 ms in all) or 1000 ms for any other sort (1200 ms). Integer division means 401
        // books also give 200 ms.
        var timeToDelay = numberOfBooks / 2L
        if (oldLibraryState.value == DbState.SORTING_BOOKS) {
            timeToDelay += if (sortBooksType == SortBooksType.DATE_ADDED) 1500L else 1000L
        }
        CoroutineUtils.delay(
            timeToDelay, TAG,
            "waiting for finish refresh list views when sorting, function submitList costs time."
        )
    }

    /**
     * @return `true` if success
     */
    override suspend fun deleteBookById(bookID: Int): Boolean {
        Log.d(TAG, "deleteBookById(bookId = $bookID)")
        emitLibraryState(DbState.DELETING)
        // delete cover image
        val book = readOnlyAllBooks.value.findBookById(bookID) ?: return false
        // Files are removed before the row delete; deleteIconAndPhoto only touches originals with
        // copy 0.
        deleteIconAndPhoto(book)

        // Success means exactly one row was removed.
        val isSuccess = bookRepository.deleteBookById(bookID) == 1
        // The tag recount and the message happen only after a successful delete.
        if (isSuccess) recountTagsAfterDeleting(listOf(book))
        if (isSuccess) sendMessage(R.string.successfully_deleted)
        return isSuccess
    }

    /**
     * A deleted book's tag links go with its row: each tag's total is recounted, as the edit path
     * does, and a tag whose cover was a deleted book's takes a remaining book's (none when empty).
     */
    private suspend fun recountTagsAfterDeleting(deletedBooks: List<Book>) {
        // Each tag is recounted from its link rows, and totalBooks is written only when it differs
        // from the stored count.
        for (tag in tagRepository.getAllTags()) {
            val tagId = tag.id ?: continue
            val titleIds = tagRepository.getTitleIdsByTagId(tagId)
            if (titleIds.size != tag.totalBooks) tagRepository.updateTotalBooks(tagId, titleIds.size)
            // A null or 0 isCustomImage counts as not custom. A deleted book matches only when
            // both its imagePath and its imageUrl equal the tag's.
            if (tag.isCustomImage != 1 && deletedBooks.any { it.imagePath == tag.imagePath && it.imageUrl == tag.imageUrl }) {
                // Takes the first remaining title as the new cover; with none left, path and URL
                // become null while the tag keeps its isCustomImage value.
                val cover = titleIds.firstOrNull()?.let { getABookByIdNoneFlow(it) }
                tagRepository.updateImage(tagId, cover?.imagePath, cover?.imageUrl, tag.isCustomImage)
            }
        }
    }

    /**
     * @return `true` if success
     */
    override suspend fun deleteBookByIds(bookIDs: HashSet<Int>): Boolean {
        Log.d(TAG, "deleteBookByIds(), n of ids = ${bookIDs.size}")
        emitLibraryState(DbState.DELETING)
        // delete cover image
        val books = ArrayList<Book>()
        // Ids not found in currentBookShelf yield null: they skip file deletion and the recount
        // list, but are still passed to the repository delete.
        for (id in bookIDs) {
            val book = currentBookShelf.findBookById(id)
            deleteIconAndPhoto(book)
            if (book != null) books.add(book)
        }
        // Succeeds when at least one row is removed, even if fewer than requested.
        val isSuccess = bookRepository.deleteBookByIds(bookIDs) > 0
        if (isSuccess) recountTagsAfterDeleting(books)
        if (isSuccess) sendMessage(R.string.successfully_deleted)
        return isSuccess
    }

    /**
     * Unlike the id-based deletes, this one removes no image files, recounts no tags and sends no
     * message.
     */
    override suspend fun deleteBooks(books: List<Book>): Boolean {
        emitLibraryState(DbState.DELETING)
        return bookRepository.deleteBooks(books) > 0
    }

    /**
     * Only delete image when it belongs to original book
     * */
    override suspend fun deleteIconAndPhoto(book: Book?) {
        // A null book is ignored.
        if (book == null) return

        // if original book, get image name to delete
        if (book.copy == 0) {
            // A null copy fails this test, so its files are kept, as they are for any copy number
            // above 0.
            val photoName = book.photoPath
            val iconName = book.iconPath
            if (!photoName.isNullOrBlank()) FileUtils.deleteFile(photoName)
            if (!iconName.isNullOrBlank()) FileUtils.deleteFile(iconName)
        }
    }

    /**
     * Passes the name straight to the repository; no counts or covers are touched here.
     */
    suspend fun deleteTag(tagName: String): Boolean {
        Log.d(TAG, "deleteTag(), tagName = $tagName")
        return tagRepository.deleteTag(tagName)
    }

    /**
     * Duplicate in whole shelf
     * */
    suspend fun duplicate(book: Book): Boolean {
        // Returns false without sending any message when the book is not found in fullWholeShelf.
        Ilog.d(TAG, "duplicate(), title = ${book.title}")

        // 1. calculate copy
        val newBook = createACopy(book) ?: return false

        // 2. insert new book copy
        val isSuccess = insertBook(newBook)
        // On failure, the generic error message is sent.
        val message = if (isSuccess) R.string.copy_add_one_success else R.string.error_occurs_try_again
        sendMessage(message)
        return isSuccess
    }

    fun sendMessage(@StringRes msgId: Int) {
        Log.d(TAG, "SEND message $msgId")
        // With one replay slot and DROP_OLDEST, tryEmit never fails or suspends; an unread message
        // is replaced by the newer one.
        messages.tryEmit(msgId)
    }

    override fun emitLibraryState(newState: DbState) {
        Log.d(TAG, "EMIT library state = $newState")
        // The outgoing state must be copied before the assignment below, or the previous state
        // would be lost. It is resolved again from its int value through DbState.fetchValue.
        oldLibraryState.value = DbState.fetchValue(libraryState.value.value)
        libraryState.value = newState
    }

    fun fillInDefaultValueOfFieldsIfNull(book: Book): Book {
        // Always overwrites wish. It is 1 when in the wish tab (never in this base class) or when
        // the shelf name equals wishListString, else 0. Format and date are filled only when null.
        // The same instance is changed and returned.
        book.wish = if (isInWishTab() || book.bookShelf == wishListString) 1 else 0
        if (book.format == null) book.format = Format.PAPERBACK.type
        if (book.dateAdded == null) book.dateAdded = DateModel()
        return book
    }

    override fun getABookById(bookId: Int): Flow<Book?> {
        return bookRepository.getABookById(bookId)
    }

    override suspend fun getABookByIdNoneFlow(bookId: Int): Book? {
        return bookRepository.getABookByIdNoneFlow(bookId)
    }

    override fun getAllBooks(sortBooksType: SortBooksType, ascending: Boolean): Flow<BookShelf> {
        return bookRepository.getAllBooks(sortBooksType, ascending)
    }

    override fun getAllBooksNoneFlow(): List<Book> {
        return bookRepository.getAllBooksNoneFlow()
    }

    /**
     * Returns only the tag names, in repository order.
     */
    suspend fun getAllTags(): List<String> {
        return tagRepository.getAllTags().map { it.name }
    }

    override fun getAllTagsAsFlow(): Flow<List<Tag>> {
        return tagRepository.getAllTagsAsFlow()
    }

    /**
     * Kept in AppSharedPreferences, whereas cachedPremium and the sort settings live in the
     * default preferences.
     */
    internal var alreadyRequiredUserToBackup: Boolean
        get() = sharedPref.getBoolean("ALREADY_REQUIRED_USER_TO_BACKUP", false)
        set(value) = sharedPref.putBoolean("ALREADY_REQUIRED_USER_TO_BACKUP", value)

    override fun getBooksByIds(bookIds: HashSet<Int>): Flow<List<Book>> {
        return bookRepository.getBooksByIds(bookIds)
    }

    override fun getBooksByIdsNoneFlow(bookIds: HashSet<Int>): List<Book> {
        return bookRepository.getBooksByIdsNoneFlow(bookIds)
    }

    override fun getBooksInShelf(
        shelfName: String,
        sortBooksType: SortBooksType, ascending: Boolean
    ): Flow<BookShelf> {
        return bookRepository.getBooksInShelf(shelfName, sortBooksType, ascending)
    }

    override fun getBooksInWholeShelf(
        sortBooksType: SortBooksType, ascending: Boolean
    ): Flow<BookShelf> {
        return bookRepository.getBooksInWholeShelf(sortBooksType, ascending)
    }

    override fun getBooksInWishList(
        sortBooksType: SortBooksType, ascending: Boolean
    ): Flow<BookShelf> {
        return bookRepository.getBooksInWishList(sortBooksType, ascending)
    }

    /**
     * Starting value of premiumState before billing reports a purchase state.
     */
    internal var cachedPremium: Boolean
        get() = defaultSharedPref.getBoolean("CACHED_PREMIUM", false)
        set(value) = defaultSharedPref.putBoolean("CACHED_PREMIUM", value)

    override val country: String get() = loc.country

    override val currencySymbol: String get() = defaultSharedPref.getCurrencySymbol()

    override fun getField(fieldId: Int, bookIds: HashSet<Int>): Flow<List<Any>?> {
        Log.d(TAG, "getField(), fieldId = $fieldId, bookIds size = ${bookIds.size}")
        return bookRepository.getField(fieldId, bookIds)
    }

    override fun getIdsOfItemsHaveTheBarcodeInWholeShelf(barcode: String, checkExist: Boolean): IntArray {
        return SearchUtils.getIdsOfItemsHaveTheBarcodeInShelf(barcode, fullWholeShelf.value, checkExist)
    }

    override fun getIdsOfItemsHaveTheBarcodeInWishShelf(barcode: String, checkExist: Boolean): IntArray {
        return SearchUtils.getIdsOfItemsHaveTheBarcodeInShelf(barcode, fullWishShelf.value, checkExist)
    }

    /**
     * Queries the database through the repository, while the WholeShelf and WishShelf variants
     * search the in-memory flow values, so those only see books already loaded into the flows.
     */
    override fun getIdsOfTheSameBooksInDatabase(bookItem: Book, onlyMatchISBN: Boolean, strict: Boolean, isWish: Boolean): Pair<HashSet<Int>, HashSet<Int>> {
        return bookRepository.getIdsOfTheSameBooksInLibrary(bookItem, onlyMatchISBN, strict, isWish)
    }

    override fun getIdsOfTheSameBooksInWholeShelf(bookItem: Book, onlyMatchISBN: Boolean, strict: Boolean): Pair<HashSet<Int>, HashSet<Int>> {
        return SearchUtils.getIdsOfTheSameBooksInShelf(bookItem, fullWholeShelf.value, onlyMatchISBN, strict)
    }

    override fun getIdsOfTheSameBooksInWishShelf(bookItem: Book, onlyMatchISBN: Boolean, strict: Boolean): Pair<HashSet<Int>, HashSet<Int>> {
        return SearchUtils.getIdsOfTheSameBooksInShelf(bookItem, fullWishShelf.value, onlyMatchISBN, strict)
    }

    override val language: String get() = loc.language
    override val locale: Locale get() = loc.locale

    /**
     * Parses a fixed cutoff with a US-locale pattern on each read. It returns true only when
     * installedDate is earlier. A ParseException yields false, and a null parse result compares
     * against 0.
     */
    val mIsOldUser: Boolean
        get() {
            val dateFormat: DateFormat = SimpleDateFormat("d/M/yyyy", Locale.US)
            try {
                val date = dateFormat.parse("10/4/2021")
                return MainActivityViewModel.installedDate < (date?.time ?: 0L)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return false
        }

    val mIsUserBeforeJuly2021: Boolean
        get() = MainActivityViewModel.isUserBeforeJuly2021(MainActivityViewModel.installedDate)

    /**
     * Read by isAllowedToAddNewBooks; the limit depends on the locale check below.
     */
    val maxNumberOfBooksInFreeVersion: Int
        get() = if (isSpecialCountry()) 300 else 100

    private fun isSpecialCountry(): Boolean {
        // The country comes from locale, not from country. Matching locales get a limit
        // of 300 instead of 100.
        return arrayListOf("CN", "IR", "RU", "UA").contains(locale.country)
    }

    /**
     * Each read goes through the premiumState getter, which starts a new eagerly shared flow in
     * viewModelScope, so its value is cachedPremium until billing emits.
     */
    override val premium: Boolean
        get() = premiumState.value

    /** Purchase state of premium, starting with the cached value. */
    override val premiumState: StateFlow<Boolean>
        get() = billingRepository
            .isPurchased("premium").stateIn(viewModelScope, SharingStarted.Eagerly, cachedPremium)

    /**
     * Read-only view of allBooksState; callers cannot write through it.
     */
    override val readOnlyAllBooks: StateFlow<BookShelf>
        get() = allBooksState

    /**
     * Fetched from the repository on every access.
     */
    override val shelfNamesArray: Array<String> get() = shelfRepository.getShelfNamesArray()

    /**
     * Defaults to ascending when nothing is stored.
     */
    override var sortBooksAscending: Boolean
        get() = defaultSharedPref.getBoolean("sort_books_ascending", true)
        set(value) {
        defaultSharedPref.putBoolean("sort_books_ascending", value)
    }

    override var sortBooksType: SortBooksType
        get() {
        var value = 0 // sort by shelf
        // Both a missing value and a non-numeric stored string leave the value at 0.
        try {
            // The sort type is stored as a String, so it is parsed here and written with toString
            // in the setter.
            value = defaultSharedPref.getString("sort_by_pref", value.toString())?.toInt() ?: value
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }

        // Maps the stored int back to a sort type.
        return SortBooksType.fetchValue(value)
    }

        set(value) {
        // Stored as the type's int value in string form, matching the parse in the getter.
        defaultSharedPref.putString("sort_by_pref", value.value.toString())
    }

    override val sortedAzShelfNamesArray: Array<String>
        get() = shelfRepository.getSortedAzShelfNamesArray()

    /**
     * Null tag entries are dropped before taking names.
     */
    suspend fun getTagsByTitleId(titleId: Int): List<String> {
        Log.d(TAG, "getTagsByTitleId(), titleId = $titleId")
        return tagRepository.getTagsByTitleId(titleId).filterNotNull().map { it.name }
    }

    override fun getTheSameBooksInDatabase(bookItem: Book, onlyMatchISBN: Boolean, strict: Boolean, isWish: Boolean): Pair<List<Book>, List<Book>> {
        return bookRepository.getTheSameBooksInLibrary(bookItem, onlyMatchISBN, strict, isWish)
    }

    override fun getTheSameBooksInWholeShelf(bookItem: Book, onlyMatchISBN: Boolean, strict: Boolean): Pair<List<Book>, List<Book>> {
        return SearchUtils.getTheSameBooksInShelf(bookItem, fullWholeShelf.value, onlyMatchISBN, strict)
    }

    override fun getTheSameBooksInWishShelf(bookItem: Book, onlyMatchISBN: Boolean, strict: Boolean): Pair<List<Book>, List<Book>> {
        return SearchUtils.getTheSameBooksInShelf(bookItem, fullWishShelf.value, onlyMatchISBN, strict)
    }

    fun getTitlesByTag(tagId: Int): Flow<List<Book>> {
        Log.d(TAG, "getTitlesByTag(), tagId = $tagId")
        // Each new id list from the link table cancels the previous books query and starts one for
        // the new ids.
        return tagRepository.getTitleIdsByTagIdAsFlow(tagId).flatMapLatest { titleIds ->
            getBooksByIds(HashSet(titleIds))
        }
    }

    override suspend fun insertBook(book: Book): Boolean {
        Ilog.d(TAG, "insertBook(), title = ${book.title}")

        emitLibraryState(DbState.ADDING)

        val result = bookRepository.insertBook(book)
        // The repository returns -1 on a failed insert; any other value is the new row id.
        val isSuccess = result != -1L

        if (isSuccess) {
            // Mutates the caller's book so it carries its row id, then publishes it as the recent
            // addition.
            recentAddedBook.value = book.apply {
                id = result.toInt()
            }
        }

        return isSuccess
    }

    /**
     * Returns the raw row id and leaves recentAddedBook unset.
     */
    override suspend fun insertBookReturnRowId(book: Book): Long {
        emitLibraryState(DbState.ADDING)
        return bookRepository.insertBook(book)
    }

    override suspend fun insertBooks(books: List<Book>): Boolean {
        Ilog.d(TAG, "insertBooks(), books size = ${books.size}")
        emitLibraryState(DbState.ADDING)
        val result = bookRepository.insertBooks(books)
        // Succeeds when any row ids come back.
        val isSuccess = result.isNotEmpty()
        if (isSuccess) {
            // Only a single-book insert is published, using the first row id.
            if (books.size == 1) {
                recentAddedBook.value = books[0].apply { id = result[0].toInt() }
            }
        }
        return isSuccess
    }

    private suspend fun removeTagsFromTitle(titleId: Int, tags: List<String>): Boolean {
        Log.d(TAG, "removeTagsFromTitle(), titleId = $titleId, tags = $tags")
        // Links are deleted first, so the emptiness check below sees the post-removal state.
        // totalBooks is not recounted here.
        tagRepository.deleteTagsOfTitle(titleId, tags)

        // delete tag image when the tag has no more titles
        for (tagName in tags) {
            // Unknown names and tags without an id are skipped; the method returns true
            // regardless.
            val tag = tagRepository.getTagByName(tagName) ?: continue
            val tagId = tag.id ?: continue
            clearCoverIfTagHasNoItems(tagId)
        }

        return true
    }

    /**
     * @return array of inserted rowIds
     */
    override suspend fun insertBooksReturnRowIds(books: List<Book>): LongArray {
        // No recentAddedBook update happens on this path.
        emitLibraryState(DbState.ADDING)
        return bookRepository.insertBooks(books)
    }

    override suspend fun multiplyVolumeByTen(): Boolean {
        Ilog.d(TAG, "multiplyVolumeByTen()")
        emitLibraryState(DbState.UPDATING)
        // Succeeds when any row changed.
        return bookRepository.multiplyVolumeByTen() > 0
    }

    override suspend fun updateBook(book: Book, notify: Boolean): Boolean {
        Log.d(TAG, "updateBook(), title = ${book.title}")
        emitLibraryState(DbState.UPDATING)

        // Succeeds when at least one row is updated. With notify, the caller also waits through
        // the 500 ms announcement delay.
        val rowUpdated = bookRepository.updateBook(book)
        val isSuccess = rowUpdated > 0
        if (notify) announceUpdateResult(isSuccess)
        return isSuccess
    }

    /**
     * Update authors of books in database
     * */
    override fun updateAuthors(
        author1: String?,
        author2: String?,
        author3: String?,
        bookIds: HashSet<Int>
    ) {
        // Fire-and-forget: callers get no result, only the message sent afterwards.
        viewModelScope.launch {
            emitLibraryState(DbState.UPDATING)

            val n = bookRepository.updateAuthors(author1, author2, author3, bookIds)
            announceUpdateResult(n > 0)
        }
    }

    /**
     * Convenience overloads that always announce the result.
     */
    suspend fun updateBook(book: Book): Boolean = updateBook(book, true)
    suspend fun updateBooks(books: List<Book>): Boolean = updateBooks(books, true)

    override fun <T> updateField(fieldId: Int, currentValue: T, newValue: T, bookIds: HashSet<Int>) {
        Log.d(TAG, "updateField(), fieldId = $fieldId, newValue = $newValue, bookIds size = ${bookIds.size}")
        viewModelScope.launch {
            emitLibraryState(DbState.UPDATING)

            val n = when (fieldId) {
                // tags field
                21 -> {
                    // special case: add new tag / remove old tag, etc.
                    updateTagsOfMultipleBooks(currentValue, newValue, bookIds)
                    // This branch reports 1, so the success message is shown even when the tag
                    // update returns early without changes.
                    1
                }

                else -> {
                    // Any other field reports the repository's affected-row count.
                    bookRepository.updateField(fieldId, newValue, bookIds)
                }
            }

            announceUpdateResult(n > 0)
        }
    }

    override fun updateReadingStatus(
        isRead: Boolean, pageRead: Int?,
        bookIds: HashSet<Int>, notify: Boolean
    ) {
        Log.d(TAG, "updateReadingStatus(), isRead = $isRead, pageRead = $pageRead, bookIds = $bookIds")
        viewModelScope.launch {
            emitLibraryState(DbState.UPDATING)
            val rowsAffected = bookRepository.updateReadingStatus(isRead, pageRead, bookIds)
            // With notify false, no message is sent at all.
            if (notify) announceUpdateResult(rowsAffected > 0)
        }
    }

    override fun updateReminderDateTime(reminderDateTime: String?, bookIds: HashSet<Int>) {
        viewModelScope.launch {
            emitLibraryState(DbState.UPDATING)
            // A null reminder value is passed on as given to the repository.
            val affectedRows = bookRepository.updateReminderDateTime(reminderDateTime, bookIds)
            announceUpdateResult(affectedRows > 0)
        }
    }

    /**
     * Update image of tag by tag name
     * */
    suspend fun updateTagImage(
        tagName: String,
        imagePath: String?,
        imageUrl: String?,
        isCustomImage: Int?
    ): Boolean {
        Log.d(TAG, "updateTagImage(), tagName = $tagName, imagePath = $imagePath, imageUrl = $imageUrl, isCustomImage = $isCustomImage")
        // Overload that addresses the tag by name rather than by id.
        return tagRepository.updateImage(tagName, imagePath, imageUrl, isCustomImage)
    }

    /**
     * Rename the tag with the old name to the lowercased new name
     * */
    suspend fun updateTagName(oldName: String, newName: String): Boolean {
        Log.d(TAG, "updateTagName(), oldName = $oldName, newName = $newName")
        // Only the new name is lowercased; the old name must match as stored.
        return tagRepository.updateTagName(oldName, newName.lowercase())
    }

    /**
     * Remove tags no longer present, then insert the new ones
     * */
    suspend fun updateTagsOfSingleBook(
        currentTags: List<String>,
        newTags: List<String>,
        titleId: Int,
        titleCoverPhotoPath: String?,
        titleCoverUrl: String?
    ) {
        // if no change, return
        if (currentTags == newTags) return

        // new tags to add
        val tagsToAdd = mutableListOf<String>() // insert tag
        // Worked example: current [a, b] and new [b, c] give tagsToAdd [c] and tagsToRemove [a].
        // The same tags in a different order pass the equality check above, yet both lists stay
        // empty and nothing changes.
        val tagsToRemove = mutableListOf<String>()
        for (tag in newTags) if (currentTags.contains(tag).not()) tagsToAdd.add(tag)
        for (tag in currentTags) if (newTags.contains(tag).not()) tagsToRemove.add(tag)

        Ilog.d(TAG, "tagsToAdd = $tagsToAdd, tagsToRemove = $tagsToRemove")

        // handle remove tags first
        if (tagsToRemove.isNotEmpty()) {
            // Removal runs first and also clears covers of tags left with no titles.
            removeTagsFromTitle(titleId, tagsToRemove)
        }

        // return if no new tag(s) to insert
        if (tagsToAdd.isEmpty()) return

        // New links take this title's photo path and cover URL for any tag cover the repository
        // sets.
        insertTagsToTitle(titleId, titleCoverPhotoPath, titleCoverUrl, tagsToAdd)
    }

    override fun updateTransaction(
        type: Int?,
        bookname: String?,
        account: String?,
        amount: String?,
        date: String?,
        bookIds: HashSet<Int>, onComplete: (() -> Unit)?
    ) {
        viewModelScope.launch {
            emitLibraryState(DbState.UPDATING)
            val n = bookRepository.updateTransaction(type, bookname, account, amount, date, bookIds)
            announceUpdateResult(n > 0)
            // Runs after the message is sent, in viewModelScope on its main dispatcher.
            onComplete?.invoke()
        }
    }

    suspend fun insertBooksAndTitleTags(shelf: BookShelf): Boolean {
        // Row ids come back in insertion order.
        val rowIds = insertBooksReturnRowIds(shelf)
        // One book added (the input screen) is announced as insertBooks does: the backup reminder, the search results.
        if (shelf.size == 1 && rowIds.isNotEmpty()) recentAddedBook.value = shelf[0].apply { id = rowIds[0].toInt() }

        // Only books whose tag string is non-empty need link rows.
        val titlesWithTags = mutableListOf<Book>()
        for (book in shelf) if (book.tags?.isNotEmpty() == true) titlesWithTags.add(book)
        if (titlesWithTags.isEmpty()) {
            // no tags to insert
            return rowIds.isNotEmpty()
        }

        // if number of rowIds doesn't match shelf's size, return false
        if (shelf.size != rowIds.size) return false
        // Ids are assigned by position, pairing each book with the row id at the same index.
        for (index in 0..shelf.lastIndex) shelf[index].id = rowIds[index].toInt()

        // insert book tags
        titlesWithTags.forEach { titleWithTags ->
            val titleId = titleWithTags.id ?: return@forEach
            // Example: "#Fantasy# sci fi #" splits to "", "Fantasy", " sci fi " and "", which
            // become [fantasy, sci fi].
            val tags = titleWithTags.tags?.split("#")?.filter { it.isNotBlank() }?.map { it.trim().lowercase() }
            if (tags.isNullOrEmpty()) return@forEach
            // Covers here come from photoPath and largeImageUrl, whereas updateTagsOfMultipleBooks
            // uses imagePath and imageUrl.
            insertTagsToTitle(titleId, titleWithTags.photoPath, titleWithTags.largeImageUrl, tags)
        }
        return rowIds.isNotEmpty()
    }

    suspend fun insertTag(tag: Tag): Boolean {
        Log.d(TAG, "insertTag(), tag = $tag")
        val rowId = tagRepository.insertTag(tag)
        // A row id of -1 is treated as a failed insert.
        return rowId != -1L
    }

    suspend fun insertTags(tags: List<Tag>): Boolean {
        Log.d(TAG, "insertTags(), tags = $tags")
        // return list of inserted rowIds
        return tagRepository.insertTags(tags).isNotEmpty()
    }

    suspend fun insertTagsToTitle(
        titleId: Int,
        titleCoverPhotoPath: String?,
        titleCoverUrl: String?,
        tags: List<String>
    ): Boolean {
        Log.d(
            TAG,
            "insertTagsToTitle(), titleId = $titleId, titleCoverPhotoPath = $titleCoverPhotoPath, " +
                    "\ntitleCoverUrl = $titleCoverUrl, tags = $tags"
        )

        // Always returns true; the repository's outcome is not checked.
        tagRepository.insertTagsOfTitle(titleId, titleCoverPhotoPath, titleCoverUrl, tags, currentMaxOrderOfTags)
        return true
    }

    /**
     * Adds and removes tags of several books, then refreshes the totals and covers of the affected tags
     * */
    private suspend fun <T> updateTagsOfMultipleBooks(
        currentValue: T,
        newValue: T,
        bookIds: HashSet<Int>
    ) {
        // if no change, return
        if (currentValue == newValue) return
        // An empty id set leaves nothing to tag.
        if (bookIds.isEmpty()) return

        // Tag values are cast to String?, so a value of any other type throws ClassCastException.
        val currentTagsList: List<String> = BookField.Tag.splitTagString(currentValue as String?)
        val newTagsList: List<String> = BookField.Tag.splitTagString(newValue as String?)
        // Compares the parsed lists, so raw strings that differ only in ways the splitter ignores
        // cause no change.
        if (currentTagsList == newTagsList) return

        val tagsToAdd = mutableListOf<String>() // insert tag
        val tagsToRemove = mutableListOf<String>()
        for (tag in newTagsList) if (currentTagsList.contains(tag).not()) tagsToAdd.add(tag)
        for (tag in currentTagsList) if (newTagsList.contains(tag).not()) tagsToRemove.add(tag)

        Ilog.d(TAG, "tagsToAdd = $tagsToAdd, tagsToRemove = $tagsToRemove")

        // handle remove tags first
        if (tagsToRemove.isNotEmpty()) {
            // Links are removed for every given book in one call.
            tagRepository.deleteTitleTags(bookIds, tagsToRemove)
        }

        // insert new tag(s)
        if (tagsToAdd.isNotEmpty()) {
            // for covers
            val firstId = bookIds.first()
            // The cover comes from whichever id the HashSet yields first, not from any caller
            // order. If that book is not found, path and URL are null.
            val firstTitle = getABookByIdNoneFlow(firstId)
            tagRepository.insertTagsOfTitles(bookIds, firstTitle?.imagePath, firstTitle?.imageUrl,
                tagsToAdd, currentMaxOrderOfTags)
        }

        // then update total books, clear image of tag which has no titles
        val totalTags = HashSet<String>().apply {
            // Every tag that was added or removed is recounted from its link rows.
            addAll(tagsToRemove)
            addAll(tagsToAdd)
        }
        for (tagName in totalTags) {
            val tag = tagRepository.getTagByName(tagName) ?: continue
            val tagId = tag.id ?: continue
            val titleIds = tagRepository.getTitleIdsByTagId(tagId)
            tagRepository.updateTotalBooks(tagId, titleIds.size)

            // A tag left with no titles loses its cover, custom flag included.
            if (titleIds.isEmpty()) {
                tagRepository.updateImage(tagId, null, null, null)
            }
        }
    }

    override suspend fun updateBooks(books: List<Book>, notify: Boolean): Boolean {
        emitLibraryState(DbState.UPDATING)
        val rowsUpdated = bookRepository.updateBooks(books)
        // Succeeds when any row changed.
        val isSuccess = rowsUpdated > 0
        if (notify) announceUpdateResult(isSuccess)
        return isSuccess
    }

    fun isAllowedToAddNewBooks(): Boolean {
        // Example: outside the matching locales, with no premium and a new user, 99 books still
        // allow adding and 100 do not.
        return premiumState.value || mIsOldUser ||
                fullWholeShelf.value.size < maxNumberOfBooksInFreeVersion
    }

    suspend fun isBarcodeExistent(barcode: String): Pair<Boolean, Boolean> {
        // Both shelf scans run on the IO dispatcher, one after the other, each with checkExist
        // set.
        val idsOfItemsHaveTheBarcodeInLibrary = withContext(Dispatchers.IO) {
            getIdsOfItemsHaveTheBarcodeInWholeShelf(barcode, true)
        }
        val idsOfItemsHaveTheBarcodeInWishlist = withContext(Dispatchers.IO) {
            getIdsOfItemsHaveTheBarcodeInWishShelf(barcode, true)
        }
        return Pair(idsOfItemsHaveTheBarcodeInLibrary.isNotEmpty(), idsOfItemsHaveTheBarcodeInWishlist.isNotEmpty())
    }

    /**
     * The base class is never in the wish tab; subclasses override this.
     */
    override fun isInWishTab(): Boolean = false

    override fun isWishValue(): Int = if (isInWishTab()) 1 else 0

    override fun onBackPressed() {}

    /**
     * Remove titles from a tag, then clear the tag's cover when it has no titles left
     * */
    suspend fun removeTitlesFromTag(titleIds: HashSet<Int>, tagId: Int): Boolean {
        Log.d(TAG, "removeTitlesFromTag(), titleIds = $titleIds, tagId = $tagId")
        // totalBooks is not recounted here; only the cover is cleared when the tag ends up empty.
        tagRepository.removeTitlesFromTag(titleIds, tagId)

        // delete tag image when the tag has no more titles
        clearCoverIfTagHasNoItems(tagId)
        // Always true; the repository's outcome is not checked.
        return true
    }
}
