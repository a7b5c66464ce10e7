/*
 * Shows the system date picker preset to a timestamp and reports the picked date back as epoch
 * milliseconds. newInstance stores the start value in the arguments, onCreate reads it,
 * onCreateDialog splits it into year, month and day, and onDateSet rebuilds a timestamp for the
 * listener set through setListener.
 */
package com.quaravia.main.ui.dialog

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.DatePicker
import androidx.fragment.app.DialogFragment
import com.quaravia.main.di.DateFormatter
import java.util.Calendar

class DialogDatePicker : DialogFragment(), DatePickerDialog.OnDateSetListener {
    private var timestamp: Long = 0
    private var mListener: OnDateSelectedCallBack? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The current-time fallback applies only when there are no arguments at all; arguments
        // without this key give 0.
        timestamp = arguments?.getLong(TIMESTAMP) ?: DateFormatter.getCurrentTimestamp()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val c = DateFormatter.getCalendarInstance(timestamp)
        val year = c.get(Calendar.YEAR)
        // Calendar and DatePickerDialog both count months from zero, so March passes through as 2
        // unchanged.
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)
        return DatePickerDialog(requireContext(), this, year, month, day)
    }

    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        // Starts from the current moment, so the reported value carries the time of day when
        // onDateSet runs, not midnight.
        val calendar = Calendar.getInstance()
        calendar[Calendar.YEAR] = year
        calendar[Calendar.MONTH] = month
        calendar[Calendar.DAY_OF_MONTH] = dayOfMonth

        mListener?.onDateSelected(this, calendar.timeInMillis)
    }

    fun setListener(listener: OnDateSelectedCallBack?) {
        mListener = listener
    }

    interface OnDateSelectedCallBack {
        fun onDateSelected(dialog: DialogDatePicker?, timestamp: Long)
    }

    companion object {
        private const val TIMESTAMP = "TIMESTAMP"

        fun newInstance(timestamp: Long): DialogDatePicker {
            val dialog = DialogDatePicker()
            val args = Bundle()
            args.putLong(TIMESTAMP, timestamp)
            dialog.arguments = args
            return dialog
        }
    }
}
