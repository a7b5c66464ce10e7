/*
 * Edits one loan. onCreateView splits the current "type;person;start;due" string into the spinner,
 * the person field and the two date fields. One text watcher, attached in onResume and removed in
 * onStop, keeps the date separator, the dates' visibility and their errors in step with what is
 * typed. A start date is valid from 2000 through the current year. A due date has no upper year
 * but must come after the start. Update clears the type when no person is named, closes the dialog
 * and reports through editLoanEventListener.
 */
package com.quaravia.main.ui.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import com.quaravia.main.R
import com.quaravia.main.databinding.DialogMultipleEditLoanEventBinding
import com.quaravia.main.di.DateFormatter
import com.quaravia.main.di.Separation
import com.quaravia.main.model.DateModel
import com.quaravia.main.ui.main.MainActivityViewModel
import java.util.Calendar

/**
 * Edits one book's loan: type, person, start and due date, read from "type;person;start;due".
 */
class DialogEditLoanEvent : DialogEditAField() {

    private lateinit var binding: DialogMultipleEditLoanEventBinding

    /**
     * Receives the result of Update. The listener inherited from DialogEditAField is not called by
     * this dialog.
     */
    var editLoanEventListener: DialogMultipleEditLoanEvent.EditLoanEventCallback? = null

    /** 0 no loan, 1 lend, 2 borrow. */
    private var transactionType = 0

    /**
     * Read through baseActivity, so it needs the dialog attached to a BaseActivity.
     */
    private val dateFormatter get() = baseActivity.dateFormatter

    /**
     * lazy reads the separator once, on first use, from the formatter's date format type.
     */
    private val dateSeparation by lazy { dateFormatter.getDateFormatType().getSeparation().value }

    // Null unless the text parses to a date from 2000 to [lastYear] (this year for a start date).
    private fun dateModelOf(view: EditText, lastYear: Int = DateFormatter.getCurrentYear()): DateModel? {
        // The trim condition drops control characters as well as spaces.
        val text = view.text?.toString()?.trim { it <= ' ' }
        val date = dateFormatter.parseDate(text) ?: return null
        val year = DateFormatter.getCalendarInstance(date.time).get(Calendar.YEAR)
        // A date that parses to 1999, or to a year after lastYear, gives null just as unparsable
        // text does.
        return if (year in 2000..lastYear) DateModel(text, date.time) else null
    }

    private val personName get() = binding.personView.text?.toString()?.trim()

    private fun validate() {
        val start = dateModelOf(binding.startDateView)
        // Int.MAX_VALUE removes the upper year bound, so any due date from 2000 on passes this
        // step.
        val due = dateModelOf(binding.dueDateView, Int.MAX_VALUE)
        binding.startDateView.error =
            if (binding.startDateView.text.isNullOrBlank() || start != null) null else getString(R.string.start_date_invalid)
        // A blank due date is allowed and an unparsable one is an error. Otherwise the due date
        // must be strictly later than the start, and a missing start counts as 0, so any parsed
        // due date passes.
        binding.dueDateView.error = when {
            binding.dueDateView.text.isNullOrBlank() -> null
            due == null -> getString(R.string.due_date_invalid)
            (start?.timestamp ?: 0L) >= due.timestamp!! -> getString(R.string.due_date_must_be_after_start_date)
            else -> null
        }
        // Two blank date fields pass, so a loan can be saved without dates.
        if (binding.startDateView.error == null && binding.dueDateView.error == null) enableUpdateButton() else disableUpdateButton()
    }

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            for (view in listOf(binding.startDateView, binding.dueDateView)) {
                val text = view.text?.toString()
                // A typed "." becomes the format's separator; the new text comes back through here.
                if (text != null && text.contains('.')) return view.setTextKeepState(text.replace('.', dateSeparation))
            }
            // The date fields stay hidden while no person is named.
            binding.layoutLoanDates.visibility = if (personName.isNullOrBlank()) View.GONE else View.VISIBLE
            // When a person is named and the start field is empty, today's date is filled in. That
            // setText runs this watcher again.
            if (!personName.isNullOrBlank() && dateModelOf(binding.startDateView) == null && binding.startDateView.text.isNullOrBlank())
                binding.startDateView.setText(dateFormatter.format(DateFormatter.getCurrentTimestamp()))
            validate()
        }
    }

    private fun showDatePickerDialog(view: EditText) {
        // Opens on the field's date if it parses and is in range, and on today otherwise.
        DialogDatePicker.newInstance(dateModelOf(view)?.timestamp ?: DateFormatter.getCurrentTimestamp()).apply {
            setListener(object : DialogDatePicker.OnDateSelectedCallBack {
                override fun onDateSelected(dialog: DialogDatePicker?, timestamp: Long) {
                    // Setting the text fires the text watcher, which validates both dates.
                    view.setText(dateFormatter.format(timestamp))
                }
            })
            // commitAllowingStateLoss lets the picker be added even after the state has been
            // saved, though it may then be lost when the state is restored.
            childFragmentManager.beginTransaction().add(this, "datePickerTag").commitAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogMultipleEditLoanEventBinding.inflate(inflater, container, false)
        btnUpdate = binding.btnUpdate
        btnCancel = binding.btnCancel

        // A null current string leaves every field empty and the type 0. split always returns at
        // least one part, so parts[0] exists.
        fieldCurrentString?.split(Separation.SEMICOLON.value)?.let { parts ->
            transactionType = parts[0].toIntOrNull() ?: 0
            binding.personView.setText(parts.getOrNull(1))
            // Shows the dates at once when a person is present, before any watcher has run.
            if (!parts.getOrNull(1).isNullOrBlank()) binding.layoutLoanDates.visibility = View.VISIBLE
            binding.startDateView.setText(parts.getOrNull(2))
            binding.dueDateView.setText(parts.getOrNull(3))
        }

        binding.dialogTitle.text = getString(R.string.field_edit_pattern, getString(R.string.lend_or_borrow).lowercase())
        binding.dialogMessage.text = ""

        binding.lendBorrowSpinner.adapter = ArrayAdapter(baseActivity, R.layout.lend_borrow_spinner_item,
            listOf(getString(R.string.lend_to, ""), getString(R.string.borrow_from, ""))).apply {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }
        // Type 2 selects the second entry, and any other type selects the first.
        binding.lendBorrowSpinner.setSelection(if (transactionType == 2) 1 else 0)
        binding.lendBorrowSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Positions 0 and 1 become types 1 and 2.
                transactionType = position + 1
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // The name suggestions are a copy of MainActivityViewModel.userNamesSet made when the view
        // is created.
        binding.personView.setAdapter(ArrayAdapter(baseActivity, android.R.layout.simple_list_item_1,
            MainActivityViewModel.userNamesSet.toTypedArray()))

        binding.startDateInputLayout.setEndIconOnClickListener { showDatePickerDialog(binding.startDateView) }
        binding.dueDateInputLayout.setEndIconOnClickListener { showDatePickerDialog(binding.dueDateView) }
        binding.btnCancel.setOnClickListener { dismiss() }
        binding.btnUpdate.setOnClickListener {
            // No person means no loan.
            if (personName.isNullOrBlank()) transactionType = 0
            // Dismisses first, then reports, reading the fields while the dialog is closing.
            dismiss()
            // A date that does not parse or is out of range arrives as null, and the last argument
            // is always null.
            editLoanEventListener?.onReturnNewValue(transactionType, personName,
                dateModelOf(binding.startDateView), dateModelOf(binding.dueDateView), null)
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The three fields share one watcher. It is removed before being added so that resuming
        // after only a pause does not register it twice.
        listOf(binding.personView, binding.startDateView, binding.dueDateView).forEach { it.removeTextChangedListener(textWatcher); it.addTextChangedListener(textWatcher) }
    }

    override fun onStop() {
        super.onStop()
        listOf(binding.personView, binding.startDateView, binding.dueDateView).forEach { it.removeTextChangedListener(textWatcher) }
    }
}
