/*
 * Hands the shown book to the activity view model.
 */
package com.quaravia.main.ui.detail

/**
 * 复制当前物品
 */
internal suspend fun DetailFragment.duplicateCurrentBook() {
    // Does nothing while the flow holds null.
    val item = viewModel.bookFlow.value ?: return
    activityViewModel.duplicate(item)
}
