/*
 * Edits one text field for several selected books: series, publisher, language, pages, location,
 * tags or, for any other type, title. fieldType picks the title text and hint, a suggestion list
 * from MainActivityViewModel's sets and, for pages, a number keyboard. A watcher, attached in
 * onResume and removed in onStop, rejects an empty title and otherwise hands the text to
 * updateSaveButtonState. Update sends the field id, the old string and the new value, which for
 * pages is the result of BookField.Pages.parse and otherwise the raw text.
 */
package com.quaravia.main.ui.dialog

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.quaravia.main.R
import com.quaravia.main.databinding.DialogEditAFieldBinding
import com.quaravia.main.model.BookField
import com.quaravia.main.ui.main.MainActivityViewModel
import java.util.Locale

class DialogMultipleEditATextField : DialogMultipleEditAField() {

    private lateinit var binding: DialogEditAFieldBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        binding = DialogEditAFieldBinding.inflate(inflater, container, false)

        setBtnUpdate(binding.btnUpdate)
        setBtnCancel(binding.btnCancel)
        disableUpdateButton()

        // Set before the watcher is attached in onResume, so the current value is not checked and
        // update stays off until an edit.
        binding.edNewValue.setText(fieldCurrentString)

        val fieldTitle: String
        // Stays null for pages, location and the default case, which get no dropdown.
        var suggestions: Set<String>? = null
        when (fieldType) {
            is BookField.Series -> {
                fieldTitle = getString(R.string.series)
                suggestions = MainActivityViewModel.seriesSet
            }
            is BookField.Publisher -> {
                fieldTitle = getString(R.string.publisher)
                suggestions = MainActivityViewModel.publishersSet
            }
            is BookField.Language -> {
                fieldTitle = getString(R.string.language)
                suggestions = MainActivityViewModel.languagesSet
            }
            is BookField.Pages -> {
                fieldTitle = getString(R.string.page_number)
                binding.edNewValue.inputType = InputType.TYPE_CLASS_NUMBER
            }
            is BookField.Location -> fieldTitle = getString(R.string.location_pattern, "")
            is BookField.Tag -> {
                fieldTitle = getString(R.string.tags)
                suggestions = MainActivityViewModel.tagNameSet
            }
            else -> fieldTitle = getString(R.string.title)
        }

        binding.dialogTitle.text = getString(R.string.field_edit_pattern, fieldTitle.lowercase(Locale.ROOT))
        binding.dialogMessage.text = getString(R.string.field_edit_message_pattern, fieldTitle.lowercase(Locale.ROOT))
        binding.inputLayoutNewValue.hint = fieldTitle
        suggestions?.let {
            // The adapter holds an array copied from the set at this moment, so later changes to
            // the set are not offered.
            binding.edNewValue.setAdapter(ArrayAdapter(baseActivity, android.R.layout.simple_list_item_1, it.toTypedArray()))
        }

        binding.btnCancel.setOnClickListener { dismiss() }

        binding.btnUpdate.setOnClickListener {
            val newInput: String? = binding.edNewValue.text?.toString()
            val newValue: Any? = if (fieldType is BookField.Pages) BookField.Pages.parse(newInput) else newInput
            // fieldType?.id!! throws if fieldType is null.
            listener?.onReturnNewValue(fieldType?.id!!, fieldCurrentString, newValue)
            dismiss()
        }

        return binding.root
    }

    /**
     * Created with the dialog, but it reads binding only on text changes, which start after
     * onCreateView.
     */
    private val textFieldWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            val input = s?.toString()
            // A title cannot be emptied.
            if (fieldType is BookField.Title && input.isNullOrBlank()) {
                disableUpdateButton()
                binding.edNewValue.error = getString(R.string.warning_empty_field)
            } else {
                binding.edNewValue.error = null
                updateSaveButtonState(input)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Removing first keeps a repeated onResume from adding the watcher twice.
        binding.edNewValue.removeTextChangedListener(textFieldWatcher)
        binding.edNewValue.addTextChangedListener(textFieldWatcher)
    }

    override fun onStop() {
        super.onStop()
        binding.edNewValue.removeTextChangedListener(textFieldWatcher)
    }
}
