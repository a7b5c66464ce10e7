/*
 * Runs a paged cover-image search and publishes its results through state flows. Each search or
 * page request calls the online interactor with the current keyword and start index, and also
 * spends one unit of the billing quota. Results come back through a listener that appends them to
 * an accumulating list and counts responses. Once that count reaches the threshold, the listener
 * rewrites http links to https, clears the searching flag and emits a copy of the list.
 * searchCover resets the keyword, index, count and list, so it must run before searchMore, which
 * only advances the index.
 */
package com.quaravia.main.ui.searchcover

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.zalratia.bookapis.entity.google.customsearch.GoogleCustomSearchResponse
import com.zalratia.bookapis.entity.google.customsearch.SearchResponseItem
import com.quaravia.main._application.Ilog
import com.quaravia.main.billingmodule.billing.BillingRepository
import com.quaravia.main.ui.base.BaseResponse
import com.quaravia.main.ui.base.IBaseActivityContract
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class SearchCoverViewModel(
    val billingRepository: BillingRepository
): ViewModel() {
    companion object {
        /**
         * With a threshold of 1, every response publishes the list, whether it succeeded or
         * failed.
         */
        const val NUMBER_OF_SEARCH_REQUESTS_EACH_TIME = 1
        private const val TAG = "SearchCoverViewModel"
    }

    class SearchCoverViewModelFactory(
        private val billingRepository: BillingRepository
    ) : ViewModelProvider.Factory {
        /**
         * Every model this factory builds shares the one billingRepository it was given; asking
         * for any other class throws.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(SearchCoverViewModel::class.java)) {
                return SearchCoverViewModel(billingRepository) as T
            }

            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

    var loadLargeImageUrlSuccess = false
    private var numberOfSearchResponse = 0
    var selectedItem: SearchResponseItem? = null
    private val interactor = SearchCoverOnlineInteractor()
    private var keyword = ""
    private var startIndex = 1
    private var itemList: ArrayList<SearchResponseItem> = arrayListOf()
    val response: MutableStateFlow<List<SearchResponseItem>> = MutableStateFlow(emptyList())
    val isSearching = MutableStateFlow(false)

    var selectedItemIndex: Int = -1

    override fun onCleared() {
        super.onCleared()
        interactor.onDestroy()
    }

    /**
     * Reads the quota's current value from the repository, so canRequest is true only while it is
     * above zero.
     */
    private fun getNumberOfRequestsRemaining(): Int {
        return billingRepository.apiQuota().value
    }

    fun canRequest(): Boolean {
        return getNumberOfRequestsRemaining() > 0
    }

    private val googleCustomSearchListener = object : IBaseActivityContract.IBaseInteractorOutput<GoogleCustomSearchResponse> {
        // A failed call still counts as a response, so the searching flag is cleared and the items
        // gathered so far are emitted again.
        override fun onError(data: BaseResponse<GoogleCustomSearchResponse>) {
            Ilog.e(TAG, "Error: ${data.errorMessage}")
            receiveResponse()
        }

        override fun onResponse(data: GoogleCustomSearchResponse?) {
            Ilog.i(TAG, "googleCustomSearchListener - onResponse")
            Ilog.w(TAG, data.toString())

            data?.items?.let { content ->
                itemList.addAll(content)
            }
            receiveResponse()
        }
    }

    fun getPriceOfImageSearchRequests(): LiveData<String> {
        return billingRepository.getProductPrice("image_search_requests").asLiveData()
    }

    fun searchCover(keyword: String) {
        this.keyword = keyword
        startIndex = 1
        numberOfSearchResponse = 0
        itemList = arrayListOf()
        googleSearchImage()
    }

    fun searchMore() {
        // Pages advance by ten from a start index of 1, so the second page starts at 11 and the
        // third at 21. The keyword and list are kept, so new items append to the earlier ones.
        startIndex += 10
        googleSearchImage()
    }

    private fun googleSearchImage() {
        Ilog.i(TAG, "googleSearchImage(), keyword = $keyword, startIndex = $startIndex")
        isSearching.tryEmit(true)
        interactor.googleSearchImage(keyword, startIndex, googleCustomSearchListener)
        // The quota is spent as soon as a request is sent, whatever its outcome.
        makeOneImageSearchRequest()
    }

    private fun makeOneImageSearchRequest() {
        viewModelScope.launch {
            billingRepository.makeOneImageSearchRequest()
        }
    }

    private fun receiveResponse() {
        numberOfSearchResponse++

        if (numberOfSearchResponse >= NUMBER_OF_SEARCH_REQUESTS_EACH_TIME) {
            // The same item objects are changed in place. Only items whose link and thumbnail link
            // are both non-blank are rewritten; the others pass through unchanged.
            itemList = ArrayList(itemList.map {
                // Replace http links with https
                if (it.link.isNotBlank() && it.image.thumbnailLink.isNotBlank()) {
                    if (it.link.contains("http://")) {
                        Ilog.d(TAG, "image link is ${it.link}")
                    }
                    it.link = it.link.replace("http://", "https://")
                    it.image.thumbnailLink =
                        it.image.thumbnailLink.replace("http://", "https://")
                }
                it
            })

            Ilog.d(TAG, "responseFlow emit data, size = ${itemList.size}")
            // The search ends before the results go out, so that their collector, which shows
            // "No images found" only when no search runs, sees it ended.
            isSearching.tryEmit(false)
            // A copy is emitted, so later addAll calls on itemList do not change the list that has
            // already been published.
            response.tryEmit(ArrayList(itemList))
        }
    }
}
