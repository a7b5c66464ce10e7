/*
 * Applies one new value to a chosen column across many rows of book_library at once, matching rows
 * by their _id. Each single-statement @Query method runs one UPDATE over a set of ids and returns
 * how many rows changed. updateField picks one of these by a numeric field id after checking the
 * value's runtime type. The ForLargeSet methods take the ids already split into a list of sets and
 * run one statement per set inside a single Room transaction, summing the counts. The one
 * statement without an id filter scales Volume on every row that has one.
 */
package com.quaravia.main.db

import android.os.Looper
import android.util.Log
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface MultipleBooksUpdateDao {

    companion object {
        /**
         * Log tag used only by the debug lines of the ForLargeSet methods.
         */
        private const val TAG = "MultipleBooksUpdateDao"
    }

    /* Update multiple books, for example a set of selected books from the list, using the database book IDs
     * as reference.
     */

    // Returns -1 for an unknown field id and 0 when the value has the wrong type for the field
    suspend fun updateField (
        fieldId: Int,
        newValue: Any?,
        bookIds: HashSet<Int>
    ): Int {

        // The when is an expression, but every type mismatch leaves the whole function through
        // return 0, and fields 9, 12, 13 and 101 also return their update count directly; the
        // other branches yield the count as the when's value. Ids not listed here, such as 3, 4 or
        // 5, reach else and give -1. A result of 0 also comes back when the type is right but no
        // row in bookIds exists, so callers see the same value for both cases.
        return when (fieldId) {

            1 -> {
                // Title is the only field that refuses null: updateField(1, null, ids) fails the
                // is String check and returns 0 without touching the database.
                if (newValue is String) updateTitle(
                    newValue,
                    bookIds
                ) else return 0
            }

            2 -> {
                // The cast to String? cannot throw, because the condition already narrowed
                // newValue to a String or null; passing null writes SQL NULL into the column for
                // every matched row.
                if (newValue is String || newValue == null) updateSeries(
                    newValue as String?,
                    bookIds
                ) else return 0
            }

            6 -> {
                if (newValue is String || newValue == null) updatePublisher(
                    newValue as String?,
                    bookIds
                ) else return 0
            }

            7 -> {
                if (newValue is String || newValue == null) updatePublishedDate(
                    newValue as String?,
                    bookIds
                ) else return 0
            }

            8 -> {
                if (newValue is String || newValue == null) updateISBN(
                    newValue as String?,
                    bookIds
                ) else return 0
            }

            9 -> {

                // Integer fields match only a boxed Int, so a Long or Short value of 1 is rejected
                // with 0 rather than converted.
                val newFormat: Int?

                if (newValue is Int || newValue == null) {

                    newFormat = newValue as Int?
                    return updateFormat(newFormat, bookIds)

                } else return 0
            }

            11 -> {
                if (newValue is String || newValue == null) updateLanguage(
                    newValue as String?,
                    bookIds
                ) else return 0
            }

            12 -> {

                val newPagesNumber: Int?

                if (newValue is Int || newValue == null) {

                    newPagesNumber = newValue as Int?
                    return updatePages(newPagesNumber, bookIds)

                } else return 0

            }

            13 -> {

                // Price alone expects a Long: updateField(13, 500, ids) returns 0 because 500 is
                // an Int literal, while 500L runs updatePrice.
                val newPrice: Long?

                if (newValue is Long || newValue == null) {

                    newPrice = newValue as Long?
                    return updatePrice(newPrice, bookIds)

                } else return 0
            }

            14 -> {
                if (newValue is String || newValue == null) updateGenre(
                    newValue as String?,
                    bookIds
                ) else return 0
            }

            16 -> {
                if (newValue is String || newValue == null) updateSummary(
                    newValue as String?,
                    bookIds
                ) else return 0
            }

            20 -> {
                if (newValue is String || newValue == null) updateLocation(
                    newValue as String?,
                    bookIds
                ) else return 0
            }

            22 -> {
                 if (newValue is String || newValue == null) updateDateAdded(
                     newValue as String?,
                     bookIds
                ) else return 0
            }

            23 -> {
                 if (newValue is String || newValue == null) updatePerson(
                     newValue as String?,
                     bookIds
                ) else return 0
            }

            24 -> {
                if (newValue is String || newValue == null) updateLoanStartDate(
                    newValue as String?,
                    bookIds
                ) else return 0
            }

            25 -> {
                if (newValue is String || newValue == null) updateLoanDueDate(
                    newValue as String?,
                    bookIds
                ) else return 0
            }

            // Rating travels as a String even though Favorite, the next id, takes an Int; a
            // numeric rating must be converted by the caller before it gets here.
            100 -> {
                if (newValue is String || newValue == null) updateRating(
                    newValue as String?,
                    bookIds
                ) else return 0
            }

            101 -> {

                val newFavorite: Int?

                if (newValue is Int || newValue == null) {

                    newFavorite = newValue as Int?
                    return updateFavorite(newFavorite, bookIds)

                } else return 0
            }

            else -> return -1

        }

    }

    /**
     * Room runs this body inside one database transaction. Every chunk gets the same fieldId and
     * value; with an unknown fieldId each chunk adds -1, so three chunks return -3, while a wrong
     * value type adds 0 per chunk and returns 0 overall.
     */
    @Transaction
    suspend fun updateFieldForLargeSet (

        fieldId: Int,
        newValue: Any?,
        bookIdsCollection: List<HashSet<Int>>

    ): Int {

        var totalUpdatedRows = 0

        return try {

            // Each HashSet becomes its own UPDATE with one bound parameter per id, so no single
            // statement binds more ids than its set holds; an empty list skips the loop and
            // returns 0.
            for (bookIds in bookIdsCollection) {
                totalUpdatedRows += updateField(
                    fieldId,
                    newValue,
                    bookIds
                )
            }

            // Logged only on success. The sum counts rows changed per statement, so an id present
            // in two chunks is counted twice.
            Log.d(TAG, "updateFieldForLargeSet(), totalUpdatedRows = $totalUpdatedRows")

            return totalUpdatedRows

        } catch (e: Exception) {
            // Any exception from a chunk ends the loop early and is rethrown, so the transaction
            // rolls back every chunk.
            e.printStackTrace()
            throw e
        }

    }

    /**
     * Room expands :bookIds into one placeholder per element, and the Int result is the number of
     * rows the UPDATE changed; the HashSet type keeps duplicate ids out of the list.
     */
    @Query(
        """UPDATE book_library SET Title = 
            :newTitle 
            WHERE _id IN (:bookIds)"""
    )
    suspend fun updateTitle (
        newTitle: String,
        bookIds: HashSet<Int>
    ): Int

    @Query(
        """UPDATE book_library SET Series = 
            :newSeries 
            WHERE _id IN (:bookIds)"""
    )
    suspend fun updateSeries (
        newSeries: String?,
        bookIds: HashSet<Int>
    ): Int

    @Query(
        """UPDATE book_library SET Publisher = 
            :newPublisher 
            WHERE _id IN (:bookIds)""")
    suspend fun updatePublisher (
        newPublisher: String?,
        bookIds: HashSet<Int>
    ): Int

    @Query(
        """UPDATE book_library SET Published_Date = 
            :newPublishedDate 
            WHERE _id IN (:bookIds)"""
    )
    suspend fun updatePublishedDate (
        newPublishedDate: String?,
        bookIds: HashSet<Int>
    ): Int

    @Query(
        """UPDATE book_library SET ISBN = 
            :newISBN
            WHERE _id IN (:bookIds)"""
    )
    suspend fun updateISBN (
        newISBN: String?,
        bookIds: HashSet<Int>
    ): Int

    @Query(
        """UPDATE book_library SET Hard_Cover = 
            :newFormat
            WHERE _id IN (:bookIds)"""
    )
    suspend fun updateFormat (
        newFormat: Int?,
        bookIds: HashSet<Int>
    ): Int

    @Query(
        """UPDATE book_library SET Language = 
            :newLanguage
            WHERE _id IN (:bookIds)"""
    )
    suspend fun updateLanguage (
        newLanguage: String?,
        bookIds: HashSet<Int>
    ): Int

    @Query(
        """UPDATE book_library SET Pages_Number = 
            :newPagesNumber
            WHERE _id IN (:bookIds)"""
    )
    suspend fun updatePages (
        newPagesNumber: Int?,
        bookIds: HashSet<Int>
    ): Int

    @Query(
        """UPDATE book_library SET Price = 
            :newPrice
            WHERE _id IN (:bookIds)"""
    )
    suspend fun updatePrice (
        newPrice: Long?,
        bookIds: HashSet<Int>
    ): Int

    @Query(
        """UPDATE book_library SET Category = 
            :newGenre
            WHERE _id IN (:bookIds)"""
    )
    suspend fun updateGenre (
        newGenre: String?,
        bookIds: HashSet<Int>
    ): Int

    @Query(
        """UPDATE book_library SET Summary = 
            :newSummary
            WHERE _id IN (:bookIds)"""
    )
    suspend fun updateSummary (
        newSummary: String?,
        bookIds: HashSet<Int>
    ): Int

    @Query(
        """UPDATE book_library SET Reviews = 
            :newDateAdded
            WHERE _id IN (:bookIds)"""
    )
    suspend fun updateDateAdded (
        newDateAdded: String?,
        bookIds: HashSet<Int>
    ): Int

    @Query(
        """UPDATE book_library SET Person = 
            :newPerson
            WHERE _id IN (:bookIds)"""
    )
    suspend fun updatePerson (
        newPerson: String?,
        bookIds: HashSet<Int>
    ): Int

    @Query(
        """UPDATE book_library SET Start_Date = 
            :newLoanStartDate
            WHERE _id IN (:bookIds)"""
    )
    suspend fun updateLoanStartDate (
        newLoanStartDate: String?,
        bookIds: HashSet<Int>
    ): Int

    @Query(
        """UPDATE book_library SET Due_Date = 
            :newLoanDueDate
            WHERE _id IN (:bookIds)"""
    )
    suspend fun updateLoanDueDate (
        newLoanDueDate: String?,
        bookIds: HashSet<Int>
    ): Int

    @Query(
        """UPDATE book_library SET Rating = 
            :newRating
            WHERE _id IN (:bookIds)"""
    )
    suspend fun updateRating (
        newRating: String?,
        bookIds: HashSet<Int>
    ): Int

    @Query(
        """UPDATE book_library SET Favorite = 
            :newFavoriteStatus
            WHERE _id IN (:bookIds)"""
    )
    suspend fun updateFavorite (
        newFavoriteStatus: Int?,
        bookIds: HashSet<Int>
    ): Int

    @Query(
            """UPDATE book_library SET Ebook = 
            :newLocation
            WHERE _id IN (:bookIds)"""
    )
    suspend fun updateLocation (
        newLocation: String?,
        bookIds: HashSet<Int>
    ): Int

    /**
     * Not reachable through updateField; only updateReminderDateTimeForLargeSet calls it, looping
     * over the chunks the same way.
     */
    @Query(
        """UPDATE book_library SET Return_Date = :newReminderDateTime WHERE _id IN (:bookIds)"""
    )
    suspend fun updateReminderDateTime (
        newReminderDateTime: String?,
        bookIds: HashSet<Int>
    ): Int

    /**
     * Writes all five loan columns in one statement, so any argument left null clears its column
     * instead of keeping the old value.
     */
    @Query(
        """UPDATE book_library SET Lend_or_Borrow = :newTransactionType, Person = :newPerson, Start_Date = :newLoanStartDate, Due_Date = :newLoanDueDate, Return_Date = :newReminderDateTime WHERE _id IN (:bookIds)"""
    )
    suspend fun updateTransaction (
        newTransactionType: Int?,
        newPerson: String?,
        newLoanStartDate: String?,
        newLoanDueDate: String?,
        newReminderDateTime: String?,
        bookIds: HashSet<Int>
    ): Int

    /* Update multiple books, using the book IDs as reference.
     */

    @Transaction
    suspend fun updateTransactionForLargeSet (
        newTransactionType: Int?,
        newPerson: String?,
        newLoanStartDate: String?,
        newLoanDueDate: String?,
        newReminderDateTime: String?,
        bookIdsCollection: List<HashSet<Int>>
    ): Int {

        // Follows the same chunk-and-sum pattern as updateFieldForLargeSet: one updateTransaction
        // per set, all inside a single Room transaction, with the total logged only on success.
        var totalUpdatedRows = 0

        return try {

            for (bookIds in bookIdsCollection) {

                totalUpdatedRows += updateTransaction(
                    newTransactionType,
                    newPerson,
                    newLoanStartDate,
                    newLoanDueDate,
                    newReminderDateTime,
                    bookIds
                )

            }

            Log.d(TAG, "updateTransactionForLargeSet(), totalUpdatedRows = $totalUpdatedRows")
            return totalUpdatedRows

        } catch(e: Exception) {

            e.printStackTrace()
            throw e

        }

    }

    @Transaction
    suspend fun updateReminderDateTimeForLargeSet(
        newReminderDateTime: String?,
        bookIdsCollection: List<HashSet<Int>>
    ): Int {

        // Sums updated rows across chunks; any exception is printed and rethrown, so the
        // transaction is not committed.
        var totalUpdatedRows = 0

        return try {

            for (bookIds in bookIdsCollection) {

                totalUpdatedRows += updateReminderDateTime(
                    newReminderDateTime,
                    bookIds
                )

            }

            Log.d(TAG, "updateReminderDateTimeForLargeSet(), totalUpdatedRows = $totalUpdatedRows")
            return totalUpdatedRows

        } catch(e: Exception) {

            e.printStackTrace()
            throw e

        }

    }

    /* Update multiple books, using the book IDs as reference.
     */

    @Transaction
    suspend fun updateAuthorsForLargeSet (
        newAuthor: String?,
        newAuthor2: String?,
        newAuthor3: String?,
        bookIdsCollection: List<HashSet<Int>>
    ): Int {

        // Author, Author2 and Author3 are always written together for each chunk, so passing null
        // for a secondary author clears it on every selected book.
        var totalUpdatedRows = 0

        return try {

            for (bookIds in bookIdsCollection) {

                totalUpdatedRows += updateAuthors(
                    newAuthor,
                    newAuthor2,
                    newAuthor3,
                    bookIds
                )

            }

            Log.d(TAG, "updateAuthorsForLargeSet(), totalUpdatedRows = $totalUpdatedRows")
            return totalUpdatedRows

        } catch(e: Exception) {

            e.printStackTrace()
            throw e

        }

    }

    /**
     * Sets all three author columns in a single statement and returns the count of matched rows in
     * this one set.
     */
    @Query(
        """UPDATE book_library SET Author = :newAuthor, Author2 = :newAuthor2, Author3 = :newAuthor3 WHERE _id IN (:bookIds)"""
    )
    suspend fun updateAuthors (
        newAuthor: String?,
        newAuthor2: String?,
        newAuthor3: String?,
        bookIds: HashSet<Int>
    ): Int

    /* Update multiple books, using the book IDs as reference.
     */

    @Transaction
    suspend fun updateReadingForLargeSet (
        newReadingStatus: Int?,
        pageRead: Int?,
        bookIdsCollection: List<HashSet<Int>>
    ): Int {

        // Reading status and page count are written together for each chunk, and the per-chunk
        // counts are added here.
        var totalUpdatedRows = 0

        return try {

            for (bookIds in bookIdsCollection) {

                totalUpdatedRows += updateReading(
                    newReadingStatus,
                    pageRead,
                    bookIds
                )

            }

            // Looper.myLooper() is null on a thread without a looper and equals the main looper
            // only on the main thread. The flag is therefore true only when the transaction ran on
            // the main thread; it is used solely in the log line.
            val isMainThread = (Looper.getMainLooper() == Looper.myLooper())

            Log.d(TAG, "updateReadingForLargeSet(), totalUpdatedRows = $totalUpdatedRows, isMainThread = $isMainThread")

            return totalUpdatedRows

        } catch(e: Exception) {
            e.printStackTrace()
            throw e
        }

    }

    /**
     * Both columns are overwritten together, so a null pageRead stores NULL in its column whatever
     * newReadingStatus is.
     */
    @Query(
        """UPDATE book_library SET Read = :newReadingStatus, Reviews_Count = :pageRead WHERE _id IN (:bookIds)"""
    )
    suspend fun updateReading (
        newReadingStatus: Int?,
        pageRead: Int?,
        bookIds: HashSet<Int>
    ): Int

    /**
     * Has no id filter: every row with a non-null Volume is multiplied, so 3 becomes 30, while
     * NULL rows stay NULL. A second call multiplies the original by 100. The returned Int is the
     * number of rows changed.
     */
    @Query(
        """UPDATE book_library SET Volume = (10 * Volume) WHERE Volume IS NOT NULL"""
    )
    suspend fun multiplyVolumeByTen (): Int

}
