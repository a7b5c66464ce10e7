/*
 * A result image's page, size, byte count and thumbnail; thumbnailLink stays reassignable.
 */
package com.zalratia.bookapis.entity.google.customsearch

data class Image(
    val contextLink: String,
    val height: Int,
    val width: Int,
    val byteSize: Int,
    var thumbnailLink: String,
    val thumbnailHeight: Int,
    val thumbnailWidth: Int
)
