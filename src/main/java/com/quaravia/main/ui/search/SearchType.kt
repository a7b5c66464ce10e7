/*
 * Lists the book fields a search can target, plus ALL.
 */
package com.quaravia.main.ui.search

enum class SearchType {
    IDENTIFIER,
    TITLE,
    AUTHOR,
    SERIES,
    PUBLISHER,
    KEYWORDS,
    ID,
    ALL
}
