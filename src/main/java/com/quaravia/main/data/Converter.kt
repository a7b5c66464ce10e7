/*
 * Turns search responses from several book services (two Amazon product-API response shapes,
 * Goodreads, Google Books, Naver, Open Library and Rakuten) into the app's Book model. All code
 * sits in a companion object whose mutable fields act as shared settings. setSearchInfo, setLocale
 * and setDateFormatter must run before converting, because identifier filtering, image-based
 * skipping and Amazon price scaling read those fields at conversion time. Each converter walks the
 * response and fills a fresh Book.newBook() field by field. It derives a productId by prefixing
 * the service's priority and parses dates with one shared dash format. Items that fail a filter
 * are skipped by leaving the per-item lambda or loop before they are added.
 */
package com.quaravia.main.data

import com.amazon.creators.model.SearchItemsResponseContent
import com.amazon.paapi5.v1.SearchItemsResponse
import com.zalratia.bookapis.SearchService
import com.zalratia.bookapis.SearchType
import com.zalratia.bookapis.entity.goodreads.searchdetails.GoodreadsSearchDetailsByIdResponse
import com.zalratia.bookapis.entity.goodreads.searchtext.GoodreadsSearchResponse
import com.zalratia.bookapis.entity.google.GoogleBookSearchResponse
import com.zalratia.bookapis.entity.naver.NaverSearchResponse
import com.zalratia.bookapis.entity.openlibrary.OpenLibSearchIsbnRsp
import com.zalratia.bookapis.entity.openlibrary.OpenLibSearchKeywordRsp
import com.zalratia.bookapis.entity.rakuten.RakutenBookSearchResponse
import com.quaravia.main._extension.removeNoneNumericCharacters
import com.quaravia.main.di.DateFormatType
import com.quaravia.main.di.DateFormatter
import com.quaravia.main.model.Book
import com.quaravia.main.model.BookField
import com.quaravia.main.model.Contributor
import com.quaravia.main.model.ContributorList
import com.quaravia.main.model.Format
import com.quaravia.main.utils.TextUtils

import java.util.Locale

/**
 * Has no instance state: converters and settings live in the companion, so the settings are shared
 * by every caller in the process.
 */
class Converter {
    companion object {
        private const val TAG = "Converter"
        private var dateFormatter: DateFormatter? = null
        /**
         * Null means no search mode. Only SearchType.IDENTIFIER changes behaviour here: it turns
         * on the ISBN match filters and keeps Amazon and Google items even when they have no
         * usable image.
         */
        private var searchType: SearchType? = null
        /**
         * Goodreads shelf names that describe reading status rather than genre; the details
         * converter passes over them when picking a genre.
         */
        private val sampleShelves = arrayOf("to-read", "currently-reading")
        /**
         * Formats that isAmzPhysicalBook counts as physical; the Amazon converters return only
         * these when at least one item has such a format.
         */
        private val physicalTypes = arrayOf(
            Format.PAPERBACK.type,
            Format.HARDCOVER.type,
            Format.POCKETBOOK.type
        )
        /**
         * Only its country code is read, by the Amazon price scaling; the US default keeps prices
         * unscaled.
         */
        private var locale: Locale = Locale.US
        /**
         * Compared with item ISBNs when searchType is IDENTIFIER; the comparison is exact string
         * equality, so the identifier must be in the same textual form as the responses.
         */
        private var identifierNumber = ""
        /**
         * Every parsePublishedDate call here uses this format, so converters that build a date
         * string shape it into dash form first (see joinYearMonthDayToPublishedDateStr and
         * naverNormalizePubDate).
         */
        private val commonPublishedDateFormat = DateFormatType.YYYYMMDDDASH

        /**
         * Prepends the service's priority to the trimmed id so that equal ids from different
         * services stay distinct; for example, a priority of 3 and id " B00X " give "3B00X".
         */
        private fun generateProductId(id: String, source: SearchService): String {
            return source.priority.toString() + id.trim()
        }

        /**
         * Removes exactly one leading character, so it reverses generateProductId only when the
         * priority prints as a single character.
         */
        private fun getOriginProductId(id: String): String {
            return id.drop(1)
        }

        /**
         * Builds "year", "year-month" or "year-month-day" and never skips a middle part, so a day
         * without a month is dropped. For example, ("2019", "7", "14") gives "2019-7-14" and
         * ("2019", "", "14") gives "2019".
         */
        private fun joinYearMonthDayToPublishedDateStr(
            year: String?,
            month: String?,
            day: String?
        ): String? {
            // Without a year there is no date at all, and the caller passes null on to
            // parsePublishedDate.
            if (year.isNullOrBlank()) {
                return null
            }
            val publishedDateSb = StringBuilder()
            publishedDateSb.append(year)
            if (!(month.isNullOrBlank())) {
                publishedDateSb.append("-")
                publishedDateSb.append(month)
                if (!(day.isNullOrBlank())) {
                    publishedDateSb.append("-")
                    publishedDateSb.append(day)
                }
            }
            return publishedDateSb.toString()
        }

        /**
         * Splits a compact yyyymmdd string by position into "y-m-d". "20190714" gives
         * "2019-07-14"; "201907" gives "2019-07-"; "2019" gives "2019-0-", because a missing month
         * falls back to "0" and a missing day to "".
         */
        private fun naverNormalizePubDate(pubDate: String): String {
            val year = if (pubDate.length >= 4) {
                pubDate.substring(0, 4)
            } else {
                "0"
            }
            val month = if (pubDate.length >= 6) {
                pubDate.substring(4, 6)
            } else {
                "0"
            }
            // Takes everything from position 6 onward, so any characters after the eighth end up
            // in the day part.
            val day = if (pubDate.length >= 8) {
                pubDate.substring(6)
            } else {
                ""
            }
            return "$year-$month-$day"
        }

        //Prefers books whose format is in physicalTypes.
        fun convertAmzRspToBooks(searchItemsResponse: SearchItemsResponse?): ArrayList<Book> {
            // Keeps two lists: every converted item goes into books, and items with a physical
            // format also go into physicalBooks. The return picks physicalBooks when it is
            // non-empty, so a mix of Kindle and paperback results yields only the paperbacks.
            val books = arrayListOf<Book>()
            val physicalBooks = arrayListOf<Book>()
            searchItemsResponse?.searchResult?.items?.forEach {
                // Each item is converted inside its own try, so an exception drops only that item
                // and the loop moves on to the next one.
                try {
                    val book = Book.newBook()
                    it.itemInfo.apply {
                        book.title = title.displayValue

                        // The first contributor becomes author1, and the second becomes author2
                        // unless it repeats author1. Later contributors go into a fresh
                        // ContributorList with role "author" when they repeat neither. With names
                        // A, A, B: author1 is A, author2 keeps whatever Book.newBook() set, and B
                        // is checked against both before being added.
                        byLineInfo?.contributors?.let { contributors ->
                            if (contributors.isNotEmpty()) {
                                book.contributorList = ContributorList()
                                contributors.forEachIndexed { index, contributor ->
                                    val contributorName = contributor.name
                                    when (index) {
                                        0 -> book.author1 = contributorName
                                        1 -> if (contributorName != book.author1) book.author2 =
                                            contributorName
                                        else -> {
                                            if (contributorName != book.author1 && contributorName != book.author2) {
                                                val newContributor = Contributor(
                                                    contributorName,
                                                    "author"
                                                )
                                                book.contributorList?.contributors?.add(newContributor)
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // The ASIN becomes the productId, prefixed with the Amazon priority.
                        it.asin?.let { asin ->
                            book.productId = generateProductId(asin, SearchService.AMZ)
                        }

                        // isbn takes the first EAN. isbn10 takes the first ISBN value and falls
                        // back to the first UPC. Missing values become empty strings.
                        externalIds?.apply {
                            val isbn13 = if (isBNs?.displayValues.isNullOrEmpty()) {
                                null
                            } else {
                                isBNs?.displayValues?.get(0)
                            }
                            val ean = if (eaNs?.displayValues.isNullOrEmpty()) {
                                null
                            } else {
                                eaNs?.displayValues?.get(0)
                            }
                            val upc = if (upCs?.displayValues.isNullOrEmpty()) {
                                null
                            } else {
                                upCs?.displayValues?.get(0)
                            }
                            with(book) {
                                this.isbn = ean ?: ""
                                this.isbn10 = isbn13 ?: (upc ?: "")
                            }
                            //Skip entries whose ISBNs don't match the searched identifier.
                            if (searchType == SearchType.IDENTIFIER && !ean.isNullOrBlank() && ean != identifierNumber && !isbn13.isNullOrBlank() && isbn13 != identifierNumber) {
                                // Skips the item only when both EAN and ISBN are present and
                                // neither equals identifierNumber; an item missing either value is
                                // kept. Because the check sits inside externalIds?.apply, items
                                // without externalIds are never filtered.
                                return@forEach
                            }
                        }

                        // Maps localized binding names to a Format type. Any unlisted binding text
                        // falls to PAPERBACK, which isAmzPhysicalBook then counts as physical.
                        // Empty binding text leaves format as it was.
                        classifications?.binding?.displayValue?.let { bindingType ->
                            if (bindingType.isNotEmpty()) {
                                book.format = when (bindingType) {
                                    //Printed formats
                                    "Taschenbuch" -> Format.PAPERBACK.type
                                    "Poche" -> Format.POCKETBOOK.type
                                    "Hardcover" -> Format.HARDCOVER.type
                                    "Copertina flessibile" -> Format.PAPERBACK.type
                                    "Copertina rigida" -> Format.HARDCOVER.type
                                    "Rilegatura a spirale" -> Format.PAPERBACK.type
                                    "Broschiert" -> Format.PAPERBACK.type
                                    "Gebundene Ausgabe" -> Format.HARDCOVER.type
                                    "Gebundenes Buch" -> Format.HARDCOVER.type
                                    "Landkarte" -> Format.PAPERBACK.type
                                    "Broché" -> Format.PAPERBACK.type
                                    "Broschüre" -> Format.PAPERBACK.type
                                    "Relié" -> Format.HARDCOVER.type
                                    "Mappa" -> Format.PAPERBACK.type
                                    "Picture Book" -> Format.PAPERBACK.type
                                    "文庫" -> Format.PAPERBACK.type
                                    "雑誌" -> Format.PAPERBACK.type
                                    "ペーパーバック" -> Format.PAPERBACK.type
                                    "単行本（ソフトカバー）" -> Format.PAPERBACK.type
                                    "ハードカバー" -> Format.HARDCOVER.type
                                    "Special Edition" -> Format.HARDCOVER.type

                                    //Format.Audiobook
                                    "Audio CD" -> Format.AUDIOCD.type
                                    "CD-Rom" -> Format.AUDIOCD.type
                                    "MP3-CD" -> Format.AUDIOCD.type
                                    "CD" -> Format.AUDIOCD.type
                                    "Audible Audiobook" -> Format.AUDIOBOOK.type
                                    "Audible Hörbuch" -> Format.AUDIOBOOK.type
                                    "Abridged" -> Format.AUDIOBOOK.type
                                    "Hörbuch" -> Format.AUDIOBOOK.type
                                    "Téléchargement audio" -> Format.AUDIOBOOK.type
                                    "Livres audio Audible" -> Format.AUDIOBOOK.type

                                    //Format.Ebook
                                    "Kindle Edition" -> Format.EBOOK.type
                                    "Kindle eBook" -> Format.EBOOK.type
                                    "Kindle Ausgabe" -> Format.EBOOK.type
                                    "Formato Kindle" -> Format.EBOOK.type
                                    "Format Kindle" -> Format.EBOOK.type
                                    "Kindle版" -> Format.EBOOK.type
                                    "Kindle" -> Format.EBOOK.type

                                    //Format.DVD
                                    "DVD" -> Format.DVD.type
                                    "Blu-ray" -> Format.DVD.type

                                    else -> Format.PAPERBACK.type
                                }
                            }
                        }

                        // Uses only the first listed language.
                        contentInfo?.languages?.displayValues?.let { languages ->
                            if (languages.isNotEmpty()) {
                                book.language = languages[0].displayValue
                            }
                        }

                        // Missing page count becomes 0.
                        book.pageNumber = contentInfo?.pagesCount?.displayValue ?: 0

                        book.publisher = byLineInfo?.manufacturer?.displayValue ?: ""

                        // Keeps the part before the first "T" of a timestamp, so
                        // "2019-07-14T00:00:01Z" is parsed as "2019-07-14". A value without "T"
                        // leaves publishedDate unset.
                        contentInfo?.publicationDate?.displayValue?.let {
                            val index = it.indexOf("T")
                            if (index != -1) {
                                book.publishedDate = DateFormatter.parsePublishedDate(
                                    it.substring(0, index),
                                    commonPublishedDateFormat
                                )
                            }
                        }
                    }

                    // Uses only the first listing. The display amount passes through
                    // removeNoneNumericCharacters and BookField.Price.parse. A null result sets
                    // neither price nor currency. Any exception is printed and ignored, so the
                    // item itself is still kept.
                    it.offers?.listings?.apply {
                        if (isNotEmpty()) {
                            val listing = this[0]
                            val displayAmount = listing?.price?.displayAmount?.removeNoneNumericCharacters()
                            try {
                                BookField.Price.parse(displayAmount)?.let { price ->
                                    var priceLong = price.toLong()
                                    // For CA, JP, IN, GB and US the parsed value is stored as is.
                                    // For any other locale country it is divided by 100 using Long
                                    // division, so 1299 becomes 12.
                                    when (locale.country) {
                                        "CA", "JP", "IN", "GB", "US" -> {
                                        }
                                        else -> priceLong /= 100
                                    }
                                    book.price = priceLong
                                    book.currency = listing.price.currency
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    // A URL counts as available only when it is non-blank and lacks the fixed path
                    // checked below. Identifier searches keep the item regardless; other searches
                    // need at least one available URL. Each stored URL falls back to the other
                    // when blank, so a single non-blank URL fills both fields; a placeholder small
                    // URL gives way to an available large one.
                    it.images.let { images ->
                        val smallImageUrl = images.primary.small.url ?: ""
                        val largeImageUrl = images.primary.large.url ?: ""

                        val largeImageAvailable = largeImageUrl.isNotBlank() &&
                                !largeImageUrl.contains("amazon.com/images/I/01RmK+J4pJL")
                        val smallImageAvailable = smallImageUrl.isNotBlank()
                                && !smallImageUrl.contains("amazon.com/images/I/01RmK+J4pJL")

                        if (
                            searchType == SearchType.IDENTIFIER
                            || largeImageAvailable
                            || smallImageAvailable
                        ) {
                            book.smallImageUrl = if (smallImageAvailable || !largeImageAvailable) smallImageUrl.ifBlank { largeImageUrl } else largeImageUrl
                            book.largeImageUrl = largeImageUrl.ifBlank { smallImageUrl }
                        } else {
                            //drop Amazon's default no image
                            return@forEach
                        }
                    }

                    // The detail page URL is stored as the affiliate link.
                    book.affiliateUrl = it.detailPageURL

                    // Genre joins up to three browse-node names with ", ", after dropping generic
                    // names compared in lower case. For example, ["Subjects", "Fantasy", "Used",
                    // "Epic"] gives "Fantasy, Epic".
                    it.browseNodeInfo?.apply {
                        if (!browseNodes.isNullOrEmpty()) {
                            val genericCategories = listOf("subjects", "new", "used", "rental textbooks")
                            book.genre = browseNodes
                                .mapNotNull { node -> node.displayName }
                                .filter { name -> !genericCategories.contains(name.lowercase(Locale.ROOT)) }
                                .take(3)
                                .joinToString()
                        }
                    }

                    // Reached only after every skip check, so filtered items appear in neither
                    // list.
                    books.add(book)

                    if (isAmzPhysicalBook(book)) {
                        physicalBooks.add(book)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // An empty result from both lists means no item survived the filters or every item
            // threw.
            return if (physicalBooks.isNotEmpty()) {
                physicalBooks
            } else {
                books
            }
        }

        /**
         * Converts the newer response model along the same steps as the overload above, with these
         * differences. Items without itemInfo are skipped, and a missing title becomes "".
         * Contributors with null names are ignored, and later contributors keep their own role,
         * defaulting to "author". Missing language or genre become "" instead of being left unset.
         */
        fun convertAmzRspToBooks(searchItemsResponse: SearchItemsResponseContent?): ArrayList<Book> {
            val books = arrayListOf<Book>()
            val physicalBooks = arrayListOf<Book>()
            searchItemsResponse?.searchResult?.items?.forEach {
                try {
                    // Leaving the lambda here skips the item before anything is recorded.
                    val itemInfo = it.itemInfo ?: return@forEach
                    val book = Book.newBook()

                    book.title =
                        itemInfo.title?.displayValue ?: ""

                    itemInfo.byLineInfo?.contributors?.let { contributors ->
                        if (!contributors.isNullOrEmpty()) {
                            book.contributorList = ContributorList()
                            // The index also counts contributors whose names are null. If the
                            // first name is null, the second name still goes through the author2
                            // branch and author1 stays unset.
                            contributors.forEachIndexed { index, contributor ->
                                contributor.name?.let { contributorName ->
                                    when (index) {
                                        0 -> book.author1 = contributorName
                                        1 -> if (contributorName != book.author1) {
                                            book.author2 = contributorName
                                        }
                                        else -> {
                                            if (contributorName != book.author1 && contributorName != book.author2) {
                                                book.contributorList?.contributors?.add(
                                                    Contributor(
                                                        contributorName,
                                                        contributor.role ?: "author"
                                                    )
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    it.asin?.let { asin ->
                        book.productId = generateProductId(asin, SearchService.AMZ)
                    }

                    // firstOrNull replaces the emptiness checks of the other overload; absent
                    // lists give null.
                    val isbn13 = itemInfo.externalIds?.isbns?.displayValues?.firstOrNull()
                    val ean = itemInfo.externalIds?.eans?.displayValues?.firstOrNull()
                    val upc = itemInfo.externalIds?.upcs?.displayValues?.firstOrNull()
                    with(book) {
                        this.isbn = ean ?: ""
                        this.isbn10 = isbn13 ?: (upc ?: "")
                    }

                    //Skip entries whose ISBNs don't match the searched identifier.
                    if (
                        searchType == SearchType.IDENTIFIER
                        && !ean.isNullOrBlank() && ean != identifierNumber
                        && !isbn13.isNullOrBlank() && isbn13 != identifierNumber
                    ) {
                        // Unlike the other overload, this check runs even when externalIds is
                        // absent; both values are then null, so the item is kept.
                        return@forEach
                    }

                    // This table is shorter than the other overload's. Bindings such as
                    // "Taschenbuch" or "Broché" are not listed here and reach the else branch,
                    // which also yields PAPERBACK.
                    itemInfo.classifications?.binding?.displayValue?.let { bindingType ->
                        if (bindingType.isNotEmpty()) {
                            book.format = when (bindingType) {
                                //Printed formats
                                "Poche" -> Format.POCKETBOOK.type
                                "Copertina rigida" -> Format.HARDCOVER.type
                                "Special Edition" -> Format.HARDCOVER.type
                                "Gebundenes Buch" -> Format.HARDCOVER.type
                                "Gebundene Ausgabe" -> Format.HARDCOVER.type
                                "Hardcover" -> Format.HARDCOVER.type
                                "Relié" -> Format.HARDCOVER.type
                                "ハードカバー" -> Format.HARDCOVER.type

                                //Format.Audiobook
                                "Audible H\u00f6rbuch" -> Format.AUDIOBOOK.type
                                "Abridged" -> Format.AUDIOBOOK.type
                                "Audible Audiobook" -> Format.AUDIOBOOK.type
                                "Hörbuch" -> Format.AUDIOBOOK.type
                                "T\u00e9l\u00e9chargement audio" -> Format.AUDIOBOOK.type
                                "Livres audio Audible" -> Format.AUDIOBOOK.type
                                "CD-Rom" -> Format.AUDIOCD.type
                                "MP3-CD" -> Format.AUDIOCD.type
                                "CD" -> Format.AUDIOCD.type
                                "Audio CD" -> Format.AUDIOCD.type

                                //Format.Ebook
                                "Format Kindle" -> Format.EBOOK.type
                                "Formato Kindle" -> Format.EBOOK.type
                                "Kindle Ausgabe" -> Format.EBOOK.type
                                "Kindle eBook" -> Format.EBOOK.type
                                "Kindle版" -> Format.EBOOK.type
                                "Kindle Edition" -> Format.EBOOK.type
                                "Kindle" -> Format.EBOOK.type

                                //Format.DVD
                                "DVD" -> Format.DVD.type
                                "Blu-ray" -> Format.DVD.type

                                else -> Format.PAPERBACK.type
                            }
                        }
                    }

                    // Only the first language is used, or "" when none is present.
                    book.language =
                        itemInfo.contentInfo?.languages?.displayValues?.firstOrNull()?.displayValue ?: ""

                    // A missing page count becomes 0.
                    book.pageNumber = itemInfo?.contentInfo?.pagesCount?.displayValue?.toInt() ?: 0

                    book.publisher = itemInfo.byLineInfo?.manufacturer?.displayValue ?: ""

                    // substringBefore returns the whole string when there is no "T", so, unlike
                    // the other overload, a date without a time part is still parsed.
                    itemInfo?.contentInfo?.publicationDate?.displayValue?.substringBefore("T")
                        ?.let {
                            book.publishedDate =
                                DateFormatter.parsePublishedDate(it, commonPublishedDateFormat)
                        }

                    // Price comes from the money of the first offersV2 listing, with the same
                    // country-based division by 100 as above. A null at any step leaves both price
                    // and currency unset.
                    book.apply {
                        it.offersV2?.listings?.firstOrNull()?.let { listing ->
                            listing.price?.let { price ->
                                price.money?.let { money ->
                                    try {
                                        BookField.Price.parse(money.displayAmount?.removeNoneNumericCharacters())
                                            ?.let { price ->
                                                var priceLong = price.toLong()
                                                when (locale.country) {
                                                    "CA", "JP", "IN", "GB", "US" -> {
                                                    }
                                                    else -> priceLong /= 100
                                                }
                                                book.price = priceLong
                                                book.currency = money.currency
                                            }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }
                    }

                    // Same image rules as the other overload: missing URLs become "", and
                    // identifier searches keep items without a usable image.
                    it.images?.primary?.small?.url.orEmpty().let { smallImageUrl ->
                        it.images?.primary?.large?.url.orEmpty().let { largeImageUrl ->
                            val largeImageAvailable = largeImageUrl.isNotBlank()
                                && !largeImageUrl.contains("amazon.com/images/I/01RmK+J4pJL")
                            val smallImageAvailable = smallImageUrl.isNotBlank()
                                && !smallImageUrl.contains("amazon.com/images/I/01RmK+J4pJL")

                            if (searchType == SearchType.IDENTIFIER
                                || largeImageAvailable
                                || smallImageAvailable
                            ) {
                                book.smallImageUrl = if (smallImageAvailable || !largeImageAvailable) smallImageUrl.ifBlank { largeImageUrl } else largeImageUrl
                                book.largeImageUrl = largeImageUrl.ifBlank { smallImageUrl }
                            } else {
                                //drop Amazon's default no image
                                return@forEach
                            }
                        }
                    }

                    book.affiliateUrl = it.detailPageURL

                    // Up to three non-generic browse-node names joined with ", ", or "" when there
                    // are no browse nodes.
                    val genericCategories = listOf("subjects", "new", "used", "rental textbooks")
                    book.genre = it.browseNodeInfo?.browseNodes
                        ?.mapNotNull { node -> node.displayName }
                        ?.filter { name -> !genericCategories.contains(name.lowercase(Locale.ROOT)) }
                        ?.take(3)
                        ?.joinToString() ?: ""

                    // Only items that passed the itemInfo, identifier and image checks reach this
                    // point.
                    books.add(book)

                    if (isAmzPhysicalBook(book)) {
                        physicalBooks.add(book)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Physical formats win whenever at least one is present; otherwise every surviving
            // item is returned.
            return if (physicalBooks.isNotEmpty()) {
                physicalBooks
            } else {
                books
            }
        }

        /**
         * Returns a list holding at most one book, built from the single book in a details
         * response. An empty list means there was no data or the identifier did not match.
         */
        fun convertGoodreadsMoreDetailsRspToBooks(data: GoodreadsSearchDetailsByIdResponse?): ArrayList<Book> {
            val books = arrayListOf<Book>()
            data?.book?.let {
                val book = Book.newBook()
                book.goodReadId = it.goodreadsId.toString()
                book.title = it.title
                val isbn13 = it.isbn13
                val isbn = it.isbn
                // In identifier mode, returns an empty list unless isbn13 or isbn equals
                // identifierNumber exactly; blank values count as not matching.
                if (searchType == SearchType.IDENTIFIER && (isbn13.isNullOrBlank() || isbn13 != identifierNumber) && (isbn.isNullOrBlank() || isbn != identifierNumber)
                ) {
                    return books
                }
                book.isbn = isbn13
                book.isbn10 = isbn
                // The format assignment further down replaces this value.
                book.format =
                    if (it.isEbook == "false") Format.PAPERBACK.type else Format.EBOOK.type
                //skip the no-photo placeholder
                val noPhotoImageUrl =
                    "https://s.gr-assets.com/assets/nophoto/book/111x148-bcc042a9c91a29c1d680899eff700a03.png"
                // Newlines are removed before comparing with the placeholder, so a URL wrapped
                // across lines still matches it. On a match only largeImageUrl stays unset; the
                // small image is still copied.
                val imageUrl = it.imageUrl.replace(Regex("\n"), "")
                if (imageUrl != noPhotoImageUrl) {
                    book.largeImageUrl = imageUrl
                }
                book.smallImageUrl = it.smallImageUrl
                // Year, month and day are turned into strings and joined. The result, or null when
                // there is no year, is parsed with the shared dash format.
                val publishedDate = Converter.joinYearMonthDayToPublishedDateStr(
                    it.publicationYear.toString(),
                    it.publicationMonth.toString(),
                    it.publicationDay.toString()
                )
                book.publishedDate =
                    DateFormatter.parsePublishedDate(publishedDate, commonPublishedDateFormat)
                book.publishedDate.toString()
                book.publisher = it.publisher
                book.language = it.languageCode
                book.summary = it.description
                book.rating = it.averageRating
                // An empty page count is skipped; non-numeric text makes toInt throw
                // NumberFormatException.
                if (it.numPages.isNotEmpty()) {
                    book.pageNumber = it.numPages.toInt()
                }
                // Overrides the isEbook-based value set above. The final format is HARDCOVER when
                // the format text contains "Hardcover" and PAPERBACK otherwise.
                book.format = if (it.format.contains("Hardcover")) {
                    Format.HARDCOVER.type
                } else {
                    Format.PAPERBACK.type
                }
                book.itemUrl = it.url
                // No duplicate check here: index 0 and 1 fill author1 and author2, and every later
                // author is added with role "author".
                val authors = it.authors.authors
                book.contributorList = ContributorList()
                if (authors.isNotEmpty()) {
                    authors.forEachIndexed { index, author ->
                        val authorName = author.name
                        when (index) {
                            0 -> book.author1 = authorName
                            1 -> book.author2 = authorName
                            else -> {
                                val contributor =
                                    Contributor(
                                        authorName,
                                        "author"
                                    )
                                book.contributorList?.contributors?.add(contributor)
                            }
                        }
                    }
                }
                // Reads the top three shelf names. If the first is a sample shelf, the second is
                // used unless it is one too, in which case the third is used without a check. For
                // example, ["to-read", "currently-reading", "fantasy"] gives "fantasy", which is
                // then capitalized to "Fantasy".
                if (it.popularShelves.shelves.isNotEmpty()) {
                    var genre =
                        if (it.popularShelves.shelves.isNotEmpty()) it.popularShelves.shelves[0].name
                        else ""
                    var genre1 =
                        if (it.popularShelves.shelves.size > 1) it.popularShelves.shelves[1].name
                        else ""
                    val genre2 =
                        if (it.popularShelves.shelves.size > 2) it.popularShelves.shelves[2].name
                        else ""
                    // skip sample shelf
                    if (sampleShelves.contains(genre)) {
                        genre = if (sampleShelves.contains(genre1)) genre2 else genre1
                    }
                    book.genre = genre
                    //capitalize custom shelf 1st letter
                    book.genre = book.genre?.capitalize()
                }
                // Uses the first series work's title after removing the "<![CDATA[" and "]]>"
                // markers, trimming and capitalizing.
                if (it.series_works.seriesWorks.isNotEmpty()) {
                    book.series =
                        it.series_works.seriesWorks[0].series.title.replace("<![CDATA[", "")
                            .replace("]]>", "").trim().capitalize()
                }
                books.add(book)
            }

            return books
        }

        /**
         * Maps every work in a text search without identifier filtering. Only the original
         * publication date, rating, ids, title, author1 and images are filled.
         */
        fun convertGoodreadsRspToBooks(data: GoodreadsSearchResponse?): ArrayList<Book> {
            val books = arrayListOf<Book>()
            data?.search?.results?.works?.forEach {
                val book = Book.newBook()
                // Uses the original publication year, month and day of the work, not of the best
                // edition.
                val publishedDate = Converter.joinYearMonthDayToPublishedDateStr(
                    it.originalPublicationYear.toString(),
                    it.originalPublicationMonth.toString(),
                    it.originalPublicationDay.toString()
                )
                book.publishedDate =
                    DateFormatter.parsePublishedDate(publishedDate, commonPublishedDateFormat)

                book.publishedDate.toString()

                book.rating = it.avgRating
                book.goodReadId = it.bestBook.goodreadsId.toString()
                book.title = it.bestBook.title
                book.author1 = it.bestBook.author.authorName
                //skip the no-photo placeholder
                val noPhotoImageUrl =
                    "https://s.gr-assets.com/assets/nophoto/book/111x148-bcc042a9c91a29c1d680899eff700a03.png"
                // Same placeholder check as in the details converter; a match leaves largeImageUrl
                // unset.
                val imageUrl = it.bestBook.imageUrl.replace(Regex("\n"), "")
                if (imageUrl != noPhotoImageUrl) {
                    book.largeImageUrl = imageUrl
                }
                book.smallImageUrl = it.bestBook.smallImageUrl

                // productId is the Goodreads id prefixed with the Goodreads priority.
                book.goodReadId?.let { goodReadId ->
                    book.productId = generateProductId(goodReadId, SearchService.GOODREADS)
                }

                books.add(book)
            }
            return books
        }

        /**
         * Maps each volume. Volumes that fail the identifier or image checks are skipped with
         * return@forEach, which leaves both the apply block and the per-item lambda, so the add
         * below is never reached for them.
         */
        fun convertGoogleBookRspToBooks(data: GoogleBookSearchResponse?): ArrayList<Book> {
            data.toString()
            val books = arrayListOf<Book>()
            data?.items?.forEach {
                val book = Book.newBook()
                it.volumeInfo.apply {
                    book.title = title
                    book.contributorList = ContributorList()
                    // Authors are not deduplicated: index 0 and 1 fill author1 and author2, and
                    // later names go to the fresh ContributorList.
                    authors?.forEachIndexed { index, name ->
                        when (index) {
                            0 -> book.author1 = name

                            1 -> book.author2 = name

                            else -> {
                                book.contributorList?.contributors?.add(
                                    Contributor(
                                        name,
                                        "author"
                                    )
                                )
                            }
                        }
                    }
                    // EBOOK only when saleInfo reports isEbook as true; a missing saleInfo gives
                    // PAPERBACK.
                    book.format = (if (it.saleInfo?.isEbook == true) Format.EBOOK else Format.PAPERBACK).type
                    book.publisher = publisher
                    book.publishedDate =
                        DateFormatter.parsePublishedDate(publishedDate, commonPublishedDateFormat)

                    book.summary = description
                    var isbn13: String? = null
                    var isbn10: String? = null
                    // ISBN_13 goes to isbn13. ISBN_10 and any other identifier type go to isbn10.
                    // Later entries overwrite earlier ones, so an unknown type listed after
                    // ISBN_10 replaces it.
                    industryIdentifiers?.forEach {
                        when (it?.type) {
                            "ISBN_13" -> isbn13 = it.identifier

                            "ISBN_10" -> isbn10 = it.identifier

                            else -> isbn10 = it?.identifier
                        }
                    }
                    // In identifier mode the volume is kept only when isbn13 or isbn10 equals
                    // identifierNumber exactly.
                    if ((searchType == SearchType.IDENTIFIER) && (isbn13.isNullOrBlank() || isbn13 != identifierNumber) && (isbn10.isNullOrBlank() || isbn10 != identifierNumber)
                    ) {
                        return@forEach
                    }
                    // Blank identifiers leave the Book's existing isbn fields untouched.
                    if (!isbn13.isNullOrBlank()) {
                        book.isbn = isbn13
                    }
                    if (!isbn10.isNullOrBlank()) {
                        book.isbn10 = isbn10
                    }
                    book.pageNumber = pageCount
                    // Genre joins up to three categories that are not generic, compared in lower
                    // case, with ", ".
                    if (!categories.isNullOrEmpty()) {
                        val genericCategories = listOf("subjects", "new", "used", "rental textbooks")
                        book.genre = categories
                            ?.filter { category -> !genericCategories.contains(category.lowercase(Locale.ROOT)) }
                            ?.take(3)
                            ?.joinToString()
                    }
                    // The average rating is stored in its string form.
                    book.rating = averageRating.toString()
                    val largeImage = imageLinks?.thumbnail ?: ""
                    val smallImage = imageLinks?.smallThumbnail ?: ""
                    if (searchType == SearchType.IDENTIFIER
                        || largeImage.isNotBlank()
                        || smallImage.isNotBlank()
                    ) {
                        book.largeImageUrl = largeImage.replace("http://", "https://").ifBlank {
                            smallImage.replace("http://", "https://")
                        }
                        book.smallImageUrl = smallImage.replace("http://", "https://").ifBlank {
                            largeImage.replace("http://", "https://")
                        }
                    } else {
                        return@forEach
                    }
                    book.language = language
                    book.itemUrl = infoLink
                }
                // productId is the volume id prefixed with the Google priority.
                book.productId = generateProductId(it.id, SearchService.GOOGLE)
                books.add(book)
            }

            return books
        }

        /**
         * Maps each channel item and strips HTML from title, authors and publisher with
         * TextUtils.html2text; there is no identifier or image filtering here.
         */
        fun convertNaverRspToBooks(data: NaverSearchResponse?): ArrayList<Book> {
            val books = arrayListOf<Book>()
            data?.channel?.items?.forEach {
                val book = Book.newBook()
                book.title = TextUtils.html2text(it.title)
                // Authors are split on "|". Index 0 and 1 fill author1 and author2; later names go
                // to the contributor list.
                book.contributorList = ContributorList()
                TextUtils.html2text(it.authors).split("|")
                    .forEachIndexed { index, name ->
                        when (index) {
                            0 -> book.author1 = name

                            1 -> book.author2 = name

                            else -> {
                                book.contributorList?.contributors?.add(
                                    Contributor(
                                        name,
                                        "author"
                                    )
                                )
                            }
                        }
                    }

                // split always returns at least one element, so isbn10 is always assigned, and is
                // empty when identifiers is empty. A second space-separated value becomes isbn;
                // for example, "A B" gives isbn10 "A" and isbn "B".
                val isbns = it.identifiers.split(" ")
                if (isbns.isNotEmpty()) {
                    book.isbn10 = isbns[0]
                }
                if (isbns.size >= 2) {
                    book.isbn = isbns[1]
                }

                book.publisher = TextUtils.html2text(it.publisher)
                // The compact pubdate is reshaped into dash form before the shared parse.
                val publishedDate = Converter.naverNormalizePubDate(it.pubdate)
                book.publishedDate =
                    DateFormatter.parsePublishedDate(publishedDate, commonPublishedDateFormat)

                book.summary = it.description
                book.largeImageUrl = it.image
                // The price is multiplied by 100 before storing, so 15000 becomes 1500000; the
                // currency is set to a fixed symbol.
                book.price = (it.price * 100).toLong()
                book.currency = "\u20a9"
                // The link is upgraded to https before being stored and reused for the product id.
                book.itemUrl = it.link?.replace("http://", "https://")
                // The product id is the link with the book_detail.php?bid= prefix (for either
                // scheme) and all slashes removed, then prefixed with the Naver priority. A link
                // in another form keeps its text, minus slashes.
                book.itemUrl?.let { id ->
                    book.productId = generateProductId(
                        id.replace("http://book.naver.com/bookdb/book_detail.php?bid=", "")
                            .replace("https://book.naver.com/bookdb/book_detail.php?bid=", "")
                            .replace("/", ""), SearchService.NAVER
                    )
                }
                books.add(book)
            }
            return books
        }

        /**
         * Always returns a Book, never null: a fresh empty one when data is null, and a partly
         * filled one when an exception interrupts the try, since fields set before the throw
         * remain.
         */
        fun convertOpenLibSearchIsbnRspToBooks(data: OpenLibSearchIsbnRsp?): Book {
            val book = Book.newBook()
            data?.let {
                try {
                    book.title = it.title ?: ""
                    book.itemUrl = it.url
                    book.pageNumber = it.numberOfPage?.toInt() ?: 0
                    book.contributorList = ContributorList()
                    // Authors with null names are skipped but still use up an index, so a null
                    // first author leaves author1 unset.
                    it.authors?.let { authors ->
                        authors.forEachIndexed { index, author ->
                            val authorName = author.name
                            if (authorName != null) {
                                when (index) {
                                    0 -> book.author1 = authorName
                                    1 -> book.author2 = authorName
                                    else -> {
                                        val contributor =
                                            Contributor(
                                                authorName,
                                                "author"
                                            )
                                        book.contributorList?.contributors?.add(contributor)
                                    }
                                }
                            }
                        }
                    }
                    // Only the first publisher's name is used.
                    it.publishers?.let { publishers ->
                        if (publishers.isNotEmpty()) {
                            book.publisher = it.publishers?.get(0)?.name
                        }
                    }
                    book.publishedDate = DateFormatter.parsePublishedDate(
                        it.publishedDate,
                        commonPublishedDateFormat
                    )
                    // Genre is the first subject name that is not generic, or null when every name
                    // is generic.
                    it.subjects?.let { subjects ->
                        if (subjects.isNotEmpty()) {
                            val genericCategories = listOf("subjects", "new", "used", "rental textbooks")
                            book.genre = it.subjects
                                ?.mapNotNull { subject -> subject.name }
                                ?.filter { name -> !genericCategories.contains(name.lowercase(Locale.ROOT)) }
                                ?.firstOrNull()
                        }
                    }
                    // Cover URLs are copied as given; there is no placeholder or blank check here.
                    book.smallImageUrl = it.cover?.small
                    book.largeImageUrl = it.cover?.large
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return book
        }

        /**
         * Converts the docs from index start (inclusive) up to count (exclusive, capped at
         * docs.size), so count acts as an end index, not a length. For example, start 10, count 20
         * and 15 docs reads indices 10 to 14. A start at or past that end yields an empty list.
         */
        fun convertOpenLibSearchKeywordRspToBooks(
            data: OpenLibSearchKeywordRsp?,
            start: Int,
            count: Int
        ): ArrayList<Book> {
            val books = arrayListOf<Book>()
            data?.let {
                // One try wraps the whole loop, so an exception, for example from a negative start
                // indexing docs, stops processing and returns the books gathered so far.
                try {
                    it.docs?.let { docs ->
                        val end = if (count <= docs.size) count else docs.size
                        for (i in start until end) {
                            val doc = docs[i]
                            val book = Book.newBook()
                            book.title = doc.title ?: ""

                            // Only the doc's first ISBN is considered.
                            val isbn = if (doc.isbns.isNullOrEmpty()) {
                                null
                            } else {
                                doc.isbns?.get(0)
                            }

                            // In identifier mode, docs whose first ISBN is blank or differs from
                            // identifierNumber are skipped.
                            if (searchType == SearchType.IDENTIFIER && (isbn.isNullOrBlank() || isbn != identifierNumber)) {
                                continue
                            }

                            book.isbn = isbn

                            book.contributorList = ContributorList()
                            doc.authorNames?.let { authorNames ->
                                authorNames.forEachIndexed { index, authorName ->
                                    when (index) {
                                        0 -> book.author1 = authorName
                                        1 -> book.author2 = authorName
                                        else -> {
                                            val contributor =
                                                Contributor(
                                                    authorName,
                                                    "author"
                                                )
                                            book.contributorList?.contributors?.add(contributor)
                                        }
                                    }
                                }
                            }

                            // Only the first publisher and the first publish date are used.
                            if (!doc.publishers.isNullOrEmpty()) {
                                book.publisher = doc.publishers?.get(0)
                            }

                            if (!doc.publishDates.isNullOrEmpty()) {
                                book.publishedDate =
                                    DateFormatter.parsePublishedDate(
                                        doc.publishDates?.get(0),
                                        commonPublishedDateFormat
                                    )
                            }
                            // Genre is the first subject that is not generic, or null when all
                            // subjects are generic.
                            if (!doc.subjects.isNullOrEmpty()) {
                                val genericCategories = listOf("subjects", "new", "used", "rental textbooks")
                                book.genre = doc.subjects
                                    ?.filter { subject -> !genericCategories.contains(subject.lowercase(Locale.ROOT)) }
                                    ?.let { list ->
                                        if (list.isNotEmpty()) {
                                            list[0]
                                        } else {
                                            null
                                        }
                                    }
                            }
                            book.itemUrl = "https://openlibrary.org/" + (doc.key?.replaceFirst("/", ""))
                            // Docs without a positive cover id are skipped. Otherwise the large
                            // and small cover URLs are built from the id with the -L and -S
                            // suffixes.
                            if (doc.cover_i > 0) {
                                book.largeImageUrl =
                                    "https://covers.openlibrary.org/b/id/" + doc.cover_i + "-L.jpg"
                                book.smallImageUrl =
                                    "https://covers.openlibrary.org/b/id/" + doc.cover_i + "-S.jpg"
                            } else {
                                continue
                            }

                            (book.isbn ?: book.title)?.let { productId ->
                                book.productId =
                                    generateProductId(productId, SearchService.OPENLIB)
                            }
                            // The product id set just above comes from the isbn, falling back to
                            // the title when isbn is null, so isbn-less docs with equal titles get
                            // the same id.
                            books.add(book)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return books
        }

        /**
         * Maps each item's firstItem. Only a single author is kept, and there is no identifier or
         * image filtering.
         */
        fun convertRakutenRspToBooks(data: RakutenBookSearchResponse?): ArrayList<Book> {
            val books = arrayListOf<Book>()
            data?.items?.forEach {
                val book = Book.newBook()
                it.firstItem.apply {
                    book.title = title
                    book.author1 = author
                    book.isbn = isbn
                    book.publisher = publisherName
                    book.publishedDate =
                        DateFormatter.parsePublishedDate(salesDate, commonPublishedDateFormat)
                    book.summary = summary
                    book.largeImageUrl = largeImageUrl
                    book.smallImageUrl = smallImageUrl
                    book.rating = rating
                    // The price is parsed with toInt and multiplied by 100, so 1200 becomes
                    // 120000. If parsing throws, price and currency both stay unset, but the item
                    // is still added.
                    try {
                        book.price = (price.toInt() * 100).toLong()
                        book.currency = "\u00a5"
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    book.itemUrl = itemUrl
                    book.affiliateUrl = affiliateUrl
                    // The product id is itemUrl with the API's rb prefix (for either scheme) and
                    // all slashes removed, prefixed with the Rakuten priority.
                    book.productId = generateProductId(
                        itemUrl.replace("http://openapi.rakuten.co.jp/rb", "")
                            .replace("https://openapi.rakuten.co.jp/rb", "").replace("/", ""),
                        SearchService.RAKUTEN
                    )
                }
                books.add(book)
            }
            return books
        }

        /**
         * True when the format equals the PAPERBACK, HARDCOVER or POCKETBOOK type. Both Amazon
         * converters use it to build their preferred result list.
         */
        fun isAmzPhysicalBook(book: Book): Boolean {
            return physicalTypes.contains(book.format)
        }

        /**
         * Stores the formatter in companion state that all callers share.
         */
        fun setDateFormatter(formatter: DateFormatter) {
            dateFormatter = formatter
        }

        /**
         * The country of this locale decides the Amazon price scaling, and it stays in effect for
         * all later conversions.
         */
        fun setLocale(locale: Locale) {
            this.locale = locale
        }

        /**
         * Both values persist until the next call, so a later keyword search must reset the type
         * here, or identifier filtering stays on.
         */
        fun setSearchInfo(type: SearchType?, identifier: String) {
            searchType = type
            identifierNumber = identifier
        }
    }
}
