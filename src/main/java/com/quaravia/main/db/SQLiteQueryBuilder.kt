/*
 * Builds the SELECT statements behind the book lists. Each public function supplies a WHERE clause
 * with ? placeholders and its values, and query assembles the statement with the caller's ORDER BY
 * text.
 */
package com.quaravia.main.db

import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery

/** The book_library queries that [BaseBookRepository] runs through [BaseBookDao.getBooks]. */
object SQLiteQueryBuilder {
    /**
     * order is pasted in as SQL text rather than bound, and a blank order adds no ORDER BY. For
     * example, queryBooksInShelf("A", "Title ASC") gives SELECT * FROM book_library WHERE Location
     * = ? AND Wish = 0 ORDER BY Title ASC, with "A" bound.
     */
    private fun query(where: String?, order: String, vararg args: Any?): SupportSQLiteQuery {
        val sql = "SELECT * FROM book_library" + (if (where != null) " WHERE $where" else "") +
                (if (order.isNotBlank()) " ORDER BY $order" else "")
        return SimpleSQLiteQuery(sql, args)
    }

    fun queryAllBooks(order: String) = query(null, order)

    fun queryBooksInShelf(shelfName: String, order: String) = query("Location = ? AND Wish = 0", order, shelfName)

    fun queryBooksInWholeShelf(order: String) = query("Wish = 0", order)

    fun queryBooksInWishlist(order: String) = query("Wish = 1", order)

    fun queryLendingBooks(order: String) = query("Wish = 0 AND Lend_or_Borrow = 1", order)

    fun queryBorrowingBooks(order: String) = query("Wish = 0 AND Lend_or_Borrow = 2", order)

    fun queryBooksHaveTag(tagId: Int?, order: String) =
        query("_id IN (SELECT titleId FROM title_tag WHERE tagId = ?)", order, tagId)

    /** Books whose ISBN or ISBN10 is one of the given codes; in or out of the wishlist when [wish] is set. */
    fun queryBooksHaveTheIsbnCode(wish: Int?, isbn: String?, isbn10: String?, order: String): SupportSQLiteQuery {
        // Two codes x and y give ISBN = ? OR ISBN10 = ? OR ISBN = ? OR ISBN10 = ?, bound as x, x,
        // y, y and then wish if set. With no usable code the clause is (0), which matches no row.
        val codes = listOfNotNull(isbn, isbn10).filter { it.isNotBlank() }
        val match = if (codes.isEmpty()) "0" else codes.joinToString(" OR ") { "ISBN = ? OR ISBN10 = ?" }
        val args = codes.flatMap { listOf(it, it) } + listOfNotNull(wish)
        return query("($match)" + if (wish != null) " AND Wish = ?" else "", order, *args.toTypedArray())
    }
}
