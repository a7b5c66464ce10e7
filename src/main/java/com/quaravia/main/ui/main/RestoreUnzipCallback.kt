package com.quaravia.main.ui.main

import java.io.File

class RestoreUnzipCallback(
    private val helper: MainActivityHelper,
    private val file: File,
): (Boolean) -> Unit {
    /**
     * Unzips whatever the downloaded flag holds; the unzip result is discarded.
     */
    override fun invoke(downloaded: Boolean) {
        helper.unzip(file)
    }
}
