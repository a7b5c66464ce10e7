/*
 * Holds the detail screen's state: the book on show, where the screen was opened from and which
 * page is visible. Tag lookups, add permission and reading-status updates go to the shared
 * activity ViewModel. Books arrive through emitBook, which may rewrite photo paths before
 * publishing to bookFlow for collectors. A nested factory passes in the constructor arguments.
 */
package com.quaravia.main.ui.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quaravia.main._application.Ilog
import com.quaravia.main.model.Book
import com.quaravia.main.model.BookHelp
import com.quaravia.main.ui.base.BaseActivity
import com.quaravia.main.ui.base.define.PagerFragType
import com.quaravia.main.ui.main.BaseActivityViewModel
import kotlinx.coroutines.flow.MutableStateFlow

internal class DetailViewModel(
    private val activityViewModel: BaseActivityViewModel,
    private val pictureDirectory: String?
) : ViewModel(),
    DetailContract.DetailViewModelContract {
    var sourceFragmentCode: Int? = null
    var sourceFragmentType: PagerFragType? = null
    /**
     * Stays null until emitBook runs, so readers such as duplicateBook return early while it is
     * null.
     */
    internal var bookFlow = MutableStateFlow<Book?>(null)
    internal var currentPage = Page.DETAIL


    internal fun emitBook(b: Book) {
        Ilog.d(TAG, "emitBook(), title = ${b.title}")
        Ilog.v(TAG, "emitBook(), book = $b")
        var book = b
        // Photo paths are rewritten only with scoped storage and a non-null picture directory;
        // otherwise the book is published unchanged.
        if (BaseActivity.useScopedStorage && pictureDirectory != null)
            book = BookHelp.updateNewPhotoPathsTargetAndroid11(book, pictureDirectory)
        bookFlow.value = book
    }

    internal val selectedFragmentType: PagerFragType
        get() = activityViewModel.selectedFragmentType

    internal val subShelfName: String?
        get() = activityViewModel.subShelfName

    suspend fun getTagsByTitleId(titleId: Int): List<String> {
        return activityViewModel.getTagsByTitleId(titleId)
    }

    internal fun isAllowedToAddNewBooks(): Boolean {
        return activityViewModel.isAllowedToAddNewBooks()
    }

    fun updateReadingStatus(
        isRead: Boolean,
        pageRead: Int?,
        bookIds: HashSet<Int>,
        notify: Boolean
    ) {
        activityViewModel.updateReadingStatus(isRead, pageRead, bookIds, notify)
    }

    /**
     * The default provider cannot pass constructor arguments, so this factory supplies the
     * activity ViewModel and picture directory.
     */
    internal class DetailViewModelFactory(
        private val activityViewModel: BaseActivityViewModel,
        private val pictureDirectory: String?
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(DetailViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return DetailViewModel(activityViewModel, pictureDirectory) as T
            }
            // Any requested class that is not DetailViewModel or one of its supertypes is
            // rejected.
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

    enum class Page(val pos: Int) {
        DETAIL(0), NOTE(1);

        companion object {
            /**
             * Any position other than 1 maps to DETAIL, so 0, 2 and -1 all give DETAIL.
             */
            fun parse(pos: Int): Page {
                return if (pos == NOTE.pos) NOTE else DETAIL
            }
        }
    }

    companion object {
        private const val TAG = "DetailViewModel"
    }
}
