package com.quaravia.main.ui.settings

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Environment
import androidx.annotation.StringRes
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.Scopes
import com.google.android.gms.common.api.Scope
import com.google.android.gms.tasks.Task
import com.google.api.client.extensions.android.http.AndroidHttp
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import com.google.api.services.drive.DriveScopes
import com.google.api.services.drive.model.FileList
import com.quaravia.main.R
import com.quaravia.main.db.BookRepository
import com.quaravia.main.ui.base.BaseActivity
import com.quaravia.main.utils.DriveServiceHelper
import com.quaravia.main.utils.Utils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber
import com.google.api.services.drive.model.File as DriveFile

/**
 * Runs one Drive backup as a chain. It finds or creates the "QuaraVia" folder, picks or
 * creates the target file, zips the database and the image folders, then uploads the zip. Each
 * step starts the next from a Task success listener, and any failure ends in
 * cancelBackupOrRestore.
 */
class BackupWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {
    private val isSigned = true
    private var signInAccount: GoogleSignInAccount? = null

    /**
     * Handles set up for Google Drive, so the services can be used throughout the worker.
     * To use the Drive API, the user must authenticate the app via SignIn.
     */
    private lateinit var mDriveServiceHelper: DriveServiceHelper

    /**
     * targetFolderId fileName openFileId is required to back up the DB configs in the Drive Storage.
     */
    private var mOpenFileId: String? = null

    internal var mFolderId: String? = null
    /**
     * When true, every run creates a new dated file. When false, the newest existing backup file
     * is overwritten.
     */
    internal var keepTheOldBackupFile = false
    private var tmpZipFile: File? = null
    private var fileName: String? = null

    // When true, the zip file is also copied to the public Download folder.
    private val saveToDownloadFolder = false

    /** Completed when the chain ends: true once the zip is uploaded. */
    private val finished = CompletableDeferred<Boolean>()

    /**
     * Cancel restore or backup task
     */
    private fun cancelBackupOrRestore() {
        finishBackupOrRestore(R.string.backup_failed)
    }

    /**
     * Creates an empty file in a specific folder.
     */
    internal fun createFile() {
        Timber.d("Creating a file.")

        val c = Calendar.getInstance()
        // The MMddyyyy stamp gives each day's backup its own name. Without it the single fixed
        // name is reused.
        fileName = if (keepTheOldBackupFile) {
            val date =
                SimpleDateFormat("MMddyyyy", Locale.US).format(c.timeInMillis)
            "handy_library_auto_backup_" + date + ".zip"
        } else {
            "handy_library_auto_backup.zip"
        }
        // A file can only be created inside a known folder, so a null or empty id ends the backup.
        if (!mFolderId.isNullOrEmpty()) {
            val createFileTask = mDriveServiceHelper.createFile(mFolderId, fileName)
            createFileTask
                .addOnSuccessListener { fileId: String? ->
                    mOpenFileId = fileId
                    // The new file's id becomes the upload target used by zip().
                    prepareBeforeZipping()
                }
                .addOnFailureListener { exception: Exception ->
                    Timber.e("Couldn't create file.%s", exception.toString())
                    cancelBackupOrRestore()
                }
        } else {
            cancelBackupOrRestore()
        }
    }

    /**
     * Creates a folder on Google Drive.
     */
    @SuppressLint("ThrowableNotAtBeginning")
    internal fun createFolder() {
        Timber.d("Create a folder.")
        val createFileTask = mDriveServiceHelper.createFolder()
        createFileTask
            .addOnSuccessListener { folderId: String? ->
                Timber.e("create folder ZalraTia successfully")
                mFolderId = folderId
                // A newly created folder holds no backups, so a file is always created next.
                createFile()
            }
            .addOnFailureListener { exception: Exception? ->
                Timber.e("Couldn't create file. %s", exception)
                cancelBackupOrRestore()
            }
    }

    /**
     * Deletes tmp zip file.
     */
    private fun deleteTempZipFile() {
        if (tmpZipFile != null) {
            val deleted = tmpZipFile!!.delete()
            if (deleted) {
                Timber.d("Delete tmp zip file success")
            }
        }
    }

    /**
     * The message is only logged. Every outcome, success or failure, removes the temporary zip and
     * ends the work.
     */
    private fun finishBackupOrRestore(@StringRes strId: Int) {
        val message: String = applicationContext.getString(strId)
        Timber.d("finishBackupOrRestore: $message")
        deleteTempZipFile()
        finished.complete(strId == R.string.backup_success)
    }

    /**
     * Check if We've ever signed into a Google account.
     */
    private fun getLastSignedAccount() {
        val requiredScopes: HashSet<Scope> = HashSet(1)
        requiredScopes.add(Scope(Scopes.DRIVE_FILE))
        // This is null when no account has signed in. The credential then has no selected account.
        signInAccount = GoogleSignIn.getLastSignedInAccount(applicationContext)
        initDriveServiceHelperInstance(signInAccount)
    }

    /**
     * Returns the file with the greatest createdTime, or null for a null or empty list. Files
     * without a createdTime are skipped. The last element is the starting pick, and only a
     * strictly newer time replaces it. For times [5, 9, 9, null] the pick is index 1.
     */
    private fun getLatestCreatedFile(fileList: List<DriveFile>?): DriveFile? {
        if (fileList == null || fileList.isEmpty()) return null
        var resultFile: DriveFile = fileList[fileList.size - 1]
        var time = if (resultFile.createdTime?.value != null) resultFile.createdTime?.value!!
        else 0L
        for (file in fileList) {
            file.createdTime?.let {
                Timber.i("created time: %d", it.value)
                if (time < it.value) {
                    resultFile = file
                    time = it.value
                }
            }
        }
        return resultFile
    }

    /**
     * Init an instance of [DriveServiceHelper].
     */
    private fun initDriveServiceHelperInstance(googleAccount: GoogleSignInAccount?) {
        Timber.i("Signed in as %s", googleAccount?.email)

        // Use the authenticated account to sign in to the Drive service.
        val credential =
            GoogleAccountCredential.usingOAuth2(
                applicationContext, setOf(DriveScopes.DRIVE_FILE)
            )
        credential.selectedAccount = googleAccount?.account
        val googleDriveService =
            Drive.Builder(AndroidHttp.newCompatibleTransport(), GsonFactory(), credential)
                .setApplicationName("Drive API Migration")
                .setRootUrl(DriveServiceHelper.rootUrl)
                .build()

        // Wraps the Drive service for the calls below.
        mDriveServiceHelper = DriveServiceHelper(googleDriveService, applicationContext, true)
    }

    /**
     * Checks the free internal memory, then zips the backup files.
     */
    private fun prepareBeforeZipping() {
        // Ensure there is enough memory to create a zip file or return.
        if (!Utils.checkAvailableInternalMemory(10 * 1024 * 1024)) {
            // Fewer than 10 * 1024 * 1024 = 10,485,760 free bytes ends the backup before any zip
            // is written.
            cancelBackupOrRestore()
            Timber.e("Not enough storage to create a tmp zip file.")
            return
        }
        zip()
    }

    /**
     * Reuses the id and name of the newest existing backup so the upload overwrites it. If there
     * is none, a new file is created.
     */
    internal fun queryBackupFilesToBackup() {
        val queryTask: Task<FileList> = mDriveServiceHelper.queryBackupFilesToBackup()
        queryTask
            .addOnSuccessListener { fileList: FileList ->
                val fileList1 = fileList.files;
                val file = getLatestCreatedFile(fileList1)
                if (file != null) {
                    mOpenFileId = file.id
                    fileName = file.name
                    prepareBeforeZipping()
                } else {
                    createFile()
                }
            }
            .addOnFailureListener { exception: Exception ->
                finishBackupOrRestore(R.string.can_not_find_a_backup_file)
                Timber.e("Unable to query db files. %s", exception.toString())
            }
    }

    /**
     * Retrieves the folder in Google Drive for backup.
     */
    private fun queryFolder() {
        Timber.d("queryFolder")
        val queryTask: Task<FileList> = mDriveServiceHelper.queryFolder()
        queryTask
            .addOnSuccessListener { fileList: FileList ->
                var isFound = false
                // The match is on the exact, case-sensitive name "QuaraVia", and the first
                // match wins.
                for (file in fileList.files) {
                    if ("QuaraVia" == file.name) {
                        Timber.i("Found the back-up folder")
                        mFolderId = file.id
                        isFound = true
                        break
                    }
                }
                if (isFound) {
                    // A dated file is always new. Otherwise the newest existing backup is
                    // overwritten.
                    if (keepTheOldBackupFile) {
                        // create a backup file which has today date in the title.
                        createFile()
                    } else {
                        // Search previous backup files of DB, and init the fileName and mOpenFileId.
                        queryBackupFilesToBackup()
                    }
                } else {
                    // create a folder to save the backup
                    createFolder()
                }
            }
            .addOnFailureListener { exception: Exception ->
                Timber.e("Unable to query folder. %s", exception.toString())
                cancelBackupOrRestore()
            }
    }

    /**
     * Leverages the Drive API to saveFile a file.
     */
    private fun saveFile(fileId: String?, tmpZipFile: File) {
        fileId?.let {
            Timber.d("Saving %s", fileId)
            val saveFileTask = mDriveServiceHelper.saveFile(fileId, fileName, tmpZipFile)
            saveFileTask
                .addOnSuccessListener { Timber.i("Save file to drive success") }
                .addOnSuccessListener {
                    val sharedPreferences: SharedPreferences? =
                        applicationContext.getSharedPreferences(
                            applicationContext.getString(R.string.app_preference_config),
                            Context.MODE_PRIVATE
                        )
                    val editor: SharedPreferences.Editor? = sharedPreferences?.edit()
                    editor?.putLong(
                        "BACKUP_LATEST_TIME",
                        Calendar.getInstance().timeInMillis
                    )
                    editor?.apply()

                    finishBackupOrRestore(R.string.backup_success)
                }
                .addOnFailureListener { exception: Exception ->
                    Timber.e("Unable to save file via REST. %s", exception.toString())
                    cancelBackupOrRestore()
                }
        }// Without a file id there is no backup file to update
            ?: cancelBackupOrRestore()
    }

    /**
     * Saves the file to the Download folder.
     *
     * @param f path file
     */
    private fun saveToTheDownloadFolder(f: File) {
        val dir =
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "")
        // An empty child name keeps the path equal to the Downloads directory itself.
        if (!dir.isDirectory) {
            dir.mkdirs()
        }
        val filePath = f.name
        val dstFile = File(dir, filePath)
        try {
            // Overwrites a same-named file. A failed copy is only printed and does not stop the
            // upload.
            f.copyTo(dstFile, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun zip() {
        // Only this database file and the Photos and Icons subfolders of imgFolder go into the
        // zip.
        val dbFile = applicationContext.getDatabasePath(BookRepository.DATABASE_FILENAME)
        val sdcard = Environment.getExternalStorageDirectory()
        val filesForBackup: ArrayList<File> = ArrayList()
        filesForBackup.add(dbFile)
        val imgFolder: File?;
        // Scoped storage keeps images in the app's own Pictures directory. Otherwise they sit in a
        // QuaraVia folder at the root of external storage.
        imgFolder = if (BaseActivity.useScopedStorage) {
            applicationContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        } else {
            // Set the path of the folder that contains book's photos and covers.
            File(
                sdcard.absolutePath
                        + File.separator + "QuaraVia"
            )
        }
        // getExternalFilesDir returns null when shared storage is unavailable, and the chain stops
        // here.
        if (imgFolder == null) return cancelBackupOrRestore()
        val photoFolder = File(imgFolder.toString() + File.separator + "Photos")
        val iconFolder = File(imgFolder.toString() + File.separator + "Icons")
        val foldersForBackUp = arrayOf(photoFolder, iconFolder)
        val zipTask: Task<File>? =
            mDriveServiceHelper.zip(filesForBackup.toTypedArray(), foldersForBackUp)
        // A null task skips both listeners.
        zipTask?.addOnSuccessListener { zipFile: File ->
            if (saveToDownloadFolder) {
                saveToTheDownloadFolder(zipFile)
            }
            // mOpenFileId was set by createFile or queryBackupFilesToBackup before zipping began.
            saveFile(mOpenFileId, zipFile)
            // Kept so finishBackupOrRestore can delete the zip once the upload listeners run.
            tmpZipFile = zipFile
        }
            ?.addOnFailureListener { exception: Exception ->
                Timber.e("Zipping failed. %s", exception.toString())
                cancelBackupOrRestore()
            }

    }

    override suspend fun doWork(): Result {
        Timber.d("doWork()")
        // The Drive steps run later from task listeners: the Result waits for the end of their chain.
        return if (isSigned) {
            getLastSignedAccount()
            initDriveServiceHelperInstance(signInAccount)
            queryFolder()
            if (finished.await()) Result.success() else Result.failure()
        } else {
            Result.failure()
        }
    }

    companion object {
        const val WORK_NAME = "com.quaravia.main.work.BackupWorker"
    }
}
