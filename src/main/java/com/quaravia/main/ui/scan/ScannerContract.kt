/*
 * Declares the view, presenter and interactor roles for turning a scanned barcode into a book. The
 * view only receives a finished ABook to open. The presenter exposes lifecycle hooks plus one
 * search entry per catalogue source. The interactor performs the lookups and delivers each typed
 * response through an IBaseInteractorOutput callback, except the Amazon search, which uses the
 * paapi5 ApiCallback instead.
 */
package com.quaravia.main.ui.scan

import com.amazon.paapi5.v1.ApiCallback
import com.amazon.paapi5.v1.SearchItemsResponse
import com.quaravia.main.base.IBaseContract.IBaseInteractorOutput
import com.quaravia.main.entity.goodreads.searchdetails.GoodreadsSearchDetailsByIdResponse
import com.quaravia.main.entity.goodreads.searchtext.GoodreadsSearchResponse
import com.quaravia.main.entity.google.GoogleBookSearchResponse
import com.quaravia.main.entity.naver.NaverSearchResponse
import com.quaravia.main.entity.openlibrary.OpenLibSearchIsbnRsp
import com.quaravia.main.entity.openlibrary.OpenLibSearchKeywordRsp
import com.quaravia.main.entity.rakuten.RakutenBookSearchResponse
import com.quaravia.main.model.ABook

interface ScannerContract {
    interface View {
        fun navigateToBookDetails(book: ABook)
    }

    interface Presenter {
        fun onViewCreate()
        fun onDestroy()
        fun searchBarcode(barcode: String)
        fun openLibSearch(isbn: String)
        fun naverSearch(isbn: String)
        fun rakutenSearch(isbn: String)
        fun googleSearch(isbn: String)
        fun goodreadsSearch(isbn: String)
        /**
         * Unlike the other source searches, this takes the raw barcode plus a search index rather
         * than an isbn.
         */
        fun amazonSearch(barcode: String, searchIndex: String)
    }

    interface Interactor {
        fun onDestroy()
        fun openLibSearchIsbn(isbn: String, callback: IBaseInteractorOutput<OpenLibSearchIsbnRsp>)
        /**
         * Keyword and text searches take paging arguments (page, or startIndex with maxResults for
         * Google), while the ISBN lookups take none.
         */
        fun openLibSearchKeyword(
            keyword: String,
            page: Int,
            callback: IBaseInteractorOutput<OpenLibSearchKeywordRsp>
        )

        fun naverSearchIsbn(isbn: String, callback: IBaseInteractorOutput<NaverSearchResponse>)
        fun rakutenSearchKeyword(
            keyword: String,
            callback: IBaseInteractorOutput<RakutenBookSearchResponse>
        )

        fun rakutenSearchIsbn(
            isbn: String,
            callback: IBaseInteractorOutput<RakutenBookSearchResponse>
        )

        fun googleBookSearchText(
            text: String,
            startIndex: Int,
            maxResults: Int,
            callback: IBaseInteractorOutput<GoogleBookSearchResponse>
        )

        fun searchGoodreadsText(
            text: String,
            page: Int,
            callback: IBaseInteractorOutput<GoodreadsSearchResponse>
        )

        /**
         * Both lookups produce the same details response type, one keyed by a Goodreads id and the
         * other by isbn.
         */
        fun searchGoodreadsMoreDetailsById(goodreadsId: String, callback: IBaseInteractorOutput<GoodreadsSearchDetailsByIdResponse>)
        fun searchGoodreadsMoreDetailsByIsbn(isbn: String, callback: IBaseInteractorOutput<GoodreadsSearchDetailsByIdResponse>)
        /**
         * The callback's type argument is nullable, so its handler must accept a null
         * SearchItemsResponse.
         */
        fun searchAmazonText(text: String, callback: ApiCallback<SearchItemsResponse?>)
    }
}
