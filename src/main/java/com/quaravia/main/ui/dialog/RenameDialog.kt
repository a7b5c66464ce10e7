/*
 * Shows a one-field dialog for renaming a shelf, genre or tag, and refuses names that are blank,
 * just a semicolon, or already taken. newInstance packs the type, current name, list index and
 * existing names into the fragment arguments. onCreate reads them back into fields, and
 * onCreateView builds the form, whose OK button checks the entered text. A valid name goes, with
 * the old name, index and type, to the listener set through setListener, and the dialog closes. An
 * invalid name keeps the dialog open and shows an error on the field.
 */
package com.quaravia.main.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.quaravia.main.R

class RenameDialog : DialogFragment() {

    /**
     * Receives the accepted name. While this is null, a valid OK tap only closes the dialog.
     */
    private var mListener: RenameCallBack? = null
    private var currentName: String? = null
    /**
     * Position of the renamed item, returned unchanged in the callback so the caller can find
     * which entry to update.
     */
    private var itemIndex:Int = 0
    private lateinit var type: Type
    /**
     * Names the new one is compared against, ignoring case. It is empty when the argument is
     * absent, so then only the blank check applies.
     */
    private lateinit var mExistItems: Array<String>

    enum class Type(val value: Int) {
        RenameShelf(0), RenameGenre(1), RenameTag(2);

        companion object {
            /**
             * Finds the constant whose stored number equals value, or returns null when none does.
             */
            fun fetchValue(value: Int): Type? {
                return values().firstOrNull { it.value == value }
            }
        }
    }

    interface RenameCallBack {
        fun onRenameResult(oldName: String?, newName: String?, index: Int, type: Type)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)

        // A missing argument reads as 0 and an unknown number gives null, so both cases end up as
        // RenameShelf.
        type = Type.fetchValue(arguments?.getInt(ARG_TYPE) ?: 0) ?: Type.RenameShelf
        currentName = arguments?.getString(ARG_CURRENT_NAME)
        itemIndex = arguments?.getInt(ARG_INDEX) ?: 0
        mExistItems = arguments?.getStringArray(ARG_EXIST_ITEMS) ?: arrayOf()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.dialog_rename, container, false)
        val etNewName = view.findViewById<EditText>(R.id.dlg_rename_new_name)
        etNewName.setText(currentName)
        etNewName.requestFocus()

        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

        val btnPositive = view.findViewById<TextView>(R.id.btnOk)

        btnPositive.setOnClickListener {
            // Strips leading and trailing spaces and control characters, so "  Fiction " becomes
            // "Fiction" before it is checked.
            val newName = etNewName.text.toString().trim { it <= ' ' }
            var error: Int? = null
            if (newName.isBlank() || ";" == newName) {
                error = R.string.warning_empty_field
            } else if (mExistItems.any {
                    newName.equals(it, true)
                }) {
                error = R.string.warning_the_name_already_exists
            }

            if (error != null) {
                // The error stays on the field and the dialog stays open until the user enters an
                // acceptable name or cancels.
                etNewName.error = getString(error)
            } else {
                mListener?.onRenameResult(currentName, etNewName.text.toString().trim { it <= ' ' }, itemIndex, type)
                dismiss()
            }
        }

        val btnNegative = view.findViewById<TextView>(R.id.btn_rename_cancel)
        btnNegative.setOnClickListener {
            dismiss()
        }

        return view
    }

    fun setListener(listener: RenameCallBack?) {
        mListener = listener
    }

    companion object {
        private const val ARG_TYPE = "ARG_TYPE"
        private const val ARG_INDEX = "ARG_INDEX"
        private const val ARG_CURRENT_NAME = "ARG_CURRENT_NAME"
        private const val ARG_EXIST_ITEMS = "ARG_EXIST_ITEMS"

        @JvmStatic
        fun newInstance(type: Type, currentName: String, index: Int, existItems: Array<String>?): RenameDialog {
            val dialog = RenameDialog()
            val args = Bundle()
            args.putInt(ARG_TYPE, type.value)
            args.putString(ARG_CURRENT_NAME, currentName)
            args.putInt(ARG_INDEX, index)
            args.putStringArray(ARG_EXIST_ITEMS, existItems)
            dialog.arguments = args
            return dialog
        }
    }
}
