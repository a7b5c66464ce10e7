/*
 * Gathers book search results from several online services into one ordered list and marks which
 * results the user already owns. search() resets state, sets SEARCHING, picks identifier or
 * keyword mode and fires the per-service requests. Each listener turns its reply into a
 * ServiceSearchResult for readResult, which appends it to searchResults and orders books in
 * searchResultListBuffer. Once the reply count reaches numberOfRequests, a background job looks
 * the books up in the library and emits their ids on checkedItemListFlow. The init collector then
 * merges those ids into the buffer and emits the marked list on searchResultListFlow. The buffer
 * and checked set are shared between these coroutines and callbacks, guarded by this instance's
 * monitor through @Synchronized methods and synchronized blocks.
 */
package com.quaravia.main.ui.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.amazon.paapi5.v1.ApiCallback
import com.amazon.paapi5.v1.ApiException
import com.amazon.paapi5.v1.SearchItemsResponse
import com.zalratia.bookapis.SearchService
import com.zalratia.bookapis.SearchType
import com.zalratia.bookapis.api.amz.amz_sdk.AmzAffiliateKey
import com.zalratia.bookapis.api.amz.amz_sdk.SearchItemsAsync
import com.zalratia.bookapis.entity.goodreads.searchdetails.GoodreadsSearchDetailsByIdResponse
import com.zalratia.bookapis.entity.goodreads.searchtext.GoodreadsSearchResponse
import com.zalratia.bookapis.entity.google.GoogleBookSearchResponse
import com.zalratia.bookapis.entity.naver.NaverSearchResponse
import com.zalratia.bookapis.entity.openlibrary.OpenLibSearchIsbnRsp
import com.zalratia.bookapis.entity.openlibrary.OpenLibSearchKeywordRsp
import com.zalratia.bookapis.entity.rakuten.RakutenBookSearchResponse
import com.quaravia.main.R
import com.quaravia.main._application.Ilog
import com.quaravia.main.data.Converter
import com.quaravia.main.di.AppSharedPreferences
import com.quaravia.main.di.Separation
import com.quaravia.main.model.Book
import com.quaravia.main.model.BookShelves
import com.quaravia.main.ui.SearchUtils
import com.quaravia.main.ui.base.BaseResponse
import com.quaravia.main.ui.base.IBaseActivityContract
import com.quaravia.main.ui.base.SearchingStatus
import com.quaravia.main.ui.input.ServiceSearchResult
import com.quaravia.main.ui.main.BaseSearchFragmentViewModel
import com.quaravia.main.ui.main.MainActivityViewModel
import com.quaravia.main.utils.BarcodeUtils
import com.quaravia.main.utils.TextUtils
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The activity view model supplies the shelves, recently added books, insertion and messages,
 * while sharedPref holds the recent keyword string.
 */
class SearchOnlineViewModel(private val activityViewModel: MainActivityViewModel, private val sharedPref: AppSharedPreferences) : BaseSearchFragmentViewModel(activityViewModel),
    SearchOnlineViewModelContract {

    companion object {
        private const val TAG = "SearchOnlineViewModel"
    }

    private var isReceivedFirstResult = false
    override var findExistenceJob: Job? = null
    /**
     * Books in display order, unmarked; marked copies are built from it on each checked-set
     * emission, and every change to it is made under this instance's lock.
     */
    private val searchResultListBuffer = ArrayList<SearchResultItem>()
    /**
     * Product ids marked as already owned, from library checks and from recently added books; ids
     * only accumulate until clearData empties the set.
     */
    private val checkedItemList = HashSet<String>()
    /**
     * With a replay of 1 and DROP_OLDEST, tryEmit never fails, and a late collector still gets the
     * latest set. The same HashSet instance is emitted each time, and a SharedFlow does not skip
     * repeated values, so every emission triggers a rebuild.
     */
    var checkedItemListFlow = MutableSharedFlow<HashSet<String>>(1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /**
     * Same buffering as the checked flow, so emitSearchResultList never blocks and new collectors
     * see the last list.
     */
    val searchResultListFlow = MutableSharedFlow<ArrayList<SearchResultItem>>(1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /**
     * The book addBookToDb inserts; it is set to null after each insert attempt.
     */
    var selectedBook: Book? = null
    /**
     * Selects whether findBooksExistInLibrary also consults the wish shelf and which success
     * message addBookToDb shows.
     */
    var isInWishList = false

    class SearchOnlineModelFactory(
        private val mainActivityViewModel: MainActivityViewModel,
        private val sharedPref: AppSharedPreferences
    ) : ViewModelProvider.Factory {

        /**
         * Builds only SearchOnlineViewModel; any other requested class throws
         * IllegalArgumentException.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(SearchOnlineViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return SearchOnlineViewModel(mainActivityViewModel, sharedPref) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

    init {
        // Both collectors run as children of viewModelScope, so they live exactly as long as this
        // view model.
        viewModelScope.launch {
            launch {
                // Rebuilds the display list from the buffer's order and the checked ids. For
                // example, buffer [A, B, C] with checked {B} gives [A unchecked, B checked, C
                // unchecked]. The lock is the same monitor the @Synchronized methods use, so the
                // buffer cannot change mid-iteration.
                checkedItemListFlow.collectLatest { checkedItems ->
                    synchronized(this@SearchOnlineViewModel) {
                        Ilog.d(TAG, "COLLECT checkedItemList, size = ${checkedItems.size}, $checkedItems")
                        val updatedSearchResultList = ArrayList<SearchResultItem>()
                        searchResultListBuffer.forEach {
                            val isChecked = checkedItems.contains(it.book.productId)
                            updatedSearchResultList.add(SearchResultItem(it.book, isChecked))
                        }
                        emitSearchResultList(updatedSearchResultList)
                    }
                }
            }
            launch {
                // When a book is added elsewhere, its product id is marked and the list is
                // re-emitted, so that result shows as owned; a null book or blank productId is
                // ignored.
                activityViewModel.recentAddedBook.collect { book ->
                    Ilog.d(TAG, "COLLECT RECENT ADDED BOOK \nBook is $book")
                    if (book != null && !book.productId.isNullOrBlank()) {
                        addItemToCheckedList(book.productId!!)
                        emitCheckedItemList()
                    }
                }
            }
        }
    }

    //region LISTENERS
    override val amazonSearchBookListener: ApiCallback<SearchItemsResponse> = object : ApiCallback<SearchItemsResponse> {
        // A failed Amazon call is still recorded as a FAILED reply so the completion count can be
        // reached. If readResult throws, the expected count is lowered by one instead, so the
        // other replies can still meet it.
        override fun onFailure(e: ApiException?, statusCode: Int, responseHeaders: Map<String, List<String>>?) {
            Ilog.v(TAG, "amazonSearchBookListener - onFailure(): \n ${e?.message}")
            try {
                val searchResult = ServiceSearchResult(SearchService.AMZ, ServiceSearchResult.Status.FAILED, null)
                readResult(searchResult)
            } catch (ex: Exception) {
                ex.printStackTrace()
                numberOfRequests--
            }
        }

        // The result is recorded before the error check, so a response carrying errors still
        // counts as a SUCCESS reply; its errors are only logged.
        override fun onSuccess(response: SearchItemsResponse?, statusCode: Int, responseHeaders: Map<String, List<String>>?) {
            val result = Converter.convertAmzRspToBooks(response)
            Ilog.v(TAG, "amazonSearchBookListener - onResponse, number of books = ${result.size}")
            readResult(ServiceSearchResult(SearchService.AMZ, ServiceSearchResult.Status.SUCCESS, result))
            if(response?.errors?.isNotEmpty() == true){
                Ilog.e(TAG, "amazonSearchBookListener - onSuccess(), error ${response.errors!![0]}")
            }
        }

        override fun onUploadProgress(bytesWritten: Long, contentLength: Long, done: Boolean) {
            // not used
        }

        override fun onDownloadProgress(bytesRead: Long, contentLength: Long, done: Boolean) {
            // not used
        }
    }

    override val goodreadsSearchTextListener = object : IBaseActivityContract.IBaseInteractorOutput<GoodreadsSearchResponse> {
        override fun onError(data: BaseResponse<GoodreadsSearchResponse>) {
            val searchResult = ServiceSearchResult(SearchService.GOODREADS, ServiceSearchResult.Status.FAILED, null)
            readResult(searchResult)
        }

        // Caps Goodreads text results at 5 for JP and 10 elsewhere; for example, 12 books in JP
        // keep the first 5, while 4 books stay 4. The sparse books are recorded right away. The
        // same capped list is sent for a details request whose reply later fills their blank
        // fields.
        override fun onResponse(data: GoodreadsSearchResponse?) {
            Ilog.v(TAG, "goodreadsSearchBookListener - onResponse")
            val books = Converter.convertGoodreadsRspToBooks(data)

            val filterList = ArrayList<Book>()
            val maxSize = if(country == "JP") 5 else 10
            val limitedNumberOfBooks = if (books.size >= maxSize) books.subList(0, maxSize) else books
            filterList.addAll(limitedNumberOfBooks)

            interactor.goodreadsSearchMoreDetailsByIds(filterList, goodreadsSearchMoreDetailsListener)
            val searchResult = ServiceSearchResult(SearchService.GOODREADS, ServiceSearchResult.Status.SUCCESS, filterList)
            readResult(searchResult)
        }
    }

    override val goodreadsSearchMoreDetailsListener = object : IBaseActivityContract.IBaseInteractorOutput<GoodreadsSearchDetailsByIdResponse> {
        // In keyword mode a details failure records nothing, because the text search reply was
        // already counted; only identifier mode reports it as a Goodreads failure.
        override fun onError(data: BaseResponse<GoodreadsSearchDetailsByIdResponse>) {
            if (searchType == SearchType.IDENTIFIER) {
                val searchResult = ServiceSearchResult(SearchService.GOODREADS, ServiceSearchResult.Status.FAILED, null)
                readResult(searchResult)
            }
        }

        override fun onResponse(data: GoodreadsSearchDetailsByIdResponse?) {
            Ilog.v(TAG, "goodreadsSearchMoreDetailsListener - onResponse")

            val books = Converter.convertGoodreadsMoreDetailsRspToBooks(data)
            // In identifier mode the details reply is recorded as a Goodreads result of its own,
            // in addition to the text search reply.
            if (searchType == SearchType.IDENTIFIER) {
                val searchResult = ServiceSearchResult(SearchService.GOODREADS, ServiceSearchResult.Status.SUCCESS, books)
                readResult(searchResult)
            }
            // Only the first detailed book is merged into matching buffer entries, in both modes.
            if (books.isNotEmpty()) {
                updateABookInGoodreadsResultNew(books[0])
            }
        }
    }

    override val googleSearchListener = object : IBaseActivityContract.IBaseInteractorOutput<GoogleBookSearchResponse> {
        override fun onError(data: BaseResponse<GoogleBookSearchResponse>) {
            val searchResult = ServiceSearchResult(SearchService.GOOGLE, ServiceSearchResult.Status.FAILED, null)
            readResult(searchResult)
        }

        override fun onResponse(data: GoogleBookSearchResponse?) {
            Ilog.v(TAG, "googleBookSearchListener - onResponse")

            val books = Converter.convertGoogleBookRspToBooks(data)
            val searchResult = ServiceSearchResult(SearchService.GOOGLE, ServiceSearchResult.Status.SUCCESS, books)
            readResult(searchResult)
        }
    }

    override val openLibSearchIsbnListener = object : IBaseActivityContract.IBaseInteractorOutput<OpenLibSearchIsbnRsp> {
        override fun onError(data: BaseResponse<OpenLibSearchIsbnRsp>) {
            val searchResult = ServiceSearchResult(SearchService.OPENLIB, ServiceSearchResult.Status.FAILED, null)
            readResult(searchResult)
        }

        override fun onResponse(data: OpenLibSearchIsbnRsp?) {
            Ilog.v(TAG, "openLibSearchIsbnListener - onResponse")

            // A reply with a null or empty title is treated as a failed OpenLibrary lookup rather
            // than an empty success.
            val searchResult = if (!data?.title.isNullOrEmpty()) {
                val book = Converter.convertOpenLibSearchIsbnRspToBooks(data)
                val books = arrayListOf(book)
                ServiceSearchResult(SearchService.OPENLIB, ServiceSearchResult.Status.SUCCESS, books)
            } else {
                ServiceSearchResult(SearchService.OPENLIB, ServiceSearchResult.Status.FAILED, null)
            }

            readResult(searchResult)
        }
    }

    override val openLibSearchKeywordListener = object : IBaseActivityContract.IBaseInteractorOutput<OpenLibSearchKeywordRsp> {
        override fun onError(data: BaseResponse<OpenLibSearchKeywordRsp>) {
            val searchResult = ServiceSearchResult(SearchService.OPENLIB, ServiceSearchResult.Status.FAILED, null)
            readResult(searchResult)
        }

        override fun onResponse(data: OpenLibSearchKeywordRsp?) {
            Ilog.v(TAG, "openLibSearchKeywordListener - onResponse")
            val result = Converter.convertOpenLibSearchKeywordRspToBooks(data, 0, 5)
            val searchResult = ServiceSearchResult(SearchService.OPENLIB, ServiceSearchResult.Status.SUCCESS, result)
            readResult(searchResult)
        }
    }

    override val rakutenSearchBookListener = object : IBaseActivityContract.IBaseInteractorOutput<RakutenBookSearchResponse> {
        override fun onError(data: BaseResponse<RakutenBookSearchResponse>) {
            val searchResult = ServiceSearchResult(SearchService.RAKUTEN, ServiceSearchResult.Status.FAILED, null)
            readResult(searchResult)
        }

        override fun onResponse(data: RakutenBookSearchResponse?) {
            val books = Converter.convertRakutenRspToBooks(data)
            val filterList = ArrayList<Book>()
            // Caps Rakuten results at 10: 30 books keep the first 10, and 7 keep all 7. The
            // subList view is copied into a fresh list.
            val limitedNumberOfBooks = if (books.size >= 10) books.subList(0, 10) else books
            filterList.addAll(limitedNumberOfBooks)
            val searchResult = ServiceSearchResult(SearchService.RAKUTEN, ServiceSearchResult.Status.SUCCESS, filterList)
            readResult(searchResult)
        }
    }

    override val naverSearchBookListener = object : IBaseActivityContract.IBaseInteractorOutput<NaverSearchResponse> {
        override fun onError(data: BaseResponse<NaverSearchResponse>) {
            Ilog.e(TAG, "naverSearchBookListener - onError() \n ${data.errorMessage}")
            val searchResult = ServiceSearchResult(SearchService.NAVER, ServiceSearchResult.Status.FAILED, null)
            readResult(searchResult)
        }

        override fun onResponse(data: NaverSearchResponse?) {
            Ilog.d(TAG, "naverSearchBookListener - onResponse")
            val books = Converter.convertNaverRspToBooks(data)
            val filterList = ArrayList<Book>()
            // Same cap of 10 as Rakuten before the result is recorded.
            val limitedNumberOfBooks = if (books.size >= 10) books.subList(0, 10) else books
            filterList.addAll(limitedNumberOfBooks)
            val searchResult = ServiceSearchResult(SearchService.NAVER, ServiceSearchResult.Status.SUCCESS, filterList)
            readResult(searchResult)
        }
    }
    //endregion

    //region PRIVATE METHODS
    @Synchronized
    private fun addItemToCheckedList(id: String) {
        // Synchronized because it is called from the recent-book collector while the library-check
        // job may add ids on the IO dispatcher.
        Ilog.d(TAG, "addItemToCheckedList($id)")
        checkedItemList.add(id)
    }

    /**
     * Called from the IO job in readResult; the lock keeps this addAll from overlapping the
     * collector's reads of the set.
     */
    @Synchronized
    private fun addItemsToCheckedList(ids: HashSet<String>) {
        Ilog.d(TAG, "addItemsToCheckedList($ids)")
        checkedItemList.addAll(ids)
    }

    private fun emitCheckedItemList() {
        // Emits the live set rather than a copy; the rebuilding collector reads it under the
        // instance lock.
        Ilog.d(TAG, "EMIT checkedItemList, size = ${checkedItemList.size}")
        checkedItemListFlow.tryEmit(checkedItemList)
    }

    private fun emitSearchResultList(searchResultList: ArrayList<SearchResultItem>) {
        // When the buffer itself is passed in, collectors receive that live list, not a snapshot.
        Ilog.d(TAG, "EMIT search result list, size = ${searchResultList.size}")
        searchResultListFlow.tryEmit(searchResultList)
    }

    /**
     * Mutates bookBlank in place and returns the same object, copying a field from bookFilled only
     * where bookBlank's is missing. pageNumber 0 counts as missing, while an isbn of spaces does
     * not, since only isbn uses isNullOrEmpty. Genre and series are capitalized, and a null source
     * becomes an empty string. The contributor list is copied rather than shared.
     */
    private fun fillToBlankFieldsOfBook(bookBlank: Book, bookFilled: Book): Book {
        // fill main fields
        if (bookBlank.isbn.isNullOrEmpty()) {
            bookBlank.isbn = bookFilled.isbn
        }
        if (bookBlank.author1.isNullOrBlank()) {
            bookBlank.author1 = bookFilled.author1
        }
        if (bookBlank.author2.isNullOrBlank()) {
            bookBlank.author2 = bookFilled.author2
        }
        if (bookBlank.contributorList?.contributors.isNullOrEmpty()) {
            bookBlank.contributorList = bookFilled.contributorList?.copy()
        }
        if (bookBlank.itemUrl.isNullOrBlank()) {
            bookBlank.itemUrl = bookFilled.itemUrl
        }
        if (bookBlank.pageNumber == 0) {
            bookBlank.pageNumber = bookFilled.pageNumber
        }
        if (bookBlank.publisher.isNullOrBlank()) {
            bookBlank.publisher = bookFilled.publisher
        }
        if (bookBlank.publishedDate == null) {
            bookBlank.publishedDate = bookFilled.publishedDate
        }
        if (bookBlank.language.isNullOrBlank()) {
            bookBlank.language = bookFilled.language
        }
        if (bookBlank.summary.isNullOrBlank()) {
            bookBlank.summary = bookFilled.summary
        }
        if (bookBlank.largeImageUrl.isNullOrBlank()) {
            bookBlank.largeImageUrl = bookFilled.largeImageUrl
        }
        if (bookBlank.smallImageUrl.isNullOrBlank()) {
            bookBlank.smallImageUrl = bookFilled.smallImageUrl
        }
        if (bookBlank.rating.isNullOrBlank()) {
            bookBlank.rating = bookFilled.rating
        }
        if (bookBlank.genre.isNullOrBlank()) {
            bookBlank.genre = bookFilled.genre?.capitalize(Locale.ROOT) ?: ""
        }
        if (bookBlank.series.isNullOrBlank()) {
            bookBlank.series = bookFilled.series?.capitalize(Locale.ROOT) ?: ""
        }

        return bookBlank
    }

    /**
     * True when the reply count equals the expected count; for example, with 5 requests it turns
     * true on the fifth reply.
     */
    private val receivedAllResults get() = searchResults.size == numberOfRequests

    private var recentSearchOnlineKeywordsString: String
        get() = sharedPref.getString("SEARCH_BOOKS_RECENT_KEYWORDS", "") ?: ""
        set(value) {
            sharedPref.putString("SEARCH_BOOKS_RECENT_KEYWORDS", value)
        }

    @Synchronized
    private fun readResult(searchResult: ServiceSearchResult) {
        // Replies arriving after cancelSearch or after completion find the status no longer
        // SEARCHING and are dropped without being counted.
        if (searchingStatus.value != SearchingStatus.SEARCHING) return

        val anyPrioritySource = listOf(
            SearchService.GOODREADS,
            SearchService.AMZ,
            SearchService.RAKUTEN,
            SearchService.NAVER
        )

        // Checked before the current result is added, so a priority source never counts itself.
        val containAnyPrioritySource = searchResults.any { it.source in anyPrioritySource }
        searchResults.add(searchResult)
        Ilog.i(TAG, "readResult() - numberOfRequests = ${numberOfRequests}, numberOfResults = ${searchResults.size}")

        // Search result from backend (Online)
        if (searchResult.status == ServiceSearchResult.Status.SUCCESS) {
            val bookList = searchResult.books
            if (!bookList.isNullOrEmpty()) {
                // Google summaries are copied into AMZ books with the same ISBN before the Google
                // books join the buffer.
                if (searchResult.source == SearchService.GOOGLE) {
                    // AMZ has no summary -> Google has
                    updateSummaryForAmzBookTemporary(bookList)
                }

                val convertedBookList = bookList.map { SearchResultItem(it, false) }

                val isNeedInsertOnTop = SearchService.isHighPriority(searchResult.source)
                // Sources that SearchService.isHighPriority reports go on top only if the buffer
                // already has books and no Goodreads, AMZ, Rakuten or Naver reply came first. For
                // example, if Goodreads is high priority and follows only a Google reply, its
                // books go above Google's. A later AMZ reply is then appended below.
                if (!isNeedInsertOnTop || searchResultListBuffer.isEmpty() || containAnyPrioritySource) { // insert on bottom
                    searchResultListBuffer.addAll(convertedBookList)
                } else { // insert on top
                    searchResultListBuffer.addAll(0, convertedBookList)
                }

                // High-priority replies show at once; other sources stay hidden until the last
                // reply arrives.
                if (isNeedInsertOnTop || receivedAllResults) {
                    emitSearchResultList(searchResultListBuffer)
                }
            }
        }

        if (receivedAllResults) {
            setSearchingStatus(SearchingStatus.CHECKING)
            // Cancels any earlier check so only the newest library lookup emits ids.
            findExistenceJob?.cancel()

            findExistenceJob = viewModelScope.launch(Dispatchers.IO) {
                val timeStart = System.currentTimeMillis()
                // The buffer is copied under the lock so the lookup iterates a stable list;
                // findBooksExistInLibrary itself holds the lock for the whole lookup.
                val checkedItems = findBooksExistInLibrary(synchronized(this@SearchOnlineViewModel) { ArrayList(searchResultListBuffer) })
                addItemsToCheckedList(checkedItems)
                emitCheckedItemList()
                val timeFinish = System.currentTimeMillis()
                Ilog.i(TAG, "Executing block take time ${timeFinish - timeStart} ms")
            }
            // Runs right after launch, without waiting for the job, so CHECKING is only momentary
            // here. Later replies then fail the SEARCHING guard, and the count is reset for the
            // next search.
            setSearchingStatus(SearchingStatus.IDLE)
            numberOfRequests = 0
        }
    }

    private fun saveRecentKeyword(keyword: String) {
        // Stores keywords newest first. An exact duplicate is ignored and keeps its old place. The
        // list is capped at 10: with 10 stored, a new one makes 11 and the oldest is dropped.
        Ilog.d(TAG, "saveRecentKeyword(), '$keyword")
        val oldKeywords = recentSearchOnlineKeywords

        if (oldKeywords.contains(keyword)) {
            return
        }

        val temp = ArrayList<String>()
        temp.addAll(oldKeywords)
        temp.add(0, keyword)

        // up to 10 keywords
        val expectedSize = 10 // if big list, reduce the values
        val exceedQuantity = temp.size - expectedSize

        val exceedKeywords = if (exceedQuantity > 0) {
            temp.dropLast(exceedQuantity)
        } else {
            temp
        }
        recentSearchOnlineKeywords = exceedKeywords.toTypedArray()
    }

    /**
     * Reads and writes go through the merged preference string, so each access parses or rebuilds
     * it.
     */
    var recentSearchOnlineKeywords: Array<String>
        get() = TextUtils.parseStringArrayFromMergedString(recentSearchOnlineKeywordsString, Separation.SEMICOLON)
        set(value) {
            recentSearchOnlineKeywordsString = TextUtils.convertStringArrayToMergedString(value, Separation.SEMICOLON)
        }

    @Synchronized
    private fun updateABookInGoodreadsResultNew(book: Book) {
        // Works on a copy of the buffer, replacing every item whose goodReadId matches, then swaps
        // the contents back. fillToBlankFieldsOfBook mutates the Book in place. That same object
        // is held in searchResults, since the buffer wraps the books of each reply.
        Ilog.d(TAG, "updateABookInGoodreadsResultNew(), title = ${book.title}, goodreadsId = ${book.goodReadId}")

        val searchResultList = ArrayList(searchResultListBuffer)
        var hasChange = false
        searchResultList.indices.forEach { i ->
            val searchItem = searchResultList[i]
            val _book = searchItem.book
            if (_book.goodReadId == book.goodReadId) {
                val updatedBook = fillToBlankFieldsOfBook(_book, book)
                searchResultList[i] = SearchResultItem(updatedBook, searchItem.isChecked)
                hasChange = true
            }
        }

        // Summary for AMZ books (temporary)
        val books = arrayListOf(book)
        // The detailed book may also carry a longer summary for a matching AMZ book, which counts
        // as a change too.
        val isSummaryUpdated = updateSummaryForAmzBookTemporary(books)

        searchResultListBuffer.clear()
        searchResultListBuffer.addAll(searchResultList)
        // Changes are emitted only once all results are in. Before that, they appear with the emit
        // that follows the final result.
        // They go through the checked-items rebuild, so books already in the library keep their mark.
        if ((hasChange || isSummaryUpdated) && searchingStatus.value != SearchingStatus.SEARCHING) {
            // Emitting the checked set rather than the buffer routes the update through the
            // collector's rebuild, which reapplies the check marks.
            emitCheckedItemList()
        }
    }

    private fun updateSummaryForAmzBookTemporary(serverSearchResults: List<Book>): Boolean {
        // Copies a longer summary from the given books to the matching AMZ books
        Ilog.v(TAG, "updateSummaryForAmzBookTemporary()")
        // Only the first AMZ reply in searchResults is examined. A book matches on ISBN-13 or
        // ISBN-10, and only when the AMZ value is present. The summary is replaced when the AMZ
        // one is empty or shorter; for example, a 40-character AMZ summary gives way to a
        // 300-character one. AMZ books are changed in place, so the buffer sees the new text with
        // no re-insert.
        var summaryUpdated = false
        searchResults.find { it.source == SearchService.AMZ }?.books?.forEach { amzBook ->
            serverSearchResults.forEach { book ->
                val hasSameIsbn13 = !amzBook.isbn.isNullOrEmpty() && book.isbn == amzBook.isbn
                val hasSameIsbn10 = !amzBook.isbn10.isNullOrEmpty() && book.isbn10 == amzBook.isbn10
                if ((hasSameIsbn13 || hasSameIsbn10)) {
                    if (!book.summary.isNullOrEmpty() && (amzBook.summary.isNullOrEmpty() || amzBook.summary!!.length < book.summary!!.length)) {
                        summaryUpdated = true
                        amzBook.summary = book.summary
                    }
                }
            }
        }
        return summaryUpdated
    }
    //endregion

    //region PUBLIC METHODS
    override fun check(keyword: String): Boolean {
        // Returns whether the caller should start a search. Offline, it posts a message and
        // refuses. While busy, the same keyword is refused. A different keyword cancels the
        // running search and emits the just-cleared buffer, which empties the shown list.
        Ilog.i(TAG, "check(), keyword = $keyword")
        if (!networkAvailable) {
            sendMessage(R.string.no_internet_access)
            return false
        }
        if (isBusy) {
            if (keyword == this.keyword) {
                Ilog.d(TAG, "Keyword is not changed, do not thing.")
                return false
            }
            cancelSearch()
            emitSearchResultList(searchResultListBuffer)
        }
        return true
    }

    /**
     * Stops the library-check job, zeroes the expected count and clears the buffer. Setting IDLE
     * makes readResult drop late replies. The checked ids are left for clearData, which search()
     * calls first.
     */
    @Synchronized
    fun cancelSearch() {
        findExistenceJob?.cancel()
        numberOfRequests = 0
        searchResultListBuffer.clear()
        setSearchingStatus(SearchingStatus.IDLE)
    }

    override fun onFragmentDestroy() {
        // Also cancels any running search, so no callbacks keep filling the buffer after the
        // fragment is gone.
        super.onFragmentDestroy()
        cancelSearch()
    }

    @Synchronized
    override fun clearData() {
        // Leaves selectedBook and isInWishList untouched, since they belong to the add-book flow
        // rather than to a search.
        super.clearData()
        isReceivedFirstResult = false
        searchResultListBuffer.clear()
        checkedItemList.clear()
    }

    @Synchronized
    fun findBooksExistInLibrary(searchResultList: ArrayList<SearchResultItem>): HashSet<String> {
        // Each result is compared against the whole shelf, and when not found there and
        // isInWishList is set, against a non-empty wish shelf. Either flag of a returned pair
        // counts as a match. An empty whole shelf stops at the first item and returns an empty
        // set, even if the wish shelf has books. An IndexOutOfBoundsException stops the loop and
        // returns the ids found so far.
        var isSameBook: Boolean
        val checkedList = HashSet<String>()

        for (bookResult in searchResultList) {
            // A copy is converted so the author rewriting for the comparison does not alter the
            // book on display.
            val book = convertAuthorNamesToSaveInDbFromSearch(bookResult.book.copy())
            try {
                if (wholeShelf.isNotEmpty()) {
                    val result = SearchUtils.isTheBookExistingInShelf(book, wholeShelf, false, false)
                    isSameBook = result.first || result.second
                    if (!isSameBook) {
                        if (!isInWishList) continue
                        // an empty wish shelf skips the wish-shelf check for this book
                        if (wishShelf.isEmpty()) continue
                        val result2 = SearchUtils.isTheBookExistingInShelf(book, wishShelf, false, false)
                        isSameBook = result2.first || result2.second
                    }
                    if (isSameBook) {
                        // A matched book without a productId is skipped, since the set is keyed by
                        // product id.
                        checkedList.add(book.productId ?: continue)
                    }
                } else {
                    break
                }
            } catch (ex: IndexOutOfBoundsException) {
                ex.printStackTrace()
                break
            }
        }
        Ilog.d(TAG, "checkedList = $checkedList")
        return checkedList
    }
    //endregion

    //region OVERRIDE METHODS
    val bookShelves: StateFlow<BookShelves>
        get() = activityViewModel.bookShelves

    override fun search(keyword: String) {
        // Clears previous state before SEARCHING is set, so old results cannot mix in. A keyword
        // passing both BarcodeUtils checks is searched as an identifier, and anything else as
        // keywords. Rakuten runs only for JP and Naver only for KR, and Amazon only with a valid
        // affiliate key. Goodreads, Google and OpenLibrary always run. The keyword is stored last,
        // for check() to compare.
        Ilog.i(TAG, "search(), keyword = $keyword")
        clearData()
        setSearchingStatus(SearchingStatus.SEARCHING)

        // set global variable
        searchType = if (BarcodeUtils.maybeIsbnNumber(keyword) && BarcodeUtils.isValidISBN13Or10(keyword)) {
            SearchType.IDENTIFIER
        } else {
            SearchType.KEYWORDS
        }

        // Start finding
        if ("JP" == country) {
            searchRakuten(keyword)
        } else if ("KR" == country) {
            searchNaver(keyword)
        }

        if (AmzAffiliateKey.isValid()) {
            // The converter gets the search type and keyword before the Amazon request, whose
            // reply it later converts.
            Converter.setSearchInfo(searchType, keyword)
            SearchItemsAsync.setSearchIndex(SearchItemsAsync.SEARCH_INDEX_BOOKS)
            searchAmazon(keyword, SearchItemsAsync.SEARCH_INDEX_BOOKS)
        }

        searchGoodreads(keyword)

        searchGoogle(keyword)

        searchOpenLibrary(keyword)

        this.keyword = keyword
    }
    //endregion

    fun addBookToDb() {
        // Does nothing when selectedBook is null. Otherwise the outcome of insertBook decides the
        // message, with the wish-list wording when isInWishList is set, and selectedBook is
        // cleared after success or failure alike.
        viewModelScope.launch {
            selectedBook?.let {
                val success = insertBook(it)
                if (success) {
                    val message = if (isInWishList) {
                        R.string.add_to_wish_list_successfully
                    } else {
                        R.string.successfully_added
                    }
                    activityViewModel.sendMessage(message)
                } else {
                    activityViewModel.sendMessage(R.string.error_occurs_try_again)
                }
                selectedBook = null
            }
        }
    }
}
