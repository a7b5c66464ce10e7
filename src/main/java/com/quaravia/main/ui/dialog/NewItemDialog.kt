/*
 * Asks for the name of a new shelf, genre or tag and returns it through NewItemCallBack.
 * newInstance stores the type as an int together with the names already in use. onCreate restores
 * these, and onCreateView sets the title from the type and validates input on OK. Invalid input
 * puts an error on the text field and keeps the dialog open; valid input is sent to the listener
 * and the dialog closes.
 */
package com.quaravia.main.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.quaravia.main.R

class NewItemDialog : DialogFragment() {
    companion object {
        private const val TAG = "NewItemDialog"
        private const val ARG_TYPE = "ARG_TYPE"
        private const val ARG_EXIST_ITEMS = "ARG_EXIST_ITEMS"

        /**
         * This exposes newInstance as a static method to Java callers.
         */
        @JvmStatic
        fun newInstance(type: Type, existItems: Array<String>?): NewItemDialog {
            val args = Bundle()
            // Only the enum's int value is stored; fetchValue maps it back in onCreate.
            args.putInt(ARG_TYPE, type.value)
            args.putStringArray(ARG_EXIST_ITEMS, existItems)
            val fragment = NewItemDialog()
            fragment.arguments = args
            return fragment
        }
    }

    // CALLBACK
    interface NewItemCallBack {
        fun onReturnNewItemName(name: String?)
    }

    // CONST
    enum class Type(val value: Int) {
        NewShelf(0),
        NewGenre(1),
        NewTag(2);

        companion object {
            /**
             * This is a linear search over the constants and returns null for unknown values,
             * which onCreate replaces with NewShelf.
             */
            fun fetchValue(value: Int): Type? {
                for (e in values()) if (value == e.value) return e
                return null
            }
        }
    }

    private var mListener: NewItemCallBack? = null


    // VARIABLES DECLARATION
    private lateinit var type: Type
    /**
     * Both lateinit fields are assigned in onCreate, before onCreateView reads them.
     */
    private lateinit var mExistItems: Array<String>


    // DIALOG FUNCTION IMPLEMENTATION
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)
        // With missing arguments this yields 0, so the type becomes NewShelf.
        val intType = arguments?.getInt(ARG_TYPE) ?: 0
        type = Type.fetchValue(intType) ?: Type.NewShelf
        // A null array becomes empty, so the duplicate check then never rejects a name.
        mExistItems = arguments?.getStringArray(ARG_EXIST_ITEMS) ?: arrayOf<String>()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.dialog_new_item, container, false)

        val title = v.findViewById<TextView>(R.id.new_item_dialog_title)
        val label = v.findViewById<TextView>(R.id.new_item_dialog_label)
        when (type) {
            Type.NewShelf -> title.text = requireContext().getString(R.string.shelf_new)
            Type.NewGenre -> title.text = requireContext().getString(R.string.genre_new)
            Type.NewTag -> title.text = requireContext().getString(R.string.new_tag)
        }
        // The name string is formatted with ":" as its argument.
        val stringName = requireContext().getString(R.string.name, ":")
        label.text = stringName

        val editText = v.findViewById<EditText>(R.id.dlg_new_item_name)
        editText.requestFocus()
        // The keyboard is asked to be shown only when a dialog window already exists.
        if (dialog != null && dialog!!.window != null) dialog!!.window!!
            .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

        val btnOK = v.findViewById<Button>(R.id.btn_new_item_ok)
        btnOK.setOnClickListener { v ->
            val newText = editText.text.toString().trim { it <= ' ' }
            // Empty, whitespace-only, or a lone ";" is rejected; for example, "  ;  " trims to ";"
            // and is refused.
            if (newText.isBlank() || ";" == newText) {
                editText.error = getString(R.string.warning_empty_field)
            } else if (mExistItems.any { it.equals(newText, true) } ){
                editText.error = getString(R.string.warning_the_name_already_exists)
            } else {
                // The listener gets the trimmed text, never null from this path.
                mListener?.onReturnNewItemName(newText)
                dismiss()
            }
        }
        val btnCancel = v.findViewById<Button>(R.id.btn_new_item_cancel)
        btnCancel.setOnClickListener { v -> dismiss() }
        return v
    }


    // FUNCTION IMPLEMENTATION
    fun setListener(listener: NewItemCallBack) {
        mListener = listener
    }


}
