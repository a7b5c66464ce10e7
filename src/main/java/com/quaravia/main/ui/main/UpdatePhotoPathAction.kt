/*
 * Asks the view model to rewrite photo folder paths for all books, turning an
 * IllegalStateException into false after printing its stack trace.
 */
package com.quaravia.main.ui.main

import com.quaravia.main._application.Ilog

class UpdatePhotoPathAction(private val helper: MainActivityHelper) {
    suspend fun invoke(): Boolean {
        Ilog.d("MainActivityHelper", "Update photo path in database")
        return try {
            helper.view.viewModel.updatePhotoFolderPathForAllBooksOnAndroid11()
        } catch (exception: IllegalStateException){
            exception.printStackTrace()
            false
        }

    }
}
