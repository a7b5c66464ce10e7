package com.quaravia.main.ui.add

import com.quaravia.main.ui.main.MainPresenter
import com.quaravia.main.utils.FileUtils

// Deletes the previous cover files unless another book on the shelf still uses them.
fun deleteOldCoverFiles(photoPath: String?, iconPath: String?, newPhotoPath: String?, newIconPath: String?) {
    var countPhoto = 0
    var countIcon = 0
    MainPresenter.wholeShelf?.let {
        // A null or empty shelf skips deletion entirely, so the old files are kept.
        if (it.isNotEmpty()) {
            for (book in it) {

                if (photoPath == book?.photoPath) {
                    countPhoto++
                }
                if (iconPath == book?.iconPath) {
                    countIcon++
                }

                // both files are still in use, no need to look further
                if (countPhoto >= 1 && countIcon >= 1) break
            }
            // Kept when blank, when it equals the new path, or when any shelf book still
            // references it.
            if (!photoPath.isNullOrBlank() && photoPath != newPhotoPath) {
                if (countPhoto == 0) {
                    FileUtils.deleteFile(photoPath)
                }
            }
            if (!iconPath.isNullOrBlank() && iconPath != newIconPath) {
                if (countIcon == 0) {
                    FileUtils.deleteFile(iconPath)
                }
            }
        }
    }
}
