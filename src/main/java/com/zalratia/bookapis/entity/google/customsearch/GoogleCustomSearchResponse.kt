/*
 * Top-level search reply carrying a kind string and its result items.
 */
package com.zalratia.bookapis.entity.google.customsearch

data class GoogleCustomSearchResponse(
    val kind: String,
    val items: List<SearchResponseItem>
)
