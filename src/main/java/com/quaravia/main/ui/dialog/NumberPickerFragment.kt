/*
 * Shows a NumberPicker in an alert dialog and gives the chosen number to the Callback when OK is
 * pressed. The setters must run before the dialog is created, since onCreateDialog reads their
 * fields once.
 */
package com.quaravia.main.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.quaravia.main.R

// Stand-in for the missing page picker: picks a number from 0 to the max page.
class NumberPickerFragment : DialogFragment() {
    private var mListener: Callback? = null
    private var currentPage = 0
    /**
     * Used when setMaxPageRead is never called.
     */
    private var maxPageRead = 100

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val picker = NumberPicker(requireContext()).apply {
            minValue = 0
            maxValue = maxPageRead
            // For example, a current page of 150 with a max of 100 opens at 100, and a negative
            // current page opens at 0.
            value = currentPage.coerceIn(0, maxPageRead)
        }
        return AlertDialog.Builder(requireContext())
            .setView(picker)
            .setPositiveButton(R.string.ok) { _, _ -> mListener?.onUpdateNumber(picker.value) }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }

    fun setListener(listener: Callback?) {
        mListener = listener
    }

    fun setCurrentPage(page: Int) {
        currentPage = page
    }

    fun setMaxPageRead(max: Int) {
        maxPageRead = max
    }

    interface Callback {
        fun onUpdateNumber(value: Int)
    }
}
