package com.zalratia.bookapis.entity.rakuten

import com.google.gson.annotations.SerializedName

/** Reply of Rakuten's BooksGenre Search: the requested genre and its child genres. */
data class RakutenGenreSearchResponse(
    val current: RakutenGenre?,
    val children: List<RakutenGenreChild>?,
)

/** A "children" entry nests the genre under a "child" key. */
data class RakutenGenreChild(
    @SerializedName("child") val genre: RakutenGenre?,
)

data class RakutenGenre(
    val booksGenreId: String?,
    val booksGenreName: String?,
    val genreLevel: Int,
)
