/*
 * Wraps several online book-search APIs in one class that adds fixed credentials and format
 * strings to each request and returns the API's Observable of Retrofit Response. Each service is
 * built once by ServiceGenerator when a Repository is constructed, using the shared companion
 * searchType at that moment. Changing searchType later therefore only affects Repositories created
 * afterwards. The OpenLib service is the exception: each OpenLib method rebuilds it with the
 * search type for that call before sending the request. Callers pass only query values; ids, keys
 * and format come from the companion constants.
 */
package com.quaravia.main.data

import com.zalratia.bookapis.SearchService
import com.zalratia.bookapis.SearchType
import com.zalratia.bookapis.ServiceGenerator
import com.zalratia.bookapis.api.goodreads.GoodreadsApi
import com.zalratia.bookapis.api.goodreads.GoogleAPIKeys
import com.zalratia.bookapis.api.google.GoogleBookApi
import com.zalratia.bookapis.api.google.GoogleCustomSearchApi
import com.zalratia.bookapis.api.naver.NaverApi
import com.zalratia.bookapis.api.openlib.OpenLibApi
import com.zalratia.bookapis.api.rakuten.RakutenApi
import com.zalratia.bookapis.entity.goodreads.searchdetails.GoodreadsSearchDetailsByIdResponse
import com.zalratia.bookapis.entity.goodreads.searchtext.GoodreadsSearchResponse
import com.zalratia.bookapis.entity.google.GoogleBookSearchResponse
import com.zalratia.bookapis.entity.google.customsearch.GoogleCustomSearchResponse
import com.zalratia.bookapis.entity.naver.NaverSearchResponse
import com.zalratia.bookapis.entity.openlibrary.OpenLibSearchAuthorRsp
import com.zalratia.bookapis.entity.openlibrary.OpenLibSearchIsbnRsp
import com.zalratia.bookapis.entity.openlibrary.OpenLibSearchKeywordRsp
import com.zalratia.bookapis.entity.openlibrary.OpenLibSearchTitleRsp
import com.zalratia.bookapis.entity.rakuten.RakutenBookSearchResponse
import com.zalratia.bookapis.entity.rakuten.RakutenGenreSearchResponse

import io.reactivex.Observable

import retrofit2.Response

class Repository {

    companion object {
        const val FORMAT = "json"

        const val APP_PACKAGE_NAME = "com.quaravia.main";

        const val GOODREADS_API_KEY = "YOUR_GOODREADS_API_KEY";

        const val RAKUTEN_APP_ID = "YOUR_RAKUTEN_APP_ID";
        const val RAKUTEN_ACCESS_KEY = "YOUR_RAKUTEN_ACCESS_KEY";
        const val RAKUTEN_AFFILIATE_ID = "YOUR_RAKUTEN_AFFILIATE_ID";

        const val NAVER_CLIENT_ID = "YOUR_NAVER_CLIENT_ID";
        const val NAVER_CLIENT_SECRET = "YOUR_NAVER_CLIENT_SECRET";

        /**
         * Shared by every Repository instance and read only by the property initialisers below,
         * never by the methods; the OpenLib methods pass their own type instead.
         */
        var searchType = SearchType.KEYWORDS
    }

    private val goodreadsService: GoodreadsApi = ServiceGenerator.createService(
        GoodreadsApi::class.java,
        SearchService.GOODREADS,
        searchType
    )

    private val googleBookService: GoogleBookApi = ServiceGenerator.createService(
        GoogleBookApi::class.java,
        SearchService.GOOGLE,
        searchType
    )

    private val googleCustomSearchService: GoogleCustomSearchApi =
        ServiceGenerator.createGoogleCustomSearchService(
            GoogleCustomSearchApi::class.java,
        )

    /**
     * Declared var because initOpenLibService replaces it; it holds the instance built for the
     * most recent OpenLib call, or the one built from the companion searchType until then.
     */
    private var openLibService: OpenLibApi = ServiceGenerator.createService(
        OpenLibApi::class.java,
        SearchService.OPENLIB,
        searchType
    )

    private val rakutenService: RakutenApi = ServiceGenerator.createService(
        RakutenApi::class.java,
        SearchService.RAKUTEN,
        searchType
    )

    private val naverService: NaverApi = ServiceGenerator.createService(
        NaverApi::class.java,
        SearchService.NAVER,
        searchType
    )

    /**
     * Builds a new OpenLib service for the given type and overwrites the field; the parameter
     * shadows the companion searchType, which stays unchanged.
     */
    private fun initOpenLibService(searchType: SearchType) {
        openLibService = ServiceGenerator.createService(
            OpenLibApi::class.java,
            SearchService.OPENLIB,
            searchType
        )
    }

    fun goodreadsSearchIdDetails(goodreadId: String): Observable<Response<GoodreadsSearchDetailsByIdResponse>> {
        return goodreadsService.searchGoodreadsIdDetails(goodreadId, GOODREADS_API_KEY)
    }

    fun goodreadsSearchIsbnDetails(isbn: String): Observable<Response<GoodreadsSearchDetailsByIdResponse>> {
        return goodreadsService.searchIsbnDetails(isbn, GOODREADS_API_KEY)
    }

    fun goodreadsSearchText(
        text: String,
        page: Int
    ): Observable<Response<GoodreadsSearchResponse>> {
        // The key comes first here but second in the two detail lookups above, following each API
        // method's own parameter order.
        return goodreadsService.searchText(GOODREADS_API_KEY, text, page)
    }

    fun googleBookSearchText(
        text: String, startIndex: Int, maxResults: Int
    ): Observable<Response<GoogleBookSearchResponse>> {
        // Named arguments bind each value to its parameter whatever the interface order is;
        // startIndex and maxResults are passed through unchecked.
        return googleBookService.searchText(text = text, startIndex = startIndex, maxResults = maxResults)
    }

    fun googleCustomSearch(
        searchType: String, keyword: String, num: Int, start: Int
    ): Observable<Response<GoogleCustomSearchResponse>> {
        // The searchType parameter here is a plain string forwarded to the API; it shadows the
        // companion SearchType and leaves it untouched. The key is fetched from GoogleAPIKeys on
        // every call.
        return googleCustomSearchService.searchText(GoogleAPIKeys.getCustomSearchAPIKey(), "YOUR_CUSTOM_SEARCH_ENGINE_ID", searchType, keyword, num, start)
    }

    fun naverSearchIsbn(isbn: String): Observable<Response<NaverSearchResponse>> {
        // The Naver client id and secret are sent as arguments on each request.
        return naverService.searchIsbn(NAVER_CLIENT_ID, NAVER_CLIENT_SECRET, isbn)
    }

    fun naverSearchKeyword(keyword: String): Observable<Response<NaverSearchResponse>> {
        return naverService.searchKeyword(NAVER_CLIENT_ID, NAVER_CLIENT_SECRET, keyword)
    }

    fun openLibSearchAuthor(author: String, page: Int): Observable<Response<OpenLibSearchAuthorRsp>> {
        // The rebuild must run before the request so that the service matches an author search;
        // every OpenLib method below keeps this rebuild-then-call order.
        initOpenLibService(SearchType.AUTHOR)
        return openLibService.searchAuthor(author, page)
    }

    fun openLibSearchIsbn(isbn: String): Observable<Response<OpenLibSearchIsbnRsp>> {
        initOpenLibService(SearchType.IDENTIFIER)
        // The ISBN gets a prefix, so 9780140328721 becomes ISBN:9780140328721, and is sent with
        // the fixed "data" argument and FORMAT "json".
        return openLibService.searchIsbn("ISBN:" + isbn, "data", FORMAT)
    }

    fun openLibSearchKeyword(keyword: String, page: Int): Observable<Response<OpenLibSearchKeywordRsp>> {
        initOpenLibService(SearchType.KEYWORDS)
        return openLibService.searchKeyword(keyword, page)
    }

    fun openLibSearchTitle(title: String, page: Int): Observable<Response<OpenLibSearchTitleRsp>> {
        initOpenLibService(SearchType.TITLE)
        return openLibService.searchTitle(title, page)
    }

    fun rakutenSearchGenre(genreId: String): Observable<Response<RakutenGenreSearchResponse>> {
        // Unlike the ISBN and keyword searches, the genre lookup sends no affiliate id.
        return rakutenService.searchGenre(RAKUTEN_APP_ID, genreId, RAKUTEN_ACCESS_KEY, FORMAT)
    }

    fun rakutenSearchIsbn(isbn: String): Observable<Response<RakutenBookSearchResponse>> {
        return rakutenService.searchIsbn(RAKUTEN_APP_ID, isbn, RAKUTEN_ACCESS_KEY, RAKUTEN_AFFILIATE_ID, FORMAT)
    }

    fun rakutenSearchKeyword(keyword: String): Observable<Response<RakutenBookSearchResponse>> {
        return rakutenService.searchKeyword(RAKUTEN_APP_ID, keyword, RAKUTEN_ACCESS_KEY, RAKUTEN_AFFILIATE_ID, FORMAT)
    }
}
