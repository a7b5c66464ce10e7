package com.zalratia.bookapis.entity.google

/** Cover links of a volume; Google often sends them with an http:// scheme. */
data class ImageLinks(
    val smallThumbnail: String?,
    val thumbnail: String?,
)
