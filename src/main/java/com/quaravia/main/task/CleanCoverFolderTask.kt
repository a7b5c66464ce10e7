/*
 * Removes image files from the "Photos" and "Icons" folders when no book on the given shelf
 * references them. run picks the base folder according to the storage mode and does its work on
 * the IO dispatcher. It gathers every non-blank photo and icon path from the shelf, then passes
 * each existing folder with its path list to cleanFolder, which deletes the files that are not
 * listed. The result is true only when both folders exist and both cleanups ran; any exception is
 * logged and gives false.
 */
package com.quaravia.main.task

import android.os.Environment
import com.quaravia.main._application.Ilog
import com.quaravia.main.model.BookShelf
import com.quaravia.main.ui.base.BaseActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Task: Clean abundant Cover folder and Icon folder
 */
class CleanCoverFolderTask(
    private val activity: BaseActivity,
    private val wholeShelf: BookShelf
) {
    suspend fun run() : Boolean {
        return withContext(Dispatchers.IO) {
            try {
                // Get folders
                val folderDirFile = if (BaseActivity.useScopedStorage) activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) else File(Environment.getExternalStorageDirectory().absolutePath + File.separator + "QuaraVia")
                // getExternalFilesDir can return null when shared storage is unavailable, and then
                // nothing is touched.
                if (folderDirFile == null) {
                    return@withContext false
                }
                val photosPathFile = File(folderDirFile.toString() + File.separator + "Photos")
                val iconsPathFile = File(folderDirFile.toString() + File.separator + "Icons")

                // Whole shelf
                val allPhotoPath = mutableListOf<String>()
                val allIconPath = mutableListOf<String>()
                for (book in wholeShelf) {
                    val photoPath = book.photoPath
                    val iconPath = book.iconPath
                    if (!photoPath.isNullOrBlank()) {
                        allPhotoPath.add(photoPath)
                    }
                    if (!iconPath.isNullOrBlank()) {
                        allIconPath.add(iconPath)
                    }
                }

                // Clean process
                val flagCoverDeleted = if (photosPathFile.exists()) cleanFolder(photosPathFile, allPhotoPath) else false
                val flagIconDeleted = if (iconsPathFile.exists()) cleanFolder(iconsPathFile, allIconPath) else false

                flagCoverDeleted && flagIconDeleted
            } catch (e : Exception) {
                false.apply {
                    Ilog.e(TAG, "run: error ${e.message}")
                }
            }
        }
    }

    // Deletes every file in the folder whose path is not in the list; an empty list deletes nothing
    private suspend fun cleanFolder(folder: File, innerList: MutableList<String>) : Boolean {
        val files = folder.listFiles() ?: return false
        // Returning false here also makes run report false, even though the folder is left as it
        // was.
        if (innerList.isEmpty()) return false
        innerList.toString()
        for (file in files) {
            // The match is exact string equality against file.path, which listFiles builds as the
            // folder path plus a separator plus the name, so stored paths must use that same form.
            if (innerList.contains(file.path)) {
                Ilog.d(TAG, "cleanFolder: skip file ${file.name}")
            } else {
                if (file.delete()) {
                    Ilog.d(TAG, "cleanFolder: deleted file ${file.name}")
                } else {
                    Ilog.e(TAG, "cleanFolder: delete file ${file.name} failed")
                }
            }
        }
        return true
    }

    companion object {
        private const val TAG = "CleanCoverFolderTask"
    }
}
