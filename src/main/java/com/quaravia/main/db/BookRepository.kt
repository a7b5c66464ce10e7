/*
 * Runs bulk reads and updates over sets of book ids, where the base class receives the DAO, date
 * formatter and shared preferences. Each method that takes an id set compares its size with
 * SQLiteUtils.SQLITE_MAX_VARIABLE_NUMBER: a smaller set goes to one plain DAO call, while a larger
 * one is split by SQLiteUtils.splitBookIdsIntoSmallLists and handed to the matching ForLargeSet
 * DAO method. Update methods return the DAO's affected-row count after logging it with the id
 * count.
 */
package com.quaravia.main.db

import com.quaravia.main._application.Ilog
import com.quaravia.main.di.DateFormatter
import com.quaravia.main.di.DefaultSharedPreferences
import com.quaravia.main.model.BookField
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject

// Extends BaseBookRepository with suspendable update methods for multiple books

class BookRepository @Inject constructor(private val bookDao: BookDao, dateFormatter: DateFormatter,
                                         defaultSharedPref: DefaultSharedPreferences)
    : BaseBookRepository(bookDao      = bookDao,
                         dateFormatter  = dateFormatter,
                         defaultSharedPref = defaultSharedPref),
                         MultipleBooksUpdateSuspendCalls {

    companion object {
        private val TAG = BookRepository::class.java.simpleName
        const val DATABASE_FILENAME = "handy_book_library.db"
        /**
         * Built from DATABASE_FILENAME by a string template, which stays a compile-time constant
         * because both parts are constants.
         */
        const val databaseFilePath = "//data/data/com.quaravia.main/databases/$DATABASE_FILENAME"
    }

    /**
     * The check is a strict less-than, so a set whose size equals the limit takes the split path.
     * Both branches return the DAO's Flow without collecting it here.
     */
    fun getField(fieldId: Int, bookIds: HashSet<Int>): Flow<List<Any>?> {
        Ilog.d(TAG, "getField(), fieldId = $fieldId" + ", bookIds size = ${bookIds.size}")
        return if (bookIds.size < SQLiteUtils.SQLITE_MAX_VARIABLE_NUMBER) {
            bookDao.getField(fieldId, bookIds)
        } else {
            val lists = SQLiteUtils.splitBookIdsIntoSmallLists(bookIds)
            bookDao.getFieldForLargeSet(fieldId, lists)
        }
    }

    /**
     * Takes no id set, so there is no size check or splitting; which rows change is decided
     * entirely by the DAO query.
     */
    override suspend fun multiplyVolumeByTen(): Int {
        val result = bookDao.multiplyVolumeByTen()
        Ilog.d(TAG, "multiplyVolumeByTen(), number of updated rows = $result")

        return result
    }

    override suspend fun updateAuthors(newAuthor: String?, newAuthor2: String?, newAuthor3: String?,
                                       bookIds: HashSet<Int>): Int {

        // All three author values go into the same DAO call in either branch, so each id gets the
        // three values from one request.
        val rows = if (bookIds.size < SQLiteUtils.SQLITE_MAX_VARIABLE_NUMBER) {
            bookDao.updateAuthors(newAuthor, newAuthor2, newAuthor3, bookIds)
        } else {
            val lists = SQLiteUtils.splitBookIdsIntoSmallLists(bookIds)
            bookDao.updateAuthorsForLargeSet(newAuthor, newAuthor2, newAuthor3, lists)
        }

        Ilog.d(TAG, "updateAuthors(), numberOfIds = ${bookIds.size}, rows = $rows")
        return rows
    }

    /**
     * Updates the field in database that corresponds to the provided field Id.
     * @return number of rows in database affected by this operation
     */
    suspend fun <T> updateField(fieldId: Int, newValue: T, bookIds: HashSet<Int>): Int {
        // The generic value is passed through untouched; the DAO is responsible for matching
        // fieldId to a column and T to its type.
        val rows = if (bookIds.size < SQLiteUtils.SQLITE_MAX_VARIABLE_NUMBER) {
            bookDao.updateField(fieldId, newValue, bookIds)
        } else {
            val lists = SQLiteUtils.splitBookIdsIntoSmallLists(bookIds)
            bookDao.updateFieldForLargeSet(fieldId, newValue, lists)
        }

        // An unknown fieldId makes getFieldById return null, and the safe calls then log the name
        // as null instead of throwing.
        Ilog.d(TAG, "updateField(), field name is ${BookField.getFieldById(fieldId)?.javaClass
            ?.simpleName}, numberOfIds = ${bookIds.size}, numberOfUpdatedRows = $rows")

        return rows
    }

    override suspend fun updateReadingStatus(isRead: Boolean, pageRead: Int?, bookIds: HashSet<Int>): Int {
        val rows =
            if (bookIds.size < SQLiteUtils.SQLITE_MAX_VARIABLE_NUMBER) {
                // The Boolean becomes 1 or 0 before reaching the DAO in both branches, so isRead =
                // false is stored as 0; pageRead may be null and is passed on as is.
                bookDao.updateReading(bookIds = bookIds,
                    newReadingStatus = (if (isRead) 1 else 0),
                    pageRead   = pageRead)
            } else {
                val lists = SQLiteUtils.splitBookIdsIntoSmallLists(bookIds)
                bookDao.updateReadingForLargeSet(
                    newReadingStatus = (if (isRead) 1 else 0),
                    pageRead = pageRead,
                    bookIdsCollection = lists
                )
            }

        Ilog.d(TAG, "updateReadingStatus(), numberOfIds = ${bookIds.size}, rows = $rows")
        return rows
    }

    override suspend fun updateReminderDateTime(newReminderDateTime: String?, bookIds: HashSet<Int>): Int {

        // Only the reminder value changes here; it is nullable and passed to the DAO unchanged.
        val rows = if (bookIds.size < SQLiteUtils.SQLITE_MAX_VARIABLE_NUMBER) {
            bookDao.updateReminderDateTime(newReminderDateTime, bookIds)
        } else {
            val lists = SQLiteUtils.splitBookIdsIntoSmallLists(bookIds)
            bookDao.updateReminderDateTimeForLargeSet(newReminderDateTime, lists)
        }

        Ilog.d(TAG, "updateReminderDateTime(), numberOfIds = ${bookIds.size}, rows = $rows")

        return rows
    }

    override suspend fun updateTransaction(
        newTransactionType: Int?,
        newPerson: String?,
        newLoanStartDate: String?,
        newLoanDueDate: String?,
        newReminderDateTime: String?,
        bookIds: HashSet<Int>
    ): Int {
        // The five transaction values travel together in one DAO call per branch, so type, person,
        // loan dates and reminder are updated as a group for each id.
        val rows = if (bookIds.size < SQLiteUtils.SQLITE_MAX_VARIABLE_NUMBER) {
            bookDao.updateTransaction(newTransactionType, newPerson,
                newLoanStartDate, newLoanDueDate, newReminderDateTime, bookIds)
        } else {
            val lists = SQLiteUtils.splitBookIdsIntoSmallLists(bookIds)
            bookDao.updateTransactionForLargeSet(newTransactionType, newPerson,
                newLoanStartDate, newLoanDueDate, newReminderDateTime, lists)
        }

        Ilog.d(TAG, "updateTransaction(), numberOfIds = ${bookIds.size}, rows = $rows")

        return rows
    }

}
