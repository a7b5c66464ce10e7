/*
 * Sends book lookups by ISBN, keyword, text or id to several catalog services through a Repository
 * and hands each result back through a callback. Most methods share one pattern: the Repository
 * returns an Observable of a Retrofit Response, the request runs on the io scheduler, and delivery
 * happens on the Android main thread. Each item goes to onResponse and each failure to onError,
 * both inherited from BaseInteractor. Every Rx subscription joins one CompositeDisposable, while
 * the Amazon text search returns okhttp Calls that are tracked separately. onDestroy cancels those
 * calls and clears the subscriptions, so their callbacks stop firing once the owner is gone.
 */
package com.quaravia.main.ui.scan

import com.amazon.paapi5.v1.ApiCallback
import com.amazon.paapi5.v1.SearchItemsResponse
import com.quaravia.main.api.Repository
import com.quaravia.main.api.amz.amz_sdk.SearchItemsAsync
import com.quaravia.main.api.openlib.OpenLibDeserializer
import com.quaravia.main.base.BaseInteractor
import com.quaravia.main.base.IBaseContract
import com.quaravia.main.entity.goodreads.searchdetails.GoodreadsSearchDetailsByIdResponse
import com.quaravia.main.entity.goodreads.searchtext.GoodreadsSearchResponse
import com.quaravia.main.entity.google.GoogleBookSearchResponse
import com.quaravia.main.entity.naver.NaverSearchResponse
import com.quaravia.main.entity.openlibrary.OpenLibSearchIsbnRsp
import com.quaravia.main.entity.openlibrary.OpenLibSearchKeywordRsp
import com.quaravia.main.entity.rakuten.RakutenBookSearchResponse
import com.quaravia.main.model.ABook
import com.squareup.okhttp.Call

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import retrofit2.Response

class ScannerInteractor : BaseInteractor(), ScannerContract.Interactor {

    /**
     * Holds only the most recently started Amazon call; the full set of started calls is in
     * amazonCalls.
     */
    private var amazonCall: Call? = null
    private val amazonCalls = mutableListOf<Call>()
    private val repository = Repository()
    /**
     * clear() rather than dispose() is used on this, so the container stays usable and new
     * requests can still be added after onDestroy.
     */
    private val compositeDisposable = CompositeDisposable()

    override fun googleBookSearchText(
        text: String,
        startIndex: Int,
        maxResults: Int,
        callback: IBaseContract.IBaseInteractorOutput<GoogleBookSearchResponse>
    ) {
        // subscribeOn moves the network work off the main thread, and observeOn brings results
        // back to it so the callback can touch the UI; without observeOn the callback would run on
        // an io thread.
        val observable: Observable<Response<GoogleBookSearchResponse>> = repository
            .googleBookSearchText(text, startIndex, maxResults)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        // Each emitted item is the whole Response wrapper, so checking its status code and body is
        // left to onResponse in BaseInteractor.
        val disposable = observable.subscribeBy(
            onNext = { onResponse(it, callback) },
            onError = { onError(it, callback) }
        )
        compositeDisposable.add(disposable)
    }

    override fun naverSearchIsbn(
        isbn: String,
        callback: IBaseContract.IBaseInteractorOutput<NaverSearchResponse>
    ) {
        val observable: Observable<Response<NaverSearchResponse>> = repository
            .naverSearchIsbn(isbn)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        val disposable = observable.subscribeBy(
            onNext = { onResponse(it, callback) },
            onError = { onError(it, callback) }
        )

        compositeDisposable.add(disposable)
    }

    override fun onDestroy() {
        // The single reference is cancelled first, and then every tracked call, so that none is
        // left running. Clearing the list afterwards stops later onDestroy calls from cancelling
        // the same calls again.
        amazonCall?.cancel()
        amazonCalls.forEach { it.cancel() }
        amazonCalls.clear()
        // Disposes every pending Rx subscription, so its onNext and onError lambdas no longer
        // reach their callbacks.
        compositeDisposable.clear()
    }

    override fun openLibSearchIsbn(
        isbn: String,
        callback: IBaseContract.IBaseInteractorOutput<OpenLibSearchIsbnRsp>
    ) {
        // Stored on the shared OpenLibDeserializer object before the request starts. Because it is
        // one shared field, a later openLibSearchIsbn call replaces the value set by an earlier
        // one that may still be in flight.
        OpenLibDeserializer.isbnNumber = isbn
        val observable: Observable<Response<OpenLibSearchIsbnRsp>> = repository
            .openLibSearchIsbn(isbn)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        val disposable = observable.subscribeBy(
            onNext = { onResponse(it, callback) },
            onError = { onError(it, callback) }
        )
        compositeDisposable.add(disposable)
    }

    override fun openLibSearchKeyword(
        keyword: String,
        page: Int,
        callback: IBaseContract.IBaseInteractorOutput<OpenLibSearchKeywordRsp>
    ) {
        // page is passed straight to the Repository; this method does no paging arithmetic of its
        // own.
        val observable: Observable<Response<OpenLibSearchKeywordRsp>> = repository
            .openLibSearchKeyword(keyword, page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        val disposable = observable.subscribeBy(
            onNext = { onResponse(it, callback) },
            onError = { onError( it, callback) }
        )
        compositeDisposable.add(disposable)
    }

    override fun rakutenSearchIsbn(
        isbn: String,
        callback: IBaseContract.IBaseInteractorOutput<RakutenBookSearchResponse>
    ) {
        val observable: Observable<Response<RakutenBookSearchResponse>> = repository
            .rakutenSearchIsbn(isbn)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        val disposable = observable.subscribeBy(
            onNext = { onResponse(it, callback) },
            onError = { onError(it, callback) }
        )
        compositeDisposable.add(disposable)
    }

    override fun rakutenSearchKeyword(
        keyword: String,
        callback: IBaseContract.IBaseInteractorOutput<RakutenBookSearchResponse>
    ) {
        val observable: Observable<Response<RakutenBookSearchResponse>> = repository
            .rakutenSearchKeyword(keyword)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        val disposable = observable.subscribeBy(
            onNext = { onResponse(it, callback) },
            onError = { onError(it, callback) }
        )
        compositeDisposable.add(disposable)
    }

    override fun searchAmazonText(text: String, callback: ApiCallback<SearchItemsResponse>) {
        // Replaces any earlier reference; every call is also kept so onDestroy cancels them all.
        amazonCall = SearchItemsAsync.search(text, callback)
        amazonCall?.let { amazonCalls.add(it) }
    }

    override fun searchGoodreadsMoreDetailsById(goodreadsId: String, callback: IBaseContract.IBaseInteractorOutput<GoodreadsSearchDetailsByIdResponse>) {

        val observable: Observable<Response<GoodreadsSearchDetailsByIdResponse>> = repository
            .goodreadsSearchIdDetails(goodreadsId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        val disposable = observable.subscribeBy(
            onNext = { onResponse(it, callback) },
            onError = { onError(it, callback) }
        )
        compositeDisposable.add(disposable)
    }

    override fun searchGoodreadsMoreDetailsByIsbn(isbn: String, callback: IBaseContract.IBaseInteractorOutput<GoodreadsSearchDetailsByIdResponse>) {

        val observable: Observable<Response<GoodreadsSearchDetailsByIdResponse>> = repository
            .goodreadsSearchIsbnDetails(isbn)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        val disposable = observable.subscribeBy(
            onNext = { onResponse(it, callback) },
            onError = { onError(it, callback) }
        )
        compositeDisposable.add(disposable)
    }

    override fun searchGoodreadsText(text: String, page: Int, callback: IBaseContract.IBaseInteractorOutput<GoodreadsSearchResponse>) {

        val observable: Observable<Response<GoodreadsSearchResponse>> = repository
            .goodreadsSearchText(text, page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        val disposable = observable.subscribeBy(
            onNext = { onResponse(it, callback) },
            onError = { onError(it, callback) }
        )

        compositeDisposable.add(disposable)
    }


    /**
     * Starts one Goodreads details request for each book whose goodReadId is non-null and
     * non-empty, and skips the rest. For example, books with ids "a", null and "" yield exactly
     * one request. Results reach the callback once per response, in the order the responses
     * arrive, which need not match the order of books.
     */
    fun searchMoreDetails(
        books: List<ABook>,
        callback: IBaseContract.IBaseInteractorOutput<GoodreadsSearchDetailsByIdResponse>
    ) {

        val list = mutableListOf<Observable<Response<GoodreadsSearchDetailsByIdResponse>>>()

        for(book in books ){

            book.goodReadId?.let {
                // The empty check keeps blank ids from producing a request.
                if(it.isNotEmpty()) list.add(
                    repository
                        .goodreadsSearchIdDetails(book.goodReadId!!)
                        .subscribeOn(Schedulers.io()))
            }
        }

        // merge subscribes to all sources at once, and each already runs on io, so the requests
        // proceed concurrently. An error from any one of them ends the merged stream through
        // onError and disposes the others. An empty list completes at once, so the callback is
        // never called.
        val observable = Observable.merge(list).observeOn(AndroidSchedulers.mainThread())

        val disposable = observable.subscribeBy(
            onNext = { onResponse(it, callback) },
            onError = { onError(it, callback) }
        )

        compositeDisposable.add(disposable)
    }
}
