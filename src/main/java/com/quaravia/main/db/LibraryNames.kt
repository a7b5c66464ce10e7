package com.quaravia.main.db

import com.quaravia.main.ui.main._const.MainConst.TabShelfName

/** Names of the shelves that the repository builds from a whole query rather than a shelf name. */
object LibraryNames {
    const val ALL_BOOKS = "allBooks"
    const val WHOLE_LIBRARY = TabShelfName.WHOLE_SHELF
    const val WISHLIST = TabShelfName.WISH_SHELF
    const val LENDING_PERSON = TabShelfName.LEND_SHELF
    const val BORROWING_BOOKS = TabShelfName.BORROW_SHELF
}
