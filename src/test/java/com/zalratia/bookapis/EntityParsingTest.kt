/*
 * Checks each book service's Retrofit interface and response entities against replies served by a
 * LocalHttpServer. The parsed replies then go to the data layer's Converter, and the test checks
 * the resulting books. Each test builds a client with service() pointed at the server and picks
 * the XML or lenient JSON converter that the service uses. It then blocks on the first RxJava
 * emission and reads the body. Converter keeps a static search type and keyword that decide which
 * details replies match, so tests that set them put them back to null and an empty keyword.
 */
package com.zalratia.bookapis

import com.google.gson.GsonBuilder
import com.quaravia.main.data.Converter
import com.quaravia.main.model.Format
import com.zalratia.bookapis.api.goodreads.GoodreadsApi
import com.zalratia.bookapis.api.goodreads.MultipleConverterFactory
import com.zalratia.bookapis.api.google.GoogleBookApi
import com.zalratia.bookapis.api.naver.NaverApi
import com.zalratia.bookapis.api.openlib.OpenLibApi
import com.zalratia.bookapis.api.openlib.OpenLibDeserializer
import com.zalratia.bookapis.api.rakuten.RakutenApi
import com.zalratia.bookapis.entity.goodreads.searchdetails.Shelf
import com.zalratia.bookapis.entity.openlibrary.OpenLibSearchIsbnRsp
import localservices.LocalHttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.simplexml.SimpleXmlConverterFactory

/**
 * The API interfaces and entities against replies shaped like the real services' (with members the
 * app ignores), served locally, through the converters ServiceGenerator uses for each service, and
 * on to the data layer's converter of each service.
 */
@RunWith(RobolectricTestRunner::class)
class EntityParsingTest {

    /**
     * Builds a client for the given API on the local server. Retrofit rejects a base URL that does
     * not end in a slash, hence the appended one. The RxJava 2 adapter makes each call return an
     * observable, which the tests read with blockingFirst().
     */
    private fun <T> service(server: LocalHttpServer, api: Class<T>, converter: retrofit2.Converter.Factory): T =
        Retrofit.Builder().baseUrl(server.baseUrl + "/")
            .addConverterFactory(converter)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(api)

    /**
     * The XML converter used for the Goodreads and Naver interfaces, built through
     * MultipleConverterFactory with Simple XML set as its XML converter.
     */
    private val xml = MultipleConverterFactory.Builder().setXmlConverterFactory(SimpleXmlConverterFactory.create()).build()
    /**
     * Lenient Gson for the JSON replies of Google Books, Open Library and Rakuten.
     */
    private val gson = GsonConverterFactory.create(GsonBuilder().setLenient().create())

    @Test
    fun goodreadsSearchAndDetails() {
        // One server answers both calls: a path starting with /search gets the search reply, and
        // any other path gets the book details.
        LocalHttpServer { r -> 200 to (if (r.path.startsWith("/search")) GOODREADS_SEARCH else GOODREADS_BOOK) }.use { server ->
            val api = service(server, GoodreadsApi::class.java, xml)
            // Passes the key, the query and page 1; body()!! fails the test on an empty body.
            val search = api.searchText("KEY", "fox", 1).blockingFirst().body()!!
            val work = search.search!!.results!!.works.single()
            assertEquals(1991, work.originalPublicationYear)
            assertEquals("3.98", work.avgRating)
            assertEquals("6693", work.bestBook.goodreadsId)
            assertEquals("Fantastic Mr. Fox", work.bestBook.title)
            assertEquals("Roald Dahl", work.bestBook.author.authorName)
            assertEquals("https://i.gr-assets.com/m.jpg", work.bestBook.imageUrl)
            // The recorded request shows how the interface maps its arguments: the search path,
            // with key, q and page as query parameters in that order.
            assertEquals("/search/index.xml?key=KEY&q=fox&page=1", server.received[0].pathAndQuery)

            val book = api.searchIsbnDetails("9780140328721", "KEY").blockingFirst().body()!!.book
            assertEquals("6693", book.goodreadsId)
            assertEquals("Fantastic Mr. Fox", book.title)
            assertEquals("0140328726", book.isbn)
            assertEquals("9780140328721", book.isbn13)
            assertEquals("false", book.isEbook)
            assertEquals("1988", book.publicationYear)
            assertEquals("10", book.publicationMonth)
            // An empty element reads as an empty string, not as null.
            assertEquals("", book.publicationDay)
            assertEquals("Puffin", book.publisher)
            assertEquals("eng", book.languageCode)
            assertEquals("96", book.numPages)
            assertEquals("Paperback", book.format)
            assertEquals("https://www.goodreads.com/book/show/6693.Fantastic_Mr_Fox", book.url)
            assertEquals(listOf("Roald Dahl", "Quentin Blake"), book.authors.authors.map { it.name })
            // The elements of the shelf list are read as Shelf through a cast.
            assertEquals(listOf("to-read", "childrens"), book.popularShelves.shelves.map { (it as Shelf).name })
            // The series title sits in CDATA with spaces around it, so it is trimmed before the
            // comparison.
            assertEquals("Roald Dahl Collection", book.series_works.seriesWorks[0].series.title.trim())

            // the data layer's converters: the work's best book, then the edition's details
            Converter.setSearchInfo(null, "")
            val found = Converter.convertGoodreadsRspToBooks(search).single()
            // The product id is the Goodreads book id with a 2 in front, so 6693 becomes 26693.
            // The rating is the work's average rating as text.
            assertEquals(listOf("Fantastic Mr. Fox", "Roald Dahl", "26693", "3.98"), listOf(found.title, found.author1, found.productId, found.rating))
            val details = Converter.convertGoodreadsMoreDetailsRspToBooks(api.searchIsbnDetails("9780140328721", "KEY").blockingFirst().body()).single()
            // From the details reply come ISBN 13 and 10 and the second author as author2. The
            // page count of 96 is a number, and "Paperback" maps to the paperback format. The
            // genre is "Childrens", taken from the shelf "childrens" rather than the first shelf,
            // to-read, and the series title is trimmed.
            assertEquals(listOf("9780140328721", "0140328726", "Quentin Blake", 96, Format.PAPERBACK.type, "Childrens", "Roald Dahl Collection"),
                listOf(details.isbn, details.isbn10, details.author2, details.pageNumber, details.format, details.genre, details.series))
            // looking up another ISBN, a details answer for this one is no match
            Converter.setSearchInfo(SearchType.IDENTIFIER, "9780141439518")
            // With an identifier search set for another ISBN, the details reply for 9780140328721
            // is dropped and no book is returned.
            assertEquals(0, Converter.convertGoodreadsMoreDetailsRspToBooks(api.searchIsbnDetails("9780140328721", "KEY").blockingFirst().body()).size)
            // Resets the shared search context so later conversions see no filter.
            Converter.setSearchInfo(null, "")
        }
    }

    @Test
    fun naverSearch() {
        // Every request gets the Naver reply.
        LocalHttpServer { 200 to NAVER }.use { server ->
            val rsp = service(server, NaverApi::class.java, xml).searchKeyword("id", "secret", "여우").blockingFirst().body()!!
            val item = rsp.channel!!.items.single()
            // The title's markup arrives escaped in the XML, and the entity holds it as literal
            // <b> tags.
            assertEquals("<b>멋진</b> 여우 씨", item.title)
            // All authors come in one string, separated by |.
            assertEquals("로알드 달|퀜틴 블레이크|햇살과나무꾼", item.authors)
            // Both ISBNs, the 10-digit one first, come in one space-separated string.
            assertEquals("8952725487 9788952725487", item.identifiers)
            assertEquals("시공주니어", item.publisher)
            assertEquals("20170405", item.pubdate)
            assertEquals(9000, item.price)
            assertEquals("https://search.shopping.naver.com/book/catalog/32436247466", item.link)
            // The client id is sent as the x-naver-client-id request header.
            assertEquals("id", server.received[0].headers["x-naver-client-id"])
            // the data layer's converter keeps a third author as a contributor
            val book = Converter.convertNaverRspToBooks(rsp).single()
            // The converter splits the author string on |. The first two names fill author1 and
            // author2, and the third becomes the only contributor.
            assertEquals(listOf("로알드 달", "퀜틴 블레이크"), listOf(book.author1, book.author2))
            assertEquals(listOf("햇살과나무꾼"), book.contributorList!!.contributors!!.map { it.name })
        }
    }

    @Test
    fun googleBooks() {
        LocalHttpServer { 200 to GOOGLE }.use { server ->
            val rsp = service(server, GoogleBookApi::class.java, gson).searchText("isbn:9780140328721", 0, 10).blockingFirst().body()!!
            val item = rsp.items.single()
            assertEquals("wG0bAQAAIAAJ", item.id)
            with(item.volumeInfo) {
                assertEquals("Fantastic Mr Fox", title)
                assertEquals(listOf("Roald Dahl"), authors)
                assertEquals("1988", publishedDate)
                // Index 1 is used because the reply lists ISBN_10 first.
                assertEquals("ISBN_13", industryIdentifiers!![1].type)
                assertEquals("9780140328721", industryIdentifiers!![1].identifier)
                assertEquals(96, pageCount)
                assertEquals(listOf("Juvenile Fiction"), categories)
                // The JSON integer 4 reads into a Double.
                assertEquals(4.0, averageRating, 0.0)
                assertEquals("http://books.google.com/thumb", imageLinks!!.thumbnail)
                assertEquals("en", language)
            }
            assertEquals(false, item.saleInfo!!.isEbook)

            val book = Converter.convertGoogleBookRspToBooks(rsp).single()
            // The converter picks the ISBNs by type and takes the first category as genre. The
            // large image is the thumbnail with http turned into https, and the product id is 3
            // plus the volume id.
            assertEquals(listOf("9780140328721", "0140328726", "Juvenile Fiction", "https://books.google.com/thumb", "3wG0bAQAAIAAJ"),
                listOf(book.isbn, book.isbn10, book.genre, book.largeImageUrl, book.productId))
        }
    }

    @Test
    fun openLibraryKeywordAndIsbn() {
        // Exactly /search.json gets the keyword reply; the ISBN call's path gets the other reply.
        LocalHttpServer { r -> 200 to (if (r.path == "/search.json") OPENLIB_SEARCH else OPENLIB_ISBN) }.use { server ->
            val keyword = service(server, OpenLibApi::class.java, gson).searchKeyword("fox", 1).blockingFirst().body()!!
            val doc = keyword.docs!!.single()
            assertEquals("Fantastic Mr Fox", doc.title)
            assertEquals(listOf("9780140328721"), doc.isbns)
            assertEquals(listOf("Roald Dahl"), doc.authorNames)
            assertEquals(8739161, doc.cover_i)
            assertEquals("/works/OL45804W", doc.key)
            // The large image URL is the covers URL built from cover_i with -L.jpg. Genre is the
            // first subject, publisher is the first publisher, and the product id is 1 plus the
            // ISBN.
            val found = Converter.convertOpenLibSearchKeywordRspToBooks(keyword, 0, 5).single()
            assertEquals(listOf("9780140328721", "Puffin", "Foxes", "https://covers.openlibrary.org/b/id/8739161-L.jpg", "19780140328721"),
                listOf(found.isbn, found.publisher, found.genre, found.largeImageUrl, found.productId))

            // The deserializer reads this static ISBN, which is set before the call to match the
            // ISBN: key the reply is wrapped in.
            OpenLibDeserializer.isbnNumber = "9780140328721"
            // A separate Gson with OpenLibDeserializer registered for the ISBN reply type in
            // identifier mode, since the lenient Gson above does not have it.
            val isbnGson = GsonBuilder().registerTypeAdapter(
                OpenLibSearchIsbnRsp::class.java,
                OpenLibDeserializer(OpenLibSearchIsbnRsp::class.java, SearchType.IDENTIFIER)
            ).create()
            val isbn = service(server, OpenLibApi::class.java, GsonConverterFactory.create(isbnGson))
                .searchIsbn("ISBN:9780140328721", "data", "json").blockingFirst().body()!!
            assertEquals("Fantastic Mr. Fox", isbn.title)
            assertEquals(96, isbn.numberOfPage)
            assertEquals("Puffin", isbn.publishers!![0].name)
            assertEquals("Roald Dahl", isbn.authors!![0].name)
            assertEquals("https://covers.openlibrary.org/b/id/8739161-L.jpg", isbn.cover!!.large)
            assertEquals(null, isbn.key) // absent from this reply: no longer a NullPointerException
            assertEquals("October 1, 1988", isbn.publishedDate)
            // Genre is the first subject's name, and the page count stays a number.
            val book = Converter.convertOpenLibSearchIsbnRspToBooks(isbn)
            assertEquals(listOf("Fantastic Mr. Fox", "Roald Dahl", "Puffin", 96, "Animals"),
                listOf(book.title, book.author1, book.publisher, book.pageNumber, book.genre))

            // a second lookup set the shared ISBN before this reply was parsed: the reply is still read
            OpenLibDeserializer.isbnNumber = "9780441013593"
            // The reply is still keyed by 9780140328721, which no longer equals the static ISBN.
            assertEquals("Fantastic Mr. Fox", service(server, OpenLibApi::class.java, GsonConverterFactory.create(isbnGson))
                .searchIsbn("ISBN:9780140328721", "data", "json").blockingFirst().body()!!.title)
        }
    }

    @Test
    fun rakutenBooks() {
        LocalHttpServer { 200 to RAKUTEN }.use { server ->
            val rsp = service(server, RakutenApi::class.java, gson)
                .searchIsbn("app", "9784001140019", "access", "aff", "json").blockingFirst().body()!!
            // Each entry in Items wraps its book in an Item member, which is read as firstItem.
            val first = rsp.items!!.single().firstItem
            assertEquals("あのころはフリードリヒがいた", first.title)
            assertEquals("ハンス・ペーター・リヒター", first.author)
            assertEquals("9784001140019", first.isbn)
            assertEquals("岩波書店", first.publisherName)
            assertEquals("2000年06月", first.salesDate)
            assertEquals("4.5", first.rating)
            // The JSON number 836 is read as a string.
            assertEquals("836", first.price)
            assertEquals("https://thumbnail.image.rakuten.co.jp/small.jpg", first.smallImageUrl)
            assertEquals("", first.affiliateUrl) // absent from this reply
            // The access key is sent as the accessKey query parameter.
            assertTrue(server.received[0].pathAndQuery.contains("accessKey=access"))
            val book = Converter.convertRakutenRspToBooks(rsp).single()
            // The price is stored multiplied by 100, so 836 yen becomes 83600, with the yen sign
            // as currency.
            assertEquals(listOf("ハンス・ペーター・リヒター", "9784001140019", 83600L, "\u00a5", "4.5"),
                listOf(book.author1, book.isbn, book.price, book.currency, book.rating))
        }
    }

    /**
     * Replies shaped like each service's, including members that the entities do not map.
     */
    companion object {
        /**
         * Month and day carry nil="true", so only the year is read as a number.
         */
        val GOODREADS_SEARCH = """<?xml version="1.0" encoding="UTF-8"?>
<GoodreadsResponse>
  <Request><authentication>true</authentication><key><![CDATA[KEY]]></key><method><![CDATA[search_index]]></method></Request>
  <search>
    <query><![CDATA[fox]]></query><results-start>1</results-start><results-end>1</results-end><total-results>1</total-results>
    <source>Goodreads</source><query-time-seconds>0.11</query-time-seconds>
    <results>
      <work>
        <id type="integer">2944135</id><books_count type="integer">212</books_count><ratings_count type="integer">124000</ratings_count>
        <text_reviews_count type="integer">3000</text_reviews_count><original_publication_year type="integer">1991</original_publication_year>
        <original_publication_month type="integer" nil="true"/><original_publication_day type="integer" nil="true"/>
        <average_rating>3.98</average_rating>
        <best_book type="Book"><id type="integer">6693</id><title>Fantastic Mr. Fox</title>
          <author><id type="integer">4273</id><name>Roald Dahl</name></author>
          <image_url>https://i.gr-assets.com/m.jpg</image_url><small_image_url>https://i.gr-assets.com/s.jpg</small_image_url>
        </best_book>
      </work>
    </results>
  </search>
</GoodreadsResponse>"""

        /**
         * A details reply with an empty publication day, an empty ASIN, a series title padded with
         * spaces, and one author element with many unmapped members.
         */
        val GOODREADS_BOOK = """<?xml version="1.0" encoding="UTF-8"?>
<GoodreadsResponse>
  <Request><authentication>true</authentication><key><![CDATA[KEY]]></key><method><![CDATA[book_isbn]]></method></Request>
  <book>
    <id>6693</id><title><![CDATA[Fantastic Mr. Fox]]></title><isbn><![CDATA[0140328726]]></isbn><isbn13><![CDATA[9780140328721]]></isbn13>
    <asin><![CDATA[]]></asin><image_url>https://i.gr-assets.com/m.jpg</image_url><small_image_url>https://i.gr-assets.com/s.jpg</small_image_url>
    <publication_year>1988</publication_year><publication_month>10</publication_month><publication_day></publication_day>
    <publisher>Puffin</publisher><language_code>eng</language_code><is_ebook>false</is_ebook>
    <description><![CDATA[The Boggis, Bunce and Bean story.]]></description>
    <work><id type="integer">2944135</id><books_count type="integer">212</books_count></work>
    <average_rating>3.98</average_rating><num_pages><![CDATA[96]]></num_pages><format><![CDATA[Paperback]]></format>
    <url><![CDATA[https://www.goodreads.com/book/show/6693.Fantastic_Mr_Fox]]></url>
    <authors>
      <author><id>4273</id><name>Roald Dahl</name><role></role><image_url nophoto='false'>https://i.gr-assets.com/a.jpg</image_url><small_image_url nophoto='false'>https://i.gr-assets.com/as.jpg</small_image_url><link>https://www.goodreads.com/author/show/4273</link><average_rating>4.04</average_rating><ratings_count>5000</ratings_count><text_reviews_count>100</text_reviews_count></author>
      <author><id>2</id><name>Quentin Blake</name><role>Illustrator</role></author>
    </authors>
    <popular_shelves><shelf name="to-read" count="52000"/><shelf name="childrens" count="4000"/></popular_shelves>
    <book_links><book_link><id>8</id><name>Libraries</name><link>https://www.goodreads.com/book_link/follow/8</link></book_link></book_links>
    <series_works><series_work><id>1</id><user_position></user_position><series><id>2</id><title><![CDATA[ Roald Dahl Collection ]]></title><description></description><primary_work_count>20</primary_work_count></series></series_work></series_works>
  </book>
</GoodreadsResponse>"""

        /**
         * An RSS channel with one item whose title holds escaped bold markup.
         */
        val NAVER = """<?xml version="1.0" encoding="UTF-8"?>
<rss version="2.0"><channel>
<title>Naver Open API - book ::'여우'</title><link>https://search.naver.com</link><description>Naver Search Result</description>
<lastBuildDate>Mon, 01 Jan 2024 00:00:00 +0900</lastBuildDate><total>1</total><start>1</start><display>10</display>
<item><title>&lt;b&gt;멋진&lt;/b&gt; 여우 씨</title><link>https://search.shopping.naver.com/book/catalog/32436247466</link>
<image>https://shopping-phinf.pstatic.net/fox.jpg</image><author>로알드 달|퀜틴 블레이크|햇살과나무꾼</author><price>9000</price><discount>8100</discount>
<publisher>시공주니어</publisher><pubdate>20170405</pubdate><isbn>8952725487 9788952725487</isbn><description>여우 이야기</description></item>
</channel></rss>"""

        val GOOGLE = """{"kind":"books#volumes","totalItems":1,"items":[{"kind":"books#volume","id":"wG0bAQAAIAAJ","etag":"x",
 "selfLink":"https://www.googleapis.com/books/v1/volumes/wG0bAQAAIAAJ",
 "volumeInfo":{"title":"Fantastic Mr Fox","authors":["Roald Dahl"],"publisher":"Puffin","publishedDate":"1988","description":"Foxes.",
  "industryIdentifiers":[{"type":"ISBN_10","identifier":"0140328726"},{"type":"ISBN_13","identifier":"9780140328721"}],
  "readingModes":{"text":false,"image":false},"pageCount":96,"printType":"BOOK","categories":["Juvenile Fiction"],"averageRating":4,
  "ratingsCount":3,"imageLinks":{"smallThumbnail":"http://books.google.com/small","thumbnail":"http://books.google.com/thumb"},
  "language":"en","infoLink":"http://books.google.com/books?id=wG0bAQAAIAAJ"},
 "saleInfo":{"country":"US","saleability":"NOT_FOR_SALE","isEbook":false},
 "accessInfo":{"country":"US","viewability":"NO_PAGES","embeddable":false,"publicDomain":false,"textToSpeechPermission":"ALLOWED",
  "epub":{"isAvailable":false},"pdf":{"isAvailable":false},"webReaderLink":"x","accessViewStatus":"NONE","quoteSharingAllowed":false},
 "searchInfo":{"textSnippet":"Fox"}}]}"""

        val OPENLIB_SEARCH = """{"numFound":1,"start":0,"numFoundExact":true,"docs":[{"key":"/works/OL45804W","title":"Fantastic Mr Fox",
 "author_name":["Roald Dahl"],"isbn":["9780140328721"],"publisher":["Puffin"],"publish_date":["October 1, 1988"],
 "first_publish_year":1970,"subject":["Foxes"],"cover_i":8739161,"language":["eng"]}]}"""

        /**
         * The data reply, keyed by ISBN:9780140328721 and without a key member.
         */
        val OPENLIB_ISBN = """{"ISBN:9780140328721":{"url":"https://openlibrary.org/books/OL7353617M/Fantastic_Mr._Fox",
 "title":"Fantastic Mr. Fox","authors":[{"url":"https://openlibrary.org/authors/OL34184A/Roald_Dahl","name":"Roald Dahl"}],
 "number_of_pages":96,"weight":"1.6 ounces","publishers":[{"name":"Puffin"}],"publish_date":"October 1, 1988",
 "subjects":[{"name":"Animals","url":"https://openlibrary.org/subjects/animals"}],
 "cover":{"small":"https://covers.openlibrary.org/b/id/8739161-S.jpg","medium":"https://covers.openlibrary.org/b/id/8739161-M.jpg","large":"https://covers.openlibrary.org/b/id/8739161-L.jpg"}}}"""

        /**
         * One Item wrapper with no affiliate URL, where itemPrice is a JSON number.
         */
        val RAKUTEN = """{"Items":[{"Item":{"title":"あのころはフリードリヒがいた","author":"ハンス・ペーター・リヒター","isbn":"9784001140019",
 "publisherName":"岩波書店","salesDate":"2000年06月","itemCaption":"物語","largeImageUrl":"https://thumbnail.image.rakuten.co.jp/large.jpg",
 "smallImageUrl":"https://thumbnail.image.rakuten.co.jp/small.jpg","reviewAverage":"4.5","itemPrice":836,
 "itemUrl":"https://books.rakuten.co.jp/rb/1/","availability":"1"}}],"count":1,"page":1,"hits":1}"""
    }
}
