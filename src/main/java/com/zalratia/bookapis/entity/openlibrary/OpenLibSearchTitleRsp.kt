package com.zalratia.bookapis.entity.openlibrary

/** Reply of Open Library's search.json, as sent for a title search. */
data class OpenLibSearchTitleRsp(
    val docs: List<OpenLibDoc>?,
)
