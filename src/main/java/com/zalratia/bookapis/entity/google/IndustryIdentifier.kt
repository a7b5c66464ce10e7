package com.zalratia.bookapis.entity.google

/** One identifier of a volume: type is "ISBN_13", "ISBN_10" or "OTHER". */
data class IndustryIdentifier(
    val type: String?,
    val identifier: String?,
)
