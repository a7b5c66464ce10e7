/*
 * Enumerates query kinds; ServiceGenerator.createService branches only on IDENTIFIER, and only for
 * OPENLIB.
 */
package com.zalratia.bookapis

enum class SearchType {
    IDENTIFIER, TITLE, AUTHOR, SERIES, PUBLISHER, KEYWORDS, ID, ALL
}
