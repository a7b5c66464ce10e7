/*
 * Base for dialogs that edit one book field. It holds the field type and original string read from
 * the arguments, and the cancel and update buttons that subclasses register. Its helpers switch
 * the update button between enabled and disabled colours. newInstance builds the argument bundle
 * from a BookField and picks the subclass, and onCreate reads that bundle back. Subclasses must
 * therefore call super.onCreate before using fieldType or fieldCurrentString.
 */
package com.quaravia.main.ui.dialog

import android.os.Bundle
import android.widget.Button
import androidx.core.content.ContextCompat
import com.quaravia.main.R
import com.quaravia.main.model.BookField
import com.quaravia.main.ui.base.BaseDialogFragment
import timber.log.Timber

abstract class DialogMultipleEditAField : BaseDialogFragment() {
    /**
     * Null until a subclass passes its buttons in; the enable and disable helpers leave a null
     * button alone.
     */
    private var btnCancel: Button? = null
    private var btnUpdate: Button? = null

    var fieldType: BookField? = null
    var fieldCurrentString: String? = null
    var listener: Callback? = null
    var warningErrorMessage: String? = null


    protected fun getBtnCancel(): Button? {
        return btnCancel
    }

    protected fun getBtnUpdate(): Button? {
        return btnUpdate
    }


    protected fun setBtnCancel(btnCancel: Button?) {
        this.btnCancel = btnCancel
    }

    protected fun setBtnUpdate(btnUpdate: Button?) {
        this.btnUpdate = btnUpdate
    }

    protected fun updateSaveButtonState(newText: String?) {
        // Enables the button only when the text differs from the value the dialog opened with. Two
        // nulls or equal strings disable it: "Dune" against "Dune" disables, while "Dune "
        // enables.
        if (newText != fieldCurrentString) {
            enableUpdateButton()
        } else {
            disableUpdateButton()
        }
    }

    protected fun disableUpdateButton() {
        // Without a context the colour change is skipped, but isEnabled is still set.
        getDialogButtonNegativeTextColor()?.let { btnUpdate?.setTextColor(it) }
        btnUpdate?.isEnabled = false
    }

    protected fun enableUpdateButton() {
        getDialogButtonTextColor()?.let { btnUpdate?.setTextColor(it) }
        btnUpdate?.isEnabled = true
    }

    private fun getDialogButtonTextColor(): Int? {
        return context?.let { ContextCompat.getColor(it, R.color.dialogButtonTextColor) }
    }

    private fun getDialogButtonNegativeTextColor(): Int? {
        return context?.let {
            ContextCompat.getColor(
                it,
                R.color.dialogButtonNegativeTextColor
            )
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.MaterialDialogStyle)
        // Not cancelable, so a back press or an outside tap does not close the dialog; only its
        // own buttons can.
        isCancelable = false
        // Null when there are no arguments; a bundle without the key yields 0.
        val fieldTypeInteger = arguments?.getInt(BOOK_FIELD_TYPE)
        fieldType = BookField.getFieldById(fieldTypeInteger)
        fieldCurrentString = arguments?.getString(FIELD_CURRENT_VALUE_STRING)
        Timber.d("fieldType = $fieldType, current string = $fieldCurrentString")
    }

    interface Callback {
        /**
         * Generic per call, so each subclass picks the value type it reports.
         */
        fun <T> onReturnNewValue(fieldId: Int, currentValue: T?, newValue: T?)
    }

    companion object {
        const val BOOK_FIELD_TYPE = "BOOK_FIELD_TYPE"
        const val FIELD_CURRENT_VALUE_STRING = "FIELD_CURRENT_VALUE_STRING"

        // Picks the edit dialog subclass matching the given book field
        inline fun <reified T : DialogMultipleEditAField> newInstance(field: BookField): T? {

            val args = Bundle()
            args.putInt(BOOK_FIELD_TYPE, field.id)
            args.putString(FIELD_CURRENT_VALUE_STRING, field.value)

            // Checked before the other branches, so these seven field kinds all share the plain
            // text dialog.
            val isText =
                field is BookField.Title
                        || field is BookField.Series
                        || field is BookField.Publisher
                        || field is BookField.Language
                        || field is BookField.Pages
                        || field is BookField.Location
                        || field is BookField.Tag

            val isDate =
                field is BookField.PublishedDate
                        || field is BookField.DateAdded

            var dialog = if (isText) {
                DialogMultipleEditATextField()
            } else if (isDate) {
                DialogMultipleEditPublishedAndAddedDate()
            } else if (field is BookField.ISBN) {
                DialogMultipleEditISBN()
            } else if (field is BookField.Format) {
                DialogMultipleEditFormat()
            } else if (field is BookField.Price) {
                DialogMultipleEditPrice()
            } else if (field is BookField.Summary) {
                DialogMultipleEditSummary()
            } else if (field is BookField.Rating) {
                DialogMultipleEditRating()
            } else if (field is BookField.Favorite) {
                DialogMultipleEditFavorite()
            } else if (field is BookField.MergedAuthors) {
                DialogMultipleEditAuthors()
            } else if (field is BookField.MergedGenres || field is BookField.Genre) {
                DialogMultipleEditGenres()
            } else if (field is BookField.LoanEvent) {
                DialogMultipleEditLoanEvent()
            } else {
                // Any other field gets no dialog, and the caller receives null.
                null
            }
            dialog?.arguments = args
            // as? returns null instead of throwing when the chosen subclass is not a T.
            return dialog as? T
        }
    }
}
