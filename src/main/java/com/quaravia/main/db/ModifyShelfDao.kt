/*
 * Deletes or renames shelves across every book_library row whose Location matches the name, and
 * returns the number of affected rows.
 */
package com.quaravia.main.db

import androidx.room.Query

interface ModifyShelfDao {
    @Query("DELETE FROM book_library WHERE Location = :shelfName")
    suspend fun deleteShelf(shelfName: String): Int

    @Query("UPDATE book_library SET Location = :newShelfName WHERE Location = :oldShelfName")
    suspend fun renameShelf(oldShelfName: String, newShelfName: String): Int
}
