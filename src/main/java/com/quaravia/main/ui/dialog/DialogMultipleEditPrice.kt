/*
 * A dialog that asks for one new price value, prefilled with the inherited current field string
 * and showing the currency symbol from the activity's shared preferences. onCreateView builds the
 * binding, sets the texts and wires the Cancel and Update buttons. On Update it closes and gives
 * the listener the old string and the newly parsed price.
 */
package com.quaravia.main.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaravia.main.R
import com.quaravia.main.databinding.DialogMultipleEditPriceBinding
import com.quaravia.main.model.BookField
import java.util.Locale

class DialogMultipleEditPrice : DialogMultipleEditAField() {
    /**
     * Only set in onCreateView, so the setters and priceValue must not run before it or the
     * lateinit access throws.
     */
    private lateinit var binding: DialogMultipleEditPriceBinding

    /**
     * Recomputed on every read: trims characters at or below a space, then lets
     * BookField.Price.parse produce the value, which may be null.
     */
    private val priceValue: Long?
        get() = BookField.Price.parse(binding.edNewValue.text?.toString()?.trim { it <= ' ' })

    private fun setDialogTitle(str: String) {
        binding.dialogTitle.text = str
    }

    private fun setDialogMessage(str: String) {
        binding.dialogMessage.text = str
    }

    private fun setHintForInputTextField(str: String) {
        binding.inputLayoutNewValue.hint = str
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Done in onCreate, before the view exists, so the dialog gets this style.
        setStyle(STYLE_NO_TITLE, R.style.MaterialDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = DialogMultipleEditPriceBinding.inflate(inflater, container, false)

        // Title
        val fieldName = getString(R.string.price)
        val title = getString(R.string.field_edit_pattern,
                fieldName.lowercase(Locale.ROOT))
        setDialogTitle(title)
        // Message
        val message = getString(R.string.field_edit_message_pattern,
                fieldName.lowercase(Locale.ROOT))
        setDialogMessage(message)
        // Hint
        setHintForInputTextField(fieldName)

        binding.edNewValue.setText(fieldCurrentString)

        binding.txtCurrency.text = baseActivity.defaultSharedPref.getCurrencySymbol()

        binding.btnCancel.setOnClickListener { dismiss() }
        binding.btnUpdate.setOnClickListener {
            dismiss()
            // The old value sent is the unchanged prefill string, not the edited text.
            listener?.onReturnNewValue(13, fieldCurrentString, priceValue)
        }

        return binding.root
    }

    companion object {
        fun newInstance(): DialogMultipleEditPrice = DialogMultipleEditPrice()
    }
}
