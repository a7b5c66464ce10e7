/*
 * Fills the note section of a book's detail screen from the book held by the parent fragment's
 * DetailViewModel. onCreateView inflates the binding and caches the two included layout bindings
 * through setAllViews. onViewCreated then observes bookFlow: each non-null book goes through
 * setNoteView, which fans out to the per-field setters, and its tags are loaded and shown. Reading
 * progress lives in a slider whose range is 0..maxPageRead. The slider, the number-picker dialog
 * and updatePageReadIfChanged all read or write that one value, and comment, location and person
 * text pass through highlightText, which follows the parent DetailFragment's current search prefix
 * and keyword.
 */
package com.quaravia.main.ui.detail

import android.os.Bundle
import android.text.Spanned
import android.text.SpannedString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import com.quaravia.main.R
import com.quaravia.main._application.Ilog
import com.quaravia.main.databinding.FragmentDetailNoteBinding
import com.quaravia.main.databinding.ReadingDatesViewInDetailFragmentBinding
import com.quaravia.main.databinding.TransactionDatesViewInDetailFragmentBinding
import com.quaravia.main.di.DateFormatter
import com.quaravia.main.model.Book
import com.quaravia.main.model.DateModel
import com.quaravia.main.ui.base.BaseFragment
import com.quaravia.main.ui.base.define.PagerFragType
import com.quaravia.main.ui.dialog.NumberPickerFragment
import com.quaravia.main.utils.UiUtils
import java.text.NumberFormat
import kotlinx.coroutines.launch

/** Shows the note part of a book's details: reading progress, dates, loan, shelf, location, comment and tags.
 */
class DetailNoteFragment : BaseFragment(), DetailContract.NoteView {
    
    /**
     * Assigned in onCreateView, so every setter here must run after the view is inflated or the
     * lateinit access throws.
     */
    private lateinit var binding: FragmentDetailNoteBinding
    /**
     * This and the loan binding are taken from the inflated binding in setAllViews; the
     * reading-date, loan and wishlist setters depend on that having run first.
     */
    private lateinit var layoutReadingDatesBinding: ReadingDatesViewInDetailFragmentBinding
    private lateinit var layoutLoanDatesBinding: TransactionDatesViewInDetailFragmentBinding
    
    /**
     * Scoped to the parent fragment, so this fragment shares the parent's DetailViewModel instance
     * and its bookFlow rather than owning its own.
     */
    private val parentViewModel: DetailViewModel by viewModels(
            ownerProducer = { requireParentFragment() })
    
    /**
     * Resolved on each access; the cast throws if this fragment is hosted by anything other than a
     * DetailFragment.
     */
    private val detailParentFragment get() = requireParentFragment() as DetailFragment
    
    /**
     * Set from the book in setPageReadView; null or 0 means progress is shown in percent, a
     * positive value means pages.
     */
    private var numberOfPages: Int? = null
    
    /**
     * Comment collapse height in pixels, read once; 160 is used only when the activity is
     * unavailable at first access.
     */
    private val fixedCommentHeight by lazy { activity?.resources?.getDimension(R.dimen.comment_height)?.toInt() ?: 160 }
    private val borrowFromString by lazy { getString(R.string.borrow_from, ":") }
    private val lendToString by lazy { getString(R.string.lend_to, ":") }
    private val showMoreString by lazy { detailParentFragment.showMoreString }
    private val showLessString by lazy { detailParentFragment.showLessString }
    private val dateFormatter: DateFormatter
        get() = baseActivity.dateFormatter
    
    /**
     * Upper bound of reading progress: a 320-page book gives 320, while a null or 0 page count
     * gives 100 so the slider works as a percentage.
     */
    private val maxPageRead: Int
        get() = numberOfPages?.takeIf { it != 0 } ?: 100
    
    companion object {
        private const val TAG = "DetailNoteFragment"
        
        private const val ONE_HUNDRED_PERCENTS = 100
        
        fun newInstance(): DetailNoteFragment {
            return DetailNoteFragment()
        }
    }
    
    /**
     * Wishlist books have no reading or loan state, so the read/favorite row, page slider, loan
     * type group and loan dates are all hidden.
     */
    private fun hideSomeNoteFieldsIfInWishlist() {
        binding.layoutReadTextAndFavoriteIcon.visibility = View.GONE
        binding.layoutPageRead.visibility = View.GONE
        binding.dtBorrowTypeGroup.visibility = View.GONE
        layoutLoanDatesBinding.loanMainView.visibility = View.GONE
    }
    
    /** Highlight text if search result
     *
     * @param text      text
     * @param categoryShortcut  (eg. loc:)
     */
    private inline fun <reified T> highlightText(text: String?, categoryShortcut: String?): T? {
        // Returns null for null text. Highlighting applies when there is no search prefix and the
        // field is general (null shortcut) or is the person field while the transactions tab is
        // selected, when the prefix equals this field's shortcut, or when the prefix is "all:".
        // For example, prefix "loc:" highlights the location but leaves the comment (shortcut
        // "com:") as a plain SpannedString. A "sum:" field uses the summary highlighter, and when
        // unmatched it keeps the original String instead of being wrapped.
        var content: CharSequence? = text
        val isGeneralSearch = categoryShortcut == null
        val isUserSearch = categoryShortcut == "usr:" &&
                detailParentFragment.getSelectedFragmentType() == PagerFragType.TRANSACTIONS
        val isSummary = categoryShortcut == "sum:"
        
        text?.run {
            when {
                (detailParentFragment.lookForPrefix.isBlank() && isGeneralSearch)
                        || (detailParentFragment.lookForPrefix.isBlank() && isUserSearch)
                        || detailParentFragment.lookForPrefix == categoryShortcut
                        || detailParentFragment.lookForPrefix == "all:"
                -> {
                    val searchTerm = detailParentFragment.lookForKeyword
                    content = if (!isSummary) {
                        detailParentFragment.highlightKeyword(this, searchTerm)
                    } else {
                        detailParentFragment.highlightKeywordInSummary(this, searchTerm)
                    }
                }
                !isSummary -> content = SpannedString(this)
            }
        }
        return content as T?
    }
    
    /**
     * Wishlist books skip progress, reading dates, favorite and loan details; added date, shelf,
     * location and comment are set for every book. A null transactionType becomes 0, which hides
     * the loan views.
     */
    private fun setNoteView(aBook: Book) {
        
        if (detailParentFragment.isWishList) {
            hideSomeNoteFieldsIfInWishlist()
        } else {
            setPageReadView(aBook)
            
            setReadingDates(
                    startedDateTimestamp = aBook.readingStartedDate,
                    finishedDateTimestamp = aBook.readingFinishedDate)
            
            setFavoriteCheckBox(aBook.favorite?.toInt() == 1)
            
            setTransactionDetails(
                    txnType = aBook.transactionType?.toInt() ?: 0,
                    personName = aBook.person ?: "",
                    loanStartDate = aBook.loanStartDate,
                    loanDueDate = aBook.loanDueDate,
                    reminderDateTime = aBook.reminderDateAndTime
            )
        }
        
        setAddedDate(date = dateFormatter.format(aBook.dateAdded?.timestamp))
        // A wish value of 1 shows the wishlist name in place of the shelf, even if a shelf is
        // stored.
        setBookShelf(when (aBook.wish?.toInt()) {
            1 -> baseActivity.wishListString
            else -> aBook.bookShelf ?: "N/A"
        })
        setLocation(location = aBook.location)
        setComment(comment = aBook.comment)
    }
    
    /**
     * Order matters: numberOfPages must be set before setMinAndMaxPageRead so the slider range
     * uses the new maximum, and the range must be set before setPageReadNumber, which rejects
     * values outside it. A read book starts at the maximum, e.g. 250 of 250 pages; otherwise it
     * starts at currentPage or 0.
     */
    private fun setPageReadView(aBook: Book) {
        val isBookRead = aBook.read?.toInt() == 1
        numberOfPages = aBook.pageNumber
        setMinAndMaxPageRead()
        val intialPageRead = when {
            isBookRead -> maxPageRead
            else -> aBook.currentPage ?: 0
        }
        setPageReadNumber(intialPageRead)
        
        // The popup label reuses the same suffix rule as the progress text: a value of 42 shows
        // "42p" for a book with a page count and "42%" without one.
        binding.pageReadSlider.setLabelFormatter { value ->
            val percentSymbol = if (numberOfPages == null || numberOfPages == 0) {
                "%"
            } else {
                "p"
            }
            val format = NumberFormat.getIntegerInstance()
            format.maximumFractionDigits = 0
            "${format.format(value)}$percentSymbol"
        }
        
        // Dragging the slider keeps the "current/total" text in step through the same validated
        // setter.
        binding.pageReadSlider.addOnChangeListener { _, value, _ ->
            setPageReadNumber(value.toInt())
        }
        
        // The dialog receives the book's stored page captured here, but prefers the slider's live
        // value when that is above zero.
        binding.numberPicker.setOnClickListener {
            showNumberPickerDialog(aBook.currentPage, numberOfPages)
        }
    }
    
    /**
     * Runs after layout via post so tvComment's measured height is known; setComment first resets
     * the height to WRAP_CONTENT so the measurement reflects the full text. Comments reaching
     * fixedCommentHeight are clipped to it and get a toggle, and shorter ones keep their natural
     * height with the toggle hidden.
     */
    private fun setUpShowMoreTextForComment() {
        Ilog.d(TAG, "setUpShowMoreTextForComment()")
        with(binding) {
            tvComment.post {
                if (tvComment.height >= fixedCommentHeight) {
                    tvComment.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, fixedCommentHeight)
                    tvShowMoreOfComment.text = showMoreString
                    tvShowMoreOfComment.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_expand_more_24, 0)
                    tvShowMoreOfComment.visibility = View.VISIBLE
                    tvShowMoreOfComment.setOnClickListener {
                        val currentText = tvShowMoreOfComment.text
                        // The toggle's current label is its state: showing showMoreString means
                        // collapsed, so a click expands and switches to showLessString and the
                        // collapse icon, and the next click reverses all three.
                        val newLayoutHeight = if (currentText == showMoreString) {
                            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        } else {
                            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, fixedCommentHeight)
                        }
                        val newText = if (currentText == showMoreString) {
                            showLessString
                        } else {
                            showMoreString
                        }
                        val img = if (currentText == showMoreString) {
                            R.drawable.ic_baseline_expand_less_24
                        } else {
                            R.drawable.ic_baseline_expand_more_24
                        }
                        tvComment.layoutParams = newLayoutHeight
                        tvShowMoreOfComment.text = newText
                        tvShowMoreOfComment.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, img, 0)
                    }
                } else {
                    tvComment.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    tvShowMoreOfComment.visibility = View.GONE
                }
            }
        }
    }
    
    /**
     * The comment body and its label are shown or hidden together.
     */
    private fun showCommentField(isShown: Boolean) {
        Ilog.d(TAG, "showCommentField($isShown)")
        val tempValue = UiUtils.visibleOrGone(isShown)
        binding.layoutComment.visibility = tempValue
        binding.labelComment.visibility = tempValue
    }
    
    /**
     * Every picked value goes through setPageReadNumber, so the same range check as the slider
     * applies. The picker's start value is the slider value if above 0, else the stored page if
     * above 0, else left unset; its maximum is maxPageRead.
     */
    private fun showNumberPickerDialog(pageRead: Int?, numberOfPages: Int?) {
        val pickerFragment = NumberPickerFragment().apply {
            setListener(object : NumberPickerFragment.Callback {
                override fun onUpdateNumber(value: Int) {
                    this@DetailNoteFragment.setPageReadNumber(value)
                }
            })
            var currentPage = pageRead ?: 0
            if (this@DetailNoteFragment.getPageReadNumber() > 0) {
                currentPage = this@DetailNoteFragment.getPageReadNumber()
                setCurrentPage(currentPage)
            } else if (currentPage > 0) {
                setCurrentPage(currentPage)
            }
            setMaxPageRead(this@DetailNoteFragment.maxPageRead)
        }
        // Committing with allowStateLoss lets the dialog be added even after the host's state has
        // been saved, at the cost of it not being restored.
        childFragmentManager.commit(allowStateLoss = true) {
            add(pickerFragment, NumberPickerFragment::class.java.simpleName)
        }
    }
    
    override fun getPageReadNumber(): Int {
        // The slider holds a float; toInt truncates it to whole pages or percent.
        return binding.pageReadSlider.value.toInt()
    }
    
    override fun hideLoading() {}
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        
        Ilog.i(TAG, "onCreateView()")
        binding = FragmentDetailNoteBinding.inflate(inflater, container, false)
        
        setAllViews()
        
        return binding.root
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        lifecycleScope.launch {
            // The observer is bound to viewLifecycleOwner, so it stops with this fragment's view;
            // a null book leaves the fields untouched and loads no tags.
            parentViewModel.bookFlow.asLiveData().observe(viewLifecycleOwner) { book ->
                Ilog.d(TAG, "observer bookFlow changed, title is ${book?.title}")
                if (book != null) setNoteView(aBook = book)
                
                book?.id?.let {
                    // Tags load in a separate coroutine after the note fields are filled; names
                    // ["sci", "fav"] become "#sci #fav", and an empty list gives an empty line.
                    lifecycleScope.launch {
                        val tagNames = parentViewModel.getTagsByTitleId(it)
                        Ilog.d(TAG, "tagNames = $tagNames", this)
                        binding.tagView.text = tagNames
                            .joinToString(separator = " ", transform = { "#$it" })
                            .trim()
                    }
                }
            }
        }
    }
    
    override fun setAddedDate(date: String?) {
        
        // A blank date or one longer than 12 characters is cleared both on screen and in the
        // shared book's dateAdded.dateString, so other views of bookFlow see the same empty value.
        if (date.isNullOrBlank() || date.length > 12) {
            parentViewModel.bookFlow.value?.dateAdded?.dateString = ""
            binding.dateAddedView.text = ""
        } else {
            binding.dateAddedView.text = date
        }
    }
    
    /**
     * Must run before any setter that uses the included layouts; each label gets ":" through its
     * string pattern, while the tag label appends it directly.
     */
    override fun setAllViews() {
        layoutReadingDatesBinding = binding.layoutReadingDates
        layoutLoanDatesBinding = binding.layoutLoanDates
        
        binding.dateAddedLabel.text = getString(R.string.date_added_pattern, ":")
        binding.bookshelfLabel.text = getString(R.string.shelf__of_books_pattern, ":")
        binding.locationLabel.text = getString(R.string.location_pattern, ":")
        binding.tagLabel.text = "${getString(R.string.tags)}:"
    }
    
    override fun setBookShelf(shelfName: String) {
        binding.bookshelfView.text = shelfName
    }
    
    override fun setComment(comment: String?) {
        Ilog.v(TAG, "setComment(), comment = $comment")
        if (comment.isNullOrBlank()) {
            showCommentField(false)
        } else {
            val defaultLayout = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            binding.tvComment.layoutParams = defaultLayout
            val content = highlightText<CharSequence>(comment, "com:")
            binding.tvComment.text = content
            setUpShowMoreTextForComment()
            showCommentField(true)
        }
    }
    
    override fun setFavoriteCheckBox(isFavorite: Boolean) {
        // The heart view is shown only for favorites and made non-clickable, so favorite status is
        // display-only on this screen.
        binding.favorToggleView.isVisible = if (isFavorite) {
            binding.favorToggleBtn.setImageResource(R.drawable.ic_favorite_red_24dp)
            true
        } else {
            false
        }
        
        binding.favorToggleBtn.isClickable = false
    }
    
    /** Set and show location field if not empty
     */
    override fun setLocation(location: String?) {
        // A blank location hides the whole row; otherwise the text is highlighted when the search
        // targets "loc:".
        binding.dtLocationLayout.visibility = if (location.isNullOrBlank()) {
            View.GONE
        } else {
            binding.locationView.text = highlightText<Spanned>(location, "loc:")
            View.VISIBLE
        }
    }
    
    override fun setMinAndMaxPageRead() {
        Ilog.d(TAG, "setMinAndMaxPageRead()")
        binding.pageReadSlider.valueFrom = 0f
        binding.pageReadSlider.valueTo = maxPageRead.toFloat()
    }
    
    /**
     * Accepts only values from 0 to maxPageRead that also fall inside the slider's current range;
     * anything else leaves the slider unchanged and raises alertUnexpectedError. For a 300-page
     * book, 120 shows "120/300p"; without a page count, 45 shows "45%".
     */
    override fun setPageReadNumber(value: Int) {
        
        if (value >= 0 && value <= maxPageRead && value.toFloat() in binding.pageReadSlider.valueFrom..binding.pageReadSlider.valueTo) {
            binding.pageReadSlider.value = value.toFloat()
            binding.txtMinPageRead.text = "0"
            binding.txtCurrentPageRead.text = StringBuilder()
                    .append(value)
                    .append(
                            if (numberOfPages == null || numberOfPages == 0) {
                                "%"
                            } else {
                                "/$numberOfPages" + "p"
                            }
                    )
                    .toString()
        } else {
            alertUnexpectedError()
        }
    }
    
    // update reading started and finished dates
    override fun setReadingDates(startedDateTimestamp: Long?, finishedDateTimestamp: Long?) {
        Ilog.d(TAG, "setReadingDates(), startedDateTimestamp = $startedDateTimestamp, " +
                "finishedDateTimestamp = $finishedDateTimestamp")
        
        // Both dates are formatted whatever their values, but the section is hidden only when both
        // timestamps are null.
        layoutReadingDatesBinding.txtStartedDate.text = dateFormatter.format(startedDateTimestamp)
        layoutReadingDatesBinding.txtFinishedDate.text = dateFormatter.format(finishedDateTimestamp)
        layoutReadingDatesBinding.readingDatesMainView.visibility =
                if (startedDateTimestamp == null && finishedDateTimestamp == null) View.GONE else View.VISIBLE
    }
    
    override fun setTransactionDetails(txnType: Int, personName: String, loanStartDate: DateModel?,
                                       loanDueDate: DateModel?, reminderDateTime: DateModel?) {
        // Zero or negative types hide the loan views. Type 2 shows the "borrow from" label and any
        // other positive type shows "lend to"; the person name is highlighted for "usr:" searches.
        if (txnType > 0) {
            // show full borrow view
            binding.dtBorrowTypeGroup.setVisibility(View.VISIBLE)
            binding.transactionTypeView.text = when (txnType) {
                2 ->
                    borrowFromString
                else ->
                    lendToString
            }
            binding.personView.text = highlightText<Spanned>(personName, "usr:")
            layoutLoanDatesBinding.loanMainView.visibility = View.VISIBLE
            
            // show borrow start and due date
            val loanStartDateString = dateFormatter.format(loanStartDate?.timestamp)
            val loanDueDateString = dateFormatter.format(loanDueDate?.timestamp)
            // The start/due row appears when at least one of the two formatted dates is non-blank.
            val showStartAndDueDate = !(loanStartDateString.isNullOrBlank() &&
                    loanDueDateString.isNullOrBlank())
            layoutLoanDatesBinding.layoutStartAndDueDates.isVisible = showStartAndDueDate
            if (showStartAndDueDate) {
                layoutLoanDatesBinding.edLoanStartDate.text = loanStartDateString
                layoutLoanDatesBinding.edLoanDueDate.text = loanDueDateString
            }
            
            // show reminder date
            val reminderDateString = dateFormatter.formatDateTime(reminderDateTime?.timestamp)
            val showReminder = !reminderDateString.isNullOrBlank()
            layoutLoanDatesBinding.layoutReminder.isVisible = showReminder
            if (showReminder) {
                layoutLoanDatesBinding.txtTimeReminder.text = reminderDateString
            }
            // show the break line if start | due or reminder dates are available.
            layoutLoanDatesBinding.breakLineOfTransactionDates.isVisible = showStartAndDueDate || showReminder
            
        } else {
            binding.dtBorrowTypeGroup.setVisibility(View.GONE)
            layoutLoanDatesBinding.loanMainView.visibility = View.GONE
        }
    }
    
    override fun showBookShelfField(isShown: Boolean) {
        binding.dtBookshelfLayout.visibility = UiUtils.visibleOrGone(isShown)
    }
    
    override fun showLoading() {}
    
    override fun showReminderLayout(isShown: Boolean) {
        val tempValue = UiUtils.visibleOrGone(isShown)
        layoutLoanDatesBinding.layoutReminder.visibility = tempValue
    }
    
    /**
     * Compares the slider value with the stored currentPage, treating null as 0, so a new book
     * left at 0 counts as unchanged. A book without an id is never updated.
     */
    internal fun updatePageReadIfChanged(aBook: Book) {
        
        // update reading status if pageRead is not same as before.
        val pageReadNumber = getPageReadNumber()
        val currentPageRead = aBook.currentPage
        val bookId = aBook.id
        var isPageReadChanged = false
        
        // compare old pageRead from original book with entered/show pageRead
        if (pageReadNumber != (currentPageRead ?: 0)) {
            isPageReadChanged = true
        }
        
        if (isPageReadChanged && bookId != null) {
            val newPageRead = pageReadNumber
            
            // Updates number page read of the shown book to be ready show reading progress
            // in the next screen after update complete
            parentViewModel.bookFlow.value?.currentPage = newPageRead
            
            // Completion means reaching the maximum: 300 of 300 pages, or 100 when there is no
            // page count; 120 of 300 stays in progress.
            val isBookCompleted = newPageRead == maxPageRead
            val updateIds = hashSetOf(bookId)
            parentViewModel.updateReadingStatus(isBookCompleted, newPageRead, updateIds, false)
        }
        Ilog.d(TAG, "updatePageReadIfChanged(): changed = $isPageReadChanged, "
                + "currentPage = $currentPageRead, newPageRead = $pageReadNumber, maxPageRead = $maxPageRead")
    }
    
}
