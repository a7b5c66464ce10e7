/*
 * Wraps the book DAO so callers get parsed Book objects and BookShelf groupings instead of raw
 * entities. Reads come in two kinds: Flow queries that rebuild a BookShelf on every DAO emission,
 * and blocking "NoneFlow" queries that return plain lists. Both kinds build SQL through
 * SQLiteQueryBuilder with an ORDER BY string from SortUtils, and both run each entity through
 * parseJsonString with the shared dateFormatter. Writes serialize books with toJsonString first.
 * Id-set reads and deletes switch to chunked DAO calls once the set reaches SQLite's
 * bound-parameter limit.
 */
package com.quaravia.main.db

import com.quaravia.main.BuildConfig
import com.quaravia.main.di.DateFormatter
import com.quaravia.main.di.DefaultSharedPreferences
import com.quaravia.main.model.Book
import com.quaravia.main.model.BookShelf
import com.quaravia.main.ui.SearchUtils
import com.quaravia.main.ui.main._const.SortBooksType

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import timber.log.Timber

/**
 * Open so subclasses can add queries. Its only fields are vals, so the sort settings are never
 * cached and are read from preferences again each time a method needs them.
 */
open class BaseBookRepository(
    private val bookDao: BookDao,
    @JvmField internal val dateFormatter: DateFormatter,
    private val defaultSharedPref: DefaultSharedPreferences
) {
    companion object {
        /**
         * Built from the class literal, so log lines carry the base class name even when a
         * subclass instance logs.
         */
        private val TAG = BaseBookRepository::class.java.simpleName

        /** True for the types that the queries' ORDER BY sorts; [BookShelf] sorts the others. */
        fun isSortTypeCanBeDoneBySqlSort(type: SortBooksType): Boolean = arrayOf(
            SortBooksType.TITLE,
            SortBooksType.SERIES,
            SortBooksType.PUBLISHER,
            SortBooksType.PAGES,
            SortBooksType.PRICE
        ).contains(type)
    }

    /**
     * Prefixes the message with TAG and a dot, for example "BaseBookRepository.insertBook(), new
     * row id = 5". Nothing is logged in release builds, but callers still build the interpolated
     * string.
     */
    internal fun logD(message: String) {
        if (BuildConfig.DEBUG)
            Timber.d("$TAG.$message")
    }

    //-----------------
    // Sort books
    internal fun getSortBooksAscending() : Boolean {
        // A missing key counts as ascending.
        val sortBooksAscending = defaultSharedPref.getBoolean("sort_books_ascending", true)
        logD("sortBooksAscending = $sortBooksAscending")
        return sortBooksAscending
    }

    private fun getSortBooksType() : SortBooksType {
        // The preference is stored as a string. Null falls back to 0 through the elvis operator,
        // and text such as "abc" throws NumberFormatException and also falls back to 0, so
        // fetchValue always gets an Int; "4" becomes 4.
        val sortByPrefString = try {
            defaultSharedPref.getString("sort_by_pref", "0")?.toInt() ?: 0
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            0
        }
        val type = SortBooksType.fetchValue(sortByPrefString)
        logD("sortBooksType = $type")
        return type
    }

    /**
     * Same check as the companion function, applied to the sort type currently saved in
     * preferences.
     */
    internal fun isSortTypeCanBeDoneBySqlSort(): Boolean {
        return isSortTypeCanBeDoneBySqlSort(getSortBooksType())
    }

    /**
     * Only the blocking queries use this; the Flow queries take the sort type and direction as
     * arguments instead.
     */
    private fun getSortOrder() : String {
        return SortUtils.getSortOder(
            getSortBooksType(), getSortBooksAscending()
        )
    }

    //-------------------------
    // Get data from local DB


    fun getBooksByIds(bookIds: HashSet<Int>): Flow<List<Book>> {
        // On every emission the whole list is parsed again, one parseJsonString call per book.
        return bookDao.getBooksByIds(bookIds).map { list ->
            list.map { book -> book.parseJsonString(dateFormatter) }
        }
    }

    fun getBooksByIdsNoneFlow(bookIds: HashSet<Int>): List<Book> {
        // SQLite caps the number of bound parameters per statement, and each id takes one. At or
        // above the limit the ids go to the chunked DAO call instead. The test is strictly
        // less-than, so a set whose size equals the limit takes the chunked path.
        val listBookEntity = if (bookIds.size < SQLiteUtils.SQLITE_MAX_VARIABLE_NUMBER) {
            bookDao.getBooksByIdsNoneFlow(bookIds)
        } else {
            bookDao.getBooksByIdsNoneFlowForLargeSet(SQLiteUtils.splitBookIdsIntoSmallLists(bookIds))
        }
        // Books are parsed in the order the DAO returns them.
        val listBook = mutableListOf<Book>()
        for (b in listBookEntity)
            listBook.add(b.parseJsonString(dateFormatter))
        logD("getBooksByIdsNoneFlow(), n = ${listBook.size}")
        return listBook
    }

    /**
     * A null from the DAO passes through as null; otherwise the emitted book is the parsed copy.
     */
    fun getABookById(bookId: Int): Flow<Book?> {
        return bookDao.getABookById(bookId).map { book ->
            book?.parseJsonString(dateFormatter)
        }
    }

    suspend fun getABookByIdNoneFlow(bookId: Int): Book? {
        val book = bookDao.getABookByIdNoneFlow(bookId)
        book?.parseJsonString(dateFormatter)
        logD("getABookByIdNoneFlow(): bookId = $bookId, book = $book")
        return book
    }

    // Get Books by Categories
    fun getAllBooks(sortBooksType: SortBooksType, ascending: Boolean): Flow<BookShelf> {
        // The ORDER BY text is fixed when the flow is created, so a different sort type or
        // direction needs a new call rather than a new emission.
        val sortOder = SortUtils.getSortOder(sortBooksType, ascending)
        val query = SQLiteQueryBuilder.queryAllBooks(sortOder)

        // subShelfNames is null here, while getBooksInShelf passes an empty list.
        return bookDao.getBooks(query).map { list ->
            BookShelf(
                    shelfName = LibraryNames.ALL_BOOKS,
                    books = list.map { b -> b.parseJsonString(dateFormatter) },
                    sortBooksType = sortBooksType,
                    sortBooksAscending = ascending,
                    subShelfNames = null,
            )
        }
    }

    // query with noneFlow method
    // Call this method run another Thread
    fun getAllBooksNoneFlow(): List<Book> {
        // Takes no sort arguments, so the order comes from the saved preferences through
        // getSortOrder.
        val sortOder = getSortOrder()
        val query = SQLiteQueryBuilder.queryAllBooks(sortOder)

        val listBookEntity = bookDao.getBooksNoneFlow(query)
        val listBook = mutableListOf<Book>()
        for (b in listBookEntity)
            listBook.add(b.parseJsonString(dateFormatter))
        logD("getAllBooksNoneFlow(), n = ${listBook.size}")
        return listBook
    }

    fun getBooksInShelf(
        shelfName: String, sortBooksType: SortBooksType,
        ascending: Boolean
    ): Flow<BookShelf>
    {
        logD("getBooksInShelf(shelfName = $shelfName)")
        val sortOder = SortUtils.getSortOder(sortBooksType, ascending)
        val query = SQLiteQueryBuilder.queryBooksInShelf(shelfName, sortOder)
        // Built like getAllBooks but with the shelf filter from queryBooksInShelf. The shelfName
        // argument also names the resulting shelf.
        val listFlow = bookDao.getBooks(query).map { list ->
            BookShelf(
                    shelfName = shelfName,
                    books = list.map { b -> b.parseJsonString(dateFormatter) },
                    subShelfNames = listOf(),
                    sortBooksType = sortBooksType,
                    sortBooksAscending = getSortBooksAscending(),
            )
        }
        return listFlow
    }


    fun getBooksInWholeShelf(
            sortBooksType: SortBooksType,
            ascending: Boolean
    ): Flow<BookShelf> {
        val sortOder = SortUtils.getSortOder(sortBooksType, ascending)
        val query = SQLiteQueryBuilder.queryBooksInWholeShelf(sortOder)
        // subShelfNames is omitted, so it takes BookShelf's default value.
        return bookDao.getBooks(query).map { list ->
            BookShelf(
                    shelfName = LibraryNames.WHOLE_LIBRARY,
                    books = list.map { b -> b.parseJsonString(dateFormatter) },
                    sortBooksType = sortBooksType,
                    sortBooksAscending = ascending,
            )
        }
    }


    fun getBooksInWishList(
            sortBooksType: SortBooksType,
            ascending: Boolean
    ): Flow<BookShelf> {
        val sortOder = SortUtils.getSortOder(sortBooksType, ascending)
        val query = SQLiteQueryBuilder.queryBooksInWishlist(sortOder)
        // Same pattern as the other shelf queries, with the wishlist query and
        // LibraryNames.WISHLIST as the shelf name.
        return bookDao.getBooks(query).map { list ->
            BookShelf(
                    shelfName = LibraryNames.WISHLIST,
                    books = list.map { b -> b.parseJsonString(dateFormatter) },
                    sortBooksType = sortBooksType,
                    sortBooksAscending = getSortBooksAscending(),
            )
        }

    }

    fun getLendingBooks(sortBooksType: SortBooksType, ascending: Boolean): Flow<BookShelf> {
        val sortOder = SortUtils.getSortOder(sortBooksType, ascending)
        val query = SQLiteQueryBuilder.queryLendingBooks(sortOder)
        return bookDao.getBooks(query).map { list ->
            BookShelf(
                    shelfName = LibraryNames.LENDING_PERSON,
                    books = list.map { b -> b.parseJsonString(dateFormatter) },
                    sortBooksType = sortBooksType,
                    sortBooksAscending = getSortBooksAscending(),
            )
        }
    }

    fun getBorrowingBooks(sortBooksType: SortBooksType, ascending: Boolean): Flow<BookShelf> {
        val sortOder = SortUtils.getSortOder(sortBooksType, ascending)
        val query = SQLiteQueryBuilder.queryBorrowingBooks(sortOder)
        return bookDao.getBooks(query).map { list ->
            BookShelf(
                    shelfName = LibraryNames.BORROWING_BOOKS,
                    books = list.map { b -> b.parseJsonString(dateFormatter) },
                    sortBooksType = sortBooksType,
                    sortBooksAscending = getSortBooksAscending(),
            )
        }
    }

    fun getBooksHaveTagName(tagId: Int?, sortBooksType: SortBooksType, ascending: Boolean): Flow<BookShelf> {
        // tagId is passed to the builder as is, even when null. The shelf name is its string form,
        // so a null tag gives the shelf name "null". BookShelf takes positional arguments here:
        // name, books, sort type, direction.
        val query = SQLiteQueryBuilder.queryBooksHaveTag(tagId, SortUtils.getSortOder(sortBooksType, ascending))
        return bookDao.getBooksOfTag(query).map { list ->
            BookShelf("$tagId", list.map { b -> b.parseJsonString(dateFormatter) }, sortBooksType, ascending)
        }
    }

    /**
     * Runs the tag query first, then passes each emitted shelf through SearchUtils.search with
     * searchText. The keyword filtering therefore happens in memory after SQL has sorted the rows.
     */
    fun getBooksHaveTagNameAndSearchKeyword(
        tagId: Int?, sortBooksType: SortBooksType, ascending: Boolean,
        searchText: String, shelfNames: Array<out String>
    ): Flow<BookShelf> = getBooksHaveTagName(tagId, sortBooksType, ascending).map { shelf ->
        SearchUtils.search(searchText, shelf, true)
    }

    // Check if the book exists in the library
    fun getBooksHaveTheSameISBNWithItem(wish: Int?, isbn: String?,
                                        isbn10: String?): List<Book> {
        // The measured time covers both the query and the parsing, and is used only in the debug
        // log.
        val start = System.currentTimeMillis()
        val sortOder = getSortOrder()
        // wish, isbn and isbn10 go to the builder unchanged, nulls included.
        val query = SQLiteQueryBuilder.queryBooksHaveTheIsbnCode(wish, isbn, isbn10,
            sortOder)
        val list = bookDao.getBooksNoneFlow(query).map { b ->
            b.parseJsonString(dateFormatter)
        }
        val end = System.currentTimeMillis()
        logD("getBooksHaveTheSameISBNWithItem(), wish = $wish, n = ${list.size}, " +
                "takes ${end - start} milliseconds")
        return list
    }

    /** Returns the ids of the books (in the wishlist or not, by [isWish]) that
     * [SearchUtils.areTheSameBook] matches with [bookItem]: the first set holds those matched
     * by its first flag, the second those matched by its second flag. **/
    fun getIdsOfTheSameBooksInLibrary(
            bookItem: Book,
            onlyMatchISBN: Boolean,
            strict: Boolean, isWish: Boolean)
            : Pair<HashSet<Int>, HashSet<Int>> {
        // Loads the whole library. The sort order cannot affect the result, because the matches
        // are collected into HashSets.
        val sortOder = getSortOrder()
        val query = SQLiteQueryBuilder.queryAllBooks(sortOder)
        val setIdsSameBook  = HashSet<Int>()
        val setIdsSameTitle  = HashSet<Int>()

        val listBook = mutableListOf<Book>()
        // Filters the raw entities before parsing, so only rows of the requested kind are parsed.
        // isWish true keeps rows with wish == 1 and false keeps rows with wish == 0; any other
        // wish value is dropped in both cases.
        val list = bookDao.getBooksNoneFlow(query).filter { b ->
            b.wish == if (isWish) 1 else 0
        }
        list.forEach {
            listBook.add(it.parseJsonString(dateFormatter))
        }
        // Each book is compared on its own, and one book can land in both sets when areTheSameBook
        // sets both flags.
        listBook.forEach { b ->
            val pair = SearchUtils.areTheSameBook(
                    bookItem, b, onlyMatchISBN, strict
            )
            val sameBook = pair.first; val sameTitle = pair.second
            // A book without an id is compared but never recorded, since there is no id to return.
            val id = b.id?.toInt()
            if (id != null) {
                if (sameBook) setIdsSameBook.add(id)
                if (sameTitle) setIdsSameTitle.add(id)
            }
        }
        return Pair(setIdsSameBook, setIdsSameTitle)
    }


    // Reads the whole library; call this method on a background thread.
    fun getTheSameBooksInLibrary(
            bookItem: Book,
            onlyMatchISBN: Boolean,
            strict: Boolean,
            isWish: Boolean
    ): Pair<List<Book>, List<Book>> {
        val listSameBook  = mutableListOf<Book>()
        val listSameTitle = mutableListOf<Book>()

        val start = System.currentTimeMillis()

        val sortOder = getSortOrder()
        val query = SQLiteQueryBuilder.queryAllBooks(sortOder)
        // The same wish filter as getIdsOfTheSameBooksInLibrary: 1 for the wishlist, 0 otherwise.
        val list = bookDao.getBooksNoneFlow(query).filter { b ->
            b.wish == if (isWish) 1 else 0
        }
        val listBook = mutableListOf<Book>()
        list.forEach { listBook.add(it.parseJsonString(dateFormatter)) }

        // Unlike getIdsOfTheSameBooksInLibrary, whole books are kept, so books with a null id are
        // included and each list follows the SQL sort order.
        listBook.forEach { b ->
            val pair = SearchUtils.areTheSameBook(
                    bookItem, b, onlyMatchISBN, strict
            )
            val sameBook = pair.first; val sameTitle = pair.second
            if (sameBook) listSameBook.add(b)
            if (sameTitle) listSameTitle.add(b)
        }
        logD("getTheSameBooksInLibrary() takes ${System.currentTimeMillis() - start} milliseconds")
        return Pair(listSameBook, listSameTitle)
    }

    //----------------------
    // Insert and update
    // Returns the new row id.
    suspend fun insertBook(book: Book): Long {
        // The parameter is shadowed by its serialized copy, so the DAO receives the result of
        // toJsonString and not the caller's object.
        val book = book.toJsonString()
        val newRowId = bookDao.insertBook(book)
        logD("insertBook(), new row id = $newRowId")
        return newRowId
    }

    //  Returns the new row ids.
    suspend fun insertBooks(books: List<Book>): LongArray {
        // Each book is serialized first. The returned array comes straight from the DAO, and the
        // log compares its length with the number of items passed in.
        val listBookEntity = mutableListOf<Book>()
        for (b in books)
            listBookEntity.add(b.toJsonString())
        val newRowsId = bookDao.insertBooks(listBookEntity.toTypedArray())
        logD("insertBooks(), n of items is ${listBookEntity.size}, " +
                "numberOfInsertedRows = ${newRowsId.size}")
        return newRowsId
    }

    //  Returns the number of rows updated.
    suspend fun updateBook(book: Book): Int {
        val bookEntity = book.toJsonString()
        val numberOfUpdatedRows = bookDao.updateBook(bookEntity)
        // "success" is logged as true only when exactly one row changed; the count is returned
        // either way.
        logD("updateBook(), success = ${numberOfUpdatedRows == 1}")
        return numberOfUpdatedRows
    }

    suspend fun updateBooks(books: List<Book>): Int {
        val booksEntity = mutableListOf<Book>()
        for (b in books)
            booksEntity.add(b.toJsonString())
        // Books are serialized before the batch update, just as before inserts.
        val numberOfUpdatedRows = bookDao.updateBooks(booksEntity.toTypedArray())
        logD("updateBooks(), number of items is ${books.size}, " +
                "number of updated rows is $numberOfUpdatedRows")
        return numberOfUpdatedRows
    }

    // Update the photo folder path for all books.
    suspend fun updatePhotoFolderPathForAllBooks(): Int {
        // Both folder prefixes are fixed strings. The DAO receives them together and returns how
        // many rows it changed.
        val oldFolderPath = "/storage/emulated/0/HandyLibrary/"
        val newFolderPath = "/storage/emulated/0/Android/data/com.quaravia.main/files/Pictures/"
        logD("updatePhotoFolderPathForAllBooks(oldFolderPath: $oldFolderPath, newFolderPath: $newFolderPath)")
        val numberOfUpdatedRows = bookDao.updatePhotoFolderPathForAllBooks(
            oldFolderPath, newFolderPath
        )
        logD("updatePhotoFolderPathForAllBooks(), numberOfUpdatedRows = $numberOfUpdatedRows")
        return numberOfUpdatedRows
    }

    //-------------------------------
    // Delete
    suspend fun deleteBook(book: Book): Int {
        // The Book is passed as given, without the toJsonString step that insert and update apply.
        val numberOfDeletedRows = bookDao.deleteBook(book)
        logD("deleteBook(), success = ${numberOfDeletedRows == 1}")
        return numberOfDeletedRows
    }

    suspend fun deleteBooks(books: List<Book>): Int {
        val numberOfDeletedRows = bookDao.deleteBooks(books.toTypedArray())
        logD("deleteBooks(), numberOfDeletedRows = $numberOfDeletedRows")
        return numberOfDeletedRows
    }

    suspend fun deleteBookById(bookId: Int): Int {
        val numberOfDeletedRows = bookDao.deleteBookById(bookId)
        logD("deleteBookById(), success = ${numberOfDeletedRows == 1}")
        return numberOfDeletedRows
    }

    suspend fun deleteBookByIds(bookIds: HashSet<Int>): Int {
        // Same parameter-limit split as getBooksByIdsNoneFlow: the chunked DAO call is used when
        // the set size is at or above SQLITE_MAX_VARIABLE_NUMBER.
        val numberOfDeletedRows = if (bookIds.size < SQLiteUtils.SQLITE_MAX_VARIABLE_NUMBER) {
            bookDao.deleteBooksByIds(bookIds)
        } else {
            bookDao.deleteBooksByIdsForLargeSet(
                    SQLiteUtils.splitBookIdsIntoSmallLists(bookIds)
            )
        }
        logD("deleteBookByIds(), numberOfDeletedRows = $numberOfDeletedRows")
        return numberOfDeletedRows
    }

    suspend fun deleteAllBooks(): Int {
        val numberOfDeletedRows = bookDao.deleteAllBooks()
        // Logs with Timber.e directly instead of logD, so this line is not limited to debug builds
        // and uses the error level.
        Timber.e("deleteLibrary(), numberOfDeletedRows = $numberOfDeletedRows")
        return numberOfDeletedRows
    }

    suspend fun deleteShelf(shelfName: String): Int {
        // Returns the DAO's count of deleted rows for the given shelf name.
        val i = bookDao.deleteShelf(shelfName)
        logD("deleteShelf(), shelfName is $shelfName, numberOfDeletedRows = $i")
        return i
    }

    //---------------------------------
    suspend fun renameShelf(oldShelfName: String, newShelfName: String): Int {
        // The rename is done as a row update, and the returned count is the number of rows the DAO
        // changed.
        val numberOfUpdatedRows = bookDao.renameShelf(oldShelfName, newShelfName)
        logD("renameShelf(oldShelfName = $oldShelfName, newShelfName = $newShelfName), " +
                "numberOfUpdatedRows = $numberOfUpdatedRows")
        return numberOfUpdatedRows
    }
}
