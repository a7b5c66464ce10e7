package com.zalratia.bookapis.entity.google

/**
 * entity class representing a Google Books search response
 */
data class GoogleBookSearchResponse(
        val kind: String,
        val totalItems: Int,
        val items: List<GoogleBookSearchItem>)
