/*
 * Turns a Book into a flat row of ready-to-print strings for spreadsheet export, then lays that
 * row out as cells for either the shelves sheet or the lending sheet. A row is filled either by
 * the secondary constructor or by getBookRowFromBook; both map nullable book fields to empty or
 * placeholder text and use the activity for localized strings and date formatting. The two differ
 * in how they build the author cell, render missing page counts and format the added and loan
 * dates. toArrayList then picks the column layout by SheetType and puts each field at its enum
 * column index.
 */
package com.quaravia.main.task

import androidx.core.text.HtmlCompat

import com.quaravia.main.R
import com.quaravia.main.model.Book
import com.quaravia.main.model.BookField
import com.quaravia.main.model.ContributorList
import com.quaravia.main.model.Format
import com.quaravia.main.task.ExportDefine.LendSheetColumn
import com.quaravia.main.task.ExportDefine.SheetType
import com.quaravia.main.task.ExportDefine.ShelvesSheetColumn
import com.quaravia.main.task.ExportTask.Companion.simplifyStoragePath
import com.quaravia.main.ui.base.BaseActivity
import com.quaravia.main.ui.main._const.State.TransactionType

/**
 * Every cell value is a String that defaults to empty, so a bare BookRow() exports as blank cells;
 * transactionType and isWish stay Int because the builders branch on them to choose
 * transactionTypeStr and bookShelf.
 */
data class BookRow(
    var title: String = "",
    var author: String = "",
    var publisher: String = "",
    var publishedDateStr: String = "",
    var format: String = "",
    var pageNumber: String = "",
    var series: String = "",
    var volume: String = "",
    var language: String = "",
    var isbn: String = "",
    var pageRead: String = "",
    var itemUrl: String = "",
    var iconPath: String = "",
    var coverPath: String = "",
    var imageUrl: String = "",
    var summary: String = "",
    var location: String = "",
    var price: String = "",
    var genre: String = "",
    var rating: String = "",
    var dateAddedStr: String = "",
    var copyIndex: String = "",
    var isRead: String = "",
    var isFavorite: String = "",
    var comment: String = "",
    var bookShelf: String = "",
    var person: String = "",
    var startDate: String = "",
    var dueDate: String = "",
    var transactionType: Int = 0,
    var transactionTypeStr: String = "",
    var isWish: Int = 0,
) {
    /**
     * Fills the row from a Book using the activity's resources and formatter; unlike
     * getBookRowFromBook it takes authors from BookField.MergedAuthors and writes dates with
     * toJsonString.
     */
    constructor(book: Book, mContext: BaseActivity) : this() {
        val yesStr = mContext.getString(R.string.yes)
        title = book.title ?: "N/A"
        author = BookField.MergedAuthors.joinAuthorsInBooksAdapter(book)
        publisher = book.publisher ?: ""
        // The formatter returns a pair and only its first component is kept, with null becoming an
        // empty cell.
        publishedDateStr = mContext.dateFormatter.format(book.publishedDate).first ?: ""
        // A missing page count is written as "0" here, while getBookRowFromBook leaves it empty.
        pageNumber = (book.pageNumber ?: 0).toString()
        series = book.series ?: ""
        val volumeInt = book.volume ?: 0
        // Volume 0 or null gives an empty cell, so only real volume numbers appear.
        volume = if (volumeInt != 0) volumeInt.toString() else ""
        language = book.language ?: ""
        isbn = book.isbn ?: ""
        pageRead = (book.currentPage ?: 0).toString()
        // The affiliate URL wins when it is non-empty; a null or empty one falls back to itemUrl.
        itemUrl = (if (!book.affiliateUrl.isNullOrEmpty()) book.affiliateUrl else book.itemUrl) ?: ""
        iconPath = simplifyStoragePath(book.iconPath)
        coverPath = simplifyStoragePath(book.photoPath)
        imageUrl = book.largeImageUrl ?: ""
        summary = book.summary ?: ""
        // Strips HTML markup from the summary so the cell holds plain text; if parsing throws, the
        // raw summary is kept.
        try { summary = HtmlCompat.fromHtml(summary, 0).toString() }  catch (e: Exception) {}
        format = mContext.getString(Format.fetchValue(book.format ?: 0).strId)
        location = book.location ?: ""
        try {
            // Price is stored in hundredths, so 1250 becomes "12.5"; zero or null leaves the cell
            // empty.
            if ((book.price ?: 0) > 0) price = ((book.price ?: 0).toFloat() / 100).toString()
        } catch (e: Exception) { e.printStackTrace() }
        genre = book.genre ?: ""
        // A stored rating of "0.0" is exported as an empty cell.
        rating = (book.rating ?: "").replace("0.0", "")
        dateAddedStr = book.dateAdded?.toJsonString() ?: ""
        val copyInt: Int? = book.copy
        copyIndex = if (copyInt != null && copyInt != 0) copyInt.toString() else ""
        isRead = if (book.read == 1) yesStr else ""
        transactionType = book.transactionType ?: 0
        // The label resource is formatted with an empty argument, giving the bare lent or borrowed
        // wording; any other type gives an empty cell.
        transactionTypeStr = when (transactionType) {
            TransactionType.LENT.type -> mContext.getString(R.string.lend_to, "")
            TransactionType.BORROWED.type -> mContext.getString(R.string.borrow_from, "")
            else -> ""
        }
        person = book.person ?: ""
        startDate = book.loanStartDate?.toJsonString() ?: ""
        dueDate = book.loanDueDate?.toJsonString() ?: ""

        isFavorite = if (book.favorite == 1) yesStr else ""
        isWish = book.wish ?: 0
        comment = book.comment ?: ""
        // Wish-list books show the activity's wish-list name in place of their own shelf.
        bookShelf = if (isWish == 1) mContext.wishListString else book.bookShelf ?: ""
    }

    companion object {
        @JvmStatic
        fun combineAuthorsInOneWord(author1Str: String?, author2Str: String?, contributorListJsonStr: String?): String {
            val finalAuthor1Str = if (author1Str == null) "" else author1Str
            val finalAuthor2Str = if (author2Str == null) "" else author2Str
            val contributorList = ContributorList.fromJsonString(contributorListJsonStr)
            val arrList = ArrayList<String>()
            arrList.add(finalAuthor1Str)
            if (!finalAuthor2Str.isBlank()) arrList.add(finalAuthor2Str)
            // Contributor names are added only if the JSON parses into a list; blank names are
            // skipped.
            contributorList?.contributors?.forEach { if (!it.name.isBlank()) arrList.add(it.name) }
            val mergedAuthors = StringBuilder()
            if (!finalAuthor2Str.isBlank()) {
                // With author1 "A", author2 "B" and contributor "C" this gives "A; B; C"; a blank
                // author1 is skipped, and no separator trails because the last entry is never
                // blank.
                arrList.forEachIndexed { index, s ->
                    if (!s.isBlank()) {
                        mergedAuthors.append(s)
                        // if author not in the last, add ";" separator
                        if (index != arrList.size - 1) mergedAuthors.append("; ")
                    }
                }
            } else {
                // With no second author, a "last, first" name is split once at the first ", ", so
                // "Last, First, Jr" keeps "First, Jr" as the first name.
                if (finalAuthor1Str.contains(", ")) {
                    val nameArr = finalAuthor1Str.split(", ", limit = 2)
                    val lastName = nameArr[0]
                    val firstName = nameArr[1]
                    // If either half is blank, only the other half is returned, so ", First"
                    // becomes "First".
                    return  if (lastName.isBlank()) firstName
                            else if (firstName.isBlank()) lastName
                            else mergedAuthors.append(lastName).append(", ").append(firstName).toString()
                } else {
                    mergedAuthors.append(finalAuthor1Str)
                }
            }
            return mergedAuthors.toString()
        }

        /**
         * Builds a row like the secondary constructor, but with authors merged by
         * combineAuthorsInOneWord and added and loan dates formatted from their timestamps.
         */
        fun getBookRowFromBook(book: Book, mContext: BaseActivity): BookRow {
            val row = BookRow()
            val yesStr = mContext.getString(R.string.yes)
            row.title = book.title ?: "N/A"
            val author1 = book.author1 ?: ""
            val author2 = book.author2
            val contributorListJsonStr = book.contributorsJsonStr
            row.author = combineAuthorsInOneWord(author1, author2, contributorListJsonStr)
            row.publisher = book.publisher ?: ""
            row.publishedDateStr = mContext.dateFormatter.format(book.publishedDate).first ?: ""
            // Missing page counts and current pages become empty cells here rather than "0".
            row.pageNumber = book.pageNumber?.toString() ?: ""
            row.series = book.series ?: ""
            val volumeInt = book.volume ?: 0
            row.volume = if (volumeInt != 0) volumeInt.toString() else ""
            row.language = book.language ?: ""
            row.isbn =  book.isbn ?: ""
            row.pageRead = book.currentPage?.toString() ?: ""
            // Unlike the constructor, a blank but non-empty affiliate URL also falls back to
            // itemUrl.
            val affiliateUrl = if (book.affiliateUrl.isNullOrBlank()) book.itemUrl else book.affiliateUrl
            row.itemUrl = affiliateUrl ?: ""
            row.iconPath = simplifyStoragePath(book.iconPath)
            row.coverPath = simplifyStoragePath(book.photoPath)
            row.imageUrl = book.largeImageUrl ?: ""
            row.summary = book.summary ?: ""
            try { row.summary = HtmlCompat.fromHtml(row.summary, 0).toString()  } catch (e: Exception) {}
            row.format = mContext.getString(Format.fetchValue(book.format ?: 0).strId)
            row.location = book.location ?: ""
            val priceInt = book.price?.toInt() ?: 0
            // Price is exported only when positive both before and after toInt, then divided by
            // 100 as in the constructor.
            if ((book.price ?: 0) > 0 && priceInt > 0) row.price = (priceInt.toFloat() / 100).toString()
            row.genre = book.genre ?: ""
            row.rating = book.rating?.replace("0.0","") ?: ""
            val timeInMills = book.dateAdded?.timestamp
            // Null dateAdded or null timestamp leaves the cell empty; otherwise the activity
            // formatter renders the milliseconds.
            row.dateAddedStr = timeInMills?.let { mContext.dateFormatter.format(it.toLong()) } ?: ""
            val copy = book.copy ?: 0
            row.copyIndex = if (copy != 0) copy.toString() else ""
            row.isRead = if (book.read == 1) yesStr else ""
            row.transactionType = book.transactionType ?: 0
            // 1: lent, 2: borrowed
            row.transactionTypeStr = when (row.transactionType) {
                1 -> mContext.getString(R.string.lend_to, "")
                2 -> mContext.getString(R.string.borrow_from, "")
                else -> ""
            }
            row.person = book.person ?: ""
            // Loan dates follow the same timestamp-to-formatted-text path, empty when the loan
            // date or its timestamp is null.
            row.startDate = book.loanStartDate?.timestamp?.let { mContext.dateFormatter.format(it.toLong()) } ?: ""
            row.dueDate = book.loanDueDate?.timestamp?.let { mContext.dateFormatter.format(it.toLong()) } ?: ""

            row.isFavorite = if (book.favorite == 1) yesStr else ""
            row.isWish = book.wish ?: 0
            row.comment = book.comment ?: ""
            row.bookShelf = if (row.isWish == 1) mContext.wishListString else book.bookShelf ?: ""
            return row
        }

        /**
         * Returns a new book from Book.newBook() and reads nothing from a row.
         */
        fun parseBookRow(): Book {
            return Book.newBook()
        }
    }

    /**
     * Cells are inserted with add(index, value), which needs each column index to be no greater
     * than the list's current size; indices running 0, 1, 2 in this call order keep each value at
     * its own column.
     */
    private fun toArrayForShelvesSheet() : ArrayList<String> {
        val list = ArrayList<String>(ShelvesSheetColumn.values().size)
        list.add(ShelvesSheetColumn.TITLE.index, title)
        list.add(ShelvesSheetColumn.AUTHOR.index, author)
        list.add(ShelvesSheetColumn.PUBLISHER.index, publisher)
        list.add(ShelvesSheetColumn.PUBLISHED_DATE.index, publishedDateStr)
        list.add(ShelvesSheetColumn.FORMAT.index, format)
        list.add(ShelvesSheetColumn.PAGES.index, pageNumber)
        list.add(ShelvesSheetColumn.SERIES.index, series)
        list.add(ShelvesSheetColumn.VOLUME.index, volume)
        list.add(ShelvesSheetColumn.LANGUAGE.index, language)
        list.add(ShelvesSheetColumn.ISBN.index, isbn)
        list.add(ShelvesSheetColumn.PAGE_READ.index, pageRead)
        list.add(ShelvesSheetColumn.ITEM_URL.index, itemUrl)
        list.add(ShelvesSheetColumn.ICON_PATH.index, iconPath)
        list.add(ShelvesSheetColumn.PHOTO_PATH.index, coverPath)
        list.add(ShelvesSheetColumn.IMAGE_URL.index, imageUrl)
        list.add(ShelvesSheetColumn.SUMMARY.index, summary)
        list.add(ShelvesSheetColumn.LOCATION.index, location)
        list.add(ShelvesSheetColumn.PRICE.index, price)
        list.add(ShelvesSheetColumn.GENRES.index, genre)
        list.add(ShelvesSheetColumn.RATING.index, rating)
        list.add(ShelvesSheetColumn.DATE_ADDED.index, dateAddedStr)
        list.add(ShelvesSheetColumn.COPY.index, copyIndex)
        list.add(ShelvesSheetColumn.READ.index, isRead)
        list.add(ShelvesSheetColumn.FAVORITE.index, isFavorite)
        list.add(ShelvesSheetColumn.COMMENTS.index, comment)
        list.add(ShelvesSheetColumn.BOOKSHELF.index, bookShelf)

        return list
    }

    /**
     * Holds only the identifying and loan fields; it uses the same insert-by-index rule as the
     * shelves layout.
     */
    private fun toArrayForLendSheet() : ArrayList<String> {
        val list = ArrayList<String>(LendSheetColumn.values().size)
        list.add(LendSheetColumn.TITLE.index, title)
        list.add(LendSheetColumn.AUTHOR.index, author)
        list.add(LendSheetColumn.ISBN.index, isbn)
        list.add(LendSheetColumn.COPY.index, copyIndex)
        list.add(LendSheetColumn.TRANSACTION_TYPE.index, transactionTypeStr)
        list.add(LendSheetColumn.PERSON.index, person)
        list.add(LendSheetColumn.START_DATE.index, startDate)
        list.add(LendSheetColumn.DUE_DATE.index, dueDate)

        return list
    }

    /**
     * The when has no else branch, so each SheetType value needs its own layout branch here for
     * the expression to compile.
     */
    fun toArrayList(type: SheetType): ArrayList<String> {
        return when (type) {
            SheetType.SHELVES -> toArrayForShelvesSheet()
            SheetType.LEND -> toArrayForLendSheet()
        }
    }
}
