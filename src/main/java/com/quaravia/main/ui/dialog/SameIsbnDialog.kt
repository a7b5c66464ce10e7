package com.quaravia.main.ui.dialog

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.quaravia.main.R

/**
 * DialogFragment that asks the user whether to add a copy of a book whose ISBN already exists.
 *
 */
class SameIsbnDialog : DialogFragment() {
    /**
     * Called when the user chooses to add a copy of the existing book.
     */
    interface OnSameIsbnCallBack {
        fun onAddOneCopy(isbn: String?, indexes: ArrayList<Int>?)
    }

    private var mListener: OnSameIsbnCallBack? = null
    /**
     * Assigns the listener after the dialog instance is created.
     *
     * @param activity the activity that implements listener [SameIsbnDialog.OnSameIsbnCallBack]
     */
    fun setListener(activity: Activity?) {
        // The cast is to a non-null type, so a null activity throws here, as does one that lacks
        // the interface.
        mListener = activity as OnSameIsbnCallBack
    }

    /**
     * Displays a [DialogFragment] without title, styled with [R.style.DialogStyle]
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle)

        // Read the ISBN and the matching indexes passed to newInstance
        val args = arguments
        // Without arguments the shared ISBN and indexes keep whatever an earlier instance stored.
        if (args != null) {
            mIsbn = args.getString(ARG_ISBN)
            mIndexesInWholeShelf = args.getIntegerArrayList(ARG_INDEXES)
        }
    }

    /**
     * Displays layout [R.layout.dialog_same_isbn] and 2 buttons
     *
     * @param inflater           Layout inflater
     * @param container          Parent view inflated to
     * @param savedInstanceState Not required
     * @return Root view of layout
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_same_isbn, container, false)

        // When user choose to add a copy of existing book
        view?.findViewById<Button>(R.id.add_a_copy)?.setOnClickListener {
            // The listener gets the values last written in onCreate. If it is null, nothing is
            // forwarded, but the dialog still closes.
            mListener?.onAddOneCopy(mIsbn, mIndexesInWholeShelf)
            dismiss()
        }

        // When user choose to cancel this action
        view?.findViewById<Button>(R.id.cancel_action)?.setOnClickListener {
            // Cancelling notifies no one.
            dismiss()
        }

        return view
    }

    companion object {

        /**
         * These live in the companion object, so every instance shares one ISBN and one index
         * list, and each onCreate overwrites them.
         */
        private var mIsbn: String? = null
        private var mIndexesInWholeShelf: ArrayList<Int>? = null

        private const val ARG_ISBN = "ARG_ISBN"
        private const val ARG_INDEXES = "ARG_INDEXES"

        /**
         * Factory method for class [SameIsbnDialog]
         *
         * @param isbn Isbn of the book that user wants to add, this variable shall be invisible to user
         * @param indexes Indexes of the books that have same isbn in the whole shelf.
         * @return New instance of class [SameIsbnDialog]
         */
        fun newInstance(isbn: String?, indexes: ArrayList<Int>?): SameIsbnDialog {
            val dialogFragment = SameIsbnDialog()
            val args = Bundle()
            args.putString(ARG_ISBN, isbn)
            // A null list is stored as null, and onCreate then reads it back as null.
            args.putIntegerArrayList(ARG_INDEXES, indexes)
            dialogFragment.arguments = args

            return dialogFragment
        }
    }

}
