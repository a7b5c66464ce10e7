/*
 * Declares the storage operations the library screens rely on. Books can be read as Flow streams
 * or, through the NoneFlow variants, as plain one-shot values. A given book's duplicates can be
 * found in the whole shelf or the wish shelf. Single books or batches can be inserted, updated and
 * deleted. Suspending writers report success as a Boolean, while the RowId variants return the new
 * row IDs. Batch calls take a HashSet of book IDs, so a repeated ID counts once.
 */
package com.quaravia.main.ui.main

import com.quaravia.main.model.Book
import com.quaravia.main.model.BookShelf
import com.quaravia.main.model.Tag
import com.quaravia.main.ui.main._const.SortBooksType
import kotlinx.coroutines.flow.Flow

interface LocalDataSource {
    val shelfNamesArray: Array<String>
    val sortedAzShelfNamesArray: Array<String>

    /**
     * Takes a full BookShelf and returns nothing, so any result has to be read back through the
     * other members.
     */
    fun arrangeBooksIntoBookshelves(allBooks: BookShelf)

    suspend fun deleteBookById(bookID: Int): Boolean

    suspend fun deleteBookByIds(bookIDs: HashSet<Int>): Boolean

    suspend fun deleteBooks(books: List<Book>): Boolean

    suspend fun deleteIconAndPhoto(book: Book?)

    fun getABookById(bookId: Int): Flow<Book?>

    suspend fun getABookByIdNoneFlow(bookId: Int): Book?

    fun getAllBooks(sortBooksType: SortBooksType, ascending: Boolean): Flow<BookShelf>

    fun getAllBooksNoneFlow(): List<Book>

    fun getAllTagsAsFlow(): Flow<List<Tag>>

    fun getBooksByIds(bookIds: HashSet<Int>): Flow<List<Book>>

    fun getBooksByIdsNoneFlow(bookIds: HashSet<Int>): List<Book>

    fun getBooksInShelf(shelfName: String, sortBooksType: SortBooksType, ascending: Boolean): Flow<BookShelf>

    fun getBooksInWholeShelf(sortBooksType: SortBooksType, ascending: Boolean): Flow<BookShelf>

    fun getBooksInWishList(sortBooksType: SortBooksType, ascending: Boolean): Flow<BookShelf>

    /**
     * Returns one field's values for the given IDs, chosen by fieldId; the Flow may emit null.
     */
    fun getField(fieldId: Int, bookIds: HashSet<Int>): Flow<List<Any>?>

    fun getIdsOfItemsHaveTheBarcodeInWholeShelf(barcode: String, checkExist: Boolean): IntArray

    fun getIdsOfItemsHaveTheBarcodeInWishShelf(barcode: String, checkExist: Boolean): IntArray

    /**
     * Returns two ID sets, with the shelf picked by isWish; the WholeShelf and WishShelf forms
     * below take no isWish argument.
     */
    fun getIdsOfTheSameBooksInDatabase(bookItem: Book, onlyMatchISBN: Boolean, strict: Boolean, isWish: Boolean): Pair<HashSet<Int>, HashSet<Int>>

    fun getIdsOfTheSameBooksInWholeShelf(bookItem: Book, onlyMatchISBN: Boolean, strict: Boolean): Pair<HashSet<Int>, HashSet<Int>>

    fun getIdsOfTheSameBooksInWishShelf(bookItem: Book, onlyMatchISBN: Boolean, strict: Boolean): Pair<HashSet<Int>, HashSet<Int>>

    fun getTheSameBooksInDatabase(bookItem: Book, onlyMatchISBN: Boolean, strict: Boolean, isWish: Boolean): Pair<List<Book>, List<Book>>

    fun getTheSameBooksInWholeShelf(bookItem: Book, onlyMatchISBN: Boolean, strict: Boolean): Pair<List<Book>, List<Book>>

    fun getTheSameBooksInWishShelf(bookItem: Book, onlyMatchISBN: Boolean, strict: Boolean): Pair<List<Book>, List<Book>>

    suspend fun insertBook(book: Book): Boolean

    suspend fun insertBookReturnRowId(book: Book): Long

    suspend fun insertBooks(books: List<Book>): Boolean

    suspend fun insertBooksReturnRowIds(books: List<Book>): LongArray

    suspend fun multiplyVolumeByTen(): Boolean

    suspend fun updateBook(book: Book, notify: Boolean): Boolean

    suspend fun updateBooks(books: List<Book>, notify: Boolean): Boolean

    fun updateAuthors(author1: String?, author2: String?, author3: String?, bookIds: HashSet<Int>)

    /**
     * currentValue and newValue share the type T of the field that fieldId names, and the change
     * applies to every ID in bookIds.
     */
    fun <T> updateField(fieldId: Int, currentValue: T, newValue: T, bookIds: HashSet<Int>)

    fun updateReadingStatus(isRead: Boolean, pageRead: Int?, bookIds: HashSet<Int>, notify: Boolean)

    fun updateReminderDateTime(reminderDateTime: String?, bookIds: HashSet<Int>)

    /**
     * Not a suspend function; onComplete, which callers may pass as null, is the hook for running
     * code after the update.
     */
    fun updateTransaction(
        type: Int?, bookname: String?, account: String?, amount: String?, date: String?,
        bookIds: HashSet<Int>, onComplete: (() -> Unit)?
    )
}
