package com.quaravia.main.ui.main.view

import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.quaravia.main.R
import com.quaravia.main.base.define.Const
import com.quaravia.main.ui.BookUtils
import com.quaravia.main.ui.main.MyLibraryActivity

/**
 * The alert dialog for user to choose shelf.
 */

class ChooseShelfDialog : DialogFragment() {
    private var mListener: ChooseShelfCallBack? = null
    private var mContext: Context? = null
    private var sharedPref: SharedPreferences? = null
    private var shelfList: ArrayList<String>? = null
    private var shelfNameOfSelectedBook: String? = null
    private var wishListStr: String? = null
    private var isFromScan = false
    private var isSelectShelf = false // true: select shelf; false: move to shelf
    private var mCurrentItem = 0 // Index of the shelf the book is currently on

    interface ChooseShelfCallBack {
        fun onChooseAShelfReturn(oldShelfName: String, newShelfName: String, isFromScan: Boolean)
        fun onSelectAShelfReturn(oldShelfName: String, newShelfName: String, isFromScan: Boolean)
    }

    private fun getShelfList() {
        // The stored list is one string with a ";" after each name, so the trailing ";" is removed
        // before splitting to avoid an empty last entry; "A;B;" gives ["A", "B"].
        val shelfListStr = sharedPref!!.getString("SHELF_LIST", BookUtils.getDefaultShelves(mContext!!))
        val myShelfList = shelfListStr?.removeSuffix(";")?.split(";")?.toTypedArray() ?: emptyArray()
        shelfList = ArrayList()
        shelfList!!.addAll(myShelfList.toList())
        // The wish list is always the last entry, and only when moving a book.
        if (!isSelectShelf) { // The wish list is offered as a target when changing shelf
            wishListStr = mContext!!.getString(R.string.wish_list_contraction)
            shelfList!!.add(wishListStr!!)
        }
    }

    // Call back method.
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context must implement ChooseShelfCallBack, or this cast throws
        // ClassCastException.
        mListener = context as ChooseShelfCallBack
        mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)

        // mContext is set in onAttach, which runs before onCreate.
        sharedPref = mContext?.getSharedPreferences(getString(R.string.app_preference_config), Context.MODE_PRIVATE)

        arguments?.let {
            shelfNameOfSelectedBook = it.getString(SHELF_NAME_OF_SELECTED_BOOK_EXTRA)
            isFromScan = it.getBoolean(IS_FROM_SCAN_EXTRA)
            isSelectShelf = it.getBoolean(IS_SELECT_SHELF_EXTRA)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Use the Builder class for convenient dialog construction
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext())
        // Get shelf list from data
        getShelfList()

        // Get the current selected shelf. When moving, nothing is preselected unless a shelf
        // matches, so picking index 0 counts as a change. Selecting keeps 0, as OK indexes with it.
        if (!isSelectShelf) mCurrentItem = -1
        for ((index_of_item, item) in shelfList!!.withIndex()) {
            // On the shelves and books tabs, the book's own shelf is preselected. On the wish list
            // tab, the wish list entry is preselected. With no match, mCurrentItem keeps its
            // value: -1 when moving, 0 when selecting.
            val shown_shelf_name = if (MyLibraryActivity.selectedFragmentType == Const.FragType.SHELVES
                || MyLibraryActivity.selectedFragmentType == Const.FragType.BOOKS) item == shelfNameOfSelectedBook
            else (MyLibraryActivity.selectedFragmentType == Const.FragType.WISH_LIST && item == wishListStr)
            if (shown_shelf_name) {
                mCurrentItem = index_of_item
                break
            }
        }
        // Start from the preselected shelf so that OK without a change keeps it
        mSelectedItem = mCurrentItem
        val shelf_list = shelfList!!.toTypedArray()
        val title_res_id = if (isSelectShelf) R.string.shelf_select else R.string.shelf_change
        builder.setTitle(title_res_id)
            .setSingleChoiceItems(shelf_list, mCurrentItem) { _, which ->
                    mSelectedItem = which
            }
            .setPositiveButton(R.string.ok) { _, _ ->
                if (!isSelectShelf) {
                    // When moving, choosing the shelf the book is already on reports nothing.
                    // Selecting always reports, even when the choice is unchanged.
                    if (mSelectedItem!! != mCurrentItem) {
                        // With no shelf name given, the old name is reported as "".
                        mListener?.onChooseAShelfReturn(shelfNameOfSelectedBook ?: "", shelfList!![mSelectedItem!!], isFromScan)
                    }
                } else mListener?.onSelectAShelfReturn(shelfNameOfSelectedBook ?: "", shelfList!![mSelectedItem!!], isFromScan)
            }
            .setNegativeButton(R.string.cancel) { _, _ -> }
        // Create the AlertDialog object and return it
        return builder.create()
    }

    fun setListener(context: Context?) {
        mListener = context as ChooseShelfCallBack?
        mContext = context
    }

    /**
     * Set when the object is constructed, then reset to the preselected index in onCreateDialog.
     */
    private var mSelectedItem: Int? = 0 // Save the selection index changed by user, 0 as default, will be changed later.

    companion object {
        private const val SHELF_NAME_OF_SELECTED_BOOK_EXTRA = "SHELF_NAME_OF_SELECTED_BOOK_EXTRA"
        private const val IS_FROM_SCAN_EXTRA = "IS_FROM_SCAN_EXTRA"
        private const val IS_SELECT_SHELF_EXTRA = "IS_SELECT_SHELF_EXTRA"
        /**
         * The values go into arguments so they are read back in onCreate when the fragment is
         * recreated.
         */
        fun newInstance(shelfNameOfSelectedBook: String?, isFromScan: Boolean, isSelectShelf: Boolean): ChooseShelfDialog {
            val args = Bundle().apply {
                putString(SHELF_NAME_OF_SELECTED_BOOK_EXTRA, shelfNameOfSelectedBook)
                putBoolean(IS_FROM_SCAN_EXTRA, isFromScan)
                putBoolean(IS_SELECT_SHELF_EXTRA, isSelectShelf)
            }
            return ChooseShelfDialog().apply {
                arguments = args
            }
        }
    }
}
