/*
 * Declares the Retrofit endpoints used against Open Library. The three search.json calls differ
 * only in which query parameter carries the search text, and each takes a page number. searchIsbn
 * looks a book up by bibkeys. Every call returns an RxJava Observable that wraps the whole
 * Retrofit Response, so callers can check the HTTP status before reading the body.
 */
package com.zalratia.bookapis.api.openlib

import com.zalratia.bookapis.entity.openlibrary.OpenLibSearchAuthorRsp
import com.zalratia.bookapis.entity.openlibrary.OpenLibSearchIsbnRsp
import com.zalratia.bookapis.entity.openlibrary.OpenLibSearchKeywordRsp
import com.zalratia.bookapis.entity.openlibrary.OpenLibSearchTitleRsp
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface OpenLibApi {

    @GET("search.json")
    fun searchAuthor(@Query("author") author: String, @Query("page") page: Int) :
            Observable<Response<OpenLibSearchAuthorRsp>>

    @GET("search.json")
    fun searchKeyword(@Query("q") keyword: String, @Query("page") page: Int) :
            Observable<Response<OpenLibSearchKeywordRsp>>

    @GET("search.json")
    fun searchTitle(@Query("title") title: String, @Query("page") page: Int) :
            Observable<Response<OpenLibSearchTitleRsp>>

    /**
     * The reply is a JSON object keyed by each bibkey, which is why OpenLibDeserializer reads the
     * entry "ISBN:" plus isbnNumber.
     */
    @GET("api/books")
    fun searchIsbn(@Query("bibkeys") isbnStr: String, @Query("jscmd") jscmd: String,
                   @Query("format") format: String): Observable<Response<OpenLibSearchIsbnRsp>>

}
