/*
 * Shows a no-title options sheet for one shelf with rename, move up, move down, export and delete;
 * each option reports the shelf name to an OnEditShelfCallBack and then closes the dialog.
 * newInstance stores the shelf name, its position, the shelf count, the sort type and a full-list
 * flag in the arguments. onCreate copies them into fields, and onCreateView uses those fields to
 * decide which move rows are shown and whether export gets a handler. The listener is set through
 * setListener and kept only in memory.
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

class EditShelfOptionsDialog() : DialogFragment() {

    //Listener
    private var mListener: OnEditShelfCallBack? = null

    /**
     * These defaults hold when no arguments are present; an index of -1 means the position is
     * unknown and keeps the export handler from being attached.
     */
    private var shelfName: String = ""
    private var index: Int = -1
    private var numberOfShelves: Int = 0
    private var sortShelvesType: SortShelvesType = SortShelvesType.SHELF_NAME
    private var isFullShelves: Boolean = false


    interface OnEditShelfCallBack {
        fun onOptionRenameShelfTap(shelfName: String)
        fun onOptionMoveShelfUpTap(shelfName: String)
        fun onOptionMoveShelfDownTap(shelfName: String)
        fun onOptionDeleteShelfTap(shelfName: String)
        fun onOptionExportShelfToFilesTap(shelfName: String)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)

        // Without arguments the defaults stay in place: with 0 shelves and index -1, both the move
        // block and the export handler are skipped.
        arguments?.let {
            shelfName = it.getString(ARG_SHELF_NAME, "")
            index = it.getInt(ARG_INDEX, -1)
            numberOfShelves = it.getInt(ARG_NUMBER_OF_SHELVES)
            // The sort type is read under the same literal key that newInstance writes; a missing
            // or null value falls back to SHELF_NAME.
            sortShelvesType = it.getSerializable("ARG_SORT_TYPE") as SortShelvesType? ?: SortShelvesType.SHELF_NAME
            isFullShelves = it.getBoolean(ARG_IS_FULL_SHELVES, false)
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v: View = inflater.inflate(R.layout.dialog_edit_shelves_options, container, false)


        val renameShelf = v.findViewById<LinearLayout>(R.id.rename_shelf)
        renameShelf?.setOnClickListener {
            mListener?.onOptionRenameShelfTap(shelfName)
            dismiss()
        }


        // Moving shelves is only offered for manual sorting with the full shelf list
        if (sortShelvesType == SortShelvesType.MANUAL && numberOfShelves > 1 && isFullShelves) {
            val moveShelfUp = v.findViewById<LinearLayout>(R.id.moveShelfUp)
            moveShelfUp?.setOnClickListener {
                mListener?.onOptionMoveShelfUpTap(shelfName)
                dismiss()
            }

            val moveShelfDown = v.findViewById<LinearLayout>(R.id.moveShelfDown)
            moveShelfDown?.setOnClickListener {
                mListener?.onOptionMoveShelfDownTap(shelfName)
                dismiss()
            }


            // Both rows are shown first, and then the ends hide one. With 3 shelves, index 0 hides
            // move up, index 2 hides move down, and index 1 keeps both.
            moveShelfUp?.visibility = View.VISIBLE
            moveShelfDown?.visibility = View.VISIBLE

            if (index == 0) {
                moveShelfUp.visibility = View.GONE
            }

            if (index == numberOfShelves - 1)
                moveShelfDown?.visibility = View.GONE
        }

        val exportShelf = v.findViewById<LinearLayout>(R.id.exportShelf)
        // The export handler is attached only when the index is not -1 and is below
        // numberOfShelves; otherwise this row gets no click handler here.
        if (index != -1 && index < numberOfShelves) {
            exportShelf?.setOnClickListener {
                mListener?.onOptionExportShelfToFilesTap(shelfName)
                dismiss()
            }
        }

        val removeShelf = v.findViewById<LinearLayout>(R.id.delete_shelf)
        removeShelf?.setOnClickListener {
            mListener?.onOptionDeleteShelfTap(shelfName)
            dismiss()
        }


        return v
    }

    /**
     * Passing null clears the listener; with no listener, every wired option still dismisses the
     * dialog.
     */
    fun setListener(listener: OnEditShelfCallBack?) {
        this.mListener = listener
    }

    companion object {
        const val ARG_SHELF_NAME: String = "ARG_SHELF_NAME"
        const val ARG_INDEX: String = "ARG_INDEX"
        const val ARG_NUMBER_OF_SHELVES: String = "ARG_NUMBER_OF_SHELVES"
        private const val ARG_IS_FULL_SHELVES: String = "ARG_IS_FULL_SHELVES"

        /**
         * Create the dialog through this method so that onCreate finds every argument; moving is
         * offered only when isFullShelves is true, the sort type is MANUAL and there is more than
         * one shelf.
         */
        fun newInstance(
            shelfName: String, index: Int, numberOfShelves: Int, sortShelvesType: SortShelvesType, isFullShelves: Boolean
        ): EditShelfOptionsDialog {
            val args = Bundle()
            args.putString(ARG_SHELF_NAME, shelfName)
            args.putInt(ARG_INDEX, index)
            args.putInt(ARG_NUMBER_OF_SHELVES, numberOfShelves)
            args.putSerializable("ARG_SORT_TYPE", sortShelvesType)
            args.putBoolean(ARG_IS_FULL_SHELVES, isFullShelves)
            val dialog = EditShelfOptionsDialog()
            dialog.arguments = args
            return dialog
        }
    }

}
