/*
 * Marks where an author name came from: search service, database, or unknown.
 */
package com.quaravia.main.ui.input

enum class SourceOfAuthorName {
    FROM_SEARCH_API,
    FROM_DB,
    UNKNOWN
}
