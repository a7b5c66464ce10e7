/*
 * Declares Retrofit calls to Open Library: three free-text searches that share search.json and
 * differ only in the query parameter name, plus one book lookup on api/books. Each call returns an
 * Observable of the full Response, so callers can check the HTTP status before they read the body.
 */
package com.quaravia.main.api.openlib

import com.quaravia.main.entity.openlibrary.OpenLibSearchAuthorRsp
import com.quaravia.main.entity.openlibrary.OpenLibSearchIsbnRsp
import com.quaravia.main.entity.openlibrary.OpenLibSearchKeywordRsp
import com.quaravia.main.entity.openlibrary.OpenLibSearchTitleRsp

import io.reactivex.Observable

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface OpenLibApi {
    @GET("search.json")
    fun searchKeyword(
        @Query("q") keyword: String,
        @Query("page") page:Int
    ): Observable<Response<OpenLibSearchKeywordRsp>>

    @GET("search.json")
    fun searchAuthor(
        @Query("author") author: String,
        @Query("page") page:Int
    ): Observable<Response<OpenLibSearchAuthorRsp>>

    @GET("search.json")
    fun searchTitle(
        @Query("title") title: String,
        @Query("page") page:Int
    ): Observable<Response<OpenLibSearchTitleRsp>>

    /**
     * The three values are sent as given, and OpenLibDeserializer looks up the reply under "ISBN:"
     * plus its isbnNumber.
     */
    @GET("api/books")
    fun searchIsbn(
        @Query("bibkeys") isbnStr:String,
        @Query("jscmd") jscmd:String,
        @Query("format") format:String
    ): Observable<Response<OpenLibSearchIsbnRsp>>

}
