package com.zalratia.bookapis.entity.google

/** The search snippet of a volume (HTML). */
data class SearchInfo(
    val textSnippet: String?,
)
