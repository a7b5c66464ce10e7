/*
 * Lets the user pick a reminder date and time from two spinners and reports the choice through a
 * callback when OK is pressed. The date entries pair labels from a string array with timestamps
 * counted back one day at a time from the due date, or from now if none is set. The time entries
 * pair labels with value strings from two parallel arrays. The chosen date is formatted, joined
 * with the time value and parsed back into a Date, and an error label stays visible unless that
 * Date is later than now. Choosing the entry at position 4 opens a time picker, whose result
 * becomes the value of that entry and of any later ones.
 */
package com.quaravia.main.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.fragment.app.DialogFragment
import com.quaravia.main.R
import com.quaravia.main.databinding.DialogReminderBinding
import com.quaravia.main.di.DateFormatter
import com.quaravia.main.di.TimeFormatType
import com.quaravia.main.model.DateModel
import com.quaravia.main.ui.adapter.ReminderDateArrayAdapter
import com.quaravia.main.ui.adapter.ReminderTimeArrayAdapter
import com.quaravia.main.ui.base.BaseActivity
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import timber.log.Timber

class ReminderDialog : DialogFragment() {

    companion object {
        private const val TAG = "ReminderDialog"
        private const val CATEGORY_INDEX = "CATEGORY_INDEX"
        private const val TYPE = "TYPE"

        /**
         * Both values go into the arguments bundle so that onCreate can read them back, including
         * when the fragment is recreated.
         */
        fun newInstance(categoryIndex: Int, type: DialogType): ReminderDialog {
            val dialog = ReminderDialog()
            val args = Bundle()
            args.putInt(CATEGORY_INDEX, categoryIndex)
            args.putSerializable(TYPE, type)
            dialog.arguments = args
            return dialog
        }
    }

    /**
     * Casts the host activity to BaseActivity, so it works only while the dialog is attached to a
     * BaseActivity.
     */
    private val dateFormatter: DateFormatter
        get() = (activity as BaseActivity).dateFormatter

    enum class DialogType {
        AddReminder,
        EditReminder
    }

    private var dueDate: DateModel? = null
    private var categoryIndex = 0
    private lateinit var timeReminderItems: ArrayList<TimeReminderItem>
    private lateinit var dateReminderItems: ArrayList<DateReminderItem>
    private lateinit var timeAdapter: ReminderTimeArrayAdapter
    private lateinit var mType: DialogType
    private var mListener: ReminderCallBack? = null
    private lateinit var binding: DialogReminderBinding

    /**
     * Builds four timestamps: the due date (or now), then one, two and three days earlier, all at
     * the same time of day. A due date at 10:00 on the 15th gives 10:00 on the 15th, 14th, 13th
     * and 12th. onCreateView indexes this list by the date title array, so that array can have at
     * most four entries.
     */
    private val dateItemTimestamps: ArrayList<Long>
        get() {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = dueDate?.timestamp ?: DateFormatter.getCurrentTimestamp()
            val date0Timestamp = calendar.timeInMillis
            calendar.add(Calendar.DAY_OF_YEAR, -1)
            val date1Timestamp = calendar.timeInMillis
            calendar.add(Calendar.DAY_OF_YEAR, -1)
            val date2Timestamp = calendar.timeInMillis


            calendar.add(Calendar.DAY_OF_YEAR, -1)
            val date3Timestamp = calendar.timeInMillis

            val timestamps = ArrayList<Long>()
            timestamps.add(date0Timestamp)
            timestamps.add(date1Timestamp)
            timestamps.add(date2Timestamp)
            timestamps.add(date3Timestamp)

            return timestamps
        }

    /**
     * Uses each spinner's selectedItemId as the index into its item list. That works only while
     * the adapters return each item's position as its id.
     */
    private val dateTime: Date?
        get() {
            val selectedDatePos = binding.spinnerDate.selectedItemId.toInt()
            val selectedTimePos = binding.spinnerTime.selectedItemId.toInt()

            val timestamp = dateReminderItems[selectedDatePos].timestamp
            val timeString = timeReminderItems[selectedTimePos].value

            val dateString = dateFormatter.format(timestamp)
            val dateTimeStr = "$dateString, $timeString"
            // Yields null when the joined string does not match what parseDateTime expects, so the
            // time value strings must fit that format.
            val dateTime = dateFormatter.parseDateTime(dateTimeStr)

            Timber.v(
                "dateTimeStr = $dateTimeStr" +
                        ", dateTime = $dateTime" +
                        ", dateTimeInFormat = ${dateTime?.let { dateFormatter.formatDateTime(it) } ?: -1}"
            )

            return dateTime
        }

    data class TimeReminderItem(var label: String, var value: String)

    data class DateReminderItem(var label: String, var timestamp: Long)

    /**
     * onAddReminder gets the Date built from the current spinner selections. onDeleteReminder is
     * called only from the Edit-mode delete button.
     */
    interface ReminderCallBack {
        fun onAddReminder(date: Date?, type: DialogType?)

        fun onDeleteReminder()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setStyle has to run in onCreate, before the dialog is built, for the no-title style to
        // apply.
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)

        categoryIndex = arguments?.getInt(CATEGORY_INDEX) ?: 0
        // If the arguments are missing, the values fall back to category 0 and AddReminder.
        mType = arguments?.getSerializable(TYPE) as? DialogType ?: DialogType.AddReminder
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = DialogReminderBinding.inflate(inflater, container, false)

        // date spinner
        dateReminderItems = ArrayList()
        val dateTitleArray = requireContext().resources.getStringArray(R.array.reminder_date_array)
        // Reads the getter once so that all four timestamps come from one Calendar pass.
        val dateTimestamps = dateItemTimestamps
        for (i in dateTitleArray.indices) {
            val title = dateTitleArray[i]
            val timestamp = dateTimestamps[i]
            dateReminderItems.add(DateReminderItem(title, timestamp))
        }
        // set the adapter to the spinner
        val dateAdapter = ReminderDateArrayAdapter(
            (activity as BaseActivity), R.layout.reminder_spinner_item,
            dateReminderItems
        )
        dateAdapter.setDropDownViewResource(R.layout.reminder_spinner_dropdown_item)

        binding.spinnerDate.adapter = dateAdapter

        // time spinner
        timeReminderItems = initTimeSpinnerData()
        // Starts the time spinner on its first entry.
        initTimeSpinnerAdapter(0)

        // Runs before any selection callback fires, so the error label matches the initial
        // first-date, first-time choice.
        validateReminderDateTime()

        if (mType == DialogType.AddReminder) {
            binding.txtReminderTitle.text = getString(R.string.reminder__add)
            binding.btnDeleteReminder.visibility = View.GONE
        } else {
            binding.txtReminderTitle.text = getString(R.string.reminder__edit)
            binding.btnDeleteReminder.visibility = View.VISIBLE
            // Uses mListener!!, so in Edit mode setListener must be called before this button is
            // tapped.
            binding.btnDeleteReminder.setOnClickListener {
                mListener!!.onDeleteReminder()
                dismiss()
            }
        }

        binding.btnOK.setOnClickListener {
            // Validates again when OK is tapped, because the clock may have passed the chosen time
            // since the last check.
            if (validateReminderDateTime()) {
                mListener?.onAddReminder(dateTime, mType)
                dismiss()
            }
        }
        binding.btnCancel.setOnClickListener { dismiss() }

        return binding.root
    }

    /**
     * Returns without creating timeAdapter when the list is empty.
     */
    private fun initTimeSpinnerAdapter(selectedItemPos: Int) {
        if (timeReminderItems.isEmpty())
            return

        // set the adapter to the spinner
        timeAdapter = ReminderTimeArrayAdapter(
            activity as BaseActivity,
            R.layout.reminder_spinner_item, timeReminderItems
        )
        timeAdapter.setDropDownViewResource(R.layout.reminder_spinner_dropdown_item)
        binding.spinnerTime.adapter = timeAdapter
        binding.spinnerTime.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // the item at position 4 lets the user pick a custom time
                if (position == 4) {
                    showTimePickerDialog()
                } else {
                    // Any other entry re-checks the new date and time against the current time.
                    validateReminderDateTime()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        binding.spinnerTime.setSelection(selectedItemPos)
    }

    /**
     * Pairs titles and values by index, so the value array must be at least as long as the title
     * array.
     */
    private fun initTimeSpinnerData(): ArrayList<TimeReminderItem> {
        // time spinner
        val timeReminderItems: ArrayList<TimeReminderItem> =
            ArrayList()
        val timeTitleArray = requireContext().resources.getStringArray(R.array.reminder_time_array)
        val timeValueArray =
            requireContext().resources.getStringArray(R.array.reminder_time_value_array)
        for (i in timeTitleArray.indices) {
            timeReminderItems.add(TimeReminderItem(timeTitleArray[i], timeValueArray[i]))
        }
        return timeReminderItems
    }

    /**
     * Entries 0 to 3 keep their preset values. Entry 4 and any after it keep their labels but take
     * pickATimeStr as their value.
     */
    private fun initTimeSpinnerData(pickATimeStr: String): ArrayList<TimeReminderItem> {
        // time spinner
        val timeReminderItems: ArrayList<TimeReminderItem> =
            ArrayList()
        val timeTitleArray = resources.getStringArray(R.array.reminder_time_array)
        val timeValueArray = resources.getStringArray(R.array.reminder_time_value_array)
        for (i in timeTitleArray.indices) {
            if (i < 4) {
                timeReminderItems.add(TimeReminderItem(timeTitleArray[i], timeValueArray[i]))
            } else {
                timeReminderItems.add(TimeReminderItem(timeTitleArray[i], pickATimeStr))
            }
        }
        return timeReminderItems
    }

    private fun onTimeSelected(hour: Int, minute: Int) {

        // Joins the values without padding, so 9 and 5 give "9:5". For 21 and 30, "21:30" is
        // parsed as a 24-hour time and reformatted with TIME_AM_PM. If parsing returns null, the
        // raw string is used as is.
        val allDateTimeString = "$hour:$minute"
        var amPmTimeString = allDateTimeString
        val tmpDate = TimeFormatType.TIME_24H_NO_SEC.parse(allDateTimeString)
        if (tmpDate != null) {
            amPmTimeString = TimeFormatType.TIME_AM_PM.format(tmpDate)
        }

        val items = initTimeSpinnerData(amPmTimeString)

        // Sends the rebuilt list to notifyDataChanged, which also re-checks the error label.
        notifyDataChanged(items)
    }

    private fun showTimePickerDialog() {
        val timePicker = TimePickerFragment()
        timePicker.setListener(object : TimePickerFragment.OnTimeSelectedCallBack {
            override fun onTimeSelected(dialog: TimePickerFragment?, hour: Int, minute: Int) {
                // The qualified this is needed because this method has the same name as the
                // dialog's private onTimeSelected.
                this@ReminderDialog.onTimeSelected(hour, minute)
            }
        })
        // Shown through childFragmentManager, so the picker is tied to this dialog.
        timePicker.show(childFragmentManager, "time_picker_dialog")
    }

    private fun validateReminderDateTime(): Boolean {
        val dateTime = dateTime
        val currentDate = Calendar.getInstance().time
        // A null dateTime (a failed parse) counts as invalid. A time equal to now also counts as
        // invalid, because after is strict.
        val isAfterCurrentDate = dateTime?.after(currentDate) == true

        if (isAfterCurrentDate) {
            // The listener hears about the selection only when OK is pressed.
            binding.txtTimeError.visibility = View.GONE
        } else {
            binding.txtTimeError.visibility = View.VISIBLE
        }

        return isAfterCurrentDate
    }

    /**
     * dueDate is read only when the date list is built in onCreateView, so this must be called
     * before the view is created.
     */
    fun setDueDate(dueDate: DateModel?){
        this.dueDate = dueDate
    }

    fun notifyDataChanged(reminderItems: ArrayList<TimeReminderItem>) {
        // Replaces the field so that the dateTime getter reads the new time values. The same list
        // is then passed to the adapter.
        timeReminderItems = reminderItems
        timeAdapter.notifyDataChanged(timeReminderItems)

        validateReminderDateTime()
    }

    /**
     * A null listener is allowed. OK then closes the dialog without reporting anything.
     */
    fun setListener(listener: ReminderCallBack?) {
        mListener = listener
    }
}
