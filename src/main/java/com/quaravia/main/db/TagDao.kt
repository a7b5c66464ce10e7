/*
 * Room DAO for the tag table that reads tags as one-shot suspend calls or as Flows, which emit
 * again whenever Room sees the table change. Inserts replace rows on conflict, and updates change
 * single columns of rows matched by id or by name. Most reads are sorted by name. swapOrder
 * exchanges the tagOrder values of two tag objects in memory and then writes both rows through
 * updateOrder inside one transaction.
 */
package com.quaravia.main.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.quaravia.main.model.Tag
import kotlinx.coroutines.flow.Flow

@Dao
interface TagDao {
	@Query("SELECT * FROM tag ORDER BY name ASC")
	suspend fun getAllTags(): List<Tag>

	@Query("SELECT * FROM tag ORDER BY name ASC")
	fun getAllTagsAsFlow(): Flow<List<Tag>>

	/**
	 * The argument is wrapped in % on both sides, so any tag whose name contains tagName matches.
	 * An empty string matches every row, and % or _ inside tagName act as wildcards.
	 */
	@Query("SELECT * FROM tag WHERE name LIKE '%' || :tagName || '%' ORDER BY name ASC")
	fun searchTagsByNameAsFlow(tagName: String): Flow<List<Tag>>

	@Query("SELECT * FROM tag WHERE id = :id ORDER BY name ASC")
	fun getTagByIdAsFlow(id: Int): Flow<Tag?>

	@Query("SELECT * FROM tag WHERE name = :name")
	suspend fun getTagByName(name: String): Tag?

	@Query("SELECT * FROM tag WHERE id = :id")
	suspend fun getTagById(id: Int): Tag?

	@Query("SELECT * FROM tag WHERE tagOrder = :order ORDER BY name ASC")
	suspend fun getTagByOrder(order: Int): Tag?

	@Query("SELECT * FROM tag WHERE name IN (:names)")
	suspend fun getTagByNames(names: List<String>): MutableList<Tag>

	@Query("SELECT * FROM tag WHERE id IN (:ids)")
	suspend fun getTagsByIds(ids: MutableList<String>): MutableList<Tag>?

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	suspend fun insertTag(tag: Tag): Long

	/**
	 * REPLACE removes any row that conflicts and inserts the new one. The returned array holds one
	 * row id per input tag, in input order.
	 */
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	suspend fun insertTags(tags: Array<Tag>): LongArray

	@Update
	suspend fun updateTag(tag: Tag): Int

	/**
	 * Matching by name updates every row with that name; the count is 0 when none match.
	 */
	@Query("UPDATE tag SET rgbColor = :rgbColor WHERE name = :tagName")
	suspend fun updateRgbColor(tagName: String, rgbColor: String): Int

	@Query("UPDATE tag SET imagePath = :imagePath, imageUrl = :imageUrl, isCustomImage = :isCustomImage WHERE id = :tagId")
	suspend fun updateImage(tagId: Int, imagePath: String?, imageUrl: String?, isCustomImage: Int?): Int

	/**
	 * Same column changes as the id-keyed overload, chosen by the String parameter type.
	 */
	@Query("UPDATE tag SET imagePath = :imagePath, imageUrl = :imageUrl, isCustomImage = :isCustomImage WHERE name = :tagName")
	suspend fun updateImage(tagName: String, imagePath: String?, imageUrl: String?, isCustomImage: Int?): Int

	@Query("UPDATE tag SET totalBooks = :totalBooks WHERE name = :tagName")
	suspend fun updateTotalBooks(tagName: String, totalBooks: Int): Int

	@Query("UPDATE tag SET totalBooks = :totalBooks WHERE id = :tagId")
	suspend fun updateTotalBooks(tagId: Int, totalBooks: Int): Int

	@Query("UPDATE tag SET name = :newTagName WHERE name = :oldTagName")
	suspend fun updateTagName(oldTagName: String, newTagName: String): Int

	@Query("UPDATE tag SET tagOrder = :order WHERE id = :tagId")
	suspend fun updateOrder(tagId: Int, order: Int?): Int

	/**
	 * Both updates commit together or not at all. For example, tag1 at order 2 and tag2 at order 5
	 * end with tag1 at 5 and tag2 at 2.
	 */
	@Transaction
	suspend fun swapOrder(tag1: Tag, tag2: Tag) {
		val tempOrder = tag1.tagOrder
		// The passed objects are mutated, so callers holding them see the swapped orders.
		tag1.tagOrder = tag2.tagOrder
		tag2.tagOrder = tempOrder
		// A null id throws here, and the transaction then rolls back any update already written.
		updateOrder(tag1.id!!, tag1.tagOrder)
		updateOrder(tag2.id!!, tag2.tagOrder)
	}

	@Query("DELETE FROM tag")
	suspend fun deleteAllTags(): Int

	@Query("DELETE FROM tag WHERE name = :tagName")
	suspend fun deleteTag(tagName: String): Int
}
