package com.quaravia.main.ui.searchcover

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.zalratia.bookapis.api.goodreads.GoogleAPIKeys
import com.zalratia.bookapis.entity.google.customsearch.SearchResponseItem
import com.quaravia.main.R
import com.quaravia.main._application.ZalraTiaApp
import com.quaravia.main._application.Ilog
import com.quaravia.main.billingmodule.billing.BillingRepository
import com.quaravia.main.databinding.FragmentSearchCoverOnlineBinding
import com.quaravia.main.ui.adapter.WrapContentGridLayoutManager
import com.quaravia.main.ui.base.BaseDialogFragment
import com.quaravia.main.ui.input.InputViewModel
import com.quaravia.main.ui.upgrade.BuyMoreQuotaFragment
import com.quaravia.main.utils.UiUtils
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Fragment containing online cover search functionality implemented by [SearchCoverOnlineContract.IView].
 * Search feature is implemented using the Google Custom Search API.
 *
 */
class SearchCoverOnlineFragment : BaseDialogFragment(), SearchCoverOnlineContract.IView,
    AdapterImages.Callback, DisplayImageFragment.Callback {
    private lateinit var viewModel: SearchCoverViewModel
    private lateinit var binding: FragmentSearchCoverOnlineBinding

    /**
     * Shares the InputViewModel of the parent fragment. requireParentFragment throws if this
     * dialog is not hosted as a child fragment.
     */
    private val parentViewModel: InputViewModel by viewModels(ownerProducer = { requireParentFragment() })

    private var keyword: String? = null
    private lateinit var callback: Callback
    private var adapterImages: AdapterImages? = null

    interface Callback {
        /**
         * returns the cover image result to the caller that set this Callback.
         * @param imageUrl is the original image url returned by Google Custom Search API
         * @param thumbNailUrl is the thumbnail url of the image
         * @param loadLargeImageUrlSuccess true if the original imageUrl was loaded successfully
         */
        fun onReturnSearchCoverResult(
            imageUrl: String?,
            thumbNailUrl: String?,
            loadLargeImageUrlSuccess: Boolean
        )
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme)

        // getting keyword from arguments bundle
        arguments?.let {
            // A missing key yields an empty keyword. Without arguments, keyword stays null and no
            // auto-search happens.
            keyword = it.getString(KEYWORD_EXTRA, "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSearchCoverOnlineBinding.inflate(
            inflater,
            container,
            false
        )

        binding.keywordEdText.hint = getString(R.string.title) + ", " + getString(R.string.author)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setup toolbar
        binding.searchCoverToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        binding.searchCoverToolbar.setNavigationOnClickListener { dismiss() }

        // setup ViewModel
        val billingRepository: BillingRepository = (activity?.application as ZalraTiaApp).appContainer.billingRepository
        val viewModelFactory = SearchCoverViewModel.SearchCoverViewModelFactory(billingRepository)
        viewModel = ViewModelProvider(this, viewModelFactory).get(SearchCoverViewModel::class.java)

        // collect response from searchCover
        lifecycleScope.launch {
            viewModel.response.collect { response ->
                Timber.d("collect response")
                fetchImageItemResults(response ?: emptyList())
                // The "no image" text is only updated when no search is running, so an empty value
                // emitted mid-search does not flash the message before results arrive.
                if (!viewModel.isSearching.value) {
                    showTextNoImageFound(response == null || response.isEmpty())
                }
                enableSearchIcon(true)
                enableButtonMore(true)
                // "More" is offered only when the current response has at least one item.
                showButtonMore(response != null && response.isNotEmpty())
                enableButtonMore(true)
            }
        }

        // collect isSearching
        lifecycleScope.launch {
            viewModel.isSearching.collect { isSearching ->
                Timber.d("collect isSearching = $isSearching")
                showLoading(isSearching)
                // A search that finds nothing may send the same empty list as before, which the
                // response flow drops: its end shows the message and frees the search icon.
                if (!isSearching && viewModel.response.value.isEmpty()) {
                    showTextNoImageFound(true)
                    enableSearchIcon(true)
                }
            }
        }

        // observe number of requests remaining
        parentViewModel.getNumberOfImageSearchRequestsRemaining().observe(this) { quota ->
            binding.txtNumberOfAvailableRequests.text = quota.toString()
        }

        // start a search right away when a keyword was passed in
        if (!keyword.isNullOrBlank() && keyword?.trim()?.length ?: 0 >= 2) {
            showClearIcon(true)
            // The text watcher is only attached in onStart, so this setText does not update the
            // clear icon; it is shown by hand just above.
            binding.keywordEdText.setText(keyword)
            searchCover()
        }

        binding.searchIcon.setOnClickListener { searchCover() }
        binding.keywordEdText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // tell ViewModel to perform search
                searchCover()
                return@setOnEditorActionListener true
            }
            false
        }
        binding.clearIcon.setOnClickListener {
            binding.keywordEdText.setText("")
            // Reset directly as well, because the watcher may not be attached when this runs.
            keyword = ""
            showClearIcon(false)
        }
        binding.btnDone.setOnClickListener {
            // The dialog is dismissed on every tap, even with nothing selected. The callback only
            // fires when an item was chosen and setCallback was called first, because callback is
            // lateinit and reading it unset would throw.
            dismiss()
            val selectedItem = viewModel.selectedItem ?: return@setOnClickListener
            if (this::callback.isInitialized) {
                callback.onReturnSearchCoverResult(
                    selectedItem.link,
                    selectedItem.image.thumbnailLink,
                    viewModel.loadLargeImageUrlSuccess
                )
            }
        }
        binding.btnMore.setOnClickListener {
            searchMore()
        }
    }

    /**
     * Attached only while started and detached in onStop, so keyword tracks typing only while the
     * screen is visible.
     */
    override fun onStart() {
        super.onStart()
        binding.keywordEdText.addTextChangedListener(searchCoverTextWatcher)
    }

    override fun onStop() {
        super.onStop()
        binding.keywordEdText.removeTextChangedListener(searchCoverTextWatcher)
    }


    /**
     * Called when an image is selected.
     * @param itemIndex Index of the selected item in the image list, -1 if none
     * @param loadLargeImageUrlSuccess true if downloading large image from the url is successful
     */
    override fun onButtonSelectClick(itemIndex: Int, loadLargeImageUrlSuccess: Boolean) {
        // Order matters: markImageItemAsSelected reads viewModel.selectedItemIndex as the old
        // selection to refresh it, so onImageItemSelect must overwrite that index only afterwards.
        markImageItemAsSelected(itemIndex)
        onImageItemSelect(itemIndex, loadLargeImageUrlSuccess)
    }

    override fun onClickButtonCancel() {
        // After the preview is cancelled, Done stays visible only if an item was selected earlier.
        showButtonDone(viewModel.selectedItemIndex != -1)
    }

    fun showUnExpectedErrorMessage() {
        showCustomToast(R.string.unexpected_error)
    }

    /**
     * check entered keyword and check app conditions to perform a cover search
     * @return true if its ok to perform cover search
     */
    private fun checkConditionsBeforeSearch(): Boolean {
        // Checks run in this order: API key, then quota, then keyword. An exhausted quota opens
        // the purchase dialog even when the keyword is empty.
        if (!GoogleAPIKeys.isGoogleCustomSearchAPIKeyValid()) {
            Ilog.e(
                TAG,
                "GoogleAPIKeys.isGoogleCustomSearchAPIKeyValid = false"
            )
            showCustomToast("Custom Search API Key is invalid")
            return false
        }

        // check quota before performing image search
        if (!viewModel.canRequest()) {
            presentBuyMoreQuotaDialog()
            return false
        }

        if (keyword.isNullOrBlank()) {
            showCustomToast("Keyword is empty")
            return false
        }
        // These side effects run only when the search may proceed. The search icon stays disabled
        // until the next response is collected.
        showTextNoImageFound(false)

        // disable search while searching
        enableSearchIcon(false)
        return true
    }

    override fun searchCover() {
        if (!checkConditionsBeforeSearch()) return

        // get keyword with book word appended to it
        // For example: jack reacher -> jack reacher + book
        val keywordWithBookWord = "$keyword + ${getString(R.string.book)}"
        Timber.i("keywordWithBookWord = $keywordWithBookWord")

        // hide 'more' button until new results arrive
        showButtonMore(false)

        viewModel.searchCover(keywordWithBookWord)
    }

    override fun enableSearchIcon(enable: Boolean) {
        binding.searchIcon.isEnabled = enable
    }

    override fun markImageItemAsSelected(itemIndex: Int) {
        Timber.d("markImageItemAsSelected(itemIndex = $itemIndex)")
        adapterImages?.setSelectedPosition(itemIndex)
        // Refreshes the previously selected cell so its highlight is cleared; -1 means nothing was
        // selected yet.
        if (viewModel.selectedItemIndex != -1) {
            adapterImages?.notifyItemChanged(viewModel.selectedItemIndex)
        }
        adapterImages?.notifyItemChanged(itemIndex)
    }

    override fun showClearIcon(shown: Boolean) {
        binding.clearIcon.visibility = if (shown) View.VISIBLE else View.INVISIBLE
    }

    override fun showButtonDone(isShown: Boolean) {
        binding.btnDone.visibility = UiUtils.visibleOrGone(isShown)
    }

    fun showButtonMore(isShown: Boolean) {
        binding.btnMore.visibility = UiUtils.visibleOrGone(isShown)
    }

    fun showLoading(isShown: Boolean) {
        binding.progressbar.visibility = UiUtils.visibleOrGone(isShown)
    }

    override fun showTextNoImageFound(isShown: Boolean) {
        binding.noImagesFoundText.visibility = if (isShown) View.VISIBLE else View.GONE
    }

    override fun presentDisplayImageScreen(itemIndex: Int, imageUrl: String) {
        // show DisplayImageFragment dialog
        DisplayImageFragment.newInstance(itemIndex, imageUrl).let {
            it.setCallback(this)
            // Shown on the activity's fragment manager, so the preview is not a child of this
            // dialog.
            it.show(requireActivity().supportFragmentManager,
                DisplayImageFragment::class.java.simpleName)
        }
    }

    override fun onItemClick(itemIndex: Int) {
        viewModel.response.value?.let { response ->
            // guard against an index past the end of the response
            if (itemIndex <= response.size - 1) {
                presentDisplayImageScreen(itemIndex, response[itemIndex].link)
                return
            }
        }

        showUnExpectedErrorMessage()
    }

    override fun onItemLongClick(itemIndex: Int) {
        markImageItemAsSelected(itemIndex)
        // A long press selects without opening the large image, so its load is reported as not
        // successful.
        onImageItemSelect(itemIndex, false)
    }

    private val searchCoverTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            keyword = s.toString()
            // The clear icon mirrors whether the typed text has any non-blank character.
            showClearIcon(! keyword.isNullOrBlank())
        }
    }

    private fun onImageItemSelect(
        itemIndex: Int,
        loadLargeImageUrlSuccess: Boolean,
    ) {
        viewModel.selectedItemIndex = itemIndex
        showButtonDone(itemIndex != -1)
        // With -1 the previous selectedItem is kept, but the Done button is hidden.
        if (itemIndex != -1) {
            viewModel.selectedItem = viewModel.response.value?.get(itemIndex)
        }
        viewModel.loadLargeImageUrlSuccess = loadLargeImageUrlSuccess
    }

    override fun fetchImageItemResults(items: List<SearchResponseItem>) {
        Timber.d("fetchImageItemResults(), items size = ${items.size}")
        binding.imageListView.let { imageListView ->
            imageListView.layoutManager =
                WrapContentGridLayoutManager(requireActivity(), NUMBER_OF_IMAGES_PER_ROW)
            // A new adapter is built for every emitted response rather than updating the existing
            // one.
            adapterImages = AdapterImages(requireActivity(), this, items)
            adapterImages?.setCallback(this)
            // carry the current selection over to the new adapter, or drop it if it is gone
            val selectedIndex = viewModel.selectedItem?.let { items.indexOf(it) } ?: -1
            viewModel.selectedItemIndex = selectedIndex
            adapterImages?.setSelectedPosition(selectedIndex)
            showButtonDone(selectedIndex != -1)
            imageListView.adapter = adapterImages

            // scroll to the newest results once more than one page is loaded
            if (items.size > 10) {
                imageListView.scrollToPosition(items.size - 1)
            }
        }
    }

    private fun searchMore() {
        if (!checkConditionsBeforeSearch()) {
            return
        }

        // disable 'more' button until the next results arrive
        enableButtonMore(false)
        viewModel.searchMore()
    }

    fun enableButtonMore(enable: Boolean) {
        binding.btnMore.isEnabled = enable
    }

    override fun presentBuyMoreQuotaDialog() {
        val dialogFragment = BuyMoreQuotaFragment()
        // Not cancelable, so the quota dialog can only be left through its own controls.
        dialogFragment.isCancelable = false
        dialogFragment.show(requireActivity().supportFragmentManager,
            BuyMoreQuotaFragment::class.java.simpleName)
    }

    companion object {
        private const val TAG = "SearchCoverOnlineFragment"
        const val KEYWORD_EXTRA = "KEYWORD_EXTRA"
        const val NUMBER_OF_IMAGES_PER_ROW = 3

        /**
         * The keyword travels in the arguments bundle, so onCreate can read it again when the
         * fragment is recreated.
         */
        fun newInstance(keyword: String): SearchCoverOnlineFragment {
            return SearchCoverOnlineFragment().apply {
                arguments = Bundle().apply {
                    putString(KEYWORD_EXTRA, keyword)
                }
            }
        }

    }
}
