/*
 * Handles the alert dialog's negative button on the scan screen by logging the click and hiding
 * the fragment's dialog.
 */
package com.quaravia.main.ui.scan

import com.quaravia.main._application.Ilog
import com.quaravia.main.ui.base.BaseFragment

internal class ScanNegativeButtonListener(
    private val fragment: ScanFragment
) : BaseFragment.AlertDialogNegativeButtonClickListener {
    override fun onNegativeButtonClick() {
        Ilog.d("ScanFragment", "onNegativeButtonClick()")
        fragment.setDialogVisible(false)
    }
}
