package com.quaravia.main.ui.input

import android.app.AlarmManager
import android.content.Context
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import com.quaravia.main.R
import com.quaravia.main._application.Ilog
import com.quaravia.main.databinding.FragmentInputBinding
import com.quaravia.main.di.DateFormatter
import com.quaravia.main.model.Book
import com.quaravia.main.model.BookField
import com.quaravia.main.model.DateModel
import com.quaravia.main.model.GenreItem
import com.quaravia.main.ui.base.BaseFragment
import com.quaravia.main.ui.main.BaseActivityViewModel
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class InputFragment : BaseFragment(), InputContract.FragView {
    /**
     * Captured once when the fragment is created. Date checks measure against this moment, not the
     * time of saving.
     */
    private val currentDate = Date()

    private var barcodeExistsInLibrary = false
    private var barcodeExistsInWishList = false

    private var readingStartedDateErrorMsg: String? = null
    private var readingFinishedDateErrorMsg: String? = null
    private var dueDateErrorMsg: String? = null
    private var startDateErrorMsg: String? = null

    private var jobCheckIfBarcodeIsExistent: Job? = null

    lateinit var binding: FragmentInputBinding

    private lateinit var titleField: BookField.Title
    private lateinit var publishedDateField: BookField.PublishedDate

    var genreItems: ArrayList<GenreItem>? = null
    var genreOptionList: ArrayList<String>? = null
        private set


    lateinit var lendBorrowSpinnerListener: AdapterView.OnItemSelectedListener
        internal set

    private lateinit var inputType: InputType

    private var newPhotoPath: String? = null
    private var newPhotoUri: Uri? = null

    private var destinationCroppedPhotoPath: String? = null
    private var destinationCroppedPhotoUri: Uri? = null

    abstract fun getActivityViewModel(): BaseActivityViewModel


    /** re-validate each input field and enable/disable save button  */
    private fun toggleButtonSave() {
        // Save stays enabled only while all four date error messages are null or blank.
        if (!readingStartedDateErrorMsg.isNullOrBlank()
            || !readingFinishedDateErrorMsg.isNullOrBlank()
            || !startDateErrorMsg.isNullOrBlank()
            || !dueDateErrorMsg.isNullOrBlank()
        ) {
            disableButtonSave()
            return
        }
        enableButtonSave()
    }

    private fun updateTextColorForTabItems(isInfoTabSelected: Boolean) {
        // If either tab title is not in the activity layout, no colors change.
        val txtTabInfoTitle = activity?.findViewById<TextView>(R.id.txtTabInfoTitle) ?: return
        val txtTabNoteTitle = activity?.findViewById<TextView>(R.id.txtTabNoteTitle) ?: return

        val txtTabItemSelectedColor =
            ResourcesCompat.getColor(resources, R.color.tabSelectedTextColor, null)
        val txtTabNormalColor =
            ResourcesCompat.getColor(resources, R.color.tabItemTextColor, null)

        val (infoTitleColor, noteTitleColor) = if (isInfoTabSelected) {
            Pair(txtTabItemSelectedColor, txtTabNormalColor)
        } else {
            Pair(txtTabNormalColor, txtTabItemSelectedColor)
        }
        txtTabInfoTitle.setTextColor(infoTitleColor)
        txtTabNoteTitle.setTextColor(noteTitleColor)
    }

    /** validate all input fields and enable/disable save button  */
    private fun validateAllFields(): Boolean {
        var allValuesValid = true

        // The published date is checked only when the title is valid. Only the title gets an error
        // shown on its layout.
        if (titleField.isValid().not()) {
            allValuesValid = false
            with(binding.titleInputLayout) {
                // show the warning unless an error is already shown
                if (!isErrorEnabled || error.isNullOrBlank()) {
                    isErrorEnabled = true
                    error = getWarningEmptyFieldStr()
                }
            }
        } else if (publishedDateField.isValid().not()) {
            allValuesValid = false
        }

        if (allValuesValid)
            enableButtonSave()
        else
            disableButtonSave()

        Ilog.d("InputFragment", "allValuesValid = $allValuesValid")
        Ilog.d("InputFragment",
            "titleValid = ${titleField.isValid()}" +
                    ", publishedDateValid = ${publishedDateField.isValid()}" +
                    ", publishedDateModel = ${publishedDateField.publishedDateModel}"
        )
        return allValuesValid
    }

    /** validate barcode and check whether it already exists  */
    private fun validateBarcode(barcodeStr: String?) {
        // Separators are removed before comparing, so "978-0-306-40615-7" becomes "9780306406157".
        // Null becomes an empty string.
        val barcode = barcodeStr
            ?.replace("-", "")
            ?.replace(".", "")
            ?.trim { it <= ' ' }
            ?: ""

        var isIsbnDifferentFromInitial = false
        if (barcode.isNotBlank()) {
            // In edit mode, the book's own ISBN-13 or ISBN-10 is not a duplicate of itself, so no
            // lookup is made for it.
            isIsbnDifferentFromInitial =
                inputType != InputType.EDIT
                        || (barcode != getABook().isbn
                        && barcode != getABook().isbn10)

            if (isIsbnDifferentFromInitial) {
                // check if barcode already exists
                jobCheckIfBarcodeIsExistent?.cancel()
                jobCheckIfBarcodeIsExistent = lifecycleScope.launch {
                    val (isExistentInLibrary, isExistentInWishList) =
                        getActivityViewModel().isBarcodeExistent(barcode)

                    barcodeExistsInLibrary = isExistentInLibrary
                    barcodeExistsInWishList = isExistentInWishList

                    setIsbnTextError(barcode)
                }
                return // wait for response - setIsbnTextError() will be called there
            }
        }
        // Blank or unchanged barcodes skip the lookup and set the error right away from the
        // current flags.
        setIsbnTextError(barcode)
    }

    private fun validateNoteInput(): Boolean {
        getNoteTextViewsInfo()
        return true
    }

    override fun addAlarm(reminderDateTime: Date) {
        val reminderRequestCode = getViewModel().alarmRequestCode
        getABook().alarmRequestCode = reminderRequestCode

        val alarmPendingIntent = buildPendingIntent(reminderRequestCode)

        // The code stored on the book is taken before the increment, so the next alarm gets a
        // different request code and its PendingIntent does not stand in for this one.
        getViewModel().alarmRequestCode++

        val alarmMgr =
            baseActivity.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // RTC_WAKEUP reads the time as wall-clock millis and wakes the device. The
        // exact-while-idle variant still fires during Doze.
        alarmMgr.setExactAndAllowWhileIdle(
            AlarmManager.RTC_WAKEUP,
            reminderDateTime.time,
            alarmPendingIntent
        )
    }

    fun addBookToShelf(shelfName: String) {
        // A blank shelf name shows an error and adds nothing.
        if (shelfName.isBlank()) {
            alertUnexpectedError()
            return
        }
        getABook().bookShelf = shelfName
        lifecycleScope.launch { addBook() }
    }

    override suspend fun addBooksToDatabase(book: Book): Boolean {
        return insertBookToDatabase(book)
    }

    override suspend fun addOneCopy(book: Book?) {
        insertCopy(book)
    }

    override fun alertDueDateAfterStartDate() {
        showCustomToast(
            getDueDateMustBeAfterStartDateStr(),
            Gravity.CENTER
        )
    }

    override fun alertInvalidAddedDate() {
        showCustomToast(
            getDateAddedInvalidStr(),
            Gravity.CENTER
        )
    }

    override fun alertInvalidInputs() {
        showCustomToast(getInvalidInputsStr())
    }

    override fun alertInvalidLoanDueDate() {
        showCustomToast(
            getDueDateInvalidStr(),
            Gravity.CENTER
        )
    }

    override fun alertInvalidLoanStartDate() {
        showCustomToast(
            getStartDateInvalidStr(),
            Gravity.CENTER
        )
    }

    override fun clearCoverImageView() {
        binding.coverImg.setImageResource(R.drawable.ic_book_cover)
    }

    @Throws(IOException::class)
    override fun createTempFile(prefixName: String, extension: String): File {
        return File.createTempFile(
            prefixName,
            extension,
            baseActivity.cacheDir
        )
    }

    /** creates temp files for the new photo and its cropped copy; returns the photo file */
    @Throws(IOException::class)
    fun createTempImageFile(): File {
        // File.createTempFile adds random characters between prefix and suffix and creates an
        // empty file in the cache directory. Each call makes a new pair of files.
        val theNewPhotoFile = createTempFile("ImgTemp", ".jpg")
        newPhotoPath = theNewPhotoFile.absolutePath
        newPhotoUri = Uri.fromFile(theNewPhotoFile)

        val theDestinationFile = createTempFile("ImgTempCropped", ".jpg")
        destinationCroppedPhotoUri = Uri.fromFile(theDestinationFile)
        destinationCroppedPhotoPath = theDestinationFile.absolutePath

        return theNewPhotoFile
    }

    override fun disableButtonSave() {
        binding.bottomSaveButton.setBackgroundColor(
            ContextCompat.getColor(baseActivity, R.color.dayBackgroundColor5)
        )
        binding.bottomSaveButton.isEnabled = false
    }


    override fun enableButtonSave() {
        binding.bottomSaveButton.setBackgroundColor(
            ContextCompat.getColor(baseActivity, R.color.primaryColor)
        )
        binding.bottomSaveButton.isEnabled = true
    }

    override fun getCommentText(): String? {
        return binding.commentView.text?.toString()
    }

    override fun getCopyIndex(): Int? {
        val copyIndex = binding.copyIndexEditText.text?.toString()
        return BookField.Copy.parse(copyIndex)
    }


    override fun getDateAddedModel(): DateModel? {
        val dateAddedText = binding.dateAddedView.text?.toString()?.trim { it <= ' ' }
        val dateAdded: Date? = getDateFormatter().parseDate(dateAddedText)
        if (dateAdded != null) {
            // TimeUnit.convert truncates toward zero. A date 30.9 days ahead gives 30 and is
            // accepted, while 31 days ahead gives 31 and is rejected. Past dates always pass
            // through before().
            val diffInMillis = dateAdded.time - currentDate.time
            val thirtyDaysInDays = TimeUnit.DAYS.convert(diffInMillis, TimeUnit.MILLISECONDS)
            if (dateAdded.before(currentDate) || thirtyDaysInDays <= 30)
                return DateModel(dateAddedText, dateAdded.time)
        }
        return null
    }

    override fun getDetailTabVisible(): Boolean {
        return binding.detailView.visibility == View.VISIBLE
    }


    override fun getFavoriteCheckBox(): Boolean {
        // Read from the book's stored value, not from a view. Only 1 counts as favorite.
        return getABook().favorite == 1
    }

    override fun getGenresText(): String? {
        // Duplicates are dropped by exact, case-sensitive match, and blank genres are skipped. For
        // example, ["Drama", "Drama", "", "Poetry"] gives "Drama, Poetry".
        val genresSet = HashSet<String>()
        val stringBuilder = StringBuilder()
        val genreItems = genreItems
        if (genreItems != null) {
            for (i in genreItems.indices) {
                val genreStr = genreItems[i].genreText ?: ""
                if (genreStr.isNotBlank() && genresSet.contains(genreStr).not()) {
                    genresSet.add(genreStr)
                    stringBuilder.append(genreStr).append(", ")
                }
            }
        }

        val length = stringBuilder.length
        // Removes the trailing ", " left by the loop. With no genres the builder is empty and ""
        // is returned.
        if (length > 2) {
            stringBuilder.delete(length - 2, length)
        }
        return stringBuilder.toString().trim { it <= ' ' }
    }

    override fun getIsbnText(): String? {
        return binding.isbnView.text
            ?.toString()
            ?.trim()
            ?.replace("-", "")
            ?.replace(".", "")
    }

    override fun getLanguageText(): String? {
        return binding.languageEd.text?.toString()?.trim()
    }

    override fun getLoanDueDateModel(): DateModel? {
        val loanDueDateText = getLoanDueDateText()
        val loanDueDate: Date? = getDateFormatter().parseDate(loanDueDateText)
        if (loanDueDate != null) {
            val loanDueDateCalendar = DateFormatter.getCalendarInstance(loanDueDate.time)
            val year = loanDueDateCalendar[Calendar.YEAR]
            // A due date is accepted only when its year lies from 2000 up to the current year,
            // inclusive. A later year gives null just like unparseable text.
            return if (2000 <= year && year <= DateFormatter.getCurrentYear())
                DateModel(loanDueDateText, loanDueDate.time)
            else null
        }
        return null
    }

}
