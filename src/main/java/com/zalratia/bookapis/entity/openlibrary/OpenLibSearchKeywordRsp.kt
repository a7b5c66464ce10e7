package com.zalratia.bookapis.entity.openlibrary

/** Reply of Open Library's search.json, as sent for a keyword search. */
data class OpenLibSearchKeywordRsp(
    val docs: List<OpenLibDoc>?,
)
