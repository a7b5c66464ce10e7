/*
 * Declares the view, presenter and interactor roles for adding a book; the presenter reports
 * success as a Boolean.
 */
package com.quaravia.main.ui.add

import com.quaravia.main.model.ABook

interface AddBookContract {

    interface View {
        fun presentSearchCoverOnlineScreen()
    }

    interface Presenter {
        fun init()
        fun addBookToList(newBook: ABook?): Boolean
        fun onDestroy()
    }

    interface Interactor {
        fun onDestroy()
    }

}
