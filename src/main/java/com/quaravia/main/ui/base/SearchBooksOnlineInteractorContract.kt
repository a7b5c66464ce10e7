/*
 * Declares the online book searches an interactor offers, one method per service and query kind:
 * text or keyword, ISBN, id or genre. Each search reports through an IBaseInteractorOutput typed
 * with that service's response, so onResponse gets the body and onError gets a BaseResponse. The
 * Amazon search is the exception and uses that library's ApiCallback. Paged searches take a page
 * number, or a start index and page size for Google. onDestroy is inherited from IBaseInteractor.
 */
package com.quaravia.main.ui.base

import com.amazon.paapi5.v1.ApiCallback
import com.amazon.paapi5.v1.SearchItemsResponse
import com.quaravia.main.model.Book
import com.quaravia.main.ui.base.IBaseActivityContract.IBaseInteractorOutput
import com.zalratia.bookapis.entity.goodreads.searchdetails.GoodreadsSearchDetailsByIdResponse
import com.zalratia.bookapis.entity.goodreads.searchtext.GoodreadsSearchResponse
import com.zalratia.bookapis.entity.google.GoogleBookSearchResponse
import com.zalratia.bookapis.entity.naver.NaverSearchResponse
import com.zalratia.bookapis.entity.openlibrary.OpenLibSearchIsbnRsp
import com.zalratia.bookapis.entity.openlibrary.OpenLibSearchKeywordRsp
import com.zalratia.bookapis.entity.rakuten.RakutenBookSearchResponse
import com.zalratia.bookapis.entity.rakuten.RakutenGenreSearchResponse

interface SearchBooksOnlineInteractorContract : IBaseActivityContract.IBaseInteractor {
    fun amazonSearchText(text: String, callback: ApiCallback<SearchItemsResponse>)
    fun goodreadsSearchMoreDetailsById(goodreadsId: String, b: IBaseInteractorOutput<GoodreadsSearchDetailsByIdResponse>)
    /**
     * Takes a whole list of books but a single output, so every result arrives at the same
     * onResponse and onError.
     */
    fun goodreadsSearchMoreDetailsByIds(books: List<Book>, b: IBaseInteractorOutput<GoodreadsSearchDetailsByIdResponse>)
    fun goodreadsSearchMoreDetailsByIsbn(isbn: String, b: IBaseInteractorOutput<GoodreadsSearchDetailsByIdResponse>)
    /**
     * The output here is nullable, as in openLibSearchKeyword, so these two searches may run with
     * nobody listening.
     */
    fun goodreadsSearchText(text: String, page: Int, b: IBaseInteractorOutput<GoodreadsSearchResponse>?)
    fun googleSearchText(text: String, startIndex: Int, maxResults: Int, b: IBaseInteractorOutput<GoogleBookSearchResponse>)
    fun naverSearchIsbn(isbn: String, b: IBaseInteractorOutput<NaverSearchResponse>)
    fun naverSearchKeyword(keyword: String, b: IBaseInteractorOutput<NaverSearchResponse>)
    fun openLibSearchIsbn(isbn: String, b: IBaseInteractorOutput<OpenLibSearchIsbnRsp>)
    fun openLibSearchKeyword(keyword: String, page: Int, b: IBaseInteractorOutput<OpenLibSearchKeywordRsp>?)
    fun rakutenSearchGenre(genreId: String, b: IBaseInteractorOutput<RakutenGenreSearchResponse>)
    fun rakutenSearchIsbn(isbn: String, b: IBaseInteractorOutput<RakutenBookSearchResponse>)
    fun rakutenSearchKeyword(keyword: String, b: IBaseInteractorOutput<RakutenBookSearchResponse>)
}
