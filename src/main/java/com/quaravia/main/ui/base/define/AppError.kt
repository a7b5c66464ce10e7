/*
 * Names the outcomes of a backup or restore, success among them.
 */
package com.quaravia.main.ui.base.define

object AppError {

    enum class Backup {
        BACKUP_SUCCESS,
        SIGN_IN_FAILED,
        NO_BACKUP_FOUNDER,
        BACKUP_FAILED,
        RESTORE_FAIL,
        NO_BACKUP_FILE
    }
}
