/*
 * Room DAO for title_tag rows, each linking a title id to a tag id. Reads return title ids for one
 * tag or tag ids for a set of titles, and the Flow versions emit again on table changes. Deletes
 * and updates take single ids or sets of ids. updateNewTitleTagForTitlesForLargeSet calls
 * updateTitleTagsByTitleIds once per caller-supplied chunk of title ids, all within one
 * transaction.
 */
package com.quaravia.main.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.quaravia.main.model.TitleTag
import kotlinx.coroutines.flow.Flow

@Dao
interface TitleTagDao {
	@Query("SELECT titleId FROM title_tag WHERE tagId = :tagId ORDER BY tagId")
	suspend fun getTitleIdsByTagId(tagId: Int): List<Int>

	@Query("SELECT titleId FROM title_tag WHERE tagId = :tagId ORDER BY tagId")
	fun getTitleIdsByTagIdAsFlow(tagId: Int): Flow<List<Int>>

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	suspend fun insertTitleTag(titleTag: TitleTag): Long

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	suspend fun insertTitleTags(titleTag: Array<TitleTag>): LongArray?

	@Query("SELECT * FROM title_tag WHERE titleId = :titleId ORDER BY id ASC")
	suspend fun getTitleTagsByTitleId(titleId: Int): List<TitleTag>

	/**
	 * Returns one tagId per matching row, so a tag shared by several titles appears repeatedly.
	 */
	@Query("SELECT tagId FROM title_tag WHERE titleId IN (:bookIds)")
	fun getTagIdsByTitleIds(bookIds: HashSet<Int>): Flow<List<Int>>

	@Query("SELECT * FROM title_tag WHERE titleId = :titleId AND tagId = :tagId")
	suspend fun getTitleTag(titleId: Int, tagId: Int): TitleTag?

	@Query("DELETE FROM title_tag WHERE titleId = :titleId AND tagId IN (:tagIds)")
	suspend fun deleteTitleTags(titleId: Int, tagIds: List<Int?>): Int

	/**
	 * Removes only rows whose title and tag both match. A null in tagIds never matches an SQL IN
	 * test.
	 */
	@Query("DELETE FROM title_tag WHERE titleId IN (:titleIds) AND tagId IN (:tagIds)")
	suspend fun deleteTitleTags(titleIds: HashSet<Int>, tagIds: List<Int?>): Int

	@Query("DELETE FROM title_tag WHERE titleId IN (:bookIds)")
	suspend fun deleteTitleTags(bookIds: HashSet<Int>): Int

	@Query("DELETE FROM title_tag WHERE titleId IN (:titleIds) AND tagId = :tagId")
	suspend fun deleteTitleTags(titleIds: HashSet<Int>, tagId: Int): Int

	@Query("DELETE FROM title_tag WHERE titleId = :titleId")
	suspend fun deleteTitleTagsByTitleId(titleId: Int): Int

	/**
	 * Moves links from oldTagId to newTagId, limited to the given titles; other titles keep
	 * oldTagId.
	 */
	@Query("UPDATE title_tag SET tagId = :newTagId WHERE tagId = :oldTagId AND titleId IN (:bookIds)")
	suspend fun updateTitleTagsByTitleIds(newTagId: Int, oldTagId: Int, bookIds: HashSet<Int>): Int

	/**
	 * Runs one UPDATE per chunk of title ids and returns the summed row count; an exception from
	 * any chunk is rethrown.
	 */
	@Transaction
	suspend fun updateNewTitleTagForTitlesForLargeSet(newTagId: Int, oldTagId: Int, bookIdsCollection: List<HashSet<Int>>): Int {
		// Running total over the chunks, so chunks updating 3 and 4 rows return 7.
		var rowsUpdated = 0
		try {
			//Perform the batch update
			for (chunk in bookIdsCollection) {
				// Each chunk binds its own IN list, so the number of parameters per statement is
				// bounded by the chunk size.
				rowsUpdated = rowsUpdated + this.updateTitleTagsByTitleIds(newTagId, oldTagId, chunk)
			}
		} catch (e: Exception) {
			// The exception is rethrown, so the transaction rolls back the chunks already run.
			e.printStackTrace()
			throw e
		}
		return rowsUpdated
	}
}
