package com.quaravia.main.ui.searchcover

import com.zalratia.bookapis.entity.google.customsearch.GoogleCustomSearchResponse
import com.zalratia.bookapis.entity.google.customsearch.SearchResponseItem
import com.quaravia.main.ui.base.BaseResponse
import com.quaravia.main.ui.base.IBaseActivityContract
import timber.log.Timber

class SearchCoverOnlinePresenter(val view: SearchCoverOnlineFragment) : SearchCoverOnlineContract.IPresenter {
  private val interactor = SearchCoverOnlineInteractor()

  /**
   * The list of search results.
   */
  private lateinit var responseList: ArrayList<SearchResponseItem>

  /**
   * The item index that is selected by user.
   */
  var selectedItemIndex = -1

  /**
   * The selected search result.
   */
  var selectedItem: SearchResponseItem? = null

  /**
   * This is true when it was able to load large image using
   * [DisplayImageFragment].
   */
  var loadLargeImageUrlSuccess = false

  /**
   * The number of requests that we want to send to the server.
   */
  private val numberOfSearchRequests = 1

  /**
   * The number of response that we have received.
   */
  private var numberOfSearchResponse: Int = 0

  /**
   * Both outcomes go through receiveResponse so failed requests are counted too.
   */
  private val googleCustomSearchListener = object : IBaseActivityContract.IBaseInteractorOutput<GoogleCustomSearchResponse> {

    override fun onError(data: BaseResponse<GoogleCustomSearchResponse>) {
      receiveResponse()
    }

    override fun onResponse(data: GoogleCustomSearchResponse?) {
      Timber.i("googleCustomSearchListener - onResponse")
      Timber.w(data.toString())
      val items = data?.items ?: emptyList()
      // responseList is initialised in searchCover, which must run before any response arrives.
      responseList.addAll(items)
      receiveResponse()
    }
  }

  /**
   * Receive all of the response from the server API.
   * Then, process the response here and make a decision to update UI or not.
   */
  private fun receiveResponse() {
    // The UI is updated only once the count reaches numberOfSearchRequests.
    numberOfSearchResponse++
    if (numberOfSearchResponse == numberOfSearchRequests) {
      with(view) {
        showLoading(false)
        enableSearchIcon(true)
      }
      val newResponseList = ArrayList<SearchResponseItem>()
      responseList.forEach { item ->
        if (item.link.isNotBlank() && item.image.thumbnailLink.isNotBlank()) {
          item.link = item.link.replace("http://", "https://")
          item.image.thumbnailLink = item.image.thumbnailLink.replace(
              "http://", "https://")
          newResponseList.add(item)
        }
      }

      // Indices used by item clicks refer to this filtered list.
      responseList = newResponseList
      view.fetchImageItemResults(responseList)

      if (responseList.isNotEmpty()) {
        view.showTextNoImageFound(false)
      } else {
        view.showTextNoImageFound(true)
      }
    }
  }

  override fun onAdapterItemClick(itemIndex: Int) {
    // An index past the end shows an error instead of throwing.
    if (itemIndex > responseList.size - 1) {
      view.showUnExpectedErrorMessage()
      return
    }
    val imageUrl = responseList[itemIndex].link
    view.presentDisplayImageScreen(itemIndex, imageUrl)
  }

  override fun onAdapterItemLongClick(itemIndex: Int) {
    view.markImageItemAsSelected(itemIndex)
    // A long press selects without opening the large image, so success is reported as false.
    onImageItemSelect(itemIndex, false)
  }

  override fun onDestroy() {
    interactor.onDestroy()
  }

  override fun onImageClickButtonCancel() {
    // Cancel keeps Done visible if an earlier selection is still in place.
    view.showButtonDone(selectedItemIndex != -1)
  }

  override fun onImageItemSelect(itemIndex: Int, loadLargeImageUrlSuccess: Boolean) {
    // An index of -1 clears the selection, but selectedItem keeps its previous value.
    selectedItemIndex = itemIndex
    view.showButtonDone(itemIndex != -1)
    if (selectedItemIndex != -1) {
      selectedItem = responseList[selectedItemIndex]
    }
    this.loadLargeImageUrlSuccess = loadLargeImageUrlSuccess
  }

  /**
   * Search book cover images on Google.
   */
  override fun searchCover(keyword: String) {
    view.enableSearchIcon(false)

    val searchPrefix = "book"


    // Resets the count and results so a new search starts from zero.
    numberOfSearchResponse = 0

    responseList = ArrayList()
    // For example "dune" becomes "dune + book".
    val fullKeyword = "$keyword + $searchPrefix"

    Timber.i("searchCover(keyword = $fullKeyword)")
    interactor.googleSearchImage(fullKeyword, 1, googleCustomSearchListener)
  }
}
