/*
 * Backs the scan screen by collecting a shared stream of every book for the ViewModel's lifetime,
 * splitting each emission into a non-wish shelf and a wish shelf, and publishing both. The library
 * state goes to COLLECTING for each emission and back to IDLE once the split is done. It also
 * looks up books by ISBN and moves a book to another shelf. Moving a book adjusts its wish flag
 * and date before saving it asynchronously. A nested factory builds the ViewModel from the
 * repositories, preferences, localization and wish-list name.
 */
package com.quaravia.main.ui.scan

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.quaravia.main.R
import com.quaravia.main.billingmodule.billing.BillingRepository
import com.quaravia.main.db.BookRepository
import com.quaravia.main.db.ShelfRepository
import com.quaravia.main.db.TagRepository
import com.quaravia.main.di.AppSharedPreferences
import com.quaravia.main.di.DefaultSharedPreferences
import com.quaravia.main.di.Localization
import com.quaravia.main.model.Book
import com.quaravia.main.model.BookShelf
import com.quaravia.main.model.DateModel
import com.quaravia.main.ui.base.define.PagerFragType
import com.quaravia.main.ui.main.BaseActivityViewModel
import com.quaravia.main.ui.main._const.State

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ScanActivityViewModel(
    bookRepository: BookRepository,
    shelfRepository: ShelfRepository,
    tagRepository: TagRepository,
    billingRepository: BillingRepository,
    defaultSharedPref: DefaultSharedPreferences,
    sharedPref: AppSharedPreferences,
    loc: Localization,
    wishListString: String
) : BaseActivityViewModel(
        bookRepository,
        shelfRepository,
        tagRepository,
        billingRepository,
        defaultSharedPref,
        sharedPref,
        loc,
        wishListString
    ) {

    override var selectedFragmentType: PagerFragType = PagerFragType.SHELVES


    // Hotflow allShelves
    init {
        // Collection starts in viewModelScope, so it runs until the flow completes or the
        // ViewModel is cleared and the scope is cancelled.
        viewModelScope.launch {
            launch {
                collectAllBooks()
            }
        }
    }

    private suspend fun collectAllBooks() {
        sharedAllBooks.collect {
            Log.d(TAG, "COLLECT all books, size = ${it.size}")
            val startTime = System.currentTimeMillis()
            // COLLECTING is emitted before the current list is stored and split, so observers can
            // tell that shelf values are being rebuilt.
            emitLibraryState(State.DbState.COLLECTING)
            allBooksState.value = it
            // The two-pass split runs on the IO dispatcher instead of viewModelScope's main
            // dispatcher, and collection waits for it before handling the next emission.
            withContext(Dispatchers.IO) {
                arrangeBooksIntoBookshelves(it)
            }
            // IDLE and the timing log only follow when the collected shelf's title is not blank;
            // otherwise the state stays COLLECTING until a later emission.
            if (it.title.isNotBlank()) {
                emitLibraryState(State.DbState.IDLE)
                val elapseTime = System.currentTimeMillis() - startTime
                Log.d(TAG, "library loading takes $elapseTime ms")
            }
        }
    }

    /**
     * Each book lands in exactly one shelf by its wish value. For wish values 0, 1 and 2, the
     * whole shelf gets the books with 0 and 2, and the wish shelf gets the book with 1.
     */
    override fun arrangeBooksIntoBookshelves(allBooks: BookShelf) {
        val start = System.currentTimeMillis()
        val fullWholeShelf = BookShelf("wholeShelf").also {
            allBooks.forEach { book ->
                if (book.wish != 1) {
                    it.add(book)
                }
            }
        }

        val fullWishShelf = BookShelf(wishListString).also {
            allBooks.forEach { book ->
                if (book.wish == 1) {
                    it.add(book)
                }
            }
        }

        // Both shelves are assigned only after they are fully built, so observers never see a
        // partly filled shelf.
        this.fullWholeShelf.value = fullWholeShelf
        this.fullWishShelf.value = fullWishShelf
        val stop = System.currentTimeMillis()
        Log.d(TAG, "Time arrange books into shelves takes: ${stop - start} ms")
    }


    //region <book shelf operation>
    fun getBooksHaveTheSameISBNWithItem(isWish: Boolean, item: Book): List<Book> {
        // With no ISBN and no ISBN-10, the method returns an empty list without querying;
        // otherwise the wish flag is passed to the repository as 1 or 0.
        val isbn = item.isbn
        val isbn10 = item.isbn10
        if (isbn.isNullOrBlank() && isbn10.isNullOrBlank()) {
            return listOf()
        }
        return bookRepository.getBooksHaveTheSameISBNWithItem(if (isWish) 1 else 0, isbn, isbn10)
    }

    override val currentBookShelf: BookShelf get() {
        Log.d(TAG, "getCurrentBookShelf(), size = ${readOnlyAllBooks.value.size}")
        return readOnlyAllBooks.value
    }

    override val currentWishShelf: BookShelf get() {
        return fullWishShelf.value
    }

    fun updateShelfNameForBook(newShelfName: String, aBook: Book) {
        val oldShelfName = aBook.bookShelf
        aBook.bookShelf = newShelfName
        // Leaving the wish list resets wish to 0 and stamps a new dateAdded. A wish book
        // reassigned to the wish list is still reset here, then set back to 1 below, so its date
        // changes.
        if (aBook.wish == 1 || oldShelfName == wishListString) {
            aBook.wish = 0
            aBook.dateAdded = DateModel()
        }
        if (newShelfName == wishListString) {
            aBook.wish = 1
        }
        // The book has already been changed in place before the save starts; the outcome is only
        // reported as a message, and nothing is rolled back on failure.
        viewModelScope.launch {
            val success = updateBook(aBook)
            if (success) {
                sendMessage(R.string.updated_successfully)
            } else {
                sendMessage(R.string.updated_failed)
            }
        }
    }
    //endregion

    companion object {
        private const val TAG = "ScanActivityViewModel"
    }

    class ScannerViewModelFactory(
        private val bookRepository: BookRepository,
        private val shelfRepository: ShelfRepository,
        private val tagRepository: TagRepository,
        private val billingRepository: BillingRepository,
        private val defaultSharedPref: DefaultSharedPreferences,
        private val sharedPref: AppSharedPreferences,
        private val loc: Localization,
        private val wishListString: String
    ) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Any requested class that ScanActivityViewModel cannot be assigned to is rejected, so
            // the unchecked cast below only runs for compatible types.
            if (!modelClass.isAssignableFrom(ScanActivityViewModel::class.java)) {
                throw IllegalArgumentException("Unknown ViewModel class")
            }
            return ScanActivityViewModel(
                bookRepository,
                shelfRepository,
                tagRepository,
                billingRepository,
                defaultSharedPref,
                sharedPref,
                loc,
                wishListString
            ) as T
        }
    }
}
