/*
 * Hands back the list that the activity view model reads with getAllBooksNoneFlow.
 */
package com.quaravia.main.ui.main

import com.quaravia.main.model.Book

private suspend fun MainActivityHelper.allBooksNoneFlow(): List<Book> {
    // A plain database read.
    return view.viewModel.getAllBooksNoneFlow()
}
