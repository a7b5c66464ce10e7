package com.quaravia.main.ui.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.quaravia.main.R

/**
 * DialogFragment shown when no more bookshelves can be added; it only asks the
 * activity to upgrade to PRO.
 *
 */
class LimitShelvesDialog : DialogFragment() {

    /**
     * Interface to send back to a class needs a callback function
     */
    interface LimitedShelvesCallBack {

        /**
         * Callback to ask for upgrading to PRO.
         */
        fun onUpgradeToPROinLimitShelveDialog()
    }

    private var mListener: LimitedShelvesCallBack? = null

    /**
     * The host context is expected to implement [LimitedShelvesCallBack].
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This cast is to a non-null type, so a host that does not implement the callback makes
        // attaching throw.
        mListener = context as LimitedShelvesCallBack
    }

    /**
     * Displays a [DialogFragment] without title, styled with [R.style.DialogStyle]
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog is created, to take effect.
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)
    }

    /**
     * Displays layout [R.layout.dialog_limit_shelves] with a button that asks the listener
     * to upgrade to PRO and then closes the dialog.
     *
     * @param inflater Layout inflater
     * @param container Parent view inflated to
     * @param savedInstanceState Not required
     * @return Root view of layout
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.dialog_limit_shelves,
                container, false)

        rootView.findViewById<Button>(R.id.btn_select_import_file).setOnClickListener {
            // The listener runs before dismiss(), so the host receives the request while this
            // dialog is still showing. If no listener is set, the dialog only closes.
            mListener?.onUpgradeToPROinLimitShelveDialog()
            dismiss()
        }
        return rootView
    }

    fun setListener(activity: Activity?) {
        // Replaces the listener set in onAttach. A null activity clears it; a non-null one that
        // lacks the interface makes the cast throw.
        mListener = activity as LimitedShelvesCallBack?
    }

    companion object {
        /**
         * No arguments are stored, so the dialog can be recreated by the framework with nothing to
         * restore.
         */
        fun newInstance(): LimitShelvesDialog {
            return LimitShelvesDialog()
        }
    }
}
