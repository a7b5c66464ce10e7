/*
 * One search hit with title, format and image; link is reassignable.
 */
package com.zalratia.bookapis.entity.google.customsearch

data class SearchResponseItem(
    val kind: String,
    val title: String,
    var link: String,
    val mime: String,
    val fileFormat: String,
    val image: Image
)
