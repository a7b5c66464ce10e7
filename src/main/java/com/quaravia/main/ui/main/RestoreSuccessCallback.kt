package com.quaravia.main.ui.main

import com.quaravia.main.utils.DriveServiceHelper

class RestoreSuccessCallback(
    private val helper: MainActivityHelper,
): (Boolean) -> Unit {
    /**
     * Reports SUCCESS for a true result and FAILED for a false one.
     */
    override fun invoke(result: Boolean) {
        helper.onFinishRestore(if (result) DriveServiceHelper.RestoreStatus.SUCCESS else DriveServiceHelper.RestoreStatus.FAILED)
    }
}
