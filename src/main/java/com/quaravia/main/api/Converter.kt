/*
 * Turns search responses from several book services (Amazon product search, Goodreads, Google
 * Books, Naver, Open Library, Rakuten) into lists of `ABook`. Each converter walks the provider's
 * item list, copies titles, up to three authors, identifiers, dates, images and prices into a new
 * `ABook`, and gives each book a product id made by `generateProductId`. The Amazon and Google
 * converters read shared companion state: `searchType`, `identifierNumber` and `locale`. That
 * state must be set through `setAmzSearchInfo` and `setLocale` before converting, and it stays set
 * for every later call. Most converters skip or leave out malformed items rather than failing the
 * whole response.
 */
package com.quaravia.main.api

import com.amazon.paapi5.v1.OfferListing
import com.amazon.paapi5.v1.SearchItemsResponse
import com.quaravia.main.entity.goodreads.searchdetails.GoodreadsSearchDetailsByIdResponse
import com.quaravia.main.entity.goodreads.searchtext.GoodreadsSearchResponse
import com.quaravia.main.entity.google.GoogleBookSearchResponse
import com.quaravia.main.entity.naver.NaverSearchResponse
import com.quaravia.main.entity.openlibrary.OpenLibSearchIsbnRsp
import com.quaravia.main.entity.openlibrary.OpenLibSearchKeywordRsp
import com.quaravia.main.entity.rakuten.RakutenBookSearchResponse
import com.quaravia.main.model.ABook
import com.quaravia.main.model.Format.*
import com.quaravia.main.ui.BookUtils
import com.quaravia.main.ui.search.SearchService
import com.quaravia.main.ui.search.SearchType
import com.quaravia.main.utils.TextUtils
import com.quaravia.main.utils.Utils
import timber.log.Timber
import java.util.Locale

class Converter {
    companion object {

        /**
         * Last search type passed to `setAmzSearchInfo`. When it is `IDENTIFIER`, the Amazon
         * converter keeps only exact identifier matches, and both the Amazon and Google converters
         * keep items that have no image.
         */
        private var searchType: SearchType? = null
        /**
         * Goodreads shelf names that are passed over when a genre is picked from a book's popular
         * shelves.
         */
        private val sampleShelves = arrayOf("to-read", "currently-reading")
        /**
         * Formats that `isAmzPhysicalBook` treats as physical; the Amazon converter prefers books
         * with one of these formats.
         */
        private val physicalTypes = arrayOf(PAPERBACK.type, HARDCOVER.type, POCKETBOOK.type)
        /**
         * Marketplace locale set by `setLocale`; its country decides whether Amazon prices are
         * divided by 100.
         */
        private var locale = Locale.US
        /**
         * Identifier searched for in an identifier search; it is compared against both the ISBN-13
         * and the ISBN-10/UPC of each Amazon item.
         */
        private var identifierNumber = ""

        /**
         * Prefixes the trimmed id with the service's priority. For example, a priority of 1 and
         * the id " 123 " give "1123", so ids from different services cannot collide unless their
         * priorities are equal.
         */
        private fun generateProductId(id: String, source: SearchService): String {
            val priority = source.priority
            return "$priority${id.trim()}"
        }

        /**
         * Drops only the first character of the id, so it undoes `generateProductId` only when the
         * priority prefix is a single character.
         */
        private fun getOriginProductId(id: String): String {
            return id.drop(1)
        }

        /**
         * Turns a compact yyyyMMdd date into dashed form, padding missing parts. "20210315"
         * becomes "2021-03-15", "202103" becomes "2021-03", and "2021" becomes "2021-0". An empty
         * string becomes "0-0". Everything from index 6 on is taken as the day.
         */
        private fun naverNormalizePubDate(pubDate: String):String{
            val year = if(pubDate.length >= 4) pubDate.substring(0, 4) else "0"
            val month = if(pubDate.length >= 6) "-" + pubDate.substring( 4, 6) else "-0"
            val days = if(pubDate.length >= 8) "-" + pubDate.substring(6) else ""
            return "$year$month$days"
        }

        /**
         * Converts an Amazon item search into books. If at least one book has a physical format,
         * only the physical books are returned; otherwise every book that was kept is returned.
         * Each item is handled inside its own try block. A book is added only at the end of that
         * block, so an exception anywhere drops just that item.
         */
        fun convertAmzRspToBooks(searchItemsResponse: SearchItemsResponse?, srcActivity: Int): ArrayList<ABook> {
            val books = ArrayList<ABook>()
            val physicalBooks = ArrayList<ABook>()
            searchItemsResponse?.searchResult?.items?.forEach {
                try {
                    val book = ABook()

                    val itemInfo = it.itemInfo
                    book.title = itemInfo.title.displayValue
                    val byLineInfo = itemInfo.byLineInfo
                    // Amazon gives names as "Last, First"; each of the first three contributors is
                    // flipped to "First Last" by splitting on the comma. For example, "Smith,
                    // John" becomes "John Smith".
                    byLineInfo.contributors?.let { contributors ->
                        if (contributors.size > 0) {
                            val authorName = contributors[0].name
                            if (authorName.contains(",")) {
                                val names = authorName.split(",")
                                book.author1 = "${names[1].trim()} ${names[0].trim()}"
                            } else {
                                book.author1 = authorName
                            }
                        }
                        if (contributors.size > 1) {
                            var authorName = contributors[1].name
                            if (authorName.contains(",")) {
                                val names = authorName.split(",")
                                authorName = "${names[1].trim()} ${names[0].trim()}"
                            }
                            book.author2 = authorName
                        }
                        if (contributors.size > 2) {
                            var authorName = contributors[2].name
                            if (authorName.contains(",")) {
                                val names = authorName.split(",")
                                authorName = "${names[1].trim()} ${names[0].trim()}"
                            }
                            book.author3 = authorName
                        }
                    }
                    it.asin?.let {
                        book.productId = generateProductId(it, SearchService.AMZ)
                    }
                    itemInfo.externalIds?.let { ids ->
                        val isbn10 = ids.isBNs?.displayValues?.get(0)
                        val isbn13 = ids.eaNs?.displayValues?.get(0)
                        val upc = ids.upCs?.displayValues?.get(0)
                        book.isbn = isbn13 ?: ""
                        book.isbn10 = isbn10 ?: upc ?: ""
                    }

                    // In an identifier search, an item whose ISBN-13 and ISBN-10/UPC both differ
                    // from the searched identifier is skipped before any other work is done.
                    if (searchType == SearchType.IDENTIFIER
                        && book.isbn != identifierNumber && book.isbn10 != identifierNumber
                    ) return@forEach

                    val binding = itemInfo.classifications?.binding?.displayValue
                    // A binding that is missing or empty leaves the format unset. A binding that
                    // is set but not listed below maps to paperback.
                    if (binding?.isNotEmpty() == true) {
                        Timber.d("Book type is: $binding")
                        book.format = when (binding) {
                            "Taschenbuch" -> PAPERBACK.type
                            "Gebundene Ausgabe" -> HARDCOVER.type
                            "Kindle" -> EBOOK.type
                            "Kindle eBook" -> EBOOK.type
                            "Kindle Edition" -> EBOOK.type
                            "Kindle Ausgabe" -> EBOOK.type
                            "Audio CD" -> AUDIOCD.type
                            "CD" -> AUDIOCD.type
                            "Format Kindle" -> EBOOK.type
                            "Formato Kindle" -> EBOOK.type
                            "Abridged" -> AUDIOBOOK.type
                            "DVD" -> DVD.type
                            "Hörbuch" -> AUDIOBOOK.type
                            "Hardcover" -> HARDCOVER.type

                            "Mappa" -> PAPERBACK.type
                            "Rilegatura a spirale" -> PAPERBACK.type
                            "Special Edition" -> HARDCOVER.type
                            "Copertina rigida" -> HARDCOVER.type
                            "Copertina flessibile" -> PAPERBACK.type

                            "Reli\u00E9" -> HARDCOVER.type
                            "Broché" -> PAPERBACK.type
                            "Poche" -> POCKETBOOK.type
                            "Livres audio Audible" -> AUDIOBOOK.type
                            "Téléchargement audio" -> AUDIOBOOK.type
                            "Audible Audiobook" -> AUDIOBOOK.type

                            "Broschiert" -> PAPERBACK.type
                            "Gebundenes Buch" -> HARDCOVER.type
                            "Kindle Ausgabe" -> EBOOK.type
                            "Audible Hörbuch" -> AUDIOBOOK.type
                            "Blu-ray" -> DVD.type
                            "Picture Book" -> PAPERBACK.type
                            "CD-Rom" -> AUDIOCD.type
                            "MP3-CD" -> AUDIOCD.type

                            "Brosch\u00FCre" -> PAPERBACK.type
                            "Mappa" -> PAPERBACK.type

                            "Kindle\u7248" -> EBOOK.type
                            "\u5358\u884C\u672C\uFF08\u30BD\u30D5\u30C8\u30AB\u30D0\u30FC\uFF09" -> PAPERBACK.type
                            "\u30CF\u30FC\u30C9\u30AB\u30D0\u30FC" -> HARDCOVER.type
                            "\u30DA\u30FC\u30D1\u30FC\u30D0\u30C3\u30AF" -> PAPERBACK.type
                            "\u96D1\u8A8C" -> PAPERBACK.type
                            "\u6587\u5EAB" -> PAPERBACK.type
                            else -> PAPERBACK.type
                        }
                    }
                    val contentInfo = itemInfo.contentInfo
                    contentInfo?.languages?.displayValues?.let { lang->
                        if (lang.size > 0) {
                            book.language = lang[0].displayValue
                        }
                    }
                    // Page count defaults to 0 when the content info or the count is missing.
                    book.pageNumber =  contentInfo?.pagesCount?.displayValue ?: 0

                    book.publisher = byLineInfo.manufacturer?.displayValue ?: ""
                    contentInfo?.publicationDate?.displayValue?.apply {
                        // Keeps only the date part of an ISO timestamp; a value with no "T" leaves
                        // the published date unset.
                        val index = indexOf("T")
                        if (index != -1) book.publishedDate = substring(0, index) }

                    // Only the first offer listing is read for the price.
                    val offerListing = it.offers.listings[0] as OfferListing?
                    offerListing?.apply {
                        val priceStr = price.displayAmount
                        try {
                            if (priceStr?.isNotEmpty() == true) {
                                // the api return price as like $9.66, so we convert the price to $966
                                var bookPrice = BookUtils.parsePrice(Utils.replaceNoneNumbericCharacter(priceStr))
                                // The parsed number is kept as is for US, JP, GB and IN. For any
                                // other country it is divided by 100, so a parsed 96600 is stored
                                // as 966.
                                when (locale.country){
                                    "US", "JP", "GB", "IN" -> { }
                                    else -> bookPrice /= 100
                                }
                                book.price = bookPrice
                                book.currency = price.currency
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    val images = it.images
                    var smallUrl = images.primary.small.url ?: ""
                    var largeUrl = images.primary.large.url ?: ""

                    // an image only counts when it is set and is not the placeholder image
                    val hasSmallImage = smallUrl.isNotBlank() && !smallUrl.contains("amazon.com/images/I/01RmK+J4pJL")
                    val hasLargeImage = largeUrl.isNotBlank() && !largeUrl.contains("amazon.com/images/I/01RmK+J4pJL")

                    // Outside identifier searches, items with no real image in either size are
                    // dropped.
                    if(searchType != SearchType.IDENTIFIER){
                        if (!hasSmallImage && !hasLargeImage) return@forEach
                    }

                    // The small image uses the real small URL. If neither image is real but a
                    // small URL exists, the small URL (the placeholder) is kept. Otherwise the
                    // large URL is used, so a placeholder small image with a real large one shows
                    // the large image.
                    book.smallImageUrl = if (hasSmallImage || !hasLargeImage && smallUrl.isNotBlank()) smallUrl else largeUrl
                    // The large image falls back to the small URL only when the large one is
                    // blank, so it may still be the placeholder.
                    book.largeImageUrl = if (largeUrl.isNotBlank()) largeUrl else smallUrl

                    book.affiliateUrl = it.detailPageURL
                    // The first browse node's display name becomes the genre.
                    it.browseNodeInfo?.browseNodes?.apply {
                        if (isNotEmpty()) { book.genre = get(0).displayName }
                    }
                    books.add(book)
                    if (isAmzPhysicalBook(book)) physicalBooks.add(book)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return if (physicalBooks.size > 0) physicalBooks else books
        }

        /**
         * Converts a Goodreads book-details response into a list that holds at most one book, or
         * none when the response or its book is null.
         */
        fun convertGoodreadsMoreDetailsRspToBooks(data: GoodreadsSearchDetailsByIdResponse?): ArrayList<ABook> {
            var bookList = ArrayList<ABook>()
            data?.let {
                it.book?.let {book: com.quaravia.main.entity.goodreads.searchdetails.Book ->
                    with(ABook()) {
                        goodReadId = book.goodreadsId.toString()
                        title = book.title
                        isbn10 = book.isbn
                        isbn = book.isbn13
                        format = if (book.isEbook == "false") PAPERBACK.type else EBOOK.type

                        // Newlines are stripped from the cover URL. The large image is set only
                        // when the URL is not the Goodreads no-photo image.
                        book.imageUrl.replace("\n", "").apply {
                            if (this != "https://s.gr-assets.com/assets/nophoto/book/111x148-bcc042a9c91a29c1d680899eff700a03.png") {
                                largeImageUrl = this
                            }
                        }

                        smallImageUrl = book.smallImageUrl
                        // The date is built from the year, month and day fields as given, joined
                        // with dashes.
                        publishedDate = "${book.publicationYear}-${book.publicationMonth}-${book.publicationDay}"
                        publisher = book.publisher
                        language = book.languageCode
                        summary = book.description
                        rating = book.averageRating
                        if (book.numPages.isNotEmpty()) {
                            pageNumber = Integer.parseInt(book.numPages)
                        }

                        // This assignment replaces the ebook/paperback value set above with a
                        // value based on the format text: hardcover if the text contains
                        // "Hardcover", otherwise paperback.
                        format = if (book.format.contains("Hardcover")) HARDCOVER.type else PAPERBACK.type
                        itemUrl = book.url
                        if (!book.authors.authors.isEmpty())
                            author1 = book.authors.authors[0].name

                        if (book.authors.authors.size >= 2) {
                            author2 = book.authors.authors[1].name
                        }
                        if (book.authors.authors.size >= 3) {
                            author3 = book.authors.authors[2].name
                        }

                        // Picks the first of the top three shelves that is not a reading-status
                        // shelf, and falls back to the third shelf. For example, shelves
                        // "to-read", "fantasy", … give "Fantasy". If both of the first two are
                        // status shelves, the third is used; it is an empty string when there are
                        // only two.
                        if (!book.popularShelves.shelves.isEmpty()) {
                            val first = if (!book.popularShelves.shelves.isEmpty()) book.popularShelves.shelves[0].name else ""
                            val second = if (book.popularShelves.shelves.size > 1) book.popularShelves.shelves[1].name else ""
                            val third = if (book.popularShelves.shelves.size > 2) book.popularShelves.shelves[2].name else ""
                            genre = if (first !in sampleShelves) first else if (second !in sampleShelves) second else third
                            genre = genre?.capitalize()
                        }

                        // The title of the first series has its CDATA wrapper removed, is trimmed
                        // and is capitalized.
                        if (!book.series_works.seriesWorks.isEmpty()) {
                            series = book.series_works.seriesWorks[0].series.title
                                .replace("<![CDATA[", "").replace("]]>", "").trim().capitalize()
                        }

                        bookList.add(this)
                    }
                }
            }
            return bookList
        }

        /**
         * Converts a Goodreads text search into one book per work, using the work's best book for
         * the id, title, author and images. The original publication date and the average rating
         * come from the work itself.
         */
        fun convertGoodreadsRspToBooks(data: GoodreadsSearchResponse?): ArrayList<ABook> {
            val bookList = ArrayList<ABook>()
            data?.search?.results?.works?.forEach {
                val book = ABook()
                book.publishedDate = "${it.originalPublicationYear}-${it.originalPublicationMonth}-${it.originalPublicationDay}"
                book.rating = it.avgRating
                book.goodReadId = it.bestBook.goodreadsId.toString()
                book.title = it.bestBook.title
                book.author1 = it.bestBook.author.authorName
                    it.bestBook.imageUrl.replace("\n","").apply {
                        // The no-photo cover is skipped so that the large image stays unset for
                        // books without a real cover.
                        if(this != "https://s.gr-assets.com/assets/nophoto/book/111x148-bcc042a9c91a29c1d680899eff700a03.png"){
                            book.largeImageUrl = this
                        }
                    }
                book.smallImageUrl = it.bestBook.smallImageUrl
                // The product id is built from the Goodreads id, not from an ISBN.
                book.goodReadId?.let { goodReadId ->
                    book.productId = generateProductId(goodReadId, SearchService.GOODREADS)
                }
                bookList.add(book)

            }
            return bookList
        }

        /**
         * Converts a Google Books volume search, copying up to three authors and splitting the
         * industry identifiers into ISBN-13 and ISBN-10.
         */
        fun convertGoogleBookRspToBooks(data: GoogleBookSearchResponse?): ArrayList<ABook> {
            val bookList = ArrayList<ABook>()
            data?.items?.forEach {
                val book = ABook()
                with(it.volumeInfo) {
                    book.title = title
                    if (authors?.isNotEmpty() == true) {
                        book.author1 = this.authors[0]
                    }
                    if ((authors?.size ?: 0)> 1) {
                        book.author2 = this.authors?.get(1)
                    }
                    if ((authors?.size ?: 0) > 2) {
                        book.author3 = this.authors?.get(2)
                    }
                }

                book.format = if (it.saleInfo?.isEbook == true) EBOOK.type else PAPERBACK.type
                book.publisher = it.volumeInfo?.publisher
                book.publishedDate = it.volumeInfo?.publishedDate
                book.summary = it.volumeInfo?.description

                // Only the type "ISBN_13" goes to `isbn`. Every other identifier type is written
                // to `isbn10`, and the last one wins.
                it.volumeInfo?.industryIdentifiers?.forEach {
                    if (it?.type =="ISBN_13")
                        book.isbn = it.identifier
                    else
                        book.isbn10 = it?.identifier
                }

                book.pageNumber = it.volumeInfo.pageCount

                if(it.volumeInfo?.categories?.isNotEmpty() == true) {
                    book.genre = it.volumeInfo?.categories?.get(0)
                }

                book.rating = it.volumeInfo?.averageRating.toString()

                var largeUrl = it.volumeInfo?.imageLinks?.thumbnail ?: ""
                var smallUrl = it.volumeInfo?.imageLinks?.smallThumbnail ?: ""

                // Outside identifier searches, volumes with neither a thumbnail nor a small
                // thumbnail are skipped. This happens before the book is added, so the fields
                // already set on it are discarded.
                if(searchType != SearchType.IDENTIFIER){
                    if (largeUrl.isBlank() && smallUrl.isBlank()) return@forEach
                }

                // Image links are upgraded from http to https.
                largeUrl = largeUrl.replace("http://", "https://")
                smallUrl = smallUrl.replace("http://", "https://")

                // Each image size falls back to the other when it is blank.
                book.largeImageUrl = if (largeUrl.isBlank()) smallUrl else largeUrl
                book.smallImageUrl = if (smallUrl.isBlank()) largeUrl else smallUrl

                book.language = it.volumeInfo?.language ?: null
                book.itemUrl = it.volumeInfo?.infoLink
                // The Google volume id becomes the product id.
                book.productId = generateProductId(it.id, SearchService.GOOGLE)

                bookList.add(book)
            }
            return bookList
        }

        /**
         * Converts a Naver book search. Fields are HTML-decoded where needed, and the price is
         * stored in hundredths with a won sign as the currency.
         */
        fun convertNaverRspToBooks(data: NaverSearchResponse?):ArrayList<ABook>{
            val bookList = ArrayList<ABook>()
            data?.channel?.items?.forEach {
                val book = ABook()
                book.title = TextUtils.html2text(it.title)
                // Naver joins authors with "|"; the first three become author1 to author3.
                val authors = TextUtils.html2text(it.authors).split("|")
                authors?.let {
                    if(authors.isNotEmpty()) book.author1 = authors[0]
                    if(authors.size >= 2) book.author2 = authors[1]
                    if(authors.size >= 3) book.author3 = authors[2]
                }
                // The identifier field is split on a space: the first token is stored as ISBN-10
                // and the second as ISBN-13.
                val isbns = it.identifiers.split(" ")
                isbns?.let {
                    if(isbns.isNotEmpty()) book.isbn10 = isbns[0]
                    if(isbns.size >= 2) book.isbn = isbns[1]
                }
                book.publisher = TextUtils.html2text(it.publisher)
                book.publishedDate = naverNormalizePubDate(it.pubdate)
                book.summary = it.description
                book.largeImageUrl = it.image
                // The whole-won price is multiplied by 100 to match the two-decimal form used by
                // the other converters; for example, 15000 becomes 1500000.
                book.price = it.price * 100
                book.currency = "₩"
                book.itemUrl = it.link?.replace("http://","https://")
                // The product id is the item link with the Naver detail-page prefix (http or
                // https) and all slashes removed, which leaves the bid value.
                book.itemUrl?.let { itemUrl ->
                    book.productId = generateProductId(itemUrl
                        .replace("http://book.naver.com/bookdb/book_detail.php?bid=","")
                        .replace("https://book.naver.com/bookdb/book_detail.php?bid=","")
                        .replace("/",""),SearchService.NAVER)
                }

                bookList.add(book)
            }
            return bookList
        }


        /**
         * Converts a single Open Library ISBN lookup. An empty `ABook` is returned when the data
         * is null. If an exception is thrown part way, the book is returned with only the fields
         * set before it.
         */
        fun convertOpenLibSearchIsbnRspToBooks(data: OpenLibSearchIsbnRsp?): ABook {
            val book = ABook()
            data?.let {
                try {
                    book.title = it.title ?: ""
                    book.itemUrl = it.url
                    book.pageNumber = it.numberOfPage?: 0
                    if((it.authors?.size ?: 0) >= 1){
                        book.author1 = it.authors?.get(0)?.name?: ""
                    }
                    if((it.authors?.size ?: 0) >= 2){
                        book.author2 = it.authors?.get(1)?.name
                    }
                    if((it.authors?.size ?: 0) >= 3){
                        book.author3 = it.authors?.get(2)?.name
                    }
                    // Only the first publisher and the first subject are used.
                    book.publisher = it.publishers?.get(0)?.name
                    book.publishedDate = it.publishedDate
                    book.genre = it.subjects?.get(0)?.name
                    book.smallImageUrl = it.cover?.small
                    book.largeImageUrl = it.cover?.large
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return book
        }

        /**
         * Converts the slice of Open Library keyword docs from index `start` up to, but not
         * including, `count`; `count` acts as an end index and is capped at the number of docs.
         * For example, start 10, count 20 and 15 docs give indexes 10 to 14. If `start` is not
         * below the capped end, the result is empty.
         */
        fun convertOpenLibSearchKeywordRspToBooks(
            data: OpenLibSearchKeywordRsp?, start: Int, count: Int):ArrayList<ABook>{
            var index = start
            var endIndex = count
            val bookList = ArrayList<ABook>()
            data?.let {
                // One try block covers the whole loop, so an exception stops the loop and the
                // books gathered so far are returned.
                try {
                    it.docs?.apply {
                        if (endIndex > size) endIndex = size
                        if (index < endIndex) {
                            do{
                                this[index].let {
                                    val book = ABook()
                                    book.title = it.title ?: ""

                                    // Only the first ISBN, publisher and subject of each doc are
                                    // used.
                                    book.isbn = it.isbns?.get(0)
                                    if((it.authorNames?.size ?: 0) >= 1){
                                        book.author1 = it.authorNames?.get(0)?: ""
                                    }
                                    if((it.authorNames?.size ?: 0) >= 2){
                                        book.author2 = it.authorNames?.get(1)
                                    }
                                    if((it.authorNames?.size ?: 0) >= 3){
                                        book.author3 = it.authorNames?.get(2)
                                    }
                                    book.publisher = it.publishers?.get(0)
                                    book.publishedDate = it.firstPublishYear?.toString()
                                    book.genre = it.subjects?.get(0)
                                    // The doc key loses its leading slash and is appended to the
                                    // Open Library base URL.
                                    book.itemUrl = "https://openlibrary.org/" + it.key?.replaceFirst("/", "")

                                    val coverId = it.cover_i
                                    // Only docs with a positive cover id are kept, so the list can
                                    // hold fewer books than the slice size. Cover URLs are built
                                    // from the id with the L and S size suffixes.
                                    if (coverId > 0) {
                                        book.largeImageUrl = "https://covers.openlibrary.org/b/id/" + coverId + "-L.jpg"
                                        book.smallImageUrl = "https://covers.openlibrary.org/b/id/" + coverId + "-S.jpg"

                                        // The product id uses the ISBN, or the title when there is
                                        // no ISBN.
                                        val productInterId = book.isbn ?: book.title
                                        book.productId = generateProductId(productInterId, SearchService.OPENLIB)
                                        bookList.add(book)
                                    }
                                }
                                index++
                            }while (index < endIndex)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return bookList
        }
        /**
         * Converts a Rakuten book search, reading every field from each entry's `firstItem` and
         * storing only one author.
         */
        fun convertRakutenRspToBooks(data: RakutenBookSearchResponse?): ArrayList<ABook> {
            val bookList = ArrayList<ABook>()
            data?.items?.forEach {
                val book = ABook()
                with(it.firstItem) {
                    book.title = title
                    book.author1 = author
                    book.isbn = isbn
                    book.publisher = publisherName
                    book.publishedDate = salesDate
                    book.summary = summary
                    book.largeImageUrl = largeImageUrl
                    book.smallImageUrl = smallImageUrl
                    book.rating = rating
                    // A failure in the price conversion is caught here, so that item keeps no
                    // price or currency but is still added.
                    try {
                        book.price = price.toInt() * 100 // preserve 2 decimal places
                        book.currency = "¥"
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    book.itemUrl = itemUrl
                    book.affiliateUrl = affiliateUrl
                    // The product id is the item URL with the Rakuten book prefix (http or https)
                    // and all slashes removed.
                    itemUrl?.let {
                        val pid = it
                            .replace("http://books.rakuten.co.jp/rb","")
                            .replace("https://books.rakuten.co.jp/rb","")
                            .replace("/","")
                        book.productId = generateProductId(pid, SearchService.RAKUTEN)
                    }
                }
                bookList.add(book)
            }
            return bookList
        }

        /**
         * True only when the book's format is paperback, hardcover or pocketbook.
         */
        fun isAmzPhysicalBook(book: ABook): Boolean{
            return with(book.format){
                physicalTypes.contains(this)
            }
        }

        /**
         * Sets the search mode and identifier that every later Amazon and Google conversion uses,
         * until it is called again.
         */
        fun setAmzSearchInfo(type: SearchType, identifier: String){
            searchType = type
            identifierNumber = identifier
        }

        /**
         * Sets the marketplace locale that controls price scaling in later Amazon conversions.
         */
        fun setLocale(locale: Locale){
            this.locale = locale
        }
    }
}
