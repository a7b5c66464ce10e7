/*
 * Each Rx search asks Repository for an Observable, runs it on the RxJava io scheduler and
 * switches to the Android main thread. Every emitted response or error then goes to the inherited
 * onResponse or onError, together with the caller's callback. The resulting Disposable goes into
 * one CompositeDisposable shared by all Rx searches. The Amazon search instead goes through
 * SearchItemsAsync and is tracked in amazonCall, and onDestroy tears down both kinds of request.
 * The batch Goodreads lookup merges one request per book into a single stream that reports through
 * one callback.
 */
package com.quaravia.main.ui.search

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
import com.quaravia.main.ui.base.BaseInteractor
import com.quaravia.main.ui.base.IBaseActivityContract.IBaseInteractorOutput
import com.squareup.okhttp.Call

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import retrofit2.Response

/**
 * Runs each online book search off the main thread and hands results to the caller's callback on
 * the main thread. Every request is tracked so onDestroy can stop it.
 */
class SearchOnlineInteractor: BaseInteractor(), SearchOnlineContract.Interactor {

    /**
     * Holds only the latest Amazon call. A new search cancels the previous call before replacing
     * the reference, so onDestroy only needs to cancel this one.
     */
    private var amazonCall: Call? = null
    /**
     * One Repository per interactor, and every search except the Amazon one builds its Observable
     * from it.
     */
    private val repository = Repository()
    /**
     * Collects the subscription of every Rx search so that onDestroy can dispose of all of them in
     * one call.
     */
    private val compositeDisposable = CompositeDisposable()

    override fun amazonSearchText(text: String, callback: ApiCallback<SearchItemsResponse>) {
        amazonCall?.cancel()
        // The callback goes straight to the SDK, so its results bypass onResponse and onError and
        // this method does not move them to the main thread.
        amazonCall = SearchItemsAsync.search(text, callback)
    }

    override fun goodreadsSearchMoreDetailsById(
            goodreadsId: String,
            callback: IBaseInteractorOutput<GoodreadsSearchDetailsByIdResponse>) {
        // subscribeOn moves the network work to the io pool, and observeOn comes after it so that
        // the subscribeBy lambdas below run on the main thread.
        val observable = repository.goodreadsSearchIdDetails(goodreadsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        // Completion is ignored, so the callback hears only about emitted responses or errors, and
        // a stream that completes without emitting reports nothing at all.
        val disposable: Disposable = observable.subscribeBy(
                onError = { onError(it, callback)},
                onNext = { onResponse(it, callback) },
                onComplete = {  }
        )
        // Once added, the request is disposed by onDestroy, and a request disposed before its
        // response arrives invokes neither onResponse nor onError.
        compositeDisposable.add(disposable)
    }

    override fun goodreadsSearchMoreDetailsByIsbn(
            isbn: String,
            callback: IBaseInteractorOutput<GoodreadsSearchDetailsByIdResponse>) {
        val observable = repository.goodreadsSearchIsbnDetails(isbn)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        val disposable: Disposable = observable.subscribeBy(
                onError = { onError(it, callback)},
                onNext = { onResponse(it, callback) },
                onComplete = {  }
        )
        compositeDisposable.add(disposable)
    }

    override fun goodreadsSearchText(
            text: String,
            page: Int,
            callback: IBaseInteractorOutput<GoodreadsSearchResponse>) {
        // The page number is passed on as given, with no range check in this method.
        val observable = repository.goodreadsSearchText(text, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        val disposable: Disposable = observable.subscribeBy(
                onError = { onError(it, callback)},
                onNext = { onResponse(it, callback) },
                onComplete = { }
        )
        compositeDisposable.add(disposable)
    }

    override fun googleSearchText(
            text: String,
            startIndex: Int,
            maxResults: Int,
            callback: IBaseInteractorOutput<GoogleBookSearchResponse>) {
        // startIndex and maxResults go to the repository unchanged, and no range check is made
        // here.
        val observable = repository.googleBookSearchText(text, startIndex, maxResults)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        val disposable: Disposable = observable.subscribeBy(
                onError = { onError(it, callback)},
                onNext = { onResponse(it, callback) },
                onComplete = { }
        )
        compositeDisposable.add(disposable)
    }

    override fun naverSearchIsbn(
            isbn: String,
            callback: IBaseInteractorOutput<NaverSearchResponse>) {
        val observable = repository.naverSearchIsbn(isbn)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        val disposable: Disposable = observable.subscribeBy(
                onError = { onError(it, callback)},
                onNext = { onResponse(it, callback) },
                onComplete = {  }
        )
        compositeDisposable.add(disposable)
    }

    override fun naverSearchKeyword(keyword: String, callback: IBaseInteractorOutput<NaverSearchResponse>) {
        val observable = repository.naverSearchKeyword(keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        val disposable: Disposable = observable.subscribeBy(
                onError = { onError(it, callback)},
                onNext = { onResponse(it, callback) },
                onComplete = { }
        )
        compositeDisposable.add(disposable)
    }

    override fun onDestroy() {
        // Cancels only the most recent Amazon call, since earlier ones were already cancelled by
        // amazonSearchText when they were replaced.
        amazonCall?.cancel()
        // clear() disposes of every tracked subscription but keeps the container usable, so
        // searches started after onDestroy are still tracked. dispose() would instead dispose of
        // any later add at once.
        compositeDisposable.clear()
    }

    override fun openLibSearchIsbn(
            isbn: String,
            callback: IBaseInteractorOutput<OpenLibSearchIsbnRsp>) {

        // Written to a static field of OpenLibDeserializer before the request is built and
        // subscribed, so the assignment is global rather than tied to this one request.
        OpenLibDeserializer.isbnNumber = isbn

        val observable = repository.openLibSearchIsbn(isbn)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        val disposable: Disposable = observable.subscribeBy(
                onError = { onError(it, callback)},
                onNext = { onResponse(it, callback) },
                onComplete = {  }
        )
        compositeDisposable.add(disposable)
    }

    override fun openLibSearchKeyword(
            keyword: String,
            page: Int,
            callback: IBaseInteractorOutput<OpenLibSearchKeywordRsp>) {

        // Unlike the ISBN search, the keyword search leaves OpenLibDeserializer.isbnNumber as it
        // was.
        val observable = repository.openLibSearchKeyword(keyword, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        val disposable: Disposable = observable.subscribeBy(
                onError = { onError(it, callback)},
                onNext = { onResponse(it, callback) },
                onComplete = { }
        )
        compositeDisposable.add(disposable)
    }

    override fun rakutenSearchGenre(genreId: String, callback: IBaseInteractorOutput<RakutenGenreSearchResponse>) {
        val observable = repository.rakutenSearchGenre(genreId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        val disposable: Disposable = observable.subscribeBy(
                onError = { onError(it, callback)},
                onNext = { onResponse(it, callback) },
                onComplete = {  }
        )
        compositeDisposable.add(disposable)
    }

    override fun rakutenSearchIsbn(
            isbn: String,
            callback: IBaseInteractorOutput<RakutenBookSearchResponse>) {
        val observable = repository.rakutenSearchIsbn(isbn)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        val disposable: Disposable = observable.subscribeBy(
                onError = { onError(it, callback)},
                onNext = { onResponse(it, callback) },
                onComplete = {  }
        )
        compositeDisposable.add(disposable)
    }

    override fun rakutenSearchKeyword(
            keyword: String,
            callback: IBaseInteractorOutput<RakutenBookSearchResponse>) {
        val observable = repository.rakutenSearchKeyword(keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        val disposable: Disposable = observable.subscribeBy(
                onError = { onError(it, callback)},
                onNext = { onResponse(it, callback) },
                onComplete = {  }
        )
        compositeDisposable.add(disposable)
    }

    /**
     * Looks up Goodreads details for each book with a non-empty goodReadId and reports every
     * response separately through the same callback. Requests run concurrently, so responses
     * arrive in completion order, not list order. An empty list, or one without ids, completes
     * with no callback at all. Not an override, so callers need the concrete type.
     */
    fun searchGoodreadsMoreDetailsByIds(
            books: List<Book>,
            callback: IBaseInteractorOutput<GoodreadsSearchDetailsByIdResponse>) {

        val observables: ArrayList<Observable<Response<GoodreadsSearchDetailsByIdResponse>>> = ArrayList()
        for (book in books) {
            // Null and empty ids are both skipped, so for ids "12", null and "" only one request
            // is made.
            if ((book.goodReadId?:"").isNotEmpty()) {
                // subscribeOn is applied to each source, so every request subscribes on its own io
                // thread and merge runs them side by side instead of one after another.
                observables.add(repository.goodreadsSearchIdDetails(book.goodReadId!!)
                        .subscribeOn(Schedulers.io()))
            }
        }

        // merge ends the whole stream at the first error, so one failing id drops the responses of
        // requests still pending and onError fires only once.
        val observable = Observable.merge(observables)
                .observeOn(AndroidSchedulers.mainThread())

        val disposable: Disposable = observable.subscribeBy(
                onError = { onError(it, callback)},
                onNext = { onResponse(it, callback) },
                onComplete = { }
        )
        // Tracked like the single searches, so onDestroy stops all pending batch requests
        // together.
        compositeDisposable.add(disposable)
    }
}
