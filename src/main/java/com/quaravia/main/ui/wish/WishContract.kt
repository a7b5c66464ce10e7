/*
 * Declares the contract between the wish-list screen and its view model. View lists the UI
 * operations the screen must implement for the top bar (sorting, search, keyboard, navigation to a
 * book's detail) and for the edit toolbar (select all, folder, delete with a confirmation dialog).
 * ViewModel receives commands and user events. Neither side holds a reference to the other here,
 * so the wiring is left to implementers.
 */
package com.quaravia.main.ui.wish

import com.quaravia.main.ui.base.IBaseFragmentContract
import com.quaravia.main.ui.main._const.SortBooksType
import com.quaravia.main.ui.main._const.State

interface WishContract {

    interface View: IBaseFragmentContract.IBaseView {
        // TopBar:
        fun onIconSortClick()
        fun showDialogSortBooks(sortBooksType: SortBooksType, ascending: Boolean)
        fun hideKeyboard()
        fun showKeyboard()
        fun navigateToDetailFragment(bookID: Int?)
        fun showTopBar(state: State.TopBarState)
        fun onIconSearchOfTopBarClick()
        fun requestFocusSearchBarEditText()
        fun showIconFindBooksTips(isShown: Boolean)
        fun showSearchToolbar(isShown: Boolean)
        fun showIconClearSearch(isShown: Boolean)
        fun showFragmentFindBooksTips()
        fun enableIconFolder(clickable: Boolean)
        val searchEditText: String
        fun setSearchEditText(value: String)
        fun showIconPencil(isShown: Boolean)

        // EditToolBar:
        fun showIconFolder(isShown: Boolean)
        fun showRemoveBooksAlertDialog()
        fun onIconSelectAllClick()
        fun onIconFolderClick()
        fun onIconDeleteClick()
        fun notifyDataSetChanged()
        fun showMainToolBar(isShown: Boolean)
        fun showEditToolbar(isShown: Boolean)
        fun deleteBooks()
        fun refreshListViews()
        val bookWarningDeleteStr: String
        val bookDeleteStr: String
        val booksWarningDeleteStr: String
        val booksDeleteStr: String
    }

    interface ViewModel {
        fun sendCommand(cmd: State.Command)
        fun onBackPressed()
        fun onSortBooksSelectionChanged(sortType: SortBooksType, ascending: Boolean)
        fun onClickSearchIcon()
    }
}
