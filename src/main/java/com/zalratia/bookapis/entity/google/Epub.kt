/*
 * Records only whether a Google Books volume is offered as EPUB.
 */
package com.zalratia.bookapis.entity.google

data class Epub(
        val isAvailable: Boolean)
