package com.quaravia.main.ui.input

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.activity.result.ActivityResult
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.quaravia.main._application.Ilog
import com.quaravia.main.databinding.FragmentInputBinding
import com.quaravia.main.databinding.ReadingDatesViewInInputFragmentBinding
import com.quaravia.main.databinding.TransactionDatesViewInInputFragmentBinding
import com.quaravia.main.di.DateFormatter
import com.quaravia.main.model.BookField
import com.quaravia.main.model.DateModel
import com.quaravia.main.model.Format
import com.quaravia.main.ui.base.BaseFragment
import com.quaravia.main.ui.dialog.DialogInputImageLink
import com.quaravia.main.ui.dialog.NumberPickerFragment
import com.quaravia.main.ui.dialog.ReminderDialog
import com.quaravia.main.utils.BarcodeUtils
import com.quaravia.main.utils.UiUtils
import com.quaravia.main.utils.Utils
import java.text.NumberFormat
import java.util.Date
import java.util.Locale

abstract class InputFragment : BaseFragment(), InputContract.FragView {
    lateinit var binding: FragmentInputBinding

    private lateinit var inputType: InputType
    private var barcodeExistsInWishList = false
    private var barcodeExistsInLibrary = false
    private var newPhotoPath: String? = null    // Return the folder path of the new photo
    private var destinationCroppedPhotoPath: String? = null    // Return the cropped photo path
    private var imageUrl: String? = null    // The image link of the cover
    private lateinit var layoutReadingDatesBinding: ReadingDatesViewInInputFragmentBinding

    private lateinit var layoutLoanDatesBinding: TransactionDatesViewInInputFragmentBinding
    private var transactionType = 0
    private var savedFocusField: BookField = BookField.Title()
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    private lateinit var editorActionListenerToFocusNextView: TextView.OnEditorActionListener

    private var reminderDialog: ReminderDialog? = null
    private var savedShelfOfBook: String? = null
    private var currentTags: List<String> = emptyList()

    companion object

    private fun setFormatType(formatType: Int?) {
        // A null format falls back to paperback.
        val type = formatType ?: Format.PAPERBACK.type
        val formatStringId = Format.fetchValue(type).strId
        binding.autoCompleteTxtFormat.setText(formatStringId)
  
        // The adapter is rebuilt on every call, so the dropdown reflects the current format list.
        val adapter = ArrayAdapter(getBaseActivity(), android.R.layout.simple_list_item_1, getFormatArray())
        binding.autoCompleteTxtFormat.setAdapter(adapter)
    }

    private fun setIsbnTextError(isbn: String) {
        // A duplicate barcode in the wish list or library takes priority over format checks. A
        // blank or valid ISBN clears the error with null, so an empty field never shows an error.
        val errorMessage = when {
            (barcodeExistsInWishList || barcodeExistsInLibrary) -> getIsbnExistsStr()
            isbn.isBlank() || BarcodeUtils.isValidISBN13Or10(isbn) -> null
            else -> getInvalidIsbnStr()
        }
        binding.isbnInputLayout.setError(errorMessage)
    }

    /**
     * Moves the focus to the next view when the keyboard action button is pressed
     */
    private fun setKeyboardListener() {
        Ilog.d("InputFragment", "setKeyboardListener")
        binding.volumeEd.setOnEditorActionListener(editorActionListenerToFocusNextView)
        binding.publisherView.setOnEditorActionListener(editorActionListenerToFocusNextView)

        binding.languageEd.setOnEditorActionListener(editorActionListenerToFocusNextView)
        binding.isbnView.setOnEditorActionListener(editorActionListenerToFocusNextView)
        binding.autoCompleteTxtFormat.setOnEditorActionListener(editorActionListenerToFocusNextView)

        binding.languageEd.setOnEditorActionListener(editorActionListenerToFocusNextView)
        binding.pageNumberEd.setOnEditorActionListener(editorActionListenerToFocusNextView)

        binding.priceView.setOnEditorActionListener(editorActionListenerToFocusNextView)
        binding.quantityEd.setOnEditorActionListener(editorActionListenerToFocusNextView)
        binding.bookshelfAutoCompleteTxt.setOnEditorActionListener(editorActionListenerToFocusNextView)
        binding.locationView.setOnEditorActionListener(editorActionListenerToFocusNextView)
        binding.dateAddedView.setOnEditorActionListener(editorActionListenerToFocusNextView)
        binding.personView.setOnEditorActionListener(editorActionListenerToFocusNextView)
        binding.layoutLoanDates.edStartDateView.setOnEditorActionListener(editorActionListenerToFocusNextView)
        binding.layoutLoanDates.edDueDateView.setOnEditorActionListener(editorActionListenerToFocusNextView)
    }

    private fun setLoanDueDateText(text: String?) {
        layoutLoanDatesBinding.edDueDateView.setText(text)
    }

    private fun setLoanReminderDateTimeText(text: String?) {
        layoutLoanDatesBinding.txtTimeReminder.setText(text)
    }

    private fun setLoanStartDateText(text: String?) {
        layoutLoanDatesBinding.edStartDateView.setText(text)
    }

    private fun setNoteView() {
        Ilog.d("InputFragment", "setNoteView()")
        setPageReadView()

        // Adding new Book
        if (inputType == InputType.ADD) return

        // Wish-list books skip favorite, reading dates, transaction and loan fields entirely.
        if (aBook.wish == 1) {
            hideSomeNoteFieldsIfInWishlist()
        } else {
            setFavoriteCheckBox(aBook.favorite == 1)
            setReadingDates(aBook.readingStartedDate, aBook.readingFinishedDate)
            setTransactionSpinnerSelection(aBook.transactionType ?: 0)
            setTransactionType(aBook.transactionType ?: 0)

            this.personName = aBook.person
            this.loanStartDateModel = aBook.loanStartDate
            // The loan block shows only when a borrower name is present; a null or blank person
            // hides it.
            layoutLoanDatesBinding.loanMainView.visibility = UiUtils.visibleOrGone(!personName.isNullOrBlank())

            loanDueDateModel = aBook.loanDueDate
            // A reminder is restored only alongside a due date, matching showDialogReminder, which
            // refuses to open without one.
            if (aBook.loanDueDate != null) {
                val loanReminderDateTimeModel = aBook.reminderDateAndTime
                setLoanReminderDateTimeModel(loanReminderDateTimeModel)
                toggleShowReminderLayout(loanReminderDateTimeModel != null)
            }
        }

        this.dateAddedModel = aBook.dateAdded
        // Wish-list books show the wish-list label instead of their own shelf. A null shelf
        // displays "N/A", and that label is also kept in savedShelfOfBook.
        val bookShelf = if (aBook.wish == 1) {
            getBaseActivity().getWishListString()
        } else {
            aBook.bookShelf ?: "N/A"
        }
        this.savedShelfOfBook = bookShelf
        setBookShelf(bookShelf)

        setLocationText(aBook.location)
        // Tags are joined with ", " and each first letter is title-cased in the default locale,
        // e.g. ["fiction", "sci-fi"] -> "Fiction, Sci-fi".
        setTagsText(currentTags.joinToString { tag ->
            tag.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
        })
        setCommentText(aBook.comment)
    }

    private fun setPageReadView() {
        val isRead = (aBook.read == 1)
        this.setMinAndMaxPageRead()
        // A book marked read is pinned to the maximum; otherwise the stored current page is used,
        // or 0 when none.
        this.pageReadNumber = if (isRead) getMaxPageRead() else (aBook.currentPage ?: 0)

        binding.pageReadSlider.setLabelFormatter { value ->
            val numberFormatter = NumberFormat.getIntegerInstance()
            numberFormatter.maximumFractionDigits = 0
            val valueString = numberFormatter.format(value)
            val pageNumber = aBook.pageNumber
            // The suffix is "p" only for a known, non-zero page count. Digits are grouped per
            // locale, e.g. 1200 with 350 pages -> "1,200p"; 45 with no page count -> "45%".
            valueString + if (pageNumber != null && pageNumber != 0) "p" else "%"
        }
        binding.pageReadSlider.addOnChangeListener { _, value, _ ->
            val page = value.toInt()
            this.pageReadNumber = page
            aBook.currentPage = page
            // Reaching the maximum marks the book read, and moving below it clears the flag again.
            aBook.read = if (page == getMaxPageRead()) 1 else 0
        }

        binding.numberPicker.setOnClickListener {
            showNumberPickerDialog(aBook.currentPage, getMaxPageRead())
        }
    }

    private fun setPublishedDateText(text: String?) {
        binding.publishedDateView.setText(text)
    }

    private fun setReadingFinishedDateTimestamp(timestamp: Long?) {
        val formattedDate = getDateFormatter().format(timestamp)
        layoutReadingDatesBinding.edFinishedDate.setText(formattedDate)
    }

    private fun setReadingStartedDateTimestamp(timestamp: Long?) {
        val formattedDate = getDateFormatter().format(timestamp)
        layoutReadingDatesBinding.edStartedDate.setText(formattedDate)
    }

    private fun showDatePickerDialog(tag: String) {
        // Each known tag reuses its stored date or falls back to now. An unknown tag yields null
        // and also falls back to now below.
        val timestamp = when (tag) {
            "readingFinishedDateTag" -> {
                if (readingFinishedDateTimestamp != null) {
                    readingFinishedDateTimestamp
                } else {
                    DateFormatter.getCurrentTimestamp()
                }
            }
            "readingStartedDateTag" -> {
                if (readingStartedDateTimestamp != null) {
                    readingStartedDateTimestamp
                } else {
                    DateFormatter.getCurrentTimestamp()
                }
            }
            "publishedDateTag" -> {
                if (publishedDateModel != null) {
                    publishedDateModel?.timestamp
                } else {
                    DateFormatter.getCurrentTimestamp()
                }
            }
            "addedDateTag" -> {
                if (dateAddedModel != null) {
                    dateAddedModel?.timestamp
                } else {
                    DateFormatter.getCurrentTimestamp()
                }
            }
            "startDateTag" -> {
                if (loanStartDateModel != null) {
                    loanStartDateModel?.timestamp
                } else {
                    DateFormatter.getCurrentTimestamp()
                }
            }
            "dueDateTag" -> {
                if (loanDueDateModel != null) {
                    loanDueDateModel?.timestamp
                } else {
                    DateFormatter.getCurrentTimestamp()
                }
            }
            else -> null
        }
        showDatePickerDialog(tag, timestamp ?: DateFormatter.getCurrentTimestamp())
    }

    private fun showDialogInputImageLink() {
        Ilog.d("InputFragment", "showDialogInputImageLink")
        val dialogInputImageLink = DialogInputImageLink.newInstance(aBook.largeImageUrl)
        dialogInputImageLink.isCancelable = false
        dialogInputImageLink.setListener(object : DialogInputImageLink.InputImageLinkCallback {
            override fun onReturnNewImageLink(newImageUrl: String?) {
                // Only a non-blank link replaces the cover and imageUrl. The image load below
                // still runs with whatever came back, including null or blank.
                newImageUrl?.let {
                    if (it.isNotBlank()) {
                        clearCover()
                        imageUrl = newImageUrl
                    }
                }
                glideLoadImageFromUrl(newImageUrl)
            }
        })

        // commitAllowingStateLoss adds the dialog even after the state is saved, instead of
        // throwing IllegalStateException; the dialog may then be missing after restore.
        childFragmentManager.beginTransaction()
            .add(dialogInputImageLink, DialogInputImageLink::class.java.simpleName)
            .commitAllowingStateLoss()
    }

    private fun showDialogReminder(dialogType: ReminderDialog.DialogType) {
        val dueDateModel = loanDueDateModel
        // A reminder is tied to the loan due date, so without one only a toast is shown.
        if (dueDateModel != null) {
            val reminderDialog = ReminderDialog.newInstance(0, dialogType)
            reminderDialog.setListener(object : ReminderDialog.ReminderCallBack {
                override fun onAddReminder(date: Date?, reminderType: ReminderDialog.DialogType?) {
                    // Reminder date/time is selected
                    if (date == null) return

                    setReminderDateTime(date)
                    val dateAndTime = getDateFormatter().formatDateTime(date)
                    layoutLoanDatesBinding.txtTimeReminder.text = dateAndTime
                    layoutLoanDatesBinding.layoutReminder.visibility = View.VISIBLE
                    layoutLoanDatesBinding.addReminderBtn.visibility = View.GONE

                    // Both the formatted text and the epoch milliseconds are stored, so the
                    // reminder can be shown and scheduled.
                    aBook.reminderDateAndTime = DateModel(dateAndTime, date.time)
                }

                override fun onDeleteReminder() {
                    // A book without a request code cancels with 0.
                    cancelAlarm(aBook.alarmRequestCode ?: 0)

                    setReminderDateTime(null)
                    layoutLoanDatesBinding.txtTimeReminder.text = ""
                    aBook.reminderDateAndTime = null
                    toggleShowReminderLayout(false)
                }
            })
            reminderDialog.isCancelable = false
            reminderDialog.setDueDate(dueDateModel)
            this.reminderDialog = reminderDialog

            childFragmentManager.beginTransaction()
                .add(this.reminderDialog!!, ReminderDialog::class.java.simpleName)
                .commitAllowingStateLoss()
        } else {
            showCustomToast(dueDateInvalidStr, Gravity.CENTER)
        }
    }

    private fun showNumberPickerDialog(currentPage: Int?, maxPageRead: Int) {
        val numberPicker = NumberPickerFragment()
        numberPicker.setListener(object : NumberPickerFragment.Callback {
            override fun onUpdateNumber(number: Int) {
                pageReadNumber = number
                val book = aBook
                book.currentPage = number
                val pageNumber = book.pageNumber
                // Read is set only when the number equals the page count exactly. A null page
                // count never marks the book read.
                book.read = if (pageNumber != null && number == pageNumber) 1 else 0
            }
        })
        val currentProgress = currentPage ?: 0
        // The live slider value wins over the stored page. If both are 0, the picker keeps its own
        // default.
        when {
            (pageReadNumber > 0) -> {
                numberPicker.setCurrentPage(pageReadNumber)
            }
            (currentProgress > 0) -> {
                numberPicker.setCurrentPage(currentProgress)
            }
        }
        numberPicker.setMaxPageRead(maxPageRead)
        childFragmentManager.beginTransaction()
            .add(numberPicker, NumberPickerFragment::class.java.simpleName)
            .commitAllowingStateLoss()
    }

    private fun switchDetailAndNoteView(isShowDetailTab: Boolean) {
        Ilog.i("InputFragment", "switchDetailAndNoteView(), showDetails = $isShowDetailTab")
        if (isShowDetailTab) {
            binding.detailView.visibility = View.VISIBLE
            binding.noteView.visibility = View.GONE
            // The focus target follows the visible tab: the title for details, the reading start
            // date for notes.
            this.savedFocusField = BookField.Title()
        } else {
            binding.detailView.visibility = View.GONE
            binding.noteView.visibility = View.VISIBLE
            this.savedFocusField = BookField.ReadingStartedDate()
        }
        updateTextColorForTabItems(isShowDetailTab)
    }

    private fun takePhotoFullResultLauncher(activity: InputFragment, result: ActivityResult) {
        Ilog.i("InputFragment", "takePhotoFullResultLauncher")

        if (result.resultCode == Activity.RESULT_OK) {
            // Cropping needs both the new photo path and the crop destination. If either is
            // missing, wait 2 seconds and check once more, then return without cropping.
            if (activity.newPhotoPath == null || activity.destinationCroppedPhotoPath == null) {
                Ilog.e("InputFragment", "ERROR: mCurrentPhotoPath == null")
                Utils.sleep(2000)
                if (activity.newPhotoPath == null || activity.destinationCroppedPhotoPath == null) return
            }

            activity.startCropImage()
        }
    }

    private fun toggleBottomSheetVisibility() {
        // Any state other than expanded (collapsed, hidden, dragging, settling) expands the sheet.
        if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED) {
            expandBottomSheet()
        } else {
            collapseBottomSheet()
        }
    }
}
