/*
 * Looks up a scanned barcode and holds the batch list of found books. search resets the state,
 * stores the barcode as keyword, sets SEARCHING and sends one request to each service chosen by
 * ISBN validity, country and Amazon key. Each answer arrives through a listener object that turns
 * it into a ServiceSearchResult and passes it to readResult. Once all requests have answered,
 * readResult merges the books, emits the result on foundBook and sets IDLE. Separately, batch
 * books collect in a StateFlow list until saveSearchResults writes them to one shelf. Other
 * methods write single books through the activity view model.
 */
package com.quaravia.main.ui.scan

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
import com.quaravia.main._application.Ilog
import com.quaravia.main.data.Converter
import com.quaravia.main.di.AppSharedPreferences
import com.quaravia.main.di.DefaultSharedPreferences
import com.quaravia.main.model.Book
import com.quaravia.main.model.DateModel
import com.quaravia.main.ui.base.BaseResponse
import com.quaravia.main.ui.base.IBaseActivityContract
import com.quaravia.main.ui.base.SearchingStatus
import com.quaravia.main.ui.input.ServiceSearchResult
import com.quaravia.main.ui.main.BaseSearchFragmentViewModel
import com.quaravia.main.ui.search.SearchOnlineUtils
import com.quaravia.main.utils.BarcodeUtils
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Looks up one scanned barcode in every service and merges the first book of each answer into
 * foundBook; batch-mode books wait in the search result list until they are saved.
 */
class ScanViewModel(
    private val activityViewModel: ScanActivityViewModel,
    private val defaultSharedPref: DefaultSharedPreferences,
    private val sharedPref: AppSharedPreferences
) : BaseSearchFragmentViewModel(activityViewModel) {

    companion object {
        private const val TAG = "ScanViewModel"
        private const val SCAN_ENABLE_BEEP = "scan_enable_beep"
    }

    /**
     * Builds ScanViewModel with the given dependencies and throws for any other requested class.
     */
    class ScannerViewModelFactory(
        private val activityViewModel: ScanActivityViewModel,
        private val defaultSharedPref: DefaultSharedPreferences,
        private val sharedPref: AppSharedPreferences
    ) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(ScanViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return ScanViewModel(activityViewModel, defaultSharedPref, sharedPref) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

    /**
     * With replay 1 and DROP_OLDEST, tryEmit never fails, only the newest book is kept, and a
     * collector that subscribes later still receives it.
     */
    var foundBook = MutableSharedFlow<Book>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /**
     * Private and mutable, exposed through the read-only StateFlow below.
     */
    private val searchResultList = MutableStateFlow<List<Book>>(emptyList())
    val readOnlySearchResultList: StateFlow<List<Book>> = searchResultList
    val readOnlySearchingStatus: StateFlow<SearchingStatus> get() = searchingStatus

    /**
     * Read from preferences on every access, with 0 when nothing is stored.
     */
    val barcodeType: ScanDefine.BarcodeType
        get() = ScanDefine.BarcodeType.fetchValue(sharedPref.getInt(ScanDefine.BARCODE_TYPE_SHARED_PREF_KEY, 0))

    /**
     * Because readResult accepts answers only in SEARCHING, any answer arriving while the status
     * is INIT is dropped.
     */
    init {
        // The fragment turns INIT into IDLE once the library has loaded.
        setSearchingStatus(SearchingStatus.INIT)
    }

    /**
     * The beep is on when the setting was never stored.
     */
    fun isSoundOn(): Boolean = defaultSharedPref.getBoolean(SCAN_ENABLE_BEEP, true)

    fun setSoundOn(isOn: Boolean) = defaultSharedPref.putBoolean(SCAN_ENABLE_BEEP, isOn)

    //region LISTENERS
    private fun <T> listenerOf(source: SearchService, convert: (T?) -> List<Book>) =
        object : IBaseActivityContract.IBaseInteractorOutput<T> {
            // A failure still counts as an answer, so one broken service does not block the merge.
            override fun onError(data: BaseResponse<T>) =
                readResult(ServiceSearchResult(source, ServiceSearchResult.Status.FAILED, null))

            // convert receives null when the response had no data.
            override fun onResponse(data: T?) =
                readResult(ServiceSearchResult(source, ServiceSearchResult.Status.SUCCESS, convert(data)))
        }

    /**
     * Amazon answers through its SDK callback instead of listenerOf, but both outcomes still reach
     * readResult.
     */
    override val amazonSearchBookListener: ApiCallback<SearchItemsResponse> = object : ApiCallback<SearchItemsResponse> {
        override fun onFailure(e: ApiException?, statusCode: Int, responseHeaders: Map<String, List<String>>?) =
            readResult(ServiceSearchResult(SearchService.AMZ, ServiceSearchResult.Status.FAILED, null))

        override fun onSuccess(response: SearchItemsResponse?, statusCode: Int, responseHeaders: Map<String, List<String>>?) =
            readResult(ServiceSearchResult(SearchService.AMZ, ServiceSearchResult.Status.SUCCESS, Converter.convertAmzRspToBooks(response)))

        // Progress reports are not used.
        override fun onUploadProgress(bytesWritten: Long, contentLength: Long, done: Boolean) {}
        override fun onDownloadProgress(bytesRead: Long, contentLength: Long, done: Boolean) {}
    }
    /**
     * Both Goodreads listeners report the same source and so share one priority in the merge.
     */
    override val goodreadsSearchTextListener =
        listenerOf<GoodreadsSearchResponse>(SearchService.GOODREADS) { Converter.convertGoodreadsRspToBooks(it) }
    override val goodreadsSearchMoreDetailsListener =
        listenerOf<GoodreadsSearchDetailsByIdResponse>(SearchService.GOODREADS) { Converter.convertGoodreadsMoreDetailsRspToBooks(it) }
    override val googleSearchListener =
        listenerOf<GoogleBookSearchResponse>(SearchService.GOOGLE) { Converter.convertGoogleBookRspToBooks(it) }
    override val openLibSearchIsbnListener = listenerOf<OpenLibSearchIsbnRsp>(SearchService.OPENLIB) {
        // An OpenLibrary ISBN answer without a title counts as a success with no books.
        if (it?.title.isNullOrEmpty()) emptyList() else listOf(Converter.convertOpenLibSearchIsbnRspToBooks(it))
    }
    override val openLibSearchKeywordListener =
        listenerOf<OpenLibSearchKeywordRsp>(SearchService.OPENLIB) { Converter.convertOpenLibSearchKeywordRspToBooks(it, 0, 5) }
    override val rakutenSearchBookListener =
        listenerOf<RakutenBookSearchResponse>(SearchService.RAKUTEN) { Converter.convertRakutenRspToBooks(it) }
    override val naverSearchBookListener =
        listenerOf<NaverSearchResponse>(SearchService.NAVER) { Converter.convertNaverRspToBooks(it) }
    //endregion

    /**
     * Once every request has answered, the first book of each successful answer is merged, the
     * higher-priority service first; the others only fill its blank fields. No title means not found.
     */
    @Synchronized
    private fun readResult(searchResult: ServiceSearchResult) {
        // Answers that arrive before a search starts or after it has finished are ignored.
        if (searchingStatus.value != SearchingStatus.SEARCHING) return
        // @Synchronized makes answers from different threads add and count one at a time.
        searchResults.add(searchResult)
        Ilog.i(TAG, "readResult() - numberOfRequests = $numberOfRequests, numberOfResults = ${searchResults.size}")
        // With 4 requests, the third answer returns here, and only the fourth goes on to the
        // merge.
        if (searchResults.size < numberOfRequests) return

        // Failed answers and books with a blank title drop out, and the first book of the
        // highest-priority answer comes first.
        val books = searchResults.filter { it.status == ServiceSearchResult.Status.SUCCESS }
            .sortedByDescending { it.source.priority }
            .mapNotNull { it.books?.firstOrNull() }
            .filter { !it.title.isNullOrBlank() }
        // When every answer failed or lacked a title, an empty Book is emitted.
        val book = books.firstOrNull()?.copy() ?: Book()
        // Lower-priority books only fill fields that are still blank, and the earliest of them
        // wins each field.
        books.drop(1).forEach { other ->
            if (book.author1.isNullOrBlank()) book.author1 = other.author1
            if (book.publisher.isNullOrBlank()) book.publisher = other.publisher
            if (book.publishedDate == null) book.publishedDate = other.publishedDate
            // A null or zero page count is treated as missing.
            if ((book.pageNumber ?: 0) <= 0) book.pageNumber = other.pageNumber
            if (book.language.isNullOrBlank()) book.language = other.language
            if (book.genre.isNullOrBlank()) book.genre = other.genre
            if (book.summary.isNullOrBlank()) book.summary = other.summary
            if (book.largeImageUrl.isNullOrBlank()) book.largeImageUrl = other.largeImageUrl
            if (book.smallImageUrl.isNullOrBlank()) book.smallImageUrl = other.smallImageUrl
        }
        // A found book with neither ISBN field, such as a non-ISBN barcode found through Amazon,
        // gets the scanned barcode as its isbn.
        if (!book.title.isNullOrBlank() && book.isbn.isNullOrBlank() && book.isbn10.isNullOrBlank()) book.isbn = keyword
        // Reset before emitting and setting IDLE, which closes this search.
        numberOfRequests = 0
        foundBook.tryEmit(book)
        setSearchingStatus(SearchingStatus.IDLE)
    }

    fun search(barcode: String) {
        Ilog.i(TAG, "search(), barcode = $barcode")
        clearData()
        keyword = barcode
        searchType = SearchType.IDENTIFIER
        // Set before any request goes out, so answers that come back at once are accepted.
        setSearchingStatus(SearchingStatus.SEARCHING)

        // For example, a valid ISBN in JP with a valid Amazon key asks OpenLibrary, Google,
        // Goodreads, Rakuten and Amazon's books index, while a non-ISBN barcode in KR asks only
        // Naver.
        val isIsbn = BarcodeUtils.isValidISBN13Or10(barcode)
        if (isIsbn) {
            searchOpenLibrary(barcode)
            searchGoogle(barcode)
            searchGoodreads(barcode)
        }
        if ("JP" == country) {
            searchRakuten(barcode)
        } else if ("KR" == country) {
            searchNaver(barcode)
        }
        if ("KR" != country && AmzAffiliateKey.isValid()) {
            // The converter gets the search type and barcode before the Amazon request whose
            // answer it converts.
            Converter.setSearchInfo(SearchType.IDENTIFIER, barcode)
            searchAmazon(barcode, if (isIsbn) SearchItemsAsync.SEARCH_INDEX_BOOKS else SearchItemsAsync.SEARCH_INDEX_ALL)
        }
        // With no request sent, an empty Book is emitted at once so no one waits for answers that
        // will never come.
        if (numberOfRequests == 0) {
            foundBook.tryEmit(Book())
            setSearchingStatus(SearchingStatus.IDLE)
        }
    }

    /**
     * Matches either ISBN field and picks the highest copy, with null as 0: copies 0, 2 and 1 give
     * the book with 2. The result is null when nothing matches.
     */
    fun getMaxCopyIndexItemHasTheBarcodeInBookList(barcode: String, books: List<Book>): Book? =
        books.filter { it.isbn == barcode || it.isbn10 == barcode }.maxByOrNull { it.copy ?: 0 }

    fun addBookToSearchResults(book: Book) {
        // A new list is assigned so the StateFlow sees a change.
        searchResultList.value = searchResultList.value + book
    }

    fun removeBookFromSearchResults(book: Book) {
        // Removes only this exact instance, so an equal book added again stays.
        searchResultList.value = searchResultList.value.filterNot { it === book }
    }

    fun saveSearchResults(shelfName: String) {
        // Author names are converted for storage, and series and volume are read from the title.
        val books = searchResultList.value.map { result ->
            convertAuthorNamesToSaveInDbFromSearch(result).apply {
                val (series, volume) = SearchOnlineUtils.extractSeriesAndVolumeFromTitle(this)
                this.series = series
                this.volume = volume
                bookShelf = shelfName
                // wish is 1 only when the shelf name equals the wishlist label.
                wish = if (shelfName == activityViewModel.wishListString) 1 else 0
                dateAdded = DateModel()
            }
        }
        // Cleared right away, before the coroutine inserts the books.
        searchResultList.value = emptyList()
        viewModelScope.launch { activityViewModel.insertBooks(books) }
    }

    /**
     * Blocks until the row is written; null when the insert failed.
     */
    fun insertNewBook(book: Book): Long? =
        runBlocking { activityViewModel.insertBookReturnRowId(book) }.takeIf { it != -1L }

    suspend fun updateCopyIndex(bookId: Int, copy: Int) {
        // Nothing happens when wholeShelf has no book with this id.
        val book = wholeShelf.findBookById(bookId) ?: return
        book.copy = copy
        activityViewModel.updateBook(book, false)
    }

    /**
     * wish: 0 moves into the wishlist, -1 out of it, 2 from shelf to shelf.
     */
    suspend fun moveWishItem(book: Book, wish: Int, newShelfName: String) {
        // The shelf always changes, while wish values other than 0 and -1 leave the wish flag as
        // it was.
        book.bookShelf = newShelfName
        when (wish) {
            0 -> book.wish = 1
            -1 -> {
                book.wish = 0
                // Leaving the wishlist also resets the added date to a new DateModel.
                book.dateAdded = DateModel()
            }
        }
        activityViewModel.updateBook(book, false)
    }

    fun deleteBook(book: Book) {
        // A book without an id is not deleted.
        val bookId = book.id ?: return
        viewModelScope.launch { activityViewModel.deleteBookById(bookId) }
    }
}
