/*
 * Shows a backup options dialog whose four checkboxes start from stored preferences, and returns
 * the user's choice to the host activity through BackupCallBack. The host must implement
 * BackupCallBack, because onAttach casts the context to it. onAttach stores the context, onCreate
 * uses it to read the account argument and open the preferences, and onCreateView uses both. The
 * dialog shows either a signed-in layout, with the account and the last backup time, or a
 * not-signed-in layout with a Cancel button. On OK, the checkbox states go to the host first and
 * are then written back to the same preference keys for the next opening.
 */
package com.quaravia.main.ui.main.view

import android.app.Activity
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
import androidx.fragment.app.DialogFragment

import com.quaravia.main.R
import com.quaravia.main.ui.BookUtils
import com.quaravia.main.utils.DriveServiceHelper

import java.util.Date

import kotlin.jvm.internal.Ref

class FragmentBackup : DialogFragment() {

    /**
     * Set by onAttach or setListener, and used for string lookups and for opening the preferences;
     * the `!!` in onCreateView fails if it is still null.
     */
    private var mContext: Context? = null
    private var mListener: BackupCallBack? = null

    private var sharedPref: SharedPreferences? = null

    /**
     * Replaced in onCreate by the argument; a null or empty value selects the not-signed-in
     * layout.
     */
    private var lastSignedAccount: String? = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // The non-nullable cast throws ClassCastException if the attaching context does not
        // implement BackupCallBack.
        mListener = context as BackupCallBack
    }


    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // DialogFragment calls onCancel for back-press or outside-tap cancels, not for dismiss(),
        // so none of the buttons below trigger onBackupCancel.
        mListener?.onBackupCancel()
    }

    companion object {
        /**
         * The account goes into the fragment arguments rather than a field, so onCreate can still
         * read it after the system recreates the fragment.
         */
        fun newInstance(lastSignedAccount: String?): FragmentBackup {
            val args: Bundle = Bundle()
            args.putString(DriveServiceHelper.LAST_SIGNED_IN_ACCOUNT_EXTRA, lastSignedAccount)
            val fragment = FragmentBackup()
            fragment.arguments = args

            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.LargeDialogStyle)

        lastSignedAccount = arguments?.getString(DriveServiceHelper.LAST_SIGNED_IN_ACCOUNT_EXTRA)

        // Depends on onAttach having run first; if mContext is null, sharedPref stays null and
        // every read below falls back to its default.
        sharedPref = mContext?.getSharedPreferences(getString(R.string.app_preference_config), Context.MODE_PRIVATE )

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View?
        var tvLastSignedAccount: TextView? = null
        var tvBackupLatestTime: TextView? = null
        var btnChangeAccount: Button? = null
        val backupLatestTime: Long

        view = inflater.inflate(R.layout.dialog_backup, container, false)

        tvLastSignedAccount = view?.findViewById(R.id.tvLastSignedAccount)

        tvBackupLatestTime = view?.findViewById(R.id.tvLatestBackupTime)

        btnChangeAccount = view?.findViewById(R.id.btnChangeAccount)

        // -1 means no backup time is stored, and it is also the value when the preferences could
        // not be opened.
        backupLatestTime = sharedPref?.getLong(
            "BACKUP_LATEST_TIME", -1L) ?: -1L

        // Mutable holders, so the OK click lambda can overwrite the values it captured; the
        // defaults are covers true and the other three false.
        val backupIncludeCoverPhotos = Ref.BooleanRef()
        backupIncludeCoverPhotos.element = sharedPref?.getBoolean(
            "BACKUP_INCLUDE_COVER_PHOTOS", true) ?: true

        val backupIncludeXlsFile = Ref.BooleanRef()
        backupIncludeXlsFile.element = sharedPref?.getBoolean(
            "BACKUP_INCLUDE_XLS_FILE", false) ?: false

        val backupDeleteTheOldFile = Ref.BooleanRef()
        backupDeleteTheOldFile.element = sharedPref?.getBoolean(
            "BACKUP_DELETE_THE_OLD_FILE", false) ?: false

        val saveToDownloadFolder = Ref.BooleanRef()
        saveToDownloadFolder.element = sharedPref?.getBoolean(
            "BACKUP_SAVE_A_COPY_TO_THE_DOWNLOAD_FOLDER", false) ?: false


        val cbIncludeCovers: AppCompatCheckBox? = view?.findViewById(R.id.cbIncludeCovers)
        val cbIncludeXlsFile: AppCompatCheckBox? = view?.findViewById(R.id.cbIncludeXlsFile)
        val cbReplaceTheOldBackupFile: AppCompatCheckBox? = view?.findViewById(R.id.cbReplaceTheOldBackupFile)
        val cbSaveToDownloadFolder: AppCompatCheckBox? = view?.findViewById(R.id.cbSaveToDownloadFolder)


        cbIncludeCovers?.isChecked = backupIncludeCoverPhotos.element
        cbIncludeXlsFile?.isChecked = backupIncludeXlsFile.element
        cbReplaceTheOldBackupFile?.isChecked = backupDeleteTheOldFile.element
        cbSaveToDownloadFolder?.isChecked = saveToDownloadFolder.element


        // In this branch the latest-backup-time view keeps whatever visibility the layout gives
        // it. Its Cancel button only calls dismiss(), so the host gets no onBackupCancel.
        if (lastSignedAccount.isNullOrEmpty()) {
            val cancelBtnStr = mContext?.getString(R.string.cancel) ?: "Cancel"

            tvLastSignedAccount?.visibility = View.GONE

            // Not signed to any account , show the Cancel button
            btnChangeAccount?.text = cancelBtnStr
            btnChangeAccount?.setOnClickListener {
                dismiss()
            }
        } else {
            val string = mContext!!.getString(R.string.signed_in_as, lastSignedAccount)
            tvLastSignedAccount?.text = string
            tvLastSignedAccount?.visibility = View.VISIBLE

            btnChangeAccount?.text = mContext?.getString(R.string.change_account) ?: "Change account"
            // The host is told first, then the dialog closes.
            btnChangeAccount?.setOnClickListener {
                mListener?.onClickButtonChangeAccount()
                dismiss()
            }

            if (tvBackupLatestTime != null) {
                // Only a positive timestamp in epoch milliseconds is shown; the -1 default or 0
                // hides the line.
                if (backupLatestTime > 0) {
                    val dateFormat = BookUtils.getDateTimeFormat24hNoSec()
                    val date = Date(backupLatestTime)
                    // The label and the date are joined with one space; if mContext is null, the
                    // line starts with that space alone.
                    val backupLatestTimeStr = (mContext?.getString(R.string.backup_latest_time) ?: "") +
                            " " + dateFormat.format(date)

                    tvBackupLatestTime.text = backupLatestTimeStr

                    tvBackupLatestTime.visibility = View.VISIBLE
                } else {
                    tvBackupLatestTime.visibility = View.GONE
                }
            }
        }

        val btnOk: Button? = view?.findViewById(R.id.btnBackupOk)
        btnOk?.setOnClickListener {
            // When a checkbox is missing, each fallback matches that key's preference default, so
            // OK sends the same values the dialog started from.
            backupIncludeCoverPhotos.element = cbIncludeCovers?.isChecked ?: true
            backupIncludeXlsFile.element = cbIncludeXlsFile?.isChecked ?: false
            backupDeleteTheOldFile.element = cbReplaceTheOldBackupFile?.isChecked
                ?: false
            saveToDownloadFolder.element = cbSaveToDownloadFolder?.isChecked ?: false

            // Positional arguments: the third one carries the cbReplaceTheOldBackupFile state.
            mListener?.onClickButtonBackupOK(
                backupIncludeCoverPhotos.element,
                backupIncludeXlsFile.element,

                backupDeleteTheOldFile.element,
                saveToDownloadFolder.element
            )

            val editor = sharedPref?.edit()

            // Remember these selections for the next invoking
            editor?.putBoolean("BACKUP_INCLUDE_COVER_PHOTOS", backupIncludeCoverPhotos.element)
            editor?.putBoolean("BACKUP_INCLUDE_XLS_FILE", backupIncludeXlsFile.element)
            editor?.putBoolean("BACKUP_DELETE_THE_OLD_FILE", backupDeleteTheOldFile.element)
            editor?.putBoolean("BACKUP_SAVE_A_COPY_TO_THE_DOWNLOAD_FOLDER", saveToDownloadFolder.element)

            // apply() writes asynchronously, so the host callback above may run before the values
            // reach storage.
            editor?.apply()

            dismiss()
        }

        return view
    }

    /**
     * Sets the same two fields as onAttach, which overwrites them with the attaching context when
     * it runs later. A null activity clears both fields.
     */
    fun setListener(activity: Activity?) {
        mContext = activity
        mListener = activity as BackupCallBack?

    }

    interface BackupCallBack {
        fun onClickButtonBackupOK(
            includeCovers: Boolean,
            includeXlsFile: Boolean,

            keepTheOldFile: Boolean,
            saveToDownloadFolder: Boolean
        )

        fun onClickButtonChangeAccount()

        fun onBackupCancel()
    }
}
