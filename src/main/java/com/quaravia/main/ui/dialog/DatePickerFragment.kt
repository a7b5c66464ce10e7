package com.quaravia.main.ui.dialog

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.DatePicker
import androidx.fragment.app.DialogFragment
import java.util.Calendar

/**
 * Use this DialogFragment to select a date from a DatePicker
 *
 */
class DatePickerFragment : DialogFragment(), DatePickerDialog.OnDateSetListener {

    /**
     * Implemented by the host that wants to receive the selected date.
     * The host is assigned as listener in onAttach() or through setListener().
     */
    interface OnDateSelectedCallBack {
        /**
         * month arrives 1-based (1 to 12), since onDateSet adds 1 before forwarding; fragment is
         * the sending instance.
         */
        fun onDateSelected(fragment: DatePickerFragment?, year: Int, month: Int, day: Int)
    }

    private var mListener: OnDateSelectedCallBack? = null

    /**
     * The host context is expected to implement [OnDateSelectedCallBack];
     * it becomes both the listener and the context used to build the dialog.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if a non-null host does not implement the callback, so the fragment
        // cannot attach to such a host.
        mListener = context as OnDateSelectedCallBack?
        mContext = context
    }

    private var mContext: Context? = null

    /**
     * @return A DatePickerDialog with calendar initialized to current date
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The picker opens on today's date in the device's default time zone and locale.
        val c = Calendar.getInstance()
        val year = c[Calendar.YEAR]
        val month = c[Calendar.MONTH]
        val day = c[Calendar.DAY_OF_MONTH]
        // mContext is assigned in onAttach, which the fragment lifecycle runs before
        // onCreateDialog; the !! throws if it is null here.
        return DatePickerDialog(mContext!!, this, year, month, day)
    }

    /*
     * Forwards the picked date to the listener, with the month made 1-based.
     * @see android.app.DatePickerDialog.OnDateSetListener#onDateSet(android.widget.DatePicker, int, int, int)
     */
    override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
        // Calendar months are 0-based, so March comes in as 2 and is sent as 3. Without a listener
        // the pick is dropped.
        mListener?.onDateSelected(this, year, month + 1, day)
    }

    /**
     * This method is to assign the reference to context to listener variable.
     * the caller needs to implement onDateSelected interface, so the caller is actually the mListener.
     * we let the mListener listen to this fragment: when user select a date, call `onDateSelected` of the mListener
     *
     * @param context the caller, which implements [OnDateSelectedCallBack]
     */
    fun setListener(context: Context?) {
        // A null context clears both the listener and the dialog context.
        mListener = context as OnDateSelectedCallBack?
        mContext = context
    }
}
