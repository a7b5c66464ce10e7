/*
 * Shows a backup reminder with a backup button and a close icon; each reports its click to the
 * listener given through setListener and then dismisses the dialog.
 */
package com.quaravia.main.ui.main.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.quaravia.main.R
import com.quaravia.main.ui.base.BaseDialogFragment

class DialogBackupReminder : BaseDialogFragment() {

    interface BackupReminderCallBack {
        fun onButtonBackupClick()
        fun onButtonCloseClick()
    }

    /**
     * Null until setListener is called; clicks then only close the dialog.
     */
    private var mListener: BackupReminderCallBack? = null

    companion object {
        fun newInstance(): DialogBackupReminder {
            return DialogBackupReminder()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.LargeDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.dialog_remind_backup, container, false)

        // Used without null checks, so the layout must contain both ids, as a TextView and an
        // ImageView.
        val btnBackup = v.findViewById<TextView>(R.id.btnBackup)
        val btnClose = v.findViewById<ImageView>(R.id.btnClose)

        btnBackup.setOnClickListener {
            mListener?.onButtonBackupClick()
            dismiss()
        }

        btnClose.setOnClickListener {
            mListener?.onButtonCloseClick()
            dismiss()
        }

        return v
    }

    fun setListener(listener: BackupReminderCallBack?) {
        mListener = listener
    }
}
