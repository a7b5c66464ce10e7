/*
 * Builds the edit dialog for one book field and shares the update-button logic its subclasses use.
 * newInstance stores the field's id and current string value in the arguments Bundle and picks a
 * subclass by the field's type. onCreate reads both back into fieldType and fieldCurrentString. A
 * subclass assigns btnUpdate and btnCancel, then calls updateButtonState, enableUpdateButton or
 * disableUpdateButton as the input changes, and reports the result through the Callback held in
 * listener.
 */
package com.quaravia.main.ui.dialog

import android.os.Bundle
import android.widget.Button
import androidx.core.content.ContextCompat
import com.quaravia.main.R
import com.quaravia.main.model.BookField
import com.quaravia.main.ui.base.BaseDialogFragment
import timber.log.Timber

abstract class DialogEditAField : BaseDialogFragment() {

    companion object {

        const val BOOK_FIELD_TYPE = "BOOK_FIELD_TYPE"
        const val FIELD_CURRENT_VALUE_STRING = "FIELD_CURRENT_VALUE_STRING"

        /**
         * Returns null when no branch matches the field, and also when the dialog it builds is not
         * a T, because the result goes through a safe cast.
         */
        inline fun <reified T: DialogEditAField> newInstance(field: BookField) : T? {

            val args = Bundle().apply {
                putInt(BOOK_FIELD_TYPE, field.id)
                putString(FIELD_CURRENT_VALUE_STRING, field.value)
            }

            val instance = when (field) {
                is BookField.Title, is BookField.Series, is BookField.Publisher, is BookField.Language, is BookField.Pages -> DialogEditATextField()
                is BookField.PublishedDate, is BookField.DateAdded -> DialogEditPublishedAndAddedDate()
                is BookField.ISBN -> DialogEditISBN()
                is BookField.Format -> DialogEditFormat()
                is BookField.Price -> DialogEditPrice()
                is BookField.Summary -> DialogEditSummary()
                is BookField.Rating -> DialogEditRating()
                is BookField.Favorite -> DialogEditFavorite()
                is BookField.MergedAuthors -> DialogEditAuthors()
                is BookField.MergedGenres -> DialogEditGenres()
                is BookField.LoanEvent -> DialogEditLoanEvent()
                else -> null
            }

            // The arguments are attached here, before the dialog is shown, so that onCreate can
            // read them back.
            instance?.arguments = args

            return instance as? T
        }
    }

    var fieldType: BookField? = null
    var fieldCurrentString: String? = null
    var listener: Callback? = null

    protected var btnUpdate: Button? = null
    protected var btnCancel: Button? = null
    var warningErrorMessage: String? = null

    /**
     * Returns null while the fragment has no context, and the callers then leave the text colour
     * as it is.
     */
    private fun getDialogButtonTextColor() : Int? {
        return getContext()?.let { ContextCompat.getColor(it, R.color.dialogButtonTextColor) }
    }

    private fun getDialogButtonNegativeTextColor() : Int? {
        return if (context != null) ContextCompat.getColor(requireContext(), R.color.dialogButtonNegativeTextColor) else null
    }

    /**
     * Only the colour change needs a context, so the enabled flag is still set when the fragment
     * is detached. Both calls do nothing until a subclass has assigned btnUpdate.
     */
    protected fun disableUpdateButton() {
        getDialogButtonNegativeTextColor()?.let {
            btnUpdate?.setTextColor(it)
        }
        btnUpdate?.isEnabled = false
    }

    protected fun enableUpdateButton() {
        getDialogButtonTextColor()?.let {
            btnUpdate?.setTextColor(it)
        }
        btnUpdate?.isEnabled = true
    }

    /**
     * Enables update only when the input differs from the value the dialog opened with. For
     * example, a current value of "Dune" with input "Dune" disables the button, and "Dune 2"
     * enables it. A null input against a null current value also disables it.
     */
    protected fun updateButtonState(newInput: String?) {
        if (newInput != fieldCurrentString) enableUpdateButton()
        else disableUpdateButton()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.MaterialDialogStyle)
        // Back presses and taps outside the dialog can't dismiss it, so it closes only through the
        // subclass's buttons.
        isCancelable = false
        // The field is rebuilt from its id because the Bundle holds only the id, not the BookField
        // itself.
        fieldType = BookField.getFieldById(arguments?.getInt(BOOK_FIELD_TYPE))
        fieldCurrentString = arguments?.getString(FIELD_CURRENT_VALUE_STRING)
        Timber.d("fieldType = $fieldType, current string = $fieldCurrentString")
    }

    interface Callback  {
        /**
         * newValue is generic so that each dialog can return its own value type, such as the raw
         * string or a parsed value, keyed by the field id.
         */
        fun <T> onReturnNewValue(fieldId: Int, newValue: T?)
    }
}
