/*
 * Shows backup options whose checkboxes are prefilled from the app's private preferences, and on
 * OK hands the chosen options to a listener and writes them back to the same preferences.
 * newInstance stores the account name in the arguments, and onCreate reads it and opens the
 * preferences before onCreateView builds the view. When an account name is present, the side
 * button switches account and the last backup time is shown; otherwise the same button only closes
 * the dialog. Clicks reach the host only after setListener has been called.
 */
package com.quaravia.main.ui.main.dialog

import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox

import com.quaravia.main.R
import com.quaravia.main.ui.base.BaseDialogFragment
import com.quaravia.main.ui.main.MainActivity
import com.quaravia.main.utils.DriveServiceHelper

import java.util.Date

class DialogBackup : BaseDialogFragment() {

    /**
     * The host's hooks: cancel runs from onCancel (back press or outside touch, not the dismiss
     * after a button), OK receives the four options, and change account runs just before the
     * dialog closes.
     */
    interface BackupCallBack {
        fun onButtonCancelOfFragmentBackupClick()
        fun onButtonOkOfFragmentBackupClick(
            includeCovers: Boolean,
            includeXlsFile: Boolean,
            keepTheOldFile: Boolean,
            saveToDownloadFolder: Boolean
        )
        fun onButtonChangeAccountOfFragmentBackupClick()
    }

    /**
     * Set in onCreate; the reads in onCreateView fall back to their literal defaults only while it
     * is still null.
     */
    private var sharedPref: SharedPreferences? = null
    private var mListener: BackupCallBack? = null
    /**
     * Null or empty means no signed-in account and switches onCreateView to the close-only button.
     */
    private var lastSignedAccount: String? = ""

    companion object {
        /**
         * Stores the account under the same key onCreate reads, so the value survives recreation
         * through the fragment arguments.
         */
        fun newInstance(lastSignedAccount: String?): DialogBackup {
            val frag = DialogBackup()
            val args = Bundle().apply {
                putString(DriveServiceHelper.LAST_SIGNED_IN_ACCOUNT_EXTRA, lastSignedAccount)
            }
            frag.arguments = args
            return frag
        }
    }

    /**
     * Only cancellation comes through here; the dismiss() calls after the buttons do not notify
     * the listener as cancelled.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        mListener?.onButtonCancelOfFragmentBackupClick()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.LargeDialogStyle)
        lastSignedAccount = arguments?.getString(DriveServiceHelper.LAST_SIGNED_IN_ACCOUNT_EXTRA)
        sharedPref = requireContext().getSharedPreferences(
            getString(R.string.app_preference_config), Context.MODE_PRIVATE
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.dialog_backup, container, false)
        val tvSignedAccount: TextView? = v?.findViewById(R.id.tvLastSignedAccount)
        val tvBackupTime: TextView? = v?.findViewById(R.id.tvLatestBackupTime)
        val button: Button? = v?.findViewById(R.id.btnChangeAccount)

        // A value of -1 means no backup time was recorded; only values above 0 are shown below, as
        // milliseconds passed to Date.
        val backupTime = sharedPref?.getLong("BACKUP_LATEST_TIME", -1) ?: -1
        // With nothing stored, covers are included and the old backup file is kept (replace box
        // unchecked).
        val includeCoverPhotos = sharedPref?.getBoolean("BACKUP_INCLUDE_COVER_PHOTOS", true) ?: true
        val replaceTheOldBackupFile = sharedPref?.getBoolean("BACKUP_DELETE_THE_OLD_FILE", false) ?: false

        val includesCoverPhotos: AppCompatCheckBox? = v?.findViewById(R.id.cbIncludeCovers)
        val replaceTheOldBackupFileCheckBox: AppCompatCheckBox? = v?.findViewById(R.id.cbReplaceTheOldBackupFile)

        includesCoverPhotos?.isChecked = includeCoverPhotos
        replaceTheOldBackupFileCheckBox?.isChecked = replaceTheOldBackupFile

        val context = requireContext()
        if (!lastSignedAccount.isNullOrEmpty()) { // User has signed in
            val text = context.getString(R.string.signed_in_as, lastSignedAccount)
            tvSignedAccount?.text = text
            tvSignedAccount?.visibility = View.VISIBLE

            val btnChangeAccount = context.getString(R.string.change_account) ?: "Change account"
            button?.text = btnChangeAccount
            // Notifies the listener before dismissing so the host can begin the account switch.
            button?.setOnClickListener {
                mListener?.onButtonChangeAccountOfFragmentBackupClick()
                dismiss()
            }

            if (tvBackupTime != null) {
                if (backupTime > 0) {
                    // Requires the hosting activity to be MainActivity to reach its formatter; the
                    // label and the 24-hour, no-seconds time are joined with one space.
                    val dateFormat = (context as MainActivity).dateFormatter.getDateTimeFormat24hNoSec()
                    val date = Date(backupTime)
                    val backupTimeStr = context.getString(R.string.backup_latest_time) + " " + dateFormat.format(date)
                    tvBackupTime.text = backupTimeStr
                    tvBackupTime.visibility = View.VISIBLE
                } else {
                    tvBackupTime.visibility = View.GONE
                }
            }
        } else { // User hasn't signed in
            // The backup time view is not touched on this path, so it keeps the visibility set in
            // the layout.
            tvSignedAccount?.visibility = View.GONE

            val btnCancel = context.getString(R.string.cancel) ?: "Cancel"
            button?.text = btnCancel
            button?.setOnClickListener {
                dismiss()
            }
        }

        val btnOk = v?.findViewById<Button>(R.id.btnBackupOk)
        btnOk?.setOnClickListener {
            // Reads the boxes at click time so the user's changes apply; the fallbacks match those
            // used to prefill.
            val includeCoverPhoto = includesCoverPhotos?.isChecked ?: true
            // The XLS file and the download-folder copy cannot be chosen here and are both sent
            // and stored as false.
            val includeXlsFile = false
            val replaceTheOldFile = replaceTheOldBackupFileCheckBox?.isChecked ?: false
            val saveACopyToDownloadFolder = false
            // The third argument keeps the old file: the opposite of the replace-old-file box,
            // whose own value is stored under BACKUP_DELETE_THE_OLD_FILE.
            mListener?.onButtonOkOfFragmentBackupClick(
                includeCoverPhoto,
                includeXlsFile,
                !replaceTheOldFile,
                saveACopyToDownloadFolder
            )
            // Saved after the listener call so the next opening prefills the same choices; apply()
            // writes asynchronously.
            sharedPref?.edit()?.apply {
                putBoolean("BACKUP_INCLUDE_COVER_PHOTOS", includeCoverPhoto)
                putBoolean("BACKUP_INCLUDE_XLS_FILE", includeXlsFile)
                putBoolean("BACKUP_DELETE_THE_OLD_FILE", replaceTheOldFile)
                putBoolean("BACKUP_SAVE_A_COPY_TO_THE_DOWNLOAD_FOLDER", saveACopyToDownloadFolder)
                apply()
            }
            dismiss()
        }
        return v
    }

    /**
     * A plain field and not an argument, so a recreated dialog has no listener until the host sets
     * it again.
     */
    fun setListener(listener: BackupCallBack?) {
        mListener = listener
    }
}
