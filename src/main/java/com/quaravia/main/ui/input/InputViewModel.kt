/*
 * Holds the book being entered or edited and manages its cover files and shelf lookups. Shelves,
 * locale, premium status and database inserts and updates are all passed through to the activity's
 * BaseActivityViewModel. The cover flow needs createIconAndPhotoDirs to fill the shared
 * directories and aBook to be assigned before saveTakenPhotoAndIcon runs. That method writes a
 * photo and an icon under one file name. deleteTheOldCoverFilesIfNotUsed later removes replaced
 * files on the IO dispatcher, but only when no book on the whole shelf still points at them.
 */
package com.quaravia.main.ui.input

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.quaravia.main.di.AppSharedPreferences
import com.quaravia.main.di.DefaultSharedPreferences
import com.quaravia.main.model.Book
import com.quaravia.main.model.BookShelf
import com.quaravia.main.ui.base.BaseActivity
import com.quaravia.main.ui.base.define.PagerFragType
import com.quaravia.main.ui.main.BaseActivityViewModel
import com.quaravia.main.ui.settings.PreferenceKey
import com.quaravia.main.utils.BitmapUtils
import com.quaravia.main.utils.FileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.File
import java.util.Date
import java.util.Locale

class InputViewModel(
    private val activityViewModel: BaseActivityViewModel,
    private val defaultSharedPref: DefaultSharedPreferences,
    private val sharedPref: AppSharedPreferences
) : ViewModel() {

    companion object {
        var isTextWatcherActive = false
        var isLoadCoverFromGallery = false
        /**
         * Companion fields are shared by every instance and outlive any single view model.
         * photoDir and iconDir stay null until createIconAndPhotoDirs gets a pair back.
         */
        var photoDir: File? = null
        var iconDir: File? = null
    }

    /**
     * Reading this before updateTitleLastEdit or another assignment throws
     * UninitializedPropertyAccessException, and saveTakenPhotoAndIcon and identifier both read it.
     */
    lateinit var aBook: Book

    var startDate: Date? = null
    var clickSaved = false

    /**
     * Read from preferences on every access, so a changed setting applies at the next save; it is
     * true when never set.
     */
    private val enableReduceCoverSize: Boolean
        get() = defaultSharedPref.getBoolean(
            PreferenceKey.ENABLE_REDUCE_COVER_SIZE.key, true
        )

    fun createIconAndPhotoDirs(baseActivity: BaseActivity) {
        // When FileUtils returns null, the method returns early and both directories keep their
        // previous values.
        val pairPhotoAndIconDir = FileUtils.createIconAndPhotoDirs(baseActivity) ?: return
        photoDir = pairPhotoAndIconDir.first
        iconDir = pairPhotoAndIconDir.second
    }

    fun deletePhotoCacheFiles(newPhotoPath: String?, destinationCroppedPhotoPath: String?) {
        Timber.d("deletePhotoCacheFiles, newPhotoPath = $newPhotoPath")
        // Deletion runs on the IO dispatcher and the caller does not wait for it to finish.
        viewModelScope.launch(Dispatchers.IO) {
            FileUtils.deleteFile(newPhotoPath)
            FileUtils.deleteFile(destinationCroppedPhotoPath)
        }
    }

    fun deleteTheOldCoverFilesIfNotUsed(
        oldPhotoPath: String?, oldIconPath: String?,
        newPhotoPath: String?, newIconPath: String?
    ) {
        Timber.e(
            "deleteTheOldCoverFilesIfNotUsed(), oldPhotoPath = $oldPhotoPath, \n newPhotoPath = $newPhotoPath"
        )

        viewModelScope.launch(Dispatchers.IO) {
            var timesThePhotoPathIsUsed = 0
            var timesTheIconPathIsUsed = 0
            // With a null or empty shelf the coroutine returns before any file is deleted.
            if (wholeShelf.isNullOrEmpty()) {
                return@launch
            }
            // Only zero versus nonzero matters, so the loop stops once both paths have been seen.
            // For example, a book already holding the old icon and a later book holding the old
            // photo end the loop with both counts at 1, and nothing is deleted.
            for (book in wholeShelf) {
                if (oldPhotoPath == book.photoPath)
                    timesThePhotoPathIsUsed++
                if (oldIconPath == book.iconPath)
                    timesTheIconPathIsUsed++
                if (timesTheIconPathIsUsed >= 1 && timesThePhotoPathIsUsed >= 1)
                    break
            }
            Timber.d(
                "timesThePhotoPathIsUsed = $timesThePhotoPathIsUsed, " +
                        "timesTheIconPathIsUsed = $timesTheIconPathIsUsed"
            )
            // An old file is removed only if its path is non-blank, differs from its replacement
            // and no shelf book references it.
            if (!oldPhotoPath.isNullOrBlank()
                && oldPhotoPath != newPhotoPath
                && timesThePhotoPathIsUsed == 0
            ) {
                FileUtils.deleteFile(oldPhotoPath)
            }
            if (!oldIconPath.isNullOrBlank()
                && oldIconPath != newIconPath
                && timesTheIconPathIsUsed == 0
            ) {
                FileUtils.deleteFile(oldIconPath)
            }
        }
    }

    fun saveTakenPhotoAndIcon(bitmap: Bitmap?, inputType: InputType) {
        // Photo and icon share one file name but go to separate directories, and the photo may be
        // downscaled when enableReduceCoverSize is true.
        val newFileName = FileUtils.initPhotoFileName(aBook, inputType)
        val newPhotoPath = BitmapUtils.savePhoto(
            bitmap, newFileName, photoDir, enableReduceCoverSize
        )
        val newIconPath = BitmapUtils.saveIcon(bitmap, newFileName, iconDir)
        aBook.photoPath = newPhotoPath
        aBook.iconPath = newIconPath
        // The image URLs are emptied, so the book now refers only to the locally saved files.
        aBook.largeImageUrl = ""
        aBook.smallImageUrl = ""
        Timber.d("Saved photo: file path is ${aBook.photoPath}")
    }

    /**
     * Falls back to the current sub shelf name, then to the first shelf name in A-Z order.
     */
    fun initShelfNameIfBlank(shelfName: String?): String {
        // Only null or empty counts as missing here, so a whitespace-only name is returned
        // unchanged. The final fallback throws if the sorted shelf name array is empty.
        if (!shelfName.isNullOrEmpty()) return shelfName
        val subShelf = subShelfName
        return if (!subShelf.isNullOrBlank()) subShelf else activityViewModel.sortedAzShelfNamesArray[0]
    }

    val language: String
        get() = activityViewModel.language

    val locale: Locale
        get() = activityViewModel.locale

    val subShelfName: String?
        get() = activityViewModel.subShelfName

    val country: String
        get() = activityViewModel.country

    val identifier: String
        get() = aBook.isbn.takeIf { !it.isNullOrBlank() }
            ?: aBook.isbn10.takeIf { !it.isNullOrBlank() } ?: ""

    val wholeShelf: BookShelf
        get() = activityViewModel.fullWholeShelf.value

    val wishShelf: BookShelf
        get() = activityViewModel.fullWishShelf.value

    val selectedFragmentType: PagerFragType
        get() = activityViewModel.selectedFragmentType

    /** Next: the book as the form last left it is the one the screen goes on with. */
    fun updateTitleLastEdit(book: Book) {
        aBook = book
    }

    /** The book as it is stored: its date, loan and contributor objects written into their stored strings. */
    fun getBookModel(book: Book): Book = book.toJsonString()

    suspend fun insertBook(book: Book) = activityViewModel.insertBook(book)

    suspend fun updateBook(book: Book) = activityViewModel.updateBook(book)

    suspend fun insertBooks(books: List<Book>) =
        activityViewModel.insertBooksAndTitleTags(BookShelf(books))

    val premium: Boolean
        get() = activityViewModel.premium

    fun getNumberOfImageSearchRequestsRemaining(): LiveData<Int> =
        activityViewModel.numberOfImageSearchRequestsRemaining

    /**
     * Stored in the app preferences under a fixed key, and reads as 0 until first set.
     */
    var alarmRequestCode: Int
        get() = sharedPref.getInt("ALARM_REQUEST_CODE", 0)
        set(value) = sharedPref.putInt("ALARM_REQUEST_CODE", value)

    class InputViewModelFactory(
        private val activityViewModel: BaseActivityViewModel,
        private val defaultSharedPref: DefaultSharedPreferences,
        private val sharedPreferences: AppSharedPreferences
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // isAssignableFrom also accepts ViewModel itself, since InputViewModel is assignable
            // to it; any unrelated class throws.
            return if (modelClass.isAssignableFrom(InputViewModel::class.java)) {
                InputViewModel(activityViewModel, defaultSharedPref, sharedPreferences) as T
            } else {
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }
}
