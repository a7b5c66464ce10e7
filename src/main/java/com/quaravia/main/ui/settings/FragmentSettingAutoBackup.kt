/*
 * Shows a dialog of automatic-backup options, filled from saved preferences, and passes the user's
 * choices to the host activity through BackupCallBack. newInstance puts the last signed-in account
 * in the arguments, onAttach binds the host as listener and context, onCreate reads the account
 * and opens the preferences, and onCreateView builds the view from both. The dialog reads the
 * preferences but never writes them: the OK handler hands the four checkbox states to
 * onClickButtonBackupOK and leaves the rest to the host.
 */
package com.quaravia.main.ui.settings

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.fragment.app.DialogFragment
import com.quaravia.main.R
import com.quaravia.main.ui.BookUtils
import java.util.Date

class FragmentSettingAutoBackup : DialogFragment() {

    /**
     * Receives the cancel, OK and change-account events; set by onAttach or setListener, whichever
     * ran last.
     */
    private var mListener: BackupCallBack? = null

    private var mContext: Context? = null

    private var sharedPref: SharedPreferences? = null

    /**
     * Starts empty but is replaced in onCreate by the argument, which is null if newInstance was
     * given null; either way the account rows stay hidden.
     */
    private var lastSignedAccount: String? = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = activity
        // The host activity must implement BackupCallBack, or this cast throws ClassCastException
        // as the fragment attaches.
        this.mListener = activity as BackupCallBack
    }

    /**
     * Reached on a back press or a touch outside the dialog; the Cancel button's dismiss() does
     * not come here, so only those paths report onBackupCancel.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        mListener?.onBackupCancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)

        arguments?.let {
            lastSignedAccount = it.getString("lastSignedAccount")
        }

        // Relies on mContext from onAttach, which runs before onCreate; the preference file name
        // comes from a string resource.
        sharedPref = mContext?.getSharedPreferences(getString(R.string.app_preference_config), Context.MODE_PRIVATE)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_auto_backup, container, false)

        val tvLastSignedAccount: TextView? = view?.findViewById(R.id.tvLastSignedAccount)
        val tvLastBackupTime: TextView? = view?.findViewById(R.id.tvLatestBackupTime)
        val btnChangeAccount: TextView? = view?.findViewById(R.id.btnChangeAccount)

        // -1 is the default when no backup time is stored; any value not above 0 hides the time
        // line below.
        val latestBackupTime = sharedPref?.getLong("BACKUP_LATEST_TIME", -1L) ?: -1L
        val includeCoverPhotos = sharedPref?.getBoolean("BACKUP_INCLUDE_COVER_PHOTOS", true) ?: true
        val includeXlsFile = sharedPref?.getBoolean("BACKUP_INCLUDE_XLS_FILE", false) ?: false
        val deleteTheOlFile = sharedPref?.getBoolean("BACKUP_DELETE_THE_OLD_FILE", true) ?: true
        val saveCopyToDownloadFolder = sharedPref?.getBoolean("BACKUP_SAVE_A_COPY_TO_THE_DOWNLOAD_FOLDER", false) ?: false

        val cbIncludeCovers: CheckBox? = view?.findViewById<AppCompatCheckBox>(R.id.cbIncludeCovers)
        val cbIncludeXlsFile: CheckBox? = view?.findViewById<AppCompatCheckBox>(R.id.cbIncludeXlsFile)
        val cbDeleteTheOldFile: CheckBox? = view?.findViewById<AppCompatCheckBox>(R.id.cbReplaceTheOldBackupFile)
        val cbSaveToDownloadFolder: CheckBox? = view?.findViewById<AppCompatCheckBox>(R.id.cbSaveToDownloadFolder)


        cbIncludeCovers?.isChecked = includeCoverPhotos
        cbIncludeXlsFile?.isChecked = includeXlsFile
        cbDeleteTheOldFile?.isChecked = deleteTheOlFile
        cbSaveToDownloadFolder?.isChecked = saveCopyToDownloadFolder


        // The account text, the change-account button and the backup time are set up only when an
        // account name is present; an empty or null name takes the else branch.
        if (lastSignedAccount?.isNotEmpty() == true) {
            val signedInAs = mContext!!.getString(R.string.signed_in_as, lastSignedAccount)
            tvLastSignedAccount?.text = signedInAs
            tvLastSignedAccount?.visibility = View.VISIBLE
            btnChangeAccount?.visibility = View.VISIBLE


            // Notifies the host first, then closes the dialog.
            btnChangeAccount?.setOnClickListener {
                mListener?.onClickButtonChangeAccount()
                dismiss()
            }

            if (tvLastBackupTime != null) {
                // For example, a stored -1 or 0 hides the line, while a positive epoch-millisecond
                // value is shown after the label in BookUtils' 24-hour format without seconds.
                if (latestBackupTime > 0L) {
                    val dateTimeFormat = BookUtils.getDateTimeFormat24hNoSec()
                    val latestBackupStr = "${mContext?.getString(R.string.backup_latest_time) ?: ""} ${dateTimeFormat.format(Date(latestBackupTime))}"
                    tvLastBackupTime.text = latestBackupStr
                    tvLastBackupTime.visibility = View.VISIBLE
                } else {
                    tvLastBackupTime.visibility = View.GONE
                }
            }
        } else {
            tvLastSignedAccount?.visibility = View.GONE
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            btnChangeAccount?.visibility = View.INVISIBLE
        }

        val btnOK: TextView? = view?.findViewById(R.id.btn_ok)
        // If a checkbox is missing from the layout, its stored preference value is sent unchanged.
        btnOK?.setOnClickListener {
            mListener?.onClickButtonBackupOK(
                cbIncludeCovers?.isChecked ?: includeCoverPhotos,
                cbIncludeXlsFile?.isChecked ?: includeXlsFile,
                cbDeleteTheOldFile?.isChecked ?: deleteTheOlFile,
                cbSaveToDownloadFolder?.isChecked ?: saveCopyToDownloadFolder
            )
            dismiss()
        }

        val btnCancel: TextView? = view?.findViewById(R.id.btn_cancel)
        btnCancel?.setOnClickListener {
            dismiss()
        }

        return view
    }

    /**
     * Lets a caller bind the listener without attaching; the activity must implement
     * BackupCallBack or the cast throws, and a later onAttach overwrites both fields.
     */
    fun setListener(activity: Activity?) {
        mContext = activity
        mListener = activity as BackupCallBack?
    }

    /**
     * Implemented by the host activity to receive the dialog's outcome.
     */
    interface BackupCallBack {
        fun onBackupCancel()
        fun onClickButtonBackupOK(
            includeCovers: Boolean,
            includeXlsFile: Boolean,
            deleteTheOlFile: Boolean,
            saveToDownloadFolder: Boolean
        )
        fun onClickButtonChangeAccount()
    }

    companion object {
        /**
         * The key must match the one read in onCreate.
         */
        fun newInstance(lastSignedAccount: String?): FragmentSettingAutoBackup {
            val bundle = Bundle()
            bundle.putString("lastSignedAccount", lastSignedAccount)
            val backup = FragmentSettingAutoBackup()
            backup.arguments = bundle

            return backup
        }
    }
}
