/*
 * Sends book searches to several online services and counts them. Each search* method picks the
 * interactor call from searchType, gives it the listener the subclass supplies, and then adds one
 * to numberOfRequests. numberOfRequests and searchResults are public, and clearData is the only
 * method here that resets them. Country, network state, shelves, messages and inserts are all read
 * through the activity's BaseActivityViewModel on each access rather than copied. searchingStatus
 * is read-only to callers, and setSearchingStatus is its one writer.
 */
package com.quaravia.main.ui.main

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import com.amazon.paapi5.v1.ApiCallback
import com.amazon.paapi5.v1.SearchItemsResponse
import com.quaravia.main.model.Book
import com.quaravia.main.model.BookField
import com.quaravia.main.model.BookShelf
import com.quaravia.main.ui.base.IBaseActivityContract.IBaseInteractorOutput
import com.quaravia.main.ui.base.SearchBooksOnlineInteractor
import com.quaravia.main.ui.base.SearchingStatus
import com.quaravia.main.ui.base.define.PagerFragType
import com.quaravia.main.ui.input.ServiceSearchResult
import com.quaravia.main.ui.input.SourceOfAuthorName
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
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Sends one online search to each service; every search* call counts one request, and each
 * listener is expected to record exactly one ServiceSearchResult for it.
 */
abstract class BaseSearchFragmentViewModel(private val activityViewModel: BaseActivityViewModel) : ViewModel() {

    /**
     * The single interactor that every search* method calls; onFragmentDestroy passes its
     * onDestroy through.
     */
    val interactor = SearchBooksOnlineInteractor()
    /**
     * Raised by one after each search* dispatch and lowered only by clearData; for example,
     * searchGoogle then searchNaver in one round leaves it at 2.
     */
    var numberOfRequests = 0
    val searchResults = ArrayList<ServiceSearchResult>()
    /**
     * Each service checks this per call: IDENTIFIER sends an ISBN lookup, and any other value
     * falls to the text branch, so set it before calling any search* method.
     */
    var searchType = SearchType.KEYWORDS
    var keyword: String? = null

    /**
     * Starts IDLE; only setSearchingStatus changes it, and isBusy reads it.
     */
    private val _searchingStatus = MutableStateFlow(SearchingStatus.IDLE)
    val searchingStatus: StateFlow<SearchingStatus> = _searchingStatus

    /**
     * Amazon answers through the SDK's ApiCallback rather than IBaseInteractorOutput, so its
     * listener type differs from the others.
     */
    abstract val amazonSearchBookListener: ApiCallback<SearchItemsResponse>
    abstract val goodreadsSearchTextListener: IBaseInteractorOutput<GoodreadsSearchResponse>
    /**
     * Used in place of the text listener when searchType is IDENTIFIER.
     */
    abstract val goodreadsSearchMoreDetailsListener: IBaseInteractorOutput<GoodreadsSearchDetailsByIdResponse>
    abstract val googleSearchListener: IBaseInteractorOutput<GoogleBookSearchResponse>
    abstract val openLibSearchIsbnListener: IBaseInteractorOutput<OpenLibSearchIsbnRsp>
    abstract val openLibSearchKeywordListener: IBaseInteractorOutput<OpenLibSearchKeywordRsp>
    abstract val rakutenSearchBookListener: IBaseInteractorOutput<RakutenBookSearchResponse>
    abstract val naverSearchBookListener: IBaseInteractorOutput<NaverSearchResponse>

    val country: String get() = activityViewModel.country
    /**
     * Read from the activity on every access, so the value is current and never cached here.
     */
    val networkAvailable: Boolean get() = activityViewModel.networkAvailable.value
    /**
     * SEARCHING and CHECKING count as busy; IDLE and any other status do not.
     */
    val isBusy: Boolean
        get() = searchingStatus.value == SearchingStatus.SEARCHING || searchingStatus.value == SearchingStatus.CHECKING
    /**
     * Each get returns the activity's current shelf, so callers see updates without keeping a
     * reference.
     */
    val wholeShelf: BookShelf get() = activityViewModel.fullWholeShelf.value
    val wishShelf: BookShelf get() = activityViewModel.fullWishShelf.value
    val selectedFragmentType: PagerFragType get() = activityViewModel.selectedFragmentType

    fun setSearchingStatus(status: SearchingStatus) {
        _searchingStatus.value = status
    }

    fun sendMessage(@StringRes msgId: Int) = activityViewModel.sendMessage(msgId)

    suspend fun insertBook(book: Book): Boolean = activityViewModel.insertBook(book)

    /**
     * Search services give "First Last"; the library stores "Last, First". Names already holding a
     * comma, and single words, stay as they are. The book is changed in place and returned.
     */
    fun convertAuthorNamesToSaveInDbFromSearch(book: Book): Book {
        // Read once per call and passed to the name splitter for every author.
        val language = activityViewModel.language
        fun convert(name: String?): String? {
            // Null and blank names pass through unchanged, and so does a name already containing a
            // comma, which is treated as already in stored form.
            if (name.isNullOrBlank() || name.contains(",")) return name
            val (last, first) = BookField.Author.getLastAndFirstName(name, SourceOfAuthorName.FROM_SEARCH_API, language, null)
            // The comma form is built only when both parts are non-empty: a split giving last
            // "Austen" and first "Jane" yields "Austen, Jane". If either part is empty, the
            // trimmed input comes back.
            return if (last.isNotEmpty() && first.isNotEmpty()) "$last, $first" else name.trim()
        }
        book.author1 = convert(book.author1)
        book.author2 = convert(book.author2)
        // A null contributorList or contributors list is skipped; a null result from convert is
        // stored as an empty string.
        book.contributorList?.contributors?.forEach { it.name = convert(it.name) ?: "" }
        return book
    }

    fun searchAmazon(keyword: String, searchIndex: String) {
        // The search index is set on SearchItemsAsync rather than passed with the call, so it is
        // set first for the amazonSearchText that follows.
        SearchItemsAsync.setSearchIndex(searchIndex)
        interactor.amazonSearchText(keyword, amazonSearchBookListener)
        // Counted right after the dispatch; nothing here checks whether the call went through.
        numberOfRequests++
    }

    fun searchGoodreads(keyword: String) {
        when (searchType) {
            // With an identifier, Goodreads is asked for details by ISBN; anything else goes to
            // the text search with its own listener.
            SearchType.IDENTIFIER -> interactor.goodreadsSearchMoreDetailsByIsbn(keyword, goodreadsSearchMoreDetailsListener)
            else -> interactor.goodreadsSearchText(keyword, 0, goodreadsSearchTextListener)
        }
        numberOfRequests++
    }

    /**
     * Google gives 5 results instead of 10 when Rakuten or Amazon also answer.
     */
    fun searchGoogle(keyword: String) {
        // For example, country "US" with no valid Amz key gives 10, while "JP", or any country
        // with a valid key, gives 5.
        val maxResults = if (country == "JP" || AmzAffiliateKey.isValid()) 5 else 10
        interactor.googleSearchText(keyword, 0, maxResults, googleSearchListener)
        numberOfRequests++
    }

    fun searchNaver(keyword: String) {
        when (searchType) {
            // Both Naver branches report to the same listener, so it must handle ISBN and keyword
            // answers alike.
            SearchType.IDENTIFIER -> interactor.naverSearchIsbn(keyword, naverSearchBookListener)
            else -> interactor.naverSearchKeyword(keyword, naverSearchBookListener)
        }
        numberOfRequests++
    }

    fun searchOpenLibrary(keyword: String) {
        when (searchType) {
            // Unlike Naver and Rakuten, Open Library's ISBN and keyword answers go to two
            // different listener types.
            SearchType.IDENTIFIER -> interactor.openLibSearchIsbn(keyword, openLibSearchIsbnListener)
            else -> interactor.openLibSearchKeyword(keyword, 1, openLibSearchKeywordListener)
        }
        numberOfRequests++
    }

    fun searchRakuten(keyword: String) {
        when (searchType) {
            // Both Rakuten branches share one listener, as Naver's do.
            SearchType.IDENTIFIER -> interactor.rakutenSearchIsbn(keyword, rakutenSearchBookListener)
            else -> interactor.rakutenSearchKeyword(keyword, rakutenSearchBookListener)
        }
        numberOfRequests++
    }

    open fun clearData() {
        // Resets the count and the results together; a search started without this first adds to
        // the old count. Subclasses may extend it.
        numberOfRequests = 0
        searchResults.clear()
    }

    /**
     * Pending requests are dropped, so no listener is called after the screen is gone.
     */
    open fun onFragmentDestroy() {
        interactor.onDestroy()
    }
}
