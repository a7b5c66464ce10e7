package com.quaravia.main.model

object BookHelp {
    fun updateNewPhotoPathsTargetAndroid11(book: Book, pictureDirectory: String): Book {
        // Only photoPath is tested, so iconPath is rewritten only when photoPath holds the legacy
        // prefix.
        if (book.photoPath != null
            && book.photoPath!!.contains("/storage/emulated/0/HandyLibrary/")
        ) {

            val bookWork = book.copy()

            // Replace the legacy "/storage/emulated/0/QuaraVia/" prefix with pictureDirectory

            bookWork.iconPath = bookWork.iconPath?.replace(
                "/storage/emulated/0/HandyLibrary/",
                "$pictureDirectory/"
            )

            // For example, "/storage/emulated/0/QuaraVia/a.jpg" with "/pics" becomes
            // "/pics/a.jpg".
            bookWork.photoPath = bookWork.photoPath?.replace(
                "/storage/emulated/0/HandyLibrary/",
                "$pictureDirectory/"
            )

            return bookWork
        } else {

            // Новый вариант, пути корректные.
            return book
        }
    }
}
