/*
 * Backs the book lists with a RecyclerView ListAdapter and builds two kinds of labels from the
 * current sort preference: the fast-scroll index sections (SectionIndexer) and the group header
 * shown above each row. Both labels come from the same book fields and the same sort type, read
 * from shared preferences through the MainActivity passed in. getSections must run before
 * getPositionForSection, because it fills the list of section start positions that the second call
 * reads. When fragCode is 109, the preference keys whose names mention the wishlist are used
 * instead of the general ones. BooksDiffCallback decides which rows rebind when a new list is
 * submitted.
 */
package com.quaravia.main.ui.main._main

import android.view.View
import android.widget.SectionIndexer
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.quaravia.main.R
import com.quaravia.main.di.AppSharedPreferences
import com.quaravia.main.di.DateFormatter
import com.quaravia.main.di.DefaultSharedPreferences
import com.quaravia.main.model.Book
import com.quaravia.main.model.BookField
import com.quaravia.main.model.RatingGroup
import com.quaravia.main.ui.main.MainActivity
import com.quaravia.main.ui.main._const.SortBooksType
import com.quaravia.main.ui.main._const.SortBooksType.AUTHOR_FIRST_NAME
import com.quaravia.main.ui.main._const.SortBooksType.AUTHOR_LAST_NAME
import com.quaravia.main.ui.main._const.SortBooksType.AUTHOR_LAST_NAME_AND_SERIES
import com.quaravia.main.ui.main._const.SortBooksType.DATE_ADDED
import com.quaravia.main.ui.main._const.SortBooksType.PAGES
import com.quaravia.main.ui.main._const.SortBooksType.PRICE
import com.quaravia.main.ui.main._const.SortBooksType.PUBLISHED_DATE
import com.quaravia.main.ui.main._const.SortBooksType.PUBLISHER
import com.quaravia.main.ui.main._const.SortBooksType.RATING
import com.quaravia.main.ui.main._const.SortBooksType.SERIES
import timber.log.Timber
import java.util.Currency
import java.util.Locale

/**
 * An abstract base class defines listener, and implements alphabet indexing fast-scroll.
 */
abstract class AzRecyclerViewAdapter<T : RecyclerView.ViewHolder>(
    val mContext: MainActivity,
    private val fragCode: Int,
    val checkedItemList: LiveData<HashSet<Int>>,
    val prefixAndKeyword: LiveData<kotlin.Pair<String, String>>,
) : ListAdapter<Book, T>(BooksDiffCallback(fragCode)),
    SectionIndexer
{
    // Both preference holders are taken from mContext in init and read on every sort, view-mode or
    // currency lookup, so preference changes show up on the next call without rebuilding the
    // adapter.
    private val defaultSharedPref: DefaultSharedPreferences
    private val appSharedPreferences: AppSharedPreferences
    // Filled by getSections: element i is the adapter position of the first book in section i. It
    // is lateinit, so reading it before getSections has run throws
    // UninitializedPropertyAccessException.
    private lateinit var mSectionPositions: ArrayList<Int>
    val locale: Locale
        get() = mContext.loc.locale
    val country: String
        get() = mContext.loc.country
    val dateFormatter: DateFormatter
        get() = mContext.dateFormatter
    // Currency.getInstance throws for a locale it cannot map to a currency, such as one without a
    // country; in that case the stack trace is printed and "$" is used. The value is computed
    // once, during construction, from mContext's locale.
    private val defaultCurrencySymbol: String = try {
        Currency.getInstance(locale).symbol
    } catch (e: Exception) {
        e.printStackTrace()
        "$"
    }
    // Resolved once at construction and appended to the page-range header labels.
    private val pagesStr = mContext.getString(R.string.pages)

    // Lets the hosting screen react to taps, long taps and errors; the subclasses that bind rows
    // are the ones that call it.
    interface Callback {
        fun onBookItemTap(bookID: Int?)
        fun onBookItemLongTap(bookID: Int?)
        fun onError(messageId: Int)
    }
    // Must be assigned before any row can deliver a tap, since reading an unset lateinit property
    // throws.
    lateinit var listener: Callback

    init {
        defaultSharedPref = mContext.defaultSharedPref
        appSharedPreferences = mContext.sharedPref
    }

    private fun getTAG(): String = "Page $fragCode"

    val currencySymbol: String
        get() {
            // The stored preference wins over the locale default; a null result from getString
            // falls back to "$".
            return defaultSharedPref.getString("currency_symbol_pref", defaultCurrencySymbol)?: "$"
        }

    // Walks every item in order and keeps only the first occurrence of each section string,
    // recording where it starts. A section that reappears later collapses into its first entry:
    // sections A, A, B, A give ["A", "B"] with positions [0, 2]. The contains check on a list
    // makes this quadratic in the number of distinct sections.
    override fun getSections(): Array<String> {
        val size = itemCount
        val sectionList = ArrayList<String>(size)
        mSectionPositions = ArrayList(size)
        // Read once before the loop, so every item is grouped under the same sort type and
        // preferences are not parsed per item.
        val sortType = sortBooksType
        for (i in 0 until size) {
            val section: String = getSectionOfABook(getItem(i), sortType)
            if (!sectionList.contains(section)) {
                sectionList.add(section)
                mSectionPositions.add(i)
            }
        }
        Timber.v("${getTAG()}: sortType is $sortType, number of sections in index bar is: ${sectionList.size}, itemCount = ${itemCount}, sections = $sectionList")
        return sectionList.toTypedArray()
    }

    /**
     * Position-to-section mapping is not used; always returns 0.
     */
    override fun getSectionForPosition(position: Int): Int {
        return 0
    }

    override fun getPositionForSection(sectionIndex: Int): Int {
        // Relies on mSectionPositions from the most recent getSections call; an index past its end
        // throws IndexOutOfBoundsException.
        return mSectionPositions[sectionIndex]
    }

    private fun getSectionOfABook(
        item: Book?,
        sortBy: SortBooksType
    ): String {
        // Any book without a usable value for the sort field falls into the "NA" section, and
        // every result is uppercased with the default locale.
        var section: Any = "NA"
        when (sortBy) {
            AUTHOR_LAST_NAME, AUTHOR_LAST_NAME_AND_SERIES -> {
                val author = getLastAndFirstNameFromDb(item?.author1 ?: "").first
                if (author.isNotBlank()) {
                    section = author.first()
                }
            }
            AUTHOR_FIRST_NAME -> {
                val author = getLastAndFirstNameFromDb(item?.author1 ?: "").second
                if (author.isNotBlank()) {
                    section = author.first()
                }
            }
            SERIES -> {
                val series = item?.series
                if (!series.isNullOrBlank()) {
                    section = series.first()
                }
            }
            DATE_ADDED -> {
                val date = item?.dateAdded?.timestamp
                if (date != null) {
                    section = dateFormatter.getYearString(date)
                }
            }
            PUBLISHER -> {
                val publisher = item?.publisher
                if (!publisher.isNullOrBlank()) {
                    section = publisher.first()
                }
            }
            PUBLISHED_DATE -> {
                item?.publishedDate?.timestamp?.let {
                    section = dateFormatter.getYearString(it) ?: "NA"
                }
            }
            PAGES -> {
                val pageNum = item?.pageNumber
                if (pageNum != null) {
                    // Buckets page counts by hundreds through integer division: 257 pages gives
                    // 257 / 100 * 100 = 200.
                    section = pageNum / 100 * 100
                }
            }
            RATING -> {
                val rating = item?.rating?.trim()
                // Blank, "0" and "0.0" ratings all count as unrated and stay in "NA"; the rating
                // is trimmed before this check.
                if (!rating.isNullOrBlank() && rating != "0" && rating != "0.0") {
                    val ratingCode = RatingGroup.fetchRatingString(rating)
                    val ratingStr = RatingGroup.getStrFromValueForIndexBar(ratingCode)
                    if (ratingStr != null) {
                        section = ratingStr
                    }
                }
            }
            PRICE -> {
                val price = item?.price
                if (price != null) {
                    // Uses the same bucketing formula as the price header but without the toLong
                    // conversion, then appends the current currency symbol.
                    section = price / 1000 * 1000 / 100
                    section = "$section $currencySymbol"
                }
            }
            else -> {
                val title = item?.title
                if (!title.isNullOrBlank()) {
                    section = title.first()
                }
            }
        }
        return section.toString().uppercase(Locale.getDefault())
    }

    val isGridView: Boolean
        get() {
            // Selects the view-mode key by fragCode and defaults to list view (false) when nothing
            // is stored.
            val key = if (fragCode == 109)
                "IS_GRID_VIEW_IN_WISHLIST"
            else
                "IS_GRID_VIEW"
            return appSharedPreferences.getBoolean(key, false)
        }

    val sortBooksType: SortBooksType
        get() {
            val sortBy = if (fragCode == 109)
                "sort_wish_books_type"
            else "sort_by_pref"
            val sortNum = try {
                // A stored value that is not a number is caught as NumberFormatException and
                // treated as 0, like a missing value; SortBooksType.fetchValue then maps the
                // number to a sort type.
                defaultSharedPref.getString(sortBy, "0")?.toInt() ?: 0
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                0
            }
            return SortBooksType.fetchValue(sortNum)
        }

    /**
     * Whether books are sorted in ascending order, read from shared preferences.
     */
    val sortBooksAscending: Boolean
        get() {
            val sortBy = if (fragCode == 109)
                "sort_wish_books_ascending"
            else "sort_books_ascending"
            return defaultSharedPref.getBoolean(sortBy, true)
        }

    // Computes the header against the list currently displayed by ListAdapter, not against a list
    // that is still being diffed.
    internal fun getIndicatorStrings(position: Int): Pair<Int, String> {
        return getIndicatorStrings(position, currentList)
    }

    // Returns the header visibility and label for a row. The label is derived from the sort field
    // of the book at the position and compared with the previous book's label. A position outside
    // the list returns (GONE, "").
    private fun getIndicatorStrings(position: Int, bookList: List<Book>): Pair<Int, String> {
        var visibility = View.GONE
        var currentIndicator: String? = ""
        var previousIndicator: String?
        if (bookList.isNotEmpty() && position <= bookList.size - 1) {
            val sortBy = sortBooksType
            val currentBook = bookList[position]
            val previousBook =
                if (position == 0) currentBook else bookList[position - 1]
            if (currentBook != null && previousBook != null) {
                var currentAuthor: Pair<String, String>? = null
                var previousAuthor: Pair<String, String>? = null
                // Author names are split only for the three author sorts, so the other sorts skip
                // the parsing.
                if (sortBy in arrayOf(
                        AUTHOR_LAST_NAME,
                        AUTHOR_LAST_NAME_AND_SERIES,
                        AUTHOR_FIRST_NAME
                    )) {
                    currentAuthor = getLastAndFirstNameFromDb(
                        currentBook.author1
                    )
                    previousAuthor = getLastAndFirstNameFromDb(
                        previousBook.author1
                    )
                }
                when (sortBy) {
                    AUTHOR_LAST_NAME, AUTHOR_LAST_NAME_AND_SERIES -> {
                        currentIndicator = currentAuthor?.first
                        if (currentIndicator.isNullOrBlank()) {
                            currentIndicator = "NA"
                        }
                        previousIndicator = previousAuthor?.first
                        if (previousIndicator.isNullOrBlank()) {
                            previousIndicator = "NA"
                        }
                    }
                    AUTHOR_FIRST_NAME -> {
                        currentIndicator = currentAuthor?.second
                        if (currentIndicator.isNullOrBlank()) {
                            currentIndicator = "NA"
                        }
                        previousIndicator = previousAuthor?.second
                        if (previousIndicator.isNullOrBlank()) {
                            previousIndicator = "NA"
                        }
                    }
                    SERIES -> {
                        currentIndicator = currentBook.series
                        if (currentIndicator.isNullOrBlank()) {
                            currentIndicator = "NA"
                        } else {
                            // Trimming both series names means values that differ only in
                            // surrounding spaces land under one header.
                            currentIndicator = currentIndicator.trim()
                        }
                        previousIndicator = previousBook.series
                        if (previousIndicator.isNullOrBlank()) {
                            previousIndicator = "NA"
                        } else {
                            previousIndicator = previousIndicator.trim()
                        }
                    }
                    DATE_ADDED -> {
                        val currentDate = currentBook.dateAdded?.timestamp
                        if (currentDate != null) {
                            // Year-and-month labels group by month here, unlike the index
                            // sections, which group by year only.
                            currentIndicator = dateFormatter.getYearMonthString(currentDate, mContext)
                        } else {
                            currentIndicator = "NA"
                        }
                        val previousDate = previousBook.dateAdded?.timestamp
                        previousIndicator = if (previousDate != null) {
                            dateFormatter.getYearMonthString(previousDate, mContext)
                        } else {
                            "NA"
                        }
                    }
                    PUBLISHER -> {
                        currentIndicator = currentBook.publisher
                        if (currentIndicator.isNullOrBlank()) {
                            currentIndicator = "NA"
                        } else {
                            currentIndicator = currentIndicator.trim()
                        }
                        previousIndicator = previousBook.publisher
                        if (previousIndicator.isNullOrBlank()) {
                            previousIndicator = "NA"
                        } else {
                            previousIndicator = previousIndicator.trim()
                        }
                    }
                    PUBLISHED_DATE -> {
                        currentIndicator = currentBook.publishedDate?.timestamp?.let {
                            dateFormatter.getYearString(it)
                        } ?: "NA"
                        previousIndicator = previousBook.publishedDate?.timestamp?.let {
                            dateFormatter.getYearString(it)
                        } ?: "NA"
                    }
                    PAGES -> {
                        val currentPageNum = currentBook.pageNumber
                        if (currentPageNum != null) {
                            // Page counts are grouped into ranges of a hundred: 257 gives start
                            // 200 and end 299, shown as "200 - 299" followed by pagesStr.
                            val startPagesIdx = currentPageNum / 100 * 100
                            val endPagesIdx = startPagesIdx + 99
                            currentIndicator = "$startPagesIdx - $endPagesIdx $pagesStr"
                        } else {
                            currentIndicator = "NA"
                        }
                        val prevPageNum = previousBook.pageNumber
                        if (prevPageNum != null) {
                            val startPagesIdx = prevPageNum / 100 * 100
                            val endPagesIdx = startPagesIdx + 99
                            previousIndicator = "$startPagesIdx - $endPagesIdx $pagesStr"
                        } else {
                            previousIndicator = "NA"
                        }
                    }
                    PRICE -> {
                        val currentPrice = currentBook.price
                        if (currentPrice != null) {
                            // Prices are converted to Long and bucketed: 12345 becomes 12345 /
                            // 1000 * 1000 / 100 = 120, and with end 120 + 9 the label reads "120 -
                            // 129" plus the currency symbol.
                            val startPriceIdx = currentPrice.toLong() / 1000 * 1000 / 100
                            val endPriceIdx = startPriceIdx + 9
                            currentIndicator = "$startPriceIdx - $endPriceIdx $currencySymbol"
                        } else {
                            currentIndicator = "NA"
                        }
                        val prevPrice = previousBook.price
                        if (prevPrice != null) {
                            val startPriceIdx = prevPrice.toLong() / 1000 * 1000 / 100
                            val endPriceIdx = startPriceIdx + 9
                            previousIndicator = "$startPriceIdx - $endPriceIdx $currencySymbol"
                        } else {
                            previousIndicator = "NA"
                        }
                    }
                    RATING -> {
                        currentIndicator = getIndicatorOfRating(currentBook)
                        previousIndicator = getIndicatorOfRating(previousBook)
                    }
                    else -> {
                        currentIndicator = currentBook.title
                        currentIndicator = if (!currentIndicator.isNullOrBlank())
                            // For title sorts the header is just the first character, uppercased
                            // with Locale.ROOT so it does not vary with the device language.
                            currentIndicator.first().toString().uppercase(Locale.ROOT)
                        else "NA"
                        // At position 0 the previous title is replaced by "", which turns into
                        // "NA"; this does not matter, since the first row always shows its header.
                        previousIndicator = if (position > 0) {
                            previousBook.title
                        } else {
                            ""
                        }
                        previousIndicator = if (!previousIndicator.isNullOrBlank())
                            previousIndicator.first().toString().uppercase(Locale.ROOT)
                        else "NA"
                    }
                }
                // && binds tighter than ||, so position 0 is visible even with a blank label. Any
                // other row is visible only when its label differs from the previous one, ignoring
                // case, and is not blank. "NA" is not blank, so a run of books without the field
                // gets one "NA" header.
                if (position == 0 || !currentIndicator.equals(previousIndicator, true)
                    && currentIndicator.isNotBlank()) {
                    visibility = View.VISIBLE
                    // Only a lowercase first character is title-cased, using the default locale;
                    // other labels, such as dates or ranges, pass through unchanged.
                    currentIndicator =
                        currentIndicator.replaceFirstChar {
                            if (it.isLowerCase()) it.titlecase(
                                Locale.getDefault()
                            ) else it.toString()
                        }
                }
            }
        }
        return Pair(visibility, currentIndicator ?: "")
    }

    // Uses the same unrated rule as the rating section (blank, "0" or "0.0" gives "NA"), but
    // without trimming first, and maps the rating through RatingGroup's indicator text rather than
    // its index-bar text.
    private fun getIndicatorOfRating(book: Book): String {
        val rating = book.rating
        return if (rating.isNullOrBlank() || rating == "0" || rating == "0.0") {
            "NA"
        } else {
            RatingGroup.getStrFromValueForIndicator(
                RatingGroup.fetchRatingString(rating)
            )?: "NA"
        }
    }

    private fun getLastAndFirstNameFromDb(author: String?): Pair<String, String> {
        // Callers use first as the last-name part and second as the first-name part when grouping
        // by author.
        return BookField.Author.getLastAndFirstName(author)
    }

    override fun submitList(list: MutableList<Book>?) {
        // ListAdapter diffs the new list in the background, so currentList and the header labels
        // reflect it only once that diff has been applied; the log records the size that was
        // passed in.
        super.submitList(list)
        Timber.d("submitList(), size = ${list?.size}")
    }

    // fragCode here only labels log output; it does not change how books are compared.
    class BooksDiffCallback(val fragCode: Int) : DiffUtil.ItemCallback<Book>() {

        private fun getTAG(): String = "Page $fragCode"

        override fun areItemsTheSame(oldItem: Book, newItem: Book): Boolean {
            // Rows are matched by book id, so a book that keeps its id but changes fields is
            // treated as the same row and checked with areContentsTheSame.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: Book,
            newItem: Book
        ): Boolean {
            // Only the fields listed here decide whether a row rebinds; a change to a Book field
            // not compared here leaves the old row content on screen until something else forces a
            // rebind.
            val isSame = oldItem.title == newItem.title
                    && oldItem.author1 == newItem.author1
                    && oldItem.author2 == newItem.author2
                    && oldItem.contributorList == newItem.contributorList
                    && oldItem.publisher == newItem.publisher
                    && oldItem.publishedDateJsonStr == newItem.publishedDateJsonStr
                    && oldItem.pageNumber == newItem.pageNumber
                    && oldItem.series == newItem.series
                    && oldItem.volume == newItem.volume
                    && oldItem.largeImageUrl == newItem.largeImageUrl
                    && oldItem.iconPath == newItem.iconPath
                    && oldItem.photoPath == newItem.photoPath
                    && oldItem.price == newItem.price
                    && oldItem.genre == newItem.genre
                    && oldItem.rating == newItem.rating
                    && oldItem.currentPage == newItem.currentPage
                    && oldItem.read == newItem.read
                    && oldItem.favorite == newItem.favorite
                    && oldItem.copy == newItem.copy
                    && oldItem.dateAdded == newItem.dateAdded
                    && oldItem.bookShelf == newItem.bookShelf
                    && oldItem.dateAdded == newItem.dateAdded

            return isSame
        }
    }
}
