package com.quaravia.main.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quaravia.main.R
import com.quaravia.main.databinding.DialogMultipleEditPriceBinding
import com.quaravia.main.model.BookField

/**
 * Allows editing the price of a book.
 */
class DialogEditPrice() : DialogEditAField() {
    private lateinit var binding: DialogMultipleEditPriceBinding

    /**
     * Parses the entered price string.
     * @return The price value returned by [BookField.Price.parse].
     */
    private val priceValue: Long?
        get() {
            // Null when the field has no text; otherwise chars up to and including space are
            // trimmed from both ends before parsing.
            val priceString = binding.edNewValue.text?.toString()?.trim { it <= ' ' }
            return BookField.Price.parse(priceString)
        }

    /**
     *  Sets the message in the Dialog with the text passed.
     *  @param message The message to set.
     */
    private fun setDialogMessage(message: String?) {
        binding.dialogMessage.text = message
    }

    /**
     *  Sets the title of the Dialog with the text passed.
     *  @param title The title to set.
     */
    private fun setDialogTitle(title: String?) {
        binding.dialogTitle.text = title
    }

    /**
     *  Sets the hint for the [TextInputLayout] to the string passed.
     */
    private fun setHintForInputTextField(hint: String?) {
        binding.inputLayoutNewValue.hint = hint
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created, so it is called here and not in
        // onCreateView.
        setStyle(STYLE_NO_TITLE, R.style.MaterialDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogMultipleEditPriceBinding.inflate(inflater, container, false)

        val fieldTypeName = getString(R.string.price)
        // set the title and message of the dialog
        var title = getString(R.string.field_edit_pattern, fieldTypeName.lowercase())
        setDialogTitle(title)
        var message = getString(R.string.field_edit_message_pattern, fieldTypeName.lowercase())
        setDialogMessage(message)

        setHintForInputTextField(fieldTypeName)
        // current value
        binding.edNewValue.setText(fieldCurrentString)
        // The currency symbol is only shown next to the input; it is not part of the text that
        // priceValue parses.
        binding.txtCurrency.text = baseActivity.defaultSharedPref.getCurrencySymbol()

        // click listener for button "Cancel" => dismiss dialog
        binding.btnCancel.setOnClickListener { dismiss() }

        // click listener for button "Update" => send new price back to the listener
        binding.btnUpdate.setOnClickListener {
            dismiss()
            // The dialog closes even when there is no listener; the parsed value, which may be
            // null, is passed on unchanged.
            listener?.onReturnNewValue(13, priceValue)
        }
        return binding.root
    } // end onCreateView()

    companion object {
        /**
         * Factory for the dialog for a book's price.
         */
        fun newInstance(): DialogEditPrice {
            return DialogEditPrice()
        }
    } // end companion object
} // end class DialogEditPrice
