/*
 * Maps the nullable Author, Author2 and Author3 columns of one query row.
 */
package com.quaravia.main.db

import androidx.room.ColumnInfo

data class AuthorsOfABook(

    @ColumnInfo(name = "Author")
    val author: String?,

    @ColumnInfo(name = "Author2")
    val author2: String?,

    @ColumnInfo(name = "Author3")
    val author3: String?

)
