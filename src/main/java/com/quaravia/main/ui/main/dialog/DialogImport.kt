/*
 * Shows an import dialog where the user chooses between replacing and merging existing data, then
 * asks a listener to pick the file. The choice lives in mergeDataType, which starts at REPLACE,
 * and each radio button's click handler rewrites it and shows the replace warning only for
 * REPLACE. Pressing the select button passes the current value to the listener set with
 * setListener and dismisses. The default-import button is made invisible and, when clicked, only
 * dismisses.
 */
package com.quaravia.main.ui.main.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaravia.main.R
import com.quaravia.main.databinding.DialogImportBinding
import com.quaravia.main.ui.base.BaseDialogFragment
import com.quaravia.main.ui.dialog.MergeDataType

class DialogImport : BaseDialogFragment() {

    companion object {
        fun newInstance(): DialogImport {
            return DialogImport()
        }
    }

    private var mListener: ImportCallBack? = null
    private lateinit var binding: DialogImportBinding
    /**
     * Starts as REPLACE, so pressing select without touching either radio button requests a
     * replace.
     */
    private var mergeDataType = MergeDataType.REPLACE

    /**
     * Lazy so getString runs only once the fragment is attached; it first forces
     * quaraviaXlsOrCsvStr and inserts it into the pattern.
     */
    private val importGuideSimplePatternStr: String by lazy {
        getString(
            R.string.import_guide_simple_pattern,
            quaraviaXlsOrCsvStr
        )
    }
    private val quaraviaXlsOrCsvStr by lazy { getString(R.string.import_handy_lib_xls_or_csv) }

    interface ImportCallBack {
        fun onClickButtonSelectImportFile(mergeType: MergeDataType)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.LargeDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogImportBinding.inflate(inflater, container, false)

        binding.apply {
            txtDialogMessage.text = importGuideSimplePatternStr
            // Handle Replace Data button action
            radioBtnReplaceData.setOnClickListener {
                // The warning follows mergeDataType rather than the button directly, so both
                // handlers keep the text and the value in step.
                mergeDataType =
                    if (radioBtnReplaceData.isChecked) MergeDataType.REPLACE else MergeDataType.MERGE
                val replaceWarningVisibility =
                    if (mergeDataType == MergeDataType.REPLACE) View.VISIBLE else View.GONE
                tvImportWarning.visibility = replaceWarningVisibility
            }

            // Handle Merge button action
            radioBtnMergeData.setOnClickListener {
                mergeDataType =
                    if (radioBtnMergeData.isChecked) MergeDataType.MERGE else MergeDataType.REPLACE
                val replaceWarningVisibility =
                    if (mergeDataType == MergeDataType.REPLACE) View.VISIBLE else View.GONE
                tvImportWarning.visibility = replaceWarningVisibility
            }
            btnSelectImportFile.setOnClickListener {
                mListener?.onClickButtonSelectImportFile(mergeDataType)
                dismiss()
            }
            // INVISIBLE hides the button but keeps its space in the layout, unlike GONE.
            btnDefaultImport.visibility = View.INVISIBLE

            btnDefaultImport.setOnClickListener {
                dismiss()
            }
        }

        return binding.root
    }

    fun setListener(listener: ImportCallBack?) {
        this.mListener = listener
    }
}
