package com.quaravia.main.ui.main

import com.quaravia.main.utils.DriveServiceHelper

import java.io.File

class DownloadBackupCallback(
    private val skipUnzip: Boolean,
    private val helper: MainActivityHelper,
    private val backupFile: File
) : (Boolean) -> Unit {
    /**
     * The downloaded flag is not read. With skipUnzip, restore finishes as SUCCESS at once;
     * otherwise only a failed unzip alerts.
     */
    override fun invoke(downloaded: Boolean) {
        if (skipUnzip) helper.onFinishRestore(DriveServiceHelper.RestoreStatus.SUCCESS)
        else if (!helper.unzip(backupFile)) {
            helper.view.alertUnexpectedError()
        }
    }

}
