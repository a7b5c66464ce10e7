/*
 * Carries a Google Books volume's access rules: where and how it may be viewed, embedded, or read
 * as EPUB or PDF.
 */
package com.zalratia.bookapis.entity.google

data class AccessInfo(
        val country: String,
        val viewability: String,
        val embeddable: Boolean,
        val publicDomain: Boolean,
        val textToSpeechPermission: String,
        val epub: Epub,
        val pdf: Pdf,
        val webReaderLink: String,
        val accessViewStatus: String,
        val quoteSharingAllowed: Boolean)
