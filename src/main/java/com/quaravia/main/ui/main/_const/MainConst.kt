/*
 * Holds fixed names: a prefix for temporary compressed files, plus string keys that identify each
 * shelf tab. WISH_SHELF is the only key that starts with a capital letter, so every key must be
 * used exactly as written.
 */
package com.quaravia.main.ui.main._const

object MainConst {

    const val COMPRESSED_TEMPORARY_PREFIX_FILE_NAME = "ZalraTiaCompressedTempFile"

    object TabShelfName {
        const val BOOKSHELVES = "bookShelves"
        const val LEND_SHELF = "lendShelf"
        const val BORROW_SHELF = "borrowShelf"
        const val WISH_SHELF = "WishList"
        const val SEARCH_BOOKSHELVES = "searchBookShelves"
        const val FILTER_BOOKSHELVES = "filterBookShelves"
        const val WHOLE_SHELF = "wholeShelf"
        const val SUB_SHELF = "subShelf"
    }
}
