/*
 * Declares both sides of the main screen's contract. View is what the screen exposes: its view
 * model, lifecycle scope, localized button and message strings, storage directories, and UI
 * actions such as dialogs, pickers and task starts. Helper receives the screen's events and also
 * acts as the callback for both restore dialogs. Helper handles import, export, backup, restore
 * and Google sign-in by calling View methods to show dialogs, start tasks and report results. Only
 * signatures are declared here, so the order of calls is left to the implementations.
 */
package com.quaravia.main.ui.main

import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.lifecycle.LifecycleCoroutineScope
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.api.services.drive.Drive
import com.quaravia.main.model.Book
import com.quaravia.main.model.BookShelf
import com.quaravia.main.task.ExportTask
import com.quaravia.main.task.ImportTask
import com.quaravia.main.ui.base.BaseFragment
import com.quaravia.main.ui.base.IBaseActivityContract
import com.quaravia.main.ui.base.define.FileType
import com.quaravia.main.ui.dialog.MergeDataType
import com.quaravia.main.ui.main.dialog.DialogRestore
import com.quaravia.main.ui.main.dialog.DialogRestoreFromDrive
import com.quaravia.main.utils.DriveServiceHelper
import java.io.File

interface MainContract {
    interface View : IBaseActivityContract.IBaseView {

        val viewModel: MainActivityViewModel
        val mLifecycleScope: LifecycleCoroutineScope
        fun isNightMode(): Boolean
        val cancelStr: String
        val okStr: String
        val yesStr: String
        val noStr: String
        val importTitleStr: String
        val importLimitShelvesStr: String
        val importLimitBooksStr: String
        val restoreStr: String
        val restoreWarningReplaceCurrentDatabaseStr: String
        val installedDate: Long
        val cacheDirectory: File

        // Directory
        val sdCard: File
        val scopedPictureDirectory: File?
        val scopedDownloadDirectory: File?

        fun onSuperBackPressed()

        fun closeSideMenu()

        fun restartActivity()

        fun setProgressOfUpdatingDialog(percent: Int)

        // UI (Dialog etc.)
        fun alertNoStoragePermission()
        fun alertFullInternalMemory()

        fun showUpdatingDialog()

        fun hideUpdatingDialog()

        fun showUpgradeDialogOnScreen()

        fun backHomeScreen()
        fun requestGoogleSignIn()

        /**
         * Wraps a Drive client in a DriveServiceHelper, passing the auto flag through to the
         * helper.
         */
        fun newDriveServiceHelper(
            driveService: Drive?,
            auto: Boolean
        ): DriveServiceHelper
        fun requestGoogleSignOut()

        /**
         * This is null when nobody is signed in.
         */
        val lastSignInAccount: GoogleSignInAccount?
        fun initDriveServiceHelperInstance(googleAccount: GoogleSignInAccount?)
        /**
         * Because the listener is nullable, the dialog can be shown with no positive-button
         * callback.
         */
        fun showAlertDialog(
            title: String,
            message: String,
            negativeButtonText: String?,
            positiveButtonText: String,
            listener: BaseFragment.AlertDialogPositiveButtonClickListener?
        )
        fun navigateToSettingsActivity()

        fun startScanner()

        fun openSideMenu()

        // Backup
        fun showBackupDialog()
        fun announceExportedResult(result: ExportTask.ExportResult)
        fun announceBackupResult(success: Boolean)

        // Import & Export
        fun showExportDialog(exportShelfName: String?)

        /**
         * The target is exportFileUri or, when that is null, exportFile.
         */
        fun startExportTask(
            shelf: BookShelf,
            dataType: ExportTask.DataType,
            fileType: FileType,
            exportFile: File?,
            exportFileUri: Uri?
        )

        // Import
        fun openImportFilePicker()

        // Custom Dialog
        fun showPromotionDialog()
        fun showImportDialog()
        /**
         * The caller supplies the premium and old-user flags, so the View does not have to work
         * these out itself.
         */
        fun startImportTask(
            selectedFileUri: Uri,
            isPremium: Boolean,
            isOldUser: Boolean,
            mergeType: MergeDataType,
            fileType: FileType
        )

        fun announceImportedResult(result: ImportTask.ImportResult)
        fun announceBooksAreMoved(
            newShelfName: String
        )

        fun announceCanceled()
        // Restore
        fun showRestoreDialog()
        fun showRestoreFromDriveDialog()

        fun openRestoreFilePicker()

        fun announceRestoredResult(success: Boolean)

        fun showRestartAppDialog()

    }

    /**
     * Because Helper extends both restore callback interfaces, one Helper instance can serve as
     * the callback for DialogRestore and for DialogRestoreFromDrive.
     */
    interface Helper : IBaseActivityContract.IBasePresenter,
               DialogRestore.RestoreCallBack,
                DialogRestoreFromDrive.RestoreFromDriveCallBack {


        fun updateFlow()

        fun onLibraryIdle(intent: Intent)


        // Import & Export
        fun saveToTheDownloadFolder(file: File)

        // Import
        fun onGoogleSignInGetClientReturnResult(result: ActivityResult)

        fun onRestoreFilePickerReturnResult(result: ActivityResult)
        /**
         * This is a suspend function, so it must run inside a coroutine, for example one launched
         * from the View's mLifecycleScope.
         */
        suspend fun deleteIconAndPhoto(book: Book?)

        // Menu
        fun onMenuItemBackupTap()
        fun onMenuItemRestoreTap()
    }
}
