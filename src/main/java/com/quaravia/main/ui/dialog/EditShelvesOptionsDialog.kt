/*
 * Offers rename, move up, move down, export and delete for the tapped shelf row, sending each
 * choice by shelf name to an OnEditShelvesCallBack and then dismissing. newInstance packs name,
 * row index, shelf count and sort type into the arguments; onCreate reads them back before
 * onCreateView uses them to choose which options work. Moving shows only under manual sorting and
 * is hidden at the first and last rows.
 */
package com.quaravia.main.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import com.quaravia.main.R
import com.quaravia.main.ui.main._const.SortShelvesType

class EditShelvesOptionsDialog : DialogFragment() {

    /**
     * Set through setListener; while null, every option only dismisses.
     */
    private var mListener: OnEditShelvesCallBack? = null

    // passed in - the name of the shelf that was on row tapped
    private var shelfName: String = ""
    // passed in - the row number of the shelf tapped, starts with 0
    private var index: Int = -1
    // passed in - the total number of shelves in listview
    private var numberOfShelves: Int = 0
    // passed in - sort type of the shelves
    private var sortShelvesType: SortShelvesType = SortShelvesType.SHELF_NAME

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)
        // Without arguments the defaults stay: empty name, index -1, zero shelves, name sort.
        arguments?.let {
            shelfName = it.getString(ARG_SHELF_NAME, "")
            index = it.getInt(ARG_INDEX, -1)
            numberOfShelves = it.getInt(ARG_NUMBER_OF_SHELVES)
            // Read under the same literal key newInstance writes; a missing value falls back to
            // name sorting.
            sortShelvesType =
                (it.getSerializable("ARG_SORT_TYPE") ?: SortShelvesType.SHELF_NAME) as SortShelvesType
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_edit_shelves_options, container, false)

        view.findViewById<LinearLayout>(R.id.rename_shelf).setOnClickListener {
            mListener?.onOptionRenameShelfTap(shelfName)
            dismiss()
        }
        val moveShelfUp = view.findViewById<LinearLayout>(R.id.moveShelfUp).apply {
            setOnClickListener {
                mListener?.onOptionMoveShelfUpTap(shelfName)
                dismiss()
            }
            // These rows are made visible only for manual sorting; otherwise they keep the
            // layout's own visibility.
            if (sortShelvesType == SortShelvesType.MANUAL) visibility = View.VISIBLE
        }
        val moveShelfDown = view.findViewById<LinearLayout>(R.id.moveShelfDown).apply {
            setOnClickListener {
                mListener?.onOptionMoveShelfDownTap(shelfName)
                dismiss()
            }
            if (sortShelvesType == SortShelvesType.MANUAL) visibility = View.VISIBLE
        }
        view.findViewById<LinearLayout>(R.id.exportShelf).apply {
            // Export gets a listener only for a row from 0 to numberOfShelves - 1; e.g. index 3
            // with 3 shelves stays shown but ignores taps.
            if (index != -1 && index < numberOfShelves) setOnClickListener {
                mListener?.onOptionExportShelfToFilesTap(shelfName)
                dismiss()
            }
        }
        view.findViewById<LinearLayout>(R.id.delete_shelf).setOnClickListener {
            mListener?.onOptionDeleteShelfTap(shelfName)
            dismiss()
        }
        // Edge rows can't move further: with 5 shelves, index 0 hides Move up and index 4 hides
        // Move down; one shelf hides both.
        if (sortShelvesType == SortShelvesType.MANUAL) {
            if (index == 0) moveShelfUp.visibility = View.GONE
            if (index == numberOfShelves - 1) moveShelfDown.visibility = View.GONE
        }
        return view
    }

    fun setListener(listener: OnEditShelvesCallBack?) {
        mListener = listener
    }

    companion object {
        const val ARG_SHELF_NAME = "ARG_SHELF_NAME"
        const val ARG_INDEX = "ARG_INDEX"
        const val ARG_NUMBER_OF_SHELVES = "ARG_NUMBER_OF_SHELVES"

        /**
         * Values go in the arguments bundle, which the system restores when it recreates the
         * fragment.
         */
        fun newInstance(
            shelfName: String,
            index: Int,
            numberOfShelves: Int,
            sortShelvesType: SortShelvesType
        ): EditShelvesOptionsDialog {
            val args = Bundle()
            args.putString(ARG_SHELF_NAME, shelfName)
            args.putInt(ARG_INDEX, index)
            args.putInt(ARG_NUMBER_OF_SHELVES, numberOfShelves)
            args.putSerializable("ARG_SORT_TYPE", sortShelvesType)
            val dialog = EditShelvesOptionsDialog()
            dialog.arguments = args
            return dialog
        }
    }

    interface OnEditShelvesCallBack {
        fun onOptionRenameShelfTap(shelfName: String)
        fun onOptionDeleteShelfTap(shelfName: String)
        fun onOptionExportShelfToFilesTap(shelfName: String)
        fun onOptionMoveShelfUpTap(shelfName: String)
        fun onOptionMoveShelfDownTap(shelfName: String)
    }

}
