/*
 * Actions the online search screen's view performs when the search logic asks: keyboard and icon
 * state, empty and offline messages, scrolling, opening a book's details, and duplicate ISBN
 * warnings.
 */
package com.quaravia.main.ui.search

import com.quaravia.main.model.Book
import com.quaravia.main.ui.base.IBaseFragmentContract

interface SearchOnlineContract {
    interface FragView : IBaseFragmentContract.IBaseView {
        fun enableSearchIcon(enable: Boolean)
        fun hideKeyboard()
        fun navigateToDetailFragment(book: Book)
        fun scrollToPosition(position: Int)
        fun showClearIcon(shown: Boolean)
        fun showKeyboard()
        fun showTextAddBookSuccess()
        fun showTextNoBookFound(shown: Boolean)
        fun showTextNoInternet(shown: Boolean)
        fun showWarningSameBooks(isbn: String, bookIDs: HashSet<Int>)
        fun showWarningSameIsbns(book: Book)
    }
}
