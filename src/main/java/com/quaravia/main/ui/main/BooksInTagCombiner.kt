/*
 * Bundles the nullable tag id, search text and filter settings into one Triple, unchanged.
 */
package com.quaravia.main.ui.main

import com.quaravia.main.ui.main._const.SortBooksType

class BooksInTagCombiner {

    suspend operator fun invoke(
        tagId: Int?, searchText: String,
        filterConfig: Triple<SortBooksType, Boolean, Array<String>>
    ) = Triple(tagId, searchText, filterConfig)
}
