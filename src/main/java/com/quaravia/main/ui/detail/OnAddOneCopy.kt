/*
 * Looks up matching books off the main thread, picks the one with the highest copy number and
 * inserts a copy of it. The outcome is stored in addCopyResultCode and shown to the user.
 */
package com.quaravia.main.ui.detail

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import com.quaravia.main.model.Book
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 添加实例
 *
 * 查找相同的书籍。找到多个相同的书籍时，取版本号（copy）最大的。
 */
internal suspend fun DetailFragment.addOneCopy() {
    // Only the first element of the returned pair is used.
    val (existingBooks, _) = withContext(Dispatchers.IO) { findSameBooks() }

    var maxVersion = 0
    var newVersion: Book? = null
    for (book in existingBooks) {
        // 版本号为null时按0计算
        val currentVersion = book.copy ?: 0

        // 取最新版本
        if (maxVersion <= currentVersion) {
            // Because the test is <=, ties go to the later book; for copies 2, 2, the second book
            // is chosen.
            maxVersion = currentVersion
            newVersion = book
        }
    }

    if (newVersion != null) {
        val newBook = newVersion.copy()
        newBook.id = null
        // The id is cleared and the copy number becomes the maximum plus one, so 3 gives 4 and
        // null gives 1.
        newBook.copy = (newBook.copy ?: 0) + 1

        val isSucceed = activityViewModel.insertBook(newBook)
        addCopyResultCode = if (isSucceed) {
            showSuccessfulDuplicatedMessage()
            RESULT_OK
        } else {
            alertErrorOccurred()
            RESULT_CANCELED
        }
    } else {
        // Reached when no book was selected, for example when the lookup returns an empty list.
        alertUnexpectedError()
    }
}
