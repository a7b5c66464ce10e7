/*
 * Shows a single-choice list for picking how books or shelves are sorted and returns the pick to a
 * host that implements SortByCallBack. newInstance stores the sort object and the current sort
 * type in the arguments. onCreateDialog reads them, chooses the option list by sort object and
 * pre-checks the current type. Tapping a row only records mSelectedItem; OK reports to the host
 * only when the pick differs from the starting row, and Cancel just dismisses. The sort type sent
 * back is the row index in the shown array, so the array order defines what each value means.
 */
package com.quaravia.main.ui.main.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.quaravia.main.R
import com.quaravia.main.model.BookShelves
import timber.log.Timber

class SortByDialog : DialogFragment() {
    private var mListener: SortByCallBack? = null
    private lateinit var sortTypesArray:Array<String>
    /**
     * Used as-is when the dialog has no arguments, so the book options are shown by default.
     */
    private var mSortObjectValue = BookShelves.SortObject.BOOK.value
    private var mCurrentItem = 0
    private var mSelectedItem = 0
    private var mContext: Context? = null

    companion object {

        const val SORT_TYPE_EXTRA = "SORT_TYPE_EXTRA"
        const val SORT_OBJECT_EXTRA = "SORT_OBJECT_EXTRA"

        fun newInstance(sortObjectValue: Int, sortTypeValue: Int): SortByDialog {
            val dialog = SortByDialog()
            val args = Bundle()
            args.apply {
                putInt(SORT_OBJECT_EXTRA, sortObjectValue)
                putInt(SORT_TYPE_EXTRA, sortTypeValue)
            }
            dialog.arguments = args
            return dialog
        }
    }

    interface SortByCallBack {
        fun onSelectedSortType(sortObjectValue: Int, sortTypeValue: Int)
    }

    /**
     * Row order is the sort-type value: title is 0 and author last name and series is 6, so
     * reordering changes what stored values mean. The empty argument fills any format placeholder
     * in those strings with nothing.
     */
    private fun getSortBooksOptions() = arrayOf(
            getString(R.string.title,""), getString(R.string.author_last_name)
            , getString(R.string.author_first_name), getString(R.string.series,"")
            , getString(R.string.date_added,""), getString(R.string.published_date,"")
            , getString(R.string.author_last_name_and_series)
    )
    /**
     * Before attach mContext is null and this yields an empty list.
     */
    private fun getSortShelvesOptions() = mContext?.resources?.getStringArray(R.array.sort_by_array_for_shelves) ?: arrayOf()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A hard cast: attaching to a host that does not implement SortByCallBack throws.
        mListener = context as SortByCallBack
        mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        arguments?.let {
            mSortObjectValue = it.getInt(SORT_OBJECT_EXTRA, 0)
            // Missing keys read as 0, selecting the first row.
            mCurrentItem = it.getInt(SORT_TYPE_EXTRA, 0)
            // Starting the selection equal to the current row means OK with no tap sends nothing.
            mSelectedItem = mCurrentItem
        }
        // Any sort object other than BOOK gets the shelves list.
        sortTypesArray = if(mSortObjectValue==BookShelves.SortObject.BOOK.value){
            getSortBooksOptions()
        } else
            getSortShelvesOptions()

        val alertDialogBuilder = AlertDialog.Builder(requireContext())
        alertDialogBuilder.setTitle(R.string.sort_by)
                .setSingleChoiceItems(sortTypesArray, mCurrentItem
                ) { _, which -> mSelectedItem = which }
                .setPositiveButton(R.string.ok) { _, _ ->
                    if (mSelectedItem != mCurrentItem) {
                        mListener?.onSelectedSortType(mSortObjectValue,mSelectedItem)
                        Timber.i("sort type selected is %d", mSelectedItem)
                    }
                    dismiss()
                }.setNegativeButton(R.string.cancel) { _, _ -> dismiss()
                }
        return alertDialogBuilder.create()
    }

    fun setListener(context: Context?) {
        // The nullable cast lets null clear the listener but throws for a non-null context that
        // does not implement SortByCallBack.
        mListener = context as SortByCallBack?
        mContext = context
    }

}
