/*
 * Declares the Retrofit endpoints for Rakuten's book services, each returning an Observable of the
 * full Retrofit Response. Every call sends the application id, the access key and a response
 * format as query parameters. The book calls also send an affiliate id. The BooksBook and
 * BooksTotal paths share RakutenBookSearchResponse, so callers read both the same way.
 */
package com.zalratia.bookapis.api.rakuten

import com.zalratia.bookapis.entity.rakuten.RakutenBookSearchResponse
import com.zalratia.bookapis.entity.rakuten.RakutenGenreSearchResponse
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface RakutenApi {
    @GET("BooksBook/Search/20170404")
    fun searchIsbn(@Query("applicationId") appId: String, @Query("isbn") keyword: String,
                   @Query("accessKey") accessKey: String, @Query("affiliateId") affiliateId: String,
                   @Query("format") format: String) :
            Observable<Response<RakutenBookSearchResponse>>

    /**
     * On this path the number is sent as isbnjan rather than isbn.
     */
    @GET("BooksTotal/Search/20170404")
    fun totalSearchIsbn(@Query("applicationId") appId: String, @Query("isbnjan") isbn: String,
                        @Query("accessKey") accessKey: String, @Query("affiliateId") affiliateId: String,
                        @Query("format") format: String) :
            Observable<Response<RakutenBookSearchResponse>>

    @GET("BooksTotal/Search/20170404")
    fun totalSearchKeyword(@Query("applicationId") appId: String, @Query("keyword") keyword: String,
                           @Query("accessKey") accessKey: String, @Query("affiliateId") affiliateId: String,
                           @Query("format") format: String) :
            Observable<Response<RakutenBookSearchResponse>>

    /**
     * The text goes out as the title parameter, so this call matches on title, whereas
     * totalSearchKeyword sends it as keyword.
     */
    @GET("BooksBook/Search/20170404")
    fun searchKeyword(@Query("applicationId") appId: String, @Query("title") keyword: String,
                           @Query("accessKey") accessKey: String, @Query("affiliateId") affiliateId: String,
                           @Query("format") format: String) :
            Observable<Response<RakutenBookSearchResponse>>

    /**
     * The genre lookup uses its own dated path and response type, and takes no affiliate id.
     */
    @GET("BooksGenre/Search/20121128")
    fun searchGenre(@Query("applicationId") appId: String, @Query("booksGenreId") keyword: String,
                      @Query("accessKey") accessKey: String, @Query("format") format: String) :
            Observable<Response<RakutenGenreSearchResponse>>

}
