package com.quaravia.main.ui.main

import com.quaravia.main.utils.DriveServiceHelper

import java.io.File

class DownloadBackupCallback(
    private val skipUnzip: Boolean,
    private val helper: MainActivityHelper,
    private val backupFile: File
) : (Boolean) -> Unit {
    /**
     * A failed download finishes the restore as FAILED. Else with skipUnzip, restore finishes as SUCCESS at once;
     * otherwise only a failed unzip alerts.
     */
    override fun invoke(downloaded: Boolean) {
        if (!downloaded) helper.onFinishRestore(DriveServiceHelper.RestoreStatus.FAILED)
        else if (skipUnzip) helper.onFinishRestore(DriveServiceHelper.RestoreStatus.SUCCESS)
        else if (!helper.unzip(backupFile)) {
            helper.view.alertUnexpectedError()
        }
    }

}
