/*
 * Duplicates the currently shown book; does nothing if none is loaded.
 */
package com.quaravia.main.ui.detail

internal suspend fun DetailFragment.duplicateBook() {
    val book = viewModel.bookFlow.value ?: return
    activityViewModel.duplicate(book)
}
