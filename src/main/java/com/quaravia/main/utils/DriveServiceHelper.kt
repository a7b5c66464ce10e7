package com.quaravia.main.utils

import android.content.Context
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.api.client.http.FileContent
import com.google.api.services.drive.Drive
import com.google.api.services.drive.model.FileList
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Backup and restore on Google Drive (folder "QuaraVia", zip backups), plus local copy, zip and unzip.
 */
class DriveServiceHelper(
    private val mDriveService: Drive?,
    private val context: Context,
    private val isAutoBackup: Boolean
) {
    private val mExecutor: Executor = Executors.newSingleThreadExecutor()

    private val drive: Drive
        get() = mDriveService ?: throw IOException("No Drive service")

    private val backupPrefix: String
        get() = if (isAutoBackup) "handy_library_auto_backup" else "handy_library_manual_backup"

    /** Lists the folders, among them the backup folder. */
    fun queryFolder(): Task<FileList> = Tasks.call(mExecutor) {
        drive.files().list()
            .setQ("mimeType = '$FOLDER_MIME_TYPE' and trashed = false")
            .setSpaces("drive")
            .setFields("files(id, name)")
            .execute()
    }

    /** Creates the backup folder and returns its id. */
    fun createFolder(): Task<String> = Tasks.call(mExecutor) {
        val metadata = com.google.api.services.drive.model.File()
            .setName(FOLDER_NAME)
            .setMimeType(FOLDER_MIME_TYPE)
        drive.files().create(metadata).setFields("id").execute()?.id
            ?: throw IOException("Null result when requesting folder creation.")
    }

    /** Creates an empty zip file in the folder and returns its id. */
    fun createFile(folderId: String?, fileName: String?): Task<String> = Tasks.call(mExecutor) {
        val metadata = com.google.api.services.drive.model.File()
            .setParents(listOfNotNull(folderId))
            .setMimeType(ZIP_MIME_TYPE)
            .setName(fileName)
        drive.files().create(metadata).setFields("id").execute()?.id
            ?: throw IOException("Null result when requesting file creation.")
    }

    /** Backup files of this kind (manual or auto) that an upload may overwrite. */
    fun queryBackupFilesToBackup(): Task<FileList> = queryFiles(
        "name contains '$backupPrefix' and mimeType = '$ZIP_MIME_TYPE' and trashed = false"
    )

    /** Every backup that can be restored: zip backups and database files. */
    fun queryBackupFilesToRestore(): Task<FileList> = queryFiles(
        "(mimeType = '$ZIP_MIME_TYPE' or mimeType = '$DB_MIME_TYPE') and trashed = false"
    )

    private fun queryFiles(q: String): Task<FileList> = Tasks.call(mExecutor) {
        drive.files().list()
            .setQ(q)
            .setSpaces("drive")
            .setOrderBy("modifiedTime desc")
            .setFields("files(id, name, mimeType, modifiedTime, createdTime, size)")
            .execute()
    }

    /** Uploads the zip file as the content of the Drive file [fileId]. */
    fun saveFile(fileId: String, name: String?, file: File): Task<Void?> = Tasks.call(mExecutor) {
        val metadata = com.google.api.services.drive.model.File().setName(name)
        drive.files().update(fileId, metadata, FileContent(ZIP_MIME_TYPE, file)).execute()
        null
    }

    fun downloadABackupFile(file: com.google.api.services.drive.model.File, destinationFile: File): Task<Void?> =
        Tasks.call(mExecutor) {
            FileOutputStream(destinationFile).use {
                drive.files().get(file.id).executeMediaAndDownloadTo(it)
            }
            null
        }

    fun copyABackupFile(file: File, destinationFile: File): Task<Void?> = Tasks.call(mExecutor) {
        file.copyTo(destinationFile, true)
        null
    }

    fun copyABackupFile(uri: Uri, destinationFile: File): Task<Void?> = Tasks.call(mExecutor) {
        val input = context.contentResolver.openInputStream(uri) ?: throw IOException("Cannot open $uri")
        input.use { inStream -> FileOutputStream(destinationFile).use { inStream.copyTo(it) } }
        null
    }

    /** Zips the files and folders into a temp file in the cache directory. */
    fun zip(files: Array<File>, folders: Array<File>): Task<File>? = Tasks.call(mExecutor) {
        ZipManager(context).zip(files, folders, "ZalraTiaCompressedTempFile", context.cacheDir)
    }

    fun unzip(zipFile: File, destinationDirectory: File?): Task<Void?> = Tasks.call(mExecutor) {
        if (destinationDirectory == null || !ZipManager(context).unZip(zipFile, destinationDirectory))
            throw IOException("Unzipping ${zipFile.name} failed")
        null
    }

    enum class RestoreStatus { SUCCESS, FAILED, CANCEL }

    companion object {
        const val LAST_SIGNED_IN_ACCOUNT_EXTRA = "LAST_SIGNED_IN_ACCOUNT_EXTRA"
        private const val FOLDER_NAME = "QuaraVia"
        private const val FOLDER_MIME_TYPE = "application/vnd.google-apps.folder"
        private const val ZIP_MIME_TYPE = "application/zip"
        private const val DB_MIME_TYPE = "application/x-sqlite3"

        /** Drive's root URL; the system property drive.rootUrl points the client at another server. */
        val rootUrl: String
            get() = System.getProperty("drive.rootUrl") ?: Drive.DEFAULT_ROOT_URL
    }
}
