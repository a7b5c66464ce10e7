package com.quaravia.main.ui.searchcover

import com.zalratia.bookapis.entity.google.customsearch.GoogleCustomSearchResponse
import com.zalratia.bookapis.entity.google.customsearch.SearchResponseItem
import com.quaravia.main.ui.base.IBaseActivityContract

/**
 * Splits the cover search screen into view, presenter and interactor roles.
 */
interface SearchCoverOnlineContract {

  interface IView {
    /**
     * Perform search on the server for the image with the given key search.
     */
    fun searchCover()

    /**
     * Display the result of the Search Cover request.
     * @param items list of SearchResponseItem objects
     */
    fun fetchImageItemResults(items: List<SearchResponseItem>)

    /**
     * Display the Done button.
     * @param isShown this value is true when a valid item is selected.
     */
    fun showButtonDone(isShown: Boolean)

    /**
     * Display message that can not find any image due to search result is empty.
     */
    fun showTextNoImageFound(isShown: Boolean)

    /**
     * The presenter disables this while a search is running and enables it again when responses
     * are processed.
     */
    fun enableSearchIcon(enable: Boolean)

    /**
     * Display the large image that user has selected.
     */
    fun presentDisplayImageScreen(itemIndex: Int, imageUrl: String)

    /**
     * Display the [android.widget.TextView] that mark the item as selected.
     * @param itemIndex index of the item that is marked as selected.
     */
    fun markImageItemAsSelected(itemIndex: Int)

    /**
     * Present the message box with title "Buy More Quota".
     * The message will inform user that he needs to buy more quota to
     * continue using this feature.
     */
    fun presentBuyMoreQuotaDialog()

    fun showClearIcon(shown: Boolean)
  }

  /**
   * Implementations post results through the callback and should stop pending work in onDestroy.
   */
  interface IInteractor : IBaseActivityContract.IBaseInteractor {

    /**
     * @param keyword contains keywords separated by space.
     * @param startIndex Index of the first result to return.
     * @param callback callback that receive search result
     */
    fun googleSearchImage(
        keyword: String,
        startIndex: Int,
        callback: IBaseActivityContract.IBaseInteractorOutput<GoogleCustomSearchResponse>)
  }

  interface IPresenter {
    /**
     * Search on Google for image cover.
     * @param keyword contains keywords separated by space.
     */
    fun searchCover(keyword: String)

    /**
     * User has touch an image item.
     */
    fun onAdapterItemClick(itemIndex: Int)

    /**
     * User has long touch an image item.
     */
    fun onAdapterItemLongClick(itemIndex: Int)

    /**
     * Forwards to the interactor so pending search requests are cancelled.
     */
    fun onDestroy()

    /**
     * These two mirror DisplayImageFragment.Callback and receive its events.
     */
    fun onImageClickButtonCancel()
    fun onImageItemSelect(itemIndex: Int, loadLargeImageUrlSuccess: Boolean)
  }
}
