/*
 * Offers a choice between restoring from Drive or from a file explorer and reports the choice
 * through RestoreCallBack. newInstance stores the account name in the fragment arguments, onCreate
 * reads it back, and onCreateView shows it. The listener is not kept in the arguments, so
 * setListener must be called again after the fragment is recreated. Each button notifies the
 * listener and then dismisses the dialog.
 */
package com.quaravia.main.ui.main.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.quaravia.main.R
import com.quaravia.main.ui.base.BaseDialogFragment
import com.quaravia.main.utils.DriveServiceHelper

class DialogRestore : BaseDialogFragment() {

    /**
     * Held only in memory, so after recreation it stays null until setListener runs again, and
     * every callback is skipped until then.
     */
    private var mListener: RestoreCallBack? = null
    private var lastSignedAccount: String? = null

    /**
     * Runs on back press or an outside touch, not on the dismiss() calls in the button handlers,
     * so choosing a button never also reports cancel.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        mListener?.onButtonCancelRestoreClick()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)

        lastSignedAccount = arguments?.getString(DriveServiceHelper.LAST_SIGNED_IN_ACCOUNT_EXTRA)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var rootView = inflater.inflate(R.layout.dialog_restore, container, false)
        var tvLastSignedAccount: TextView? = rootView?.findViewById(R.id.tvLastSignedAccount)
        // A null or empty account hides the label rather than filling the format string with
        // nothing.
        if (!lastSignedAccount.isNullOrEmpty()) {
            val acc = requireContext().getString(R.string.signed_in_as, lastSignedAccount)
            tvLastSignedAccount?.text = acc
            tvLastSignedAccount?.visibility = View.VISIBLE
        } else {
            tvLastSignedAccount?.visibility = View.GONE
        }

        var btn_backup_to_drive: Button? = rootView?.findViewById(R.id.btn_restore_from_drive)
        btn_backup_to_drive?.setOnClickListener {
            if (mListener != null)
                mListener!!.onButtonRestoreFromDriveClick()
            this.dismiss()
        }

        var btn_backup_to_file_explorer: Button? = rootView?.findViewById(R.id.btnFileExplorer)
        btn_backup_to_file_explorer?.setOnClickListener {
            if (mListener != null)
                mListener!!.onButtonFileExplorerClick()
            this.dismiss()
        }

        return rootView
    }

    interface RestoreCallBack {
        fun onButtonRestoreFromDriveClick()
        fun onButtonFileExplorerClick()
        fun onButtonCancelRestoreClick()
    }

    fun setListener(listener: RestoreCallBack?) {
        mListener = listener
    }

    companion object {
        fun newInstance(lastSignedAccount: String?): DialogRestore {
            // Arguments survive fragment recreation, which is why onCreate reads the account from
            // them.
            val args = Bundle()
            args.putString(DriveServiceHelper.LAST_SIGNED_IN_ACCOUNT_EXTRA, lastSignedAccount)
            val fragment = DialogRestore()
            fragment.arguments = args
            return fragment
        }
    }
}
