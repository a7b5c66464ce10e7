package com.zalratia.bookapis.api.google

import com.zalratia.bookapis.entity.google.customsearch.GoogleCustomSearchResponse
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Google Programmable Search (same signature as
 * com.quaravia.main.api.google.GoogleCustomSearchApi).
 */
interface GoogleCustomSearchApi {
    /** start is a 1-based result index: with num 10, pages start at 1, 11, 21. */
    @GET("customsearch/v1")
    fun searchText(
        @Query("key") key: String, // API key
        @Query("cx") cx: String, // Programmable Search Engine id
        @Query("searchType") searchType: String,
        @Query("q") keyword: String,
        @Query("num") count: Int, // results per page
        @Query("start") start: Int // first result number
    ): Observable<Response<GoogleCustomSearchResponse>>
}
