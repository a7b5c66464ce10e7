/*
 * Asks to confirm deleting shelves and, on OK, passes the index given to newInstance to the host
 * activity, which must implement DeleteShelvesCallBack. The listener is taken from the context in
 * onAttach, so it is set again whenever the fragment reattaches. Cancel only closes the dialog.
 */
package com.quaravia.main.ui.main.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.quaravia.main.R
import com.quaravia.main.ui.base.BaseDialogFragment

class DialogDeleteShelves : BaseDialogFragment() {

    interface DeleteShelvesCallBack {
        fun onClickBtnDeleteShelfOk(index: Int)
    }

    private var mListener: DeleteShelvesCallBack? = null

    /**
     * Read from the fragment arguments, so each instance reports its own index, also after
     * being restored.
     */
    private var mIndex = 0;

    companion object {
        private const val ARG_INDEX = "index"

        fun newInstance(index: Int): DialogDeleteShelves {
            val dialog = DialogDeleteShelves()
            dialog.arguments = Bundle().apply { putInt(ARG_INDEX, index) }
            return dialog
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast requires the attached context to implement DeleteShelvesCallBack; any other
        // host fails at attach time.
        mListener = context as DeleteShelvesCallBack
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments needs arguments set, as newInstance does; a missing key reads as 0.
        mIndex = requireArguments().getInt(ARG_INDEX)
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.dialog_delete_shelves, container, false)
        val btnDeleteShelfOk: Button = view.findViewById(R.id.btn_delete_shelf_ok)
        btnDeleteShelfOk.setOnClickListener {
            // The !! relies on onAttach or setListener having set a listener.
            mListener!!.onClickBtnDeleteShelfOk(mIndex)
            dismiss()
        }
        val btnDeleteShelfCancel: Button = view.findViewById(R.id.btn_delete_shelf_cancel)
        btnDeleteShelfCancel.setOnClickListener { dismiss() }
        return view
    }

    /**
     * Replaces the listener taken in onAttach until the next attach sets it from the context
     * again.
     */
    fun setListener(activity: Activity?) {
        mListener = activity as DeleteShelvesCallBack?
    }
}
