/*
 * Lets the user pick a shelf from a single-choice list and reports the pick to a listener. The
 * names come from the arguments or, when none were passed, from the host's sorted shelf names;
 * onCreate loads them and onCreateDialog pre-checks the row matching the book's current shelf. OK
 * reports a first choice with a null old shelf, and reports a change only when a different row was
 * picked. Cancel goes to a separate negative-button listener.
 */
package com.quaravia.main.ui.main.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.appcompat.app.AlertDialog

import com.quaravia.main.R
import com.quaravia.main.ui.base.BaseDialogFragment
import com.quaravia.main.ui.base.BaseFragment

import timber.log.Timber

class DialogChooseShelf : BaseDialogFragment() {

    /**
     * Filled in onCreate, which the fragment lifecycle runs before onCreateDialog reads it.
     */
    private lateinit var shelfNameArray: Array<String>
    private var mListener: ChooseShelfCallBack? = null
    private var shelfNameOfSelectedBook: String? = null
    private var negativeButtonClickListener: BaseFragment.AlertDialogNegativeButtonClickListener? = null

    /**
     * mCurrentItem is the row of the book's shelf (0 when not found); mSelectedItem is the row
     * last clicked.
     */
    private var mCurrentItem: Int = 0
    private var mSelectedItem: Int = 0

    companion object {
        private const val ARG_SHELF_NAME_OF_SELECTED_BOOK = "ARG_SHELF_NAME_OF_SELECTED_BOOK"

        fun newInstance(shelfNameOfSelectedBook: String?, shelfNameArray: Array<String>?): DialogChooseShelf {
            val frag = DialogChooseShelf()
            val args = Bundle().apply {
                putString(ARG_SHELF_NAME_OF_SELECTED_BOOK, shelfNameOfSelectedBook)
                putStringArray("SHELF_NAME_LIST", shelfNameArray)
            }
            frag.arguments = args
            return frag
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)
        shelfNameOfSelectedBook = arguments?.getString(ARG_SHELF_NAME_OF_SELECTED_BOOK)
        shelfNameArray = arguments?.getStringArray("SHELF_NAME_LIST")
            ?: baseActivity.getSortedAzShelfNamesArrayWithWishlistString()
        Timber.d("onCreate(), shelfNameArray = $shelfNameArray")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Stops at the first equal name; when the name is null or absent, mCurrentItem stays 0 and
        // the first row is checked.
        for (i in shelfNameArray.indices) {
            if (shelfNameArray[i] == shelfNameOfSelectedBook) {
                mCurrentItem = i
                break
            }
        }
        // Start from the pre-checked item so that OK without a new choice keeps the current shelf
        mSelectedItem = mCurrentItem
        // No current shelf gives the select title; otherwise the change title.
        val titleResId =
            if (shelfNameOfSelectedBook.isNullOrBlank()) R.string.shelf_select else R.string.shelf_change

        // Clicking a row only records its index; nothing is reported until OK.
        val builder = AlertDialog.Builder(baseActivity)
            .setTitle(titleResId)
            .setSingleChoiceItems(shelfNameArray, mCurrentItem) { _: DialogInterface?, which: Int ->
                mSelectedItem = which
            }
            .setCancelable(false)
            .setPositiveButton(
                R.string.ok
            ) { _: DialogInterface?, _: Int ->
                Timber.d("onPositiveButtonClick()")
                // A blank name at the chosen row falls back to the first entry; with names ["A",
                // "", "C"], choosing row 1 reports "A".
                var selectedShelfName = shelfNameArray[mSelectedItem]
                if (selectedShelfName.isBlank()) selectedShelfName = shelfNameArray[0]

                // Without a current shelf, any choice is reported with old name null, including
                // the pre-checked row 0.
                if (shelfNameOfSelectedBook.isNullOrBlank()) {
                    mListener?.onSelectNewShelfReturn(null, selectedShelfName)
                } else {
                    // Compares rows, not names: with the current shelf at row 2, confirming row 2
                    // reports nothing, while row 3 reports (current name, row 3 name).
                    if (mSelectedItem != mCurrentItem) {
                        mListener?.onSelectNewShelfReturn(shelfNameOfSelectedBook ?: "", selectedShelfName)
                    }
                }
                dismiss()
            }
            .setNegativeButton(
                R.string.cancel
            ) { _: DialogInterface?, _: Int ->
                Timber.d("onNegativeButtonClick()")
                // Forwards to the separate negative-button listener, which may be null.
                negativeButtonClickListener?.onNegativeButtonClick()
                dismiss()
            }

        return builder.create()
    }

    fun setListener(listener: ChooseShelfCallBack?) {
        mListener = listener
    }

    fun setNegativeButtonClickListener(negativeListener: BaseFragment.AlertDialogNegativeButtonClickListener?) {
        negativeButtonClickListener = negativeListener
    }

    /**
     * Implemented by the host to apply the new shelf name.
     */
    interface ChooseShelfCallBack {
        fun onSelectNewShelfReturn(oldShelfName: String?, newShelfName: String)
    }
}
