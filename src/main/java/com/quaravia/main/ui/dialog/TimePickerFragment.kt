/*
 * Wraps the platform TimePickerDialog in a DialogFragment that follows the device's 12 or 24 hour
 * setting, and passes the time set back through OnTimeSelectedCallBack.
 */
package com.quaravia.main.ui.dialog

import android.app.Dialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.text.format.DateFormat
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment
import java.util.Calendar

// Stand-in for the missing time picker: opens at the current time.
class TimePickerFragment : DialogFragment(), TimePickerDialog.OnTimeSetListener {
    /**
     * A plain field, so a fragment the system recreates has no listener and the chosen time goes
     * nowhere.
     */
    private var mListener: OnTimeSelectedCallBack? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val c = Calendar.getInstance()
        return TimePickerDialog(requireContext(), this, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
            DateFormat.is24HourFormat(requireContext()))
    }

    override fun onTimeSet(view: TimePicker, hourOfDay: Int, minute: Int) {
        // hourOfDay runs from 0 to 23 in either display mode.
        mListener?.onTimeSelected(this, hourOfDay, minute)
    }

    fun setListener(listener: OnTimeSelectedCallBack?) {
        mListener = listener
    }

    interface OnTimeSelectedCallBack {
        fun onTimeSelected(dialog: TimePickerFragment?, hour: Int, minute: Int)
    }
}
