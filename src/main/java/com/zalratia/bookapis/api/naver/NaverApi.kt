/*
 * Declares two Retrofit book searches on Naver, both marked @XmlResponse and both parsed into
 * NaverSearchResponse. The client id and secret go in request headers rather than the query. The
 * ISBN search sends d_isbn to book_adv.xml, and the keyword search sends query to book.xml.
 */
package com.zalratia.bookapis.api.naver

import com.zalratia.bookapis.api.goodreads.XmlResponse
import com.zalratia.bookapis.entity.naver.NaverSearchResponse

import io.reactivex.Observable

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface NaverApi {
    @XmlResponse
    @GET("book_adv.xml")
    fun searchIsbn(
        @Header("X-Naver-Client-Id") key: String,
        @Header("X-Naver-Client-Secret") secret: String,
        @Query("d_isbn") isbn: String,
    ): Observable<Response<NaverSearchResponse>>

    @XmlResponse
    @GET("book.xml")
    fun searchKeyword(
        @Header("X-Naver-Client-Id") key: String,
        @Header("X-Naver-Client-Secret") secret: String,
        @Query("query") text: String
    ): Observable<Response<NaverSearchResponse>>
}
