/*
 * Declares one Retrofit call to the Google Books volumes search. It pages by an item offset,
 * startIndex, and a page size, maxResults, rather than by a page number.
 */
package com.zalratia.bookapis.api.google

import com.zalratia.bookapis.entity.google.GoogleBookSearchResponse

import io.reactivex.Observable

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface GoogleBookApi {
    @GET("books/v1/volumes")
    fun searchText(
        @Query("q") text: String,
        @Query("startIndex") startIndex:Int,
        @Query("maxResults") maxResults:Int
    ): Observable<Response<GoogleBookSearchResponse>>
}
