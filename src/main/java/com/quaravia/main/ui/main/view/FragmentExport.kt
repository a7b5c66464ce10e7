/*
 * Shows an export dialog with XLS and CSV checkboxes and sends the checked pair to the host
 * through ExportCallback. If a shelf name comes in the arguments, the guide text and the file
 * names in the checkbox labels use that shelf name. Otherwise they use the fixed default file
 * names. Both buttons report to the listener and then dismiss the dialog.
 */
package com.quaravia.main.ui.main.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.fragment.app.DialogFragment

import com.quaravia.main.R

class FragmentExport : DialogFragment() {

    private var mContext: Context? = null
    private var mListener: ExportCallback? = null
    /**
     * Read from the arguments in onCreate; null or empty means the export is not for a shelf.
     */
    private var exportShelfName: String? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // Throws ClassCastException if the host does not implement ExportCallback.
        mListener = context as ExportCallback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)


        exportShelfName = arguments?.getString(EXPORT_SHELF_NAME_EXTRA)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_export, container, false)

        // Makes the dialog window transparent, so only what the inflated layout draws is visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val cbExportShelf = !exportShelfName.isNullOrEmpty()

        val exportDialogMsg = view.findViewById<TextView>(R.id.txtExportDialogMsg)

        val exportXlsCb: AppCompatCheckBox = view.findViewById(R.id.cbExportXls)
        val exportCsvCb: AppCompatCheckBox = view.findViewById(R.id.cbExportCsv)

        // Default labels when there is no context
        var xlsCheckBoxString: String = XLS_EXPORT_LABEL
        var csvCheckBoxString: String = CSV_EXPORT_LABEL

        // If mContext is null, the guide text keeps its layout value and the labels stay as the
        // plain default file names.
        mContext?.let {
            val exportGuide: String

            if (cbExportShelf) {
                // For example, a shelf named "Fiction" gives the labels file names "Fiction.xls"
                // and "Fiction.csv".
                exportGuide = it.getString(R.string.shelf_export_guide, exportShelfName)
                xlsCheckBoxString =
                    it.getString(R.string.file_xls, "$exportShelfName.xls")
                csvCheckBoxString =
                    it.getString(R.string.file_csv, "$exportShelfName.csv")
            } else {
                exportGuide = it.getString(R.string.export_guide_2)

                xlsCheckBoxString = it.getString(R.string.file_xls, XLS_EXPORT_LABEL)
                csvCheckBoxString = it.getString(R.string.file_csv, CSV_EXPORT_LABEL)
            }

            // Guide message
            exportDialogMsg.text = exportGuide
        }

        exportXlsCb.text = xlsCheckBoxString
        exportCsvCb.text = csvCheckBoxString

        // Throws NullPointerException if no listener was set. A back-press cancel closes the
        // dialog without calling onClickButtonCancel, because onCancel is not overridden.
        view.findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            mListener!!.onClickButtonCancel()
            dismiss()
        }
        view.findViewById<Button>(R.id.btn_export).setOnClickListener {
            // Either checkbox, both, or neither may be checked; the pair is passed on unfiltered.
            mListener!!.onClickButtonExport(exportXlsCb.isChecked, exportCsvCb.isChecked)

            dismiss()
        }

        return view
    }

    /**
     * Replaces the context and listener; a later onAttach overwrites both again.
     */
    fun setListener(activity: Activity?) {
        mContext = activity
        mListener = activity as ExportCallback?
    }

    companion object {
        const val EXPORT_SHELF_NAME_EXTRA: String = "EXPORT_SHELF_NAME_EXTRA"
        const val XLS_EXPORT_LABEL = "QuaraVia.xls"
        const val CSV_EXPORT_LABEL = "QuaraVia.csv"

        fun newInstance(exportShelfName: String?): FragmentExport {
            val args: Bundle = Bundle()
            args.putString(EXPORT_SHELF_NAME_EXTRA, exportShelfName)
            val fragment = FragmentExport()
            fragment.arguments = args

            return fragment
        }
    }

    interface ExportCallback {
        fun onClickButtonCancel()

        fun onClickButtonExport(exportXls: Boolean, exportCsv: Boolean)
    }
}
