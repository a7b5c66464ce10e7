/*
 * Updates the stored photo-folder path for all books on the IO dispatcher and reports whether that
 * update succeeded.
 */
package com.quaravia.main.ui.main

import com.quaravia.main._application.Ilog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun MainActivityHelper.renamePathSuccess(): Boolean {
    return withContext(Dispatchers.IO) {
        Ilog.d("MainActivityHelper", "Update photo path in database")
        // The update's Boolean becomes the block's result; an IllegalStateException is printed and
        // turned into false, while any other exception still propagates.
        try {
            view.viewModel.updatePhotoFolderPathForAllBooksOnAndroid11()
        }catch (e: IllegalStateException) {
            e.printStackTrace()
            false
        }
    }
}
