/*
 * Passes each loaded shelf of all books to the view model to arrange.
 */
package com.quaravia.main.ui.main

import com.quaravia.main.model.BookShelf

internal suspend fun collectAllBooksTimeLoading(
    model: MainActivityViewModel,
    allBooks: BookShelf
) {
    model.arrangeBooksIntoBookshelves(allBooks)
}
