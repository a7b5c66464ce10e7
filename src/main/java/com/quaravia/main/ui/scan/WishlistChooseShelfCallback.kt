/*
 * Applies the shelf picked in the choose-shelf dialog to the given book through the activity view
 * model, then hides the dialog, without logging.
 */
package com.quaravia.main.ui.scan

import com.quaravia.main.model.Book
import com.quaravia.main.ui.main.dialog.DialogChooseShelf

internal class WishlistChooseShelfCallback(
    private val fragment: ScanFragment,
    private val book: Book
) : DialogChooseShelf.ChooseShelfCallBack {

    override fun onSelectNewShelfReturn(oldShelfName: String?, newShelfName: String) {
        fragment.activityViewModel.updateShelfNameForBook(newShelfName, book)
        fragment.setDialogVisible(false)
    }
}
