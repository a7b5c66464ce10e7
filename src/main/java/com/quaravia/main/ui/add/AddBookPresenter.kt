/*
 * Adds a new book to the shared shelves held in MainPresenter, choosing the shelves by the
 * fragment type selected in MyLibraryActivity. The activity calls init to reset search state and
 * read the locale's country, and onDestroy, which is passed on to the interactor.
 */
package com.quaravia.main.ui.add

import com.quaravia.main.base.define.Const
import com.quaravia.main.model.ABook
import com.quaravia.main.ui.BookUtils
import com.quaravia.main.ui.main.MainPresenter
import com.quaravia.main.ui.main.MyLibraryActivity
import com.quaravia.main.utils.Utils

import java.util.Locale

class AddBookPresenter(val view: AddBookActivity) : AddBookContract.Presenter {

    private val interactor: AddBookInteractor = AddBookInteractor()

    private var isSearching = false

    private var countryCode: String = Locale.US.country

    /**
     * Returns false only for a null book; any other book yields true, even when no branch adds it
     * anywhere.
     */
    override fun addBookToList(newBook: ABook?): Boolean {

        newBook?.apply {
            when (MyLibraryActivity.selectedFragmentType) {

                Const.FragType.BOOKS -> {
                    BookUtils.checkAShelfIsNull(MainPresenter.wholeShelf, true)
                    MainPresenter.wholeShelf.add(this)
                    // A non-blank person also puts the book on the lend or borrow shelf, skipped
                    // if that shelf is null; other transaction types add nothing more.
                    if (person != null && !person!!.isBlank()) {
                        // 1 = lent out, 2 = borrowed
                        when (transactionType) {
                            1 -> MainPresenter.lendFragShelf?.add(this)

                            2 -> MainPresenter.borrowFragShelf?.add(this)

                            else -> return true
                        }
                    }
                    return true
                }

                Const.FragType.SHELVES -> {
                    BookUtils.checkAShelfIsNull(MainPresenter.wholeShelf, true)
                    MainPresenter.wholeShelf.add(this)
                    if (MyLibraryActivity.inASubShelf) {
                        BookUtils.checkAShelfIsNull(MainPresenter.subShelf, false)
                        // Inside a sub-shelf the book is also added there, after the same check
                        // used for the whole shelf.
                        MainPresenter.subShelf!!.add(this)
                    }
                    if (person != null && !person!!.isBlank()) {
                        when (transactionType) {
                            1 -> MainPresenter.lendFragShelf?.add(this)

                            2 -> MainPresenter.borrowFragShelf?.add(this)

                            else -> return true
                        }
                    }
                    return true
                }

                Const.FragType.WISH_LIST -> {
                    // Wish-list books go only to the wish shelf, never to the whole shelf.
                    MainPresenter.wishFragShelf.add(this)
                    return true
                }

                else -> return true
            }
        }
        return false
    }

    override fun init() {
        isSearching = false
        val currentLocale = (Utils.getCurrentLocale(view))
        countryCode = (currentLocale?.country ?: Locale.US.country)
    }

    override fun onDestroy() {
        interactor.onDestroy()
    }
}
