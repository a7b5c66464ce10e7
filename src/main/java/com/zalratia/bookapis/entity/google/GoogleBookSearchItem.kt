/*
 * One result in a Google Books search response; only sale info is nullable, so deserialization can
 * leave it null.
 */
package com.zalratia.bookapis.entity.google

data class GoogleBookSearchItem(
        val kind: String,
        val id: String,
        val etag: String,
        val selfLink: String,
        val volumeInfo: VolumeInfo,
        val saleInfo: SaleInfo?,
        val accessInfo: AccessInfo,
        val searchInfo: SearchInfo)
