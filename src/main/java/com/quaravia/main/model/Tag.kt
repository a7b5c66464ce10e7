package com.quaravia.main.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "tag")
data class Tag(
    @PrimaryKey(autoGenerate = true)
    var id: Int? = null,
    var name: String = "",
    var rgbColor: String? = null,
    var imagePath: String? = null,
    var imageUrl: String? = null,
    var isCustomImage: Int? = 0,
    var totalBooks: Int? = null, // total number of books in this tag
    var totalValue: Long? = null, // total value of all books in this tag
    var tagOrder: Int? = null, // ordinal number of tag
    var createdAt: Long? = null, // timestamp
    var updatedAt: Long? = null
)
