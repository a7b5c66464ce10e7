/*
 * Edits a book field held as text: title, series, publisher, language or page count. onCreateView
 * inflates the layout and fills in the current value. It then sets the title, message, hint, input
 * type and suggestion list for the field and wires up the buttons. Update sends the text, or the
 * parsed value for pages, to listener and then closes the dialog. The update button starts
 * disabled. A TextWatcher, attached in onResume and removed in onStop, re-checks it on each edit.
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
import com.quaravia.main.utils.Utils
import java.util.Locale
import timber.log.Timber

class DialogEditATextField : DialogEditAField() {

    private lateinit var binding: DialogEditAFieldBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        binding = DialogEditAFieldBinding.inflate(inflater, container, false)

        // Handing the buttons to the base class lets its enable and disable helpers recolour and
        // toggle them.
        btnUpdate = binding.btnUpdate
        btnCancel = binding.btnCancel

        // Starts disabled because the prefilled text equals the current value, so nothing has
        // changed yet.
        disableUpdateButton()

        // This prefill runs before onResume attaches the watcher, so it does not toggle the
        // button.
        binding.edNewValue.setText(fieldCurrentString)

        val fieldTitle: String
        var adapter: ArrayAdapter<String>? = null
        // Series, publisher and language get suggestion lists copied from the sets in
        // MainActivityViewModel when the dialog is built. Entries added later don't appear until
        // the dialog is reopened.
        when {
            fieldType is BookField.Series -> {
                fieldTitle = getString(R.string.series)
                adapter = ArrayAdapter(baseActivity, android.R.layout.simple_list_item_1, MainActivityViewModel.seriesSet.toTypedArray())
            }
            fieldType is BookField.Publisher -> {
                fieldTitle = getString(R.string.publisher)
                binding.edNewValue.inputType = InputType.TYPE_CLASS_TEXT
                adapter = ArrayAdapter(baseActivity, android.R.layout.simple_list_item_1, MainActivityViewModel.publishersSet.toTypedArray())
            }
            fieldType is BookField.Language -> {
                fieldTitle = getString(R.string.language)
                binding.edNewValue.inputType = InputType.TYPE_CLASS_TEXT
                adapter = ArrayAdapter(baseActivity, android.R.layout.simple_list_item_1, MainActivityViewModel.languagesSet.toTypedArray())
            }
            fieldType is BookField.Pages -> {
                fieldTitle = getString(R.string.page_number)
                // Switches the field to a numeric keyboard for the page count.
                binding.edNewValue.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            }
            else -> {
                // Any field not matched above, Title included, lands here and is labelled as a
                // title. The empty-field warning is kept in warningErrorMessage.
                fieldTitle = getString(R.string.title)
                warningErrorMessage = getString(R.string.warning_empty_field)
                disableUpdateButton()
            }
        }

        // The lowercased label fills both string patterns, for example "Publisher" becomes
        // "publisher". Locale.ROOT makes the lowercasing the same whatever the device locale is.
        setDialogTitle(getString(R.string.field_edit_pattern, fieldTitle.lowercase(Locale.ROOT)))
        setDialogMessage(getString(R.string.field_edit_message_pattern, fieldTitle.lowercase(Locale.ROOT)))
        setHintForInputTextField(fieldTitle)

        // Pages and any field that falls into the last branch get no suggestion list.
        adapter?.let { binding.edNewValue.setAdapter(it) }

        // Cancel closes the dialog without calling the listener.
        binding.btnCancel.setOnClickListener {
            dismiss()
        }

        binding.btnUpdate.setOnClickListener {
            val newInput: String? = binding.edNewValue.text?.toString()
            var fieldReturned: Any? = newInput
            // Pages goes through BookField.Pages.parse so the listener receives its parsed form.
            // Every other field returns the raw string, which may be empty.
            if (fieldType is BookField.Pages) {
                fieldReturned = BookField.Pages.parse(newInput)
            }
            // The listener is called before dismiss. If no listener is set, the new value is
            // dropped.
            listener?.onReturnNewValue(fieldType?.id!!, fieldReturned)
            dismiss()
        }

        return binding.root
    }

    private val textFieldWatcher = object : TextWatcher {

        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }

        override fun afterTextChanged(newInput: Editable?) {

            val input = newInput?.toString()

            // Title does not check whether the text changed. Any non-blank text, even the original
            // title, enables update. Blank text disables it and shows the warning on the input.
            // Other fields compare the text against the starting value.
            if (fieldType is BookField.Title) {
                // Empty input is not allowed for Title
                binding.edNewValue.error = if (!input.isNullOrBlank()) {
                    enableUpdateButton()
                    null
                } else {
                    disableUpdateButton()
                    getString(R.string.warning_empty_field)
                }
            } else updateButtonState(input)
        }
    }

    override fun onResume() {
        super.onResume()
        // Removing the watcher first keeps it from being added twice when the dialog resumes again
        // without having been stopped.
        binding.edNewValue.removeTextChangedListener(textFieldWatcher)
        binding.edNewValue.addTextChangedListener(textFieldWatcher)
    }

    override fun onStop() {
        super.onStop()
        // Detaching the watcher stops it from reacting to text changes while the dialog is
        // stopped. onResume attaches it again.
        binding.edNewValue.removeTextChangedListener(textFieldWatcher)
    }
    private fun hideKeyboard() {
        Utils.hideKeyboard(baseActivity, binding.edNewValue)
    }

    private fun showKeyboard() {
        Timber.d("showKeyboard()")
        Utils.showKeyboard(baseActivity, binding.edNewValue)
    }

    private fun setDialogTitle(title: String) {
        binding.dialogTitle.text = title
    }

    private fun setDialogMessage(message: String) {
        binding.dialogMessage.text = message
    }

    private fun setHintForInputTextField(hint: String) {
        binding.inputLayoutNewValue.hint = hint
    }

    private fun setMaxNumberOfLines(n: Int) {
        binding.edNewValue.maxLines = n
    }
}
