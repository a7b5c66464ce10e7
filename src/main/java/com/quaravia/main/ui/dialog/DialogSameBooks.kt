/*
 * Asks what to do when a book matching existing entries is being added. newInstance packs an ISBN
 * and a set of book IDs into the arguments, and onCreate unpacks them. The three buttons continue,
 * request one more copy with that ISBN and those IDs, or just close. Callbacks reach only a
 * listener set through setListener; with none set, Continue and Add a copy only dismiss.
 */
package com.quaravia.main.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.quaravia.main.R

class DialogSameBooks : DialogFragment() {

    private var mListener: OnSameBooksCallBack? = null

    companion object {

        private const val ARG_BOOK = "ARG_BOOK"
        private const val ARG_ISBN = "ARG_ISBN"
        private const val ARG_BOOK_IDS = "ARG_BOOK_IDS"
        /**
         * These live in the companion object, so every instance shares them and they hold whatever
         * the latest onCreate read.
         */
        private var mIsbn: String? = null
        private var mBookIDs: ArrayList<Int>? = null

        fun newInstance(isbn: String?, bookIDs: HashSet<Int>?): DialogSameBooks {
            val dialog = DialogSameBooks()
            val args = Bundle()
            args.putString(ARG_ISBN, isbn)
            // A null set becomes an empty list, so the argument is always present. Order follows
            // the HashSet's iteration, e.g. {7, 3} may arrive as [3, 7].
            val list: List<Int> = bookIDs?.toList() ?: emptyList()
            args.putIntegerArrayList(ARG_BOOK_IDS, ArrayList(list))
            dialog.arguments = args
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val styleDialog = R.style.DialogStyle
        setStyle(STYLE_NO_TITLE, styleDialog)

        val args: Bundle? = arguments
        // Without arguments, the shared fields keep their earlier values.
        if (args != null) {
            mIsbn = args.getString(ARG_ISBN)
            mBookIDs = args.getIntegerArrayList(ARG_BOOK_IDS)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.dialog_same_books, container, false)

        rootView?.findViewById<Button?>(R.id.btnContinue)
            ?.setOnClickListener {
                // The listener is called before dismiss, while the dialog is still attached.
                mListener?.onContinue()
                dismiss()
            }

        rootView?.findViewById<Button?>(R.id.add_a_copy)
            ?.setOnClickListener {
                // The ISBN and IDs passed here are the shared companion values, not per-instance
                // copies.
                mListener?.onAddOneCopy(mIsbn, mBookIDs)
                dismiss()
            }

        rootView?.findViewById<Button?>(R.id.cancel_action)
            ?.setOnClickListener {
                dismiss()
            }

        return rootView
    }

    fun setListener(listener: OnSameBooksCallBack?) {
        mListener = listener
    }

    interface OnSameBooksCallBack {
        fun onAddOneCopy(isbn: String?, bookIDs: ArrayList<Int>?)

        fun onContinue()
    }
}
