package com.zalratia.bookapis.api.google

import com.zalratia.bookapis.entity.google.customsearch.GoogleCustomSearchResponse

import io.reactivex.Observable

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface GoogleCustomSearchApi {
    /**
     * start is a 1-based result index: with num 10, pages start at 1, 11, 21.
     */
    @GET("customsearch/v1")
    fun searchText(
        @Query("key") key: String, // API Key
        @Query("cx") cx: String, // Programmable Search Engine Id
        @Query("searchType") searchType: String, // searchType
        @Query("q") keyword: String,
        @Query("num") count: Int, // Numbers of result each page
        @Query("start") start: Int // result start number
    ): Observable<Response<GoogleCustomSearchResponse>>
}
