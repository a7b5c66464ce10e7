/*
 * A dialog fragment for editing a loan entry's fields together (lent or borrowed, the other
 * person, the start date and the due date), which then hands the edited values to an
 * EditLoanEventCallback. The stored value arrives as a semicolon-separated string that
 * onCreateView splits into the views. From then on the edit texts are the only state for the
 * dates: the date model properties parse their text on every read and write formatted text on
 * every set. Text watchers attached in onResume and detached in onStop re-validate the dates and
 * toggle the update button as the user types or picks dates from a child date picker.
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
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.quaravia.main.R
import com.quaravia.main.databinding.DialogMultipleEditLoanEventBinding
import com.quaravia.main.di.DateFormatter
import com.quaravia.main.di.Separation
import com.quaravia.main.model.DateModel
import com.quaravia.main.ui.main.MainActivityViewModel
import timber.log.Timber
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Relies on fieldCurrentString, setBtnUpdate, setBtnCancel, enableUpdateButton and
 * disableUpdateButton from DialogMultipleEditAField.
 */
class DialogMultipleEditLoanEvent : DialogMultipleEditAField() {

    private lateinit var binding: DialogMultipleEditLoanEventBinding

    private var reminderDateTime: Date? = null

    /**
     * Holds the spinner choice as a code: 1 for lend, 2 for borrow, and 0 when the update is
     * pressed with no person name. It is first read from the first segment of the saved string.
     */
    private var transactionType = 0

    /**
     * Receives the edited values when update is pressed; while it is null the edits are dropped,
     * because the call is made with a safe call.
     */
    var editLoanEventListener: EditLoanEventCallback? = null

    private var reminderDialog: ReminderDialog? = null

    companion object {
        fun newInstance(): DialogMultipleEditLoanEvent {
            return DialogMultipleEditLoanEvent()
        }
    }

    interface EditLoanEventCallback {
        /**
         * Called only after the dialog has been dismissed; this class always passes null for
         * newReminderDateTime.
         */
        fun onReturnNewValue(
            newTransactionType: Int?,
            newPerson: String?,
            newLoanStartDate: DateModel?,
            newLoanDueDate: DateModel?,
            newReminderDateTime: String?
        )
    }

    /**
     * Maps spinner positions to transactionType codes; any position other than 0 or 1 leaves the
     * code unchanged.
     */
    private var lendBorrowSpinnerListener: AdapterView.OnItemSelectedListener =
        object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                when (position) {
                    0 -> transactionType = 1 //lend
                    1 -> transactionType = 2 //borrow
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

    /**
     * The items are the lend_to and borrow_from strings formatted with an empty name, added in the
     * order lendBorrowSpinnerListener expects: position 0 is lend, position 1 is borrow.
     */
    private fun initLendBorrowSpinner() {
        val lendBorrowSpinnerStrLst: ArrayList<String> = ArrayList(2)

        val lendStr: String = getString(R.string.lend_to, "")

        val borrowStr: String = getString(R.string.borrow_from, "")

        lendBorrowSpinnerStrLst.add(lendStr)
        lendBorrowSpinnerStrLst.add(borrowStr)

        val lendBorrowSpinnerAdapter: ArrayAdapter<String> =
            ArrayAdapter(
                baseActivity,
                R.layout.lend_borrow_spinner_item,
                lendBorrowSpinnerStrLst
            )

        lendBorrowSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        binding.lendBorrowSpinner.adapter = lendBorrowSpinnerAdapter

        binding.lendBorrowSpinner.onItemSelectedListener = lendBorrowSpinnerListener

        // Only code 2 preselects borrow; 1 and the no-person code 0 both preselect lend.
        binding.lendBorrowSpinner.setSelection(if (transactionType == 2) 1 else 0)

        // The suggestions are copied into an array when the view is built, so names added to the
        // shared set afterwards are not offered in this dialog.
        val autoCompletePerson: Set<String> = MainActivityViewModel.userNamesSet

        val personNameAdapter = ArrayAdapter(
            baseActivity,
            android.R.layout.simple_list_item_1,
            autoCompletePerson.toTypedArray()
        )

        binding.personView.setAdapter(personNameAdapter)
    }

    private val personNameTextChangeWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        // The loan dates are shown only while a person name is present. When a name is typed and
        // the start text is empty or fails validation, today's date is written into the start
        // field, which replaces any invalid start text and fires the start-date watcher.
        override fun afterTextChanged(s: Editable?) {
            val typedPersonName: String? = s?.toString()?.trim()

            if (typedPersonName.isNullOrBlank()) {
                binding.layoutLoanDates.visibility = View.GONE
            } else {
                binding.layoutLoanDates.visibility = View.VISIBLE
                if (loanStartDateModel == null) {
                    loanStartDateModel = DateModel(timestamp = DateFormatter.getCurrentTimestamp())
                }
            }
        }
    }

    private val dateFormatter: DateFormatter
        get() {
            return baseActivity.dateFormatter
        }

    /**
     * Lazy, so the separator is looked up from the date format only once, on first use inside a
     * watcher, by which point baseActivity is available.
     */
    private val dateSeparation: Char by lazy {
        dateFormatter.getDateFormatType().getSeparation().value
    }

    private val startDateTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            val typedStartDate: String? = s?.toString()

            var validationMsg: String? = null

            // Example: with '/' as the separator, typing "01.02" rewrites the field to "01/02".
            // The rewrite fires this watcher again with the new text, so this pass returns and
            // validation happens in that nested call.
            if (typedStartDate?.contains('.') == true) {
                binding.startDateView.setTextKeepState(
                    typedStartDate.replace(
                        '.',
                        dateSeparation
                    )
                )

                return
            } else if (!loanStartDateText.isNullOrBlank() && loanStartDateModel == null) {
                disableUpdateButton()

                validationMsg = startDateInvalidStr
            } else {
                // A valid or empty start date changes the due-date ordering check, so the due-date
                // validation is rerun; that call also decides whether the update button is
                // enabled.
                dueDateTextWatcher.afterTextChanged(binding.dueDateView.text)
            }

            binding.startDateView.error = validationMsg
        }
    }

    private val dueDateTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            val typedDueDateStr: String? = s?.toString()?.lowercase(Locale.getDefault())

            if (typedDueDateStr?.contains('.') == true) {
                binding.dueDateView.setTextKeepState(typedDueDateStr.replace('.', dateSeparation))

                return
            }

            val dueDateModel: DateModel? = loanDueDateModel

            val dueDateNotNull: Boolean = dueDateModel != null

            // A missing start date counts as timestamp 0, so any due date that passes its own year
            // check also passes the ordering check.
            val startTimestamp: Long = loanStartDateModel?.timestamp ?: 0L

            val dueTimestamp: Long = dueDateModel?.timestamp ?: 0L

            // Strict comparison: a start and a due date with the same timestamp produce
            // dueDateMustBeAfterStartDateStr.
            val startDateBeforeDueDate: Boolean = startTimestamp < dueTimestamp

            // Checks run in this order. Blank due text is accepted, unparseable text reports
            // invalid, and ordering is checked only for a parsed date. Example: start 10 March and
            // due 5 March gives the must-be-after message.
            val validationMsg: String? =
                when {
                    loanDueDateText.isNullOrBlank() -> null
                    !dueDateNotNull -> dueDateInvalidStr
                    !startDateBeforeDueDate -> dueDateMustBeAfterStartDateStr
                    else -> null
                }

            // This is the only place the update button is re-enabled; the start-date watcher only
            // disables it, and otherwise delegates here.
            if (validationMsg == null) {
                enableUpdateButton()
            } else {
                disableUpdateButton()
            }

            binding.dueDateView.error = validationMsg
        }
    }

    /**
     * Lazy, so getString runs on the first validation failure, after the fragment is attached, and
     * the string is then reused.
     */
    private val startDateInvalidStr: String by lazy {
        getString(R.string.start_date_invalid)
    }

    private val dueDateInvalidStr: String by lazy {
        getString(R.string.due_date_invalid)
    }

    private val dueDateMustBeAfterStartDateStr: String by lazy {
        getString(R.string.due_date_must_be_after_start_date)
    }

    /**
     * Routes the result by the picker's fragment tag, which showDatePickerDialog set. The setters
     * write formatted text, so the attached watchers validate a picked date exactly as if it had
     * been typed. A null picker, a null tag or an unknown tag is ignored.
     */
    private fun onDateSelected(selectedDatePicker: DialogDatePicker?, dateMillis: Long) {
        Timber.i("onDateSelected, tag = $tag, timestamp = $dateMillis")

        selectedDatePicker?.tag?.let { fragmentTag ->
            val calendar = DateFormatter.getCalendarInstance(dateMillis)

            val dateModel = DateModel(timestamp = calendar.timeInMillis)

            when (fragmentTag) {
                "startDateTag" -> {
                    loanStartDateModel = dateModel
                }
                "dueDateTag" -> {
                    loanDueDateModel = dateModel
                }
            }
        }
    }

    private fun setDialogMessage(message: String?) {
        binding.dialogMessage.text = message
    }

    private fun setDialogTitle(title: String?) {
        binding.dialogTitle.text = title
    }

    /**
     * Reading this property has a side effect: when a name is present but the start date is blank,
     * it puts an empty-field warning on the start field. The update handler reads it twice.
     */
    private var personName: String?
        get() {
            val typedPerson: String? = binding.personView.text?.toString()?.trim()

            if (!typedPerson.isNullOrBlank() && loanStartDateText.isNullOrBlank()) {
                binding.startDateView.error = getString(R.string.warning_empty_field)
            }

            return typedPerson
        }
        set(value) {
            binding.personView.setText(value)
        }

    private var loanStartDateText: String?
        get() {
            // The trim predicate strips spaces and every control character, since all of these are
            // at or below ' '.
            return binding.startDateView.text?.toString()?.trim { it <= ' ' }
        }
        set(value) {
            binding.startDateView.setText(value)
        }

    /**
     * Recomputed from the text on every read, with nothing cached. Example: a date in 1999 parses
     * but is below 2000, so the result is null; a date in next year is also null, because the
     * upper bound is the current year.
     */
    private var loanStartDateModel: DateModel?
        get() {
            val typedStartDate = loanStartDateText

            val startDate = dateFormatter.parseDate(typedStartDate)

            if (startDate == null) return null

            //Can not set start date before [minYear]
            val minYear = 2000

            val year = DateFormatter.getCalendarInstance(startDate.time).get(Calendar.YEAR)

            val yearInRange = (year in (minYear..DateFormatter.getCurrentYear()))

            if (!yearInRange) return null

            // The model carries both the typed text and the parsed timestamp.
            return DateModel(typedStartDate, startDate.time)
        }
        /**
         * Setting only writes text, so the getter's parse and range checks still apply to the
         * stored value on the next read.
         */
        private set(value) {
            loanStartDateText = dateFormatter.format(value?.timestamp)
        }

    private var loanDueDateText: String?
        get() {
            return binding.dueDateView.text?.toString()?.trim { it <= ' ' }
        }
        set(value) {
            binding.dueDateView.setText(value)
        }

    /**
     * Parses like the start date, but checks only the lower bound of year 2000, so due dates in
     * later years are accepted.
     */
    private var loanDueDateModel: DateModel?
        get() {
            val typedDueDate = loanDueDateText

            val dueDate = dateFormatter.parseDate(typedDueDate)

            if (dueDate == null) return null

            //Can not set due date before [minYear]
            val minYear = 2000

            val year = DateFormatter.getCalendarInstance(dueDate.time).get(Calendar.YEAR)

            val yearInRange = (year >= minYear)

            if (!yearInRange) return null

            return DateModel(typedDueDate, dueDate.time)
        }
        private set(value) {
            loanDueDateText = dateFormatter.format(value?.timestamp)
        }

    /**
     * Keeps the watchers from being added twice if onResume runs again without an onStop in
     * between, and keeps onStop from removing watchers that were never added.
     */
    private var isTextWatcherActive = false

    /**
     * Opens the picker at the field's current parsed date, or at the current time when the field
     * is empty or fails validation.
     */
    private fun showDatePickerDialog(fragmentTag: String) {
        var dateMillis: Long? = null

        if (fragmentTag == "startDateTag") {
            dateMillis =
                if (loanStartDateModel == null) {
                    DateFormatter.getCurrentTimestamp()
                } else {
                    loanStartDateModel?.timestamp
                }
        } else if (fragmentTag == "dueDateTag") {
            dateMillis =
                if (loanDueDateModel == null) {
                    DateFormatter.getCurrentTimestamp()
                } else {
                    loanDueDateModel?.timestamp
                }
        }

        // Covers tags other than the two known ones, which leave dateMillis null.
        dateMillis = dateMillis ?: DateFormatter.getCurrentTimestamp()

        showDatePickerDialog(fragmentTag, dateMillis)
    }

    /**
     * The picker is added as a child fragment under the given tag, and onDateSelected reads that
     * tag back to choose the field. commitAllowingStateLoss lets the commit go through even after
     * the state has been saved, at the risk of the picker not being restored.
     */
    private fun showDatePickerDialog(tag: String, timestamp: Long) {
        val dialogDatePicker = DialogDatePicker.newInstance(timestamp)

        dialogDatePicker.setListener(object : DialogDatePicker.OnDateSelectedCallBack {
            override fun onDateSelected(selectedDatePicker: DialogDatePicker?, dateMillis: Long) {
                this@DialogMultipleEditLoanEvent.onDateSelected(selectedDatePicker, dateMillis)
            }
        })

        val fragmentManager: FragmentManager = childFragmentManager

        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()

        fragmentTransaction.add(dialogDatePicker, tag)

        fragmentTransaction.commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout has its own title view, so the platform title is suppressed.
        setStyle(STYLE_NO_TITLE, R.style.MaterialDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogMultipleEditLoanEventBinding.inflate(inflater, container, false)

        setBtnUpdate(binding.btnUpdate)

        setBtnCancel(binding.btnCancel)

        // The expected layout is "type;person;start;due". Missing trailing segments leave their
        // fields at the defaults, and segments after the fourth are ignored. Splitting always
        // returns at least one element, so the first segment is always parsed as an integer.
        val savedValueStr: String? = fieldCurrentString

        if (savedValueStr != null) {
            val reminderSplit: List<String> = savedValueStr.split(Separation.SEMICOLON.value)

            val reminderSplitSize: Int = reminderSplit.size

            if (reminderSplitSize > 0) { //transaction type
                transactionType = reminderSplit[0].toInt()
            }
            if (reminderSplitSize > 1) { //person name
                // These fields are filled before onResume attaches the watchers, so the writes
                // trigger no validation and no today's-date fill. That is why the date section has
                // to be revealed here directly.
                personName = reminderSplit[1]

                if (reminderSplit[1].isNotBlank()) {
                    binding.layoutLoanDates.visibility = View.VISIBLE
                }
            }
            if (reminderSplitSize > 2) { //loan start date
                loanStartDateText = reminderSplit[2]
            }
            if (reminderSplitSize > 3) { //loan due date
                loanDueDateText = reminderSplit[3]
            }
        }

        val fieldName: String = getString(R.string.lend_or_borrow)
        val title: String = getString(R.string.field_edit_pattern, fieldName.lowercase())
        setDialogTitle(title)
        setDialogMessage("")

        // Runs after transactionType has been restored, so the spinner preselects the saved
        // choice.
        initLendBorrowSpinner()

        binding.startDateInputLayout.setEndIconOnClickListener {
            showDatePickerDialog("startDateTag")
        }

        binding.dueDateInputLayout.setEndIconOnClickListener {
            showDatePickerDialog("dueDateTag")
        }

        binding.btnCancel.setOnClickListener {
            this@DialogMultipleEditLoanEvent.dismiss()
        }

        binding.btnUpdate.setOnClickListener {
            // Without a person, the entry is reported as neither lent nor borrowed, whatever the
            // spinner shows.
            if (personName.isNullOrBlank()) {
                transactionType = 0
            }

            // The dialog is dismissed before the callback runs; the reported values are still read
            // from the bound views afterwards.
            this@DialogMultipleEditLoanEvent.dismiss()

            // The date models re-parse the text at this point, so invalid or out-of-range dates
            // arrive as null.
            editLoanEventListener?.onReturnNewValue(
                newTransactionType = transactionType,
                newPerson = personName,
                newLoanStartDate = loanStartDateModel,
                newLoanDueDate = loanDueDateModel,
                newReminderDateTime = null
            )
        }

        return binding.root
    }

    /**
     * The watchers are attached here rather than in onCreateView, so restoring the saved text does
     * not fire them.
     */
    override fun onResume() {
        super.onResume()

        if (!isTextWatcherActive) {
            isTextWatcherActive = true

            binding.personView.addTextChangedListener(personNameTextChangeWatcher)

            binding.startDateView.addTextChangedListener(startDateTextWatcher)

            binding.dueDateView.addTextChangedListener(dueDateTextWatcher)
        }
    }

    /**
     * Detached when the dialog stops, so text changes while it is stopped run no validation; the
     * next onResume attaches the watchers again.
     */
    override fun onStop() {
        super.onStop()

        if (isTextWatcherActive) {
            isTextWatcherActive = false

            binding.personView.removeTextChangedListener(personNameTextChangeWatcher)

            binding.startDateView.removeTextChangedListener(startDateTextWatcher)

            binding.dueDateView.removeTextChangedListener(dueDateTextWatcher)
        }
    }
}
