/*
 * Defines the view side of the book input screen as an extension of a base fragment view. A caller
 * uses these calls to toggle visibility, raise validation alerts, handle the cover image, open
 * dialogs and control the keyboard. It reads and writes the form through mutable properties, so
 * the form state stays on the view rather than being passed in bulk. The database additions are
 * suspend functions and must be called from a coroutine.
 */
package com.quaravia.main.ui.input

import android.graphics.Bitmap
import com.quaravia.main.model.Book
import com.quaravia.main.model.DateModel
import com.quaravia.main.model.PublishedDateModel
import com.quaravia.main.ui.base.IBaseFragmentContract
import java.io.File
import java.io.IOException
import java.util.Date

interface InputContract {
    interface FragView : IBaseFragmentContract.IBaseView {
        // region visible view
        fun initDetailView()
        fun initNoteView()
        fun enableButtonSave()
        fun disableButtonSave()
        fun showButtonAddReminder(isShown: Boolean)
        fun toggleShowReminderLayout(isShowReminderTextView: Boolean)
        fun showLayoutReminder(isShown: Boolean)
        // endregion visible view

        fun setTransactionSpinnerSelection(type: Int)

        fun alertInvalidAddedDate()
        fun alertInvalidLoanStartDate()
        fun alertInvalidLoanDueDate()
        fun alertInvalidInputs()
        fun alertDueDateAfterStartDate()
        fun showSuccessfulAddingMessage()
        suspend fun addBooksToDatabase(book: Book): Boolean
        suspend fun addOneCopy(book: Book?)
        fun addAlarm(reminderDateTime: Date)

        /**
         * Declares IOException so Java callers see it as a checked exception, while Kotlin callers
         * must choose to handle it themselves.
         */
        @Throws(IOException::class)
        fun createTempFile(prefixName: String, extension: String): File
        fun clearCoverImageView()
        fun takePhotoFull(): Boolean
        fun startCropImage()
        fun setCoverImageView(bitmap: Bitmap?)
        /**
         * This overload sets the cover from path and URL strings instead of an already decoded
         * Bitmap.
         */
        fun setCoverImageView(
            photoPath: String?,
            iconPath: String?,
            imageUrl: String?
        )
        fun presentFragmentSearchCoverOnline()

        // region dialog
        fun setReadingDates(startedDateTimestamp: Long?, finishedDateTimestamp: Long?)
        fun showDatePickerDialog(tag: String, timestamp: Long)

        fun showDialogSameBooksWithActions(
            isbn: String?,
            bookIDs: HashSet<Int>
        )
        // endregion dialog

        fun showQuantityView()
        fun setWindowSoftInputModeHidden()
        fun showKeyboard()
        fun hideKeyboard()
        fun removeAllTextWatchers()
        fun navigateToSearchCoverOnlineFragment()

        /**
         * It is read-only, so the implementer fixes the view model instance, unlike the mutable
         * form fields below.
         */
        val viewModel: InputViewModel
        /**
         * Each date model is nullable, so any date can be absent and readers must null-check it
         * before use.
         */
        var dateAddedModel: DateModel?
        var publishedDateModel: PublishedDateModel?
        var loanStartDateModel: DateModel?
        var loanDueDateModel: DateModel?
        var loanReminderDateTimeModel: DateModel?
        var transactionType: Int
        /**
         * The text fields are nullable, so callers must handle a missing value as well as an empty
         * string.
         */
        var titleText: String?
        var publisherText: String?
        var editionText: String?
        var seriesText: String?
        var volumeNumber: Int?

        var pageNumber: Int?
        var pageReadNumber: Int
        var isbnText: String?
        var languageText: String?
        var ratingText: String?
        var genresText: String?
        var tagsText: String?
        var priceValue: Long?
        var summaryText: String?
        var commentText: String?

        var internalBarcodeText: String?
        var locationText: String?
        var deweyDecimalText: String?
        var quantityNumber: Int
        var copyIndex: Int?

        var personName: String?

        var favoriteCheckBox: Boolean
        var detailTabVisible: Boolean
        fun setMinAndMaxPageRead()

        // region tool bar
        fun setToolbarTitle()
        // endregion
    }
}
