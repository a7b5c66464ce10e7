/*
 * Declares Retrofit GET endpoints for the Rakuten Books search service, each taking its parameters
 * as URL query values. Every method returns an RxJava Observable of the whole Retrofit Response
 * rather than just the body, so a caller can read the HTTP status and headers first, as
 * BaseInteractor.onResponse does. The paths are relative, so the interface only works on a
 * Retrofit built with a base URL like the one ServiceGenerator.createService picks for
 * SearchService.RAKUTEN.
 */
package com.quaravia.main.api.rakuten

import com.quaravia.main.entity.rakuten.RakutenBookSearchResponse
import com.quaravia.main.entity.rakuten.RakutenGenreSearchResponse
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface RakutenApi {
    /**
     * Looks up a code in the combined BooksTotal search, sent as the isbnjan query parameter.
     */
    @GET("BooksTotal/Search/20170404")
    fun totalSearchIsbn(
        @Query("applicationId") appId: String,
        @Query("isbnjan") isbn: String,
        @Query("affiliateId") affiliateId: String,
        @Query("format") format: String

    ): Observable<Response<RakutenBookSearchResponse>>

    /**
     * Free-text search over the same BooksTotal endpoint, sent as the keyword query parameter.
     */
    @GET("BooksTotal/Search/20170404")
    fun totalSearchKeyword(
        @Query("applicationId") appId: String,
        @Query("keyword") keyword: String,
        @Query("affiliateId") affiliateId: String,
        @Query("format") format: String
    ): Observable<Response<RakutenBookSearchResponse>>

    /**
     * Same ISBN lookup against the BooksBook endpoint, where the value goes in the isbn parameter.
     */
    @GET("BooksBook/Search/20170404")
    fun searchIsbn(
        @Query("applicationId") appId: String,
        @Query("isbn") keyword: String,
        @Query("affiliateId") affiliateId: String,
        @Query("format") format: String

    ): Observable<Response<RakutenBookSearchResponse>>

    /**
     * Despite the parameter name, the text is sent as the title query, so it matches titles rather
     * than any field.
     */
    @GET("BooksBook/Search/20170404")
    fun searchKeyword(
        @Query("applicationId") appId: String,
        @Query("title") keyword: String,
        @Query("affiliateId") affiliateId: String,
        @Query("format") format: String
    ): Observable<Response<RakutenBookSearchResponse>>

    /**
     * Genre lookup against an older dated path; it sends no affiliateId and parses into
     * RakutenGenreSearchResponse.
     */
    @GET("BooksGenre/Search/20121128")
    fun searchGenre(
        @Query("applicationId") appId: String,
        @Query("booksGenreId") keyword: String,
        @Query("format") format: String
    ): Observable<Response<RakutenGenreSearchResponse>>

}
