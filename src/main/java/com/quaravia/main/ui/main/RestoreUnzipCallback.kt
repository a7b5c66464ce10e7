package com.quaravia.main.ui.main

import java.io.File

class RestoreUnzipCallback(
    private val helper: MainActivityHelper,
    private val file: File,
): (Boolean) -> Unit {
    /**
     * Unzips the file only when the download succeeded; the unzip result is discarded.
     */
    override fun invoke(downloaded: Boolean) {
        if (downloaded) helper.unzip(file)
    }
}
