package com.zalratia.bookapis.entity.openlibrary

/** Reply of Open Library's search.json, as sent for an author search. */
data class OpenLibSearchAuthorRsp(
    val docs: List<OpenLibDoc>?,
)
