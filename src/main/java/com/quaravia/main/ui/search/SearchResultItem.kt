package com.quaravia.main.ui.search

import com.quaravia.main.model.Book

/**
 * One online search result; isChecked marks a book that is already in the library.
 */
data class SearchResultItem(val book: Book, val isChecked: Boolean)
