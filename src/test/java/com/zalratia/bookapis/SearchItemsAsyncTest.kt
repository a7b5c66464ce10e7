/*
 * Calls SearchItemsAsync.search against a LocalHttpServer set as the German Amazon host. It checks
 * the request sent, its AWS Signature Version 4 authorization, the parsed answer and the data
 * layer's conversion, plus two failure paths. The static localization, keys and search index are
 * set in setUp, and the localization goes back to US afterwards because these values outlive each
 * test. Outcome records whichever callback the SDK calls on its own thread and lets the test
 * thread wait for it. The signature is recomputed here from the received headers and body with the
 * same secret and then compared.
 */
package com.zalratia.bookapis

import com.amazon.paapi5.v1.ApiCallback
import com.amazon.paapi5.v1.ApiException
import com.amazon.paapi5.v1.SearchItemsResponse
import com.google.gson.JsonParser
import com.quaravia.main.data.Converter
import com.quaravia.main.model.Format
import com.zalratia.bookapis.api.amz.amz_sdk.AmzAffiliateKey
import com.zalratia.bookapis.api.amz.amz_sdk.AmzAffiliateLocalization
import com.zalratia.bookapis.api.amz.amz_sdk.SearchItemsAsync
import java.security.MessageDigest
import localservices.LocalHttpServer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * SearchItemsAsync through the PA-API 5 stand-in, against a local server playing Amazon. Runs under
 * Robolectric: OkHttp 2 looks for android.net.TrafficStats, whose android-all static initializer
 * needs a native library on a plain JVM. A bare Application keeps the app's own out of it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SearchItemsAsyncTest {

    /**
     * Callback record: whichever of success or failure arrives counts down a latch of one, and
     * status stays -1 until then.
     */
    private class Outcome : ApiCallback<SearchItemsResponse> {
        val done = CountDownLatch(1)
        var response: SearchItemsResponse? = null
        var error: ApiException? = null
        var status = -1
        /**
         * The fields are written before countDown, so the waiting thread sees them once await
         * returns.
         */
        override fun onFailure(e: ApiException?, statusCode: Int, responseHeaders: Map<String, List<String>>?) {
            error = e; status = statusCode; done.countDown()
        }
        override fun onSuccess(result: SearchItemsResponse?, statusCode: Int, responseHeaders: Map<String, List<String>>?) {
            response = result; status = statusCode; done.countDown()
        }
        /**
         * Progress callbacks carry no result and are ignored.
         */
        override fun onUploadProgress(bytesWritten: Long, contentLength: Long, done: Boolean) {}
        override fun onDownloadProgress(bytesRead: Long, contentLength: Long, done: Boolean) {}
        /**
         * Waits up to 20 seconds, fails the test if no callback came, and returns the outcome for
         * chaining.
         */
        fun await(): Outcome { assertTrue("no answer in time", done.await(20, TimeUnit.SECONDS)); return this }
    }

    @Before
    fun setUp() {
        // Cleared before each test so the property is unset whatever earlier code in this JVM set
        // it to.
        System.clearProperty(ServiceGenerator.SERVER_URL_PROPERTY)
        AmzAffiliateLocalization.initEndpointTagAndRegion("DE")
        // The access key appears in the Credential, and the secret key signs the request; the
        // check below uses the same secret.
        AmzAffiliateKey.setAccessKey("AKIDEXAMPLE")
        AmzAffiliateKey.setSecretKey("wJalrXUtnFEMI/K7MDENG+bPxRfiCYEXAMPLEKEY")
        SearchItemsAsync.setSearchIndex(SearchItemsAsync.SEARCH_INDEX_BOOKS)
    }

    @After
    fun tearDown() {
        // The localization is static, so it is put back to US for the tests that run afterwards.
        AmzAffiliateLocalization.initEndpointTagAndRegion("US")
    }

    @Test
    fun sendsSignedSearchToTheLocalizedHostAndParsesTheAnswer() {
        LocalHttpServer { 200 to AMAZON_ANSWER }.use { server ->
            AmzAffiliateLocalization.host = server.baseUrl
            val outcome = Outcome()
            // Starts the call and returns at once; the answer arrives through the outcome.
            val call = SearchItemsAsync.search("9780140328721", outcome)
            assertNotNull(call)
            outcome.await()

            assertEquals(null, outcome.error)
            assertEquals(200, outcome.status)
            // single() checks that exactly one request was sent.
            val got = server.received.single()
            assertEquals("POST", got.method)
            assertEquals("/paapi5/searchitems", got.pathAndQuery)
            assertEquals("com.amazon.paapi5.v1.ProductAdvertisingAPIv1.SearchItems", got.headers["x-amz-target"])
            // The operation goes in x-amz-target, and content-encoding carries amz-1.0.
            assertEquals("amz-1.0", got.headers["content-encoding"])

            val body = JsonParser.parseString(got.body).asJsonObject
            assertEquals("9780140328721", body["Keywords"].asString)
            assertEquals("Books", body["SearchIndex"].asString)
            assertEquals("YOUR_DE_ASSOCIATE_TAG", body["PartnerTag"].asString)
            assertEquals("Associates", body["PartnerType"].asString)
            assertEquals("www.amazon.de", body["Marketplace"].asString)
            val resources = body["Resources"].asJsonArray.map { it.asString }
            // containsAll is used so that extra requested resources do not fail the test.
            assertTrue(resources.containsAll(listOf("ItemInfo.Title", "ItemInfo.ExternalIds", "Offers.Listings.Price", "Images.Primary.Large")))

            // The signature covers the headers exactly as they arrived.
            val auth = got.headers["authorization"]!!
            val date = got.headers["x-amz-date"]!!
            // The credential scope is the day part of x-amz-date (its first eight characters),
            // then the region, the service name and aws4_request.
            val scope = date.substring(0, 8) + "/eu-west-1/ProductAdvertisingAPI/aws4_request"
            // The signed header names, in lowercase and sorted, joined by semicolons.
            val signed = "content-encoding;content-type;host;x-amz-date;x-amz-target"
            assertTrue(auth, auth.startsWith("AWS4-HMAC-SHA256 Credential=AKIDEXAMPLE/$scope, SignedHeaders=$signed, Signature="))
            // The canonical request has these parts in order: the method, the path and an empty
            // query string. Then come each signed header as name:value with a line break, a blank
            // line, the signed header list, and the hex SHA-256 of the body.
            val canonical = "POST\n/paapi5/searchitems\n\n" +
                signed.split(";").joinToString("") { "$it:${got.headers[it]}\n" } +
                "\n$signed\n" + hex(sha256(got.body.toByteArray()))
            // The string to sign is the algorithm, the request time, the scope and the hash of the
            // canonical request.
            val toSign = "AWS4-HMAC-SHA256\n$date\n$scope\n" + hex(sha256(canonical.toByteArray()))
            var key = "AWS4wJalrXUtnFEMI/K7MDENG+bPxRfiCYEXAMPLEKEY".toByteArray()
            // The signing key is derived by chaining HMAC-SHA256, starting from AWS4 plus the
            // secret, through the day, the region, the service and aws4_request.
            for (part in listOf(date.substring(0, 8), "eu-west-1", "ProductAdvertisingAPI", "aws4_request")) key = hmac(key, part)
            // The two match only if the SDK signed exactly the header values and body that
            // arrived.
            assertEquals(hex(hmac(key, toSign)), auth.substringAfter("Signature="))

            val item = outcome.response!!.searchResult.items.single()
            assertEquals("0140328726", item.asin)
            assertEquals("Fantastic Mr Fox", item.itemInfo.title.displayValue)
            assertEquals("Roald Dahl", item.itemInfo.byLineInfo.contributors[0].name)
            assertEquals("Puffin", item.itemInfo.byLineInfo.manufacturer.displayValue)
            assertEquals("9780140328721", item.itemInfo.externalIds.eaNs.displayValues[0])
            assertEquals("0140328726", item.itemInfo.externalIds.isBNs.displayValues[0])
            assertEquals("Taschenbuch", item.itemInfo.classifications.binding.displayValue)
            assertEquals("Englisch", item.itemInfo.contentInfo.languages.displayValues[0].displayValue)
            assertEquals(96, item.itemInfo.contentInfo.pagesCount.displayValue)
            // The publication date stays the string from the answer.
            assertEquals("1988-10-01T00:00:01Z", item.itemInfo.contentInfo.publicationDate.displayValue)
            assertEquals("8,99 €", item.offers.listings[0].price.displayAmount)
            assertEquals("EUR", item.offers.listings[0].price.currency)
            assertEquals("https://m.media-amazon.com/images/I/small.jpg", item.images.primary.small.url)
            assertEquals("https://m.media-amazon.com/images/I/large.jpg", item.images.primary.large.url)
            assertEquals("https://www.amazon.de/dp/0140328726?tag=YOUR_DE_ASSOCIATE_TAG", item.detailPageURL)
            assertEquals("Kinderbücher", item.browseNodeInfo.browseNodes[0].displayName)

            // the data layer's converter: the German binding name is a paperback
            Converter.setSearchInfo(null, "")
            // Taschenbuch maps to the paperback format, and the genre is the first browse node's
            // name. The product id is 5 plus the ASIN, so 0140328726 becomes 50140328726.
            val book = Converter.convertAmzRspToBooks(outcome.response).single()
            assertEquals(listOf("9780140328721", "0140328726", Format.PAPERBACK.type, "Englisch", "Kinderbücher", "50140328726", "EUR"),
                listOf(book.isbn, book.isbn10, book.format, book.language, book.genre, book.productId, book.currency))
        }
    }

    @Test
    fun errorStatusGoesToOnFailure() {
        // A 401 whose error body is shaped like the service's.
        LocalHttpServer { 401 to """{"__type":"com.amazon.paapi5#UnrecognizedClientException","Errors":[{"Code":"UnrecognizedClient","Message":"The Access Key ID or security token included in the request is invalid."}]}""" }.use { server ->
            AmzAffiliateLocalization.host = server.baseUrl
            val outcome = Outcome()
            SearchItemsAsync.search("anything", outcome)
            outcome.await()
            assertEquals(401, outcome.status)
            // The exception carries the same status and the raw response body.
            assertEquals(401, outcome.error!!.code)
            assertTrue(outcome.error!!.responseBody.contains("UnrecognizedClient"))
        }
    }

    @Test
    fun noServerGoesToOnFailureWithStatusZero() {
        // Binds a free loopback port and closes it at once, leaving an address where nothing
        // listens.
        val port = java.net.ServerSocket(0, 0, java.net.InetAddress.getByName("127.0.0.1")).use { it.localPort }
        AmzAffiliateLocalization.host = "http://127.0.0.1:$port"
        val outcome = Outcome()
        SearchItemsAsync.search("anything", outcome)
        outcome.await()
        // A failed connection has no HTTP status, so onFailure receives 0.
        assertEquals(0, outcome.status)
        assertNotNull(outcome.error)
    }

    /**
     * Helpers for recomputing the signature.
     */
    private fun sha256(b: ByteArray) = MessageDigest.getInstance("SHA-256").digest(b)
    private fun hmac(key: ByteArray, data: String): ByteArray =
        Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key, "HmacSHA256")) }.doFinal(data.toByteArray())
    /**
     * Lowercase hex with two digits per byte, the form SigV4 uses for hashes and signatures.
     */
    private fun hex(b: ByteArray) = b.joinToString("") { "%02x".format(it) }

    companion object {
        /**
         * A SearchItems answer with German display values, read by the SDK's model classes.
         */
        val AMAZON_ANSWER = """
        {"SearchResult":{"Items":[{"ASIN":"0140328726",
          "BrowseNodeInfo":{"BrowseNodes":[{"ContextFreeName":"Kinderbücher","DisplayName":"Kinderbücher","Id":"280652","IsRoot":false}]},
          "DetailPageURL":"https://www.amazon.de/dp/0140328726?tag=YOUR_DE_ASSOCIATE_TAG",
          "Images":{"Primary":{"Large":{"Height":500,"URL":"https://m.media-amazon.com/images/I/large.jpg","Width":326},
                               "Small":{"Height":75,"URL":"https://m.media-amazon.com/images/I/small.jpg","Width":49}}},
          "ItemInfo":{"ByLineInfo":{"Contributors":[{"Locale":"de_DE","Name":"Roald Dahl","Role":"Autor","RoleType":"author"}],
                                    "Manufacturer":{"DisplayValue":"Puffin","Label":"Manufacturer","Locale":"de_DE"}},
                      "Classifications":{"Binding":{"DisplayValue":"Taschenbuch","Label":"Binding","Locale":"de_DE"}},
                      "ContentInfo":{"Languages":{"DisplayValues":[{"DisplayValue":"Englisch","Type":"Published"}],"Label":"Language","Locale":"de_DE"},
                                     "PagesCount":{"DisplayValue":96,"Label":"NumberOfPages","Locale":"de_DE"},
                                     "PublicationDate":{"DisplayValue":"1988-10-01T00:00:01Z","Label":"PublicationDate","Locale":"en_US"}},
                      "ExternalIds":{"EANs":{"DisplayValues":["9780140328721"],"Label":"EAN","Locale":"en_US"},
                                     "ISBNs":{"DisplayValues":["0140328726"],"Label":"ISBN","Locale":"en_US"}},
                      "Title":{"DisplayValue":"Fantastic Mr Fox","Label":"Title","Locale":"de_DE"}},
          "Offers":{"Listings":[{"Id":"abc","Price":{"Amount":8.99,"Currency":"EUR","DisplayAmount":"8,99 €"},"ViolatesMAP":false}]}}],
          "SearchURL":"https://www.amazon.de/s?k=9780140328721","TotalResultCount":1}}
        """.trimIndent()
    }
}
