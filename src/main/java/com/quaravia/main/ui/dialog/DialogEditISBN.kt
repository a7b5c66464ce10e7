/*
 * Edits a single ISBN. The current value is normalised in onCreate and shown on the keypad layout.
 * A text watcher then re-checks the text on every edit, setting the error and the update button's
 * state. Update sends the typed text, stripped of dashes and dots, to the listener and closes the
 * dialog. The watcher is attached in onResume and removed in onStop, so it only runs while the
 * dialog is started.
 */
package com.quaravia.main.ui.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaravia.main.R
import com.quaravia.main.databinding.DialogMultipleEditIsbnBinding
import com.quaravia.main.utils.BarcodeUtils
import com.quaravia.main.utils.UiUtils

/**
 * Edits one book's ISBN on the keypad of [DialogMultipleEditISBN].
 */
class DialogEditISBN : DialogEditAField() {

    private lateinit var binding: DialogMultipleEditIsbnBinding

    /**
     * Lowercases, drops every "-" and ".", then trims. For example, "0-306-40615-X" becomes
     * "030640615x", and null becomes "".
     */
    private fun normalise(text: String?) = text?.lowercase()?.replace("-", "")?.replace(".", "")?.trim() ?: ""

    private val isbnTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            val barcode = normalise(s?.toString())
            // Blank or valid text clears the error, and only non-blank text that fails the ISBN 13
            // or 10 check shows one. Every case then goes to updateButtonState.
            setError(if (barcode.isNotBlank() && !BarcodeUtils.isValidISBN13Or10(barcode)) getString(R.string.isbn_invalid) else null)
            updateButtonState(barcode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Normalised before onCreateView puts it into the field, so the field shows the same form
        // the watcher checks.
        fieldCurrentString = normalise(fieldCurrentString)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogMultipleEditIsbnBinding.inflate(inflater, container, false)
        btnUpdate = binding.btnUpdate
        btnCancel = binding.btnCancel
        // Update stays disabled until the watcher first runs, which happens on the first edit.
        disableUpdateButton()

        val fieldName = getString(R.string.isbn)
        binding.dialogTitle.text = getString(R.string.field_edit_pattern, fieldName)
        binding.dialogMessage.text = getString(R.string.field_edit_message_pattern, fieldName)
        binding.inputLayoutNewValue.hint = fieldName
        binding.edNewValue.setText(fieldCurrentString)
        binding.imgOk.setImageResource(R.drawable.ic_mdi_check)
        binding.imgKeypadDelete.setImageResource(R.drawable.ic_btn_delete)

        val onUpdate = View.OnClickListener {
            // Unlike normalise, this keeps the case as typed, so a trailing "X" reaches the
            // listener in upper case.
            listener?.onReturnNewValue(8, binding.edNewValue.text?.toString()?.replace("-", "")?.replace(".", "")?.trim())
            dismiss()
        }
        binding.btnUpdate.setOnClickListener(onUpdate)
        // The keypad's OK key acts only while btnUpdate is enabled, so it follows the same state
        // the watcher sets.
        binding.btnOk.setOnClickListener { if (binding.btnUpdate.isEnabled) onUpdate.onClick(it) }
        binding.btnCancel.setOnClickListener { dismiss() }
        DialogMultipleEditISBN.initKeypad(binding)
        setError(null)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // onResume can run again after only onPause, so the watcher is removed first to keep it
        // from being added twice.
        binding.edNewValue.removeTextChangedListener(isbnTextWatcher)
        binding.edNewValue.addTextChangedListener(isbnTextWatcher)
    }

    override fun onStop() {
        super.onStop()
        binding.edNewValue.removeTextChangedListener(isbnTextWatcher)
    }

    private fun setError(error: String?) {
        // Shows one message in two places, below the field and as the field's own error; null
        // hides both.
        binding.txtError.visibility = UiUtils.visible(error != null)
        binding.txtError.text = error
        binding.edNewValue.error = error
    }
}
