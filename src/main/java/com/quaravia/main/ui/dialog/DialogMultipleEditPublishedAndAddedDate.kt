/*
 * A dialog fragment lets the user type or pick one date and returns it as a JSON string for either
 * the date-added or the published-date field of several books. A text watcher checks the input on
 * each change: it swaps '.' for the configured separator and enables or disables the update button
 * by trying to parse the text. The date picker child fragment writes into the same text field, so
 * picked dates go through the same watcher. On update the text is parsed again, date-added also
 * gets a future-date limit, and the result, or null if invalid, goes to listener before
 * dismissing.
 */
package com.quaravia.main.ui.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentTransaction
import com.quaravia.main.R
import com.quaravia.main.databinding.DialogEditPublishedAndAddedDateBinding
import com.quaravia.main.di.DateFormatter
import com.quaravia.main.model.BookField
import com.quaravia.main.model.DateModel
import com.quaravia.main.model.PublishedDateModel
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * Dialog to edit the published date or the date added field of multiple books.
 */
class DialogMultipleEditPublishedAndAddedDate : DialogMultipleEditAField() {

    companion object {
        private val TAG = DialogMultipleEditPublishedAndAddedDate::class.java.simpleName
    }

    private val dateFormatter
        get() = this.baseActivity.dateFormatter

    private lateinit var binding: DialogEditPublishedAndAddedDateBinding


    /**
     * Evaluated once, on first access, so a later change of fieldType would not change the
     * separator used here.
     */
    private val dateSeparation by lazy {
        if (fieldType is BookField.PublishedDate) {
            dateFormatter.getPubDateFormatType().getSeparation().value
        } else {
            dateFormatter.getDateFormatType().getSeparation().value
        }
    }

    /**
     * There are two occasions to be triggered. Firstly, when the text field is typed or deleted,
     * Secondly, when the text field is set text.
     */
    private val dateTextWatcher = object : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            val newDateString = s?.toString()

            /**
             * Replace "." with the date format separation.
             */
            if (newDateString != null && newDateString.contains('.')) {
                // Setting the text fires afterTextChanged again, and that second pass has no '.'
                // left, so it goes on to validation; with a '/' separator, "12.05.2020" becomes
                // "12/05/2020".
                binding.edNewValue.setTextKeepState(newDateString.replace('.', dateSeparation))
            } else {
                if (fieldType is BookField.PublishedDate) {
                    // An error shows only for non-blank text that does not parse; blank text
                    // clears the error and leaves the button decision to updateSaveButtonState.
                    binding.edNewValue.error = if (!newDateString.isNullOrBlank() && this@DialogMultipleEditPublishedAndAddedDate.publishedDateModel == null) {
                        disableUpdateButton()
                        getString(R.string.published_date_invalid)
                    } else {
                        updateSaveButtonState(newDateString)
                        null
                    }
                } else {
                    // dateModel also rejects years outside 1970 to the current year, so text that
                    // parses can still be marked invalid here.
                    binding.edNewValue.error = if (binding.edNewValue.text.toString().isNotBlank() && this@DialogMultipleEditPublishedAndAddedDate.dateModel == null) {
                        disableUpdateButton()
                        getString(R.string.date_added_invalid)
                    } else {
                        updateSaveButtonState(newDateString)
                        null
                    }
                }
            }
        }
    }

    private val dateModel: DateModel?
        get() {
            // The trim drops leading and trailing characters at or below a space, which covers
            // control characters as well as spaces; the trimmed string is what goes into the
            // model.
            val dateString = binding.edNewValue.text?.toString()?.trim { it <= ' ' }
            val date = dateFormatter.parseDate(dateString)
            date ?: return null
            /**
             * Keep the year between 1970 and the current year
             */
            return if (DateFormatter.getCalendarInstance(date.time).get(Calendar.YEAR) !in 1970..DateFormatter.getCurrentYear()) {
                null
            } else {
                DateModel(dateString, date.time)
            }
        }

    /**
     * Unlike dateModel, there is no year range check here; validity rests on parsePublishedDate
     * alone.
     */
    private val publishedDateModel
        get() = dateFormatter.parsePublishedDate(binding.edNewValue.text?.toString()?.trim { it <= ' ' })



    /**
     * The dialog's fragment tag tells which field the picked date is for. setText then fires the
     * watcher, which validates the text and updates the button. An unknown tag clears the field.
     */
    private fun onDateSelected(dialog: DialogDatePicker?, timestamp: Long) {

        if (dialog != null) {
            val tag = dialog.tag
            if (tag != null) {
                Timber.i("onDateSelected, tag = $tag, timestamp = $timestamp")

                val calendar = DateFormatter.getCalendarInstance(timestamp)

                binding.edNewValue.setText(
                    when (tag) {
                        "addedDateTag" -> {
                            // The DateModel is built only to read back the same millisecond value
                            // for formatting.
                            dateFormatter.format(DateModel(null, calendar.timeInMillis).timestamp)
                        }
                        "publishedDateTag" -> {
                            dateFormatter.format(PublishedDateModel(null, calendar.timeInMillis))
                                .component1()
                        }
                        else -> ""
                    }
                )

            }
        }
    }


    private fun setDialogMessage(message: String?) {
        binding.dialogMessage.text = message
    }

    private fun setDialogTitle(title: String?) {
        binding.dialogTitle.text = title
    }

    private fun setHintForInputTextField(hint: String?) {
        binding.inputLayoutNewValue.hint = hint
    }

    /**
     * The picker always opens at the current time, not at the date already in the field.
     */
    private fun showDatePickerDialog(tag: String) {
        showDatePickerDialog(tag, DateFormatter.getCurrentTimestamp())
    }

    /**
     * The picker is added as a child fragment under tag, and onDateSelected reads that tag back.
     * commitAllowingStateLoss lets the commit go through after state is saved, at the risk of the
     * picker being lost on restore.
     */
    private fun showDatePickerDialog(tag: String, timestamp: Long) {
        DialogDatePicker.newInstance(timestamp).apply {
            setListener(object : DialogDatePicker.OnDateSelectedCallBack {
                override fun onDateSelected(dialog: DialogDatePicker?, timestamp: Long) {
                    this@DialogMultipleEditPublishedAndAddedDate.onDateSelected(
                        dialog,
                        timestamp
                    )
                }

            })
            val ft: FragmentTransaction = childFragmentManager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogEditPublishedAndAddedDateBinding.inflate(inflater, container, false)
        setBtnUpdate(binding.btnUpdate)
        setBtnCancel(binding.btnCancel)

        // Pre-disable update button
        disableUpdateButton()

        // The watcher is not attached until onResume, so this initial text is not validated and
        // the update button stays disabled until the text changes.
        binding.edNewValue.setText(fieldCurrentString)

        val hint: String
        // Any field type other than the two date fields gives an empty name and an empty hint.
        val fieldName = when (fieldType) {
            is BookField.DateAdded -> {
                hint = this.dateFormatter.getDateFormatType().entry
                getString(R.string.date_added)
            }
            is BookField.PublishedDate -> {
                hint = this.dateFormatter.getPubDateFormatType().entry
                getString(R.string.published_date)
            }
            else -> {
                hint = ""
                ""
            }
        }
        this.setDialogTitle(getString(R.string.field_edit_pattern, fieldName.lowercase(Locale.ROOT)))
        this.setDialogMessage(getString(R.string.field_edit_message_pattern, fieldName.lowercase(Locale.ROOT)))

        this.setHintForInputTextField(hint)

        binding.datePicker.setOnClickListener {
            // Every field type other than DateAdded opens the picker under the published-date tag.
            showDatePickerDialog(if (fieldType is BookField.DateAdded) "addedDateTag" else "publishedDateTag")
        }

        binding.btnCancel.setOnClickListener {
            dismiss()
        }

        binding.btnUpdate.setOnClickListener {

            val newDateString = binding.edNewValue.text?.toString()
            var responseJsonString: String? = null

            // This check differs from the watcher's: there is no 1970 lower bound here, but dates
            // too far in the future are rejected.
            if (this.fieldType is BookField.DateAdded) {

                /**
                 * Parsing alone would permit a date more than 3 days in the future.
                 * So we need more validations.
                 */
                val date = dateFormatter.parseDate(newDateString)
                val dateModel = if (date != null) {
                    val currentDate = DateFormatter.getCurrentDate()
                    val dateInterval = date.time - currentDate.time
                    // TimeUnit.convert truncates, so a date 3 days and 23 hours ahead counts as 3
                    // and is accepted, while a date 4 days ahead gives 4 and is rejected.
                    val intervalDays = TimeUnit.DAYS.convert(dateInterval, TimeUnit.MILLISECONDS)
                    if (date.before(currentDate)) {
                        DateModel(newDateString, date.time)
                    } else {
                        /**
                         * Future date but exceed more than 3 days, will be treated as invalid. Return null
                         */
                        if (intervalDays > 3) {
                            null
                        } else {
                            DateModel(newDateString, date.time)
                        }
                    }
                } else {
                    null
                }
                // An invalid date still reaches the listener, with a null newValue.
                responseJsonString = dateModel?.toJsonString()

                listener?.onReturnNewValue(
                    fieldId = this.fieldType!!.id,
                    currentValue = this.fieldCurrentString,
                    newValue = responseJsonString
                )

            } else if (this.fieldType is BookField.PublishedDate) {

                // Published dates get no check beyond parsing.
                val dateModel = dateFormatter.parsePublishedDate(newDateString)
                responseJsonString = dateModel?.toJsonString()

                listener?.onReturnNewValue(
                    fieldId = this.fieldType!!.id,
                    currentValue = this.fieldCurrentString,
                    newValue = responseJsonString
                )

            }

            // The dialog is dismissed even when neither branch ran and the listener was not
            // called.
            dismiss()
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // Removing first keeps the watcher from being registered twice if onResume runs again.
        binding.edNewValue.removeTextChangedListener(dateTextWatcher)
        binding.edNewValue.addTextChangedListener(dateTextWatcher)
    }

    override fun onStop() {
        super.onStop()

        // While the dialog is stopped, text changes are not validated.
        binding.edNewValue.removeTextChangedListener(dateTextWatcher)
    }

}
