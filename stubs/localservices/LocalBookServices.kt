/*
 * Local replacement of the online services the app calls, for runs on this machine (the start
 * command and the tests): Goodreads, Google Books, Google Custom Search (images), Open Library,
 * Rakuten Books, Naver book search, the Amazon PA-API 5 SearchItems operation and the AppSync
 * getAffiliateKey query (the Amazon keys, the custom search key, the promotion flag). Each endpoint
 * answers in its service's own format by looking the request up in catalogue.json (the books) or
 * keys.json (what AppSync hands out) beside this file, and it serves the covers in covers/ (over
 * HTTPS, with the self-signed certificate of covers.p12, made for 127.0.0.1 alone). start()
 * sets ServiceGenerator.SERVER_URL_PROPERTY and appsync.serverUrl, which point the app here.
 */
package localservices

import com.amazonaws.mobileconnectors.appsync.AWSAppSyncClient
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.zalratia.bookapis.ServiceGenerator
import java.security.KeyStore
import java.util.Currency
import java.util.Locale
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

class LocalBookServices private constructor() : AutoCloseable {

    /** One book of the catalogue; date is yyyy-MM-dd, language ISO 639-1, price in currency. */
    class Book(
        val isbn13: String, val isbn10: String, val title: String, val authors: List<String>,
        val publisher: String, val date: String, val pages: Int, val language: String, val format: String,
        val price: Double, val currency: String, val subjects: List<String>, val cover: String, val summary: String,
    ) {
        val year get() = date.substring(0, 4)
        val month get() = date.substring(5, 7).trimStart('0')
        val day get() = date.substring(8, 10).trimStart('0')
    }

    private val gson = Gson()
    private val books = gson.fromJson(text("catalogue.json"), Array<Book>::class.java).toList()
    private val keys: Map<String, Map<String, String>> =
        gson.fromJson(text("keys.json"), object : TypeToken<Map<String, Map<String, String>>>() {}.type)
    private val server = LocalHttpServer(answer = ::answer)

    /**
     * The covers go out over HTTPS, as the services' own cover links do (the app turns an "http:"
     * cover link into "https:"), with the certificate of covers.p12, which [tls] also trusts.
     */
    val tls: SSLContext = SSLContext.getInstance("TLS").apply {
        val store = KeyStore.getInstance("PKCS12").apply { load(resource("covers.p12")!!.inputStream(), PASSWORD) }
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(store, PASSWORD) }
        val trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(store) }
        init(keys.keyManagers, trust.trustManagers, null)
    }
    private val covers = LocalHttpServer(tls) { r ->
        resource("covers/" + r.path.substringAfterLast('/'))?.let { 200 to it } ?: (404 to "Not found")
    }

    val baseUrl: String get() = server.baseUrl

    override fun close() {
        server.close()
        covers.close()
    }

    private fun text(name: String) = resource(name)!!.toString(Charsets.UTF_8)
    private fun resource(name: String) = javaClass.getResourceAsStream(name)?.use { it.readBytes() }

    /**
     * The books the text finds: an ISBN-10 or -13 (hyphens allowed) finds its book; words find the
     * books whose title, authors and publisher hold more than half of them, those holding most first.
     */
    private fun find(text: String?): List<Book> {
        val isbn = text.orEmpty().replace("-", "").trim().uppercase()
        if (Regex("\\d{9}[\\dX]|\\d{13}").matches(isbn)) return books.filter { it.isbn13 == isbn || it.isbn10 == isbn }
        val words = Regex("[\\p{L}\\p{N}]+").findAll(text.orEmpty().lowercase()).map { it.value }.toList()
        return books.map { book ->
            val all = (listOf(book.title, book.publisher) + book.authors).joinToString(" ").lowercase()
            book to words.count { all.contains(it) }
        }.filter { (_, held) -> held * 2 > words.size }.sortedByDescending { it.second }.map { it.first }
    }

    private fun id(book: Book) = books.indexOf(book) + 1
    private fun coverUrl(book: Book) = "${covers.baseUrl}/covers/${book.cover}"
    private fun xml(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
    private fun json(value: Any?) = gson.toJson(value)

    private fun answer(r: Received): Pair<Int, Any> = when {
        r.path == "/search/index.xml" -> 200 to goodreadsSearch(find(r.query("q")), r.query("key"))
        r.path.startsWith("/book/isbn/") -> goodreadsBook(find(r.path.removePrefix("/book/isbn/").trim('/')).firstOrNull())
        r.path.startsWith("/book/show/") -> goodreadsBook(books.getOrNull((r.path.substringAfterLast('/').toIntOrNull() ?: 0) - 1))
        r.path == "/books/v1/volumes" -> 200 to googleBooks(r)
        r.path == "/customsearch/v1" -> customSearch(r)
        r.path == "/search.json" -> 200 to openLibrarySearch(find(r.query("q") ?: r.query("title") ?: r.query("author")))
        // Every reply has the jscmd=data JSON shape whatever format and jscmd the request sets;
        // Open Library answers in JavaScript unless format=json is given.
        r.path == "/api/books" -> 200 to openLibraryBooks(r.query("bibkeys").orEmpty())
        r.path.startsWith("/services/api/Books") && r.path.endsWith("/Search/20170404") ->
            200 to rakuten(find(r.query("isbn") ?: r.query("isbnjan") ?: r.query("title") ?: r.query("keyword")))
        r.path == "/v1/search/book.xml" -> 200 to naver(find(r.query("query")))
        r.path == "/v1/search/book_adv.xml" -> 200 to naver(find(r.query("d_isbn")))
        r.path == "/paapi5/searchitems" && r.method == "POST" -> amazon(r)
        r.path == "/graphql" && r.method == "POST" -> appSync(r)
        else -> 404 to "Not found"
    }

    private fun goodreadsSearch(found: List<Book>, key: String?) = """<?xml version="1.0" encoding="UTF-8"?>
<GoodreadsResponse>
  <Request><authentication>true</authentication><key><![CDATA[$key]]></key><method><![CDATA[search_index]]></method></Request>
  <search><results-start>${if (found.isEmpty()) 0 else 1}</results-start><results-end>${found.size}</results-end><total-results>${found.size}</total-results><source>Goodreads</source>
    <results>${found.joinToString("") { b -> """
      <work><id type="integer">${id(b) + 100}</id><books_count type="integer">1</books_count><ratings_count type="integer">0</ratings_count>
        <original_publication_year type="integer">${b.year}</original_publication_year><original_publication_month type="integer">${b.month}</original_publication_month>
        <original_publication_day type="integer">${b.day}</original_publication_day><average_rating>0.0</average_rating>
        <best_book type="Book"><id type="integer">${id(b)}</id><title>${xml(b.title)}</title>
          <author><id type="integer">${id(b)}</id><name>${xml(b.authors[0])}</name></author>
          <image_url>${coverUrl(b)}</image_url><small_image_url>${coverUrl(b)}</small_image_url></best_book>
      </work>""" }}
    </results>
  </search>
</GoodreadsResponse>"""

    private fun goodreadsBook(b: Book?): Pair<Int, Any> = if (b == null) 404 to "<error>Page not found</error>" else 200 to
        """<?xml version="1.0" encoding="UTF-8"?>
<GoodreadsResponse>
  <Request><authentication>true</authentication><method><![CDATA[book_show]]></method></Request>
  <book>
    <id>${id(b)}</id><title><![CDATA[${b.title}]]></title><isbn><![CDATA[${b.isbn10}]]></isbn><isbn13><![CDATA[${b.isbn13}]]></isbn13>
    <image_url>${coverUrl(b)}</image_url><small_image_url>${coverUrl(b)}</small_image_url>
    <publication_year>${b.year}</publication_year><publication_month>${b.month}</publication_month><publication_day>${b.day}</publication_day>
    <publisher>${xml(b.publisher)}</publisher><language_code>${Locale(b.language).isO3Language}</language_code><is_ebook>false</is_ebook>
    <description><![CDATA[${b.summary}]]></description><average_rating>0.0</average_rating><num_pages><![CDATA[${b.pages}]]></num_pages>
    <format><![CDATA[${b.format}]]></format><url><![CDATA[https://www.goodreads.com/book/show/${id(b)}]]></url>
    <authors>${b.authors.joinToString("") { "<author><id>${id(b)}</id><name>${xml(it)}</name><role></role></author>" }}</authors>
    <popular_shelves>${b.subjects.joinToString("") { "<shelf name=\"${xml(it.lowercase().replace(' ', '-'))}\" count=\"1\"/>" }}</popular_shelves>
  </book>
</GoodreadsResponse>"""

    private fun googleBooks(r: Received): String {
        // Only an "isbn:" prefix is stripped; Google Books operators such as intitle: or inauthor:
        // are not read and count here as plain words.
        val found = find(r.query("q")?.removePrefix("isbn:"))
        val start = r.query("startIndex")?.toIntOrNull() ?: 0
        val page = found.drop(start).take(r.query("maxResults")?.toIntOrNull() ?: 10)
        return json(mapOf("kind" to "books#volumes", "totalItems" to found.size) + if (page.isEmpty()) emptyMap() else mapOf("items" to page.map { b ->
            mapOf(
                "kind" to "books#volume", "id" to "LOCAL${b.isbn10}",
                "volumeInfo" to mapOf(
                    "title" to b.title, "authors" to b.authors, "publisher" to b.publisher, "publishedDate" to b.date,
                    "description" to b.summary, "pageCount" to b.pages, "categories" to b.subjects, "language" to b.language,
                    "industryIdentifiers" to listOf(mapOf("type" to "ISBN_10", "identifier" to b.isbn10), mapOf("type" to "ISBN_13", "identifier" to b.isbn13)),
                    "imageLinks" to mapOf("smallThumbnail" to coverUrl(b), "thumbnail" to coverUrl(b)),
                    "infoLink" to "$baseUrl/books?vid=ISBN${b.isbn13}",
                ),
                "saleInfo" to mapOf("country" to "US", "saleability" to "NOT_FOR_SALE", "isEbook" to false),
            )
        }))
    }

    /** Image search over the covers; only the key that AppSync hands out opens it. */
    private fun customSearch(r: Received): Pair<Int, Any> {
        if (r.query("key") != keys["GoogleCustomSearchAPIKey"]?.get("accesskey")) {
            val message = "API key not valid. Please pass a valid API key."
            return 400 to json(mapOf("error" to mapOf("code" to 400, "message" to message, "status" to "INVALID_ARGUMENT",
                "errors" to listOf(mapOf("message" to message, "domain" to "global", "reason" to "badRequest")))))
        }
        // The cx engine id and searchType are not read, so every search returns cover images,
        // where Custom Search needs cx and returns web pages unless searchType=image is set.
        val found = find(r.query("q"))
        val page = found.drop((r.query("start")?.toIntOrNull() ?: 1) - 1).take(r.query("num")?.toIntOrNull() ?: 10)
        return 200 to json(mapOf("kind" to "customsearch#search", "searchInformation" to mapOf("totalResults" to "${found.size}")) +
            if (page.isEmpty()) emptyMap() else mapOf("items" to page.map { b ->
                mapOf(
                    "kind" to "customsearch#result", "title" to "${b.title} cover", "link" to coverUrl(b),
                    "displayLink" to baseUrl.substringAfter("//"), "mime" to "image/png", "fileFormat" to "image/png",
                    "image" to mapOf("contextLink" to "$baseUrl/books?vid=ISBN${b.isbn13}", "height" to 180, "width" to 120,
                        "byteSize" to (resource("covers/${b.cover}")?.size ?: 0), "thumbnailLink" to coverUrl(b),
                        "thumbnailHeight" to 180, "thumbnailWidth" to 120),
                )
            }))
    }

    /**
     * The limit and page parameters are ignored: all matches come back at once with start 0.
     */
    private fun openLibrarySearch(found: List<Book>) = json(mapOf("numFound" to found.size, "start" to 0, "numFoundExact" to true,
        "docs" to found.map { b ->
            mapOf(
                "key" to "/works/OL${id(b)}W", "title" to b.title, "author_name" to b.authors, "isbn" to listOf(b.isbn13, b.isbn10),
                "publisher" to listOf(b.publisher), "publish_date" to listOf(b.date), "first_publish_year" to b.year.toInt(),
                "subject" to b.subjects, "cover_i" to id(b), "language" to listOf(Locale(b.language).isO3Language),
            )
        }))

    /** Keyed by each bibkey ("ISBN:..."); a key that finds nothing is left out, as Open Library does. */
    private fun openLibraryBooks(bibkeys: String) = json(bibkeys.split(',').mapNotNull { key ->
        find(key.substringAfter("ISBN:")).firstOrNull()?.let { b ->
            key to mapOf(
                "url" to "https://openlibrary.org/books/OL${id(b)}M", "key" to "/books/OL${id(b)}M", "title" to b.title,
                "authors" to b.authors.map { mapOf("name" to it, "url" to "https://openlibrary.org/authors/OL${id(b)}A") },
                "number_of_pages" to b.pages, "publishers" to listOf(mapOf("name" to b.publisher)), "publish_date" to b.date,
                "subjects" to b.subjects.map { mapOf("name" to it, "url" to "https://openlibrary.org/subjects/${it.lowercase()}") },
                "cover" to mapOf("small" to coverUrl(b), "medium" to coverUrl(b), "large" to coverUrl(b)),
            )
        }
    }.toMap())

    /**
     * No applicationId is checked and the hits and page parameters are ignored, so every match
     * goes into one page, where Rakuten requires an applicationId and pages its results.
     */
    private fun rakuten(found: List<Book>) = json(mapOf("count" to found.size, "page" to 1, "first" to 1, "last" to found.size,
        "hits" to found.size, "pageCount" to 1, "Items" to found.map { b ->
            mapOf("Item" to mapOf(
                "title" to b.title, "author" to b.authors.joinToString("/"), "isbn" to b.isbn13, "publisherName" to b.publisher,
                "salesDate" to "${b.year}年${b.date.substring(5, 7)}月${b.date.substring(8, 10)}日", "itemCaption" to b.summary,
                "largeImageUrl" to coverUrl(b), "mediumImageUrl" to coverUrl(b), "smallImageUrl" to coverUrl(b),
                "reviewAverage" to "0.0", "itemPrice" to b.price.toInt(), "itemUrl" to "https://books.rakuten.co.jp/rb/${id(b)}/",
                "affiliateUrl" to "", "availability" to "1",
            ))
        }))

    /**
     * The X-Naver-Client-Id and X-Naver-Client-Secret headers that Naver requires are not checked,
     * and display and start are ignored, so every match is listed.
     */
    private fun naver(found: List<Book>) = """<?xml version="1.0" encoding="UTF-8"?>
<rss version="2.0"><channel>
<title>Naver Open API - book</title><link>https://search.naver.com</link><description>Naver Search Result</description>
<total>${found.size}</total><start>1</start><display>${found.size}</display>${found.joinToString("") { b -> """
<item><title>${xml(b.title)}</title><link>https://search.shopping.naver.com/book/catalog/${b.isbn13}</link><image>${coverUrl(b)}</image>
<author>${xml(b.authors.joinToString("|"))}</author><price>${b.price.toInt()}</price><discount>${b.price.toInt()}</discount>
<publisher>${xml(b.publisher)}</publisher><pubdate>${b.date.replace("-", "")}</pubdate><isbn>${b.isbn10} ${b.isbn13}</isbn>
<description>${xml(b.summary)}</description></item>""" }}
</channel></rss>"""

    /** SearchItems: the Keywords find the books; none found is PA-API's NoResults error. */
    private fun amazon(r: Received): Pair<Int, Any> {
        // No request signature is checked and every resource is returned for all matches, where
        // PA-API needs a signed request, returns only the Resources listed and caps a page with
        // ItemCount.
        val request = JsonParser.parseString(r.body).asJsonObject
        val found = find(request["Keywords"]?.asString)
        if (found.isEmpty()) return 404 to json(mapOf("__type" to "com.amazon.paapi5#ResourceNotFoundException",
            "Errors" to listOf(mapOf("Code" to "NoResults", "Message" to "No results found for your request."))))
        val marketplace = request["Marketplace"]?.asString ?: "www.amazon.com"
        val image = { b: Book -> mapOf("URL" to coverUrl(b), "Height" to 180, "Width" to 120) }
        val value = { v: Any -> mapOf("DisplayValue" to v, "Locale" to "en_US") }
        return 200 to json(mapOf("SearchResult" to mapOf("TotalResultCount" to found.size,
            "SearchURL" to "https://$marketplace/s?k=${request["Keywords"]?.asString}", "Items" to found.map { b ->
                mapOf(
                    "ASIN" to b.isbn10, "DetailPageURL" to "https://$marketplace/dp/${b.isbn10}?tag=${request["PartnerTag"]?.asString}",
                    "Images" to mapOf("Primary" to mapOf("Large" to image(b), "Small" to image(b))),
                    "ItemInfo" to mapOf(
                        "Title" to value(b.title),
                        "ByLineInfo" to mapOf("Contributors" to b.authors.map { mapOf("Name" to it, "Role" to "Author", "RoleType" to "author") },
                            "Manufacturer" to value(b.publisher)),
                        "Classifications" to mapOf("Binding" to value(b.format)),
                        "ContentInfo" to mapOf(
                            "Languages" to mapOf("DisplayValues" to listOf(mapOf("DisplayValue" to Locale(b.language).getDisplayLanguage(Locale.ENGLISH), "Type" to "Published"))),
                            "PagesCount" to value(b.pages), "PublicationDate" to value(b.date + "T00:00:01Z")),
                        "ExternalIds" to mapOf("EANs" to mapOf("DisplayValues" to listOf(b.isbn13)), "ISBNs" to mapOf("DisplayValues" to listOf(b.isbn10))),
                    ),
                    "Offers" to mapOf("Listings" to listOf(mapOf("Id" to "LOCAL${b.isbn10}", "Price" to mapOf("Amount" to b.price, "Currency" to b.currency,
                        "DisplayAmount" to Currency.getInstance(b.currency).getSymbol(Locale.US) + "%.2f".format(Locale.US, b.price))))),
                )
            })))
    }

    /** GraphQL getAffiliateKey(id): the key store's entry, or null for an id it does not hold. */
    private fun appSync(r: Received): Pair<Int, Any> {
        // The query is only checked for the text getAffiliateKey( and no API key is asked for; the
        // reply always holds all four fields, where AppSync authorizes the call and returns only
        // the fields the query selects.
        val request = JsonParser.parseString(r.body).asJsonObject
        if (!request["query"].asString.contains("getAffiliateKey(")) return 400 to json(mapOf("data" to null,
            "errors" to listOf(mapOf("errorType" to "ValidationError", "message" to "The operation is not in the schema of this API."))))
        val id = request["variables"].asJsonObject["id"].asString
        val key = keys[id]?.let { mapOf("__typename" to "AffiliateKey", "id" to id, "accesskey" to it["accesskey"], "secretkey" to it["secretkey"]) }
        return 200 to gson.newBuilder().serializeNulls().create().toJson(mapOf("data" to mapOf("getAffiliateKey" to key)))
    }

    companion object {
        private val PASSWORD = "localservices".toCharArray()
        private var running: LocalBookServices? = null

        /**
         * The replacement running on this machine, started by the first call; each call points the
         * app's book services and AppSync at it, and has this machine's HTTPS trust its covers.
         */
        @Synchronized
        fun start(): LocalBookServices = (running ?: LocalBookServices().also { running = it }).also {
            System.setProperty(ServiceGenerator.SERVER_URL_PROPERTY, it.baseUrl)
            System.setProperty(AWSAppSyncClient.SERVER_URL_PROPERTY, it.baseUrl + "/graphql")
            HttpsURLConnection.setDefaultSSLSocketFactory(it.tls.socketFactory)
        }
    }
}
