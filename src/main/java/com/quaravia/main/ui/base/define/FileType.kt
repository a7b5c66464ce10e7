package com.quaravia.main.ui.base.define

/**
 * extension has no leading dot, as File.extension gives it.
 */
enum class FileType(val extension: String, val mimeType: String) {
    XLS("xls", "application/vnd.ms-excel"),
    CSV("csv", "text/csv"),
    ZIP("zip", "application/zip")
}
