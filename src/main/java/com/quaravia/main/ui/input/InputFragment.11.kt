package com.quaravia.main.ui.input

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.quaravia.main.R
import com.quaravia.main._application.Ilog
import com.quaravia.main.databinding.TransactionDatesViewInInputFragmentBinding
import com.quaravia.main.model.BookField
import com.quaravia.main.model.DateModel
import com.quaravia.main.model.PublishedDateModel
import com.quaravia.main.ui.base.BaseFragment
import com.quaravia.main.ui.dialog.DialogDatePicker
import com.quaravia.main.ui.dialog.DialogSameBooks
import com.quaravia.main.utils.UiUtils
import com.quaravia.main.utils.Utils
import com.yalantis.ucrop.UCrop
import kotlinx.coroutines.launch
import java.io.IOException
import java.util.ArrayList
import java.util.Date
import java.util.HashSet

abstract class InputFragment: BaseFragment(), InputContract.FragView {

    companion object

    private var savedShelfOfBook: String? = null
    private var imageUrl: String? = null
    private var destinationCroppedPhotoPath: String? = null
    private var destinationCroppedPhotoUri: Uri? = null
    private var newPhotoUri: Uri? = null
    private lateinit var inputType: InputType
    private var transactionType: Int = 0

    private lateinit var layoutLoanDatesBinding: TransactionDatesViewInInputFragmentBinding
    private lateinit var currentTags: List<String>
    private lateinit var newTags: List<String>
    private var reminderDateTime: Date? = null

    @SuppressLint("ClickableViewAccessibility")
    private lateinit var scrollInsideOnTouchListener: View.OnTouchListener


    private lateinit var takePhotoFullResultLauncher: ActivityResultLauncher<Intent>

    override fun setLocationText(value: String?) {
        binding.locationView.setText(value)
    }

    override fun setMinAndMaxPageRead() {
        Ilog.d("InputFragment", "setMinAndMaxPageRead()")
        Ilog.d("InputFragment", "pageNumber before: valueFrom = ${binding.pageReadSlider.valueFrom}, value = ${binding.pageReadSlider.value}, valueTo = ${binding.pageReadSlider.valueTo}")
        binding.pageReadSlider.valueFrom = 0f
        // Reset the value before shrinking valueTo so the slider never holds a value above its new
        // upper bound. valueFrom is already 0, so 0 passes the range check in setPageReadNumber.
        if (maxPageRead < pageReadNumber) setPageReadNumber(0)
        binding.pageReadSlider.valueTo = maxPageRead.toFloat()
        Ilog.d("InputFragment", "pageNumber after: valueFrom = ${binding.pageReadSlider.valueFrom}, value = ${binding.pageReadSlider.value}, valueTo = ${binding.pageReadSlider.valueTo}")
    }

    override fun setPageNumber(value: Int?) {
        val text = value?.toString()
        binding.pageNumberEd.setText(text)
    }

    override fun setPageReadNumber(value: Int) {
        // The value must fit both maxPageRead and the slider's current bounds. Otherwise an error
        // is shown and the slider and labels are left untouched.
        if (value !in 0..maxPageRead || value.toFloat() < binding.pageReadSlider.valueFrom || value.toFloat() > binding.pageReadSlider.valueTo) {
            alertUnexpectedError(); return
        }
        binding.pageReadSlider.value = value.toFloat()
        binding.txtMinPageRead.text = "0"
        binding.txtCurrentPageRead.text = StringBuilder().run {
            append(value)
            val pageNumber = aBook.pageNumber
            // With no known page count (null or 0) the value reads as a percentage, e.g. "45%".
            // Otherwise it reads as pages, e.g. "45/300p".
            if (pageNumber == null || pageNumber == 0) {
                append("%")
            } else {
                append("/").append(pageNumber).append("p")
            }
            this
        }.toString()
    }

    override fun setPersonName(value: String?) {
        binding.personView.setText(value)
    }

    override fun setPriceValue(value: Long?) {
        // A null, zero or negative price leaves the field as it was rather than clearing it.
        if (value == null || value <= 0) return
        val text = BookField.Price.formatPrice(value, loc.getCountry(), false)
        binding.priceView.setText(text)
    }

    override fun setPublishedDateModel(value: PublishedDateModel?) {
        // Only the first component of the formatter's result is used.
        val (text) = dateFormatter.format(value)
        publishedDateText = text
    }

    override fun setPublisherText(value: String?) {
        binding.publisherView.setText(value)
    }

    override fun setQuantityNumber(value: Int) {
        binding.quantityEd.setText(value.toString())
    }

    override fun setRatingText(value: String?) {
        // Blank or "0" ratings leave the views unchanged. If the text is not a number, the label
        // is still set and only the bar keeps its old rating.
        if (value.isNullOrBlank() || value == "0") return
        binding.ratingTxt.text = value
        try {
            binding.ratingBar.rating = value.toFloat()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun setReadingDates(startedDateTimestamp: Long?, finishedDateTimestamp: Long?) {
        Ilog.d("InputFragment", "setReadingDates(), startedDateTimestamp = $startedDateTimestamp, finishedDateTimestamp = $finishedDateTimestamp")
        readingStartedDateTimestamp = startedDateTimestamp
        readingFinishedDateTimestamp = finishedDateTimestamp
    }

    override fun setLoanStartDateModel(value: DateModel?) {
        loanStartDateText = dateFormatter.format(value?.timestamp)
    }

    override fun setLoanDueDateModel(value: DateModel?) {
        loanDueDateText = dateFormatter.format(value?.timestamp)
    }

    override fun setLoanReminderDateTimeModel(value: DateModel?) {
        loanReminderDateTimeText = dateFormatter.formatDateTime(value?.timestamp)
    }

    @Suppress("unused")
    fun setReminderDateTime(reminderDateTime: Date?) {
        this.reminderDateTime = reminderDateTime
    }

    @Suppress("unused")
    fun setSavedShelfOfBook(savedShelfOfBook: String?) {
        this.savedShelfOfBook = savedShelfOfBook
    }

    fun setScrollInsideOnTouchListener(scrollInsideOnTouchListener: View.OnTouchListener) {
        this.scrollInsideOnTouchListener = scrollInsideOnTouchListener
    }

    override fun setSeriesText(value: String?) {
        binding.seriesEd.setText(value)
    }

    override fun setSummaryText(value: String?) {
        // A blank summary leaves the view unchanged.
        if (value.isNullOrBlank()) return
        Utils.setHtmlContent(binding.summaryView, value)
    }

    override fun setTagsText(value: String?) {
        binding.tagsAutoCompleteTxt.setText(value)
    }

    override fun setTitleText(value: String?) {
        binding.titleEd.setText(value)
    }

    override fun setToolbarTitle() {
        binding.txtToolbarTitle.text = if (inputType == InputType.EDIT) bookEditStr else bookAddStr
    }

    override fun setTransactionSpinnerSelection(transactionType: Int) {
        // Only transaction type 2 selects the second spinner entry; every other value, including
        // 0, selects the first.
        val selection = if (transactionType == 2) 1 else 0
        binding.lendBorrowSpinner.setSelection(selection)
    }

    override fun setTransactionType(transactionType: Int) {
        this.transactionType = transactionType
    }

    override fun setVolumeNumber(value: Int?) {
        val volumeStr = BookField.Volume.getVolumeString(value)
        binding.volumeEd.setText(volumeStr)
    }

    override fun setWindowSoftInputModeHidden() {
        baseActivity.window.setSoftInputMode(SOFT_INPUT_STATE_HIDDEN)
    }

    override fun showButtonAddReminder(isShown: Boolean) {
        layoutLoanDatesBinding.addReminderBtn.visibility = UiUtils.visibleOrGone(isShown)
    }

    override fun showDatePickerDialog(tag: String, timestamp: Long) {
        val dateFragment = DialogDatePicker.newInstance(timestamp).apply {
            setListener(object : DialogDatePicker.OnDateSelectedCallBack {
                override fun onDateSelected(dialog: DialogDatePicker?, timestamp: Long) = this@InputFragment.onDateSelected(dialog, timestamp)
            })
        }
        with(childFragmentManager.beginTransaction()) {
            add(dateFragment, tag)
            // commitAllowingStateLoss lets the dialog be added even after state is saved, at the
            // cost of the dialog possibly not being restored.
            commitAllowingStateLoss()
        }
    }

    override fun showDialogSameBooksWithActions(isbn: String?, bookIDs: HashSet<Int>) {
        Ilog.d("InputFragment", "presentSameBooksDialogWithActions()")
        val sameBooksDialog = DialogSameBooks.newInstance(isbn, bookIDs).apply {
            setListener(object :DialogSameBooks.OnSameBooksCallBack{
                override fun onAddOneCopy(isbn: String?, bookIDs: ArrayList<Int>?) {
                    if (bookIDs.isNullOrEmpty()) return
                    // The first matching ID is used as the template. Its copy count becomes the
                    // number of matches, e.g. three IDs give copy = 3. The date added is reset and
                    // loan fields are cleared so the new copy starts unlent.
                    val book = this@InputFragment.viewModel.getWholeShelf().findBookById(bookIDs[0]) ?: return
                    aBook = book.apply {
                        this.copy = bookIDs.size
                        this.dateAdded = DateModel()
                        this.person = ""
                        this.loanStartDateJsonStr = ""
                        this.loanDueDateJsonStr = ""
                    }
                    this@InputFragment.lifecycleScope.launch { addOneCopyTask(this@InputFragment) }
                }

                override fun onContinue() {
                    this@InputFragment.lifecycleScope.launch { continueTask(this@InputFragment) }
                }
            })
        }
        with(childFragmentManager.beginTransaction()) {
            add(sameBooksDialog, DialogSameBooks::class.java.simpleName)
            commitAllowingStateLoss()
        }
    }

    override fun showKeyboard() {
        Ilog.d("InputFragment", "showKeyboard()")
        Utils.showKeyboard(baseActivity, currentFocusView)
    }

    override fun showLayoutReminder(isShown: Boolean) {
        layoutLoanDatesBinding.layoutReminder.visibility = UiUtils.visibleOrGone(isShown)
    }

    override fun showLoading() {}

    override fun showQuantityView() {
        binding.quantityInputLayout.visibility = View.VISIBLE
    }

    override fun showSuccessfulAddingMessage() {
        val message = successfullyAddedStr
        showCustomToast(message)
    }

    override fun startCropImage() {
        val options = UCrop.Options().apply {
            useSourceImageAspectRatio()
            setFreeStyleCropEnabled(true)
            setCropGridCornerColor(ContextCompat.getColor(baseActivity, R.color.blue_ribbon))
        }
        // Cropping needs both a captured photo and a destination path; without either it silently
        // does nothing.
        val uriSource = newPhotoUri ?: return
        destinationCroppedPhotoPath ?: return
        UCrop.of(uriSource, destinationCroppedPhotoUri!!)
                .withOptions(options)
                .start(baseActivity, this)
    }

    override fun takePhotoFull(): Boolean {
        // 10 MB of free internal memory is required
        if (!Utils.checkAvailableInternalMemory(10485760)) {
            val message = fullInternalMemoryStr
            showCustomToast(message)
            return false
        }
        Ilog.d("InputFragment", "Launch default camera app")
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (takePictureIntent.resolveActivity(baseActivity.packageManager) != null) {
            try {
                val tempImageFile = createTempImageFile()
                // Returns false, without launching, when no camera app resolves, the file is
                // missing, or creating it throws IOException.
                if (tempImageFile.exists()) {
                    // The authority must match a declared FileProvider, or getUriForFile throws
                    // IllegalArgumentException, which is not caught here.
                    val tempImageUri = FileProvider.getUriForFile(baseActivity, "com.quaravia.main.provider", tempImageFile)
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempImageUri)
                    takePhotoFullResultLauncher.launch(takePictureIntent)
                    return true
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return false
    }

    override fun toggleShowReminderLayout(isShowReminderTextView: Boolean) {
        showLayoutReminder(isShowReminderTextView)
        // Exactly one of the reminder layout and the add-reminder button is visible at a time.
        showButtonAddReminder(!isShowReminderTextView)
    }

    fun updateBook() {
        // The alarm is scheduled before saving, whether or not the update later succeeds.
        if (reminderDateTime != null) addAlarm(reminderDateTime!!)
        val wishListStr = baseActivity.wishListString
        // A book leaving the wish list gets a fresh dateAdded, so it counts as newly added to the
        // library.
        if (savedShelfOfBook == wishListStr && aBook.bookShelf != wishListStr) {
            aBook.dateAdded = DateModel()
        }
        lifecycleScope.launch {
            val updated = viewModel.updateBook(aBook)
            val bookID = aBook.id
            // Tags are updated only after a successful save of a book with an ID. The fragment
            // finishes in every case.
            if (updated && bookID != null) {
                activityViewModel.updateTagsOfSingleBook(currentTags, newTags, bookID, aBook.imagePath, aBook.imageUrl)
            }
            finishFragment()
        }
    }

    fun validateDetailInput(): Boolean {
        // The check result is returned unchanged; a failed check also shows an alert.
        return detailTextViewsInfo.also { isChecked ->
            if (!isChecked) alertInvalidInputs()
        }
    }
}
