package com.quaravia.main.ui.scan

import com.quaravia.main.R
import com.quaravia.main._application.Ilog
import com.quaravia.main.model.DateModel

import kotlin.jvm.internal.Ref

// Inserts a new copy of the book with the given id, numbered one after the given copy count
@Suppress("KotlinConstantConditions")
internal suspend fun ScanFragment.addCopyOfBook(bookId: Ref.IntRef, copy: Ref.IntRef) {
    // Starts false, so a book id not found on the shelf ends in the error branch.
    val insertionDone = Ref.BooleanRef()

    wholeShelf.findBookById(bookId.element)?.let { selectedBook ->
        selectedBook.apply {
            id = null
            // Numbered one past the given count, e.g. count 2 gives copy 3.
            this.copy = copy.element + 1
            dateAdded = DateModel()
        }
        insertionDone.element = activityViewModel.insertBook(selectedBook)
    }
    if (insertionDone.element) showCustomToast(R.string.copy_add_one_success)
    else {
        Ilog.e("ScanFragment", "onScanToAddACopy failed")
        alertErrorOccurred()
    }

    // Hides the dialog after both success and failure.
    setDialogVisible(false)
}
