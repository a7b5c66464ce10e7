/*
 * Builds zip archives from single files and folder trees and extracts them again, rewriting entry
 * names differently when a path contains "/Pictures". zip with a destination creates a temp file
 * and passes a stream to the stream overload, which writes plain files under their bare names,
 * recurses folders under names relative to a root prefix, and then closes the stream. unZip
 * reverses the naming: each entry name is mapped to a target under dstPath, except one fixed
 * database name that has its own absolute target. Entries resolving outside dstPath are skipped,
 * parent folders are created and the bytes are copied.
 */
package com.quaravia.main.utils

import android.content.Context
import android.os.Build
import android.os.Environment
import com.quaravia.main._application.Ilog
import dalvik.system.ZipPathValidator
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

/**
 * A class handles operations of zipping files and folders.
 */
class ZipManager(val context: Context) {
    /**
     * getExternalFilesDir returns null when shared storage is unavailable; zipFolder then returns
     * false for app-specific folders.
     */
    private val pictureDirectory: File? = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)

    /**
     * Initializes [ZipEntry] final product carries following process to zip the file.
     *
     * @param file File to be processed as [ZipEntry].
     * @return [ZipEntry]
     */
    private fun initZipEntry(file: File): ZipEntry {
        Ilog.v(TAG, "Entry name is ${file.name}")
        // Only the bare name is used, so two source files with the same name give duplicate
        // entries, which ZipOutputStream rejects with an exception.
        val zipEntry = ZipEntry(file.name)
        zipEntry.time = file.lastModified()
        return zipEntry
    }

    /**
     * Zip a specific file.
     *
     * @param out              Zipping output.
     * @param file             File to be zipped.
     * @throws IOException
     */
    @Throws(IOException::class)
    private fun zipFile(out: ZipOutputStream, file: File) {
        writeEntry(out, file, initZipEntry(file))
    }

    /**
     * Writes the file's bytes into out as entry; the file's stream is closed even when writing
     * fails.
     */
    @Throws(IOException::class)
    private fun writeEntry(out: ZipOutputStream, file: File, entry: ZipEntry) {
        val data = ByteArray(BUFFER_SIZE)
        val fi = FileInputStream(file.path)
        val origin = BufferedInputStream(fi, BUFFER_SIZE)
        try {
            out.putNextEntry(entry)
            var count: Int
            while (origin.read(data, 0, BUFFER_SIZE).also { count = it } != -1) {
                out.write(data, 0, count)
            }
        } finally {
            origin.close()
        }
    }

    /**
     * Unzip a zip file.
     *
     * @param zipFile Zip file.
     * @param dstPath Destination path.
     * @return `true` if successfully unzip the file; otherwise `false`.
     */
    fun unZip(zipFile: File, dstPath: File): Boolean {
        Ilog.d(TAG, "unZip: dstPath is " + dstPath)

        // A missing archive returns false before any stream is opened.
        val fileStream = try {
            FileInputStream(zipFile)
        } catch (e: FileNotFoundException) {
            null
        } ?: return false

        val zin = try {
            ZipInputStream(BufferedInputStream(fileStream))
        } catch (e: Exception) {
            null
        } ?: return false

        // Example: in app-specific mode "QuaraVia/covers/a.jpg" becomes "/covers/a.jpg";
        // otherwise "covers/a.jpg" becomes "/QuaraVia/covers/a.jpg". Names that already
        // contain the folder, and the database name, pass through unchanged.
        fun getFilename(archivedName: String, useAppSpecificStorage: Boolean): String {
            return if (useAppSpecificStorage) {
                archivedName.replace("QuaraVia/", "/").replace("//", "/")
            } else if (!archivedName.contains("QuaraVia/") && archivedName != "handy_book_library.db") {
                Ilog.v(TAG, "Before filename is " + archivedName)
                ("/QuaraVia/" + archivedName).replace("//", "/")
            } else {
                archivedName
            }
        }
        try {
            if (Build.VERSION.SDK_INT >= 34) {
                // On API 34 and above the platform rejects some entry names by default; clearing
                // the callback lets every name reach the canonical-path test below.
                ZipPathValidator.clearCallback()
            }
            val isUsedAppSpecificStorage = dstPath.absolutePath.contains("/Pictures").apply {
                Ilog.i(TAG, "isUsedAppSpecificStorage is $this")
            }
            var ze: ZipEntry? = null
            var allWritten = true
            val buffer = ByteArray(BUFFER_SIZE)
            // The canonical path resolves ".." and symbolic links, so the prefix test works on
            // real locations.
            val basePath = dstPath.canonicalPath
            while (run {
                    ze = zin.nextEntry
                    ze
                } != null) {
                val filename = getFilename(ze!!.name, isUsedAppSpecificStorage)
                Ilog.v(TAG, "Filename is $filename")
                val file = if (filename == "handy_book_library.db") {
                    context.getDatabasePath(filename)
                } else {
                    File(dstPath, filename)
                }
                // Skip archive entries that would be extracted outside the destination folder
                if (filename != "handy_book_library.db") {
                    val targetPath = file.canonicalPath
                    // Adding the separator stops a sibling such as "dir2" from matching a base
                    // ending in "dir".
                    if (targetPath != basePath && !targetPath.startsWith(basePath + File.separator)) continue
                }
                Ilog.i(TAG, "Unzipping to: ${file.absolutePath}")
                // A file entry needs its parent folder; a directory entry creates itself and is
                // then skipped.
                val dir: File = if (ze!!.isDirectory) file else file.parentFile
                if (!dir.isDirectory && !dir.mkdirs()) {
                    throw FileNotFoundException("Failed to ensure directory: ${dir.absolutePath}")
                }
                if (ze!!.isDirectory) continue
                // If one entry fails to write, its error is printed and extraction moves on to the
                // next entry; the result then reports failure.
                try {
                    FileOutputStream(file).use { fout ->
                        fout.flush()
                        var count: Int
                        // On ZipInputStream, read returns only the current entry's bytes and gives
                        // -1 at that entry's end.
                        while (zin.read(buffer).also { count = it } != -1) fout.write(buffer, 0, count)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    allWritten = false
                }
            }
            return allWritten
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        } finally {
            try {
                // Closing the zip stream also closes the wrapped file stream.
                zin.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Zip files and folders into a new temporary zip file.
     *
     * @param srcFiles    Files to be zipped.
     * @param srcFolders  Folders to be zipped.
     * @param zipFileName Prefix of the zip file name.
     * @param dstPath     Output destination.
     * @return Zip file.
     */
    @Throws(IOException::class)
    fun zip(srcFiles: Array<File>, srcFolders: Array<File>, zipFileName: String, dstPath: File): File {
        Ilog.d(TAG, "zip: file name is $zipFileName, destination path is $dstPath")
        // createTempFile puts a generated part between the prefix and ".zip" and throws if the
        // prefix is shorter than three characters.
        val zipFile = File.createTempFile(zipFileName, ".zip", dstPath)
        if (zipFile.exists()) {
            val fos = FileOutputStream(zipFile)
            if (!zip(srcFiles, srcFolders, ZipOutputStream(fos))) {
                zipFile.delete()
                throw IOException("Failed to write zip file: ${zipFile.name}")
            }
        }
        return zipFile
    }

    /**
     * Zip a specific folder.
     *
     * @param out              Zipping output.
     * @param folder           Folder to be zipped.
     */
    @Throws(IOException::class)
    fun zipFolder(out: ZipOutputStream, folder: File): Boolean {
        // listFiles gives null for a non-directory or on an I/O error; a folder that does not
        // exist is skipped, and a failed recursive call below also returns false.
        val files = folder.listFiles() ?: return !folder.exists()

        val isUsedAppSpecificStorage = folder.absolutePath.contains("/Pictures")
        for (file in files) {
            if (file.isDirectory) {
                if (!zipFolder(out, file)) return false
            } else {
                var filename = file.path
                // Example: a file at "<pictures>/QuaraVia/a.jpg" becomes "/QuaraVia/a.jpg"
                // here and "QuaraVia/a.jpg" after the next line; unZip's app-specific branch
                // later maps that to "/a.jpg".
                filename = if (isUsedAppSpecificStorage) {
                    val pictureDir = pictureDirectory?.path ?: return false
                    filename.replace(pictureDir, "")
                } else {
                    filename.replace("/storage/emulated/0", "")
                }
                // Removing the leading slash keeps entry names relative.
                filename = filename.replaceFirst("/", "")
                val entry = ZipEntry(filename)
                entry.time = file.lastModified()
                writeEntry(out, file, entry)
            }
        }
        return true
    }

    /**
     * Zip a list of files.
     *
     * @param srcFiles    Files could be fed.
     * @param srcFolders  Folders could be fed.
     * @param out         Zipping output.
     * @return [Boolean]
     */
    @Throws(IOException::class)
    fun zip(srcFiles: Array<File>, srcFolders: Array<File>, out: ZipOutputStream): Boolean {
        try {
            // Files are written before folders, and the first exception stops the loop and returns
            // false; out is closed either way, which also closes the caller's file stream.
            for (srcFile in srcFiles) zipFile(out, srcFile)
            for (srcFolder in srcFolders) if (!zipFolder(out, srcFolder)) return false
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        } finally {
            out.close()
        }
        return true
    }

    companion object {
        private const val TAG = "ZipManager"
        private const val BUFFER_SIZE = 2048
    }
}
