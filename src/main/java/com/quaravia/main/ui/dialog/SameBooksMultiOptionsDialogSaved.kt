/*
 * Offers five actions for a scanned ISBN that matches books already in the library: view, add a
 * copy, lend or borrow, change shelf, or delete. newInstance stores the ISBN and the matching book
 * IDs in the arguments, and onCreate copies them into companion-object fields. Each option row
 * passes those two values to the matching method of the listener set through setListener, then
 * closes the dialog. Because the fields live in the companion object, all instances share them,
 * and the most recent onCreate decides what is sent.
 */
package com.quaravia.main.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.quaravia.main.R
import com.quaravia.main.ui.scan.ScanActivityOne
import com.quaravia.main.ui.scan.ScanActivityViewModel
import java.util.ArrayList

class SameBooksMultiOptionsDialogSaved: DialogFragment()  {

    /**
     * Gets the chosen action. If it is null, a tap only dismisses the dialog.
     */
    private var mListener: OnSameIsbnCallBackMultiOptions? = null
    private val  scanActivityOne: ScanActivityOne
        get() = requireActivity() as ScanActivityOne
    private val activityViewModel: ScanActivityViewModel by activityViewModels()

    /**
     * Every method receives the same ISBN and list of matching book IDs; only the chosen action
     * differs.
     */
    interface OnSameIsbnCallBackMultiOptions {
        fun onScanToViewBook(isbn: String?, bookIDs: ArrayList<Int>?)
        fun onScanToAddACopy(isbn: String?, bookIDs: ArrayList<Int>?)
        fun onScanToLendOrBorrow(isbn: String?, bookIDs: ArrayList<Int>?)
        fun onScanToChangeShelf(isbn: String?, bookIDs: ArrayList<Int>?)
        fun onScanToDeleteBook(isbn: String?, bookIDs: ArrayList<Int>?)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)
        // Without arguments, the shared fields keep whatever an earlier instance stored in them.
        arguments?.let {
            mIsbn = it.getString(ARG_ISBN)
            bookIDs=it.getIntegerArrayList(ARG_BOOK_IDS)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_barcode_exists_in_library, container, false)

        // The safe calls mean a row whose id is not in the inflated layout is simply left without
        // a handler.
        val viewBook = view?.findViewById<LinearLayout>(R.id.view_book)
        val addACopy = view?.findViewById<LinearLayout>(R.id.add_a_copy)
        val lendOrBorrow = view?.findViewById<LinearLayout>(R.id.lend_or_borrow)
        val changeShelf = view?.findViewById<LinearLayout>(R.id.txtChangeBookshelf)
        val deleteBook = view?.findViewById<LinearLayout>(R.id.txtDeleteBook)

        // The lend or borrow row is made visible whatever visibility the layout gives it.
        lendOrBorrow?.visibility = View.VISIBLE

        viewBook?.setOnClickListener {
            mListener?.onScanToViewBook(mIsbn, bookIDs)
            dismiss()
        }

        addACopy?.setOnClickListener {
            mListener?.onScanToAddACopy(mIsbn, bookIDs)
            dismiss()
        }

        lendOrBorrow?.setOnClickListener {
            mListener?.onScanToLendOrBorrow(mIsbn, bookIDs)
            dismiss()
        }

        changeShelf?.setOnClickListener {
            mListener?.onScanToChangeShelf(mIsbn, bookIDs)
            dismiss()
        }

        deleteBook?.setOnClickListener {
            mListener?.onScanToDeleteBook(mIsbn, bookIDs)
            dismiss()
        }

        return view
    }

    fun setListener(listener: OnSameIsbnCallBackMultiOptions) {
        mListener = listener
    }

    companion object {

        private const val ARG_ISBN = "ARG_ISBN"
        /**
         * Stored at companion level, so this value outlives a single dialog instance and is
         * overwritten by the next onCreate that has arguments.
         */
        private var mIsbn:String? = null
        private const val ARG_BOOK_IDS = "ARG_BOOK_IDS"
        private var bookIDs:ArrayList<Int>? = null

        @JvmStatic
        fun newInstance(isbn: String?, bookIDs: ArrayList<Int>
        ): SameBooksMultiOptionsDialogSaved {
            val dialog = SameBooksMultiOptionsDialogSaved()
            val args = Bundle()
            args.putString(ARG_ISBN, isbn)
            args.putIntegerArrayList(ARG_BOOK_IDS, bookIDs)
            dialog.arguments = args
            return dialog
        }
    }
}
