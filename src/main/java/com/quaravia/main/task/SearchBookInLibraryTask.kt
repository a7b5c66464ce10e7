package com.quaravia.main.task

import android.os.Handler
import com.quaravia.main.model.ABook
import com.quaravia.main.model.BookShelf
import com.quaravia.main.utils.Utils
import java.util.Locale

class SearchBookInLibraryTask() : Thread() {

    // Books matching the search text
    var mShelf = BookShelf()
    var parentHander: Handler? = null

    /**
     * Search for the text in one shelf only
     *
     * @param searchTxt string text to search
     * @param shelf to serach for text in
     */
    private fun searchBookInShelf(searchTxt: String, shelf: ArrayList<ABook>) {

        // The search text gets the same two steps as title and author, so both sides of contains()
        // are compared in one form. Lowercasing uses the device's default locale.
        val mSearchTxt = Utils.removeAccentMarks(searchTxt).lowercase(Locale.getDefault())

        for (book in shelf) {
            val isbn = book.isbn
            val title = Utils.removeAccentMarks(book.title).lowercase(Locale.getDefault())
            val author1 = Utils.removeAccentMarks(book.author1).lowercase(Locale.getDefault())
            // The ISBN is matched as stored, without those steps. A null ISBN leaves only title
            // and author to match. An empty search text matches every book.
            if (title.contains(mSearchTxt)
                || author1.contains(mSearchTxt)
                || isbn != null && isbn.contains(mSearchTxt)
            ) {
                // Matches are appended and mShelf is never cleared here, so repeated calls add to
                // the earlier results.
                mShelf.add(book)
            }
        }


    }

    // ///////////////////////////////////////////////////////////////////
    // //////////////////////// OVERRIDE METHODS //////////////////// //
    // ///////////////////////////////////////////////////////////////////

    override fun run() {
    }
}
