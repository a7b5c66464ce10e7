/*
 * Hands back the list held in the activity view model's allBooksNoneFlow.
 */
package com.quaravia.main.ui.main

import com.quaravia.main.model.Book

private suspend fun MainActivityHelper.allBooksNoneFlow(): List<Book> {
    // A plain property read.
    return activityViewModel.allBooksNoneFlow
}
