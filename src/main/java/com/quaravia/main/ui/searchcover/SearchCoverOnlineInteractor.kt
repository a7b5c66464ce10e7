/*
 * Performs the online image search for the cover screen. Each call asks the repository for 10
 * image results starting at startIndex. The request runs on an IO thread, and its result is
 * delivered on the main thread. BaseInteractor's onResponse or onError then hands that result to
 * the caller's callback. Every subscription is kept in compositeDisposable, so onDestroy cancels
 * any request still pending.
 */
package com.quaravia.main.ui.searchcover

import com.zalratia.bookapis.entity.google.customsearch.GoogleCustomSearchResponse
import com.quaravia.main.data.Repository
import com.quaravia.main.ui.base.BaseInteractor
import com.quaravia.main.ui.base.IBaseActivityContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class SearchCoverOnlineInteractor : BaseInteractor(), SearchCoverOnlineContract.IInteractor {

  private val repository = Repository()
  private val compositeDisposable = CompositeDisposable()

  override fun googleSearchImage(
      keyword: String,
      startIndex: Int,
      callback: IBaseActivityContract.IBaseInteractorOutput<GoogleCustomSearchResponse>
  ) {
    Timber.i("googleSearchImage(keyword = $keyword, startIndex = $startIndex)")
    // searchType = image
    val disposable = repository
        .googleCustomSearch("image", keyword, 10, startIndex)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(onError = { throwable ->
          onError(throwable, callback)
        }, onNext = { response ->
          onResponse(response, callback)
        })
    // Tracking the subscription lets onDestroy stop a late response from reaching a callback whose
    // screen is gone.
    compositeDisposable.add(disposable)
  }

  override fun onDestroy() {
    // clear() disposes every pending request but, unlike dispose(), keeps the container usable for
    // later searches.
    compositeDisposable.clear()
  }
}
