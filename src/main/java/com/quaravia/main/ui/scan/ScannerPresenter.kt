/*
 * Queries several book services for a scanned barcode and merges what they return into one ABook
 * for the scanner screen. searchBarcode checks the code, then issues one request per chosen
 * service inside a background coroutine. Each call is counted in numberOfRequests while
 * issuingRequests is true. Every listener turns its response or failure into one
 * ServiceSearchResult and hands it to the synchronized appendResult. The merged book is posted to
 * the view only after issuing has ended and the collected results reach the request count.
 * Whichever of appendResult or onRequestsIssued sees that state merges the results and resets the
 * state for the next scan.
 */
package com.quaravia.main.ui.scan

import com.amazon.paapi5.v1.ApiCallback
import com.amazon.paapi5.v1.ApiException
import com.amazon.paapi5.v1.SearchItemsResponse
import com.quaravia.main.R
import com.quaravia.main.api.Converter
import com.quaravia.main.api.amz.amz_sdk.AmzAffiliateKey
import com.quaravia.main.api.amz.amz_sdk.SearchItemsAsync
import com.quaravia.main.base.BaseResponse
import com.quaravia.main.base.IBaseContract
import com.quaravia.main.entity.goodreads.searchdetails.GoodreadsSearchDetailsByIdResponse
import com.quaravia.main.entity.google.GoogleBookSearchResponse
import com.quaravia.main.entity.naver.NaverSearchResponse
import com.quaravia.main.entity.openlibrary.OpenLibSearchIsbnRsp
import com.quaravia.main.entity.rakuten.RakutenBookSearchResponse
import com.quaravia.main.model.ABook
import com.quaravia.main.ui.add.ServiceSearchResult
import com.quaravia.main.ui.search.SearchService
import com.quaravia.main.ui.search.SearchType
import com.quaravia.main.utils.ISBN
import com.quaravia.main.utils.Utils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.Locale

/**
 * Calls back into the activity, and routes every view update through runOnUiThread because
 * listener callbacks may arrive off the main thread.
 */
class ScannerPresenter(val view: ScannerActivity) : ScannerContract.Presenter {

    /**
     * Performs the non-Amazon service calls and is released in onDestroy.
     */
    private val interactor = ScannerInteractor()
    /**
     * Results of the current search. It is cleared when a new search starts, not after the merge,
     * and only the listeners add to it.
     */
    private val serviceSearchResults = ArrayList<ServiceSearchResult>()
    /**
     * Incremented after each request is handed to the interactor. It is reset to 0 both when a
     * search starts and after the merged book is posted.
     */
    private var numberOfRequests: Int = 0
    /**
     * Blocks overlapping searches. It stays true from issuing until the merged book is posted, or
     * until onRequestsIssued finds that no request was made.
     */
    private var isSearching: Boolean = false
    /**
     * Stops appendResult from merging too early. For example, if Open Library answers before
     * Google is even sent, results 1 >= requests 1, but merging waits because issuing is still in
     * progress.
     */
    private var issuingRequests: Boolean = false
    /**
     * Must be assigned before searchBarcode passes its network check; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var scannerBarcodeType: ScannerSettingsFragment.BarcodeType
    private var barcode: String = ""
    /**
     * Two-letter region code. JP and KR decide which regional service is queried and stop
     * languages from being copied into the merged book.
     */
    internal var countryCode = Locale.US.country

    /**
     * Shares its lock with onRequestsIssued, so the completion check cannot interleave with the
     * end of issuing.
     */
    @Synchronized
    private fun appendResult(result: ServiceSearchResult) {
        serviceSearchResults.add(result)
        Timber.i("numberOfRequests = $numberOfRequests, numberOfResults = ${serviceSearchResults.size}")
        // The combined book is built once all requests have been sent and the number of collected
        // results, successes and failures alike, reaches the number of requests sent. Every listener
        // must therefore append exactly one result.
        if (!issuingRequests && serviceSearchResults.size >= numberOfRequests) {
            val combinedBook = combineResults()
            updateDataToUI(combinedBook)
        }
    }

    /**
     * Runs once the issuing coroutine ends, including the early return for KR. It ends the search
     * in one of two ways. With zero requests (a non-ISBN code outside JP and KR with no valid
     * Amazon key), it clears state and hides loading without touching the book. If every result
     * already arrived during issuing, it merges here, because appendResult had deferred.
     */
    @Synchronized
    private fun onRequestsIssued() {
        issuingRequests = false
        if (numberOfRequests == 0) {
            barcode = ""
            isSearching = false
            view.runOnUiThread { view.hideLoading() }
        } else if (serviceSearchResults.size >= numberOfRequests) {
            updateDataToUI(combineResults())
        }
    }

    /**
     * Only SUCCESS results are read; failed ones only count toward completion. A null source sorts
     * as priority 5. For example, with priorities 8 and 2, the priority-2 result is read last, so
     * its non-empty title is the one kept.
     */
    private fun combineResults(): ABook {
        val combinedBook = ABook()
        // Negating the priority gives descending order. sortBy is stable, so results with equal
        // priority keep their arrival order.
        serviceSearchResults.sortBy { -(it.source?.priority ?: 5) }
        for (result in serviceSearchResults) {
            if (result.status == ServiceSearchResult.Status.SUCCESS) {
                readResult(combinedBook, result)
            }
        }
        barcode = ""
        return combinedBook
    }

    /**
     * Only the first book of a result is used. A null or empty list, or a null first entry,
     * contributes nothing.
     */
    private fun readResult(mergedItem: ABook, result: ServiceSearchResult) {
        if (result.books == null || result.books!!.isEmpty()) return
        val book = result.books!![0] ?: return

        // Results are sorted by descending service priority; each later result overwrites the non-empty fields
        if (book.title.isNotEmpty()) mergedItem.title = book.title
        // Authors from Amazon only fill empty slots, while other services overwrite. For example,
        // if merged author1 is "A" and Amazon gives "B", author1 stays "A".
        if (book.author1.isNotEmpty()
                && (result.source != SearchService.AMZ || (result.source == SearchService.AMZ && mergedItem.author1.isEmpty())))
            mergedItem.author1 = book.author1
        if (book.author2?.isNotEmpty() == true && (result.source != SearchService.AMZ || (result.source == SearchService.AMZ && mergedItem.author2?.isEmpty() == true))) mergedItem.author2 = book.author2
        if (book.author3?.isNotEmpty() == true && (result.source != SearchService.AMZ || (result.source == SearchService.AMZ && mergedItem.author3?.isEmpty() == true))) mergedItem.author3 = book.author3
        if (book.publisher?.isNotEmpty() == true) mergedItem.publisher = book.publisher
        if (book.publishedDate?.isNotEmpty() == true) mergedItem.publishedDate = book.publishedDate
        if (book.summary?.isNotEmpty() == true) mergedItem.summary = book.summary

        // Numeric fields are copied only when positive, so a 0 from a later service keeps an
        // earlier value.
        if (book.format > 0) mergedItem.format = book.format
        // Language is never copied when the region is JP or KR.
        if (book.language?.isNotEmpty() == true && !arrayOf("JP", "KR").contains(countryCode)) mergedItem.language = book.language
        if (book.rating?.isNotEmpty() == true) mergedItem.rating = book.rating
        if (book.pageNumber > 0) mergedItem.pageNumber = book.pageNumber
        if (book.price > 0) mergedItem.price = book.price
        if (book.currency?.isNotBlank() == true) mergedItem.currency = book.currency

        if (book.genre?.isNotEmpty() == true) mergedItem.genre = book.genre

        if (book.affiliateUrl?.isNotEmpty() == true) mergedItem.affiliateUrl = book.affiliateUrl
        if (book.itemUrl?.isNotEmpty() == true) mergedItem.itemUrl = book.itemUrl

        if (book.series?.isNotEmpty() == true) mergedItem.series = book.series
        // A large image URL containing this fixed path ends reading of the result early, so this
        // result's small image is not copied either.
        if (book.largeImageUrl?.isNotEmpty() == true) {
            if (book.largeImageUrl?.contains("amazon.com/images/I/01RmK+J4pJL") == true) return
            mergedItem.largeImageUrl = book.largeImageUrl
        }
        if (book.smallImageUrl?.isNotEmpty() == true) {
            if (book.smallImageUrl?.contains("amazon.com/images/I/01RmK+J4pJL") == true) return
            mergedItem.smallImageUrl = book.smallImageUrl
        }
    }

    /**
     * The book is posted asynchronously, and the counters are reset on the calling thread so that
     * a new search may start.
     */
    private fun updateDataToUI(book: ABook) {
        view.runOnUiThread {
            view.updateBookToUI(book)
        }
        numberOfRequests = 0
        isSearching = false
    }

    override fun onViewCreate() {
        // Falls back to the US region when the current locale reports no country.
        countryCode = Utils.getCurrentLocale(view).country ?: Locale.US.country
    }

    override fun onDestroy() {
        interactor.onDestroy()
    }

    /**
     * Each service method counts its request after handing the listener to the interactor. The
     * listener must append exactly one result, whether the request succeeds or fails.
     */
    override fun goodreadsSearch(isbn: String) {
        interactor.searchGoodreadsMoreDetailsByIsbn(isbn, goodreadsSearchMoreDetailsListener)
        numberOfRequests++
    }

    private val goodreadsSearchMoreDetailsListener = object : IBaseContract.IBaseInteractorOutput<GoodreadsSearchDetailsByIdResponse> {
        override fun onError(data: BaseResponse<GoodreadsSearchDetailsByIdResponse>) {
            val errorResult = ServiceSearchResult(SearchService.GOODREADS, ServiceSearchResult.Status.FAILED)
            appendResult(errorResult)
        }

        override fun onResponse(data: GoodreadsSearchDetailsByIdResponse?) {
            // The converter yields a list; readResult later uses only its first entry.
            val goodreadsMoreDetailsBooks = Converter.convertGoodreadsMoreDetailsRspToBooks(data)
            Timber.v("goodreadsSearchMoreDetailsListener - onSuccess, number of books = ${goodreadsMoreDetailsBooks.size}")
            val successResult = ServiceSearchResult(SearchService.GOODREADS, ServiceSearchResult.Status.SUCCESS, goodreadsMoreDetailsBooks)
            appendResult(successResult)
        }
    }

    override fun googleSearch(isbn: String) {
        interactor.googleBookSearchText(isbn, 0, 1, googleBookSearchListener)
        numberOfRequests++
    }

    private val googleBookSearchListener = object : IBaseContract.IBaseInteractorOutput<GoogleBookSearchResponse> {
        override fun onError(data: BaseResponse<GoogleBookSearchResponse>) {
            val errorResult = ServiceSearchResult(SearchService.GOOGLE, ServiceSearchResult.Status.FAILED)
            appendResult(errorResult)
        }

        override fun onResponse(data: GoogleBookSearchResponse?) {
            val googleBooks = Converter.convertGoogleBookRspToBooks(data)
            Timber.v("googleBookSearchListener - onSuccess, number of books = ${googleBooks.size}")
            val successResult = ServiceSearchResult(SearchService.GOOGLE, ServiceSearchResult.Status.SUCCESS, googleBooks)
            appendResult(successResult)
        }
    }

    override fun openLibSearch(isbn: String) {
        interactor.openLibSearchIsbn(isbn, openLibSearchIsbnListener)
        numberOfRequests++
    }

    private val openLibSearchIsbnListener = object : IBaseContract.IBaseInteractorOutput<OpenLibSearchIsbnRsp> {
        override fun onError(data: BaseResponse<OpenLibSearchIsbnRsp>) {
            val errorResult = ServiceSearchResult(SearchService.OPENLIB, ServiceSearchResult.Status.FAILED)
            appendResult(errorResult)
        }

        override fun onResponse(data: OpenLibSearchIsbnRsp?) {
            Timber.v("openLibSearchBookListener - onResponse")
            // The Open Library converter returns a single book, which is wrapped in a one-element
            // list. That entry may be null, in which case readResult skips it.
            val openLibBooks = arrayListOf<ABook?>()
            openLibBooks.add(Converter.convertOpenLibSearchIsbnRspToBooks(data))
            val successResult = ServiceSearchResult(SearchService.OPENLIB, ServiceSearchResult.Status.SUCCESS, openLibBooks)
            appendResult(successResult)
        }
    }

    override fun rakutenSearch(isbn: String) {
        interactor.rakutenSearchIsbn(isbn, rakutenSearchBookListener)
        numberOfRequests++
    }

    private val rakutenSearchBookListener = object : IBaseContract.IBaseInteractorOutput<RakutenBookSearchResponse> {
        override fun onError(data: BaseResponse<RakutenBookSearchResponse>) {
            val errorResult = ServiceSearchResult(SearchService.RAKUTEN, ServiceSearchResult.Status.FAILED)
            appendResult(errorResult)
        }

        override fun onResponse(data: RakutenBookSearchResponse?) {
            val rakutenBooks = Converter.convertRakutenRspToBooks(data)
            Timber.v("rakutenSearchBookListener - onSuccess, number of books = ${rakutenBooks.size}")
            val successResult = ServiceSearchResult(SearchService.RAKUTEN, ServiceSearchResult.Status.SUCCESS, rakutenBooks)
            appendResult(successResult)
        }
    }

    override fun naverSearch(isbn: String) {
        interactor.naverSearchIsbn(isbn, naverSearchBookListener)
        numberOfRequests++
    }

    private val naverSearchBookListener = object : IBaseContract.IBaseInteractorOutput<NaverSearchResponse> {
        override fun onError(data: BaseResponse<NaverSearchResponse>) {
            Timber.e("naverSearchBookListener - onError")
            // Logs the error message of the failed response at debug level.
            Timber.d(data.errorMessage.toString())
            val errorResult = ServiceSearchResult(SearchService.NAVER, ServiceSearchResult.Status.FAILED)
            appendResult(errorResult)
        }

        override fun onResponse(data: NaverSearchResponse?) {
            Timber.d("naverSearchBookListener - onResponse")
            val naverBooks = Converter.convertNaverRspToBooks(data)
            val successResult = ServiceSearchResult(SearchService.NAVER, ServiceSearchResult.Status.SUCCESS, naverBooks)
            appendResult(successResult)
        }
    }

    override fun amazonSearch(barcode: String, searchIndex: String) {
        // The search index is set on SearchItemsAsync before the request is issued, so the next
        // Amazon call uses it.
        SearchItemsAsync.setSearchIndex(searchIndex)
        interactor.searchAmazonText(barcode, amazonSearchBookListener)
        numberOfRequests++
    }

    private val amazonSearchBookListener = object : ApiCallback<SearchItemsResponse> {
        override fun onFailure(exception: ApiException?, statusCode: Int, headers: Map<String, MutableList<String>>?) {
            // If appending the failure throws, the request is taken out of the count instead, so
            // the other results can still meet it.
            try {
                val errorResult = ServiceSearchResult(SearchService.AMZ, ServiceSearchResult.Status.FAILED)
                appendResult(errorResult)
            } catch (e: Exception) {
                e.printStackTrace()
                numberOfRequests--
            }
        }

        override fun onSuccess(searchItemsResponse: SearchItemsResponse?, statusCode: Int, headers: Map<String, MutableList<String>>?) {
            val amazonBooks = Converter.convertAmzRspToBooks(searchItemsResponse, 101)
            Timber.v("amazonSearchBookListener - onSuccess, number of books = ${amazonBooks.size}")
            val successResult = ServiceSearchResult(SearchService.AMZ, ServiceSearchResult.Status.SUCCESS, amazonBooks)
            appendResult(successResult)
        }

        // Progress callbacks are ignored.
        override fun onUploadProgress(bytesWritten: Long, contentLength: Long, done: Boolean) {}
        override fun onDownloadProgress(bytesRead: Long, contentLength: Long, done: Boolean) {}
    }

    override fun searchBarcode(barcode: String) {
        // Without a connection it only shows a toast; search state is left as it was.
        if (!Utils.isNetworkConnected(view)) {
            view.showCustomToast(R.string.no_internet_access)
            return
        }

        // Earlier results are cleared after the in-progress check.
        if (isSearching) return
        serviceSearchResults.clear()
        this.barcode = barcode
        Timber.i("searchBarcode($barcode)")

        // Accepts a valid ISBN-10 or ISBN-13. Outside ISBN_CODE_TYPE, a non-ISBN code is still
        // searched, but only by Rakuten, Naver or Amazon with the ALL index.
        val isIsbn = ISBN.IsValidISBN10(barcode) || ISBN.IsValidISBN13(barcode)
        if (scannerBarcodeType == ScannerSettingsFragment.BarcodeType.ISBN_CODE_TYPE && !isIsbn) {
            Timber.e("invalid isbn")
            view.showCustomToast(R.string.invalid_isbn)
            view.hideLoading()
            isSearching = false
            return
        }

        // State is set before the coroutine starts, so requests and callbacks see a search in
        // progress with a zero count.
        isSearching = true
        view.showLoading()
        numberOfRequests = 0
        issuingRequests = true
        // The GlobalScope coroutine is not tied to the activity's lifecycle. invokeOnCompletion
        // calls onRequestsIssued after the block ends, including after return@launch.
        GlobalScope.launch {
            if (isIsbn) {
                openLibSearch(barcode)
                googleSearch(barcode)
                goodreadsSearch(barcode)
            }
            // JP adds Rakuten and continues on to Amazon. KR adds Naver and returns, so Korean
            // searches never query Amazon.
            if ("JP" == countryCode) {
                rakutenSearch(barcode)
            } else if ("KR" == countryCode) {
                naverSearch(barcode)
                return@launch
            }
            // Amazon is queried only with a valid affiliate key. The converter is first told that
            // this is an identifier search for this barcode.
            if (AmzAffiliateKey.isValid()) {
                Converter.setAmzSearchInfo(SearchType.IDENTIFIER, barcode)

                val searchIndex =
                        if (isIsbn) {
                            SearchItemsAsync.SEARCH_INDEX_BOOKS // if book then search with isbn code
                        } else {
                            SearchItemsAsync.SEARCH_INDEX_ALL
                        }

                amazonSearch(barcode, searchIndex)
            }
        }.invokeOnCompletion { onRequestsIssued() }
    }
}
