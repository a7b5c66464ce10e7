/*
 * Handles the choose-shelf dialog's result for one book: it asks the activity view model to move
 * that book to the chosen shelf, then hides the fragment's dialog.
 */
package com.quaravia.main.ui.scan

import com.quaravia.main._application.Ilog
import com.quaravia.main.model.Book
import com.quaravia.main.ui.main.dialog.DialogChooseShelf

internal class ScanChooseShelfCallback(
    private val fragment: ScanFragment,
    private val book: Book
) : DialogChooseShelf.ChooseShelfCallBack {

    override fun onSelectNewShelfReturn(oldShelfName: String?, newShelfName: String) {
        Ilog.d("ScanFragment", "onSelectNewShelfReturn()")
        fragment.activityViewModel.updateShelfNameForBook(newShelfName, book)
        fragment.setDialogVisible(false)
    }
}
