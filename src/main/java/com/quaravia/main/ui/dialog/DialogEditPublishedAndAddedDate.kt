/*
 * Edits either a book's published date or its date added, as fieldType decides, and that choice
 * picks the format, separator, validation rule, error text and parser used throughout. A date is
 * typed into the field or chosen in DialogDatePicker, whose result is written into the same field.
 * A watcher, attached in onResume and removed in onStop, turns typed dots into the separator and
 * checks each edit, disabling update on invalid text. Update parses the text again and sends it to
 * the listener as JSON, or as null when it does not parse.
 */
package com.quaravia.main.ui.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaravia.main.R
import com.quaravia.main.databinding.DialogEditPublishedAndAddedDateBinding
import com.quaravia.main.di.DateFormatter
import com.quaravia.main.model.BookField
import com.quaravia.main.model.DateModel
import com.quaravia.main.model.PublishedDateModel
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Edits one book's published date or date added.
 */
class DialogEditPublishedAndAddedDate : DialogEditAField() {

    private val dateFormatter
        get() = baseActivity.dateFormatter

    /**
     * Set in onCreateView; the watcher, the picker callback and the lifecycle overrides all read
     * it, so none of them may run earlier.
     */
    private lateinit var binding: DialogEditPublishedAndAddedDateBinding

    private val isPublishedDate get() = fieldType is BookField.PublishedDate

    /**
     * Computed on first use, which is the first typed dot, and then kept for the dialog's life.
     */
    private val dateSeparation by lazy {
        (if (isPublishedDate) dateFormatter.getPubDateFormatType() else dateFormatter.getDateFormatType()).getSeparation().value
    }

    private val dateText get() = binding.edNewValue.text?.toString()?.trim { it <= ' ' }

    // A date added must fall between 1970 and this year.
    private val isDateValid: Boolean
        get() = if (isPublishedDate) dateFormatter.parsePublishedDate(dateText) != null
        else dateFormatter.parseDate(dateText)?.let {
            // For example, a date added in 1969 fails, and so does text that does not parse, since
            // the null from let compared with true gives false.
            DateFormatter.getCalendarInstance(it.time).get(Calendar.YEAR) in 1970..DateFormatter.getCurrentYear()
        } == true

    private val dateTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            val newDateString = s?.toString()
            // A typed "." becomes the format's separator; the new text comes back through here.
            if (newDateString != null && newDateString.contains('.')) {
                // For example, with a "/" separator "12.05.2020" becomes "12/05/2020"; returning
                // here leaves validation to that second pass.
                binding.edNewValue.setTextKeepState(newDateString.replace('.', dateSeparation))
                return
            }
            binding.edNewValue.error = if (!newDateString.isNullOrBlank() && !isDateValid) {
                disableUpdateButton()
                getString(if (isPublishedDate) R.string.published_date_invalid else R.string.date_added_invalid)
            } else {
                updateButtonState(newDateString)
                null
            }
        }
    }

    private fun showDatePickerDialog() {
        DialogDatePicker.newInstance(DateFormatter.getCurrentTimestamp()).apply {
            setListener(object : DialogDatePicker.OnDateSelectedCallBack {
                override fun onDateSelected(dialog: DialogDatePicker?, timestamp: Long) {
                    // Setting the text runs the watcher, so a picked date is checked like a typed
                    // one.
                    binding.edNewValue.setText(
                        if (isPublishedDate) dateFormatter.format(PublishedDateModel(null, timestamp)).component1()
                        else dateFormatter.format(timestamp)
                    )
                }
            })
            // commitAllowingStateLoss lets the picker be added even after the state was saved, at
            // the cost of the picker not being restored.
            childFragmentManager.beginTransaction().add(this, "datePickerTag").commitAllowingStateLoss()
        }
    }

    // A date added may lie at most 3 whole days ahead.
    private fun parseDateAdded(newDateString: String?): DateModel? {
        val date = dateFormatter.parseDate(newDateString) ?: return null
        // DAYS.convert truncates, so 3 days and 23 hours ahead counts as 3 and passes, while 4
        // days fails; any past date gives a negative count and passes.
        val intervalDays = TimeUnit.DAYS.convert(date.time - DateFormatter.getCurrentDate().time, TimeUnit.MILLISECONDS)
        return if (intervalDays > 3) null else DateModel(newDateString, date.time)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogEditPublishedAndAddedDateBinding.inflate(inflater, container, false)
        btnUpdate = binding.btnUpdate
        btnCancel = binding.btnCancel
        disableUpdateButton()

        // Set before the watcher is attached in onResume, so the current value is not checked and
        // the update button stays off until the user edits.
        binding.edNewValue.setText(fieldCurrentString)

        val fieldName = getString(if (isPublishedDate) R.string.published_date else R.string.date_added)
        binding.dialogTitle.text = getString(R.string.field_edit_pattern, fieldName.lowercase(Locale.ROOT))
        binding.dialogMessage.text = getString(R.string.field_edit_message_pattern, fieldName.lowercase(Locale.ROOT))
        binding.inputLayoutNewValue.hint =
            (if (isPublishedDate) dateFormatter.getPubDateFormatType() else dateFormatter.getDateFormatType()).entry

        binding.datePicker.setOnClickListener { showDatePickerDialog() }
        binding.btnCancel.setOnClickListener { dismiss() }
        binding.btnUpdate.setOnClickListener {
            val newDateString = binding.edNewValue.text?.toString()
            // Parsed again here rather than trusted from the watcher; text that no longer parses
            // sends null.
            val newValue = if (isPublishedDate) dateFormatter.parsePublishedDate(newDateString)?.toJsonString()
            else parseDateAdded(newDateString)?.toJsonString()
            listener?.onReturnNewValue(fieldType!!.id, newValue)
            dismiss()
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Removing first keeps a repeated onResume from registering the watcher twice.
        binding.edNewValue.removeTextChangedListener(dateTextWatcher)
        binding.edNewValue.addTextChangedListener(dateTextWatcher)
    }

    override fun onStop() {
        super.onStop()
        binding.edNewValue.removeTextChangedListener(dateTextWatcher)
    }
}
