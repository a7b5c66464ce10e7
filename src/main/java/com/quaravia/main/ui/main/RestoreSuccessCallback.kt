package com.quaravia.main.ui.main

import com.quaravia.main.utils.DriveServiceHelper

class RestoreSuccessCallback(
    private val helper: MainActivityHelper,
): (Boolean) -> Unit {
    /**
     * Always reports SUCCESS; the result argument is never read.
     */
    override fun invoke(result: Boolean) {
        helper.onFinishRestore(DriveServiceHelper.RestoreStatus.SUCCESS)
    }
}
