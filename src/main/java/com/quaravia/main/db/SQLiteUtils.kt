package com.quaravia.main.db

/**
 * SQLite binds at most [SQLITE_MAX_VARIABLE_NUMBER] parameters in one statement, so larger id
 * sets are queried in chunks.
 */
object SQLiteUtils {
    const val SQLITE_MAX_VARIABLE_NUMBER = 999

    fun splitBookIdsIntoSmallLists(bookIds: HashSet<Int>): List<HashSet<Int>> =
        bookIds.chunked(SQLITE_MAX_VARIABLE_NUMBER - 1).map { it.toHashSet() }
}
