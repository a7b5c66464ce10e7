/*
 * Handles the files behind book photos. It creates the photo and icon folders, builds photo file
 * names from a book's fields, copies content from a Uri, a File or a stream into a destination
 * file, hashes files with MD5 and deletes them by path. All three copy overloads funnel into
 * copy(InputStream, File), which opens the destination through getOutputStream.
 * createIconAndPhotoDirs reads BaseActivity.useScopedStorage, and that flag decides whether the
 * folders live in the app-private Pictures directory or under QuaraVia on the external storage
 * root.
 */
package com.quaravia.main.utils

import android.content.Context
import android.net.Uri
import android.os.Environment

import com.amazonaws.util.BinaryUtils
import com.google.common.hash.HashCode
import com.google.common.hash.Hashing
import com.google.common.io.Files
import com.quaravia.main.model.Book
import com.quaravia.main.ui.base.BaseActivity
import com.quaravia.main.ui.input.InputType

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.random.Random

import timber.log.Timber

object FileUtils {

    private const val ReservedChars = "|\\?*<\":>+[]/\'"
    const val PHOTO_SUB_FOLDER = "Photos"
    const val ICON_SUB_FOLDER = "Icons"

    /**
     * An existing folder is returned untouched. Otherwise mkdirs runs, which also creates missing
     * parents such as QuaraVia. Outside scoped storage the method then creates a .nomedia
     * file, the Android marker that keeps the media scanner out, and it always places it at the
     * QuaraVia root whatever parent and folderName are.
     */
    private fun createFolderFirstTime(
        folderName: String,
        parent: File,
        useScopedStorage: Boolean,
    ): File {
        val folderPath = "${parent.absolutePath}${File.separator}$folderName"
        val folder = File(folderPath)
        if (folder.exists()) return folder
        folder.mkdirs()
        if (useScopedStorage) return folder
        // we are not in Scoped Storage - thus create the '.nomedia' file
        try { // put a hidden ".nomedia" file in a fixed location
            val hiddenFilePath = (
                    Environment.getExternalStorageDirectory().absolutePath
                            + File.separator + "QuaraVia/.nomedia"
                    )
            val nomediaFile = File(hiddenFilePath)
            nomediaFile.createNewFile() // creates the nomedia file
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return folder
    }

    @JvmStatic
    fun getOutputStream(dstFile: File): OutputStream? {
        try {
            if (!dstFile.exists()) {
                dstFile.createNewFile()
                if (!dstFile.exists()) return null
            }
            return FileOutputStream(dstFile)
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
    }

    @JvmStatic
    fun md5(file: File?): String = try {
        val hashCode: HashCode = Files.hash(file, Hashing.md5())
        BinaryUtils.toHex(hashCode.asBytes())
    } catch (e: Exception) {
        throw RuntimeException(e)
    }

    /**
     * Opens the Uri through the ContentResolver. A FileNotFoundException or a null stream yields
     * false; otherwise the stream is handed to copy(InputStream, File).
     */
    fun copy(srcContentUri: Uri, dstFile: File, context: Context): Boolean {
        Timber.i("Opening %s", srcContentUri.path)
        var inputStream: InputStream? = null
        try {
            inputStream = context.contentResolver.openInputStream(srcContentUri)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        if (inputStream == null) return false
        return copy(inputStream, dstFile)
    }

    /**
     * Creates and returns both photo and icon sub-folders, either inside the app's private Pictures folder
     * (Scoped Storage) or inside the "QuaraVia" folder of the external storage.
     * @return Pair containing the photo folder and the icon folder, or null if the base folder is unavailable
     */
    fun createIconAndPhotoDirs(context: BaseActivity): Pair<File, File>? {
        val useScopedStorage = BaseActivity.useScopedStorage
        // In scoped storage getExternalFilesDir can return null when shared storage is
        // unavailable. That is the only way folder ends up null, and then the method returns null.
        val (folder, photoSubFolder, iconSubFolder) = if (useScopedStorage) {
            val privateScopedPath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            Triple(privateScopedPath, PHOTO_SUB_FOLDER, ICON_SUB_FOLDER)
        } else {
            val publicLegacyPath = Environment.getExternalStorageDirectory()
            Triple(File(publicLegacyPath.absolutePath), "QuaraVia/$PHOTO_SUB_FOLDER", "QuaraVia/$ICON_SUB_FOLDER")
        }
        return if (folder != null) {
            val photoDir = createFolderFirstTime(photoSubFolder, folder, useScopedStorage)
            val iconDir = createFolderFirstTime(iconSubFolder, folder, useScopedStorage)
            Timber.d("photoFolder: $photoDir")
            Pair(photoDir, iconDir)
        } else {
            null
        }
    }

    /**
     * Try to delete the file corresponding to the path String parameter
     * @param path The Uri.path as a String
     * @return True if the path was not blank and deletion was attempted.
     */
    fun deleteFile(path: String?): Boolean {
        if (path.isNullOrBlank()) return false
        val fileToDelete = File(path)
        fileToDelete.delete()
        Timber.d("Deleted file successfully, path: $path")
        return true
    }

    /**
     * Using the book's author(s) as well as book title and ISBN if they are available,
     * create an intuitive photo file name - always in jpg format
     *
     * @param book A book as object of Book class
     * @return The intuitive file name as a String
     */
    fun initPhotoFileName(
        book: Book,
        inputType: InputType
    ): String {
        val author1 = book.author1?.trim()?.replace(",","")

        // A null, zero or negative volume gives an empty string, and volume 2 gives vol2. copyStr
        // below follows the same rule.
        val volumeStr = when (book.volume ?: 0) {
            in 1..Int.MAX_VALUE -> "vol${book.volume}"
            else -> ""
        }

        val copyStr = when (book.copy ?: 0) {
            in 1..Int.MAX_VALUE -> "copy${book.copy}"
            else -> ""
        }

        // The ISBN takes precedence when present. ISBN 9780306406157 with volume 2 and no copy
        // yields "9780306406157 vol2", and the suffix step then adds a random digit, giving for
        // example 9780306406157 vol2_4.jpg.
        var fileName = when {
            // use ISBN, if present
            !book.isbn.isNullOrBlank() -> {
                "${book.isbn} $volumeStr$copyStr"
            }
            // otherwise use the title
            else -> {
                val title = book.title!!

                // The author counts only when author1 is non-null and still non-blank after
                // trimming and dropping commas.
                val authorComplete = author1?.isNotBlank() ?: false

                // A title under 25 chars with an author becomes "title by author" in lowercase,
                // and a longer title is used alone. Both are passed to TextUtils.cutCenter with
                // limit 25. A blank title falls back to "image".
                if (!title.isBlank() && title.length < 25 && authorComplete) {
                    TextUtils.cutCenter(
                        ("${title.lowercase(Locale.getDefault())} by ${book.author1!!.lowercase(Locale.getDefault())}")
                            .trim(), 25
                    ) + " $volumeStr$copyStr"
                } else if (!title.isBlank()) {
                    TextUtils.cutCenter((title.lowercase(Locale.getDefault())).trim(), 25) + " $volumeStr$copyStr"
                } else {
                    "image"
                }
            }
        }

        // remove problematic characters from file name
        fileName = fileName.replace("[|?*</\":>+\\[\\]]".toRegex(), "")
        // remove whitespace from the beginning and the end of the file name
        fileName = fileName.trim { it <= ' ' }
        // append a timestamp or a random digit to avoid name collisions
        if (inputType != InputType.ADD && volumeStr.isBlank() && copyStr.isBlank()) {
            // The timestamp is added only when inputType is not ADD and there is neither a volume
            // nor a copy. Every other case gets one random digit from 0 to 9, because nextInt
            // excludes its upper bound. Locale.US keeps the timestamp digits ASCII.
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
            fileName += "_$timeStamp"
        } else {
            fileName += "_${(Random.nextInt(0, 10))}"
        }
        // ensure the correct extension
        fileName += ".jpg"
        return fileName
    }

    fun copy(srcFile: File, dstFile: File): Boolean {
        Timber.i("Opening %s", srcFile.path)
        // A missing source returns false before any stream is opened.
        if (!srcFile.exists()) return false
        var inputStream: FileInputStream? = null
        try {
            inputStream = FileInputStream(srcFile)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        if(inputStream == null) return false
        return copy(inputStream, dstFile)
    }

    /**
     * Once getOutputStream succeeds, both streams are closed in finally whatever the outcome of
     * the copy. The returned true is settled before finally runs, so a failing close is only
     * logged.
     */
    fun copy(inputStream: InputStream, dstFile: File): Boolean {
        val outputStream: OutputStream? = getOutputStream(dstFile)
        if(outputStream == null) {
            try {
                inputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return false
        }
        Timber.d("File before copying has size: %s", dstFile.length())

        try {
            val buffer = ByteArray(1024)
            var read: Int
            // Copies in chunks of up to 1024 bytes until read returns -1 at the end of the stream.
            while (inputStream.read(buffer).also { read = it } > 0) {
                outputStream.write(buffer, 0, read)
            }
            return true
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        } finally {
            try {
                inputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                outputStream.close()
                Timber.i("File is copied has size: %s", dstFile.length())
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
}
