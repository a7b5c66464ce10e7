/*
 * Handles the negative alert button for the wishlist flow by logging under the ScanFragment tag
 * and hiding the fragment's dialog.
 */
package com.quaravia.main.ui.scan

import com.quaravia.main._application.Ilog
import com.quaravia.main.ui.base.BaseFragment

internal class WishlistNegativeButtonListener(
    private val fragment: ScanFragment
) : BaseFragment.AlertDialogNegativeButtonClickListener {
    override fun onNegativeButtonClick() {
        Ilog.d("ScanFragment", "onNegativeButtonClick()")
        fragment.setDialogVisible(false)
    }
}
