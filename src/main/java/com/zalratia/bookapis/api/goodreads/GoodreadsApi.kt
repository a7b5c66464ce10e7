/*
 * Declares Retrofit calls to Goodreads: a paged text search and two single-book lookups, one by
 * ISBN and one by Goodreads id. All three carry @XmlResponse and pass the API key as a query
 * parameter. The two lookups put their identifier in the path and share one response type.
 */
package com.zalratia.bookapis.api.goodreads

import com.zalratia.bookapis.entity.goodreads.searchdetails.GoodreadsSearchDetailsByIdResponse
import com.zalratia.bookapis.entity.goodreads.searchtext.GoodreadsSearchResponse

import io.reactivex.Observable

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface GoodreadsApi {
    @XmlResponse
    @GET("search/index.xml")
    fun searchText(
        @Query("key") key: String,
        @Query("q") text: String,
        @Query("page") page: Int
    ): Observable<Response<GoodreadsSearchResponse>>

    @XmlResponse
    @GET("book/isbn/{isbn}/")
    fun searchIsbnDetails(
        @Path("isbn") isbn: String,
        @Query("key") key: String
    ): Observable<Response<GoodreadsSearchDetailsByIdResponse>>

    @XmlResponse
    @GET("book/show/{goodreads_id}")
    fun searchGoodreadsIdDetails(
        @Path("goodreads_id") goodreadsId: String,
        @Query("key") key: String
    ): Observable<Response<GoodreadsSearchDetailsByIdResponse>>

}
