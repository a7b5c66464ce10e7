package com.zalratia.bookapis.entity.google

/**
 * The volumeInfo of a Google Books volume, with the members data.Converter reads. Gson fills it by
 * field name; any member missing from the reply is null, and averageRating is 0.0.
 */
data class VolumeInfo(
    val title: String?,
    val authors: List<String>?,
    val publisher: String?,
    /** "2019", "2019-07" or "2019-07-14". */
    val publishedDate: String?,
    val description: String?,
    val industryIdentifiers: List<IndustryIdentifier>?,
    val pageCount: Int?,
    val categories: List<String>?,
    val averageRating: Double,
    val imageLinks: ImageLinks?,
    /** Two-letter code such as "en". */
    val language: String?,
    val infoLink: String?,
)
