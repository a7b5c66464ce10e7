/*
 * Runs backup, restore and post-update data migration for the main screen on behalf of
 * MainContract.View, keeping the state of one operation in mutable fields. A backup goes from
 * onMenuItemBackupTap through the sign-in check and queryFolder to createFolder,
 * createDocumentFile or queryBackupFilesToBackup, then to prepareBeforeZipping, zip and saveFile,
 * and ends in finishBackupOrRestore. A restore takes a Drive file, the local QuaraVia.zip or a
 * picked document, and copies or downloads it into a temp zip or straight over the database file.
 * Archives are then unzipped, and the restore ends in onFinishRestore. Each Drive, copy and unzip
 * step is a DriveServiceHelper task whose success and failure listeners start the next step.
 * updateFlow runs on the first idle callback of a session, saves a local backup when a new version
 * is detected and then runs version-specific data changes.
 */
package com.quaravia.main.ui.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import androidx.activity.result.ActivityResult
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Scope
import com.google.api.services.drive.DriveScopes
import com.google.api.services.drive.model.FileList
import com.quaravia.main.R
import com.quaravia.main._application.AppConfig
import com.quaravia.main._application.Ilog
import com.quaravia.main.db.BookRepository
import com.quaravia.main.di.DateFormatter
import com.quaravia.main.model.Book
import com.quaravia.main.task.ExportTask
import com.quaravia.main.ui.base.BaseActivity
import com.quaravia.main.ui.base.BaseFragment
import com.quaravia.main.ui.base.define.AppError
import com.quaravia.main.ui.base.define.FileType
import com.quaravia.main.utils.DriveServiceHelper
import com.quaravia.main.utils.DriveServiceHelper.RestoreStatus
import com.quaravia.main.utils.Utils
import com.quaravia.main.utils.ZipManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashSet
import java.util.Locale
import java.util.zip.ZipOutputStream

/**
 * The view passed in must be a MainActivity, because mainActivity casts it and several steps call
 * members that only MainActivity has.
 */
class MainActivityHelper(val view: MainContract.View) : MainContract.Helper {

    /**
     * The cast runs on every access, so a view of any other type throws ClassCastException on
     * first use.
     */
    private val mainActivity: MainActivity
        get() = (view as MainActivity)

    /**
     * Read through the view on each access rather than cached.
     */
    val activityViewModel: MainActivityViewModel
        get() =  view.viewModel

    //<editor-fold desc="Global variables region">
    var isSigned = false
    /**
     * isRestore and isBackup mark which operation is in flight. cancelBackupOrRestore picks its
     * error code from isBackup, and finishBackupOrRestore clears both.
     */
    var isRestore = false
    var isBackup = false
    /**
     * Set to true by saveABackup just before the local export task starts.
     */
    var isSavingABackup = false
    /**
     * Modification time of the backup being restored, in epoch milliseconds, or -1 when unknown.
     * onFinishRestore compares it with release dates to decide on book upgrades and on the restart
     * dialog.
     */
    internal var lastModifiedOfBackupFile: Long = -1
    /**
     * True while an update pass started by updateFlow is running; update's coroutine clears it
     * when it ends.
     */
    private var isUpdating = false
    /**
     * The version the view model recorded before this launch, -1 until updateFlow reads it. update
     * tests ranges that start at 1, so -1 and 0 never count as an older version.
     */
    private var lastVersion = -1
    /**
     * When true, zip adds the Photos and Icons folders to the archive next to the database file.
     */
    var includeCovers = true
    /**
     * zip sets this back to false at the end of each run.
     */
    var includeXlsFile = false
    /**
     * When true, createDocumentFile puts the current date in the new Drive file's name, so an
     * existing backup is not reused.
     */
    var keepTheOldBackupFile = false
    /**
     * When true, zip copies the finished archive into the public Downloads folder before uploading
     * it.
     */
    var saveToDownloadFolder = false
    /**
     * Document chosen in the restore file picker, held until the user confirms the replace
     * warning.
     */
    var selectedFileUri: Uri? = null

    /**
     * newDriveServiceHelper replaces it for local restores. queryFolder checks isInitialized, and
     * every other method that uses it needs it set first.
     */
    lateinit var mDriveServiceHelper: DriveServiceHelper //Drive service
    /**
     * Drive id of the file that saveFile overwrites, set by createDocumentFile or
     * queryBackupFilesToBackup.
     */
    private var mOpenFileId: String? = null
    /**
     * Drive id of the backup folder; createDocumentFile cancels the operation when it is null or
     * blank.
     */
    internal var mFolderId: String? = null
    /**
     * Name passed to saveFile, either built by createDocumentFile or taken from the latest
     * existing backup.
     */
    private var fileName: String? = null

    /**
     * Temp archive that a restore downloads or copies into. It is deleted after a successful unzip
     * and by finishBackupOrRestore.
     */
    private var tmpDownloadFile: File? = null//compressed file
    /**
     * Archive built by zip for upload, deleted by finishBackupOrRestore.
     */
    private var tmpZipFile: File? = null//compressed file

    /**
     * Listing stored by queryBackupFilesToRestore; positions picked in the restore dialog index
     * into its files.
     */
    var mFileList: FileList? = null
    /**
     * Position picked in the Drive file list, or -1 when nothing is picked; the confirm callback
     * uses it and then resets it.
     */
    private var driveFilePositionInList: Int = -1

    /**
     * Built on first use, because it needs the activity.
     */
    private val zipManager: ZipManager by lazy {
        ZipManager(mainActivity)
    }
    //</editor-fold>

    override fun onDestroy() {

    }

    /**
     * Turns the in-flight operation into its failure code: BACKUP_FAILED when isBackup is set,
     * otherwise RESTORE_FAIL, which includes the case where neither flag is set.
     */
    private fun cancelBackupOrRestore() {
        val errorCode = if (isBackup) {
            AppError.Backup.BACKUP_FAILED
        } else {
            AppError.Backup.RESTORE_FAIL
        }
        finishBackupOrRestore(errorCode)
    }

    /**
     * Recomputes isSigned from the view's last signed-in account. The account's granted scopes
     * must include the Drive file scope, so an account signed in without it counts as not signed.
     * When signed, the view builds the Drive helper for that account.
     */
    private fun checkIfLastAccountIsSigned() {
        val requiredScopes = HashSet<Scope>(1)
        requiredScopes.add(Scope(DriveScopes.DRIVE_FILE))

        //Last signed account
        val lastAccount = view.lastSignInAccount
        val scopeList = lastAccount?.grantedScopes
        isSigned = lastAccount != null && scopeList != null && scopeList.containsAll(requiredScopes)
        Ilog.d(TAG, "backUpDrive - signed = $isSigned")

        if (isSigned)
            view.initDriveServiceHelperInstance(lastAccount)
    }

    /**
     * Zips the legacy QuaraVia folder on external storage into a temp archive, unpacks it into the
     * scoped pictures directory and deletes the archive. Returns false when the source folder or
     * the destination is missing or zipping gave no file. Returns true once unZip has been called;
     * its return value is not checked.
     */
    private fun copyCoversFromSdCardToScopedStorage(): Boolean {
        Ilog.d(TAG, "Copy covers to scoped storage")
        val fileSource = File(view.sdCard.absolutePath + File.separator + "QuaraVia")
        if (!fileSource.exists()) return false

        val destDirectory = view.scopedPictureDirectory ?: return false
        val zipFile = zip(fileSource)

        zipFile?.let {
            zipManager.unZip(it, destDirectory)
            it.delete()
            return true
        }
        return false
    }

    /**
     * @return if data(covers&photos) move successfully.
     */
    private suspend fun copyDataToScopedStorage(): Boolean {
        // Runs the file copy on the IO dispatcher. Only when the copy worked does it set the
        // dialog to 25 percent and rewrite the photo folder paths of all books on IO. The result
        // is true only when both steps succeed.
        Ilog.d(TAG, "copyDataToScopedStorage()")
        val copySuccess = withContext(Dispatchers.IO) {
            copyCoversFromSdCardToScopedStorage()
        }

        val success = if (copySuccess) {
            view.setProgressOfUpdatingDialog(25)
            withContext(Dispatchers.IO) { activityViewModel.updatePhotoFolderPathForAllBooksOnAndroid11() }
        } else {
            false
        }
        Ilog.d(TAG, "copySuccess = $copySuccess, " +
                "copyDataToScopedStorage Done = $success")
        return success
    }

    /**
     * Creates the Drive backup file inside mFolderId. Once Drive returns the new id, it goes on to
     * prepareBeforeZipping. With keepTheOldBackupFile the name carries the date in MMddyyyy form;
     * otherwise the same fixed name is used every time.
     */
    internal fun createDocumentFile() {
        Ilog.d(TAG, "Creating a file.")
        fileName = if(keepTheOldBackupFile) {
            val calendar = Calendar.getInstance()
            val sdf = SimpleDateFormat("MMddyyyy", Locale.US)
            "handy_library_manual_backup_" + sdf.format(calendar.timeInMillis) + ".zip"
        } else {
            "handy_library_manual_backup.zip"
        }

        // Without a folder id there is nowhere to create the file, so the operation is cancelled.
        if(mFolderId.isNullOrBlank()) {
            cancelBackupOrRestore()
            return
        }

        val task = mDriveServiceHelper.createFile(mFolderId, fileName!!)
        task.addOnSuccessListener { fileId ->
            mOpenFileId = fileId
            prepareBeforeZipping()
        }.addOnFailureListener { exception ->
            Ilog.e(TAG, "Couldn't create file - ${exception.message} - ${exception.cause}")
            cancelBackupOrRestore()
        }
    }

    /**
     * Creates the backup folder on Drive, stores its id in mFolderId and then calls
     * createDocumentFile; a failure cancels the operation.
     */
    internal fun createFolder() {
        Ilog.d(TAG, "Create a folder.")
        val task = mDriveServiceHelper.createFolder()
        task.addOnSuccessListener { fileId ->
            Ilog.e(TAG, "Create folder ZalraTia successfully")
            mFolderId = fileId
            createDocumentFile()
        }.addOnFailureListener { exception ->
            Ilog.e(TAG, "Couldn't create file, error: ${exception.message}")
            cancelBackupOrRestore()
        }
    }

    /**
     * Restores from QuaraVia.zip in the scoped Download directory. The archive is copied into a
     * new cache temp file, and the copy's success unzips it, which reports SUCCESS through
     * onFinishRestore. Returns without any message when the directory is unavailable.
     */
    private fun defaultRestore() {
        val dir = view.scopedDownloadDirectory ?: return
        val dataFile = File(dir.absolutePath + File.separator + "QuaraVia.zip")

        // An empty QuaraVia.zip is treated as absent.
        if (dataFile.exists() && dataFile.length() > 0) {
            isRestore = true
            view.showLoading()

            val destinationFile = File.createTempFile("ZalraTiaCompressedTempFile", ".zip",
                view.cacheDirectory)
            // Kept so that unzip's success or finishBackupOrRestore can delete it.
            tmpDownloadFile = destinationFile

            // Builds a new helper with no account before the local copy, replacing any helper
            // built for a signed-in account.
            mDriveServiceHelper = view.newDriveServiceHelper(null, false)
            val task = mDriveServiceHelper.copyABackupFile(dataFile, destinationFile) ?: return
            task.addOnSuccessListener {
                unzip(destinationFile)
            }
                ?.addOnFailureListener {
                    onFinishRestore(RestoreStatus.FAILED)
                }
        } else {
            Ilog.d(TAG, "No file found!")
            view.showCustomToast("No file found!")
        }
    }

    /**
     * Logs only when a file was actually deleted; a null temp file does nothing.
     */
    private fun deleteTempDownloadFile() {
        if (tmpDownloadFile?.delete() == true)
            Ilog.d(TAG, "Delete tmp download file success")
    }

    private fun deleteTempZipFile() {
        if (tmpZipFile?.delete() == true) {
            Ilog.d(TAG, "Delete tmp zip file success")
        }
    }

    /**
     * Downloads a chosen Drive backup. A file with the SQLite mime type is written straight over
     * the database file and reported as SUCCESS. Any other file goes into a cache temp zip that
     * unzip then unpacks.
     */
    private fun downloadABackupFile(file: com.google.api.services.drive.model.File) {
        val isDatabaseFile = "application/x-sqlite3" == file.mimeType
        // Recorded before the download so that onFinishRestore can compare it with release dates.
        lastModifiedOfBackupFile = file.modifiedTime.value
        Ilog.i(TAG, "lastModifiedOfBackupFile = $lastModifiedOfBackupFile, " +
                view.dateFormatter.format(lastModifiedOfBackupFile))

        val destinationFile: File

        if (isDatabaseFile) {
            destinationFile = mainActivity.getDatabasePath(BookRepository.DATABASE_FILENAME)
        } else {
            // Zip downloads stop when internal memory is below the same threshold that
            // prepareBeforeZipping checks; the database path skips this check.
            if (!Utils.checkAvailableInternalMemory(10485760)) {
                view.alertFullInternalMemory()
                return
            }
            try {
                destinationFile = File.createTempFile("ZalraTiaCompressedTempFile", ".zip",
                    view.cacheDirectory)
                tmpDownloadFile = destinationFile
                Ilog.i(TAG, "readBackupFile, db file's name is: ${file.name}")
            } catch (e: IOException) {
                e.printStackTrace()
                // With no temp file to write into, the operation is cancelled and ends with
                // RESTORE_FAIL unless isBackup is set.
                cancelBackupOrRestore()
                return
            }
        }

        val task = mDriveServiceHelper.downloadABackupFile(file, destinationFile)
        task.addOnSuccessListener {
            if (isDatabaseFile) {
                onFinishRestore(RestoreStatus.SUCCESS)
            } else {
                unzip(destinationFile)
            }
        }
            .addOnFailureListener{
                onFinishRestore(RestoreStatus.FAILED)
            }
    }

    /**
     * Common end of every backup and restore path. It clears both flags, deletes both temp files,
     * hides loading and then shows the message that matches errorCode. Codes without a branch end
     * the operation with no message.
     */
    internal fun finishBackupOrRestore(errorCode: AppError.Backup) {
        Ilog.d(TAG, "finishBackupOrRestore()")
        isRestore = false
        isBackup = false
        deleteTempZipFile()
        deleteTempDownloadFile()

        view.hideLoading()
        when (errorCode) {
            AppError.Backup.BACKUP_SUCCESS -> view.announceBackupResult(true)
            AppError.Backup.SIGN_IN_FAILED -> view.showCustomToast(R.string.sign_in_failed)
            AppError.Backup.NO_BACKUP_FOUNDER -> view.showCustomToast(R.string.can_not_find_a_backup_folder)
            AppError.Backup.BACKUP_FAILED -> view.announceBackupResult(false)
            AppError.Backup.RESTORE_FAIL -> view.announceRestoredResult(false)
            AppError.Backup.NO_BACKUP_FILE -> view.showCustomToast(R.string.can_not_find_a_backup_file)
            else -> {}
        }
    }

    /**
     * Starts from the last element and its creation time, or 0 when that time is missing. It then
     * scans all files and keeps the one with a strictly larger createdTime, skipping files without
     * a time, so ties keep the earlier pick. Example: times [5, null, 9, 9] start at the last file
     * (9), and the third file never replaces it, so the last file is returned. When no file has a
     * time, the last one is returned.
     */
    private fun getLatestCreatedFile(files: List<com.google.api.services.drive.model.File>?): com.google.api.services.drive.model.File? {
        if (files.isNullOrEmpty()) return null

        var file = files[files.size - 1]
        var time: Long = if (file.createdTime == null) 0 else file.createdTime.value

        for (f in files) {
            if (f.createdTime != null) {
                Ilog.i(TAG, "created time: " + f.createdTime.value)
                if (time < f.createdTime.value) {
                    time = f.createdTime.value
                    file = f
                }
            }
        }
        return file
    }

    /**
     * On success it re-reads the signed state and builds the Drive helper for the returned
     * account. It then goes on to queryFolder when a backup or restore is pending, and cancels
     * otherwise. On failure it also re-reads the state and ends with BACKUP_FAILED.
     */
    private fun handleSignInResult(result: Intent) {
        GoogleSignIn.getSignedInAccountFromIntent(result)
            .addOnSuccessListener { googleAccount: GoogleSignInAccount? ->
                checkIfLastAccountIsSigned()
                view.initDriveServiceHelperInstance(googleAccount)

                if (isBackup || isRestore) {
                    queryFolder()
                } else {
                    cancelBackupOrRestore()
                }
            }.addOnFailureListener { exception: Exception ->
                Ilog.e(TAG, "Unable to sign in. - ${exception.message} - ${exception.cause}")
                checkIfLastAccountIsSigned()
                finishBackupOrRestore(AppError.Backup.BACKUP_FAILED)
            }
    }

    /**
     * Reads the view model's network flag at the moment of the call.
     */
    private fun isNetworkConnected(): Boolean = activityViewModel.networkAvailable.value

    /**
     * Runs the scoped storage copy only when the app uses scoped storage. It logs opting out and
     * returns false both when scoped storage is off and when the copy fails.
     */
    @Deprecated("Only run for version code 189 to copy covers to scoped storage")
    private suspend fun migratingToAndroid11(): Boolean {
        return if (BaseActivity.useScopedStorage) {
            if (copyDataToScopedStorage()) true
            else {
                Ilog.d(TAG, "Opt out Scoped Storage")
                false
            }
        } else {
            Ilog.d(TAG, "Opt out Scoped Storage")
            false
        }
    }

    /**
     * Delegates to the view model and logs the result; update calls it for version codes 205..210.
     */
    private suspend fun multiplyVolumeByTen(): Boolean {
        val result = activityViewModel.multiplyVolumeByTen()
        Ilog.d(TAG, "multiplyVolumeByTen(), success = $result")
        return result
    }

    /**
     * Ends a restore according to status. SUCCESS first leaves a sub-shelf and then works in the
     * lifecycle scope. There it upgrades the restored books when the backup predates the version
     * 199 release date. It then either asks for an app restart, when the backup predates the full
     * tag feature release, or announces success and restarts the activity. FAILED and CANCEL only
     * hide loading and report the result. Unlike finishBackupOrRestore, it does not clear
     * isRestore or delete temp files.
     */
    internal fun onFinishRestore(status: RestoreStatus) {
        Ilog.d(TAG, "onFinishRestore, status = $status")
        when (status) {
            RestoreStatus.SUCCESS -> {
                if(activityViewModel.inASubShelf.value)
                    view.backHomeScreen()

                view.mLifecycleScope.launch {
                    view.hideLoading()

                    // the backup file was last modified before version 199 was released
                    if (lastModifiedOfBackupFile != -1L &&
                        lastModifiedOfBackupFile < DateFormatter.getTheDateReleasedVersionCode199().time) {
                        Ilog.e(TAG, "lastModified < dateReleaseVersion199 = true")

                        // Books are read on the IO dispatcher, and then the update runs in the
                        // lifecycle coroutine.
                        val list = withContext(Dispatchers.IO) { activityViewModel.getAllBooksNoneFlow() }
                        updateDataToVersionCode199(list)
                    }

                    // the backup file was last modified before the tag feature was fully released
                    if (lastModifiedOfBackupFile != -1L &&
                        lastModifiedOfBackupFile < DateFormatter.getTheDateReleasedTagFeatureFullProduction100Percent().time) {
                        Ilog.i(TAG, "lastModified < theDateAddedTagFeature = true")
                        mainActivity.showRestartAppDialog()
                    } else {
                        view.announceRestoredResult(true)
                        mainActivity.restartActivity()
                    }
                }
            }
            RestoreStatus.FAILED -> {
                view.hideLoading()
                view.announceRestoredResult(false)
            }
            RestoreStatus.CANCEL -> {
                view.hideLoading()
                view.announceCanceled()
            }
            else -> {}
        }
    }

    // Checks that there is enough internal memory for the temp zip file before zipping.
    private fun prepareBeforeZipping() {
        // The cancel runs before the log line, so the operation already ends with BACKUP_FAILED,
        // or RESTORE_FAIL when isBackup is not set.
        if(!Utils.checkAvailableInternalMemory(10485760)) {
            cancelBackupOrRestore()
            Ilog.e(TAG, "Not enough storage to create a tmp zip file.")
            return
        }

        // zip returns false only when no source directory is available. Failures of its task are
        // handled inside zip through cancelBackupOrRestore.
        if (!zip())
            view.alertUnexpectedError()
    }

    /**
     * Lists existing backup files. When any exist, the latest created one is overwritten by
     * reusing its id and name; otherwise a new Drive file is created. A failed query ends the
     * operation with NO_BACKUP_FILE.
     */
    internal fun queryBackupFilesToBackup() {
        val task = mDriveServiceHelper.queryBackupFilesToBackup()
        task.addOnSuccessListener { fileList: FileList ->
            val files = fileList.files
            val file = getLatestCreatedFile(files)
            if (file != null) {
                mOpenFileId = file.id
                fileName = file.name
                prepareBeforeZipping()
            } else {
                createDocumentFile()
            }
        }
            .addOnFailureListener { exception: Exception ->
                finishBackupOrRestore(AppError.Backup.NO_BACKUP_FILE)
                Ilog.e(TAG, "Unable to query db files - ${exception.message} - ${exception.cause}")
            }
    }

    /**
     * Stores the listing and shows the restore dialog. The position picked there comes back
     * through onButtonSelectDriveFileClick.
     */
    internal fun queryBackupFilesToRestore() {
        Ilog.d(TAG, "queryBackupFilesToRestore()")
        val task = mDriveServiceHelper.queryBackupFilesToRestore()
        task.addOnSuccessListener { fileList: FileList ->
                mFileList = fileList
                view.hideLoading()
                view.showRestoreFromDriveDialog()
            }
            .addOnFailureListener { exception: Exception ->
                finishBackupOrRestore(AppError.Backup.NO_BACKUP_FILE)
                Ilog.e(TAG, "Unable to query db files - ${exception.message} - ${exception.cause}")
            }
    }

    /**
     * Without a network it only alerts. A null listing returns quietly, and position must lie
     * within the list's files.
     */
    private fun restoreFromDrive(position: Int) {
        if (isNetworkConnected()) {
            val file: com.google.api.services.drive.model.File = mFileList?.files?.get(position) ?: return
            view.showLoading()
            downloadABackupFile(file)
        } else {
            view.alertNoInternetAccess()
        }
    }

    /**
     * Writes a local QuaraVia.zip of the whole library before an update. It uses the scoped
     * Download directory under scoped storage; otherwise it uses the QuaraVia folder on external
     * storage, which needs storage permission. It stops when the directory doesn't exist, creates
     * the zip file if it is missing, then passes all books to the view's export task as LIBRARY
     * data in ZIP form.
     */
    private fun saveABackup() {
        val dir = if (BaseActivity.useScopedStorage) {
            view.scopedDownloadDirectory
        } else {
            if (mainActivity.getStoragePermission()) {
                File(view.sdCard.absolutePath + File.separator + "QuaraVia")
            } else {
                Ilog.e(TAG, "No storage permission")
                view.alertNoStoragePermission()
                return
            }
        }

        if (dir?.exists() == true) {
            Ilog.d(TAG, "Save a backup file to the directory ${dir.path}")
        } else {
            Ilog.w(TAG, "Directory ${dir?.path} doesn't exist.")
            return
        }

        // QuaraVia.zip
        val destinationFile = File(dir.toString() + File.separator
                + "QuaraVia" + ".zip")
        // Existence is checked again after createNewFile instead of relying on its return value.
        if (!destinationFile.exists()) {
            destinationFile.createNewFile()
            if (!destinationFile.exists()) {
                Ilog.w(TAG, "Backup file ${destinationFile.path} doesn't exist.")
                return
            }
        }

        isSavingABackup = true
        view.startExportTask(activityViewModel.readOnlyAllBooks.value, ExportTask.DataType.LIBRARY, FileType.ZIP,
            destinationFile, null)
    }

    /**
     * Uploads zipFile into the Drive file fileId under fileName. Success stores the current time
     * as the last backup time and finishes with BACKUP_SUCCESS; failure cancels.
     */
    private fun saveFile(fileId: String?, zipFile: File) {

        // A null id cancels the operation; run lets the return leave saveFile from inside the
        // elvis branch.
        fileId ?: cancelBackupOrRestore().run { return }

        Ilog.d(TAG, "Saving $fileId")

        val task = mDriveServiceHelper.saveFile(fileId, fileName, zipFile)
        task.addOnSuccessListener {
            Ilog.i(TAG, "Save file to drive success")
            activityViewModel.backUpLatestTime = Calendar.getInstance().timeInMillis
            finishBackupOrRestore(AppError.Backup.BACKUP_SUCCESS)
        }.addOnFailureListener {
            Ilog.e(TAG, "Unable to save file via REST - - ${it.message} - ${it.cause}")
            cancelBackupOrRestore()
        }
    }

    /**
     * Starts unpacking into the scoped pictures directory, or into the external storage root
     * without scoped storage. The result only says whether the task was started, so it is true for
     * any non-null file. On success the restore is reported before the temp download is deleted;
     * on failure cancelBackupOrRestore ends it.
     */
    internal fun unzip(zipFile: File?): Boolean {
        if(zipFile == null) return false

        val destinationDirectory = if (BaseActivity.useScopedStorage) {
            view.scopedPictureDirectory
        } else {
            view.sdCard
        }

        val task = mDriveServiceHelper.unzip(zipFile, destinationDirectory)
        task.addOnSuccessListener {
            onFinishRestore(RestoreStatus.SUCCESS)
            deleteTempDownloadFile()
        }.addOnFailureListener {
            Ilog.e(TAG, "Unzipping failed - ${it.message} - ${it.cause}")
            cancelBackupOrRestore()
        }
        return true
    }

    /**
     * Counts the attempt in updateTimes, then picks a migration from the current VERSION_CODE and
     * lastVersion inside the lifecycle scope. Codes with no work count as success. Only success
     * clears updateFlag and updateTimes, so a failed step runs again on a later launch within
     * updateFlow's limit.
     */
    private fun update() {
        Ilog.d(TAG, "Start Update")
        val activityViewModel = activityViewModel
        activityViewModel.updateTimes = activityViewModel.updateTimes + 1

        view.mLifecycleScope.launch {
            val success = when (AppConfig.VERSION_CODE) {
                in 183..188 -> true
                189 -> migratingToAndroid11()
                in 190..198 -> true
                199 -> {
                    // lastVersion values outside 1..189, such as -1, skip the book update and
                    // count as success.
                    if (lastVersion in 1..189) {
                        view.showUpdatingDialog()
                        view.setProgressOfUpdatingDialog(50)
                        val list = activityViewModel.readOnlyAllBooks.value

                        updateDataToVersionCode199(list).also {
                            view.setProgressOfUpdatingDialog(100)
                        }
                    } else {
                        true
                    }
                }
                in 200..204 -> {
                    true
                }
                in 205..210 -> {
                    // Example: with VERSION_CODE 210, a lastVersion of 207 runs
                    // multiplyVolumeByTen, while 209 skips it.
                    if(lastVersion in 1..208) {
                        view.showUpdatingDialog()
                        view.setProgressOfUpdatingDialog(50)

                        multiplyVolumeByTen().also {
                            view.setProgressOfUpdatingDialog(100)
                        }
                    } else {
                        true
                    }
                }
                else -> {
                    true
                }
            }

            if (success) {
                activityViewModel.updateFlag = false
                activityViewModel.updateTimes = 0
            }

            Ilog.d(TAG, "End Update, success = $success")
            isUpdating = false
            delay(300)
            view.hideUpdatingDialog()

            // After the update, users coming from 1..189 also get a notice dialog that cannot be
            // cancelled.
            if(lastVersion in 1..189) {
                val builder = AlertDialog.Builder(mainActivity)
                builder.setTitle(R.string.image_search)
                builder.setMessage(R.string.google_started_charging_the_custom_search_api_detail)
                builder.setCancelable(false)
                builder.setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
                builder.show()
            }
        }
    }

    /**
     * Updates the given books through the view model.
     */
    private suspend fun updateDataToVersionCode199(list: List<Book>): Boolean {
        // The view model's success flag. onFinishRestore also uses this step for restored backups
        // older than the version 199 release.
        val result = activityViewModel.updateBooks(list)
        Ilog.e(TAG, "updateDataToNewJsonFormat, success = $result")
        return result
    }

    /**
     * Zips folder into a new temp file in the cache directory and returns that file, or null when
     * any exception is thrown. use closes the stream even when zipFolder throws.
     */
    private fun zip(folder: File): File? {
        Ilog.d(TAG, "Copy covers: zipping")
        var tempZipFile: File? = null
        try {
            val file = File.createTempFile("ZalraTiaCompressedTempFile", ".zip",
                view.cacheDirectory)
            if (file.exists()) {
                val zipOut = ZipOutputStream(
                    file.outputStream())
                zipOut.use { zipManager.zipFolder(it, folder) }
                tempZipFile = file
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return tempZipFile
    }

    /**
     * Suspends on the view model's deletion.
     */
    override suspend fun deleteIconAndPhoto(book: Book?) {
        activityViewModel.deleteIconAndPhoto(book)
    }

    /**
     * Clears only the restore flag.
     */
    override fun onButtonCancelRestoreClick() {
        isRestore = false
    }

    /**
     * Asks for confirmation first; defaultRestore runs only from the dialog's positive button.
     */
    override fun onButtonDefaultRestoreClick() {
        val title = view.restoreStr
        val msg = view.restoreWarningReplaceCurrentDatabaseStr

        view.showAlertDialog(title, msg,
            view.cancelStr, view.okStr, defaultRestoreDialogCallback)
    }

    private val defaultRestoreDialogCallback = object : BaseFragment.AlertDialogPositiveButtonClickListener {
        override fun onPositiveButtonClick() {
            defaultRestore()
        }
    }

    override fun onButtonFileExplorerClick() {
        view.openRestoreFilePicker()
    }

    /**
     * When signed in, it goes straight to queryFolder; otherwise it starts sign-in, whose result
     * comes back through onGoogleSignInGetClientReturnResult. Loading is shown in both cases.
     * Without a network it clears isRestore and shows the restore choices again.
     */
    override fun onButtonRestoreFromDriveClick() {
        if (isNetworkConnected()) {
            if (isSigned) {
                queryFolder()
            } else {
                view.requestGoogleSignIn()
            }
            view.showLoading()
        } else {
            isRestore = false
            view.alertNoInternetAccess()
            view.showRestoreDialog()
        }
    }

    override fun onButtonSelectDriveFileClick(position: Int) {
        // Kept until the user confirms the replace warning.
        driveFilePositionInList = position

        val title = view.restoreStr
        val msg = view.restoreWarningReplaceCurrentDatabaseStr

        view.showAlertDialog(title, msg,
            view.cancelStr, view.okStr, selectDriveFileDialogCallback)
    }

    private val selectDriveFileDialogCallback = object : BaseFragment.AlertDialogPositiveButtonClickListener {
        override fun onPositiveButtonClick() {
            val files = mFileList?.files

            // An empty listing shows a toast, and a position of -1 means nothing was picked.
            if (files.isNullOrEmpty()) {
                view.showCustomToast(R.string.can_not_find_a_backup_file)
                return
            }

            if(driveFilePositionInList == -1) {
                view.alertUnexpectedError()
            } else {
                restoreFromDrive(driveFilePositionInList)
                // Reset so that a second confirm without a new pick shows an error instead of
                // restoring again.
                driveFilePositionInList = -1
            }
        }
    }

    override fun onGoogleSignInGetClientReturnResult(result: ActivityResult) {
        val data = result.data
        // Any result other than RESULT_OK with data ends with SIGN_IN_FAILED.
        if (result.resultCode == Activity.RESULT_OK && data != null)
            handleSignInResult(data)
        else
            finishBackupOrRestore(AppError.Backup.SIGN_IN_FAILED)
    }

    override fun onLibraryIdle(intent: Intent) {
        Ilog.i(TAG, "onLibraryIdle()")
        // Only the first idle callback of a session runs updateFlow, and the flag is cleared first
        // so later callbacks skip it.
        if(mainActivity.isFirstTimeLaunchActivityInSession) {
            mainActivity.isFirstTimeLaunchActivityInSession = false
            updateFlow()
        }
    }

    override fun onMenuItemBackupTap() {
        // A backup needs a network from the start. The flags are set so that the sign-in and query
        // callbacks know a backup is pending.
        if (isNetworkConnected()) {
            isBackup = true
            isRestore = false
            checkIfLastAccountIsSigned()
            view.showBackupDialog()
            view.closeSideMenu()
        } else {
            view.alertNoInternetAccess()
        }
    }

    override fun onMenuItemRestoreTap() {
        isRestore = true
        isBackup = false
        checkIfLastAccountIsSigned()

        // Restore goes straight to the Drive query only when signed in and online. Otherwise the
        // restore dialog lets the user choose a source. The side menu closes in both cases.
        if (isSigned && isNetworkConnected()) {
            view.showLoading()
            queryFolder()
        } else {
            view.showRestoreDialog()
        }
        view.closeSideMenu()
    }

    override fun onRestoreFilePickerReturnResult(result: ActivityResult) {
        // A cancelled picker or missing data reports CANCEL. Otherwise the uri is kept for the
        // confirm callback.
        if (result.resultCode != Activity.RESULT_OK || result.data == null) {
            onFinishRestore(RestoreStatus.CANCEL)
            return
        }

        result.data?.data.also { selectedFileUri = it }
        val title = view.restoreStr
        val msg = view.restoreWarningReplaceCurrentDatabaseStr

        view.showAlertDialog(title, msg,
            view.cancelStr, view.okStr, restoreFilePickerReturnResultCallback)
    }

    private val restoreFilePickerReturnResultCallback = object : BaseFragment.AlertDialogPositiveButtonClickListener {
        override fun onPositiveButtonClick() {
            // Does nothing if no document was kept.
            val uri: Uri = selectedFileUri ?: return
            val mimeType: String? = mainActivity.contentResolver.getType(uri)

            // Query lastModifiedOfBackupFile
            mainActivity.contentResolver
                .query(uri, null, null, null, null)?.use { cursor ->
                    lastModifiedOfBackupFile = try {
                        // The document's last-modified time in epoch milliseconds. It falls back
                        // to -1 when the column is missing or the cursor has no row, and
                        // onFinishRestore later compares it with release dates.
                        val iColumn = cursor.getColumnIndexOrThrow(DocumentsContract.Document.COLUMN_LAST_MODIFIED)
                        cursor.moveToFirst()
                        cursor.getLong(iColumn)
                    } catch (e: Exception) {
                        -1
                    }
                    Ilog.i(TAG, "lastModifiedOfBackupFile = $lastModifiedOfBackupFile, " +
                            view.dateFormatter.format(lastModifiedOfBackupFile))
                }

            Ilog.i(TAG, "Data file uri: $uri, mime type: $mimeType")

            val isBackupData: Boolean
            val destinationFile: File
            // The mime type decides the path. A zip archive goes to a temp file for unzip, a
            // SQLite file replaces the database directly, and any other type ends as CANCEL.
            if (mimeType == "application/zip") {
                isBackupData = false
                destinationFile = File.createTempFile("ZalraTiaCompressedTempFile", ".zip", view.cacheDirectory)
                tmpDownloadFile = destinationFile
            } else if(mimeType == "application/x-sqlite3") {
                isBackupData = true
                destinationFile = mainActivity.getDatabasePath(BookRepository.DATABASE_FILENAME)
            } else {
                isRestore = false
                onFinishRestore(RestoreStatus.CANCEL)
                return
            }

            isRestore = true
            // Builds a new helper with no account for the local copy, as defaultRestore does.
            mDriveServiceHelper = view.newDriveServiceHelper(null, false)
            val task = mDriveServiceHelper.copyABackupFile(uri, destinationFile)

            task.addOnSuccessListener {
                if (isBackupData) {
                    onFinishRestore(RestoreStatus.SUCCESS)
                } else {
                    unzip(destinationFile)
                }
            }.addOnFailureListener {
                onFinishRestore(RestoreStatus.FAILED)
            }

            if (isRestore)
                view.showLoading()
        }
    }

    /**
     * Looks up the backup folder on Drive for both backup and restore. Without a Drive helper the
     * operation is cancelled at once, and a failed query also cancels it.
     */
    fun queryFolder() {
        if(this::mDriveServiceHelper.isInitialized) {
            Ilog.d(TAG, "Querying for files.")
            val task = mDriveServiceHelper.queryFolder()
            val folderName = "QuaraVia"
            // QueryFolderCallback goes on from the backup folder: a backup that keeps the old
            // file gets a new one, the others replace the latest.
            task.addOnSuccessListener { fileList: FileList -> QueryFolderCallback(folderName, this).invoke(fileList) }
                .addOnFailureListener { exception: Exception ->
                    Ilog.e(TAG, "Unable to query folder - ${exception.message} - ${exception.cause}")
                    cancelBackupOrRestore()
                }
        } else {
            cancelBackupOrRestore()
        }
    }

    /**
     * Copies the archive into the public Downloads directory as handy_library_ followed by the
     * date in MMddyyyy form, overwriting a copy made on the same day. Errors are shown as a toast
     * and not passed on.
     */
    override fun saveToTheDownloadFolder(file: File) {
        val downloadDir = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            "")
        // mkdirs is tried only when the directory is missing; if it still is missing, the copy
        // fails into the toast.
        if(downloadDir.isDirectory.not()) {
            downloadDir.mkdirs()
        }

        val calendar = Calendar.getInstance()
        val sdf = SimpleDateFormat("MMddyyyy", Locale.US)
        val destinationName = "handy_library_" + sdf.format(calendar.timeInMillis) + ".zip"
        val destinationFile = File(downloadDir, destinationName)

        try {
            file.copyTo(destinationFile, true)
        } catch (e: Exception) {
            e.printStackTrace()
            view.showCustomToast("Error: ${e.message}")
        }
    }

    /***************************************************
                        For Update
     **************************************************/
    override fun updateFlow() {
        // A new version resets the counters, sets updateFlag and saves a local backup before
        // update runs. Without a new version, a pending updateFlag is retried instead.
        lastVersion = activityViewModel.lastVersion
        val updated: Boolean = activityViewModel.isNewAppVersion
        Ilog.i(TAG, "updateFlow(), isNewAppVersion = $updated, lastVersion = $lastVersion")
        isUpdating = false

        if (updated) {
            activityViewModel.updateFlag = true
            activityViewModel.updateTimes = 0
            isUpdating = true

            // save a backup of the library before the update
            saveABackup()
        } else if(activityViewModel.updateFlag) {
            // update adds one on each run, so retries begin with updateTimes at 1, 2 and 3. Once
            // it reaches 4, no further run starts.
            if(activityViewModel.updateTimes > 3) return

            isUpdating = true
        } else {
            return
        }

        update()
    }

    /**
     * Packs the database file into one archive through the Drive helper, adding the Photos and
     * Icons folders under the pictures directory when includeCovers is set. On success the archive
     * is optionally copied to Downloads and then uploaded by saveFile into mOpenFileId. Returns
     * false only when no directory is available; true means the task was started.
     */
    fun zip(): Boolean {
        val files = arrayOf(mainActivity.getDatabasePath(BookRepository.DATABASE_FILENAME))

        val dir = if (BaseActivity.useScopedStorage) {
            view.scopedPictureDirectory
        } else {
            File(view.sdCard.absolutePath + File.separator + "QuaraVia")
        }
        dir ?: return false

        val photoFolder = File(dir.toString() + File.separator + "Photos")
        val iconFolder = File(dir.toString() + File.separator + "Icons")

        val directoriesToZip = if(includeCovers) arrayOf(photoFolder, iconFolder) else emptyArray()

        val task = mDriveServiceHelper.zip(files, directoriesToZip)
        task?.addOnSuccessListener { zipFile: File ->
            if (saveToDownloadFolder) {
                saveToTheDownloadFolder(zipFile)
            }
            saveFile(mOpenFileId, zipFile)
            // Recorded after the upload starts; finishBackupOrRestore deletes it when the upload
            // ends.
            tmpZipFile = zipFile
        }
            ?.addOnFailureListener {
                Ilog.e(TAG, "Zipping failed - ${it.message} - ${it.cause}")
                cancelBackupOrRestore()
            }

        includeXlsFile = false
        return true
    }

    companion object {
        private const val TAG = "MainActivityHelper"
    }

}
