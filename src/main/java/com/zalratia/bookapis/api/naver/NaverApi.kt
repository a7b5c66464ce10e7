package com.zalratia.bookapis.api.naver

import com.zalratia.bookapis.api.goodreads.XmlResponse
import com.zalratia.bookapis.entity.naver.NaverSearchResponse
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/**
 * Naver book search, XML flavour (same signatures as com.quaravia.main.api.naver.NaverApi). Client
 * id and secret travel as headers. Paths are relative to the .../v1/search/ base URL.
 */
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
