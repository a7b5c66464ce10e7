package com.zalratia.bookapis.entity.openlibrary

import com.google.gson.annotations.SerializedName

/** One doc (work) of Open Library's search.json reply; Gson fills it. */
data class OpenLibDoc(
    val title: String?,
    @SerializedName("isbn") val isbns: List<String>?,
    @SerializedName("author_name") val authorNames: List<String>?,
    @SerializedName("publisher") val publishers: List<String>?,
    @SerializedName("publish_date") val publishDates: List<String>?,
    @SerializedName("subject") val subjects: List<String>?,
    /** Such as "/works/OL27448W". */
    val key: String?,
    /** Cover id; 0 when the work has none. */
    val cover_i: Int,
)
