/*
 * Shows a list of Google Drive files as rows with a modified time, a size and a checkbox, so that
 * the user can pick one file. onCreateViewHolder inflates a row and builds its ViewHolder, and
 * onBindViewHolder fills that row from driveFiles, checking it only when its position equals
 * selectedPos. Tapping a row writes the row's position into selectedPos and reports it through
 * callback. updateList compares two lists by Drive file id and name, then sends the resulting
 * inserts, removals, moves and changes to this adapter.
 */
package com.quaravia.main.ui.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.api.services.drive.model.File
import com.quaravia.main.R
import com.quaravia.main.utils.NumberUtils
import java.text.SimpleDateFormat

class DriveFileListAdapter(
    val activity: Activity,
    val driveFiles: List<File>,
    val dateTimeFormat24h: SimpleDateFormat
) : RecyclerView.Adapter<DriveFileListAdapter.ViewHolder>() {
    /**
     * Position of the selected row; because it starts at 0, the first row is drawn checked before
     * any tap.
     */
    private var selectedPos: Int = 0
    var callback: Callback? = null


    override fun getItemCount(): Int {
        return driveFiles.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        driveFiles[position].let {
            // The Drive DateTime value is in epoch milliseconds, which SimpleDateFormat.format
            // accepts as a Number.
            holder.txtDriveFileCreatedTime.text = dateTimeFormat24h.format(it.modifiedTime.value)
            val fileSize = it.getSize()
            holder.txtDriveFileSize.text =
                NumberUtils.humanReadableByteCountBin(fileSize)
            // Each bind sets the checkbox from selectedPos, so a recycled holder never keeps the
            // check state of the row it showed before.
            holder.cbSelectDriveFile.isChecked = (position == selectedPos)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v =
            LayoutInflater.from(activity).inflate(R.layout.drive_restore_file_item, parent, false)
        return ViewHolder(v)
    }

    fun updateList(oldFiles: List<File>, newFiles: List<File>) {
        // The true flag makes DiffUtil look for moved items, so a reordered list is dispatched as
        // moves rather than as removals plus inserts.
        val diffResult = DiffUtil.calculateDiff(DiffCallback(oldFiles, newFiles), true)
        diffResult.dispatchUpdatesTo(this)
    }

    interface Callback {
        fun onDriveFileSelected(position: Int)
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtDriveFileCreatedTime: TextView = itemView.findViewById(R.id.txtDriveFileModifiedTime)
        val txtDriveFileSize: TextView = itemView.findViewById(R.id.txtDriveFileSize)
        val cbSelectDriveFile: CheckBox = itemView.findViewById(R.id.cbSelectDriveFile)

        init {
            itemView.setOnClickListener {
                cbSelectDriveFile.isChecked = true
                // A row moved by updateList is not bound again, so the holder's current position
                // is asked for rather than the one it was bound at.
                selectedPos = bindingAdapterPosition
                callback?.onDriveFileSelected(selectedPos)
            }
        }
    }


    inner class DiffCallback(
        private var oldFiles: List<File>?,
        private var newFiles: List<File>?
    ) : DiffUtil.Callback() {


        override fun getOldListSize(): Int {
            return oldFiles?.size ?: 0
        }

        override fun getNewListSize(): Int {
            return newFiles?.size ?: 0
        }

        /**
         * Items are matched by Drive id alone, so a renamed file still counts as the same item.
         */
        override fun areItemsTheSame(oldItemPos: Int, newItemPos: Int): Boolean {
            val oldFile = oldFiles?.get(oldItemPos)
            val newFile = newFiles?.get(newItemPos)

            return oldFile?.id == newFile?.id
        }

        override fun areContentsTheSame(oldItemPos: Int, newItemPos: Int): Boolean {
            val oldFile = oldFiles?.get(oldItemPos)
            val newFile = newFiles?.get(newItemPos)

            // The name is compared as well, so a renamed file with the same id is reported as
            // changed and its row is bound again.
            return oldFile?.id == newFile?.id && oldFile?.name == newFile?.name
        }

    }
}
