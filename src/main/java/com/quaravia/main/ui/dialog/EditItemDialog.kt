/*
 * Shows a titled list dialog for one shelf or genre item and tells the hosting activity whether to
 * rename or delete it. newInstance packs the item's index, name and type into the arguments, and
 * onCreateDialog reads them back and picks the option list by type. The listener comes from the
 * activity in onAttach and can be replaced through setListener. The chosen option is reported with
 * the same index that was passed in.
 */
package com.quaravia.main.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle

import androidx.appcompat.app.AlertDialog

import com.quaravia.main.R
import com.quaravia.main.ui.base.BaseDialogFragment
import com.quaravia.main.ui.edititems.EditItemListActivity

class EditItemDialog : BaseDialogFragment() {

    //Listener
    private var mListener: EditItemCallBack? = null

    interface EditItemCallBack {
        fun onClickRenameItem(index: Int)

        fun onClickDeleteItem(index: Int)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The hosting activity is cast to EditItemCallBack, so it must implement that interface or
        // attaching throws a ClassCastException.
        mListener = activity as EditItemCallBack
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // requireArguments throws when the dialog has no arguments, so create it through
        // newInstance.
        val index = requireArguments().getInt(ITEM_INDEX_EXTRA)
        val itemName = requireArguments().getString(ITEM_NAME_EXTRA)
        val type = requireArguments().getInt(ITEM_TYPE_EXTRA)

        val materialAlertDialogBuilder : AlertDialog
        // Any type other than SHELF uses the genre options, including a missing type, which reads
        // as 0.
        if (type == EditItemListActivity.ItemType.SHELF.value) {
            materialAlertDialogBuilder = AlertDialog.Builder(requireContext())
                .setTitle(itemName)
                .setItems(R.array.edit_shelves_array) { dialog, which ->
                    if (which == 0) {
                        // Row 0 means rename and every other row means delete, so the first entry
                        // of each array must be the rename option.
                        mListener!!.onClickRenameItem(index)
                    } else {
                        mListener!!.onClickDeleteItem(index)
                    }
                    dialog.dismiss()
                }.create()
        }
        else {
            materialAlertDialogBuilder = AlertDialog.Builder(requireContext())
                .setTitle(itemName)
                .setItems(R.array.edit_genre_array) { dialog, which ->
                    if (which == 0) {
                        mListener!!.onClickRenameItem(index)
                    } else {
                        mListener!!.onClickDeleteItem(index)
                    }
                    dialog.dismiss()
                }.create()
        }

        return materialAlertDialogBuilder
    }

    fun setListener(activity: Activity?) {
        // A null activity clears the listener; a non-null one that does not implement
        // EditItemCallBack throws a ClassCastException.
        mListener = activity as EditItemCallBack?
    }

    companion object {
        const val ITEM_INDEX_EXTRA: String = "ITEM_INDEX_EXTRA"
        const val ITEM_NAME_EXTRA: String = "ITEM_NAME_EXTRA"
        const val ITEM_TYPE_EXTRA: String = "ITEM_TYPE_EXTRA"

        @JvmStatic
        fun newInstance(index: Int, name: String?, itemType: Int): EditItemDialog {
            val dialog = EditItemDialog()
            val args = Bundle()
            args.putInt(ITEM_INDEX_EXTRA, index)
            args.putString(ITEM_NAME_EXTRA, name)
            args.putInt(ITEM_TYPE_EXTRA, itemType)
            dialog.arguments = args

            return dialog
        }
    }

}
