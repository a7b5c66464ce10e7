/*
 * Runs book searches against several online catalog services and hands each result or error to a
 * caller-supplied output. Every Rx method follows one path: it takes a Repository observable,
 * subscribes on the io scheduler, observes on the Android main thread, and routes each emission to
 * onResponse or each failure to onError together with the caller's b. All those subscriptions
 * share one CompositeDisposable. Amazon searches instead go through the SDK callback and are
 * tracked in amazonCall and amazonCalls. onDestroy cancels the Amazon calls and disposes the
 * subscriptions, so it should run when the owning screen goes away.
 */
package com.quaravia.main.ui.base

import com.amazon.paapi5.v1.ApiCallback
import com.amazon.paapi5.v1.SearchItemsResponse
import com.zalratia.bookapis.api.amz.amz_sdk.SearchItemsAsync
import com.zalratia.bookapis.api.openlib.OpenLibDeserializer
import com.zalratia.bookapis.entity.goodreads.searchdetails.GoodreadsSearchDetailsByIdResponse
import com.zalratia.bookapis.entity.goodreads.searchtext.GoodreadsSearchResponse
import com.zalratia.bookapis.entity.google.GoogleBookSearchResponse
import com.zalratia.bookapis.entity.naver.NaverSearchResponse
import com.zalratia.bookapis.entity.openlibrary.OpenLibSearchIsbnRsp
import com.zalratia.bookapis.entity.openlibrary.OpenLibSearchKeywordRsp
import com.zalratia.bookapis.entity.rakuten.RakutenBookSearchResponse
import com.zalratia.bookapis.entity.rakuten.RakutenGenreSearchResponse
import com.quaravia.main.data.Repository
import com.quaravia.main.model.Book
import com.quaravia.main.ui.base.IBaseActivityContract.IBaseInteractorOutput
import com.squareup.okhttp.Call

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import retrofit2.Response

class SearchBooksOnlineInteractor : BaseInteractor(), SearchBooksOnlineInteractorContract {

    companion object {
        private const val TAG = "SearchOnlineInteractor"
    }

    /**
     * Holds only the most recently started Amazon call; that same call is also added to
     * amazonCalls.
     */
    private var amazonCall: Call? = null
    /**
     * Entries may be null; onDestroy skips them through the safe call.
     */
    private val amazonCalls = ArrayList<Call?>()
    private val repository = Repository()
    /**
     * clear() in onDestroy disposes every subscription added so far but leaves the container open,
     * so searches started afterwards can still be added.
     */
    private val compositeDisposable = CompositeDisposable()

    override fun amazonSearchText(text: String, callback: ApiCallback<SearchItemsResponse>) {
        // Every Amazon call is kept in amazonCalls so onDestroy can cancel all of them. Results
        // come through the SDK callback, not through Rx.
        amazonCall = SearchItemsAsync.search(text, callback)
        // Starting a new search does not cancel earlier ones, so several Amazon searches can be in
        // flight at once and each delivers to its own callback.
        amazonCalls.add(amazonCall)
    }

    override fun goodreadsSearchMoreDetailsById(
        goodreadsId: String,
        b: IBaseInteractorOutput<GoodreadsSearchDetailsByIdResponse>
    ) {
        // Because results are observed on the main thread, b can update views directly; an error
        // ends this subscription after onError runs.
        compositeDisposable.add(repository.goodreadsSearchIdDetails(goodreadsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {
                    onError(it, b)
                }, onNext = {
                    onResponse(it, b)
                }))
    }

    override fun goodreadsSearchMoreDetailsByIds(
        books: List<Book>,
        b: IBaseInteractorOutput<GoodreadsSearchDetailsByIdResponse>
    ) {
        // Each request gets its own subscribeOn(io), so merge subscribes to all of them at once
        // and they run concurrently. Responses reach onResponse in completion order, not in books
        // order. For example, with books whose ids are "A", empty and "B", two requests are made,
        // and whichever returns first is delivered first. An error from any request ends the
        // merged stream, so responses still pending are never delivered. If no book has an id, the
        // merged stream completes without calling b.
        val bookMoreDetailsRequests = ArrayList<Observable<Response<GoodreadsSearchDetailsByIdResponse>>>()

        // build the list of requests to submit
        books.forEach {
            it.goodReadId.let { goodReadId ->
                // only books with a Goodreads id get the additional request
                if (!goodReadId.isNullOrEmpty()) {
                    bookMoreDetailsRequests.add(repository.goodreadsSearchIdDetails(it.goodReadId!!)
                            .subscribeOn(Schedulers.io()))
                }
            }
        }

        // process the requests
        compositeDisposable.add(Observable.merge(bookMoreDetailsRequests)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {
                    onError(it, b)
                }, onNext = {
                    onResponse(it, b)
                }))
    }

    override fun goodreadsSearchMoreDetailsByIsbn(
        isbn: String,
        b: IBaseInteractorOutput<GoodreadsSearchDetailsByIdResponse>
    ) {
        compositeDisposable.add(repository.goodreadsSearchIsbnDetails(isbn)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {
                    onError(it, b)
                }, onNext = {
                    onResponse(it, b)
                }))
    }

    /**
     * b is nullable here and is passed to onResponse and onError unchanged; page is forwarded as
     * is for paging.
     */
    override fun goodreadsSearchText(text: String, page: Int, b: IBaseInteractorOutput<GoodreadsSearchResponse>?) {
        compositeDisposable.add(repository.goodreadsSearchText(text, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {
                    onError(it, b)
                }, onNext = {
                    onResponse(it, b)
                }))
    }

    /**
     * startIndex and maxResults are forwarded unchanged to the repository for paging through
     * results.
     */
    override fun googleSearchText(text: String, startIndex: Int, maxResults: Int, b: IBaseInteractorOutput<GoogleBookSearchResponse>) {
        compositeDisposable.add(repository.googleBookSearchText(text, startIndex, maxResults)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {
                    onError(it, b)
                }, onNext = {
                    onResponse(it, b)
                }))
    }

    /**
     * Both Naver lookups yield NaverSearchResponse, so one output type can serve either of them.
     */
    override fun naverSearchIsbn(isbn: String, b: IBaseInteractorOutput<NaverSearchResponse>) {
        compositeDisposable.add(repository.naverSearchIsbn(isbn)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {
                    onError(it, b)
                }, onNext = {
                    onResponse(it, b)
                }))
    }

    override fun naverSearchKeyword(keyword: String, b: IBaseInteractorOutput<NaverSearchResponse>) {
        compositeDisposable.add(repository.naverSearchKeyword(keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {
                    onError(it, b)
                }, onNext = {
                    onResponse(it, b)
                }))
    }

    /**
     * The Amazon calls are cancelled and the list is emptied so cancelled calls are not kept.
     * Clearing the disposables stops any Rx result from reaching b after this point.
     */
    override fun onDestroy() {
        amazonCall?.cancel()
        amazonCalls.forEach { it?.cancel() }
        amazonCalls.clear()
        compositeDisposable.clear()
    }

    override fun openLibSearchIsbn(isbn: String, b: IBaseInteractorOutput<OpenLibSearchIsbnRsp>) {
        // The ISBN is written to a shared field on OpenLibDeserializer before the request is made.
        // Because that field is shared, it holds the isbn of whichever lookup started last.
        OpenLibDeserializer.isbnNumber = isbn
        compositeDisposable.add(repository.openLibSearchIsbn(isbn)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {
                    onError(it, b)
                }, onNext = {
                    onResponse(it, b)
                }))
    }

    /**
     * b may be null, as in goodreadsSearchText; keyword and page go to the repository unchanged.
     */
    override fun openLibSearchKeyword(keyword: String, page: Int, b: IBaseInteractorOutput<OpenLibSearchKeywordRsp>?) {
        compositeDisposable.add(repository.openLibSearchKeyword(keyword, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {
                    onError(it, b)
                }, onNext = {
                    onResponse(it, b)
                }))
    }

    /**
     * genreId is passed as a String, without any conversion.
     */
    override fun rakutenSearchGenre(genreId: String, b: IBaseInteractorOutput<RakutenGenreSearchResponse>) {
        compositeDisposable.add(repository.rakutenSearchGenre(genreId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {
                    onError(it, b)
                }, onNext = {
                    onResponse(it, b)
                }))
    }

    /**
     * rakutenSearchIsbn and rakutenSearchKeyword both yield RakutenBookSearchResponse, so one
     * output can handle either of them.
     */
    override fun rakutenSearchIsbn(isbn: String, b: IBaseInteractorOutput<RakutenBookSearchResponse>) {
        compositeDisposable.add(repository.rakutenSearchIsbn(isbn)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {
                    onError(it, b)
                }, onNext = {
                    onResponse(it, b)
                }))
    }

    /**
     * Unlike the Goodreads and Open Library text searches, this one takes no page argument.
     */
    override fun rakutenSearchKeyword(keyword: String, b: IBaseInteractorOutput<RakutenBookSearchResponse>) {
        compositeDisposable.add(repository.rakutenSearchKeyword(keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {
                    onError(it, b)
                }, onNext = {
                    onResponse(it, b)
                }))
    }
}
