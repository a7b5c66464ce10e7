/*
 * Offers a set of actions on an ISBN and its list of indexes, and reports the chosen one to the
 * host. newInstance packs the ISBN, the indexes and a mode number into arguments. onCreate reads
 * them and casts the stored context to the callback interface for that mode. onCreateView inflates
 * the matching layout and wires each row to call back and dismiss. The context must be set, by
 * onAttach or setListener, before onCreate runs. The ISBN and indexes live in the companion
 * object, so every instance reads the values written by the latest onCreate.
 */
package com.quaravia.main.ui.dialog

import android.app.Activity
import android.app.DialogFragment
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.quaravia.main.R
import java.util.ArrayList

class OptionsCaseSameIsbnDialog : DialogFragment() {

    // 100: full options layout with OnSameIsbnCallBack; 101: add-a-copy layout with OnSameIsbnCallBack2
    private var mSourceActivity = 100

    private var mContext: Context? = null

    // listener used when mSourceActivity == 100
    private var mListener: OnSameIsbnCallBack? = null

    // listener used otherwise
    private var mListener2: OnSameIsbnCallBack2? = null

    interface OnSameIsbnCallBack {
        fun onScanToViewBook(isbn: String?, indexes: ArrayList<Int>?)

        fun onScanToAddACopy(isbn: String?, indexes: ArrayList<Int>?)

        fun onScanToLendOrBorrow(isbn: String?, indexes: ArrayList<Int>?)

        fun onScanToChangeShelf(isbn: String?, indexes: ArrayList<Int>?)

        fun onScanToDeleteBook(isbn: String?, indexes: ArrayList<Int>?)
    }

    interface OnSameIsbnCallBack2 {
        fun onAddOneCopy(isbn: String?, indexes: ArrayList<Int>?)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle)

        // Without arguments the mode stays 100, and the ISBN and indexes keep whatever the
        // companion last held.
        if (arguments != null) {
            mIsbn = arguments.getString(ARG_ISBN)
            mIndexesInWholeShelf = arguments.getIntegerArrayList(ARG_INDEXES)
            mSourceActivity = arguments.getInt(ARG_SOURCE_ACTIVITY)
        }
        // Any mode other than 100 takes the second interface; the cast throws if mContext is null
        // or does not implement it.
        if (mSourceActivity == 100) {
            mListener = mContext as OnSameIsbnCallBack
        } else {
            mListener2 = mContext as OnSameIsbnCallBack2
        }
    }

    /**
     * Mode 100 inflates five rows and mode 101 inflates two; any other mode, e.g. 102, leaves view
     * null, so the superclass result is returned instead.
     */
    override fun onCreateView(
            inflater: LayoutInflater?,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        val view: View?

        if (mSourceActivity == 100) {
            view = inflater?.inflate(R.layout.dialog_case_same_isbn, container, false)
            val bookView = view?.findViewById<LinearLayout>(R.id.view_book)
            val addACopy = view?.findViewById<LinearLayout>(R.id.add_a_copy)
            val lendOrBorrow = view?.findViewById<LinearLayout>(R.id.lend_or_borrow)
            val changeBookshelf = view?.findViewById<LinearLayout>(R.id.txtChangeBookshelf)
            val deleteBook = view?.findViewById<LinearLayout>(R.id.txtDeleteBook)

            // Forces the lend-or-borrow row visible, whatever the layout sets.
            lendOrBorrow?.visibility = View.VISIBLE

            // Each row passes the same ISBN and indexes to its own callback, then dismisses even
            // when no listener is set.
            bookView?.setOnClickListener{
                if (mListener != null) {
                    mListener?.onScanToViewBook(mIsbn, mIndexesInWholeShelf)
                }
                dismiss()
            }

            addACopy?.setOnClickListener {
                if (mListener != null) {
                    mListener?.onScanToAddACopy(mIsbn, mIndexesInWholeShelf)
                }
                dismiss()
            }

            lendOrBorrow?.setOnClickListener{
                if (mListener != null) {
                    mListener?.onScanToLendOrBorrow(mIsbn, mIndexesInWholeShelf)
                }
                dismiss()
            }

            changeBookshelf?.setOnClickListener{
                if (mListener != null) {
                    mListener?.onScanToChangeShelf(mIsbn, mIndexesInWholeShelf)
                }
                dismiss()
            }

            deleteBook?.setOnClickListener{
                if (mListener != null) {
                    mListener?.onScanToDeleteBook(mIsbn, mIndexesInWholeShelf)
                }
                dismiss()
            }
        } else if (mSourceActivity == 101) {
            view = inflater?.inflate(R.layout.dialog_case_same_isbn_2, container, false)
            val addACopy = view?.findViewById<LinearLayout>(R.id.add_a_copy)
            val cancel = view?.findViewById<LinearLayout>(R.id.cancel_action)

            addACopy?.setOnClickListener{
                if (mListener2 != null) {
                    mListener2?.onAddOneCopy(mIsbn, mIndexesInWholeShelf)
                }
                dismiss()
            }

            // Cancel only closes the dialog, with no callback.
            cancel?.setOnClickListener{
                dismiss()
            }
        } else {
            view = null
        }
        // A null view, from an unknown mode or a null inflater, falls back to the superclass.
        return view ?: super.onCreateView(inflater, container, savedInstanceState)
    }

    // Sets the context that onCreate casts to the callback
    fun setListener(activity: Activity?) {
        // onAttach overwrites this value whenever the fragment attaches.
        mContext = activity
    }

    companion object {
        private val ARG_ISBN = "ARG_ISBN"
        private val ARG_INDEXES = "ARG_INDEXES"
        private val ARG_SOURCE_ACTIVITY = "ARG_SOURCE_ACTIVITY"

        /**
         * Shared by all instances; written in onCreate and read by the click handlers.
         */
        private var mIsbn: String? = null

        private var mIndexesInWholeShelf: ArrayList<Int>? = null

        // srcActivity: 100 or 101, see mSourceActivity
        @JvmStatic
        fun newInstance(isbn: String?, indexes: ArrayList<Int>?, srcActivity: Int): OptionsCaseSameIsbnDialog {
            // Arguments keep the values across fragment re-creation, where onCreate reads them
            // back; a null ISBN or null indexes are stored as given.
            val optionsCaseSameIsbnDialog = OptionsCaseSameIsbnDialog()
            val args = Bundle()
            args.putString(ARG_ISBN, isbn)
            args.putIntegerArrayList(ARG_INDEXES, indexes)
            args.putInt(ARG_SOURCE_ACTIVITY, srcActivity)
            optionsCaseSameIsbnDialog.arguments = args

            return optionsCaseSameIsbnDialog
        }
    }
}
