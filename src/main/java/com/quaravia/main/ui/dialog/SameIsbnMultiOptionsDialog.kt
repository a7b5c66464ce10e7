package com.quaravia.main.ui.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import com.quaravia.main.R

/**
 * Dialog offering actions for a scanned barcode whose ISBN already exists.
 *
 */
class SameIsbnMultiOptionsDialog : DialogFragment() {

    interface OnSameIsbnCallBackMultiOptions {
        fun onScanToViewBook(isbn: String?, indexes: ArrayList<Int>?)
        fun onScanToAddACopy(isbn: String?, indexes: ArrayList<Int>?)
        fun onScanToLendOrBorrow(isbn: String?, indexes: ArrayList<Int>?)
        fun onScanToChangeShelf(isbn: String?, indexes: ArrayList<Int>?)
        fun onScanToDeleteBook(isbn: String?, indexes: ArrayList<Int>?)
    }

    private var mListener: OnSameIsbnCallBackMultiOptions? = null
    private var mContext: Context? = null
    /**
     * Overwritten in onCreate whenever arguments exist. Bundle.getInt yields 0 for a missing key.
     */
    private var mSourceActivity = 100
    /**
     * Stores the activity that becomes the listener in onCreate().
     * It must implement [OnSameIsbnCallBackMultiOptions].
     *
     */
    fun setListener(activity: Activity?) {
        // Only the context is kept; it becomes the listener in onCreate, so this must be called
        // before the dialog is created.
        mContext = activity
    }

    /**
     * Displays a [DialogFragment] without title, styled with [R.style.DialogStyle]
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)
        val args = arguments
        // Without arguments the shared ISBN and indexes stay as an earlier instance left them.
        if (args != null) {
            mIsbn = args.getString(ARG_ISBN)
            mIndexesInWholeShelf = args.getIntegerArrayList(ARG_INDEXES)
            mSourceActivity = args.getInt(ARG_SOURCE_ACTIVITY)
        }
        // The activity given to setListener, else the host activity, is the listener
        mListener = (mContext ?: activity) as? OnSameIsbnCallBackMultiOptions
    }

    /**
     * Displays layout [R.layout.dialog_case_same_isbn_multi_options] and 5 buttons
     *
     * @param inflater           Layout inflater
     * @param container          Parent view inflated to
     * @param savedInstanceState Not required
     * @return Root view of layout
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_case_same_isbn_multi_options, container, false)
        val viewBook = view?.findViewById<LinearLayout>(R.id.view_book)
        val addACopy = view?.findViewById<LinearLayout>(R.id.add_a_copy)
        val lendOrBorrow = view?.findViewById<LinearLayout>(R.id.lend_or_borrow)
        val changeBookshelf = view?.findViewById<LinearLayout>(R.id.txtChangeBookshelf)
        val deleteBook = view?.findViewById<LinearLayout>(R.id.txtDeleteBook)

        // The lend-or-borrow option is always shown
        lendOrBorrow?.setVisibility(View.VISIBLE)

        // Every option forwards the same ISBN and index list, then dismisses. A null listener
        // means the dialog just closes.
        viewBook?.setOnClickListener{
            mListener?.onScanToViewBook(mIsbn, mIndexesInWholeShelf)
            dismiss()
        }
        addACopy?.setOnClickListener{
            mListener?.onScanToAddACopy(mIsbn, mIndexesInWholeShelf)
            dismiss()
        }
        lendOrBorrow?.setOnClickListener{
            mListener?.onScanToLendOrBorrow(mIsbn, mIndexesInWholeShelf)
            dismiss()
        }
        changeBookshelf?.setOnClickListener{
            mListener?.onScanToChangeShelf(mIsbn, mIndexesInWholeShelf)
            dismiss()
        }
        deleteBook?.setOnClickListener{
            mListener?.onScanToDeleteBook(mIsbn, mIndexesInWholeShelf)
            dismiss()
        }
        return view
    }
    companion object {

        /**
         * Shared by all instances through the companion object; the latest onCreate decides what
         * every open dialog forwards.
         */
        private var mIsbn: String? = null
        private var mIndexesInWholeShelf: ArrayList<Int>? = null

        private const val ARG_ISBN = "ARG_ISBN"
        private const val ARG_INDEXES = "ARG_INDEXES"
        private const val ARG_SOURCE_ACTIVITY = "ARG_SOURCE_ACTIVITY"

        /**
         *
         * @param isbn ISBN of the scanned book
         * @param indexes Indexes of the books that have same isbn
         * @param srcActivity Code of the activity that opens the dialog
         * @return A new [SameIsbnMultiOptionsDialog] instance with params [isbn], [indexes] and [srcActivity]
         */
        @JvmStatic
        fun newInstance(isbn: String?, indexes: ArrayList<Int>?, srcActivity: Int): SameIsbnMultiOptionsDialog {
            // The arguments bundle keeps these values across fragment recreation; the source
            // activity code is stored as given.
            val dialogFragment = SameIsbnMultiOptionsDialog()
            val args = Bundle()
            args.putString(ARG_ISBN, isbn)
            args.putIntegerArrayList(ARG_INDEXES, indexes)
            args.putInt(ARG_SOURCE_ACTIVITY, srcActivity)
            dialogFragment.arguments = args

            return dialogFragment
        }
    }
}
