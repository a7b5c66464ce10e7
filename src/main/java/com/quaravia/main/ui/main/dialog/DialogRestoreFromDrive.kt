/*
 * Shows a larger restore dialog that lists Drive backup files and also offers a local default
 * backup and a file explorer. It reports the chosen action through RestoreFromDriveCallBack.
 * onCreateView takes the file list cached on MainActivity's helper and drops older entries. It
 * then writes the filtered list back into that shared FileList and hands it to
 * DriveFileListAdapter. Row taps come back through onDriveFileSelected, which stores the position
 * that the Drive button later reports.
 */
package com.quaravia.main.ui.main.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.api.services.drive.model.File
import com.google.api.services.drive.model.FileList
import com.quaravia.main.R
import com.quaravia.main.ui.adapter.DriveFileListAdapter
import com.quaravia.main.ui.base.BaseDialogFragment
import com.quaravia.main.ui.main.MainActivity
import com.quaravia.main.utils.DriveServiceHelper
import java.util.Calendar

class DialogRestoreFromDrive : BaseDialogFragment(), DriveFileListAdapter.Callback {

    private var mListener: RestoreFromDriveCallBack? = null
    private var lastSignedAccount: String? = null
    var adapter: DriveFileListAdapter? = null
    private var fileList: FileList? = null
    /**
     * Index into the filtered list. It starts at 0, so the Drive button reports the first file
     * when no row was tapped.
     */
    private var selectedPos : Int = 0

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        mListener?.onButtonCancelRestoreClick()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.LargeDialogStyle)

        lastSignedAccount = arguments?.getString(DriveServiceHelper.LAST_SIGNED_IN_ACCOUNT_EXTRA)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var rootView = inflater.inflate(R.layout.dialog_restore_constraint, container, false)
        var tvLastSignedAccount: TextView? = rootView?.findViewById(R.id.tvLastSignedAccount)
        var tvMyDrive: TextView? = rootView?.findViewById(R.id.tvMyDriveFolder)
        var lvCloudItem: RecyclerView? = rootView?.findViewById(R.id.lvRestoreFileList)
        val context = requireContext()
        if (!lastSignedAccount.isNullOrEmpty()) {
            val acc = context.getString(R.string.signed_in_as, lastSignedAccount)
            tvLastSignedAccount?.text = acc
            tvLastSignedAccount?.visibility = View.VISIBLE

            // The list comes from the activity's helper, so whenever an account is present this
            // replaces anything passed to setFileList.
            fileList = (requireActivity() as? MainActivity)?.helper?.mFileList
            val files: MutableList<File>? = fileList?.files

            //only display Drive backup files modified after the cutoff date (day 0 of June 2020)
            val filteredFiles: MutableList<File>? = files
                ?.filter { file ->
                    val checkTime = Calendar.getInstance().apply {
                        set(2020, 5, 0, 0, 0)
                    }.timeInMillis
                    // Calendar is lenient, so day 0 of month index 5 rolls back to 31 May 2020,
                    // and the seconds and milliseconds keep the current clock values. A file stays
                    // only if its modified time is strictly later than that instant.
                    file.modifiedTime.value > checkTime
                }
                ?.toMutableList()

            // Both a missing cached list and a list emptied by the filter land here: the not-found
            // message is shown and the folder icon is removed.
            if (filteredFiles.isNullOrEmpty()) {
                tvMyDrive?.text =
                    context.getString(R.string.can_not_find_a_backup_file) + "."
                val red = context.resources?.getColor(R.color.accentBlueColor)
                    if (red != null) {
                    tvMyDrive?.setTextColor(red)
                }
                tvMyDrive?.setCompoundDrawables(null, null, null, null)
            } else {
                tvMyDrive?.text =
                    getString(R.string.my_drive) + "/ QuaraVia/"
                // Mutates the same FileList object the helper holds. The position later sent to
                // onButtonSelectDriveFileClick therefore indexes the files the adapter shows.
                fileList?.setFiles(filteredFiles)
                val activity = (context as MainActivity)
                adapter = DriveFileListAdapter(context, filteredFiles, activity.dateFormatter.getDateTimeFormat24hNoSec())
                val mLayoutManager = LinearLayoutManager(context)
                lvCloudItem?.visibility = View.VISIBLE
                lvCloudItem?.layoutManager = mLayoutManager
                lvCloudItem?.adapter = adapter
                // Row taps from the adapter arrive in onDriveFileSelected.
                adapter?.callback = this
            }
        } else {
            tvLastSignedAccount?.visibility = View.GONE
        }
        var btn_backup_to_drive: Button? = rootView?.findViewById(R.id.btn_restore_from_drive)
        btn_backup_to_drive?.setOnClickListener {
            mListener?.onButtonSelectDriveFileClick(selectedPos)
            this.dismiss()
        }

        val default_restore_button: Button? = rootView?.findViewById(R.id.btnDefaultRestore)
        default_restore_button?.visibility = View.GONE
        // The button appears only if the app's Downloads directory holds QuaraVia.zip larger than
        // 1024 bytes. A file of exactly 1024 bytes, or an unavailable directory, leaves it hidden.
        requireActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.also {
            val default_backup = java.io.File(it.absolutePath + java.io.File.separator + "QuaraVia.zip")
            if (default_backup.exists() && default_backup.length() > 1024L) {
                default_restore_button?.visibility = View.VISIBLE
                default_restore_button?.setOnClickListener {
                    mListener?.onButtonDefaultRestoreClick()
                    this.dismiss()
                }
            }
        }


        var btn_backup_to_file_explorer: Button? = rootView?.findViewById(R.id.btnFileExplorer)
        btn_backup_to_file_explorer?.setOnClickListener {
            mListener?.onButtonFileExplorerClick()
            this.dismiss()
        }

        return rootView
    }

    override fun onDriveFileSelected(position: Int) {
        selectedPos = position
        // Refreshes every row after a tap so the adapter can redraw its selection.
        adapter?.notifyDataSetChanged()
    }

    interface RestoreFromDriveCallBack {
        fun onButtonSelectDriveFileClick(position: Int)
        fun onButtonDefaultRestoreClick()
        fun onButtonFileExplorerClick()
        fun onButtonCancelRestoreClick()
    }

    /**
     * Only lasts until onCreateView runs with an account, which overwrites the field with the
     * helper's list.
     */
    fun setFileList(fileList: FileList?) {
        this.fileList = fileList
    }

    fun setListener(listener: RestoreFromDriveCallBack?) {
        mListener = listener
    }

    companion object {
        /**
         * The account goes into the arguments so onCreate can read it again after recreation.
         */
        fun newInstance(lastSignedAccount: String?): DialogRestoreFromDrive {
            val args = Bundle()
            args.putString(DriveServiceHelper.LAST_SIGNED_IN_ACCOUNT_EXTRA, lastSignedAccount)
            val fragment = DialogRestoreFromDrive()
            fragment.arguments = args
            return fragment
        }
    }
}
