package com.quaravia.main.ui.input

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import com.google.android.material.tabs.TabLayout
import com.quaravia.main.R
import com.quaravia.main.databinding.FragmentInputBinding
import com.quaravia.main.databinding.ReadingDatesViewInInputFragmentBinding
import com.quaravia.main.databinding.TransactionDatesViewInInputFragmentBinding
import com.quaravia.main.di.DateFormatter
import com.quaravia.main.model.BookField
import com.quaravia.main.model.DateModel
import com.quaravia.main.ui.base.BaseFragment
import com.quaravia.main.ui.main.MainActivityViewModel
import com.quaravia.main.ui.main.dialog.DialogChooseShelf
import java.util.Date
import java.util.Locale

abstract class InputFragment : BaseFragment(), InputContract.FragView {

    /**
     * The factory runs on first access of viewModel, not at construction, so activityViewModel and
     * baseActivity must be available by then.
     */
    private val viewModel: InputViewModel by viewModels {
        InputViewModel.InputViewModelFactory(
            activityViewModel,
            baseActivity.defaultSharedPref,
            baseActivity.sharedPref
        )
    }

    lateinit var binding: FragmentInputBinding
    /**
     * Here and below, null means the field currently has no error.
     */
    private var dueDateErrorMsg: String? = null
    private lateinit var layoutLoanDatesBinding: TransactionDatesViewInInputFragmentBinding
    private lateinit var layoutReadingDatesBinding: ReadingDatesViewInInputFragmentBinding
    private var readingFinishedDateErrorMsg: String? = null
    private var readingStartedDateErrorMsg: String? = null
    private var startDateErrorMsg: String? = null

    private var currentPhotoPath: String? = ""
    private var currentIconPath: String? = ""
    private var currentTags: List<String> = emptyList()
    private var newTags: List<String> = emptyList()

    private val titleField = BookField.Title()
    private val publishedDateField = BookField.PublishedDate()
    private val isbnField = BookField.ISBN()


    /**
     * This value holds the Book's field that will be focused in input-screen.
     */
    private var savedFocusField: BookField = BookField.Title()


    /**
     * Send focusing-request to next-view, when user interact with a text-input-field
     * which is a single-line-field (can not do multi-line).
     */
    private val editorActionListenerToFocusNextView =
        TextView.OnEditorActionListener { view, actionId, event ->
            onEditorActionFocusNext(this, view, actionId, event)
        }


    /**
     * Receives the result when the user selects an image file.
     */
    private val selectImageResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onSelectImageResult(this, result)
        }


    /**
     * Listen to user clicking on the tab-layout to switch between detail-page and note-page.
     */
    private var onTabSelectedListener: TabLayout.OnTabSelectedListener =
        object : TabLayout.OnTabSelectedListener {
            // Only position 0 passes true.
            override fun onTabSelected(tab: TabLayout.Tab) = switchDetailAndNoteView(tab.position == 0)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        }


    /**
     * Add a callback to handle user-input for "Title" (String)
     */
    private val titleTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            //It's ok to use "nullable" value here because I am handling the case s == null already.
            val title = s?.toString()?.lowercase(Locale.getDefault())
            titleField.value = title
            val (showError, errorMsg) =
                if (!title.isNullOrBlank()) Pair(false, null)
                else Pair(true, warningEmptyFieldStr)
            binding.titleInputLayout.apply {
                isErrorEnabled = showError
                error = errorMsg
            }
            // This runs after the field value is updated, so validation sees the new title.
            validateAllFields()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { /* unused */ }
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { /* unused */ }
    }


    /**
     * This is read once, on first use. Changes to the format after that do not affect the
     * separator.
     */
    private val pubDateSeparation by lazy { dateFormatter.pubDateFormatType.separation.value }


    private val publishedDateTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            //Replace all "." by the date-separation.
            val text: String? = s?.toString()
            // Calling setTextKeepState here fires this watcher again with the replaced text, so
            // the early return skips checking the text that still has dots. The repeat call then
            // checks the corrected text.
            if (text != null && text.contains('.')) {
                val newText = text.replace('.', pubDateSeparation)
                binding.publishedDateView.setTextKeepState(newText)
                return
            }

            //Detect wrong input for Date and display error
            val (show, errorMsg) =
                if (text.isNullOrBlank() || publishedDateModel != null) Pair(false, null)
                else Pair(true, publishedDateInvalidStr)
            binding.publishedDateInputLayout.error = errorMsg

            //Save the state of the input-field.
            publishedDateField.value = publishedDateText
            publishedDateField.publishedDateModel = publishedDateModel
            validateAllFields()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { /* unused */ }
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { /* unused */ }
    }


    private val isbnTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            //Replace all "." by "-".
            val text: String? = s?.toString()
            // No re-check is needed here, so the repeated call this triggers simply finds no dot
            // and stops.
            if (text != null && text.contains('.')) binding.isbnView.setTextKeepState(text.replace('.', '-'))
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { /* unused */ }
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { /* unused */ }
    }


    /**
     * This is read once, on first use. All dotted dates (reading, added, loan) are rewritten with
     * this separator.
     */
    private val dateSeparation by lazy { dateFormatter.dateFormatType.separation.value }


    private val readingStartedDateTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            //Replace all "." by the date-separation.
            val text: String? = s?.toString()
            if (text != null && text.contains('.')) {
                val newText = text.replace('.', dateSeparation)
                layoutReadingDatesBinding.edStartedDate.setTextKeepState(newText)
                return
            }

            //Check for valid Date and display error.
            readingStartedDateErrorMsg =
                if (text.isNullOrBlank()) {
                    //Started-Date field left-blank
                    null
                } else {
                    // For non-blank text, a null timestamp is treated as a wrong format.
                    val startedTimestamp = readingStartedDateTimestamp
                    when {
                        //Started-Date field has data but wrong-format => display-error
                        startedTimestamp == null -> readingStartedDateInvalidString

                        //Started-Date field has data but later than Finished-Date => display-error
                        readingFinishedDateTimestamp.let { it != null && startedTimestamp > it }
                        -> readingStartedDateMustBeBeforeFinishedDate

                        else -> null
                    }
                }
            layoutReadingDatesBinding.startedDateInputLayout.error = readingStartedDateErrorMsg
            toggleButtonSave()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { /* unused */ }
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { /* unused */ }
    }


    private val readingFinishedDateTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

            //Replace all "." by the date-separation.
            val text: String? = s?.toString()
            if (text != null && text.contains('.')) {
                val newText = text.replace('.', dateSeparation)
                layoutReadingDatesBinding.edFinishedDate.setTextKeepState(newText)
                return
            }

            //Check for valid Date and display error.
            readingFinishedDateErrorMsg =
                if (text.isNullOrBlank()) {
                    //Finished-Date field left-blank
                    null
                } else {
                    val finishedTimestamp = readingFinishedDateTimestamp
                    when {
                        //Finished-Date field has data but wrong-format => display-error
                        finishedTimestamp == null -> readingFinishedDateInvalidString

                        //Finished-Date field has data but earlier than Started-Date => display-error
                        readingStartedDateTimestamp.let { it != null && finishedTimestamp < it }
                        -> readingFinishedDateMustBeAfterStartedDate

                        else -> null
                    }
                }
            layoutReadingDatesBinding.finishedDateInputLayout.error = readingFinishedDateErrorMsg
            toggleButtonSave()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { /* unused */ }
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { /* unused */ }
    }

    private val dateAddedTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            //Replace all "." by the date-separation.
            val text: String? = s?.toString()
            // Same dot-replacement re-entry as the other date fields. Unlike those fields, blank
            // text gets no exemption: the error shows and saving is disabled whenever
            // dateAddedModel is null.
            if (text != null && text.contains('.')) {
                val newText = text.replace('.', dateSeparation)
                binding.dateAddedView.setTextKeepState(newText)
                return
            }

            //Detect wrong dateAdded input and display error.
            binding.dateAddedInputLayout.error =
                if (dateAddedModel != null) {
                    // This field switches the save button on or off directly instead of calling
                    // toggleButtonSave().
                    enableButtonSave()
                    null
                } else {
                    disableButtonSave()
                    dateAddedInvalidStr
                } //Handling wrong date-format.

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }


    private val startDateTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

            //Replace all "." by the date-separation.
            val text: String? = s?.toString()
            if (text != null && text.contains('.')) {
                val newText = text.replace('.', dateSeparation)
                layoutLoanDatesBinding.edStartDateView.setTextKeepState(newText)
                return
            }

            // This checks loanStartDateText rather than s. Blank text clears the error, and only
            // non-blank unparsable text is flagged.
            startDateErrorMsg =
                if (!loanStartDateText.isNullOrBlank() && loanStartDateModel == null) {
                    //Check if user input cannot be converted to date-format => display error
                    startDateInvalidStr
                } else null
            layoutLoanDatesBinding.startDateInputLayout.error = startDateErrorMsg
            toggleButtonSave()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }


    private val dueDateTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            //Lower-case the input
            val text: String? = s?.toString()?.lowercase(Locale.getDefault())

            //Replace all "." by the date-separation.
            if (text != null && text.contains('.')) {
                val newText = text.replace('.', dateSeparation)
                layoutLoanDatesBinding.edDueDateView.setTextKeepState(newText)
                return
            }

            //Show/hide button to set reminder-time
            if (text.isNullOrBlank()) {
                layoutLoanDatesBinding.txtTimeReminder.text = ""
                showLayoutReminder(false)
                showButtonAddReminder(false)
            } else {
                // A non-blank due date collapses the reminder layout but does not clear the
                // reminder time.
                toggleShowReminderLayout(show = false)
            }


            //Check if user input is a date and later than Start-Date
            val dueDateModel = loanDueDateModel
            val dueDateValid = dueDateModel != null
            //Start Date is nullable => give initial value = 0 for worst-case scenario
            val startTimestamp = loanStartDateModel?.timestamp ?: 0L
            //Due Date is nullable => give initial value = 0 for worst-case scenario
            val dueTimestamp = dueDateModel?.timestamp ?: 0L
            // The check is strict, so equal timestamps count as not later. When the start date is
            // missing it becomes 0, so any due date with a positive timestamp passes. For example,
            // start null and due 1000 gives 0 < 1000, which is valid.
            val dueDateLaterThanStartDate = startTimestamp < dueTimestamp

            // The order matters. Blank text clears the error, and format is checked before
            // ordering. Without the format check first, an unparsable due date (timestamp 0) would
            // be reported as "must be after start" instead of "invalid".
            dueDateErrorMsg =
                when {
                    loanDueDateText.isNullOrBlank() -> null
                    !dueDateValid -> dueDateInvalidStr
                    !dueDateLaterThanStartDate -> dueDateMustBeAfterStartDateStr
                    else -> null //no error
                }
            layoutLoanDatesBinding.dueDateInputLayout.error = dueDateErrorMsg
            toggleButtonSave()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }


    private val numberOfPageTextChangeWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            if (s == null) return

            // This reads the field directly, not s. Dashes and dots are removed before parsing, so
            // "1.200" becomes "1200" and "-5" becomes "5".
            val textStr = binding.pageNumberEd.text?.toString()
                ?.replace("-", "")
                ?.replace(".", "")  //Clear the "." inserted by keyboard
                ?: ""

            aBook.pageNumber = BookField.Pages.parse(textStr)

            // This runs after pageNumber is updated, so the page-read view uses the new count.
            setPageReadView()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }


    private val personNameTextChangeWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            //Only show Date-field when name is typed.
            val name = s?.toString()?.trim()
            // A name made only of spaces counts as blank because it is trimmed first.
            if (name.isNullOrBlank()) layoutLoanDatesBinding.loanMainView.visibility = View.GONE
            else {
                layoutLoanDatesBinding.loanMainView.visibility = View.VISIBLE

                //Set loan start date if it is not set yet
                if (loanStartDateModel == null) loanStartDateModel = DateModel()
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }


    private var favorToggleViewListener = View.OnClickListener { view ->
        onFavorToggleClick(this, view)
    }


    /**
     * Listen to what kind of borrow-transaction user want to record: lend / borrow
     */
    private var lendBorrowSpinnerListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // Position 0 sets type 1 and position 1 sets type 2. Any other position is ignored.
            when (position) {
                0 -> setTransactionType(1)
                1 -> setTransactionType(2)
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
            //Do-nothing
        }
    }


    /**
     * Fixing some weird behavior of scrollable-view placed inside another scrollable-view.
     * Usually, given a field that is multiline input-view<br/>
     *
     *  - scrolling-up/down will drag the outside scroll-view instead of the inside scroll-view
     *  - scroll can't go to very end. Outside-scroll will take over.
     */
    @SuppressLint("ClickableViewAccessibility")
    private var scrollInsideOnTouchListener = View.OnTouchListener { view, event ->
        onScrollInsideTouch(view, event)
    }


    /**
     * Receives the result of taking a full-size photo.
     */
    private val takePhotoFullResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onTakePhotoResult(this, result)
        }


    /**
     * Receives the shelf the user chose in DialogChooseShelf.
     */
    private val chooseShelfCallback = object : DialogChooseShelf.ChooseShelfCallBack {

        // oldShelfName is ignored. The book is added to newShelfName only.
        override fun onSelectNewShelfReturn(oldShelfName: String?, newShelfName: String) {
            //When user select create-new-shelf => directly add current-book to that new shelf.
            addBookToShelf(newShelfName)
        }
    }


    /**
     * This is captured once, when the fragment object is created, and is not refreshed afterwards.
     */
    private val currentDate: Date = DateFormatter.currentDate


    /**
     * This is registered during construction, for the same lifecycle reason as the other
     * launchers.
     */
    private val requestMultiplePermissionsLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            onPermissionsResult(result)
        }


    /**
     * This is computed once, on first access. Genres added later are not included.
     */
    private val allGenres by lazy {
        // addAll writes into the shared MainActivityViewModel.genresSet itself, not a copy.
        // Duplicates collapse because it is a set.
        val setFromLiveData = MainActivityViewModel.genresSet
        setFromLiveData.addAll(baseActivity.sortedGenresArray)
        val list = ArrayList(setFromLiveData)
        list.sortWith { o2, o3 -> genreComparison(o2, o3) }
        list.toTypedArray()
    }

    private val bookEditStr by lazy { getString(R.string.book_edit) }
    private val bookAddStr by lazy { getString(R.string.book_add) }
    /**
     * Formatting with an empty argument gives the label text with no name filled in.
     */
    private val lendToStr by lazy { getString(R.string.lend_to, "") }
    private val borrowFromStr by lazy { getString(R.string.borrow_from, "") }
    private val selectFileStr by lazy { getString(R.string.select_file) }
    private val bookDoYouWantToSaveStr by lazy { getString(R.string.book_do_you_want_to_save) }
    private val invalidInputsStr by lazy { getString(R.string.invalid_inputs) }


    private val publishedDateInvalidStr by lazy { getString(R.string.published_date_invalid) }

    private val readingStartedDateInvalidString by lazy { getString(R.string.date_started_invalid) }

    private val readingStartedDateMustBeBeforeFinishedDate by lazy { getString(R.string.date_stared_must_be_before_date_finished) }

    private val readingFinishedDateInvalidString by lazy { getString(R.string.date_finished_invalid) }

    private val readingFinishedDateMustBeAfterStartedDate by lazy { getString(R.string.date_finished_must_be_after_date_started) }

    private val dateAddedInvalidStr by lazy { getString(R.string.date_added_invalid) }

    private val startDateInvalidStr by lazy { getString(R.string.start_date_invalid) }
    private val dueDateInvalidStr by lazy { getString(R.string.due_date_invalid) }


    private val dueDateMustBeAfterStartDateStr by lazy { getString(R.string.due_date_must_be_after_start_date) }
    private val quantityInvalidStr by lazy { getString(R.string.quantity_invalid) }
    private val canNotTakePhotoWithoutPermissionStr by lazy { getString(R.string.can_not_take_photo_without_permission) }
    private val canNotChangeCoverWithoutPermissionStr by lazy { getString(R.string.can_not_change_cover_without_permission) }


    companion object
}
