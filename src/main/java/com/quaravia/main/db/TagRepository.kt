package com.quaravia.main.db

import com.quaravia.main._application.Ilog
import com.quaravia.main.di.DateFormatter
import com.quaravia.main.di.DefaultSharedPreferences
import com.quaravia.main.model.Tag
import com.quaravia.main.model.TitleTag
import com.quaravia.main.ui.main._const.SortTagsType
import com.quaravia.main.ui.main.tags.TagUtils
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class TagRepository @Inject constructor(
    private val tagDao: TagDao,
    private val titleTagDao: TitleTagDao,
    private val bookDao: BookDao,
    private val defaultSharedPref: DefaultSharedPreferences
) {

    companion object {
        private const val TAG = "TagRepository"
    }

    /** insert a single tag into Tag table, returns the row id of the inserted tag */
    suspend fun insertTag(tag: Tag): Long {
        val rowId = tagDao.insertTag(tag)
        return rowId
    }

    /** return an array of row ids (one of the Tag's primary key values) */
    suspend fun insertTags(tags: List<Tag>): LongArray {
        val longArray = tagDao.insertTags(tags.toTypedArray())
        Ilog.d(
            TAG, "insertTags(), n of items is ${longArray.size}, " +
                    "number of inserted items = ${longArray.size}"
        )
        return longArray
    }


    /**
     * should update the relevant tag items' total book properties
     * @param titleId in the TitleList table
     * @param currentMaxOrderOfTags the current max order number in the Tags table in the DB
     */
    suspend fun insertTagsOfTitle(
        titleId: Int,
        titleCoverPhotoPath: String?,
        titleCoverUrl: String?,
        tagNames: List<String>,
        currentMaxOrderOfTags: Int
    ) {
        // Starts from the current maximum and is bumped only when a new tag is created, so new
        // tags get consecutive order numbers: with a maximum of 5, two new names get 6 and 7.
        var newCurrentMaxOrderOfTags = currentMaxOrderOfTags
        for (tagName in tagNames) {
            var tag = tagDao.getTagByName(tagName)
            if (tag == null) { // tag doesn't exist in Tags table
                // create a default tag and save it to DB
                tag = Tag(
                    id = null, // auto-generated
                    name = tagName,
                    tagOrder = ++newCurrentMaxOrderOfTags, // max order + 1
                    imagePath = titleCoverPhotoPath, // may be null
                    imageUrl = titleCoverUrl,
                    totalBooks = 0,
                    createdAt = DateFormatter.getCurrentTimestamp()
                )

                // The insert returns -1 when no row was written; that id is kept and the check
                // below then skips linking.
                val tagId = tagDao.insertTag(tag).toInt()
                tag.id = tagId // always remember to set id to the inserted row (otherwise every time, tagId is 0)
                // the row ID of the newly inserted row, OR -1 if no row was inserted
            }
            val tagId = tag.id
            if (tagId != null && tagId != -1) {
                // only link the tag to the title if they are not linked yet
                val titleTag = titleTagDao.getTitleTag(titleId, tagId)
                // A title already linked to this tag is left alone, so repeating a name never
                // counts the same title twice.
                if (titleTag == null) {
                    titleTagDao.insertTitleTag(TitleTag(titleId = titleId, tagId = tagId))
                    // update this tag' total books
                    updateTag(
                        tag,
                        totalBooks = (tag.totalBooks ?: 0) + 1,
                        titleCoverPhotoPath,
                        titleCoverUrl
                    )
                }
            }
        }
    }

    /**
     * insert tag names to Tags table, and titleId-tagId pairs to TitleTags table<br></br>
     * this method is used after scanning and batch adding selected titles, and insert a list of
     * titles at once to Titles table
     */
    suspend fun insertTagsOfTitles(
        titleIds: HashSet<Int>,
        titleCoverPhotoPath: String?,
        titleCoverUrl: String?,
        tagNames: List<String>,
        currentMaxOrderOfTags: Int
    ) {
        Ilog.d(TAG, "insertTagsOfTitles(), titleIds = $titleIds, tagNames = $tagNames")

        // Only names not yet in the Tags table consume an order number; existing tags keep their
        // order.
        var newOrderNum = currentMaxOrderOfTags
        // first, get all the tagNames and tagIds (all the TagEntity objects)
        for (tagName in tagNames) {
            val tag = tagDao.getTagByName(tagName)
            var tagId: Int? = tag?.id
            // if not found, insert a new tag into the TagEntity table
            if (tag == null) {
                val newTag = Tag(
                    id = null,
                    name = tagName,
                    tagOrder = ++newOrderNum,
                    imagePath = titleCoverPhotoPath,
                    imageUrl = titleCoverUrl,
                    totalBooks = 0,
                    createdAt = DateFormatter.getCurrentTimestamp()
                )
                tagId = tagDao.insertTag(newTag).toInt()
            }
            // Links every title in the set to this tag in one batch insert.
            if (tagId != null && tagId != -1) {
                // second, batch insert these tagIds into the TitleTagEntity table, together with titleIds
                val ids = titleIds.map { bookId ->
                    TitleTag(titleId = bookId, tagId = tagId)
                }.toTypedArray()
                titleTagDao.insertTitleTags(ids)
                // update this tag' total books
                tagDao.getTagById(tagId)?.let { linkedTag ->
                    updateTag(
                        linkedTag,
                        totalBooks = (linkedTag.totalBooks ?: 0) + titleIds.size,
                        titleCoverPhotoPath,
                        titleCoverUrl
                    )
                }
            }
        }
    }

    suspend fun getAllTags(): List<Tag> {
        return tagDao.getAllTags()
    }

    suspend fun getTagsByTitleId(titleId: Int): List<Tag> {
        val tags = mutableListOf<Tag>()
        val bookIdTagIdList =
            titleTagDao.getTitleTagsByTitleId(titleId)

        for (pair in bookIdTagIdList) {
            // Rows without a tag id are skipped.
            val tagId = pair.tagId ?: continue
            val tag = tagDao.getTagById(tagId)
            // Several rows can point to the same tag; Tag equality keeps each tag only once in the
            // result.
            if (tag != null && !tags.contains(tag)) {
                tags.add(tag)
            }
        }
        Ilog.d(TAG, "getTagsByTitleId(), tagNames = $tags")
        return tags
    }

    suspend fun getTagByName(name: String): Tag? {
        return tagDao.getTagByName(name)
    }

    fun getAllTagsAsFlow(): Flow<List<Tag>> {
        return tagDao.getAllTagsAsFlow()
    }

    /** get all tag ids of the given book ids */
    fun getTagIdsByTitleIds(bookIds: HashSet<Int>): Flow<List<Int>> {
        return titleTagDao.getTagIdsByTitleIds(bookIds)
    }

    fun searchTagsByNameAsFlow(tagName: String): Flow<List<Tag>> = tagDao.searchTagsByNameAsFlow(tagName)


    /**
     * Replace the tag [oldTagId] with the tag [newTagId] in the titleTags of the given [bookIds].
     */
    suspend fun updateTitleTagsByTitleIds(newTagId: Int, oldTagId: Int, bookIds: HashSet<Int>): Int {
        val length = bookIds.size
        // SQLite caps the number of bound parameters in one statement, so a set below the limit
        // fits a single IN query; at or above it the ids are split into smaller sets.
        val n: Int =
            if (length < SQLiteUtils.SQLITE_MAX_VARIABLE_NUMBER) {
                // when number of ids is small, use IN operator
                titleTagDao.updateTitleTagsByTitleIds(
                    newTagId,
                    oldTagId,
                    bookIds
                )
            } else { // if number of ids is large, use multiple queries as a workaround for the SQLITE_MAX_VARIABLE_NUMBER
                val idLists: List<HashSet<Int>> =
                    SQLiteUtils.splitBookIdsIntoSmallLists(bookIds)
                titleTagDao.updateNewTitleTagForTitlesForLargeSet(
                    newTagId,
                    oldTagId,
                    idLists
                )
            }
        Ilog.d(TAG, "updateTitleTags(), numberOfIds = $length, rows = $n")
        return n
    }

    /** Delete titleTag rows in titleTagTable, if a title id has a matching
     * tag id in tagIds list, they will be removed. In other words, for these titles, remove
     * some of their tags. */
    suspend fun deleteTitleTags(
        titleIds: HashSet<Int>,
        tagNames: List<String>
    ): Int {
        // Names that match no tag are dropped, so only existing tags are used in the delete.
        val tagIds = tagDao.getTagByNames(tagNames).mapNotNull { it?.id }
        val n = titleTagDao.deleteTitleTags(titleIds, tagIds)
        Ilog.d(TAG, "deleteTitleTags(), n = $n")
        return n
    }

    suspend fun deleteTagsOfTitle(titleId: Int, tagNames: List<String>) {
        val tagIds = tagDao.getTagByNames(tagNames).mapNotNull { it?.id }
            .filter { titleTagDao.getTitleTag(titleId, it) != null }
        val n = titleTagDao.deleteTitleTags(titleId, tagIds)
        Ilog.d(TAG, "deleteTagsOfTitle(), n = $n")
        // When at least one link was removed, every named tag that was linked to the title has its
        // total lowered by one: a total of 3 becomes 2. A null total is written as 0.
        if (n > 0) { // and update its total books property
            for (name in tagNames) {
                val tag = tagDao.getTagByName(name)
                val linkedId = tag?.id ?: continue
                if (linkedId !in tagIds) continue
                val totalBooks = if (tag != null && tag.totalBooks != null) tag.totalBooks!! - 1 else 0
                tagDao.updateTotalBooks(name, totalBooks)
            }
        }
    }

    /** delete a tag by name (which is unique)
     * @return true if deleted, false otherwise */
    suspend fun deleteTag(tagName: String): Boolean {
        // True only if at least one row was deleted.
        return tagDao.deleteTag(tagName) > 0
    }

    /**
     * given a title [titleId]，delete all the matching rows from the title-tag Table<br></br>
     * which means this title will no longer be tagged with any tag
     */
    suspend fun deleteAllTagsOfTitle(titleId: Int) {
        // Removes the links only; the tags themselves and their totals stay as they are.
        titleTagDao.deleteTitleTagsByTitleId(titleId) // this method has return value, not used
    }

    /**
     * remove matching rows from titleTagTable<br></br>
     * which means these books will no longer has this tag
     *
     * @param titleIds title ids
     * @param tagId tag ids, this is one regular tag
     * @return true if any rows were removed from titleTagTable, false otherwise
     */
    suspend fun removeTitlesFromTag(titleIds: HashSet<Int>, tagId: Int
    ): Boolean
            = titleTagDao.deleteTitleTags(titleIds, tagId) > 0

    suspend fun updateImage(
        tagName: String, imagePath: String?, imageUrl: String?,
        isCustomImage: Int?
    ): Boolean {
        return tagDao.updateImage(
            tagName,
            imagePath,
            imageUrl,
            isCustomImage
        ) > 0
    }

    suspend fun updateTagName(oldName: String, newName: String): Boolean {
        // True only if a tag with the old name was found and renamed.
        return tagDao.updateTagName(oldName, newName) > 0
    }

    /**
     * update book cover list, total books, and timestamp
     * @param oldTag use oldTag, instead of using tagId, because tagId may be removed from database
     */
    private suspend fun updateTag(
        oldTag: Tag, totalBooks: Int, titleCoverPhotoPath: String?,
        titleCoverUrl: String?
    ) {
        // Every field other than totalBooks, and the cover when it is replaced, is taken from
        // oldTag as it stands.
        val updatedTag = oldTag.copy(totalBooks = totalBooks)
        // cover images shall only be updated if the tag has no custom image
        if (oldTag.isCustomImage != 1) {
            // Path and url are replaced together once either is non-blank, so a blank or null one
            // overwrites the stored value.
            if (!titleCoverPhotoPath.isNullOrBlank() || !titleCoverUrl.isNullOrBlank()) {
                updatedTag.imagePath = titleCoverPhotoPath
                updatedTag.imageUrl = titleCoverUrl
            }
        }
        Ilog.d(TAG, "insertTagsOfTitle(), updatedTag = $updatedTag")
        tagDao.updateTag(updatedTag)
    }

    suspend fun updateOrder(tagId: Int, order: Int?): Boolean {
        // True only if a row with this id was updated.
        return tagDao.updateOrder(tagId, order) > 0
    }
    suspend fun getTitleIdsByTagId(tagId: Int): List<Int> {
        return titleTagDao.getTitleIdsByTagId(tagId)
    }
    fun getTitleIdsByTagIdAsFlow(tagId: Int): Flow<List<Int>> {
        return titleTagDao.getTitleIdsByTagIdAsFlow(tagId)
    }

    suspend fun updateImage(
        tagId: Int,
        imagePath: String?,
        imageUrl: String?,
        isCustomImage: Int?
    ): Boolean {
        // True only if a row with this id was updated.
        return tagDao.updateImage(tagId, imagePath, imageUrl, isCustomImage) > 0
    }

    suspend fun updateTotalBooks(tagId: Int, totalBooks: Int) {
        tagDao.updateTotalBooks(tagId, totalBooks)
    }

    suspend fun swapOrder(tag1: Tag, tag2: Tag) {
        tagDao.swapOrder(tag1, tag2)
    }

    suspend fun deleteAllTags() {
        tagDao.deleteAllTags()
    }

    fun orderedBy(sortTagsType: SortTagsType, ascending: Boolean): Flow<List<Tag>> =
        getAllTagsAsFlow().map { TagUtils.sortTags(it, sortTagsType, ascending) }

}
