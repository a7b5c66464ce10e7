/*
 * Keeps a mutable, parcelable shelf of Book objects. Every list operation forwards to bookList.
 * Computed properties (read count, total price, cover images taken from the first book) are
 * recalculated on each access and bundled into a ShelfInfo. The navigation methods find a book by
 * id, record its position in that book's bookPos, and use the position to return the id of the
 * neighbouring book. sort reorders bookList in place with one comparator branch per SortBooksType;
 * each branch chains tie-breakers and mostly maps missing values to sentinels so those books land
 * last. The database constructor calls sort only for the types that the repository reports cannot
 * be sorted in SQL.
 */
package com.quaravia.main.model

import android.os.Parcelable
import com.quaravia.main.db.BaseBookRepository
import com.quaravia.main.di.DateFormatter
import com.quaravia.main.ui.Comparator
import com.quaravia.main.ui.input.SourceOfAuthorName
import com.quaravia.main.ui.main._const.SortBooksType
import java.util.Date
import kotlinx.android.parcel.Parcelize

/**
 * A shelf of books that acts as a MutableList of [Book] and can be parcelled as a whole.
 * Info is a convenient reference to the details of the particular shelf
 * (title, size, readBooks, value, photoPath, iconPath, imageUrl, index).
 */
@Parcelize
data class BookShelf(
    /**
     * Name of the shelf.
     */
    var title: String = "",
    /**
     * Index of the shelf.
     */
    var index: Int = -1,
    /**
     * Id of the shelf; [copy] increments it.
     */
    var id: Int = 1,
    /**
     * date this list was last modified
     */
    var modifiedDate: String? = null,
    /**
     * Books on this shelf.
     */
    var bookList: ArrayList<Book> = ArrayList()
) : MutableList<Book>, Parcelable {

    /**
     * A null title becomes "N/A"; every other field keeps its primary-constructor default, so the
     * shelf starts empty with index -1 and id 1.
     */
    constructor(title: String?) : this() {
        this.title = title ?: "N/A"
    }

    /**
     * The books are copied into the default bookList with addAll, so later changes to the passed
     * list do not reach the shelf, though the Book objects themselves are shared.
     */
    constructor(name: String?, books: List<Book>) : this() {
        this.title = name ?: "N/A"
        this.bookList.addAll(books)
    }

    /**
     * A shelf read from the database in the order of [sortBooksType]: the types that the query's
     * ORDER BY doesn't sort (dates, authors, rating) are sorted here. The repository names the
     * shelves under this one in [subShelfNames]; none are kept.
     */
    constructor(
        shelfName: String?, books: List<Book>, sortBooksType: SortBooksType,
        sortBooksAscending: Boolean, @Suppress("UNUSED_PARAMETER") subShelfNames: List<String>? = null
    ) : this(shelfName, books) {
        // This runs after the delegated constructor has filled bookList, so the sort sees every
        // book; for types the query already ordered, the incoming order is kept unchanged.
        if (!BaseBookRepository.isSortTypeCanBeDoneBySqlSort(sortBooksType)) sort(sortBooksType, sortBooksAscending)
    }

    /**
     * Same as the named constructor but always uses the fixed title "N/A".
     */
    constructor(books: List<Book>) : this() {
        this.title = "N/A"
        this.bookList.addAll(books)
    }

    /**
     * Delegates to bookList, as do all the MutableList members below, so the shelf holds no
     * element storage of its own.
     */
    override val size: Int
        get() {
            return bookList.size
        }

    /**
     * Built anew on each read, so it reflects the current books but walks the list for the read
     * count and again for the value every time.
     */
    val info: ShelfInfo
        get() {
            return ShelfInfo(
                title,
                size,
                numberOfReadBooks,
                value,
                photoPath,
                iconPath,
                imageUrl,
                index
            )
        }

    /**
     * Counts by first building the full readBooks list, so each call costs one pass and one
     * temporary list.
     */
    val numberOfReadBooks: Int
        get() {
            return readBooks.size
        }

    val readBooks: List<Book>
        get() {
            val knownBooks: MutableList<Book> = ArrayList()
            for (book in bookList) {
                // Only a read flag equal to 1 counts; any other value is treated as unread.
                if (book.read == 1) {
                    knownBooks.add(book)
                }
            }
            return knownBooks
        }

    /**
     * Splits a raw author string as stored in the database; sort reads the result's first element
     * as the last name and the second as the first name, and passes its blank-name placeholder as
     * defaultStringIfBlank.
     */
    internal fun getLastAndFirstNameFromDb(
        authorName: String?,
        defaultStringIfBlank: String
    ): Pair<String, String> {
        return BookField.Author.getLastAndFirstName(
            authorName,
            SourceOfAuthorName.FROM_DB,
            null,
            defaultStringIfBlank
        )
    }

    /**
     * Adds every price as a Double, with missing prices counted as zero; for prices 1200, null and
     * 300 the value is 1500.0.
     */
    val value: Double
        get() {
            var value = 0.0
            for (book in bookList) {
                value += book.price?.toDouble() ?: 0.0
            }
            return value
        }

    /**
     * Shelf images come from the first book only, so sorting or inserting at index 0 changes them;
     * an empty shelf, or a first book without a path, gives null.
     */
    val photoPath: String?
        get() {
            return if (bookList.isNotEmpty()) {
                bookList[0].photoPath
            } else null
        }

    val iconPath: String?
        get() {
            return if (bookList.isNotEmpty()) {
                bookList[0].iconPath
            } else null
        }

    val imageUrl: String?
        get() {
            return if (bookList.isNotEmpty()) {
                // Reads largeImageUrl from the first book, with the same null rules as photoPath
                // and iconPath.
                bookList[0].largeImageUrl
            } else null
        }

    override fun add(element: Book): Boolean {
        return bookList.add(element)
    }

    override fun add(index: Int, element: Book) {
        bookList.add(index, element)
    }

    override fun addAll(index: Int, elements: Collection<Book>): Boolean {
        return bookList.addAll(index, elements)
    }

    override fun addAll(elements: Collection<Book>): Boolean {
        return bookList.addAll(elements)
    }

    override fun clear() {
        bookList.clear()
    }

    override fun contains(element: Book): Boolean {
        return bookList.contains(element)
    }

    override fun containsAll(elements: Collection<Book>): Boolean {
        return bookList.containsAll(elements)
    }

    override fun get(index: Int): Book {
        return bookList[index]
    }

    override fun indexOf(element: Book): Int {
        return bookList.indexOf(element)
    }

    override fun isEmpty(): Boolean {
        return bookList.isEmpty()
    }

    /**
     * Returns bookList's own iterator, so remove calls made through it change the shelf directly.
     */
    override fun iterator(): MutableIterator<Book> {
        return bookList.iterator()
    }

    override fun lastIndexOf(element: Book): Int {
        return bookList.lastIndexOf(element)
    }

    override fun listIterator(): MutableListIterator<Book> {
        return bookList.listIterator()
    }

    override fun listIterator(index: Int): MutableListIterator<Book> {
        return bookList.listIterator(index)
    }

    override fun remove(element: Book): Boolean {
        return bookList.remove(element)
    }

    /**
     * The argument is turned into a Set first so each membership test during the bulk removal is a
     * hash lookup rather than a scan, which relies on Book's equals and hashCode agreeing.
     */
    override fun removeAll(elements: Collection<Book>): Boolean {
        return bookList.removeAll(elements.toSet())
    }

    override fun removeAt(index: Int): Book {
        return bookList.removeAt(index)
    }

    /**
     * Uses the same Set conversion as removeAll, keeping only books found in elements.
     */
    override fun retainAll(elements: Collection<Book>): Boolean {
        return bookList.retainAll(elements.toSet())
    }

    override fun set(index: Int, element: Book): Book {
        return bookList.set(index, element)
    }

    /**
     * The result is a view backed by bookList: writes go through to the shelf, and structural
     * changes made to the shelf outside the view invalidate it.
     */
    override fun subList(fromIndex: Int, toIndex: Int): MutableList<Book> {
        return bookList.subList(fromIndex, toIndex)
    }

    /**
     * Linear search for the first book whose id equals bookId; as a side effect it stores that
     * book's index in its bookPos, which nextBook and previousBook read right after. The parameter
     * shadows the bookList field, so the caller decides which list is searched.
     */
    private fun findBookById(bookId: Int?, bookList: List<Book>): Book? {
        if (bookList.isEmpty()) {
            return null
        } else {
            for (i in bookList.indices) {
                val book = bookList[i]
                if (book.id == bookId) {
                    book.bookPos = i
                    return book
                }
            }
        }
        return null
    }

    fun findBookById(bookId: Int): Book? {
        return findBookById(bookId, bookList)
    }

    /**
     * Example: for books with ids 7, 3 and 9, nextBook(3) finds position 1 and returns 9, while
     * nextBook(9) returns null; an id not on the shelf also gives null.
     */
    fun nextBook(bookId: Int): Int? {
        val book = findBookById(bookId) ?: return null

        return if (book.bookPos == bookList.size - 1) {
            // do not move to next book if this is last book
            null
        } else {
            bookList[book.bookPos + 1].id
        }
    }

    /**
     * Mirrors nextBook: for ids 7, 3 and 9, previousBook(3) returns 7 and previousBook(7) returns
     * null.
     */
    fun previousBook(bookId: Int): Int? {
        val book = findBookById(bookId) ?: return null

        return if (book.bookPos == 0) {
            // do not move to previous book if this is the first book
            null
        } else {
            bookList[book.bookPos - 1].id
        }
    }

    /**
     * Create a copy of this BookShelf
     * @return another book shelf with the updated id
     */
    fun copy(): BookShelf {
        // Only title, index and id are carried over; modifiedDate is left null on the new shelf.
        val newShelf = BookShelf()
        newShelf.title = this.title
        newShelf.index = this.index
        newShelf.id = this.id + 1
        // A new ArrayList, so adding or removing books on the copy leaves this shelf unchanged,
        // but the Book objects are the same instances, and edits to them, including bookPos, show
        // in both.
        newShelf.bookList = ArrayList(this.bookList)
        return newShelf
    }

    override fun toString(): String {
        // Each book is rendered by its own toString, so the text grows with the size of the shelf.
        return "BookShelf(title=$title, index=$index, id=$id, modifiedDate=$modifiedDate, bookList=$bookList)"
    }

    fun sort(type: SortBooksType, ascending: Boolean) {
        try {
            // Zero or one book is already in order, so no comparison runs.
            if (bookList.size <= 1) {
                return
            }
            // sortWith sorts bookList in place and is stable, so books that compare equal on every
            // key keep their current relative order.
            bookList.sortWith { o1, o2 ->
                // stands in for blank author names so that they sort to one end of the list
                val atBottomOrTop = if (ascending) "\uffee" else " "
                // Each branch chains keys, consulting a later key only when the earlier ones tie;
                // Comparator.compareTitleAndCopy is the final tie-breaker for most types.
                when (type) {
                    // Only each book's author1 is compared; the Pair holds book one's author as
                    // first and book two's as second. Ties fall to first name, then to title and
                    // copy.
                    SortBooksType.AUTHOR_LAST_NAME -> {
                        val bookAuthor1 = Pair(
                            o1.author1,
                            o2.author1
                        )
                        val author1Name = getLastAndFirstNameFromDb(
                            bookAuthor1.first,
                            atBottomOrTop
                        )
                        val author1LastName = author1Name.first
                        val author1FirstName = author1Name.second

                        val author2Name = getLastAndFirstNameFromDb(
                            bookAuthor1.second,
                            atBottomOrTop
                        )
                        val author2LastName = author2Name.first
                        val author2FirstName = author2Name.second

                        var comparison = Comparator.compareString(
                            author1LastName,
                            author2LastName,
                            ascending
                        )
                        if (comparison == 0) {
                            comparison =
                                Comparator.compareString(
                                    author1FirstName,
                                    author2FirstName,
                                    ascending
                                )
                            if (comparison == 0) {
                                comparison = Comparator.compareTitleAndCopy(o1, o2)
                            }
                        }
                        return@sortWith comparison
                    }
                    // Same keys as AUTHOR_LAST_NAME in the other order: first name, then last
                    // name, then title and copy.
                    SortBooksType.AUTHOR_FIRST_NAME -> {
                        val bookAuthor1 = Pair(
                            o1.author1,
                            o2.author1
                        )
                        val author1Name = getLastAndFirstNameFromDb(
                            bookAuthor1.first,
                            atBottomOrTop
                        )
                        val author1LastName = author1Name.first
                        val author1FirstName = author1Name.second

                        val author2Name = getLastAndFirstNameFromDb(
                            bookAuthor1.second,
                            atBottomOrTop
                        )
                        val author2LastName = author2Name.first
                        val author2FirstName = author2Name.second

                        var comparison = Comparator.compareString(
                            author1FirstName,
                            author2FirstName,
                            ascending
                        )
                        if (comparison == 0) {
                            comparison = Comparator.compareString(
                                author1LastName,
                                author2LastName,
                                ascending
                            )
                            if (comparison == 0) {
                                comparison = Comparator.compareTitleAndCopy(o1, o2)
                            }
                        }
                        return@sortWith comparison
                    }
                    // Series follows the requested direction, but volume is always compared
                    // ascending, so books in one series stay in volume order even in a descending
                    // sort; author1 is compared as the raw string, not split into names.
                    SortBooksType.SERIES -> {
                        var comparison = Comparator.compareString(o1.series, o2.series, ascending)
                        if (comparison == 0) {
                            comparison = Comparator.compareInteger(
                                o1.volume,
                                o2.volume,
                                true
                            )
                            if (comparison == 0) {
                                comparison =
                                    Comparator.compareString(
                                        o1.author1,
                                        o2.author1,
                                        ascending
                                    )
                                if (comparison == 0) {
                                    comparison = Comparator.compareTitleAndCopy(o1, o2)
                                }
                            }
                        }
                        return@sortWith comparison
                    }
                    SortBooksType.DATE_ADDED -> {
                        // A missing date is replaced by the 2050 date when ascending and by the
                        // first date of year AD 1 when descending, so with descending comparisons
                        // reversed, undated books land after dated ones either way.
                        val theFuture: Date =
                            if (ascending) DateFormatter.getTheFuture2050Date() else DateFormatter.getTheFirstDateOfYearAD1()
                        val bookFirstArrivalDate = Pair(
                            Pair(
                                o1.dateAdded?.timestamp?.toLong(),
                                o1.dateAdded?.timestamp
                            ),
                            Pair(
                                o2.dateAdded?.timestamp?.toLong(),
                                o2.dateAdded?.timestamp
                            )
                        )
                        // Example: ascending, with one book added at timestamp 1000 and one with
                        // no date; the second gets the larger 2050 value and sorts after the
                        // first.
                        val book1DateAdded =
                            bookFirstArrivalDate.first.first ?: theFuture.time
                        val book2DateAdded =
                            bookFirstArrivalDate.second.first ?: theFuture.time
                        var comparison = Comparator.compareLong(
                            book1DateAdded,
                            book2DateAdded,
                            ascending
                        )
                        // Equal dates, including two undated books, fall back to id in the
                        // requested direction, so books with distinct ids never tie.
                        if (comparison == 0) {
                            comparison = Comparator.compareInteger(
                                o1.id,
                                o2.id,
                                ascending
                            )
                        }
                        return@sortWith comparison
                    }
                    SortBooksType.PUBLISHED_DATE -> {
                        // Uses the same sentinel dates as DATE_ADDED for books without a published
                        // date, but breaks ties by title and copy instead of id.
                        val theFuture: Date =
                            if (ascending) DateFormatter.getTheFuture2050Date() else DateFormatter.getTheFirstDateOfYearAD1()
                        val bookPublishedDate = Pair(
                            Pair(
                                o1.publishedDate?.timestamp?.toLong(),
                                o1.publishedDate?.timestamp
                            ),
                            Pair(
                                o2.publishedDate?.timestamp?.toLong(),
                                o2.publishedDate?.timestamp
                            )
                        )
                        val book1PublishedDate =
                            bookPublishedDate.first.first ?: theFuture.time
                        val book2PublishedDate =
                            bookPublishedDate.second.first ?: theFuture.time
                        var comparison = Comparator.compareLong(
                            book1PublishedDate,
                            book2PublishedDate,
                            ascending
                        )
                        if (comparison == 0) {
                            comparison = Comparator.compareTitleAndCopy(o1, o2)
                        }
                        return@sortWith comparison
                    }
                    // Orders by last name and then first name as AUTHOR_LAST_NAME does, then
                    // groups each author's books by series and volume.
                    SortBooksType.AUTHOR_LAST_NAME_AND_SERIES -> {
                        val bookAuthor1 = Pair(
                            o1.author1,
                            o2.author1
                        )
                        val author1Name = getLastAndFirstNameFromDb(
                            bookAuthor1.first,
                            atBottomOrTop
                        )
                        val author1LastName = author1Name.first
                        val author1FirstName = author1Name.second

                        val author2Name = getLastAndFirstNameFromDb(
                            bookAuthor1.second,
                            atBottomOrTop
                        )
                        val author2LastName = author2Name.first
                        val author2FirstName = author2Name.second
                        var comparison = Comparator.compareString(
                            author1LastName,
                            author2LastName,
                            ascending
                        )

                        if (comparison == 0) {
                            comparison =
                                Comparator.compareString(
                                    author1FirstName,
                                    author2FirstName,
                                    ascending
                                )
                            if (comparison == 0) {
                                // Despite its name, this pair holds both books' series as first
                                // and both books' volumes as second.
                                val book1SeriesAndVolume = Pair(
                                    Pair(
                                        o1.series,
                                        o2.series
                                    ),
                                    Pair(
                                        o1.volume,
                                        o2.volume
                                    )
                                )
                                when {
                                    // When neither book has a series, title and copy decide; if
                                    // only one has a series, compareString alone decides which
                                    // comes first.
                                    book1SeriesAndVolume.first.first.isNullOrBlank()
                                            && book1SeriesAndVolume.first.second.isNullOrBlank() -> {
                                        comparison = Comparator.compareTitleAndCopy(o1, o2)
                                    }
                                    else -> {
                                        // Series and volume are always compared ascending here,
                                        // whatever direction was requested.
                                        comparison = Comparator.compareString(
                                            book1SeriesAndVolume.first.first,
                                            book1SeriesAndVolume.first.second,
                                            true
                                        )
                                        if (comparison == 0) {
                                            comparison = Comparator.compareInteger(
                                                book1SeriesAndVolume.second.first,
                                                book1SeriesAndVolume.second.second,
                                                true
                                            )
                                        }
                                        if (comparison == 0) {
                                            comparison = Comparator.compareTitleAndCopy(o1, o2)
                                        }
                                    }
                                }
                            }
                        }
                        return@sortWith comparison
                    }
                    SortBooksType.PUBLISHER -> {
                        // Publisher follows the requested direction, then author1 as a raw string,
                        // then title and copy.
                        var comparison = Comparator.compareString(
                            o1.publisher,
                            o2.publisher,
                            ascending
                        )

                        if (comparison == 0) {
                            comparison =
                                Comparator.compareString(
                                    o1.author1,
                                    o2.author1,
                                    ascending
                                )
                            if (comparison == 0) {
                                comparison = Comparator.compareTitleAndCopy(o1, o2)
                            }
                        }
                        return@sortWith comparison
                    }
                    SortBooksType.RATING -> {
                        // Missing, unparseable or non-positive ratings get 5.9 when ascending and
                        // 0 when descending, so they sort after every positive rating below 5.9 in
                        // either direction, given that descending reverses the comparison.
                        var book1Rating = o1.rating
                        var book2Rating = o2.rating
                        var book1RatingFloat = 0f
                        if (ascending) {
                            book1RatingFloat = 5.9f
                        }
                        if (!book1Rating.isNullOrBlank()) {
                            try {
                                // A parsed value that is not greater than zero, including NaN, is
                                // reset to the direction's default; a NumberFormatException leaves
                                // the default in place.
                                book1RatingFloat = book1Rating.toFloat()
                                if (!(book1RatingFloat > 0)) {
                                    book1RatingFloat = 0f
                                    if (ascending) book1RatingFloat = 5.9f
                                }
                            } catch (exception: NumberFormatException) {
                                exception.printStackTrace()
                            }
                        }
                        var book2RatingFloat = 0f
                        if (ascending) {
                            book2RatingFloat = 5.9f
                        }
                        if (!book2Rating.isNullOrBlank()) {
                            try {
                                // Written differently from book one, but the outcome matches: only
                                // a positive parsed value replaces the default.
                                val parsedRating = book2Rating.toFloat()
                                if (parsedRating > 0) {
                                    book2RatingFloat = parsedRating
                                }
                            } catch (exception: NumberFormatException) {
                                exception.printStackTrace()
                            }
                        }
                        // Example: ascending with ratings "4.5" and none compares 4.5 with 5.9, so
                        // the rated book comes first; descending compares 4.5 with 0 and also puts
                        // it first.
                        var comparison = Comparator.compareFloat(
                            book1RatingFloat,
                            book2RatingFloat,
                            ascending
                        )

                        if (comparison == 0) {
                            comparison = Comparator.compareTitleAndCopy(o1, o2)
                        }
                        return@sortWith comparison
                    }
                    SortBooksType.PRICE -> {
                        // A missing price becomes -1; when ascending this is raised to 999999999
                        // so unpriced books sort last, while descending keeps -1, already the
                        // lowest value. A stored price of -1 is treated the same as a missing one.
                        var book1Price: Long = o1.price ?: -1
                        var book2Price: Long = o2.price ?: -1
                        if (book1Price == -1L && ascending) {
                            book1Price = 999999999
                        }
                        if (book2Price == -1L && ascending) {
                            book2Price = 999999999
                        }
                        var comparison = Comparator.compareLong(
                            book1Price,
                            book2Price,
                            ascending
                        )

                        if (comparison == 0) {
                            comparison = Comparator.compareTitleAndCopy(o1, o2)
                        }
                        return@sortWith comparison
                    }
                    SortBooksType.PAGES -> {
                        // Same scheme as PRICE, with 999999 standing for missing page counts in
                        // ascending order.
                        var book1Pages: Int = o1.pageNumber ?: -1
                        var book2Pages: Int = o2.pageNumber ?: -1
                        if (book1Pages == -1 && ascending) {
                            book1Pages = 999999
                        }
                        if (book2Pages == -1 && ascending) {
                            book2Pages = 999999
                        }
                        var comparison = Comparator.compareInteger(
                            book1Pages,
                            book2Pages,
                            ascending
                        )

                        if (comparison == 0) {
                            comparison = Comparator.compareTitleAndCopy(o1, o2)
                        }
                        return@sortWith comparison
                    }
                    else -> {
                        // Any other sort type orders by title in the requested direction, then by
                        // author1, author2 and publisher, always ascending, and finally by copy
                        // number with null counted as 0.
                        var comparison =
                            Comparator.compareString(o1.title, o2.title, ascending)
                        if (comparison == 0) {
                            comparison =
                                Comparator.compareString(
                                    o1.author1,
                                    o2.author1,
                                    true
                                )
                            if (comparison == 0) {
                                comparison =
                                    Comparator.compareString(
                                        o1.author2,
                                        o2.author2,
                                        true
                                    )
                                if (comparison == 0) {
                                    comparison =
                                        Comparator.compareString(
                                            o1.publisher,
                                            o2.publisher,
                                            true
                                        )
                                    if (comparison == 0) {
                                        comparison = Comparator.compareInteger(
                                            o1.copy ?: 0,
                                            o2.copy ?: 0,
                                            true
                                        )
                                    }
                                }
                            }
                        }
                        return@sortWith comparison
                    }
                }
            }
        } catch (exception: Exception) {
            // Any exception thrown while sorting, including from the comparator or Comparator's
            // helpers, is only printed; the caller gets no sign of it, and bookList keeps whatever
            // order the sort left.
            exception.printStackTrace()
        }
    }

    companion object {
        private const val TAG = "BookShelf"
    }
}
