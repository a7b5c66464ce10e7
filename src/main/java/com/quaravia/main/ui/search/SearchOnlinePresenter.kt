/*
 * Runs one online book search across several services at once, merges their answers into a single
 * list shown by a SearchOnlineAdapter, then marks which results are already in the user's library.
 * search picks an identifier or keyword search, starts one request per chosen service and counts
 * them in numberOfRequests. Each service listener wraps its answer in a ServiceSearchResult and
 * hands it to readResult, which places the books and, once the answers match the requests, ends
 * the search and starts a background shelf scan. The result list and the set of checked product
 * ids are shared by reference with the adapter and redrawn through two LiveData observers tied to
 * the activity. Adding a book goes from the adapter's add icon through an optional shelf dialog to
 * addBookToDb, with selectedBook carrying the pending book, and init must run before the other
 * calls because it builds the receiver and adapter they use.
 */
package com.quaravia.main.ui.search

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.view.WindowManager

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.amazon.paapi5.v1.ApiCallback
import com.amazon.paapi5.v1.ApiException
import com.amazon.paapi5.v1.SearchItemsResponse
import com.quaravia.main.api.Converter
import com.quaravia.main.api.amz.amz_sdk.AmzAffiliateKey
import com.quaravia.main.api.amz.amz_sdk.SearchItemsAsync
import com.quaravia.main.base.BaseResponse
import com.quaravia.main.base.IBaseContract
import com.quaravia.main.base.define.Const
import com.quaravia.main.entity.goodreads.searchdetails.GoodreadsSearchDetailsByIdResponse
import com.quaravia.main.entity.goodreads.searchtext.GoodreadsSearchResponse
import com.quaravia.main.entity.google.GoogleBookSearchResponse
import com.quaravia.main.entity.naver.NaverSearchResponse
import com.quaravia.main.entity.openlibrary.OpenLibSearchIsbnRsp
import com.quaravia.main.entity.openlibrary.OpenLibSearchKeywordRsp
import com.quaravia.main.entity.rakuten.RakutenBookSearchResponse
import com.quaravia.main.model.ABook
import com.quaravia.main.ui.BookUtils
import com.quaravia.main.ui.add.ServiceSearchResult
import com.quaravia.main.ui.main.MainPresenter
import com.quaravia.main.ui.main.MyLibraryActivity
import com.quaravia.main.utils.ISBN
import com.quaravia.main.utils.NetworkReceiver
import com.quaravia.main.utils.Utils

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

/**
 *  Presenter is an intermediary that separates Activity (View class), Interactor (Model class) and
 *  handle android lifecycles.
 */
@Suppress("HardCodedStringLiteral", "DuplicatedCode")
class SearchOnlinePresenter(val view: SearchOnlineActivity)
    : SearchOnlineContract.Presenter {

    /**
     * Set to true when a screen returns through onActivityResult with request code 104 and
     * RESULT_OK; nothing in this class sets it back to false.
     */
    var booksAreAddedFromSearch = false

    /**
     * Background shelf scan launched once every service has answered; clearDataBeforeSearch and
     * cancelSearch cancel it so its ticks are not applied to a newer search.
     */
    private var findExistenceJob : Job? = null
    private var searchResultAdapter : SearchOnlineAdapter? = null

    /**
     * Every search helper starts its request through this interactor, and cancelSearch calls its
     * onDestroy.
     */
    private val interactor = SearchOnlineInteractor()

    /**
     * Chosen anew in each search call; the Goodreads, Open Library and Rakuten helpers and the
     * Goodreads detail listener branch on it.
     */
    private var searchType: SearchType = SearchType.KEYWORDS
    /**
     * US defaults hold until init reads the device locale; countryCode selects Rakuten for JP or
     * Naver for KR and the smaller JP result limits, while locale.language drives author-name
     * conversion.
     */
    private var locale: Locale = Locale.US
    private var countryCode: String = Locale.US.country

    /**
     * True from the start of a search until every request has answered or the search is cancelled;
     * readResult drops answers that arrive while it is false.
     */
    private var isSearching = false
    /**
     * Starts false, so search does nothing until the registered NetworkReceiver reports a
     * connection.
     */
    private var networkAvailable = false
    /**
     * Lets the result observer scroll to the top only for the first list posted in each search.
     */
    private var isReceivedFirstResult = false
    /**
     * Text of the latest search call; a different text arriving during a running search restarts
     * it.
     */
    private var keyword : String = ""

    /**
     * Number of requests started for the current search; readResult treats the search as finished
     * when the recorded answers reach it, e.g. 3 for a search outside JP and KR without a valid
     * Amazon key.
     */
    private var numberOfRequests = 0
    /**
     * One entry per answer, successful or failed, in arrival order; readResult reads the sources
     * already present to place new books, and the Amazon entry's books are the ones whose
     * summaries get filled in.
     */
    private var serviceSearchResults = arrayListOf<ServiceSearchResult>()

    /**
     * This same list instance is handed to the adapter in initAdapterAndObserveData, so it is
     * cleared and edited in place and never replaced; posting it only triggers a redraw.
     */
    private var searchResultList = arrayListOf<ABook>()
    /**
     * Posting to this LiveData tells the observer set up in initAdapterAndObserveData to redraw
     * the shared list.
     */
    private val liveDataOfSearchResultList by lazy { MutableLiveData<ArrayList<ABook>>() }

    /**
     * Product ids of results already in the library or added from this screen; also shared with
     * the adapter by reference.
     */
    private var checkedItemList= hashSetOf<String>()
    private val liveDataOfCheckedItemList by lazy { MutableLiveData<HashSet<String>>() }

    private var networkReceiver: NetworkReceiver? = null
    /**
     * Book waiting to be written between the add click, the optional shelf dialog and addBookToDb
     * or addACopy, both of which reset it to null.
     */
    var selectedBook: ABook? = null

    /**
     * Receives connectivity changes from the NetworkReceiver built in init, keeping the flag that
     * gates search and toggling the no-internet text.
     */
    private val networkListener = NetworkReceiver.NetworkListener { isAvailable ->
        networkAvailable = isAvailable
        view.showTextNoInternet(!networkAvailable)
    }

    /**
     * Amazon answers come through the SDK's ApiCallback instead of the interactor output the other
     * services use; only failure and success matter here, so the progress callbacks stay empty.
     */
    private val amazonSearchBookListener: ApiCallback<SearchItemsResponse> = object : ApiCallback<SearchItemsResponse> {
        override fun onFailure(e: ApiException?, responseCode: Int, responseHeaders: MutableMap<String, MutableList<String>>?) {
            Timber.i("amazonSearchBookListener - onFailure")

            // A failure is still recorded as an answer so the search can finish; if recording it
            // throws, the expected request count is lowered by one so readResult waits for one
            // answer fewer.
            try {
                val servicesSearchResult = ServiceSearchResult(SearchService.AMZ, ServiceSearchResult.Status.FAILED, null)
                readResult(servicesSearchResult)
            } catch (e: Exception) {
                e.printStackTrace()
                numberOfRequests -= 1
            }
        }

        override fun onSuccess(response: SearchItemsResponse?, responseCode: Int, responseHeaders: MutableMap<String, MutableList<String>>?) {
            val books = Converter.convertAmzRspToBooks(response, 102)
            Timber.i("amazonSearchBookListener - onResponse, number of books = ${books.size}")

            val servicesSearchResult = ServiceSearchResult(SearchService.AMZ,
                ServiceSearchResult.Status.SUCCESS, books)
            readResult(servicesSearchResult)

            // Errors inside an otherwise successful response are only logged, after its books have
            // already been recorded.
            if (response?.errors?.isNotEmpty() == true) {
                Timber.e("amazonSearchBookListener - onResponse, error ${response.errors[0]}")
            }
        }

        override fun onDownloadProgress(bytesDownloaded: Long, bytesTotal: Long, isDone: Boolean) {
        }

        override fun onUploadProgress(bytesUploaded: Long, bytesTotal: Long, isDone: Boolean) {
        }
    }

    /**
     * In keyword mode this keeps the first Goodreads matches, asks for their full details and
     * records the trimmed list at once; the details come later through
     * goodreadsSearchMoreDetailsListener and only patch entries already in the list.
     */
    private val goodreadsSearchTextListener = object : IBaseContract.IBaseInteractorOutput<GoodreadsSearchResponse> {
        override fun onError(data: BaseResponse<GoodreadsSearchResponse>) {
            val servicesSearchResult = ServiceSearchResult(SearchService.GOODREADS,
                ServiceSearchResult.Status.FAILED, null)
            readResult(servicesSearchResult)
        }

        override fun onResponse(goodreadsSearchRsp: GoodreadsSearchResponse?) {
            Timber.i("goodreadsSearchBookListener - onResponse")

            val fullBooks = Converter.convertGoodreadsRspToBooks(goodreadsSearchRsp)

            // Example: 25 matches outside JP keep indexes 0 to 9, while 3 matches keep all 3.
            // subList is a view, so the books are copied into a fresh list before use.
            val numberOfBooksGoodreadsToReturn = if (countryCode == "JP") 5 else 10
            val finalBooks = arrayListOf<ABook>()
            finalBooks.addAll(
                if (fullBooks.size >= numberOfBooksGoodreadsToReturn)
                    fullBooks.subList(0, numberOfBooksGoodreadsToReturn)
                else
                    fullBooks
            )

            // The detail answer can only patch entries that are in searchResultList when it
            // arrives, which is after readResult below has placed this list.
            interactor.searchGoodreadsMoreDetailsByIds(finalBooks, goodreadsSearchMoreDetailsListener)

            val servicesSearchResult = ServiceSearchResult(SearchService.GOODREADS,
                ServiceSearchResult.Status.SUCCESS, finalBooks)
            readResult(servicesSearchResult)
        }
    }

    /**
     * Plays two roles: in an identifier search it is the Goodreads answer readResult counts, since
     * goodreadsSearch then asks for details by ISBN directly; in a keyword search its failures are
     * ignored and its success only fills blank fields of matching results without counting as an
     * answer.
     */
    private val goodreadsSearchMoreDetailsListener = object : IBaseContract.IBaseInteractorOutput<GoodreadsSearchDetailsByIdResponse> {
        override fun onError(data: BaseResponse<GoodreadsSearchDetailsByIdResponse>) {
            if (searchType == SearchType.IDENTIFIER) {
                val servicesSearchResult = ServiceSearchResult(SearchService.GOODREADS,
                    ServiceSearchResult.Status.FAILED, null)
                readResult(servicesSearchResult)
            }
        }

        override fun onResponse(goodreadsSearchMoreDetailsRsp: GoodreadsSearchDetailsByIdResponse?) {
            Timber.i("goodreadsSearchMoreDetailsListener - onResponse")

            val moreBooks = Converter.convertGoodreadsMoreDetailsRspToBooks(goodreadsSearchMoreDetailsRsp)

            if (searchType == SearchType.IDENTIFIER) {
                val servicesSearchResult = ServiceSearchResult(SearchService.GOODREADS,
                    ServiceSearchResult.Status.SUCCESS, moreBooks)
                readResult(servicesSearchResult)
            }

            // Only the first detailed book is merged into the list.
            if (moreBooks.isNotEmpty()) {
                updateABookInGoodreadsResultNew(moreBooks[0])
            }
        }
    }

    private val googleSearchListener = object : IBaseContract.IBaseInteractorOutput<GoogleBookSearchResponse> {
        override fun onError(data: BaseResponse<GoogleBookSearchResponse>) {
            val servicesSearchResult = ServiceSearchResult(SearchService.GOOGLE,
                ServiceSearchResult.Status.FAILED, null)
            readResult(servicesSearchResult)
        }

        override fun onResponse(googleSearchRsp: GoogleBookSearchResponse?) {
            Timber.i("googleBookSearchListener - onResponse")

            val books = Converter.convertGoogleBookRspToBooks(googleSearchRsp)
            val servicesSearchResult = ServiceSearchResult(SearchService.GOOGLE,
                ServiceSearchResult.Status.SUCCESS, books)
            readResult(servicesSearchResult)
        }
    }

    private val openLibSearchIsbnListener = object : IBaseContract.IBaseInteractorOutput<OpenLibSearchIsbnRsp> {
        override fun onError(data: BaseResponse<OpenLibSearchIsbnRsp>) {
            val servicesSearchResult = ServiceSearchResult(SearchService.OPENLIB,
                ServiceSearchResult.Status.FAILED, null)
            readResult(servicesSearchResult)
        }

        override fun onResponse(openLibSearchIsbnRsp: OpenLibSearchIsbnRsp?) {
            Timber.i("openLibSearchIsbnListener - onResponse")

            val servicesSearchResult: ServiceSearchResult

            // A response counts as a hit only with a non-empty title; a null response or blank
            // title is recorded as FAILED so it still counts toward finishing the search.
            if (openLibSearchIsbnRsp?.title?.length?.let { it > 0 } == true) {
                val books = arrayListOf<ABook>()
                books.add(Converter.convertOpenLibSearchIsbnRspToBooks(openLibSearchIsbnRsp))

                servicesSearchResult = ServiceSearchResult(SearchService.OPENLIB,
                    ServiceSearchResult.Status.SUCCESS, books)
            } else {
                servicesSearchResult = ServiceSearchResult(SearchService.OPENLIB,
                    ServiceSearchResult.Status.FAILED, null)
            }

            readResult(servicesSearchResult)
        }
    }

    private val openLibSearchKeywordListener = object : IBaseContract.IBaseInteractorOutput<OpenLibSearchKeywordRsp> {
        override fun onError(data: BaseResponse<OpenLibSearchKeywordRsp>) {
            val servicesSearchResult = ServiceSearchResult(SearchService.OPENLIB,
                ServiceSearchResult.Status.FAILED, null)
            readResult(servicesSearchResult)
        }

        override fun onResponse(openLibSearchKeywordRsp: OpenLibSearchKeywordRsp?) {
            Timber.i("openLibSearchKeywordListener - onResponse")

            val books = Converter.convertOpenLibSearchKeywordRspToBooks(openLibSearchKeywordRsp,
                0, 5)

            val servicesSearchResult = ServiceSearchResult(SearchService.OPENLIB,
                ServiceSearchResult.Status.SUCCESS, books)
            readResult(servicesSearchResult)
        }
    }

    private val rakutenSearchBookListener = object : IBaseContract.IBaseInteractorOutput<RakutenBookSearchResponse> {
        override fun onError(data: BaseResponse<RakutenBookSearchResponse>) {
            val servicesSearchResult = ServiceSearchResult(SearchService.RAKUTEN,
                ServiceSearchResult.Status.FAILED, null)
            readResult(servicesSearchResult)
        }

        override fun onResponse(its: RakutenBookSearchResponse?) {
            val fullBooks = Converter.convertRakutenRspToBooks(its)

            // Capped at 10 for both ISBN and keyword searches, e.g. 30 matches keep the first 10.
            val numberOfBooksRakutenToReturn = 10
            val finalBooks = arrayListOf<ABook>()
            finalBooks.addAll(
                if (fullBooks.size >= numberOfBooksRakutenToReturn)
                    fullBooks.subList(0, numberOfBooksRakutenToReturn)
                else
                    fullBooks
            )

            val servicesSearchResult = ServiceSearchResult(SearchService.RAKUTEN,
                ServiceSearchResult.Status.SUCCESS, finalBooks)
            readResult(servicesSearchResult)
        }
    }

    private val naverSearchBookListener = object : IBaseContract.IBaseInteractorOutput<NaverSearchResponse> {
        override fun onError(data: BaseResponse<NaverSearchResponse>) {
            Timber.e("naverSearchBookListener - onError")
            Timber.d(data.errorMessage.toString())

            val servicesSearchResult = ServiceSearchResult(SearchService.NAVER,
                ServiceSearchResult.Status.FAILED, null)
            readResult(servicesSearchResult)
        }

        override fun onResponse(naverSearchRsp: NaverSearchResponse?) {
            Timber.d("naverSearchBookListener - onResponse")

            val fullBooks = Converter.convertNaverRspToBooks(naverSearchRsp)

            // Same cap of 10 as Rakuten; Naver is only queried when countryCode is KR.
            val numberOfBooksNaverToReturn = 10
            val finalBooks = arrayListOf<ABook>()
            finalBooks.addAll(
                if (fullBooks.size >= numberOfBooksNaverToReturn)
                    fullBooks.subList(0, numberOfBooksNaverToReturn)
                else
                    fullBooks
            )

            val servicesSearchResult = ServiceSearchResult(SearchService.NAVER,
                ServiceSearchResult.Status.SUCCESS, finalBooks)
            readResult(servicesSearchResult)
        }
    }

    /**
     * Handles taps from the result rows; every position indexes searchResultList, the list the
     * adapter draws.
     */
    private val bookAdapterCallback : SearchOnlineAdapter.SearchBookCallBack = object : SearchOnlineAdapter.SearchBookCallBack {
        override fun onClickIconAdd(position: Int) {
            Timber.i("onClickBtnAdd, pos = $position")

            // The library-size limit is checked first, so no duplicate warning or shelf dialog
            // appears once it is reached.
            if (!MyLibraryActivity.isAllowedToAddNewBooks()) {
                view.showLimitBooksDialog()
                return
            }

            // Guards against a stale position, e.g. a tap after cancelSearch has emptied the list.
            if (searchResultList.isNotEmpty() && searchResultList.size - 1 >= position) {
                // These changes are made on the result entry itself, so the list keeps the blank
                // ISBN and date even if the add is refused below.
                val book = searchResultList[position].apply {
                    bookPos = position
                    if (isbn == null) isbn = ""
                    dateAdded = BookUtils.getCurrentDate()
                }

                val sameIsbnBooks = BookUtils.getTheSameBooksInShelf(book, MainPresenter.wholeShelf,
                    false, true)

                // Duplicates found in the whole library block the add on every screen; the wish
                // list screen also blocks books already on the wish shelf.
                if (MyLibraryActivity.selectedFragmentType != Const.FragType.WISH_LIST) {
                    if (sameIsbnBooks.isNotEmpty()) {
                        view.showWarningSameIsbn(book.isbn ?: "", sameIsbnBooks)
                        // A blocked book is still ticked in the list, since the library already
                        // holds it.
                        addItemToCheckedList(book.productId)
                        return
                    }
                } else {
                    if (sameIsbnBooks.isNotEmpty() || BookUtils.isTheBookExistingInShelf(book, MainPresenter.wishFragShelf, false, true)) {
                        BookUtils.alertTheBookExistInLibrary(view)
                        addItemToCheckedList(book.productId)
                        return
                    }
                }

                // The stored book is a copy, so converting its author names for the database
                // leaves the displayed result unchanged.
                val newBook = ABook(book)
                BookUtils.convertAuthorNamesToSaveInDb(newBook, locale.language)

                selectedBook = newBook

                if (MyLibraryActivity.selectedFragmentType == Const.FragType.WISH_LIST) {
                    selectedBook?.wish = 1
                    selectedBook?.bookShelf = ""
                } else {
                    if (!MyLibraryActivity.inASubShelf) {
                        // The add stops here and resumes in onSelectAShelfReturn once a shelf is
                        // picked, with selectedBook holding the pending book meanwhile.
                        view.showSelectShelfDialog()
                        return
                    } else {
                        selectedBook?.apply {
                            // Inside a sub shelf the book goes straight to that shelf;
                            // subShelfName must be non-null here or the !! throws.
                            bookShelf = MyLibraryActivity.subShelfName!!
                        }
                    }
                }

                addBookToDb()
            } else {
                view.showUnknownError()
            }
        }

        override fun onItemClick(position: Int) {
            // Out-of-range positions are ignored; a valid one stores its index on the book before
            // opening the details screen.
            if (position < searchResultList.size) {
                val book = searchResultList[position]
                book.bookPos = position
                view.navigateToBookDetails(book)
            }
        }

        override fun onItemLongClick(position: Int) {
        }
    }

    /**
     * ------------------------------------ Overrided methods --------------------------------------
     */

    override fun addACopy(isbn: String?, indexes: ArrayList<Int>?) {
        // The indexes point into MainPresenter.wholeShelf; the first is the existing book whose
        // authors and shelf the new entry takes, and copy is set to their count, e.g. indexes [3,
        // 7] give copy = 2.
        if (indexes.isNullOrEmpty()) return

        val originalBook = MainPresenter.wholeShelf[indexes[0]]
        if (originalBook == null) return

        // Nothing is written when no book is pending; unlike addBookToDb, a success here does not
        // tick the item in the result list.
        selectedBook?.apply {
            copy = indexes.size
            author1 = originalBook.author1
            author2 = originalBook.author2
            author3 = originalBook.author3
            bookShelf = originalBook.bookShelf

            if (view.addBookToDataBase(this)) {
                view.showTextAddBookSuccess()
            }
            else {
                view.showTextErrorOccurs()
            }
        }
        selectedBook = null
    }

    /**
     * Writes the pending book through the activity and ticks its product id on success.
     */
    override fun addBookToDb() {
        val book = selectedBook
        if (book != null) {
            if (view.addBookToDataBase(book)) {
                view.showTextAddBookSuccess()
                addItemToCheckedList(book.productId)
            }
            else {
                view.showTextErrorOccurs()
            }
        }
        // Reset whether or not the write succeeded, so a second call without a new selection
        // writes nothing.
        selectedBook = null
    }

    /**
     * Mirrors a saved book into the in-memory shelves held by MainPresenter, picking the lists by
     * the fragment the library screen shows; it returns false only for a null book, and a fragment
     * type other than the three below adds nothing yet returns true.
     */
    override fun addBookToShelf(newBook: ABook?): Boolean {
        if (newBook == null) return false

        when (MyLibraryActivity.selectedFragmentType) {
            Const.FragType.SHELVES -> {
                BookUtils.checkAShelfIsNull(MainPresenter.wholeShelf, true)
                MainPresenter.wholeShelf.add(newBook)
                if (MyLibraryActivity.inASubShelf) {
                    BookUtils.checkAShelfIsNull(MainPresenter.subShelf, false)
                    MainPresenter.subShelf.add(newBook)
                }
                // A book with a named person is also listed under lending when transactionType is
                // 1 or under borrowing when it is 2; other values add it nowhere else.
                if (!newBook.person.isNullOrBlank()) {
                    when (newBook.transactionType) {
                        1 -> MainPresenter.lendFragShelf?.add(newBook)
                        2 -> MainPresenter.borrowFragShelf?.add(newBook)
                    }
                }
            }
            Const.FragType.BOOKS -> {
                BookUtils.checkAShelfIsNull(MainPresenter.wholeShelf, true)
                MainPresenter.wholeShelf.add(newBook)
                if (!newBook.person.isNullOrBlank()) {
                    when (newBook.transactionType) {
                        1 -> MainPresenter.lendFragShelf?.add(newBook)
                        2 -> MainPresenter.borrowFragShelf?.add(newBook)
                    }
                }
            }
            Const.FragType.WISH_LIST -> {
                MainPresenter.wishFragShelf.add(newBook)
            }
        }
        return true
    }

    /**
     * The count rises once the request is handed over; every search helper below follows this
     * pattern so readResult knows how many answers to wait for.
     */
    override fun amazonSearch(text: String) {
        interactor.amazonSearchText(text, amazonSearchBookListener)
        numberOfRequests += 1
    }

    /**
     * Shares the presenter's lock with readResult, so an answer being processed finishes before
     * the reset, and later answers stop at readResult's isSearching check. serviceSearchResults
     * and checkedItemList stay as they are until clearDataBeforeSearch runs on the next search.
     */
    @Synchronized
    override fun cancelSearch() {
        findExistenceJob?.cancel()
        interactor.onDestroy()

        numberOfRequests = 0
        searchResultList.clear()

        isSearching = false
        view.hideLoading()
    }

    /**
     * Fills each blank field of book1 from book2 and returns book1 itself, changed in place; a
     * pageNumber of 0 counts as blank. Genre and series taken from book2 get a capital first
     * letter, e.g. "fantasy" becomes "Fantasy", and a null there becomes an empty string.
     */
    override fun fillToBlankFieldsOfBook(book1: ABook, book2: ABook): ABook {
        if (book1.isbn.isNullOrEmpty()) book1.isbn = book2.isbn

        if (book1.author1.isEmpty()) book1.author1 = book2.author1
        if (book1.author2.isNullOrEmpty()) book1.author2 = book2.author2
        if (book1.author3.isNullOrEmpty()) book1.author3 = book2.author3

        if (book1.itemUrl.isNullOrEmpty()) book1.itemUrl = book2.itemUrl

        if (book1.pageNumber == 0) book1.pageNumber = book2.pageNumber

        if (book1.publisher.isNullOrEmpty()) book1.publisher = book2.publisher
        if (book1.publishedDate.isNullOrEmpty()) book1.publishedDate = book2.publishedDate
        if (book1.language.isNullOrEmpty()) book1.language = book2.language

        if (book1.summary.isNullOrEmpty()) book1.summary = book2.summary

        if (book1.largeImageUrl.isNullOrEmpty()) book1.largeImageUrl = book2.largeImageUrl
        if (book1.smallImageUrl.isNullOrEmpty()) book1.smallImageUrl = book2.smallImageUrl

        if (book1.rating.isNullOrEmpty()) book1.rating = book2.rating

        if (book1.genre.isNullOrEmpty()) {
            book1.genre = book2.genre.orEmpty().capitalize(Locale.ROOT)
        }

        if (book1.series.isNullOrEmpty()) {
            book1.series = book2.series.orEmpty().capitalize(Locale.ROOT)
        }

        return book1
    }

    /**
     * An identifier search asks Goodreads for details by ISBN, answered through the detail
     * listener; any other search runs the text query answered through goodreadsSearchTextListener.
     */
    override fun goodreadsSearch(text: String) {
        when (searchType) {
            SearchType.IDENTIFIER -> interactor.goodreadsSearchMoreDetailsByIsbn(text, goodreadsSearchMoreDetailsListener)
            else -> interactor.goodreadsSearchText(text, 0, goodreadsSearchTextListener)
        }
        numberOfRequests += 1
    }

    override fun googleSearch(text: String) {
        val maxResult: Int
        // Example: with countryCode JP or a valid Amazon key Google returns at most 5 books,
        // otherwise 10.
        if (countryCode == "JP" || AmzAffiliateKey.isValid()) {
            maxResult = 5
        } else {
            maxResult = 10
        }
        interactor.googleSearchText(text, 0, maxResult, googleSearchListener)
        numberOfRequests += 1
    }

    /**
     * Must run before search and the network calls: it reads the locale, builds the
     * NetworkReceiver that registerNetworkListeners and unregisterNetworkListeners hand to the
     * activity, and binds the adapter to the shared lists.
     */
    override fun init() {
        isSearching = false

        locale = Utils.getCurrentLocale(view)
        countryCode = locale.country ?: Locale.US.country

        view.hideLoading()
        view.showClearIcon(false)

        networkReceiver = NetworkReceiver()
        networkReceiver?.networkListener = this.networkListener

        initAdapterAndObserveData()
    }

    override fun naverSearch(text: String) {
        interactor.naverSearchKeyword(text, naverSearchBookListener)
        numberOfRequests += 1
    }

    override fun notifyDataSetChanged() {
        searchResultAdapter?.notifyDataSetChanged()
    }

    /**
     * Request code 104 with RESULT_OK marks a book added from another screen; the returned
     * PRODUCT_ID is ticked only if that product is among the current results.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 104 && resultCode == Activity.RESULT_OK) {
            booksAreAddedFromSearch = true

            val productId = data?.getStringExtra("PRODUCT_ID") ?: ""
            if (productId.isNotBlank()) {
                for (book in searchResultList) {
                    if (book.productId == productId) {
                        addItemToCheckedList(productId)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        cancelSearch()
    }

    /**
     * Completes an add paused by the shelf dialog in onClickIconAdd; only the new shelf name is
     * used, and with no pending book addBookToDb writes nothing.
     */
    override fun onSelectAShelfReturn(oldShelfName: String, newShelfName: String,
                                      isFromScan: Boolean) {
        selectedBook?.bookShelf = newShelfName
        addBookToDb()
    }

    override fun openLibSearch(text: String) {
        when (searchType) {
            SearchType.IDENTIFIER -> interactor.openLibSearchIsbn(text, openLibSearchIsbnListener)
            else -> interactor.openLibSearchKeyword(text, 1, openLibSearchKeywordListener)
        }
        numberOfRequests += 1
    }

    /**
     * Rakuten uses one listener for both modes, and that listener caps its answer at 10 books.
     */
    override fun rakutenSearch(text: String) {
        when (searchType) {
            SearchType.IDENTIFIER -> interactor.rakutenSearchIsbn(text, rakutenSearchBookListener)
            else -> interactor.rakutenSearchKeyword(text, rakutenSearchBookListener)
        }
        numberOfRequests += 1
    }

    override fun registerNetworkListeners() {
        view.registerReceiver(networkReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    /**
     * Search
     * */

    override fun search(text: String) {
        // Searches are dropped without feedback while offline; networkListener shows the
        // no-internet text instead.
        if (!networkAvailable) return

        // The first branch starts a fresh search. A different text during a running search cancels
        // it and recurses, and because cancelSearch clears isSearching the recursive call takes
        // the first branch; the same text during a search is ignored.
        if (!isSearching) {
            isSearching = true
            clearDataBeforeSearch()

            view.showLoading()

            // A text counts as an identifier only when it parses as an ISBN candidate and passes
            // the ISBN-10 or ISBN-13 check; anything else is a keyword search.
            searchType = if (ISBN.maybeIsbnNumber(text) != -1L
                && (ISBN.IsValidISBN10(text) || ISBN.IsValidISBN13(text))) {
                SearchType.IDENTIFIER
            } else {
                SearchType.KEYWORDS
            }

            // Example: in JP with a valid Amazon key five requests start (Rakuten, Amazon,
            // Goodreads, Google, Open Library); outside JP and KR without a key only the last
            // three start.
            if (countryCode == "JP") {
                rakutenSearch(text)
            } else if (countryCode == "KR") {
                naverSearch(text)
            }

            // The converter and the SDK are given this search's settings before the Amazon request
            // starts.
            if (AmzAffiliateKey.isValid()) {
                Converter.setAmzSearchInfo(searchType, text)
                SearchItemsAsync.setSearchIndex(SearchItemsAsync.SEARCH_INDEX_BOOKS)
                amazonSearch(text)
            }

            goodreadsSearch(text)

            googleSearch(text)

            openLibSearch(text)

        } else if (text != keyword) {
            cancelSearch()
            search(text)
        }
        // Recorded on every call, including the restart path, so the next call compares against
        // the newest text.
        keyword = text
    }

    override fun unregisterNetworkListeners() {
        view.unregisterReceiver(networkReceiver)
    }

    /**
     * --------------------------------------- Local methods ---------------------------------------
     */

    @Synchronized
    private fun clearDataBeforeSearch() {
        // Lists are cleared in place because the adapter holds references to them; cancelling the
        // old scan keeps its ticks out of the new search.
        findExistenceJob?.cancel()
        numberOfRequests = 0
        isReceivedFirstResult = false
        serviceSearchResults.clear()

        searchResultList.clear()
        checkedItemList.clear()
    }

    @Synchronized
    private fun findBooksExistInLibrary(searchResultList: ArrayList<ABook>): HashSet<String> {
        // Runs on an IO thread from readResult and takes the same lock, so it starts only after
        // that readResult call returns. Each result is copied and its authors converted the way
        // stored books are before comparing, and its product id is collected when the library, or
        // on the wish list screen the wish shelf, already holds it.
        val checkedItemList = hashSetOf<String>()
        for (resultBook in searchResultList) {
            val book = ABook(resultBook)
            BookUtils.convertAuthorNamesToSaveInDb(book, locale.language)
            try {
                // An empty or null library cannot match anything, so the scan ends with what it
                // has collected.
                if (!MainPresenter.wholeShelf.isNullOrEmpty()) {
                    if (BookUtils.isTheBookExistingInShelf(book, MainPresenter.wholeShelf, false, false)) {
                        checkedItemList.add(book.productId)
                    } else {
                        // Only the wish list also checks the wish shelf. An empty wish shelf moves
                        // the scan on to the next book.
                        when (MyLibraryActivity.selectedFragmentType) {
                            Const.FragType.WISH_LIST -> {
                                if (!MainPresenter.wishFragShelf.isNullOrEmpty()) {
                                    if (BookUtils.isTheBookExistingInShelf(book, MainPresenter.wishFragShelf,
                                            false, false)) {
                                        checkedItemList.add(book.productId)
                                    }
                                } else {
                                    continue
                                }
                            }
                        }
                    }
                } else {
                    return checkedItemList
                }
            } catch (e: IndexOutOfBoundsException) {
                e.printStackTrace()
                return checkedItemList
            }
        }
        return checkedItemList
    }

    /**
     * postValue lets callers on any thread tick an item, and the observer redraws on the main
     * thread.
     */
    private fun addItemToCheckedList(checkedProductId: String) {
        checkedItemList.add(checkedProductId)
        liveDataOfCheckedItemList.postValue(checkedItemList)
    }

    /**
     * The adapter gets the live lists rather than copies, so both observers only need to trigger a
     * redraw, and both follow the activity's lifecycle.
     */
    private fun initAdapterAndObserveData() {
        val adapter = SearchOnlineAdapter(view, bookAdapterCallback, searchResultList, checkedItemList)
        searchResultAdapter = adapter
        view.setAdapterToRecyclerView(adapter)

        liveDataOfSearchResultList.observe(view, Observer<ArrayList<ABook>> { result ->
            view.showTextNoBookFound(result.isEmpty())
            notifyDataSetChanged()
            // clearDataBeforeSearch resets this flag, so each new search scrolls to the top once.
            if (!isReceivedFirstResult) {
                isReceivedFirstResult = true
                view.scrollToPosition(0)
            }
        })

        liveDataOfCheckedItemList.observe(view, Observer<HashSet<String>> {
            notifyDataSetChanged()
        })
    }

    /**
     * Records one service answer and merges its books into searchResultList; answers arriving
     * after a cancel or after the search has finished are dropped by the isSearching check.
     */
    @Synchronized
    private fun readResult(servicesSearchResult: ServiceSearchResult) {
        if (!isSearching) return

        // Becomes true when any earlier answer, even a failed one, came from Goodreads, Amazon,
        // Rakuten or Naver.
        var isNaverBookAdded = false
        for (aServiceSearchResult in serviceSearchResults) {
            if (arrayOf(SearchService.GOODREADS, SearchService.AMZ, SearchService.RAKUTEN, SearchService.NAVER).contains(aServiceSearchResult.source)) {
                isNaverBookAdded = true
                break
            }
        }

        serviceSearchResults.add(servicesSearchResult)

        Timber.i("readResult() - numberOfRequests = $numberOfRequests, numberOfResults = ${serviceSearchResults.size}")

        // The first answer with books from Goodreads, Amazon, Rakuten or Naver goes to the front
        // when the list already holds books, and later ones are appended. Example: Google returns
        // 10 books first at 0 to 9; Goodreads then returns 10 and is inserted at 0, pushing Google
        // to 10 to 19; a later Amazon answer lands after 19.
        if (servicesSearchResult.status == ServiceSearchResult.Status.SUCCESS) {
            val books = servicesSearchResult.books
            if (!books.isNullOrEmpty()) {
                // Google books first lend their longer summaries to Amazon books already recorded
                // and matched by ISBN.
                if (servicesSearchResult.source == SearchService.GOOGLE) {
                    updateSummaryForAmzBookTemporary(books)
                }

                val thisBookIsGoodreadsOrAmazon = arrayOf(SearchService.GOODREADS, SearchService.AMZ, SearchService.RAKUTEN, SearchService.NAVER).contains(servicesSearchResult.source)

                if (thisBookIsGoodreadsOrAmazon && !searchResultList.isNullOrEmpty() && !isNaverBookAdded) {
                    searchResultList.addAll(0, books)
                }
                else {
                    searchResultList.addAll(books)
                }

                // Answers from the four front-placed services are posted at once; Google and Open
                // Library books are posted only with the final answer, though the adapter already
                // holds them and shows them on any earlier redraw.
                if (thisBookIsGoodreadsOrAmazon || serviceSearchResults.size == numberOfRequests) {
                    liveDataOfSearchResultList.postValue(searchResultList)
                }
            }
        }

        // All answers are in: the search ends, the no-result text appears if nothing came back,
        // and the library scan runs off the main thread.
        if (serviceSearchResults.size == numberOfRequests) {
            view.runOnUiThread {
                view.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

                if (searchResultList.isEmpty()) {
                    view.showTextNoBookFound(true)
                }
            }

            findExistenceJob = GlobalScope.launch(Dispatchers.IO) {
                val startTime = System.currentTimeMillis()
                val checkedItemListInThread = findBooksExistInLibrary(searchResultList)
                val endTime = System.currentTimeMillis()
                val timeTaken = endTime - startTime
                Timber.i("Executing block take time $timeTaken ms")
                withContext(Dispatchers.Main) {
                    // A scan cancelled by a new search or by cancelSearch applies no ticks.
                    if (!isActive) return@withContext
                    checkedItemList.addAll(checkedItemListInThread)
                    liveDataOfCheckedItemList.postValue(checkedItemList)
                    view.hideLoading()
                }
            }

            // Once this is reset, any answer that still arrives for this search returns at the
            // isSearching check.
            isSearching = false

            numberOfRequests = 0
        }
    }

    /**
     * Merges a detailed Goodreads book into every result with the same goodReadId, filling only
     * blank fields, and also offers it to the Amazon summary update; the list is posted once if
     * either changed anything.
     */
    private fun updateABookInGoodreadsResultNew(goodreadsBook: ABook) {
        Timber.d("updateABookInGoodreadsResultNew(), title = ${goodreadsBook.title}, goodreadsId = ${goodreadsBook.goodReadId}")

        var isChanged = false
        for ((iterator, searchResultBook) in searchResultList.withIndex()) {
            if (searchResultBook.goodReadId == goodreadsBook.goodReadId) {
                val updateBook = fillToBlankFieldsOfBook(searchResultBook, goodreadsBook)
                searchResultList[iterator] = updateBook
                isChanged = true
            }
        }

        val updateSharedResult = updateSummaryForAmzBookTemporary(arrayListOf(goodreadsBook))

        if (isChanged || updateSharedResult) {
            liveDataOfSearchResultList.postValue(searchResultList)
        }
    }

    /**
     * Finds the recorded Amazon answer and, for each Amazon book matched by a non-empty ISBN or
     * ISBN-10, takes the other book's summary when the Amazon one is empty or shorter, e.g. 40
     * characters replaced by 300. The Amazon books are the same objects placed in
     * searchResultList, so the displayed entries change too. It returns false when no Amazon
     * answer has been recorded yet.
     */
    private fun updateSummaryForAmzBookTemporary(googleResultBooks: List<ABook>) : Boolean {
        Timber.i("updateSummaryForAmzBookTemporary()")

        var isUpdated = false

        val amzBooks = serviceSearchResults.find { it.source == SearchService.AMZ }?.books
        if (!amzBooks.isNullOrEmpty()) {
            isUpdated = false
            for (amzBook in amzBooks) {
                for (googleResultBook in googleResultBooks) {
                    // Take the longer summary for an Amazon book matched by ISBN
                    if ((amzBook.isbn?.isNotEmpty() == true && googleResultBook.isbn == amzBook.isbn || amzBook.isbn10?.isNotEmpty() == true
                            && googleResultBook.isbn10 == amzBook.isbn10) &&
                        googleResultBook.summary?.isNotEmpty() == true &&
                        (amzBook.summary.isNullOrEmpty() || amzBook.summary?.length!! < googleResultBook.summary?.length!!)) {
                        amzBook.summary = googleResultBook.summary
                        isUpdated = true
                    }
                }
            }
        }
        return isUpdated
    }
}
