/*
 * Shows an import dialog in which the user picks replace or merge and then one of two import
 * sources; the chosen MergeDataType is passed to the host through ImportCallBack. The type lives
 * in mergeDataType. Only the radio button click handlers change it, and it is saved across
 * recreation. A warning text is shown for replace and hidden for merge each time a radio button is
 * clicked. Both import buttons report the current type and then dismiss the dialog.
 */
package com.quaravia.main.ui.main.view

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.quaravia.main.R
import com.quaravia.main.ui.dialog.MergeDataType

class FragmentImport : DialogFragment() {

    /**
     * Set by onAttach or setListener; if it is null, the import buttons only dismiss the dialog.
     */
    private var mListener: ImportCallBack? = null

    /**
     * Stays REPLACE unless the user taps a radio button. Checked state set in the layout or
     * restored by the system does not update it, so it is saved and restored itself.
     */
    private var mergeDataType: MergeDataType = MergeDataType.REPLACE

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host does not implement ImportCallBack.
        mListener = context as ImportCallBack
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.LargeDialogStyle)
        // The containsKey check keeps REPLACE on a first creation, when there is nothing saved.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_MERGE_DATA_TYPE)) {
            mergeDataType = savedInstanceState.getSerializable(KEY_MERGE_DATA_TYPE) as MergeDataType
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(KEY_MERGE_DATA_TYPE, mergeDataType)
    }

    companion object {
        private const val KEY_MERGE_DATA_TYPE = "mergeDataType"
        fun newInstance(): FragmentImport {
            return FragmentImport()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_import, container, false)

        // The warning is shown only for the replace data option
        val imWarning = view.findViewById<TextView>(R.id.tvImportWarning)

        val radioBtnReplaceData = view.findViewById<RadioButton>(R.id.radioBtnReplaceData)
        // Clicking a radio button checks it, so this handler normally yields REPLACE. The merge
        // handler below mirrors it and normally yields MERGE.
        radioBtnReplaceData.setOnClickListener {
            mergeDataType = if (radioBtnReplaceData.isChecked) {
                // Replace data type
                MergeDataType.REPLACE
            } else {
                // Merge data type
                MergeDataType.MERGE
            }

            // The warning's visibility follows the type just set: visible for REPLACE, gone for
            // MERGE.
            imWarning.visibility = if (mergeDataType == MergeDataType.REPLACE) {
                // Replace data type
                View.VISIBLE
            } else {
                // Merge data type
                View.GONE
            }
        }
        val radioBtnMergeData = view.findViewById<RadioButton>(R.id.radioBtnMergeData)
        radioBtnMergeData.setOnClickListener {
            mergeDataType = if (radioBtnMergeData.isChecked) {
                // Merge data type
                MergeDataType.MERGE
            } else {
                // Replace data type
                MergeDataType.REPLACE
            }

            imWarning.visibility = if (mergeDataType == MergeDataType.REPLACE) {
                // Replace data type
                View.VISIBLE
            } else {
                // Merge data type
                View.GONE
            }
        }


        // Each button sends the type as it stands now, with no confirmation step, then closes the
        // dialog.
        view.findViewById<Button>(R.id.btn_default_import).setOnClickListener {
            mListener?.onClickButtonDefaultImport(mergeDataType)

            dismiss()
        }

        view.findViewById<Button>(R.id.btn_select_import_file).setOnClickListener {
            mListener?.onClickButtonSelectImportFile(mergeDataType)

            dismiss()
        }

        return view
    }

    interface ImportCallBack {
        fun onClickButtonDefaultImport(type: MergeDataType)
        fun onClickButtonSelectImportFile(type: MergeDataType)
    }

    /**
     * Replaces the listener; passing null disables both callbacks until onAttach sets it again.
     */
    fun setListener(activity: Activity?) {
        mListener = activity as ImportCallBack?
    }
}
