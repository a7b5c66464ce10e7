/*
 * Holds the keys for saved sort preferences. Shelves, books, tags and wish-list books each get a
 * sort-type key paired with an ascending key. Two more argument keys carry a sort type and a sort
 * order.
 */
package com.quaravia.main.ui.main._const

object SortConst {
    const val SORT_SHELVES_BY_PREF: String = "sort_shelves_by_pref"
    const val SORT_SHELVES_ASCENDING: String = "sort_shelves_ascending"
    const val SORT_BOOKS_BY_PREF: String = "sort_by_pref"
    const val SORT_BOOKS_ASCENDING: String = "sort_books_ascending"
    const val SORT_TAGS_BY_PREF: String = "sort_tags_by_pref"
    const val SORT_TAGS_ASCENDING: String = "sort_tags_ascending"
    const val SORT_WISH_BOOKS_TYPE: String = "sort_wish_books_type"
    const val SORT_WISH_BOOKS_ASCENDING: String = "sort_wish_books_ascending"


    const val ARG_SORT_TYPE: String = "ARG_SORT_TYPE"

    const val ARG_SORT_ORDER: String = "ARG_SORT_ORDER"
}
