/*
 * Builds Retrofit service proxies for the book search sources, each with 15-second connect and
 * read timeouts and an RxJava2 call adapter. createService picks the base URL and response
 * converter from the SearchService value, and for OPENLIB also from the SearchType, while
 * createGoogleCustomSearchService always uses the Google base URL with lenient Gson. Every call
 * builds a fresh OkHttpClient and Retrofit instance, so returned services share no client. The
 * only outside state read is AmzAffiliateLocalization.host for AMZ, taken at call time, so the
 * country must be set through initEndpointTagAndRegion before an AMZ service is created.
 */
package com.zalratia.bookapis

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.zalratia.bookapis.api.amz.amz_sdk.AmzAffiliateLocalization
import com.zalratia.bookapis.api.goodreads.MultipleConverterFactory
import com.zalratia.bookapis.api.openlib.OpenLibDeserializer
import com.zalratia.bookapis.entity.openlibrary.OpenLibSearchIsbnRsp
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.simplexml.SimpleXmlConverterFactory

/**
 * Generates and configures Retrofit services.
 */
class ServiceGenerator
{
    companion object {
        /**
         * In milliseconds, passed with TimeUnit.MILLISECONDS, so 15000 means a 15-second limit on
         * opening a connection.
         */
        const val CONNECT_TIMEOUT = 15000L
        /**
         * Also in milliseconds: a response that stalls for 15 seconds on a single read fails the
         * call.
         */
        const val READ_TIMEOUT = 15000L
        /**
         * Same host as GOOGLE_BOOK_BASE_URL; Retrofit needs the trailing slash so that relative
         * endpoint paths are appended to it.
         */
        private const val GOOGLE_CUSTOM_SEARCH_SERVICE = "https://www.googleapis.com/"
        private const val GOODREADS_BASE_URL = "https://www.goodreads.com/"
        /**
         * Unlike the others, this base carries a path, so endpoint paths on the service interface
         * must be relative, with no leading slash, to keep the /v1/search/ part.
         */
        private const val NAVER_BASE_URL = "https://openapi.naver.com/v1/search/"
        const val OPEN_LIBRARY_BASE_URL = "https://openlibrary.org/"
        private const val RAKUTEN_BASE_URL = "https://openapi.rakuten.co.jp/services/api/"
        private const val GOOGLE_BOOK_BASE_URL = "https://www.googleapis.com/"
        const val DEFAULT_VERSION = ""
        const val DEFAULT_PKCS_VERSION = "20"
        /**
         * A base URL such as "http://127.0.0.1:8080" in this system property takes the place of
         * every service's scheme and host, the path kept (a local replacement of the services).
         */
        const val SERVER_URL_PROPERTY = "bookapis.serverUrl"

        /** url itself, or its path on the server that SERVER_URL_PROPERTY names. */
        @JvmStatic
        fun baseUrl(url: String): String {
            val server = System.getProperty(SERVER_URL_PROPERTY) ?: return url
            return server.trimEnd('/') + "/" + url.substringAfter("://").substringAfter('/', "")
        }


        /**
         * Builds a service for the Google custom search host whatever the source; Gson here is
         * lenient, so slightly malformed JSON such as unquoted names still parses.
         */
        fun <T> createGoogleCustomSearchService(serviceClass: Class<T>): T {
            val httpClient = OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
            val retrofitBuilder = Retrofit.Builder()
                .baseUrl(baseUrl(GOOGLE_CUSTOM_SEARCH_SERVICE))
            retrofitBuilder.addConverterFactory(
                GsonConverterFactory.create(
                    GsonBuilder()
                        .setLenient()
                        .create()
                )
            )
            val retrofit = retrofitBuilder
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient.build())
                .build()
            // Returns a Retrofit proxy that implements serviceClass; serviceClass must be an
            // interface, or create throws.
            return retrofit.create(serviceClass)
        }


        /**
         * Returns a proxy for serviceClass bound to the base URL of searchService; searchType
         * matters only when searchService is OPENLIB and may otherwise be null.
         */
        fun <T> createService(
            serviceClass: Class<T>,
            searchService: SearchService,
            searchType: SearchType?,
        ): T {
            // This when is an expression, so a new SearchService constant stops compilation until
            // it gets a base URL here; ALL falls back to the Google Books host.
            val baseUrl = when (searchService) {
                SearchService.GOOGLE -> GOOGLE_BOOK_BASE_URL
                SearchService.GOODREADS -> GOODREADS_BASE_URL
                SearchService.OPENLIB -> OPEN_LIBRARY_BASE_URL
                SearchService.NAVER -> NAVER_BASE_URL
                SearchService.RAKUTEN -> RAKUTEN_BASE_URL
                // Read from mutable state on each call, e.g. after initEndpointTagAndRegion("DE")
                // this yields webservices.amazon.de.
                SearchService.AMZ -> AmzAffiliateLocalization.host
                SearchService.ALL -> GOOGLE_BOOK_BASE_URL
            }

            val httpClient =
                OkHttpClient.Builder()
                    .connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                    .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)

            val retrofitBuilder =
                Retrofit.Builder()
                    .baseUrl(baseUrl(baseUrl))

            // One converter per source: the JSON sources get lenient Gson, and the rest get a
            // factory built around SimpleXml.
            when (searchService) {
                SearchService.GOOGLE -> retrofitBuilder.addConverterFactory(
                    GsonConverterFactory.create(
                        GsonBuilder().setLenient().create()
                    )
                )
                SearchService.AMZ -> {
                    retrofitBuilder.addConverterFactory(
                        GsonConverterFactory.create(
                            GsonBuilder().setLenient().create()
                        )
                    )
                }

                SearchService.ALL -> {
                    retrofitBuilder.addConverterFactory(
                        GsonConverterFactory.create(
                            GsonBuilder().setLenient().create()
                        )
                    )
                }

                // NAVER and GOODREADS share a MultipleConverterFactory with SimpleXml set as its
                // XML converter.
                SearchService.NAVER,
                SearchService.GOODREADS -> retrofitBuilder.addConverterFactory(
                    MultipleConverterFactory.Builder()
                        .setXmlConverterFactory(SimpleXmlConverterFactory.create())
                        .build()
                )

                SearchService.OPENLIB -> {
                    // Only identifier searches get the custom OpenLibDeserializer for
                    // OpenLibSearchIsbnRsp, on a Gson built without setLenient; every other search
                    // type, including null, uses plain lenient Gson.
                    if (searchType == SearchType.IDENTIFIER)
                        retrofitBuilder.addConverterFactory(
                            createGsonConverter(
                                OpenLibSearchIsbnRsp::class.java,
                                OpenLibDeserializer(OpenLibSearchIsbnRsp::class.java, searchType)
                            )
                        )
                    else
                        retrofitBuilder.addConverterFactory(
                            GsonConverterFactory.create(
                                GsonBuilder().setLenient().create()
                            )
                        )

                }

                SearchService.RAKUTEN -> retrofitBuilder.addConverterFactory(
                    GsonConverterFactory.create(
                        GsonBuilder().setLenient().create()
                    )
                )
            }

            // The RxJava2 adapter lets interface methods return Rx types such as Observable or
            // Single; without it, Retrofit rejects those return types when the method is first
            // used.
            return retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(
                    httpClient.build())
                .build().create(serviceClass)
        }

        /**
         * Registers typeAdapter for exactly the given type on a new Gson; Gson accepts only
         * serializers, deserializers, instance creators or TypeAdapters and throws
         * IllegalArgumentException otherwise.
         */
        private fun createGsonConverter(type: Type, typeAdapter: Any): Converter.Factory {
            val gson: Gson = GsonBuilder()
                .registerTypeAdapter(type, typeAdapter)
                .create()
            return GsonConverterFactory.create(gson)
        }
    }
}
