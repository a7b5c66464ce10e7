package com.quaravia.main.model

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * Tag시트와 Book시트의 many to many 관계를 일대다로 바꿔 주는 역할.
 * Book시트에 foreign key 로 titleId를 가진다.
 * Tag시트에 foreign key 로 tagId를 가진다.
 * Cascade. onDelete시 모두 동시에 삭제해준다.
 * 이 때 ForeignKey의 parentColumns는 해당 시트의 primary key 이어야 한다.
 */
@Entity(
        tableName = "title_tag",
        foreignKeys = [
            ForeignKey(
                    entity = Book::class,
                    parentColumns = ["_id"],
                    childColumns = ["titleId"],
                    onDelete = ForeignKey.CASCADE),
            ForeignKey(
                    entity = Tag::class,
                    parentColumns = ["id"],
                    childColumns = ["tagId"],
                    onDelete = ForeignKey.CASCADE)
        ]
)
/**
 * Each row links one book to one tag. Deleting that book or that tag deletes the row. A null id
 * lets Room generate the key on insert.
 */
data class TitleTag(
        @PrimaryKey(autoGenerate = true)
        var id: Int? = null,
        var titleId: Int? = null,
        var tagId: Int? = null)
