/*
 * Looks through a Drive file listing for an entry named exactly folderName, saves its id as
 * helper.mFolderId, then picks the next step of the backup or restore flow from the helper's
 * isBackup and isRestore flags. A missing folder is created for backup but ends a restore with an
 * error.
 */
package com.quaravia.main.ui.main

import com.google.api.services.drive.model.FileList
import com.quaravia.main._application.Ilog
import com.quaravia.main.ui.base.define.AppError

class QueryFolderCallback(
    private val folderName: String,
    private val helper: MainActivityHelper,
    ) : (FileList) -> Unit {
    override fun invoke(fileList: FileList) {
        var hasFolder = false
        for (file in fileList.files) {
            if (folderName == file.name) {
                Ilog.i("MainActivityHelper", "Found the back-up folder")
                helper.mFolderId = file.id
                hasFolder = true
                // Only the first matching name is used; any later entries with the same name are
                // ignored.
                break
            }
        }
        if (helper.isBackup) {
            if (hasFolder) {
                if (helper.keepTheOldBackupFile) {
                    // create document files without deleting other back files
                    helper.createDocumentFile()
                } else {
                    helper.queryBackupFilesToBackup()
                }
            } else {
                // create a folder
                helper.createFolder()
            }
        } else if (helper.isRestore) {
            if (hasFolder) {
                helper.queryBackupFilesToRestore()
            } else {
                helper.finishBackupOrRestore(AppError.Backup.NO_BACKUP_FOUNDER)
            }
        }
    }
}
