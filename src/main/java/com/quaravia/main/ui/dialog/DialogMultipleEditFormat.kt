/*
 * Sets the format of several books from a dropdown of the names in R.array.format_array. It sends,
 * under id 9, the old int code and the value that Format.getValueFromString reads from the chosen
 * text.
 */
package com.quaravia.main.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.quaravia.main.R
import com.quaravia.main.databinding.DialogEditFormatBinding
import com.quaravia.main.model.Format
import java.util.Locale

class DialogMultipleEditFormat : DialogMultipleEditAField() {

    private lateinit var binding: DialogEditFormatBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogEditFormatBinding.inflate(inflater, container, false)

        val fieldName = getString(R.string.format)
        binding.dialogTitle.text = getString(R.string.field_edit_pattern, fieldName.lowercase(Locale.ROOT))
        binding.dialogMessage.text = getString(R.string.field_edit_message_pattern, fieldName.lowercase(Locale.ROOT))
        binding.inputLayoutNewValue.hint = fieldName

        // The text is set before the adapter, so the initial value opens no dropdown.
        val currentFormat = fieldCurrentString?.trim()?.toIntOrNull()
        // A missing or non-numeric code leaves the field empty; otherwise the field shows the name
        // of the entry Format.fetchValue returns.
        binding.edNewValue.setText(currentFormat?.let { getString(Format.fetchValue(it).strId) })
        binding.edNewValue.setAdapter(ArrayAdapter(baseActivity, android.R.layout.simple_list_item_1, resources.getStringArray(R.array.format_array)))

        binding.btnCancel.setOnClickListener { dismiss() }
        binding.btnUpdate.setOnClickListener {
            val newFormat = binding.edNewValue.text?.toString()
            // Blank text keeps the dialog open with an error and sends nothing.
            if (newFormat.isNullOrBlank()) {
                binding.edNewValue.error = warningErrorMessage
                return@setOnClickListener
            }
            binding.edNewValue.error = null
            // currentFormat is null when the old string was not a number, and the typed text need
            // not be one of the dropdown names.
            listener?.onReturnNewValue(9, currentFormat, Format.getValueFromString(newFormat, baseActivity))
            dismiss()
        }
        return binding.root
    }
}
