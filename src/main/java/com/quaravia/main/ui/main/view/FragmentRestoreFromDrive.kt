/*
 * Shows a large dialog that lists Drive backup files for the user to pick, or sends them to a file
 * explorer instead. The file list is not passed in the arguments: onCreateView reads it from the
 * host when the host is a MyLibraryActivity, keeps only files modified after a fixed cutoff, and
 * hands those to DriveFileListAdapter. The adapter reports taps through onDriveFileSelected, which
 * stores the position in selectedPos, and the restore button later forwards that position to the
 * host. The account name comes from the arguments, and the listener comes from onAttach or
 * setListener.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.api.services.drive.model.File
import com.google.api.services.drive.model.FileList
import com.quaravia.main.R
import com.quaravia.main.ui.adapter.DriveFileListAdapter
import com.quaravia.main.ui.main.MyLibraryActivity
import com.quaravia.main.utils.DriveServiceHelper
import java.util.Calendar

class FragmentRestoreFromDrive : DialogFragment(),
        DriveFileListAdapter.Callback {
    private var mListener: RestoreCallBack? = null
    private var lastSignedAccount: String? = null
    private var mContext: Context? = null
    var fileList: FileList?=null
    var adapter: DriveFileListAdapter?=null
    /**
     * Starts at 0, so pressing restore without tapping a row sends position 0 to the host.
     */
    private var selectedPos: Int = 0

    interface RestoreCallBack {
        fun onCancelRestore()
        fun onClickButtonFileExplorer()
        fun onClickButtonSelectDriveFile(position:Int)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        mListener = context as? RestoreCallBack
    }

    /**
     * Runs only on back or outside tap; the button handlers call dismiss, which does not reach
     * here.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        mListener?.onCancelRestore()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.LargeDialogStyle)
        arguments?.let {
            lastSignedAccount = it.getString(DriveServiceHelper.LAST_SIGNED_IN_ACCOUNT_EXTRA)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.dialog_restore_constraint, container, false)
        val tvLastSignedAccount = rootView?.findViewById<TextView>(R.id.tvLastSignedAccount)
        val tvMyDriveFolder = rootView?.findViewById<TextView>(R.id.tvMyDriveFolder)
        val lvRestoreFileList = rootView?.findViewById<RecyclerView>(R.id.lvRestoreFileList)
        val account = lastSignedAccount
        if (!account.isNullOrEmpty()) {
            val text = mContext?.getString(R.string.signed_in_as, account)
            tvLastSignedAccount?.text = text
            tvLastSignedAccount?.visibility = View.VISIBLE
            // When the host is not a MyLibraryActivity this is null, nothing passes the filter,
            // and the dialog falls into the "can not find a backup file" branch.
            fileList = (mContext as? MyLibraryActivity)?.mFileList
            val lastBackUpList = ArrayList<File>()
            // Only backups modified after the cutoff date are offered
            fileList?.files?.forEach {
                val modifiedTime = it.modifiedTime
                val calendar = Calendar.getInstance()
                // Calendar months are zero-based and, with the default lenient calendar, day 0
                // rolls back to the last day of the previous month; seconds and milliseconds are
                // not reset, so they carry over from the current time.
                calendar.set(2020,5,0,0,0)
                // The value is epoch milliseconds, and the comparison is strict, so a file
                // modified exactly at the cutoff is left out.
                if (modifiedTime.value>calendar.timeInMillis){
                    lastBackUpList.add(it)
                }

            }
            if (lastBackUpList.isNotEmpty()) {
                tvMyDriveFolder?.text = getString(R.string.my_drive)+"/ QuaraVia/"
                val activity = mContext as Activity
                adapter = DriveFileListAdapter(activity, lastBackUpList)
                val layout = LinearLayoutManager(mContext)
                lvRestoreFileList?.visibility = View.VISIBLE
                lvRestoreFileList?.layoutManager = layout
                lvRestoreFileList?.adapter = adapter
                adapter?.setCallback(this)

            } else{
                // In the not-found state the folder label becomes a message in the accent colour,
                // and any compound drawables around it are removed.
                tvMyDriveFolder?.text =getString(R.string.can_not_find_a_backup_file)+"."
                val color = mContext?.resources?.getColor(R.color.accentBlueColor)
                if (color != null) {
                    tvMyDriveFolder?.setTextColor(color)
                }
                tvMyDriveFolder?.setCompoundDrawables(null,null,null,null)
            }
        }else{
            // Without an account no file list is read or shown, and the folder label and list keep
            // whatever the inflated layout gives them.
            tvLastSignedAccount?.visibility = View.GONE
        }
        val btnRestoreFromDrive = rootView?.findViewById<Button>(R.id.btn_restore_from_drive)
        btnRestoreFromDrive?.setOnClickListener {
            // Sends the last position reported by the adapter, or 0 if there was none.
            mListener?.onClickButtonSelectDriveFile(selectedPos)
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
        mContext = activity
        mListener = activity as? RestoreCallBack
    }

    companion object {
        fun newInstance(lastSignedAccount: String?): FragmentRestoreFromDrive {
            val args = Bundle()
            // A null account is stored as null, which makes onCreateView skip the Drive list
            // entirely.
            args.putString(DriveServiceHelper.LAST_SIGNED_IN_ACCOUNT_EXTRA, lastSignedAccount)
            val fragment = FragmentRestoreFromDrive()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onDriveFileSelected(position: Int) {
        selectedPos = position
        // Every row is rebound after each tap, not just the old and new selections.
        adapter?.notifyDataSetChanged()
    }
}
