package com.quaravia.main.db

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Transaction
import androidx.room.Update
import androidx.sqlite.db.SupportSQLiteQuery
import com.quaravia.main.model.Book
import com.quaravia.main.model.TitleTag
import kotlinx.coroutines.flow.Flow

interface BaseBookDao {

    /**
     * Listing Book lets the Flow emit again whenever book_library changes.
     */
    @RawQuery(observedEntities = [Book::class])
    fun getBooks(query: SupportSQLiteQuery): Flow<List<Book>>

    @RawQuery
    fun getBooksNoneFlow(query: SupportSQLiteQuery): List<Book>

    @RawQuery(observedEntities = [Book::class, TitleTag::class])
    fun getBooksOfTag(query: SupportSQLiteQuery): Flow<List<Book>>

    /** If *too many variables* error, call [getBooksByIdsNoneFlowForLargeSet] instead  */
    @Query("SELECT * FROM book_library WHERE _id IN (:bookIds)")
    fun getBooksByIds(bookIds: HashSet<Int>): Flow<List<Book>>

    /** If *too many variables* error, call [getBooksByIdsNoneFlowForLargeSet] instead  */
    @Query("SELECT * FROM book_library WHERE _id IN (:bookIds)")
    fun getBooksByIdsNoneFlow(bookIds: HashSet<Int>): List<Book>

    @Query("SELECT * FROM book_library WHERE _id = :bookId")
    fun getABookById(bookId: Int): Flow<Book>

    /** Mainly for JSON. */
    @Query("SELECT * FROM book_library WHERE _id = :bookId")
    suspend fun getABookByIdNoneFlow(bookId: Int): Book


    /**
     * A row with the same primary key is replaced by the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBook(book: Book): Long   // return inserted item ID


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBooks(books: Array<Book>): LongArray   // return inserted item IDs


    /**
     * Returns how many records is update, should be 1.
     * If returns 0, may be id is wrong, cause fails.
     */
    @Update
    suspend fun updateBook(book: Book): Int


    @Update
    suspend fun updateBooks(books: Array<Book>): Int


    @Delete
    suspend fun deleteBook(book: Book): Int


    @Delete
    suspend fun deleteBooks(books: Array<Book>): Int


    /**
     * Returns 0 when no row has that id.
     */
    @Query("DELETE FROM book_library WHERE _id = :bookId")
    suspend fun deleteBookById(bookId: Int): Int


    /** If *too many variables* error, call [deleteBooksByIdsForLargeSet] instead  */
    @Query("DELETE FROM book_library WHERE _id IN (:bookIds)")
    suspend fun deleteBooksByIds(bookIds: HashSet<Int>): Int

    @Query("DELETE FROM book_library")
    suspend fun deleteAllBooks(): Int

    /**
     * Updates [oldFolderPath] to [newFolderPath] in ALL records.
     */
    @Query("UPDATE book_library SET Photo_Path = `REPLACE`(Photo_Path, :oldFolderPath, :newFolderPath), " +
            "Icon_Path = `REPLACE`(Icon_Path, :oldFolderPath, :newFolderPath) " +
            "WHERE Photo_Path LIKE '%' || :oldFolderPath || '%'")
    /**
     * Rows are chosen by Photo_Path alone, and every occurrence of oldFolderPath in both paths is
     * replaced. Any % or _ in oldFolderPath acts as a LIKE wildcard.
     */
    suspend fun updatePhotoFolderPathForAllBooks(oldFolderPath: String, newFolderPath: String): Int



    // ========================
    //  For large collections
    //  (If "too many variables" error)
    // ========================


    @Transaction
    fun getBooksByIdsNoneFlowForLargeSet(bookIdsCollection: List<HashSet<Int>>): List<Book> {
        return try {
            val list = arrayListOf<Book>()

            // Each set runs as its own IN query, so the caller must split ids into sets small
            // enough for the bound-variable limit.
            bookIdsCollection.forEach { ids ->
                list.addAll(getBooksByIdsNoneFlow(ids))
            }

            list
        } catch (e: Exception) {
            // Rows already gathered from earlier chunks are dropped on failure.
            e.printStackTrace()

            throw e
        }
    }


    @Transaction
    suspend fun deleteBooksByIdsForLargeSet(bookIdsCollection: List<HashSet<Int>>): Int {
        var numberOfDeletedBooks = 0

        try {
            bookIdsCollection.forEach { ids ->
                numberOfDeletedBooks += deleteBooksByIds(ids)
            }
        } catch (e: Exception) {
            // The exception is rethrown, so the transaction rolls back the chunks already deleted.
            e.printStackTrace()
            throw e
        }

        return numberOfDeletedBooks
    }




    // ========================
    //  Common
    // ========================


    companion object {
        private const val TAG = "BaseBookDao"
    }



}
