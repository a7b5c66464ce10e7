/*
 * Lets the user choose an export format and returns that choice, with a suggested file name, to
 * the listener given to setListener. newInstance puts an optional shelf name in the arguments,
 * onCreate reads it back, and onCreateView uses it to pick the message and decide whether ZIP is
 * offered. The export button maps the checked radio button to a FileType, joins the shelf name
 * with the date from the base activity's formatter, notifies the listener and dismisses. Cancel
 * notifies the listener and dismisses too.
 */
package com.quaravia.main.ui.main.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaravia.main.R
import com.quaravia.main.databinding.DialogExportBinding
import com.quaravia.main.ui.base.BaseDialogFragment
import com.quaravia.main.ui.base.define.FileType
import timber.log.Timber

class DialogExport : BaseDialogFragment() {

    companion object {
        const val EXPORT_SHELF_NAME_EXTRA = "EXPORT_SHELF_NAME_EXTRA"

        /**
         * A null name is stored as is and later treated the same as an empty one.
         */
        fun newInstance(exportShelfName: String?): DialogExport {
            val fragment = DialogExport()
            val args = Bundle()
            args.putString(EXPORT_SHELF_NAME_EXTRA, exportShelfName)
            fragment.arguments = args
            return fragment
        }
    }

    private var mListener: ExportCallback? = null
    private lateinit var binding: DialogExportBinding
    private var exportShelfName: String? = null

    interface ExportCallback {
        fun onButtonExportClick(exportFileType: FileType, defaultFileName: String)
        fun onButtonCancelExportClick()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)
        exportShelfName = arguments?.getString(EXPORT_SHELF_NAME_EXTRA)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding = DialogExportBinding.inflate(inflater, container, false)

        val context = requireContext()

        // A non-empty shelf name hides the ZIP option and puts the shelf name in the message; a
        // null or empty name shows ZIP with the general guide.
        binding.txtExportDialogMsg.text = if (!exportShelfName.isNullOrEmpty()) {
            binding.radioBtnExportZip.visibility = View.GONE
            context.getString(R.string.shelf_export_guide, exportShelfName)
        } else {
            binding.radioBtnExportZip.visibility = View.VISIBLE
            context.getString(R.string.export_guide_2)
        }

        // Each format string gets an empty argument, so any placeholder in it renders as nothing.
        binding.radioBtnExportXls.text = context.getString(R.string.file_xls, "")
        binding.radioBtnExportCsv.text = context.getString(R.string.file_csv, "")
        binding.radioBtnExportZip.text = context.getString(R.string.file_zip, "")

        binding.btnCancel.setOnClickListener {
            mListener?.onButtonCancelExportClick()
            dismiss()
        }

        binding.btnExport.setOnClickListener {
            Timber.d("onButtonExportClick()")
            // A blank or missing name falls back to "ZalraTia" for the file name.
            val shelfName = exportShelfName?.takeIf { it.isNotBlank() } ?: "ZalraTia"
            // XLS is checked first, then CSV; anything else, including no selection at all, yields
            // ZIP.
            val exportFileType = when {
                binding.radioBtnExportXls.isChecked -> FileType.XLS
                binding.radioBtnExportCsv.isChecked -> FileType.CSV
                else -> FileType.ZIP
            }

            val date = baseActivity.dateFormatter.getCurrentYearMonthDate(context)
            // No separator is added, so a shelf named Novels yields Novels followed directly by
            // the formatted date.
            val defaultFileName = "$shelfName$date"

            mListener?.onButtonExportClick(exportFileType, defaultFileName)
            dismiss()
        }

        return binding.root
    }

    fun setListener(callback: ExportCallback?) {
        this.mListener = callback
    }
}
