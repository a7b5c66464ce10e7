/*
 * Reads one column of book_library for a set of book ids as Room flows, which emit again when the
 * table changes. getField picks the query for a numeric field id. getFieldForLargeSet runs that
 * query once per id chunk, such as the sets from SQLiteUtils.splitBookIdsIntoSmallLists, and joins
 * the results into one list.
 */
package com.quaravia.main.db

import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf

/**
 * Reads one field of several books, by the field ids of [MultipleBooksUpdateDao.updateField]:
 * the stored column values, one a book.
 */
interface MultipleBooksGetDao {
    /**
     * Each id in the set becomes one bound parameter of the IN list. The result holds one value
     * per matched row, so equal values repeat and ids with no row add nothing. There is no ORDER
     * BY, so the order is not fixed.
     */
    @Query("SELECT Title FROM book_library WHERE _id IN (:bookIds)") fun getTitles(bookIds: HashSet<Int>): Flow<List<String>>
    @Query("SELECT Series FROM book_library WHERE _id IN (:bookIds)") fun getSeries(bookIds: HashSet<Int>): Flow<List<String>>
    @Query("SELECT Publisher FROM book_library WHERE _id IN (:bookIds)") fun getPublishers(bookIds: HashSet<Int>): Flow<List<String>>
    @Query("SELECT Published_Date FROM book_library WHERE _id IN (:bookIds)") fun getPublishedDates(bookIds: HashSet<Int>): Flow<List<String>>
    @Query("SELECT ISBN FROM book_library WHERE _id IN (:bookIds)") fun getISBNs(bookIds: HashSet<Int>): Flow<List<String>>
    @Query("SELECT Hard_Cover FROM book_library WHERE _id IN (:bookIds)") fun getFormats(bookIds: HashSet<Int>): Flow<List<Int>>
    @Query("SELECT Language FROM book_library WHERE _id IN (:bookIds)") fun getLanguages(bookIds: HashSet<Int>): Flow<List<String>>
    @Query("SELECT Pages_Number FROM book_library WHERE _id IN (:bookIds)") fun getPages(bookIds: HashSet<Int>): Flow<List<Int>>
    @Query("SELECT Price FROM book_library WHERE _id IN (:bookIds)") fun getPrices(bookIds: HashSet<Int>): Flow<List<Long>>
    @Query("SELECT Category FROM book_library WHERE _id IN (:bookIds)") fun getGenres(bookIds: HashSet<Int>): Flow<List<String>>
    @Query("SELECT Summary FROM book_library WHERE _id IN (:bookIds)") fun getSummaries(bookIds: HashSet<Int>): Flow<List<String>>
    @Query("SELECT Ebook FROM book_library WHERE _id IN (:bookIds)") fun getLocations(bookIds: HashSet<Int>): Flow<List<String>>
    @Query("SELECT Reviews FROM book_library WHERE _id IN (:bookIds)") fun getDatesAdded(bookIds: HashSet<Int>): Flow<List<String>>
    @Query("SELECT Person FROM book_library WHERE _id IN (:bookIds)") fun getPersons(bookIds: HashSet<Int>): Flow<List<String>>
    @Query("SELECT Start_Date FROM book_library WHERE _id IN (:bookIds)") fun getLoanStartDates(bookIds: HashSet<Int>): Flow<List<String>>
    @Query("SELECT Due_Date FROM book_library WHERE _id IN (:bookIds)") fun getLoanDueDates(bookIds: HashSet<Int>): Flow<List<String>>
    @Query("SELECT Rating FROM book_library WHERE _id IN (:bookIds)") fun getRatings(bookIds: HashSet<Int>): Flow<List<String>>
    @Query("SELECT Favorite FROM book_library WHERE _id IN (:bookIds)") fun getFavorites(bookIds: HashSet<Int>): Flow<List<Int>>

    /** A null list for a field id that has no column here. */
    fun getField(fieldId: Int, bookIds: HashSet<Int>): Flow<List<Any>?> = when (fieldId) {
        // Worked case: field id 12 reads Pages_Number as a List<Int>. Field id 3 matches no branch
        // and yields flowOf(null), which emits one null and completes.
        1 -> getTitles(bookIds)
        2 -> getSeries(bookIds)
        6 -> getPublishers(bookIds)
        7 -> getPublishedDates(bookIds)
        8 -> getISBNs(bookIds)
        9 -> getFormats(bookIds)
        11 -> getLanguages(bookIds)
        12 -> getPages(bookIds)
        13 -> getPrices(bookIds)
        14 -> getGenres(bookIds)
        16 -> getSummaries(bookIds)
        20 -> getLocations(bookIds)
        22 -> getDatesAdded(bookIds)
        23 -> getPersons(bookIds)
        24 -> getLoanStartDates(bookIds)
        25 -> getLoanDueDates(bookIds)
        100 -> getRatings(bookIds)
        101 -> getFavorites(bookIds)
        else -> flowOf(null)
    }

    /**
     * combine emits only after every chunk flow has emitted once, then again whenever any chunk
     * changes, concatenating the chunk lists in collection order. Every chunk uses the same
     * fieldId, so the chunks are null together: an unknown id gives null, never a partial list.
     * For example, 2500 ids split into chunks of 998 run three queries that feed one list.
     */
    fun getFieldForLargeSet(fieldId: Int, bookIdsCollection: List<HashSet<Int>>): Flow<List<Any>?> =
        combine(bookIdsCollection.map { getField(fieldId, it) }) { lists ->
            if (lists.any { it == null }) null else lists.flatMap { it!! }
        }
}
