/*
 * Presents a titled list of later-time choices. Tapping one passes its position to the host's
 * onClickOK and closes the dialog, while cancelling calls onClickCancel. The context and listener
 * come from onAttach, or from setListener, which casts the given context to the callback
 * interface.
 */
package com.quaravia.main.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.quaravia.main.R

class LaterActionDialog : DialogFragment() {
    // CALLBACK
    interface LaterActionCallBack {
        fun onClickOK(index: Int)
        fun onClickCancel()
    }

    // VIEW ELEMENT CALLBACK
    private var mListener: LaterActionCallBack? = null
    private var mContext: Context? = null

    // DEFAULT VARIABLE DECLARATION
    private var mIndex = 0



    // DIALOG FUNCTION IMPLEMENTATION
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // The attached context itself must implement LaterActionCallBack for this cast to hold.
        mListener = context as LaterActionCallBack?
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // This relies on mContext having been set by onAttach or setListener. `which` is the
        // zero-based position in later_time_array.
        return AlertDialog.Builder(mContext!!)
            .setTitle("Later")
            .setItems(R.array.later_time_array) { _, which ->
                mIndex = which
                mListener!!.onClickOK(mIndex)
                dismiss()
            }.create()

    }

    // DIALOG PUBLIC FUNCTION
    fun setListener(context: Context?) {
        mContext = context
        mListener = context as LaterActionCallBack?
    }

    // FUNCTION IMPLEMENTATION
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // This runs when the dialog is cancelled, for example by back or an outside tap, and not
        // after an item tap, which uses dismiss.
        mListener?.onClickCancel()
        dismiss()
    }


}
