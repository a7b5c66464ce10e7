/*
 * Shows a dialog offering two restore sources, Drive or a file explorer, and reports the user's
 * choice to a host that implements RestoreCallBack. The signed-in account name goes from
 * newInstance through the fragment arguments into onCreate, and onCreateView shows it only when it
 * is non-empty. The listener comes from onAttach when the host context implements the callback, or
 * later from setListener; with neither, the buttons only dismiss. Back or an outside tap reports
 * onCancelRestore, while each button reports its own choice and then dismisses.
 */
package com.quaravia.main.ui.main.view

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.api.services.drive.model.FileList
import com.quaravia.main.R
import com.quaravia.main.utils.DriveServiceHelper

class FragmentRestore : DialogFragment() {
    private var mListener: RestoreCallBack? = null
    private var lastSignedAccount: String? = null
    private var mContext: Context? = null
    var fileList: FileList?=null

    interface RestoreCallBack {
        fun onCancelRestore()
        fun onClickButtonFileExplorer()
        fun onClickButtonRestoreFromDrive()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // The safe cast leaves mListener null when the host does not implement RestoreCallBack, so
        // every callback below is skipped rather than crashing.
        mListener = context as? RestoreCallBack
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        mListener?.onCancelRestore()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle)
        arguments?.let {
            // A missing key or a null passed to newInstance both leave lastSignedAccount null,
            // which hides the label in onCreateView.
            lastSignedAccount = it.getString(DriveServiceHelper.LAST_SIGNED_IN_ACCOUNT_EXTRA)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.dialog_restore, container, false)
        val tvLastSignedAccount = rootView?.findViewById<TextView>(R.id.tvLastSignedAccount)
        val account = lastSignedAccount
        // Null and empty names are treated alike: the label is removed from layout with GONE
        // rather than shown blank.
        if (!account.isNullOrEmpty()) {
            val text = mContext?.getString(R.string.signed_in_as, account)
            tvLastSignedAccount?.text = text
            tvLastSignedAccount?.visibility = View.VISIBLE
        }else{
            tvLastSignedAccount?.visibility = View.GONE
        }
        val btnRestoreFromDrive = rootView?.findViewById<Button>(R.id.btn_restore_from_drive)
        btnRestoreFromDrive?.setOnClickListener {
            mListener?.onClickButtonRestoreFromDrive()
            // Dismissing from code does not go through onCancel, so a button press never also
            // reports onCancelRestore.
            dismiss()
        }
        val btnFileExplorer = rootView?.findViewById<Button>(R.id.btnFileExplorer)
        btnFileExplorer?.setOnClickListener {
            mListener?.onClickButtonFileExplorer()
            dismiss()
        }
        return rootView
    }

    fun setListener(activity: Activity?) {
        // Overwrites whatever onAttach set; mContext is also what onCreateView uses to format the
        // signed-in text, so passing null leaves that text unset.
        mContext = activity
        mListener = activity as? RestoreCallBack
    }

    companion object {
        fun newInstance(lastSignedAccount: String?): FragmentRestore {
            val args = Bundle()
            args.putString(DriveServiceHelper.LAST_SIGNED_IN_ACCOUNT_EXTRA, lastSignedAccount)
            val fragment = FragmentRestore()
            fragment.arguments = args
            return fragment
        }
    }

}
