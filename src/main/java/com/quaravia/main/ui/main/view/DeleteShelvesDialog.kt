/*
 * Asks the user to confirm deleting shelves and reports the outcome to its host. newInstance
 * stores an index in the arguments, onCreate reads it back, and the OK button passes it to the
 * callback before dismissing, while Cancel only dismisses. The host is taken as the callback in
 * onAttach, so it must implement DeleteShelvesCallBack.
 */
package com.quaravia.main.ui.main.view

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.quaravia.main.R

class DeleteShelvesDialog : DialogFragment() {
    /**
     * Read from the fragment arguments, so each instance reports its own index, also after
     * being restored.
     */
    private var mIndex = 0
    private var mListener: DeleteShelvesCallBack? = null

    interface DeleteShelvesCallBack {
        fun onClickBtnDeleteShelfOk(index: Int)
    }

    // Call back method.
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mListener = context as DeleteShelvesCallBack
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws when no arguments are set, so instances must be created through
        // newInstance.
        mIndex = requireArguments().getInt(ARG_INDEX)
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_delete_shelves, container, false)

        view.findViewById<Button>(R.id.btn_delete_shelf_ok).setOnClickListener {
            // The callback runs before dismiss, with the same index the dialog was created with.
            mListener!!.onClickBtnDeleteShelfOk(mIndex)
            dismiss()
        }

        view.findViewById<Button>(R.id.btn_delete_shelf_cancel).setOnClickListener {
            dismiss()
        }

        return view
    }

    fun setListener(activity: Activity?) {
        // Replaces the listener set in onAttach; a later attach sets it back to the host.
        mListener = activity as DeleteShelvesCallBack?
    }

    companion object {
        private const val ARG_INDEX = "index"
        fun newInstance(index: Int): DeleteShelvesDialog {
            val dialog = DeleteShelvesDialog()
            val args = Bundle()
            args.putInt(ARG_INDEX, index)
            dialog.arguments = args
            return dialog
        }
    }
}
