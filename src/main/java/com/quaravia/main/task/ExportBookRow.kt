/*
 * Flattens a Book into plain string columns for an export spreadsheet, holding each column as a
 * mutable field. A row is filled either by the secondary constructor, which takes a tag string the
 * caller has already built, or by the suspend factory getBookRowFromBook, which fetches the tags
 * itself through the activity's tag repository. The two builders differ in detail: the constructor
 * renders the added and loan dates with toJsonString and authors through BookField.MergedAuthors,
 * while the factory formats timestamps with the activity's date formatter and authors with
 * combineAuthorsInOneWord. After filling, toArrayList picks the column set for the requested sheet
 * type.
 */
package com.quaravia.main.task

import androidx.core.text.HtmlCompat

import com.quaravia.main.R
import com.quaravia.main.model.Book
import com.quaravia.main.model.BookField
import com.quaravia.main.model.ContributorList
import com.quaravia.main.model.Format
import com.quaravia.main.ui.base.BaseActivity
import com.quaravia.main.ui.main._const.State

/**
 * Every field defaults to an empty string or 0, so the no-argument constructor yields a blank row
 * that both builders then overwrite. transactionType and isWish are kept as numbers for branching
 * and are not themselves placed in any column.
 */
data class ExportBookRow(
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
    var readingStartedDate: String = "",
    var readingFinishedDate: String = "",
    var isFavorite: String = "",
    var comment: String = "",
    var bookShelf: String = "",
    var person: String = "",
    var loanStartDate: String = "",
    var loanDueDate: String = "",
    var transactionType: Int = 0,
    var transactionTypeStr: String = "",
    var isWish: Int = 0,
    var tagNames: String = ""
) {

    /**
     * Not suspend, so it cannot reach the tag repository; the tags column is taken verbatim from
     * tagsString.
     */
    constructor(book: Book, tagsString: String, activity: BaseActivity) : this() {
        val df = activity.dateFormatter
        val yes = activity.getString(R.string.yes)
        title = book.title ?: "N/A"
        author = BookField.MergedAuthors.joinAuthorsInBooksAdapter(book)
        publisher = book.publisher ?: ""
        // The formatter's result here exposes a first component, which is the part written to the
        // column.
        publishedDateStr = df.format(book.publishedDate).first ?: ""
        // A null page count or current page is written as "0" here, whereas the factory leaves it
        // blank.
        pageNumber = (book.pageNumber ?: 0).toString()
        series = book.series ?: ""
        volume = BookField.Volume.getVolumeString(book.volume) ?: ""
        language = book.language ?: ""
        isbn = book.isbn ?: ""
        pageRead = (book.currentPage ?: 0).toString()

        // A non-empty affiliate URL wins over the plain item URL; if both are null the column is
        // blank.
        itemUrl = (if (!book.affiliateUrl.isNullOrEmpty()) book.affiliateUrl else book.itemUrl) ?: ""
        iconPath = ExportTask.simplifyStoragePath(book.iconPath)
        coverPath = ExportTask.simplifyStoragePath(book.photoPath)
        imageUrl = book.largeImageUrl ?: ""

        var summaryText = book.summary ?: ""
        try {
            // Turns HTML markup in the summary into plain text; if conversion throws, summaryText
            // still holds the raw text, which is exported instead.
            summaryText = HtmlCompat.fromHtml(summaryText, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
        } catch (e: Exception) {
        }
        summary = summaryText

        // A null format code is treated as 0 before being mapped to a string resource.
        format = activity.getString(Format.fetchValue(book.format ?: 0).strId)
        location = book.location ?: ""

        try {
            // Price is stored in hundredths, so 1250 becomes "12.5"; a null, zero or negative
            // price leaves the column blank.
            if ((book.price ?: 0L) > 0L) {
                price = ((book.price?.toFloat() ?: 0.0f) / 100).toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        genre = book.genre ?: ""
        // Every "0.0" substring is removed, so a rating of "0.0" exports as blank.
        rating = (book.rating ?: "").replace("0.0", "")
        dateAddedStr = book.dateAdded?.toJsonString() ?: ""
        // A copy number of 0 or null leaves the column blank rather than writing "0".
        copyIndex = if ((book.copy ?: 0) != 0) book.copy.toString() else ""
        // Only the value 1 counts as read and is shown as the localized yes; anything else, null
        // included, is blank.
        isRead = if (book.read == 1) yes else ""
        readingStartedDate = df.format(book.readingStartedDate) ?: ""
        readingFinishedDate = df.format(book.readingFinishedDate) ?: ""

        transactionType = book.transactionType ?: 0
        // Both labels are resolved with an empty format argument, so only the label text remains
        // without a name.
        transactionTypeStr = when (transactionType) {
            State.TransactionType.LENT.type -> activity.getString(R.string.lend_to, "")
            State.TransactionType.BORROWED.type -> activity.getString(R.string.borrow_from, "")
            else -> ""
        }

        person = book.person ?: ""
        loanStartDate = book.loanStartDate?.toJsonString() ?: ""
        loanDueDate = book.loanDueDate?.toJsonString() ?: ""
        isFavorite = if (book.favorite == 1) yes else ""
        isWish = book.wish ?: 0
        comment = book.comment ?: ""
        tagNames = tagsString
        // Wish-list items show the activity's wish list label in place of their shelf name.
        bookShelf = if (isWish != 1)
            book.bookShelf ?: ""
        else activity.wishListString
    }

    /**
     * Each add(index, value) call requires index to be at most the current size, so the calls must
     * run in ascending column order starting at 0; reordering them or a gap in the enum indices
     * would throw IndexOutOfBoundsException.
     */
    private fun toArrayForShelvesSheet(): ArrayList<String> {
        // The size passed is only the initial capacity; the list starts empty and grows with each
        // add.
        val textList = ArrayList<String>(ExportDefine.ShelvesSheetColumn.values().size)
        textList.apply {
            add(ExportDefine.ShelvesSheetColumn.TITLE.index, title)
            add(ExportDefine.ShelvesSheetColumn.AUTHOR.index, author)
            add(ExportDefine.ShelvesSheetColumn.PUBLISHER.index, publisher)
            add(ExportDefine.ShelvesSheetColumn.PUBLISHED_DATE.index, publishedDateStr)
            add(ExportDefine.ShelvesSheetColumn.FORMAT.index, format)
            add(ExportDefine.ShelvesSheetColumn.PAGES.index, pageNumber)
            add(ExportDefine.ShelvesSheetColumn.SERIES.index, series)
            add(ExportDefine.ShelvesSheetColumn.VOLUME.index, volume)
            add(ExportDefine.ShelvesSheetColumn.LANGUAGE.index, language)
            add(ExportDefine.ShelvesSheetColumn.ISBN.index, isbn)
            add(ExportDefine.ShelvesSheetColumn.PAGE_READ.index, pageRead)
            add(ExportDefine.ShelvesSheetColumn.ITEM_URL.index, itemUrl)
            add(ExportDefine.ShelvesSheetColumn.ICON_PATH.index, iconPath)
            add(ExportDefine.ShelvesSheetColumn.PHOTO_PATH.index, coverPath)
            add(ExportDefine.ShelvesSheetColumn.IMAGE_URL.index, imageUrl)
            add(ExportDefine.ShelvesSheetColumn.SUMMARY.index, summary)
            add(ExportDefine.ShelvesSheetColumn.LOCATION.index, location)
            add(ExportDefine.ShelvesSheetColumn.PRICE.index, price)
            add(ExportDefine.ShelvesSheetColumn.GENRES.index, genre)
            add(ExportDefine.ShelvesSheetColumn.RATING.index, rating)
            add(ExportDefine.ShelvesSheetColumn.DATE_ADDED.index, dateAddedStr)
            add(ExportDefine.ShelvesSheetColumn.COPY.index, copyIndex)
            add(ExportDefine.ShelvesSheetColumn.READ.index, isRead)
            add(ExportDefine.ShelvesSheetColumn.STARTED_READING_DATE.index, readingStartedDate)
            add(ExportDefine.ShelvesSheetColumn.FINISHED_READING_DATE.index, readingFinishedDate)
            add(ExportDefine.ShelvesSheetColumn.FAVORITE.index, isFavorite)
            add(ExportDefine.ShelvesSheetColumn.COMMENTS.index, comment)
            add(ExportDefine.ShelvesSheetColumn.TAGS.index, tagNames)
            add(ExportDefine.ShelvesSheetColumn.BOOKSHELF.index, bookShelf)
        }
        return textList
    }

    /**
     * Same index-ordered insertion as the shelves sheet, covering only title, author, ISBN, copy
     * and loan columns.
     */
    private fun toArrayForLendSheet(): ArrayList<String> {
        val textList = ArrayList<String>(ExportDefine.LendSheetColumn.values().size)
        textList.apply {
            add(ExportDefine.LendSheetColumn.TITLE.index, title)
            add(ExportDefine.LendSheetColumn.AUTHOR.index, author)
            add(ExportDefine.LendSheetColumn.ISBN.index, isbn)
            add(ExportDefine.LendSheetColumn.COPY.index, copyIndex)
            add(ExportDefine.LendSheetColumn.TRANSACTION_TYPE.index, transactionTypeStr)
            add(ExportDefine.LendSheetColumn.PERSON.index, person)
            add(ExportDefine.LendSheetColumn.START_DATE.index, loanStartDate)
            add(ExportDefine.LendSheetColumn.DUE_DATE.index, loanDueDate)
        }
        return textList
    }

    // Return different column for different sheet
    fun toArrayList(type: ExportDefine.SheetType): ArrayList<String> {
        // The when covers every sheet type; TAGS has no per-book columns here, so it gets an empty
        // list.
        return when (type) {
            ExportDefine.SheetType.SHELVES -> toArrayForShelvesSheet()
            ExportDefine.SheetType.LEND -> toArrayForLendSheet()

            ExportDefine.SheetType.TAGS -> {
                ArrayList()
            }
        }
    }

    companion object {
        /**
         * Suspend because the tag lookup goes through the repository; the other fields are filled
         * in the same order as the constructor.
         */
        suspend fun getBookRowFromBook(book: Book, activity: BaseActivity): ExportBookRow {
            val df = activity.dateFormatter
            val yes = activity.getString(R.string.yes)
            val newBook = ExportBookRow().apply {
                title = book.title ?: "N/A"
                author = combineAuthorsInOneWord(book.author1 ?: "", book.author2, book.contributorsJsonStr)
                publisher = book.publisher ?: ""
                publishedDateStr = df.format(book.publishedDate).first ?: ""
                // Unlike the constructor, a null page count or current page stays blank instead of
                // becoming "0".
                pageNumber = book.pageNumber?.toString() ?: ""

                series = book.series ?: ""
                volume = BookField.Volume.getVolumeString(book.volume ?: 0) ?: ""

                language = book.language ?: ""
                isbn = book.isbn ?: ""
                pageRead = book.currentPage?.toString() ?: ""

                // isNullOrBlank means a whitespace-only affiliate URL also falls back to the item
                // URL.
                itemUrl = book.affiliateUrl.let {
                    if (it.isNullOrBlank()) book.itemUrl else it
                } ?: ""
                iconPath = book.iconPath.let { ExportTask.simplifyStoragePath(it) }
                coverPath = book.photoPath.let { ExportTask.simplifyStoragePath(it) }
                imageUrl = book.largeImageUrl ?: ""

                summary = book.summary ?: ""
                try {
                    summary =
                        HtmlCompat.fromHtml(summary, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
                } catch (e: Exception) {
                }

                format = activity.getString(Format.fetchValue(book.format ?: 0).strId)

                location = book.location ?: ""

                book.price?.let {
                    if (it > 0) {
                        // The Long price is narrowed to Int before dividing by 100, so 999 becomes
                        // "9.99"; a value that narrows to zero or below leaves the column blank.
                        val priceInt = it.toInt()
                        if (priceInt > 0) {
                            price = (priceInt.toFloat() / 100).toString()
                        }
                    }
                }

                genre = book.genre ?: ""
                rating = book.rating.let { it ?: "" }
                    .replace("0.0", "")

                // Dates are taken from the timestamp and passed through the activity's date
                // formatter; a missing date or timestamp gives a blank.
                dateAddedStr = book.dateAdded?.timestamp?.let { df.format(it.toLong()) } ?: ""
                copyIndex = (book.copy ?: 0).let {
                    if (it != 0) book.copy.toString() else ""
                }

                isRead = (book.read ?: 0).let {
                    if (it == 1) yes else ""
                }

                readingStartedDate = df.format(book.readingStartedDate) ?: ""
                readingFinishedDate = df.format(book.readingFinishedDate) ?: ""

                transactionType = book.transactionType ?: 0
                // 1: lent, 2: borrowed
                transactionTypeStr = when (transactionType) {
                    1 -> {
                        activity.getString(R.string.lend_to, "")
                    }

                    2 -> {
                        activity.getString(R.string.borrow_from, "")
                    }

                    else -> {
                        ""
                    }
                }

                person = book.person ?: ""
                loanStartDate = book.loanStartDate?.timestamp?.let { df.format(it.toLong()) } ?: ""
                loanDueDate = book.loanDueDate?.timestamp?.let { df.format(it.toLong()) } ?: ""

                isFavorite = (book.favorite ?: 0).let {
                    if (it == 1) yes else ""
                }
                isWish = book.wish ?: 0
                comment = book.comment ?: ""
                // Tags are only looked up when the book has an id, which is narrowed to Int for
                // the repository call.
                tagNames = book.id?.let { getTagsString(it.toInt(), activity) } ?: ""
                bookShelf = if (isWish != 1)
                    book.bookShelf ?: ""
                else activity.wishListString
            }

            return newBook
        }

        /**
         * Joins tag names with single spaces, each prefixed by "#", e.g. "sf" and "classic" give
         * "#sf #classic"; a null tag or name adds an empty entry, which leaves an extra space
         * between neighbours.
         */
        suspend fun getTagsString(titleId: Int, activity: BaseActivity): String {
            return activity.tagRepository
                .getTagsByTitleId(titleId)
                .joinToString(" ") {
                    it?.name?.let { name -> "#$name" } ?: ""
                }
        }

        /*
         * Display author name as one word
         */
        @JvmStatic
        fun combineAuthorsInOneWord(
            author1Str: String?,
            author2Str: String?,
            contributorListJsonStr: String?
        ): String {
            val author1 = author1Str ?: ""
            val author2 = author2Str ?: ""
            val contributorList = ContributorList.fromJsonString(contributorListJsonStr)

            // Merge all author into one list
            val author2Info = mutableListOf<String>().apply {
                // author1 is always the first entry even when blank; later entries are added only
                // if non-blank.
                add(author1)

                if (author2.isNotBlank()) {
                    add(author2)
                }
                contributorList?.contributors?.let {
                    for (author in it) {
                        if (author.name.isNotBlank()) {
                            add(author.name)
                        }
                    }
                }
            }

            // Append all authors together
            val sb = StringBuilder()

            // With a second author, all non-blank names are joined with "; ", e.g. "A", "B" and
            // contributor "C" give "A; B; C". If author1 is blank it is skipped and its separator
            // never appended.
            if (author2.isNotBlank()) {
                for (i in author2Info.indices) {
                    if (author2Info[i].isNotBlank()) {
                        sb.append(author2Info[i])
                        // Not last one
                        if (i != author2Info.size - 1) {
                            sb.append("; ")
                        }
                    }
                }
            } else {
                // Author1 split at the first ", ": if one part is blank, keep only the other
                if (author1.contains(", ")) {
                    // When there is no second author, contributor names collected above are not
                    // used; author1 is split only at its first ", ", so "Smith, " gives "Smith",
                    // ", Jr." gives "Jr." and "Smith, John" is returned unchanged.
                    val parts = author1.split(", ", limit = 2)
                    val name = parts[0]
                    val titleAfterComma = parts[1]

                    if (name.isBlank())
                        return titleAfterComma
                    else if (titleAfterComma.isBlank())
                        return name
                    else
                        return author1
                } else sb.append(author1)
            }
            return sb.toString()
        }
    }
}
