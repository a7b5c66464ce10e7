/*
 * Runs book lookups against several online catalogues and delivers each result to a
 * caller-supplied output on the Android main thread. Each Rx method takes an Observable from
 * Repository, subscribes to it on the io scheduler, observes on the main thread, sends each
 * emission to onResponse and any failure to onError with the same output b, then adds the
 * subscription to compositeDisposable. Amazon searches go through SearchItemsAsync instead and are
 * tracked as OkHttp Calls in amazonCalls. onDestroy tears down both kinds, and new calls can still
 * be started afterwards. searchMoreDetails fans one Goodreads lookup per book out and merges the
 * replies into one stream.
 */
package com.quaravia.main.ui.scan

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
import com.quaravia.main.data.Repository
import com.quaravia.main.model.Book
import com.quaravia.main.ui.base.BaseInteractor
import com.quaravia.main.ui.base.IBaseActivityContract.IBaseInteractorOutput
import com.squareup.okhttp.Call
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class ScanInteractor : BaseInteractor(), ScanContract.Interactor {

    /**
     * Each interactor builds its own Repository, and every Rx method below takes its Observable
     * from it.
     */
    private val repository = Repository()
    /**
     * Holds each Rx subscription started here so onDestroy can dispose them together; a finished
     * subscription stays in it until that clear.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Every Amazon call is kept, so onDestroy cancels them all. This stays empty until the first
     * Amazon search.
     */
    private val amazonCalls = mutableListOf<Call>()

    override fun googleBookSearchText(text: String, startIndex: Int, maxResults: Int, b: IBaseInteractorOutput<GoogleBookSearchResponse>) {
        // subscribeOn moves the request off the main thread, and observeOn brings the callbacks
        // back to it, so b is only invoked on the main thread.
        val disposable = repository.googleBookSearchText(text, startIndex, maxResults).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = { onResponse(it, b) },
                        onError = { onError(it, b) }
                )
        // Without this add, onDestroy could not dispose the subscription and a late reply would
        // still reach b.
        compositeDisposable.add(disposable)
    }

    override fun naverSearchIsbn(isbn: String, b: IBaseInteractorOutput<NaverSearchResponse>) {
        val disposable = repository.naverSearchIsbn(isbn).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = { onResponse(it, b) },
                        onError = { onError(it, b) }
                )
        compositeDisposable.add(disposable)
    }

    /**
     * The Amazon calls are cancelled on their own because they are OkHttp Calls, not Rx
     * subscriptions. clear() disposes every subscription but leaves the container usable for later
     * additions.
     */
    override fun onDestroy() {
        amazonCalls.forEach { it.cancel() }
        amazonCalls.clear()
        compositeDisposable.clear()
    }

    override fun openLibSearchIsbn(isbn: String, b: IBaseInteractorOutput<OpenLibSearchIsbnRsp>) {
        // The field is assigned before the request is subscribed, so it is already set when the
        // reply arrives; it holds one value, the ISBN of the most recent call.
        OpenLibDeserializer.isbnNumber = isbn
        val disposable = repository.openLibSearchIsbn(isbn).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = { onResponse(it, b) },
                        onError = { onError(it, b) }
                )
        compositeDisposable.add(disposable)
    }

    override fun openLibSearchKeyword(keyword: String, page: Int, b: IBaseInteractorOutput<OpenLibSearchKeywordRsp>) {
        // The page number is passed to the repository unchanged; this interactor keeps no paging
        // state.
        val disposable = repository.openLibSearchKeyword(keyword, page).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = { onResponse(it, b) },
                        onError = { onError(it, b) }
                )
        compositeDisposable.add(disposable)
    }

    override fun rakutenSearchIsbn(isbn: String, b: IBaseInteractorOutput<RakutenBookSearchResponse>) {
        val disposable = repository.rakutenSearchIsbn(isbn).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = { onResponse(it, b) },
                        onError = { onError(it, b) }
                )
        compositeDisposable.add(disposable)
    }

    /**
     * Unlike the ISBN variant, the keyword is passed on as given and no shared field is touched.
     */
    override fun rakutenSearchKeyword(keyword: String, b: IBaseInteractorOutput<RakutenBookSearchResponse>) {
        val disposable = repository.rakutenSearchKeyword(keyword).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = { onResponse(it, b) },
                        onError = { onError(it, b) }
                )
        compositeDisposable.add(disposable)
    }

    /**
     * The callback is handed to the SDK as is, so Amazon results do not go through onResponse or
     * onError, and nothing here switches them to the main thread.
     */
    override fun searchAmazonText(text: String, callback: ApiCallback<SearchItemsResponse>) {
        // Every call is kept, so onDestroy cancels earlier searches too, not only the latest. A
        // search that could not be built returns null and is not kept.
        SearchItemsAsync.search(text, callback)?.let { amazonCalls.add(it) }
    }

    override fun searchGoodreadsMoreDetailsById(goodreadsId: String, b: IBaseInteractorOutput<GoodreadsSearchDetailsByIdResponse>) {
        val disposable = repository.goodreadsSearchIdDetails(goodreadsId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = { onResponse(it, b) },
                        onError = { onError(it, b) }
                )
        compositeDisposable.add(disposable)
    }

    /**
     * Looks up by ISBN but yields the same response type as the lookup by Goodreads id, so one
     * output type serves both.
     */
    override fun searchGoodreadsMoreDetailsByIsbn(isbn: String, b: IBaseInteractorOutput<GoodreadsSearchDetailsByIdResponse>) {
        val disposable = repository.goodreadsSearchIsbnDetails(isbn).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = { onResponse(it, b) },
                        onError = { onError(it, b) }
                )
        compositeDisposable.add(disposable)
    }

    override fun searchGoodreadsText(text: String, page: Int, b: IBaseInteractorOutput<GoodreadsSearchResponse>) {
        val disposable = repository.goodreadsSearchText(text, page).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = { onResponse(it, b) },
                        onError = { onError(it, b) }
                )
        compositeDisposable.add(disposable)
    }

    /**
     * Not part of the contract overrides. For books with ids "a", null and "" only one request is
     * made. Replies reach b in arrival order, not list order, and with no usable ids the merged
     * stream completes at once and b receives nothing.
     */
    fun searchMoreDetails(books: List<Book>, b: IBaseInteractorOutput<GoodreadsSearchDetailsByIdResponse>) {
        val observables = mutableListOf<Observable<Response<GoodreadsSearchDetailsByIdResponse>>>()
        for (book in books) {
            val id = book.goodReadId
            // Only books that already have a Goodreads id are looked up
            if (!id.isNullOrEmpty()) {
                // subscribeOn is applied to each inner Observable so that, once merged, the
                // requests run concurrently on io threads instead of one after another.
                observables.add(repository.goodreadsSearchIdDetails(id!!).subscribeOn(Schedulers.io()))
            }
        }

        // merge ends on the first error, so one failed lookup sends onError and the replies still
        // pending are dropped.
        val disposable = Observable.merge(observables)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = { onResponse(it, b) },
                        onError = { onError(it, b) }
                )
        // Tracking the merged subscription lets onDestroy cancel every pending lookup at once.
        compositeDisposable.add(disposable)
    }
}
