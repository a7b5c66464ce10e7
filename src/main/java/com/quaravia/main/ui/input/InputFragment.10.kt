package com.quaravia.main.ui.input

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.quaravia.main.R
import com.quaravia.main._application.Ilog
import com.quaravia.main._extension.textChanges
import com.quaravia.main.databinding.FragmentInputBinding
import com.quaravia.main.databinding.ReadingDatesViewInInputFragmentBinding
import com.quaravia.main.databinding.TransactionDatesViewInInputFragmentBinding
import com.quaravia.main.model.AuthorItem
import com.quaravia.main.model.DateModel
import com.quaravia.main.ui.base.BaseFragment
import com.quaravia.main.ui.searchcover.SearchCoverOnlineFragment
import com.quaravia.main.utils.BitmapUtils
import com.quaravia.main.utils.OnSwipeTouchListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

abstract class InputFragment : BaseFragment(), InputContract.FragView {

    lateinit var binding: FragmentInputBinding

    private var flagAddBook: FlagAddBook? = null
    private var jobCheckIfBarcodeIsExistent: Job? = null
    private var imageUrl: String? = null
    private var genreOptionList: ArrayList<String>? = null
    private var authorItems:ArrayList<AuthorItem>?=null

    private var sourceFragmentCode: Int? = null
    private lateinit var inputType: InputType
    private lateinit var infoTab: TabLayout.Tab
    private lateinit var notesTab: TabLayout.Tab
    private lateinit var layoutReadingDatesBinding: ReadingDatesViewInInputFragmentBinding
    private lateinit var layoutLoanDatesBinding: TransactionDatesViewInInputFragmentBinding
    private var currentTags: List<String> = emptyList()

    private lateinit var onTabSelectedListener: TabLayout.OnTabSelectedListener
    private lateinit var titleTextWatcher: TextWatcher
    private lateinit var publishedDateTextWatcher: TextWatcher
    private lateinit var isbnTextWatcher: TextWatcher
    private lateinit var readingStartedDateTextWatcher: TextWatcher
    private lateinit var readingFinishedDateTextWatcher: TextWatcher
    private lateinit var dateAddedTextWatcher: TextWatcher
    private lateinit var startDateTextWatcher: TextWatcher
    private lateinit var dueDateTextWatcher: TextWatcher
    private lateinit var numberOfPageTextChangeWatcher: TextWatcher
    private lateinit var personNameTextChangeWatcher: TextWatcher
    private lateinit var lendBorrowSpinnerListener: AdapterView.OnItemSelectedListener

    /**
     * The flag lives on InputViewModel rather than this instance, so it is cleared here to let the
     * watchers be attached again once the view returns.
     */
    override fun onStop() {
        super.onStop()
        if (InputViewModel.isTextWatcherActive) {
            InputViewModel.isTextWatcherActive = false
            removeAllTextWatchers()
        }
        // Stops any pending barcode check so it cannot report after the fragment has stopped.
        jobCheckIfBarcodeIsExistent?.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.apply {
            setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
            setNavigationOnClickListener(navigationClickListener())
        }
        switchDetailAndNoteView(getABook().isShowDetailTab)
        binding.tabLayout.addOnTabSelectedListener(onTabSelectedListener)

        // A book with no id has no stored tags yet, so the lookup is skipped and the tag field
        // stays empty.
        lifecycleScope.launch {
            val titleId = getABook().id ?: return@launch
            currentTags = getActivityViewModel().getTagsByTitleId(titleId.toInt())
            setTagsText(currentTags.joinToString(" ") { it }.trim())
        }

    }

    override fun presentFragmentSearchCoverOnline() {
        val title: String = getTitleText() ?: ""
        // With no author items the author part is an empty string, giving a query such as "Dune +
        // ".
        val author: String? =
            if (authorItems.isNullOrEmpty()) "" else authorItems?.get(0)?.authorText
        val series = binding.seriesEd.text ?: ""
        val volumeNumber = binding.volumeEd.text ?: ""
        val volumeNumberString = if (volumeNumber.isBlank()) "" else getString(R.string.vol) + " " + volumeNumber

        // Series and volume are added only when a series is set. For example, title "Dune", author
        // "Frank Herbert", series "Saga" and volume "2" give "Dune + Frank Herbert + Saga + "
        // followed by the vol label and "2".
        val searchString = if (series.isNotBlank()) {
                "$title + $author + $series + $volumeNumberString"
            } else {
                "$title + $author"
            }

        val fragment: SearchCoverOnlineFragment = SearchCoverOnlineFragment.newInstance(searchString)
        fragment.setCallback(object : SearchCoverOnlineFragment.Callback {
            override fun onReturnSearchCoverResult(
                imageUrl: String?,
                thumbNailUrl: String?,
                loadLargeImageUrlSuccess: Boolean
            ) {
                // The thumbnail is preferred for display. If both URLs are null, nothing changes.
                val chosenImageUrl = thumbNailUrl ?: imageUrl ?: return
                // The stored URL changes only when a full-size URL came back. It keeps that URL if
                // it loaded, otherwise it keeps the thumbnail. A result with only a thumbnail is
                // shown but not stored.
                if (!imageUrl.isNullOrBlank()) {
                    clearCover()
                    this@InputFragment.imageUrl =
                        if (loadLargeImageUrlSuccess) imageUrl else thumbNailUrl
                }
                glideLoadImageFromUrl(chosenImageUrl)
            }
        })

        val ft = childFragmentManager.beginTransaction()
        ft.add(fragment, SearchCoverOnlineFragment::class.java.simpleName)
        // The search fragment is added without a container. Allowing state loss lets the commit
        // run after the state is saved, at the cost of the transaction being dropped on restore.
        ft.commitAllowingStateLoss()
    }

    override fun removeAllTextWatchers() {
        binding.run {
            titleEd.removeTextChangedListener(titleTextWatcher)
            publishedDateView.removeTextChangedListener(publishedDateTextWatcher)
            isbnView.removeTextChangedListener(isbnTextWatcher)
            pageNumberEd.removeTextChangedListener(numberOfPageTextChangeWatcher)
            layoutReadingDatesBinding.edStartedDate.removeTextChangedListener(readingStartedDateTextWatcher)
            layoutReadingDatesBinding.edFinishedDate.removeTextChangedListener(readingFinishedDateTextWatcher)
            dateAddedView.removeTextChangedListener(dateAddedTextWatcher)
            personView.removeTextChangedListener(personNameTextChangeWatcher)
            layoutLoanDatesBinding.edStartDateView.removeTextChangedListener(startDateTextWatcher)
            layoutLoanDatesBinding.edDueDateView.removeTextChangedListener(dueDateTextWatcher)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun setAllViews() {
        layoutReadingDatesBinding = binding.layoutReadingDates
        layoutLoanDatesBinding = binding.layoutLoanDates

        // Initialise the view:
        // Set the tab text colors:
        binding.tabLayout.setTabTextColors(R.color.dayTextColor0, R.color.tabSelectedTextColor)

        //  add the tab items "details" and "notes":
        infoTab = binding.tabLayout.newTab().setCustomView(R.layout.tab_item0)
        notesTab = binding.tabLayout.newTab().setCustomView(R.layout.tab_item1)
        // Tabs are added only while the layout is empty, so calling this again does not duplicate
        // them.
        if (binding.tabLayout.tabCount <= 0) {
            binding.tabLayout.addTab(infoTab)
            binding.tabLayout.addTab(notesTab)
        }

        // Swipe between the detail and note tabs
        binding.detailView.setOnTouchListener(object : OnSwipeTouchListener(baseActivity) {
            override fun onSwipeLeft() {
                notesTab.select()
            }
        })
        binding.noteView.setOnTouchListener(object : OnSwipeTouchListener(baseActivity) {
            override fun onSwipeRight() {
                infoTab.select()
            }
        })

        initDetailView()
        initNoteView()

        setKeyboardListener()
        binding.btnNext.setOnClickListener {
            // Next does nothing while the notes tab is showing.
            if (!binding.detailView.isVisible) return@setOnClickListener

            // Focus is cleared first so any focus-change handling on these fields runs before the
            // book is read for saving.
            binding.run {
                authorFlowLayout.clearFocus()
                periodFlowLayout.clearFocus()
                genreOptionFlowLayout.clearFocus()
                publishedDateView.clearFocus()
            }

            viewModel.updateTitleLastEdit(getABook())
            viewModel.getBookModel(getABook())
        }

        // Validate the ISBN once typing pauses
        textChanges(binding.isbnView)
            .debounce(300)
            .distinctUntilChanged()
            .onEach { barcodeStr ->
                validateBarcode(barcodeStr)
            }.launchIn(lifecycleScope)

    }

    fun setBookView() {
        Ilog.i("InputFragment", "setBookView(), activity is $activity, sourceFragment is $sourceFragmentCode")

        // Every input type other than EDIT is treated as adding a book.
        if (inputType == InputType.EDIT) {
            setEditBookView()
        } else {
            setAddBookView()
        }
    }

    override fun setCommentText(value: String?) {
        binding.commentView.setText(value)
    }

    override fun setCopyIndex(value: Int?) {
        // A null, zero or negative copy index hides the field. Only a positive value is shown.
        binding.copyIndexLayout.visibility = if ((value ?: 0) > 0) {
            binding.copyIndexEditText.setText(value.toString())
            View.VISIBLE
        } else View.GONE

    }

    override fun setCoverImageView(bitmap: Bitmap?) {
        Glide.with(this)
            .load(bitmap)
            .into(binding.coverImg)
    }

    override fun setCoverImageView(photoPath: String?, iconPath: String?, imageUrl: String?) {
        val imgV = binding.coverImg
        // Only books from a search use the given URL, falling back to the placeholder when it is
        // blank. Other books load their cover from the stored book and ignore the passed paths.
        if (flagAddBook == FlagAddBook.FromSearch) {
            if (imageUrl.isNullOrBlank()) {
                imgV.setImageResource(R.drawable.ic_book_cover)
            } else {
                glideLoadImageFromUrl(imageUrl)
            }
        } else {
            BitmapUtils.loadCover(getABook(), imgV, null,
                BitmapUtils.ImageUseCase.List,
                this@InputFragment, getBaseActivity().pictureDirectory)
        }
    }

    override fun setDateAddedModel(value: DateModel?) {
        val normalText = getDateFormatter().format(value?.timestamp)

        binding.dateAddedView.setText(normalText)
    }

    override fun setDetailTabVisible(value: Boolean) {
        // False selects the notes tab.
        if (value) infoTab.select() else notesTab.select()
    }

    override fun setFavoriteCheckBox(value: Boolean) {
        binding.favorBtn.setImageResource(if (value) R.drawable.ic_favorite_red_24dp else R.drawable.ic_favorite_border_black_24dp)
    }

    fun setGenreOptionList(genreOptionList: ArrayList<String>?) {
        this.genreOptionList = genreOptionList
    }

    override fun setGenresText(value: String?) {
        // A blank value counts as no genre.
        val genresText = if (value.isNullOrBlank()) null else value.trim()

        // Each non-blank value is inserted at the front of the option list again, so repeated
        // calls add repeated entries.
        if(genresText!=null) genreOptionList?.add(0, genresText)

        initGenreItemViews(genreNames = genresText)
    }

    override fun setIsbnText(value: String?) {
        binding.isbnView.setText(value)
    }

    override fun setLanguageText(value: String?) {
        binding.languageEd.setText(value)
    }

    fun setLendBorrowSpinnerListener(listener: AdapterView.OnItemSelectedListener) {
        lendBorrowSpinnerListener = listener
    }


    companion object {}
}
