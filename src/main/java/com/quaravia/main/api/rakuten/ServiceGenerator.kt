/*
 * Builds Retrofit service implementations for several book search back ends, choosing the base URL
 * and the response converter from a SearchService value. Each call assembles a fresh OkHttpClient
 * with 15-second connect and read timeouts, a converter and an RxJava2 call adapter, then asks
 * Retrofit to implement the given interface. Most back ends get a lenient Gson converter,
 * GOODREADS and NAVER get an XML converter, and Open Library identifier searches get a Gson
 * instance with a custom deserializer. Nothing is cached, so callers that want a single instance
 * must keep the returned service themselves.
 */
package com.quaravia.main.api.rakuten

import com.google.gson.GsonBuilder
import com.quaravia.main.api.amz.amz_sdk.AmzAffiliateLocalization
import com.quaravia.main.api.goodreads.MultipleConverterFactory
import com.quaravia.main.api.openlib.OpenLibDeserializer
import com.quaravia.main.entity.openlibrary.OpenLibSearchIsbnRsp
import com.quaravia.main.ui.search.SearchService
import com.quaravia.main.ui.search.SearchType
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.simplexml.SimpleXmlConverterFactory

class ServiceGenerator {
    companion object {
        const val OPEN_LIBRARY_BASE_URL = "https://openlibrary.org/"

        const val DEFAULT_PKCS_VERSION = "20"
        const val DEFAULT_VERSION = ""
        /**
         * Timeouts are in milliseconds and both builders apply them with TimeUnit.MILLISECONDS, so
         * 15000 means 15 seconds.
         */
        const val CONNECT_TIMEOUT = 15000L
        const val READ_TIMEOUT = 15000L
        private const val GOOGLE_CUSTOM_SEARCH_SERVICE = "https://www.googleapis.com/"
        private const val GOOGLE_BOOK_BASE_URL = "https://www.googleapis.com/"
        /**
         * Retrofit rejects a base URL whose path does not end in a slash, so each constant keeps
         * its trailing one.
         */
        private const val NAVER_BASE_URL = "https://openapi.naver.com/v1/search/"
        private const val RAKUTEN_BASE_URL = "https://app.rakuten.co.jp/services/api/"
        private const val GOODREADS_BASE_URL = "https://www.goodreads.com/"

        /**
         * Uses the same builder setup as createService but with a fixed base URL and a lenient
         * Gson converter, independent of any SearchService.
         */
        fun <T> createGoogleCustomSearchService(serviceClass: Class<T>): T {
            val httpClient = OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)

            // Lenient parsing lets Gson accept slightly malformed JSON instead of failing the
            // whole response.
            val gson = GsonBuilder()
                .setLenient()
                .create()

            val gsonFactory = GsonConverterFactory.create(gson)

            val retrofit = Retrofit.Builder()
                .baseUrl(GOOGLE_CUSTOM_SEARCH_SERVICE)
                .client(httpClient.build())
                .addConverterFactory(gsonFactory)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()

            return retrofit.create(serviceClass)
        }

        /**
         * searchType only matters for OPENLIB, where IDENTIFIER switches the converter; every
         * other service ignores it.
         */
        fun <T> createService(
            serviceClass: Class<T>,
            searchService: SearchService,
            searchType: SearchType? = null
        ): T {

            // Used as an expression, this when must cover every SearchService value, so adding one
            // breaks compilation until it is mapped here and below.
            val baseUrl = when (searchService) {
                SearchService.RAKUTEN -> {
                    RAKUTEN_BASE_URL
                }

                SearchService.NAVER -> {
                    NAVER_BASE_URL
                }

                SearchService.GOOGLE,
                SearchService.ALL -> {
                    GOOGLE_BOOK_BASE_URL
                }

                // Read at call time, so a change to AmzAffiliateLocalization.host affects only
                // services created after it.
                SearchService.AMZ -> {
                    AmzAffiliateLocalization.host
                }

                SearchService.GOODREADS -> {
                    GOODREADS_BASE_URL
                }

                SearchService.OPENLIB -> {
                    OPEN_LIBRARY_BASE_URL
                }
            }
            val httpClient = OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)

            val converterFactory: Converter.Factory =
                when (searchService) {
                    // Both XML-backed services share one MultipleConverterFactory configured with
                    // a SimpleXml converter.
                    SearchService.GOODREADS, SearchService.NAVER -> {
                        val simpleXmlConverterFactory = SimpleXmlConverterFactory.create()

                        MultipleConverterFactory.Builder()
                            .setXmlConverterFactory(simpleXmlConverterFactory)
                            .build()
                    }

                    SearchService.GOOGLE,
                    SearchService.RAKUTEN,
                    SearchService.AMZ,
                    SearchService.ALL -> {
                        val gson = GsonBuilder()
                            .setLenient()
                            .create()
                        GsonConverterFactory.create(gson)
                    }

                    SearchService.OPENLIB -> {
                        // Registers OpenLibDeserializer only for OpenLibSearchIsbnRsp; other
                        // response types on this service fall back to default Gson parsing,
                        // without lenient mode.
                        if (searchType == SearchType.IDENTIFIER) {
                            createGsonConverter(
                                OpenLibSearchIsbnRsp::class.java, OpenLibDeserializer(
                                    OpenLibSearchIsbnRsp::class.java, SearchType.IDENTIFIER
                                )
                            )
                        } else {
                            val gson = GsonBuilder()
                                .setLenient()
                                .create()
                            GsonConverterFactory.create(gson)
                        }

                    }
                }

            // The converter and call adapter are the only ones registered, so service methods must
            // return RxJava2 types the adapter supports.
            val retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient.build())
                .addConverterFactory(converterFactory)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()

            return retrofit.create(serviceClass)
        }

        /**
         * Both parameters are passed straight to GsonBuilder.registerTypeAdapter, so the adapter
         * must be a kind Gson accepts for that type.
         */
        private fun createGsonConverter(
            type: Type?, typeAdapter: Any?
        ): Converter.Factory {
            val gson = GsonBuilder()
            gson.registerTypeAdapter(type, typeAdapter)
            return GsonConverterFactory.create(gson.create())
        }
    }


}
